/*
 * Keeps a per-recording cache file that holds one peak byte per audio chunk for each channel,
 * followed by a serialized LyricsDocument, and edits those lyrics in memory. The file starts with
 * a 12-byte header: an int version, then a long dataOffset giving the number of peak bytes. The
 * peaks are memory-mapped from byte 12, and the lyrics block (a long length, then the serialized
 * bytes) sits at dataOffset + 12. When recording, write feeds incoming audio bytes through
 * processChunk into a ring cache and into the file. When the target does not yet exist in read
 * mode, a background thread decodes the source natively to build the peaks. The state field
 * coordinates that thread with close, which stores the lyrics and the header.
 */
package app.lyrics.cache;

import android.util.Log;

import lyrics.LrcParser;
import lyrics.LyricsDocument;
import recorder.Recording;

import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.BufferOverflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class LyricsFile {


    /**
     * Null after close, or when both deserialization and the fallback parse fail. Every lyric
     * method except getPreviousLine and getNextLine checks it first.
     */
    private LyricsDocument lyrics;

    /**
     * Count of peak bytes written after the header. It is also the start of the lyrics block
     * relative to byte 12, and it is stored at file offset 4.
     */
    private long dataOffset = 0;

    private long lyricsLength = 0;

    /**
     * Size in bytes of the recentSamples ring. With two channels it holds 750 chunks, with one
     * channel 1500.
     */
    private final int cacheSize = 1500;

    /**
     * True when the target file did not exist at open. Only then are peaks written to the file and
     * the header offset rewritten on close.
     */
    public boolean fresh;

    private String outputPath;

    private File sourceFile;
    private RandomAccessFile dataFile;
    private FileChannel channel;
    private MappedByteBuffer buffer;
    private long mappedSize;
    private int fileVersion;
    private boolean dirty;

    /**
     * -1 before any decoding, 1 while the decode thread runs, 2 when close asks it to stop, and 0
     * once it is torn down or no decoding is needed. It is volatile because close polls it while
     * the decode thread writes it.
     */
    private volatile int state = -1;

    private int chunkBytes;
    private int frameCount;
    private long sampleCount;
    private int progress;
    /**
     * Ring of the most recent peak bytes, interleaved by channel. getSamples reads it under the
     * object lock, and it exists only when recording.
     */
    private byte[] recentSamples;
    private int writeIndex;
    private int lastFrame;
    private int frameMs;
    private int channels;
    private int stereoMode;
    private long sourceLength;
    private int chunkFrames;
    private boolean creating;
    /**
     * pendingChunk holds the chunk being assembled. pendingTail holds input bytes that have not
     * yet formed a full chunk between write calls; it stays null in read mode, so write then does
     * nothing.
     */
    private byte[] pendingChunk;
    private byte[] pendingTail;


    /**
     * Recording mode starts from empty counters and opens the target. Read mode requires the
     * source to exist and derives all sizes from samples.
     */
    public LyricsFile(String source, String target, int frameMicroseconds , int numChannels ,  int numStereoMode , long samples, boolean isServicePlayingAtStartup) throws FileNotFoundException {
        if (isServicePlayingAtStartup) { // ---> recording service
            setCreating(true);
            sourceFile = new File(source);
            outputPath = target;
            initFromParams(frameMicroseconds, numChannels, numStereoMode);
            openFile();
        } else { // ---> read existent File

            sourceFile = new File(source);
            if (!sourceFile.exists()) throw new FileNotFoundException(source);
            outputPath = target;
            setCreating(false);
            openFile();
            frameMs = frameMicroseconds;
            channels = numChannels;
            stereoMode = numStereoMode;

            sourceLength = sourceFile.length();
            // Byte count of the decoded output is channels * (2 if stereoMode is 2, else 1) *
            // samples * frameMs / 1000. For 2 channels, stereoMode 1, 1000 samples and frameMs
            // 1500 this is 2 * 1 * 1000 * 1.5 = 3000.
            sampleCount = (long) (getChannels() * (stereoMode == 2 ? 2 : 1) * samples * (frameMs / 1000f));
            chunkFrames = frameMs / 100;
            // chunkFrames is rounded up to an even number: frameMs 1500 gives 15, which becomes
            // 16. With 2 channels chunkBytes is then 64, and frameCount is the ceiling of 3000 /
            // 64, which is 47. When chunkBytes is 0, frameCount is 0.
            if (chunkFrames % 2 != 0) chunkFrames++;
            chunkBytes = getChannels() * 2 * chunkFrames;
            frameCount = chunkBytes != 0 ? (int) ((sampleCount + (chunkBytes - 1)) / (chunkBytes)) : 0;
            // An existing target already holds its peaks, so playback is marked complete at once.
            // A new target must be filled by decoding.
            if (fresh) startDecodeThread();
            else initPlayback();
        }


        onOpened();
    }


    private int getState() {
        return state;
    }


    public boolean isCreating() {
        return creating;
    }




    /**
     * Returns an empty Recording rather than null when no lyrics are loaded.
     */
    public Recording getLyricLine(Recording time) {
        if (lyrics != null) {
            Recording audio_line = lyrics.findLine(time);
            return audio_line;
        } else return new Recording();

    }


    public void addLine(Recording line) {
        if (lyrics != null) {
            lyrics.getLines().add(line);

            dirty = true;
        }

    }


    /**
     * The first list element equal to original_line is updated in place. When none matches,
     * nothing changes and dirty is left as it was.
     */
    public void updateLine(Recording original_line, String updated_line, long start, double position, boolean enabled, int level, int rank) {
        if (lyrics != null) {

            int index = lyrics.getLines().indexOf(original_line);
            if (index != -1) {
                lyrics.getLines().get(index).setText(updated_line);

                lyrics.getLines().get(index).setStart(start);

                lyrics.getLines().get(index).setPosition(position);

                lyrics.getLines().get(index).setEnabled(enabled);
                lyrics.getLines().get(index).setLevel(level);
                lyrics.getLines().get(index).setRank(rank);
                dirty = true;
            }
        }

    }

    public List<Recording> getLines(long position, long duration) {
        if (lyrics != null) {
            // Normalized on every call, since addLine, updateLine and updateTiming change the list
            // without calling normalize themselves.
            lyrics.normalize();
            List<Recording> audio_lines = lyrics.range(position, duration);
            return audio_lines;
        } else
            return new ArrayList<Recording>();
    }


    public void updateTiming(Recording original_line, long start, double position) {
        if (lyrics != null) {

            int index = lyrics.getLines().indexOf(original_line);
            if (index != -1) {
                lyrics.getLines().get(index).setStart(start);
                lyrics.getLines().get(index).setPosition(position);
                dirty = true;
            }
        }

    }

    public void removeLine(Recording line) {
        if (lyrics != null) {
            // dirty is set even when no element matched, so close rewrites the lyrics block
            // anyway.
            lyrics.getLines().remove(line);
            dirty = true;
        }

    }



    /**
     * Splits input of any length into chunkBytes pieces for processChunk and carries leftovers
     * across calls. With chunkBytes 64, a 10-byte tail and 100 new bytes: the 10 tail bytes and 54
     * input bytes form one chunk, and the remaining 46 bytes become the new tail.
     */
    public void write(byte[] data) {
        if (data == null || pendingTail == null) return;

        int tailIdx = 0;
        int inputIdx = 0;

        // The comparison is strict, so exactly chunkBytes pending bytes wait until more input
        // arrives.
        while (pendingTail.length - tailIdx + (data.length - inputIdx) > chunkBytes) {
            int filled = 0;

            if (tailIdx < pendingTail.length) {
                int copyLen = Math.min(pendingChunk.length, pendingTail.length - tailIdx);
                System.arraycopy(pendingTail, tailIdx, pendingChunk, 0, copyLen);
                tailIdx += copyLen;
                filled += copyLen;
            }


            if (filled < pendingChunk.length && inputIdx < data.length) {
                int copyLen = Math.min(pendingChunk.length - filled, data.length);
                System.arraycopy(data, inputIdx, pendingChunk, filled, copyLen);
                inputIdx += copyLen;
                filled += copyLen;
            }

            if (filled == pendingChunk.length) {
                processChunk(pendingChunk);
            }
        }
        int remaining = data.length - inputIdx;
        int tailLeft = pendingTail.length - tailIdx;
        byte[] newTail = new byte[tailLeft + remaining];
        System.arraycopy(pendingTail, tailIdx, newTail, 0, tailLeft);
        System.arraycopy(data, inputIdx, newTail, tailLeft, remaining);
        pendingTail = newTail;

    }




    /**
     * Stops any decoding first, then saves the lyrics if they changed, then rewrites the header
     * offset for a fresh file and flushes the mapping before closing the channel and file.
     */
    public void close() {
        if(getState() == 1) {
            // State 2 makes the decode loop exit after its current chunk and, for a fresh file,
            // deletes the partial output. The thread then sets state 0, which ends the wait.
            setState(2);

            // Don't let this complete until  it has torn down the decoder.. if it is still running
            while(getState() != 0) {
                try {
                    Thread.sleep(5);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Release the small caches used by the file reader.
        recentSamples = null;
        // With pendingTail null, later write calls return at once.
        pendingTail = null;


        if(lyrics != null) {
            if(dirty) saveLyrics();
            lyrics.getLines().clear();
            lyrics = null;
        }
        dirty = false;


        try {
            if(dataFile != null && fresh) {
                // Offset 4 is the long after the version int. A file being built only knows its
                // final peak count here.
                dataFile.seek(4);
                dataFile.writeLong(dataOffset);
            }
            buffer.force();
            buffer.clear();
            channel.close();
            if (dataFile != null) {
                dataFile.close();
            }
        }
        catch(IOException ioex) {
            ioex.printStackTrace();
        }

    }

    /**
     * Unlike the other lyric accessors these two have no null check, so they must be called while
     * lyrics is loaded.
     */
    public Recording getPreviousLine(long time) {
        return lyrics.previousLine(time);
    }

    public Recording getNextLine(long time) {
        return lyrics.nextLine(time);
    }

    public String getPath() {
        return outputPath;
    }

    // Getters

    public int[] getSamples(int frames, int samples) {
        // frames is the first chunk index and samples the end index, exclusive. The result holds
        // (samples - frames) * channels peak values, interleaved by channel, and is empty when the
        // range is reversed.
        if(frames > samples) return new int[0]; // Sanity check.
        int[] output = new int[(samples-frames) * getChannels()];

            if (recentSamples != null) {
                synchronized (this) {
                    // The ring covers cacheSize / channels chunks ending at lastFrame. With 2
                    // channels and lastFrame 1000 that is chunks 251 to 1000, and a request is
                    // served from the ring when frames >= 251 and samples <= lastCached + 1.
                    int firstCached = Math.max(0, lastFrame - cacheSize / getChannels() + 1);
                    int lastCached = Math.min(frameCount, lastFrame + 1);

                    // Read from the recent cache if the range is still in it.
                    if (frames >= firstCached && samples <= lastCached + 1) {

                        for (int i = 0; i < output.length; i++) {

                            output[i] = recentSamples[((i / getChannels() + frames) * getChannels() % cacheSize)
                                    + i % getChannels()];
                        }
                        return output;
                    }
                }
            }

        // Otherwise the values are read from the mapped file at channels * frames. Once an index
        // falls outside the mapping, that value and all later ones are 0.
        int localState = 0; // 0 = good
        for(int i = 0; i < output.length; i++) {
            if(localState == 0) {
                try {
                    output[i] = (int)buffer.get((int)(getChannels() * frames + i));
                }
                catch(IndexOutOfBoundsException ioobe) {
                    output[i] = 0;
                    localState = 1;
                }
            }
            else  output[i] = 0;
        }

        return output;

    }

    public int getProgress() {
        return progress;
    }

    public int getFrameCount() {
        return frameCount;
    }
    private int getChannels() {
        return channels;
    }





    // Callbacks

    private void onOpened() { }
    private void onDecodeDone() { }


    // Private stuff


    private void setState(int state) {
        // Delete the destination file if decoding is cancelled.
        if(this.state == 1 && state == 2 && fresh) {
                new File(outputPath).delete();
        }
        this.state = state;
    }

    private void setCreating(boolean state) {
        creating = state;
    }

    private void remapBuffer() {
        // Grows the mapping by 2048 bytes, maps it again from byte 12 and restores the write
        // position, so writing continues where it stopped.
        int position = buffer.position();

        // Grow the mapping
        mappedSize += 2048 ;

        // Re-map our buffer.
        try {
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 12, mappedSize);
            buffer.position(position);
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
            throw new IllegalStateException("mappedByteBuffer_ problem (Open) - " + ioe.getMessage() + " - " + outputPath, ioe);
        }
    }

    private void writeSample(byte sample) {
        try {
            buffer.put(sample);
            // dataOffset counts the peak bytes, so it ends as the offset of the lyrics block
            // relative to byte 12.
            dataOffset += 1;
        }
        catch(BufferOverflowException boe) {
            // The grown mapping has 2048 more bytes than the old one, so the retry has room unless
            // remapping throws.
            remapBuffer();
            writeSample(sample);
        }
    }



    private void initPlayback() {
        // Existing peaks need no decoding. progress is shown as complete, and state 0 lets close
        // return at once.
        progress = frameCount;
        state = 0;
    }


    private void startDecodeThread() {
        Thread decodeThread = new Thread(){
            public void run(){
                long numSamples = sampleCount; // post-decode sample count: # of PCM  Bytes

                int samplesDecoded = 0;
                progress = 0;
                NativeLibRecForge libNativeRecForge = new NativeLibRecForge();
                // When the decoder cannot be initialized, the thread ends with state 0, progress 0
                // and no peaks written.
                int retValue = libNativeRecForge.FfmpegInitializeDecoder(sourceFile.getAbsolutePath());
                if (retValue < 0) {
                    Log.e("lyrics", "CheapSoundFile decoder initialization problem (ComputeCreate open)");
                    libNativeRecForge.Detach();
                    state = 0;
                    return;
                }

                // State becomes 1 only after the decoder has opened, so close waits only for a
                // decode that is running.
                state = 1;
                boolean failed = false;
                try {
                    while(samplesDecoded < numSamples && state == 1 && (libNativeRecForge.FfmpegDecodeEof() != 1)) {

                        int numFrames = chunkBytes;
                        if(samplesDecoded + numFrames > numSamples)// clamp the last read to the end of the stream
                            numFrames = (int) (numSamples - samplesDecoded);

                        byte[] audioBytesData = libNativeRecForge.FfmpegDecode(numFrames);
                        int size = audioBytesData.length;

                        // Find the maximum samplePCM value of this chunk
                        int step = getChannels() * 4;
                        byte minPCM = 0;
                        byte maxPCM = 0;

                        byte minPCM2 = 0;
                        byte maxPCM2 = 0;

                        // Same peak search as in processChunk, applied to each decoded block.
                        for(int i = 1; i+2 < size; i += step) {

                            //////////Left Channel
                            if (audioBytesData[i] < 0) {
                                minPCM = (byte) (audioBytesData[i] * -1);
                            } else
                                minPCM = audioBytesData[i];

                            if (minPCM > maxPCM) {
                                maxPCM = minPCM;
                            }
                            //////////Right Channel
                            if (getChannels() == 2) {

                                if (audioBytesData[i + 2] < 0) {
                                    minPCM2 = (byte) (audioBytesData[i + 2] * -1);
                                } else
                                    minPCM2 = audioBytesData[i + 2];

                                if (minPCM2 > maxPCM2) {
                                    maxPCM2 = minPCM2;
                                }
                            }
                        }
                        writeSample((byte)maxPCM);
                        if (getChannels() == 2) {
                            writeSample((byte)maxPCM2);
                        }
                        // Advances by the bytes actually returned, which can be fewer than
                        // requested. The loop also ends when the decoder reports end of stream.
                        samplesDecoded += size;

                        progress++;// progress++ per chunk
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                    failed = true;
                    // A failed decode leaves no partial cache file, and progress is not set to
                    // frameCount.
                    new File(outputPath).delete();
                }

                // Set flags to indicate done.
                if (!failed) progress = frameCount;
                libNativeRecForge.FfmpegUnInitializeDecoder();
                libNativeRecForge.Detach();

                onDecodeDone();

                // Indicate that the decoder is torn down.
                state = 0;
            }
        };
        decodeThread.start();
    }

    private void processChunk(byte[] audioBytesData) {

        sampleCount += audioBytesData.length;
        sourceLength = sampleCount;
        int size = audioBytesData.length;

        // Find the maximum samplePCM value of this chunk
        int step = getChannels() * 4;
        byte minPCM = 0;
        byte maxPCM = 0;

        byte minPCM2 = 0;
        byte maxPCM2 = 0;

        // Reads byte i and, for two channels, byte i + 2, starting at i = 1 and advancing channels
        // * 4 bytes. Mono reads bytes 1, 5, 9 and so on; stereo reads 1 and 3, then 9 and 11. The
        // peak is the largest absolute value found, and a byte of -128 negates back to -128, so it
        // never becomes the peak.
        for(int i = 1; i+2 < size; i += step) {

            //////////Left Channel
            if(audioBytesData[i] < 0) {
                minPCM = (byte) (audioBytesData[i] * -1);
            }
            else minPCM = audioBytesData[i] ;

            if(minPCM > maxPCM) {
                maxPCM = minPCM;
            }
            //////////Right Channel
            if (getChannels() == 2) {

                if (audioBytesData[i + 2] < 0) {
                    minPCM2 = (byte) (audioBytesData[i + 2] * -1);
                } else minPCM2 = audioBytesData[i + 2];

                if (minPCM2 > maxPCM2) {
                    maxPCM2 = minPCM2;
                }
            }
        }

        synchronized (this) {
            // The peaks for a chunk sit at writeIndex and writeIndex + 1. writeIndex steps by
            // channels and wraps at cacheSize, so with 2 channels it goes 1496, 1498, 0.
            recentSamples[writeIndex % cacheSize] = (byte)maxPCM;
            if (getChannels() == 2)
                recentSamples[writeIndex % cacheSize + 1] = (byte) maxPCM2;
            writeIndex = (writeIndex + getChannels()) % cacheSize;
            // Set before frameCount is incremented, so lastFrame is the index of the chunk just
            // stored.
            lastFrame = frameCount;
        }

        // Only write to the RAF if the file was freshly created.
        if(fresh) {
            writeSample((byte) maxPCM);
            if (getChannels() == 2) {
                writeSample((byte) maxPCM2);
            }
        }

        progress++;// progress++ per frame
        // In recording mode frameCount grows by one per chunk, while read mode computes it up
        // front.
        frameCount++;
    }



    // Throws

    private void openFile()  {
        // A missing target means a new cache. An existing one is reused after its header is
        // checked.
        fresh = !(new File(outputPath).exists());
        try {
            dataFile = new RandomAccessFile(outputPath, "rw");
        }
        catch(IOException io) {
            io.printStackTrace();
            throw new IllegalStateException("CheapSoundFile output problem (Open) - " + io.getMessage() + " - " + outputPath, io);
        }
        try {
            if(fresh) {
                dataOffset = 0;
                dataFile.seek(0);  // Write the header.
                dataFile.writeInt(1); // Version
                dataFile.writeLong(dataOffset);
                mappedSize = 2048;
            }
            else {
                dataFile.seek(0);
                fileVersion = dataFile.readInt();
                dataOffset = dataFile.readLong();

                // Check that this format is supported.
                // Detect an issue with the file size and recover as necessary.
                if(fileVersion != 1 || dataOffset > dataFile.length()) {
                    try {
                        if (dataFile != null) dataFile.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    new File(outputPath).delete(); // Delete the bad file
                    openFile(); // Recreate.
                    return;
                }
                // Existing files are mapped exactly over their peak bytes.
                mappedSize = dataOffset;
            }
            channel = dataFile.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 12, mappedSize);
            buffer.load();
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
            throw new IllegalStateException("mappedByteBuffer_ problem (Open) - " + ioe.getMessage() + " - " + outputPath, ioe);
        }
        // Always load in the lyrics if able.
        if(lyrics != null) {
            lyrics.getLines().clear();
            lyrics = null;
        }
        dirty = false;

        loadLyrics();
    }

    private void loadLyrics() {
        if(!fresh) {
            try {
                dataFile.seek(4);
                dataOffset = dataFile.readLong();

                // File; metadata offset. Seek there and start reading.
                dataFile.seek(dataOffset + 12);
                lyricsLength = dataFile.readLong(); // Read the length of the serialized lyrics.
                byte[] ser = new byte[(int)lyricsLength];

                dataFile.seek(dataOffset + 12 + 8);
                int read = dataFile.read(ser);
                // A short read leaves lyrics null, so the default document below is used instead.
                if(read == lyricsLength) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(ser);
                    ObjectInput in = new ObjectInputStream(bis);
                    LyricsDocument tmp1 = (LyricsDocument) in.readObject();
                    tmp1.normalize();
                    lyrics = tmp1;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                lyrics = null;
            }
        }
        if(lyrics == null) {
            // A reused file keeps its dataOffset so its peaks stay in place. dirty makes close
            // write the default document.
            if (fresh) dataOffset = 0;
            lyricsLength = 0;
            dirty = true;
            try {
                // Builds the starting document from a fixed block of LRC header tags with no timed
                // lines.
                lyrics = LrcParser.parse(new BufferedReader(new StringReader("[ar:artist]\n[ti:title]\n[la:uk]\n[by:toto]\n")));
            } catch (Exception e) {
                e.printStackTrace();
                lyrics = null;
            }



        }
    }


    private void saveLyrics() {
        try {
            ByteArrayOutputStream byteOutStr = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOutStr);
            lyrics.normalize();
            out.writeObject(lyrics);
            lyricsLength = byteOutStr.toByteArray().length;
            Log.e("lyrics", "SAVE (signal=" + dataOffset + ", lyric=" + lyricsLength + ")");

            dataFile.seek(dataOffset + 12);
            dataFile.writeLong(lyricsLength);
            dataFile.write(byteOutStr.toByteArray());
            // setLength trims whatever remains of a longer earlier lyrics block, so the file ends
            // at dataOffset + 12 + 8 + lyricsLength.
            dataFile.setLength(dataOffset + 12 + 8 + lyricsLength);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    private void initFromParams(int frameMicroseconds, int channels, int stereoMode) {
        // Recording starts empty: zero counts, an empty tail and a zeroed ring. chunkFrames gets
        // the same even rounding as in read mode.
        frameMs =  frameMicroseconds;
        this.channels = channels;
        this.stereoMode = stereoMode;
        sourceLength = 0;
        sampleCount = 0;
        chunkFrames = frameMs / 100;
        if (chunkFrames % 2 != 0) chunkFrames++;
        chunkBytes = getChannels() * 2 * chunkFrames;
        frameCount = 0;
        progress = 0;
        pendingChunk = new byte[chunkBytes];
        pendingTail = new byte[0];
        recentSamples = new byte[cacheSize];
        writeIndex = 0;
        lastFrame = 0;
    }

}
