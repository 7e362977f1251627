/*
 * Holds one entry of a file list: a folder or an audio file, with its file-system facts, the audio
 * properties that loadInfo reads, and the activity state the list shows. The constructors fill
 * only what a name or the file system gives. loadInfo then probes the file through the native
 * library and sets codec, sample rate, channels, bitrate, duration, size and the readable flag.
 * Each state setter raises one activity flag and clears the others, so isBusy reports a single
 * current activity together with its position. Equality and hashing use the name alone, ignoring
 * case.
 */
package app.lyrics.cache;

import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.File;

public class AudioFile {

    private final String name;
    private final String path;
    private final boolean directory;
    private final boolean file;
    /**
     * size, lastModified and duration are -1 for a folder entry built by name and 0 for a path
     * that does not exist; loadInfo overwrites them for real files.
     */
    private long size;
    private long lastModified;
    private int channels;
    private int sampleRate;
    private int bytesPerSample;
    private int format;
    private int bitrate;
    private long duration;
    private String info;
    private String codec;
    private boolean readable;
    private boolean writable;
    private boolean playing;
    private boolean recording;
    private boolean previewing;
    private boolean paused;
    private boolean converting;
    private boolean editing;
    private boolean selected;
    /**
     * Position of the current activity, in the same unit as duration; each state setter sets it
     * and reset returns it to 0.
     */
    private long position;
    private long mark;
    /**
     * loopStart and loopEnd stay -1 until loadInfo finds a positive duration, after which they
     * span the whole file from 0 to duration.
     */
    private long loopStart;
    private long loopEnd;
    private boolean looping;
    /**
     * Set only at the end of a successful loadInfo; it stays false for folders and when the native
     * probe fails.
     */
    private boolean infoLoaded = false;

    // Directory entry built without file system access
    public AudioFile(String name, String path) {
        this.name = name;
        this.path = path;
        directory = true;
        readable = true;
        file = false;
        size = -1L;
        lastModified = -1L;
        duration = -1L;
        playing = false;
        recording = false;
        previewing = false;
        paused = false;
        converting = false;
        editing = false;
        selected = false;
        position = 0;
        mark = 0;
        loopStart = -1;
        loopEnd = -1;
        looping = false;
        channels = 0;
        sampleRate = 0;
        bytesPerSample = 0;
        format = 0;
        bitrate = 0;
        info = "";
        codec = "";
    }

    // Item from filesystem
    public AudioFile(String path) {
        // Activity state starts idle with no loop, whatever the path points to.
        playing = false;
        recording = false;
        previewing = false;
        paused = false;
        converting = false;
        editing = false;
        selected = false;
        position = 0;
        mark = 0;
        loopStart = -1;
        loopEnd = -1;
        looping = false;

        File fichier = new File(path);
        if (fichier.exists()) {
            this.name = fichier.getName();
            this.path = fichier.getAbsolutePath();
            this.directory = fichier.isDirectory();
            this.file = fichier.isFile();
            this.size = fichier.length();
            this.lastModified = fichier.lastModified();

            // Regular files start unreadable and unwritable here and get their flags from
            // loadInfo; only folders take their access rights from the file system at this point.
            readable = false;
            writable = false;
            if (fichier.isDirectory()) {
                readable = fichier.canRead();
                writable = fichier.canWrite();
            }
        } else {
            // A missing path gives an empty name and path, neither the folder nor the file flag,
            // and "???" as info and codec.
            this.name = "";
            this.path = "";
            this.directory = false;
            this.file = false;
            this.size = 0;
            this.lastModified = 0;
            channels = 0;
            sampleRate = 0;
            bytesPerSample = 0;
            format = 0;
            bitrate = 0;
            duration = 0;
            info = "???";
            codec = "???";

            readable = false;
            writable = false;
        }
    }

    /**
     * Pausing keeps the duration so the list can show position out of total; like the other state
     * setters it clears every other activity flag.
     */
    public void setPaused(long pos) {
        this.paused = true;
        this.recording = false;
        this.previewing = false;
        this.playing = false;
        this.converting = false;
        this.editing = false;
        this.position = pos;
    }

    public void setPlaying(long pos) {
        this.playing = true;
        this.recording = false;
        this.previewing = false;
        this.converting = false;
        this.paused = false;
        this.editing = false;
        this.position = pos;
    }

    /**
     * While recording, the duration is the position reached so far, because the file grows with
     * the recording.
     */
    public void setRecording(long pos) {
        this.recording = true;
        this.previewing = false;
        this.playing = false;
        this.converting = false;
        this.paused = false;
        this.editing = false;
        this.position = pos;
        this.duration = pos;
    }

    public void setDuration(long dur) {
        this.duration = dur;
    }

    public boolean isReadable() {
        return readable;
    }

    /**
     * In this code it is called from the adapter's background task, because it blocks on native
     * file probing.
     */
    public void loadInfo() {
        File fic = new File(path);
        if (fic.isDirectory())
            return;

        // These are cleared before probing, so a failed probe leaves duration -1 and empty info
        // and codec rather than stale values.
        lastModified = fic.lastModified();
        duration = -1;
        info = "";
        codec = "";
        NativeLibRecForge nativeLibRecForge = new NativeLibRecForge();
        // A negative result means the file could not be probed: the native object is detached and
        // infoLoaded stays false.
        if (nativeLibRecForge.FfmpegFileInfoGetFileInfo(fic.getAbsolutePath()) < 0) {
            nativeLibRecForge.Detach();
            return;
        }
        // For example, codec mp3, rate 44100, bitrate 128 and 2 channels give "mp3 - 44100Hz -
        // 128kb/s - Stereo"; any channel count other than 1 is labelled Stereo.
        info = nativeLibRecForge.FfmpegFileInfoGetAudioCodec() + " - " + nativeLibRecForge.FfmpegFileInfoGetSamplerate() + "Hz - " + nativeLibRecForge.FfmpegFileInfoGetBitrate() + "kb/s - " + (nativeLibRecForge.FfmpegFileInfoGetNbChannels() == 1 ? "Mono" : "Stereo");
        codec = nativeLibRecForge.FfmpegFileInfoGetAudioCodec();
        sampleRate = nativeLibRecForge.FfmpegFileInfoGetSamplerate();
        // Channel counts other than 1 are stored as 2, matching the label above.
        channels = nativeLibRecForge.FfmpegFileInfoGetNbChannels() == 1 ? 1 : 2;
        // bytesPerSample is fixed at 2 whatever the codec reports.
        bytesPerSample = 2;
        bitrate = nativeLibRecForge.FfmpegFileInfoGetBitrate();
        duration = nativeLibRecForge.FfmpegFileInfoGetDuration();
        size = nativeLibRecForge.FfmpegFileInfoGetFileSize();
        // Detach is called only after every getter has been read, and also on the early failure
        // return.
        nativeLibRecForge.Detach();

        // A zero or negative duration leaves the previous loop bounds untouched.
        if (duration > 0) {
            loopStart = 0;
            loopEnd = duration;
            looping = false;
        }

        readable = fic.canRead();
        writable = fic.canWrite();

        // readable is then set by the format lookup, where -1 means no known format, and after
        // that by the sample rate check; the canRead value assigned just above does not survive.
        format = RecorderUtils.getFormatIdFromFile(fic);
        readable = !(format == -1);

        // Only the supported sample rates can be read
        if (sampleRate != 8000 &&
                sampleRate != 11025 &&
                sampleRate != 12000 &&
                sampleRate != 16000 &&
                sampleRate != 22050 &&
                sampleRate != 24000 &&
                sampleRate != 32000 &&
                sampleRate != 44100 &&
                sampleRate != 48000) {
            // For example, a 96000 Hz file is marked unreadable even when its format is known.
            readable = false;
        }

        infoLoaded = true;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getSize() {
        return size;
    }

    public int getChannels() {
        return channels;
    }

    @Override
    public boolean equals(Object obj) {
        // Only names are compared, ignoring case, so files with the same name in different folders
        // are equal; indexOf in the list adapter goes through this and returns the first entry
        // with that name.
        return (obj instanceof AudioFile && name.equalsIgnoreCase(((AudioFile) obj).name));
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < name.length(); i++) {
            // Each char is folded through upper case and then lower case, as equalsIgnoreCase
            // does, so names that are equal hash alike: "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        }
        return h;
    }

    public String getInfo() {
        return info;
    }

    public int getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isInfoLoaded() {
        return infoLoaded;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isConverting() {
        return converting;
    }

    public boolean isBusy() {
        // True in any activity except idle; selection and looping do not count.
        return recording || previewing || playing || paused || converting || editing;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isFile() {
        return file;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setSize(long sz) {
        size = sz;
    }

    public void setConverting(long pos, long dur) {
        this.recording = false;
        this.previewing = false;
        this.playing = false;
        this.paused = false;
        this.converting = true;
        this.editing = false;
        this.position = pos;
        this.duration = dur;
    }

    public void setEditing(long pos, long dur) {
        this.recording = false;
        this.previewing = false;
        this.playing = false;
        this.paused = false;
        this.converting = false;
        this.editing = true;
        this.position = pos;
        this.duration = dur;
    }

    /**
     * Returns to idle at position 0 but keeps the duration and loop bounds.
     */
    public void reset() {
        this.recording = false;
        this.previewing = false;
        this.playing = false;
        this.paused = false;
        this.converting = false;
        this.editing = false;
        this.position = 0;
    }
}
