package dje073.android.modernrecforge.utils;

import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.File;

/**
 * RecordForge file / directory description.
 * 
 */
public class Arbo
{
    /**
     * Describes a file or directory: its audio details, the media action currently running on it
     * and a selection in ms. The setIs... methods leave exactly one action flag true.
     */
    private String sName;
    private String sPath;
    private String sDesc;
    private int config;
    private int frequence;
    private int bitrate;
    private int encoding;
    private int format;
    private long lMsSize;
    private boolean bDirectory;
    private boolean bFile;
    private boolean bCanRead;
    private boolean bCanWrite;
    private boolean bGetInfo = false;
    private long lLastModified;
    private long lByteSize;
    // State
    private boolean bPlaying = false;
    private boolean bRecording = false;
    private boolean bPreviewing = false;
    private boolean bPaused = false;
    private boolean bConverting = false;
    private boolean bEditing = false;
    private boolean bChecked = false;
    // Position
    private long lMsSizeDone = 0;
    private long lByteSizeDone = 0;
    // Selection
    private long lBeginSelectionPositionMs = -1;
    private long lEndSelectionPositionMs = -1;
    private boolean bInvertSelection = false;

    /**
     * Constructor.
     * 
     * @param fileName Filename.
     */
    public Arbo(String fileName)
    {
        // For an existing entry only filesystem data is read. Audio fields stay at their defaults
        // until getAudioInfo().
        File f = new File(fileName);
        if (f.exists())
        {
            this.sName = f.getName();
            this.sPath = f.getAbsolutePath();
            this.bDirectory = f.isDirectory();
            this.bFile = f.isFile();
            this.lByteSize = f.length();
            this.lLastModified = f.lastModified();
            // A file's rights stay false here and are only set by getAudioInfo().
            this.bCanRead = false;
            this.bCanWrite = false;
            /* Si c'est un dossier, je peux initialiser les droits en lecture/ecriture*/
            if (f.isDirectory())
            {
                this.bCanRead = f.canRead();
                this.bCanWrite = f.canWrite();
            }
        }
        else
        {
            // Missing path: empty name and path, zero sizes, and "???" as the description.
            this.sName = "";
            this.sPath = "";
            this.bDirectory = false;
            this.bFile = false;
            this.lByteSize = 0;
            this.lLastModified = 0;
            this.config = 0;
            this.frequence = 0;
            this.format = 0;
            this.encoding = 0;
            this.bitrate = 0;
            this.lMsSize = 0;
            this.sDesc = "???";
            this.bCanRead = false;
            this.bCanWrite = false;
        }
    }

    /**
     * Constructor.
     * 
     * @param Name Name.
     * @param Path Path.
     */
    public Arbo(String Name, String Path)
    {
        // Builds a readable directory entry without touching the filesystem. -1 marks sizes and
        // the date as unknown, and write rights stay false.
        this.sName = Name;
        this.sPath = Path;
        this.bDirectory = true;
        this.bCanRead = true;
        this.bFile = false;
        this.lByteSize = -1;
        this.lLastModified = -1;
        this.lMsSize = -1;
        this.sDesc = "";
    }

    /**
     * Set is paused.
     * @param lEllapsedTime Ellapsed time
     */
    public void setIsPaused(long lEllapsedTime)
    {
        // Each setIs... method clears the other action flags, so isCurrent() reflects a single
        // action.
        this.bPaused = true;
        this.bRecording = false;
        this.bPreviewing = false;
        this.bPlaying = false;
        this.bConverting = false;
        this.bEditing = false;
        this.lMsSizeDone = lEllapsedTime;
    }

    /**
     * Etat en pause ou non.
     * 
     * @return Pause ou non.
     */
    public boolean isPaused()
    {
        return this.bPaused;
    }

    /**
     * Set is playing.
     * @param lEllapsedTime Ellapsed time
     */
    public void setIsPlaying(long lEllapsedTime)
    {
        this.bPlaying = true;
        this.bRecording = false;
        this.bPreviewing = false;
        this.bPaused = false;
        this.bConverting = false;
        this.bEditing = false;
        this.lMsSizeDone = lEllapsedTime;
    }

    /**
     * Etat en train de lire ou non.
     * 
     * @return En lecture ou non.
     */
    public boolean isPlaying()
    {
        return this.bPlaying;
    }

    /**
     * Set is recording.
     * @param lEllapsedTime Ellapsed time
     */
    public void setIsRecording(long lEllapsedTime)
    {
        this.bRecording = true;
        this.bPreviewing = false;
        this.bPlaying = false;
        this.bPaused = false;
        this.bConverting = false;
        this.bEditing = false;
        this.lMsSizeDone = lEllapsedTime;
        // While recording, the total length grows with the elapsed time, so both get the same
        // value.
        this.lMsSize = lEllapsedTime;
    }
    
    /**
     * Etat en train d'enregistrer ou non.
     * 
     * @return En enregistrer ou non.
     */
    public boolean isRecording()
    {
        return this.bRecording;
    }

    /**
     * Set is previewing.
     * @param lEllapsedTime Ellapsed time
     */
    public void setIsPreviewing(long lEllapsedTime)
    {
        this.bPreviewing = true;
        this.bRecording = false;
        this.bPlaying = false;
        this.bPaused = false;
        this.bConverting = false;
        this.bEditing = false;
        this.lMsSizeDone = lEllapsedTime;
        this.lMsSize = lEllapsedTime;
    }

    /**
     * Etat en train de preview ou non.
     * 
     * @return En preview ou non.
     */
    public boolean isPreviewing()
    {
        return this.bPreviewing;
    }
    
    /**
     * Set is converting.
     * @param lEllapsedTime Ellapsed time
     * @param lTotalPlayingTime Total playing time.
     */
    public void setIsConverting(long lEllapsedTime, long lTotalPlayingTime)
    {
        this.bRecording = false;
        this.bPreviewing = false;
        this.bPlaying = false;
        this.bPaused = false;
        this.bConverting = true;
        this.bEditing = false;
        this.lMsSizeDone = lEllapsedTime;
        // Here the total comes from the caller rather than from the elapsed time.
        this.lMsSize = lTotalPlayingTime;
    }

    /**
     * Etat en cours de conversion ou non.
     * 
     * @return En conversion ou non.
     */
    public boolean isConverting()
    {
        return this.bConverting;
    }

    /**
     * Set is editing.
     * @param lEllapsedTime Ellapsed time
     * @param lTotalPlayingTime Total playing time
     */
    public void setIsEditing(long lEllapsedTime, long lTotalPlayingTime)
    {
        this.bRecording = false;
        this.bPreviewing = false;
        this.bPlaying = false;
        this.bPaused = false;
        this.bConverting = false;
        this.bEditing = true;
        this.lMsSizeDone = lEllapsedTime;
        this.lMsSize = lTotalPlayingTime;
    }

    /**
     * Etat en cours d'edition ou non.
     * 
     * @return En edition ou non.
     */
    public boolean isEditing()
    {
        return this.bEditing;
    }

    /**
     * Set playing position.
     * @param positionInBytes New position (in bytes).
     */
    public void setPlayingPosition(long positionInBytes)
    {
        // Odd byte positions are rounded up to even, so 1001 becomes 1002. The ratio to
        // getByteSize() scales getMsSize(): with 2000000 bytes and 10000 ms, 1000001 gives 5000
        // ms. The ms value is turned into bytes and back into ms, so both counters come from the
        // same conversion. Expects getByteSize() and getMsSize() to hold the values read by
        // getAudioInfo().
        long l = positionInBytes;
        /* Multiple de 2*/
        if (l % 2 != 0)
        {
            l++;
        }
        /* Calcul du nombre de millisecondes (puis du nb de bytes, par securite) en fonction de la position (en bytes)*/
        lByteSizeDone = AudioConstant.getBytesFromTime(getFrequence(), getFormat(), getConfig(), (long) (((float)l / getByteSize()) * getMsSize()));
        lMsSizeDone = AudioConstant.getTimeFromBytes(getFrequence(), getFormat(), getConfig(), lByteSizeDone);
    }
    
    /**
     * Get begin selection position in milliseconds.
     * @return Begin selection position in milliseconds.
     */
    public long getBeginSelectionPositionMs()
    {
        return this.lBeginSelectionPositionMs;
    }
    
    /**
     * Set begin selection position in milliseconds.
     * @param ms Begin selection position in milliseconds.
     */
    public void setBeginSelectionPositionMs(long ms)
    {
        this.lBeginSelectionPositionMs = ms;
    }
        
    /**
     * Get end selection position in milliseconds.
     * @return End selection position in milliseconds.
     */
    public long getEndSelectionPositionMs()
    {
        return this.lEndSelectionPositionMs;
    }
    
    /**
     * Set end selection position in milliseconds.
     * @param ms End selection position in milliseconds.
     */
    public void setEndSelectionPositionMs(long ms)
    {
        this.lEndSelectionPositionMs = ms;
    }
        
    /**
     * Get invert selection status.
     * @return Invert selection status.
     */
    public boolean getInvertSelection()
    {
        return this.bInvertSelection;
    }
    
    /**
     * Set invert selection.
     * @param b Invert selection.
     */
    public void setInvertSelection(boolean b)
    {
        this.bInvertSelection = b;
    }
    
    /**
     * Set time size already done.
     * @param l Time size already done in milliseconds.
     */
    public void setMsSizeDone(long l)
    {
        this.lMsSizeDone = l;
    }
    
    /**
     * Get time size already done in media action.
     * @return Time size already done in milliseconds.
     */
    public long getMsSizeDone()
    {
        return this.lMsSizeDone;
    }
    
    /**
     * Set is not current (no preview/record/play/convert/edit action).
     */
    public void setIsNotCurrent()
    {
        this.bRecording = false;
        this.bPreviewing = false;
        this.bPlaying = false;
        this.bPaused = false;
        this.bConverting = false;
        this.bEditing = false;
        // Progress is reset together with the flags.
        this.lMsSizeDone = 0;
    }
    
    /**
     * Etat en cours de lecture/enregistrement/conversion/pause ou non.
     * 
     * @return en cours de lecture/enregistrement/conversion/pause ou non.
     */
    public boolean isCurrent()
    {
        // True while any media action, pause included, uses this entry.
        return (this.bRecording | this.bPreviewing | this.bPlaying | this.bPaused | this.bConverting | this.bEditing);
    }

    /**
     * Set checked (in playing lists).
     * @param b Checked.
     */
    public void setChecked(boolean b)
    {
        this.bChecked = b;
    }

    /**
     * Checked (in playing lists).
     * @return checked status.
     */
    public boolean isChecked()
    {
        return this.bChecked;
    }

    /**
     * Get name.
     * @return Name.
     */
    public String getName()
    {
        return this.sName;
    }

    /**
     * Get path.
     * @return Path.
     */
    public String getPath()
    {
        return this.sPath;
    }

    /**
     * Get description.
     * @return description.
     */
    public String getDescription()
    {
        return this.sDesc;
    }

    /**
     * Get configuration.
     * @return Configuration.
     */
    public int getConfig()
    {
        return this.config;
    }

    /**
     * Set configuration.
     * @param c Configuration (1: mono, 2: stereo).
     */
    public void setConfig(int c)
    {
        this.config = c;
    }

    /**
     * Get frequence.
     * @return Frequence.
     */
    public int getFrequence()
    {
        return this.frequence;
    }

    /**
     * Set frequence.
     * @param f Frequence (Hz).
     */
    public void setFrequence(int f)
    {
        this.frequence = f;
    }

    /**
     * Get bitrate.
     * @return bitrate.
     */
    public int getBitRate()
    {
        return this.bitrate;
    }

    /**
     * Set bitrate.
     * @param b Bitrate (kb/s).
     */
    public void setBitRate(int b)
    {
        this.bitrate = b;
    }

    /**
     * Get encoding.
     * @return Encoding.
     */
    public int getEncoding()
    {
        return this.encoding;
    }

    /**
     * Set encoding.
     * @param e Encoding (1: wav, 2: mp3, 3: ogg, 4: wma, 5: flac, 6: opus).
     */
    public void setEncoding(int e)
    {
        this.encoding = e;
    }

    /**
     * Get format.
     * @return Format.
     */
    public int getFormat()
    {
        return this.format;
    }

    /**
     * Set format.
     * @param f Format.
     */
    public void setFormat(int f)
    {
        this.format = f;
    }

    /**
     * Get time size in milliseconds.
     * @return Time.
     */
    public long getMsSize()
    {
        return this.lMsSize;
    }

    /**
     * Set time size in milliseconds.
     * @param msSize Time (ms).
     */
    public void setMsSize(long msSize)
    {
        this.lMsSize = msSize;
    }

    /**
     * Retourne si c'est un repertoire ou non.
     * 
     * @return Etat dossier ou non.
     */
    public boolean isDirectory()
    {
        return this.bDirectory;
    }
    
    /**
     * Retourne si on a les droits de lecture ou non.
     * 
     * @return Can read or not.
     */
    public boolean canRead()
    {
        return this.bCanRead;
    }

    /**
     * Retourne si on a les droits d'ecriture ou non.
     * 
     * @return Can write or not.
     */
    public boolean canWrite()
    {
        return this.bCanWrite;
    }

    /**
     * Retourne si les info ont deja ete recuperees ou non.
     * 
     * @return Flag info recupere.
     */
    public boolean getInfo()
    {
        return this.bGetInfo;
    }

    /**
     * Get is file.
     * @return is file ?
     */
    public boolean isFile()
    {
        return this.bFile;
    }

    /**
     * Set size in bytes.
     * @param l Size in bytes.
     */
    public void setByteSize(long l)
    {
        this.lByteSize = l;
    }
    
    /**
     * Retourne la taille (en bytes).
     * 
     * @return Taille.
     */
    public long getByteSize()
    {
        return this.lByteSize;
    }

    /**
     * Set last modified.
     * @param l Last modified (ms).
     */
    public void setLastModified(long l)
    {
        this.lLastModified = l;
    }
    
    /**
     * Retourne la date de la derniere modification.
     * 
     * @return Date derniere modification.
     */
    public long getLastModified()
    {
        return this.lLastModified;
    }

    /**
     * Recup des info du fichier (codec, duree, type...).
     */
    public void getAudioInfo()
    {
        // Directories are left unchanged. For a file, lMsSize and sDesc are reset first, so an
        // unreadable file ends with -1, an empty description and bGetInfo still false.
        File f1 = new File(sPath);
        if (f1.isDirectory())
        {
            /* Dossier : pas d'info audio*/
        }
        else
        {
            /* Dans le cas d'un fichier, je recupere la date de modification*/
            lLastModified = f1.lastModified();
            lMsSize = -1;
            sDesc = "";
            NativeLibRecForge rec = new NativeLibRecForge();
            int res = rec.FfmpegFileInfoGetFileInfo(f1.getAbsolutePath());
            // A negative result means the file is not readable audio. Rights and the other audio
            // fields keep their earlier values. Detach() is called on both branches.
            if (res >= 0)
            {
                /* Dans le cas d'un fichier, je recupere la description (le nombre de canaux, la frequence et le bitrate)*/
                sDesc = rec.FfmpegFileInfoGetSamplerate() + "Hz - " + rec.FfmpegFileInfoGetBitrate() + "kb/s - "
                        + (rec.FfmpegFileInfoGetNbChannels() == 1 ? "Mono" : "Stereo");
                // The description reads, for example, "44100Hz - 128kb/s - Stereo". Any channel
                // count other than 1 is treated as stereo, config 2.
                frequence = rec.FfmpegFileInfoGetSamplerate();
                config = (rec.FfmpegFileInfoGetNbChannels() == 1 ? 1 : 2);
                // Format is set to 2 for every file read here.
                format = 2;
                bitrate = rec.FfmpegFileInfoGetBitrate();
                lMsSize = rec.FfmpegFileInfoGetDuration();
                lByteSize = rec.FfmpegFileInfoGetFileSize();
                rec.Detach();
                /* Set selection*/
                if (lMsSize > 0)
                {
                    // With a known duration, the selection covers the whole file.
                    lBeginSelectionPositionMs = 0;
                    lEndSelectionPositionMs = lMsSize;
                    bInvertSelection = false;
                }

                bCanRead = f1.canRead();
                bCanWrite = f1.canWrite();
                // Encoding codes follow setEncoding(), with .m2a counted as mp3. The test ignores
                // case, and an unknown extension makes the file unreadable.
                if (f1.getName().toLowerCase().endsWith(".mp3"))
                {
                    encoding = 2;
                }
                else if (f1.getName().toLowerCase().endsWith(".m2a"))
                {
                    encoding = 2;
                }
                else if (f1.getName().toLowerCase().endsWith(".ogg"))
                {
                    encoding = 3;
                }
                else if (f1.getName().toLowerCase().endsWith(".wav"))
                {
                    encoding = 1;
                }
                else if (f1.getName().toLowerCase().endsWith(".wma"))
                {
                    encoding = 4;
                }
                else if (f1.getName().toLowerCase().endsWith(".flac"))
                {
                    encoding = 5;
                }
                else if (f1.getName().toLowerCase().endsWith(".opus"))
                {
                    encoding = 6;
                }
                else
                {
                    bCanRead = false;
                }

                /*
                 * Pour etre accepte comme un fichier son, je regarde si la frequence correspond a une des frequences acceptees
                 */
                if ((frequence != 8000) && (frequence != 11025) && (frequence != 12000) && (frequence != 16000) && (frequence != 22050)
                        && (frequence != 24000) && (frequence != 32000) && (frequence != 44100) && (frequence != 48000))
                {
                    /* Dans ce cas, la frequence ne correspond pas*/
                    bCanRead = false;
                }
                // Set even when the extension or frequency marked the file unreadable.
                this.bGetInfo = true;
            }
            else
            {
                /* N'est pas un fichier son lisible*/
                rec.Detach();
            }
        }
    }
    
    @Override
    public boolean equals(Object object)
    {
        // Two entries are equal when their names match, ignoring case. The path is not compared,
        // so same-named files in different folders count as equal.
        return (object != null && object instanceof Arbo) ? sName.equalsIgnoreCase(((Arbo)object).sName) : false;
    }

    @Override
    public int hashCode()
    {
        // Built from the name with case folded, like equals().
        int h = 0;
        if (sName != null)
        {
            for (int i = 0; i < sName.length(); i++)
            {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(sName.charAt(i)));
            }
        }
        return h;
    }
}
