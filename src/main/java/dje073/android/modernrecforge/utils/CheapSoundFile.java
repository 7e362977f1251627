/*
 * Builds and keeps a companion file that holds one peak-gain byte per audio frame and channel,
 * plus serialized lyrics, for a sound source. A real source must already exist; when its companion
 * is new, ComputeCreate decodes the audio on a background thread. A virtual source starts empty
 * and grows as AddAudioVirtual is fed raw bytes, two per sample. Open must run before any gain is
 * written, because it maps the companion from byte 12 onward and loads the lyrics. Gains go
 * through writeMappedByteBufferSize into that mapping; in virtual mode they also go into a
 * circular array that getFrameGains reads first. Destroy stops the thread, saves edited lyrics,
 * writes the signal-size header and closes the file.
 */
package dje073.android.modernrecforge.utils;

import android.util.Log;

import com.github.belvatec.lrcparser.LrcParserExtended;
import com.github.belvatec.lrcparser.LyricExtended;
import com.github.belvatec.lrcparser.parser.Sentence;

import dje073.android.audiorecorderlib.NativeLibRecForge;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.BufferOverflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class CheapSoundFile {
    /**
     * Written as the first int of the companion file; Open deletes and recreates any companion
     * whose stored version differs.
     */
    static final int FILE_FORMAT_VERSION = 1;

    private int iFormat_;
    /**
     * True when Open found no companion file and created it. In that case gains are produced and
     * written, Destroy rewrites the signal-size header, and stopping a running decode deletes the
     * file.
     */
    public boolean bCreateRfFile_;
    /**
     * Set by every lyric change and when default lyrics are built; Destroy saves lyrics only when
     * it is set.
     */
    private boolean bLyricsUpdated_;
    /**
     * Count of frames processed so far; the decoding thread raises it per chunk and sets it to
     * iNumFrames_ when it finishes.
     */
    private int iFrameIndex_;

    private File file_;//file to be read
    private int iFreq_;
    private int iConfig_;
    private long iFileSize_;
    private long iDataSize_;
    private int iSamplesPerFrame_;
    private int iFrameBytes_;
    private int iNumFrames_;

    private int fileformatVersion_;
    /**
     * Number of gain bytes stored after the 12-byte header; it is also the offset, past that
     * header, of the 8-byte lyrics length.
     */
    private long fileSignalSize_=0;
    private long fileLyricsSize_=0;
    private LyricExtended mLyrics_;
    /**
     * Capacity in bytes, so the ring holds 1500 mono frames or 750 stereo frames of gains.
     */
    private int iCircularArrayFrameGainsSize_ =1500;
    private byte iCircularArrayFrameGains_[];
    /**
     * Next write slot. It moves by the channel count, so in stereo it stays even and slot plus one
     * never passes 1499.
     */
    private int iCircularArrayFrameGainsIndex_;
    /**
     * Frame number of the most recently stored entry; getFrameGains uses it to work out which
     * frames the ring still covers.
     */
    private int iCircularArrayFrameGainsIndexNumFrame_;
    private byte bFrame[];
    /**
     * Bytes left over from earlier AddAudioVirtual calls that did not yet fill a whole frame.
     */
    private byte bTmp[];
    private boolean bVirtual;
    private String rfFileName_;
    private FileChannel fileChannel_;//file mapped to memory
    /**
     * Length in bytes of the current mapping, which starts at file offset 12; it grows in steps of
     * mapSizeInc_.
     */
    private long fileSignalmapSize_;
    private RandomAccessFile rafOut_;
    private static final long mapSizeInc_=2048;
    private MappedByteBuffer mappedByteBuffer_;

    //State of the thread working on the file
    private volatile int mState=-1;
    /**
     * mState is volatile because the decoding thread and the callers of setState and Destroy all
     * read and write it.
     */
    public static final int STATE_RUNNING=1;
    public static final int STATE_STOP=2;
    public static final int STATE_DONE=0;
    public static final int STATE_INIT=-1;

    /**
     * Leaves every field at its default; nothing is opened.
     */
    protected CheapSoundFile() {
    }

    public CheapSoundFile(String strFileName, String rfStrFileName,int iFreq, int iConfig, int iFormat, long lDuree, boolean bVirtual) throws FileNotFoundException, IOException, IllegalStateException {
        // A virtual source needs no existing file: its sizes start at zero and grow as audio is
        // added.
        if (bVirtual)
        {
            file_ = new File(strFileName);
            rfFileName_=rfStrFileName;
            setVirtual(bVirtual);
            OpenVirtual(iFreq, iConfig, iFormat);
            Open();
        }
        else
        {
            file_ = new File(strFileName);
            // A real source must exist, since its length is read and its audio is decoded.
            if (!file_.exists())
            {
                throw new FileNotFoundException(strFileName);
            }
            rfFileName_=rfStrFileName;
            setVirtual(bVirtual);
            // Open runs before the format fields are set. It decides bCreateRfFile_, which picks
            // the branch below.
            Open();
            iFreq_ = iFreq;
            iConfig_ = iConfig;
            iFormat_ = iFormat;
            iFileSize_ = file_.length();
            // Expected decoded byte count: bytes per sample (2 for format 2, else 1) times
            // channels times duration in milliseconds times samples per millisecond. Example:
            // format 2, stereo, 1000 ms at 44100 Hz gives 2*2*1000*44.1 = 176400.
            iDataSize_ = (long) (((iFormat_ == 2) ? 2 : 1) * getChannels() * lDuree * (iFreq_ / 1000.0f));
            // One frame covers a hundredth of a second, rounded up to an even sample count; 44100
            // Hz gives 441, which is raised to 442.
            iSamplesPerFrame_ = iFreq_ / 100;
            if ((iSamplesPerFrame_) % 2 != 0) {
                iSamplesPerFrame_++;
            }
            // The frame size counts two bytes per sample, so 442 samples in stereo make 1768
            // bytes.
            iFrameBytes_ = iSamplesPerFrame_ * 2 * getChannels();
            // Rounded-up division: 176400 bytes in 1768-byte frames gives 100 frames. A zero frame
            // size yields zero frames instead of dividing by zero.
            iNumFrames_ = (iFrameBytes_ == 0) ? 0 : (int) ((iDataSize_ + iFrameBytes_ - 1) / iFrameBytes_);
            // A new companion has no gains yet, so they are decoded in the background; an existing
            // one already holds them.
            if (bCreateRfFile_)
            {
                ComputeCreate();
            }
            else
            {
                Compute();
            }
        }

        printInfos();
    }

    public void setState(int state){
        // Stopping a decode that is still creating the companion deletes the partly written file,
        // so a later Open starts over.
        if (mState==STATE_RUNNING&&state==STATE_STOP)
        {
            if (bCreateRfFile_)
            {
                File file=new File(rfFileName_);
                file.delete();
            }
        }
        mState=state;
    }

    public int getState(){
        return mState;
    }

    public String getFilePath(){return rfFileName_;}

    public void printInfos(){}

    /**
     * Sets up a virtual source with no audio yet. It allocates one frame buffer, an empty
     * carry-over buffer and the gain ring; the constructor calls it before Open.
     */
    public void OpenVirtual(int iFreq, int iConfig, int iFormat) {
        iFreq_ = iFreq;
        iConfig_ = iConfig;
        iFormat_ = iFormat;
        iFileSize_ = 0;
        iDataSize_ = 0;
        iSamplesPerFrame_ = iFreq_ / 100;
        if ((iSamplesPerFrame_) % 2 != 0) {
            iSamplesPerFrame_++;
        }
        iFrameBytes_ = iSamplesPerFrame_ * 2 * getChannels();
        iNumFrames_ = 0;
        iFrameIndex_=0;
        bFrame=new byte[iFrameBytes_];
        bTmp = new byte[0];
        iCircularArrayFrameGains_=new byte[iCircularArrayFrameGainsSize_];
        iCircularArrayFrameGainsIndex_=0;
        iCircularArrayFrameGainsIndexNumFrame_=0;
    }

    /**
     * Persists the signal size and the lyrics, so it must run once when the object is no longer
     * needed.
     */
    public void Destroy() {
        //Stop the thread
        if (getState()== 1){
            setState(CheapSoundFile.STATE_STOP);
            //Wait end of thread
            while (getState()!=CheapSoundFile.STATE_DONE){
                try{
                    Thread.sleep(5);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        //Destroy variables
        iCircularArrayFrameGains_=null;
        bTmp=null;
        if (mLyrics_!=null) {
            // Lyrics are written after the gain bytes, at the in-memory fileSignalSize_, before
            // the header below is updated.
            if (bLyricsUpdated_)
                lyricsSave();
            mLyrics_.getSentences().clear();
            mLyrics_ = null;
        }
        bLyricsUpdated_=false;
        try {
            if (rafOut_!=null&&bCreateRfFile_){
                // Offset 4 follows the 4-byte version int and holds the signal size as a long.
                rafOut_.seek(4);
                rafOut_.writeLong(fileSignalSize_);
                Log.e("lyrics","DESTROY (signal="+fileSignalSize_+", lyric="+fileLyricsSize_+")");
            }
            // Flushes the gain bytes written through the mapping to the file before the channel is
            // closed.
            mappedByteBuffer_.force();
            mappedByteBuffer_.clear();
            fileChannel_.close();
            if (rafOut_!=null) {
                rafOut_.close();
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Splits raw audio of any length into whole frames and carries leftovers in bTmp across calls.
     * It does nothing for a real source, where bTmp stays null. Example with 1768-byte frames, an
     * empty bTmp and a 4000-byte buffer: two frames are processed and 464 bytes become the new
     * bTmp.
     */
    public void AddAudioVirtual(byte buffer[]) {
        if ((buffer==null)||(bTmp==null))
            return;
        int iTmpBufferDone=0;
        int iBufferDone=0;
        // The comparison is strict: when exactly one frame's worth remains, it stays pending until
        // more audio arrives.
        while (bTmp.length - iTmpBufferDone + buffer.length - iBufferDone > iFrameBytes_)
        {
            int iFrameBufferDone=0;
            // Pending bytes are used first so that audio order is kept.
            if (iTmpBufferDone < bTmp.length) {
                int limit = Math.min(bFrame.length, bTmp.length - iTmpBufferDone);
                for (int i = 0; i < limit; i++)
                    bFrame[i + 0] = bTmp[iTmpBufferDone + i];
                iFrameBufferDone += limit;
                iTmpBufferDone += limit;
            }
            if (iFrameBufferDone==bFrame.length) {
                //bFrame full
                ComputeOneFrameVirtual(bFrame);
            }
            else {
                if (iBufferDone < buffer.length) {
                    int limit = Math.min(bFrame.length - iFrameBufferDone, (buffer.length));
                    for (int i = 0; i < limit; i++)
                        bFrame[iFrameBufferDone + i] = buffer[iBufferDone + i];
                    iFrameBufferDone += limit;
                    iBufferDone += limit;
                }
                if (iFrameBufferDone == bFrame.length) {
                    //bFrame full
                    ComputeOneFrameVirtual(bFrame);
                }
            }
        }
        int nbTmpRemaining = bTmp.length - iTmpBufferDone;
        int nbRemaining = buffer.length - iBufferDone;
        // bTmp is rebuilt only when bytes were taken from it or new bytes are left over; otherwise
        // it is already correct.
        if (nbRemaining > 0 || iTmpBufferDone > 0) {
            byte[] bNewTmp = new byte[nbTmpRemaining + nbRemaining];
            for (int i = 0; i < nbTmpRemaining; i++)
                bNewTmp[i] = bTmp[iTmpBufferDone + i];
            for (int i = 0; i < nbRemaining; i++)
                bNewTmp[nbTmpRemaining + i] = buffer[iBufferDone + i];
            bTmp = bNewTmp;
        }
    }

    /**
     * Records one frame of raw audio. It grows the data size, computes the peak gain of each
     * channel and stores it in the ring and, while the companion is being created, in the mapping.
     */
    public void ComputeOneFrameVirtual(byte bFrame[])
    {
        iDataSize_+=bFrame.length;
        iFileSize_=iDataSize_;
        byte gain0 = 0;
        byte gain1 = 0;
        int bufferSize = bFrame.length;
        // Reads the byte at offset 1 of every block of channels*4 bytes, and in stereo also the
        // byte two further on. The largest absolute value seen becomes that channel's gain. The i
        // + 2 bound keeps the stereo read inside the frame.
        for (int i = 1; i + 2 < bufferSize; i += getChannels() * 4) {
            byte gain = bFrame[i];
            if (gain < 0) {
                gain *= -1;//absolute value
            }
            if (gain > gain0) {
                gain0 = gain;      //Update 1st gain
            }
            if (getChannels() == 2) {
                gain = bFrame[i + 2];
                if (gain < 0) {
                    gain *= -1;//absolute value
                }
                if (gain > gain1) {
                    gain1 = gain;      //Update 2nd gain
                }
            }
        }
        // Locked because getFrameGains reads the ring and the frame number together from another
        // thread.
        synchronized (iCircularArrayFrameGains_) {
            iCircularArrayFrameGains_[(iCircularArrayFrameGainsIndex_ % iCircularArrayFrameGainsSize_)]=gain0;
            if (getChannels()==2) {
                iCircularArrayFrameGains_[(iCircularArrayFrameGainsIndex_ % iCircularArrayFrameGainsSize_) + 1] = gain1;
            }
            iCircularArrayFrameGainsIndex_=(iCircularArrayFrameGainsIndex_+getChannels()) % iCircularArrayFrameGainsSize_;
            // iNumFrames_ is read before the increment below, so this is the zero-based number of
            // the frame just stored.
            iCircularArrayFrameGainsIndexNumFrame_=iNumFrames_;
        }
        if (bCreateRfFile_)
        {
            writeMappedByteBufferSize(gain0);
            if (getChannels() == 2) {
                writeMappedByteBufferSize(gain1);
            }
        }
        iFrameIndex_++;
        iNumFrames_++;
    }

    public boolean isVirtual() {
        return bVirtual;
    }

    public void setVirtual(boolean bVirtual)
    {
        this.bVirtual=bVirtual;
    }

    /**
     * Returns gains for frames beginIndex up to but not including endIndex, with channel values
     * interleaved; an inverted range gives an empty array. Recent frames come from the ring when
     * the whole range is still there. Otherwise bytes are read from the mapping, with zeros from
     * the first position past its limit.
     */
    public int[] getFrameGains(int beginIndex, int endIndex) {
        int iArray[];
        if (beginIndex > endIndex)
        {
            iArray=new int[0];
        }
        else
        {
            iArray=new int[(endIndex - beginIndex) * getChannels()];
            if (iCircularArrayFrameGains_ != null) {
                synchronized (iCircularArrayFrameGains_) {
                    //Range of frames still held in iCircularArrayFrameGains_
                    int iCircBeginIndex = Math.max(0, iCircularArrayFrameGainsIndexNumFrame_ - iCircularArrayFrameGainsSize_ / getChannels() + 1);
                    int iCircEndIndex = Math.min(iNumFrames_, iCircularArrayFrameGainsIndexNumFrame_ + 1);
                    if (beginIndex >= iCircBeginIndex && endIndex <= iCircEndIndex + 1) {
                        //Use iCircularArrayFrameGains_
                        for (int i = 0; i < (endIndex - beginIndex) * getChannels(); i++) {
                            // Frame f, channel c sits at f*channels mod 1500 plus c, matching how
                            // ComputeOneFrameVirtual wrote it.
                            iArray[i] = iCircularArrayFrameGains_[(i / getChannels() + beginIndex) * getChannels() % iCircularArrayFrameGainsSize_ + i % getChannels()];
                        }
                        return iArray;
                    }
                }
            }
            //Use mappedByteBuffer_
            boolean bOut=false;
            for (int i=0; i<(endIndex-beginIndex)*getChannels(); i++) {
                if (!bOut) {
                    try {
                        // The mapping holds gains back to back, one byte per channel per frame,
                        // starting at frame 0.
                        iArray[i] = mappedByteBuffer_.get(beginIndex * 1 * getChannels() + i);
                    } catch (IndexOutOfBoundsException e) {
                        iArray[i] = 0;
                        // Once one index is out of range all later ones are too, so the rest are
                        // filled with zero without trying.
                        bOut = true;
                    }
                }
                else
                {
                    iArray[i] = 0;
                }
            }
        }
        return iArray;
    }

    /**
     * Used when the companion already exists: its gains are on disk, so processing is reported as
     * complete at once.
     */
    public void Compute(){
        iFrameIndex_=iNumFrames_;
        mState=STATE_DONE;
    }

    public int getFrameIndex(){
        return iFrameIndex_;
    }

    public int getNumFrames(){
        return iNumFrames_;
    }

    public void setNumFrames(int iNumFrames){
        iNumFrames_=iNumFrames;
    }

    public int getSamplesPerFrame(){
        return iSamplesPerFrame_;
    }

    public long getFileSizeBytes(){
        return iFileSize_;
    }

    public int getAvgBitrateKbps(){
        return 0;
    }

    public int getSampleRate(){
        return iFreq_;
    }

    /**
     * The config value is used directly as the channel count; the gain code handles 1 and 2.
     */
    public int getChannels(){
        return iConfig_;
    }

    /**
     * Opens or creates the companion file and maps its gain area. Layout: int version at 0, long
     * signal size at 4, gain bytes from 12, then a long lyrics length and the serialized lyrics.
     */
    public void Open(){
        //Open it by java.io
        bCreateRfFile_=!new File(rfFileName_).exists();
        try {
            rafOut_=new RandomAccessFile(rfFileName_, "rw");
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("CheapSoundFile output problem (Open) - " + e.getMessage() +" - " +rfFileName_, e);
        }
        //Open it by java.nio
        try
        {
            fileChannel_=rafOut_.getChannel();
            if (bCreateRfFile_){
                fileSignalSize_=0;
                rafOut_.seek(0);
                rafOut_.writeInt(FILE_FORMAT_VERSION);
                rafOut_.writeLong(fileSignalSize_);
                // A new file gets a 2048-byte mapping to write into; FileChannel.map in read-write
                // mode extends the file to cover it.
                fileSignalmapSize_=mapSizeInc_;//Initial mapped buffer size
            }
            else
            {
                rafOut_.seek(0);
                fileformatVersion_=rafOut_.readInt();
                // A version mismatch discards the old companion: it is closed and deleted, and the
                // recursive Open then takes the create branch.
                if (fileformatVersion_!=FILE_FORMAT_VERSION)
                {
                    try {
                        fileChannel_.close();
                        if (rafOut_!=null)
                            rafOut_.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                    File f=new File(rfFileName_);
                    f.delete();
                    Open();
                    return;
                }
                fileSignalSize_=rafOut_.readLong();
                // An existing file is mapped exactly over its stored gain bytes.
                fileSignalmapSize_=fileSignalSize_;
            }
            mappedByteBuffer_=fileChannel_.map(FileChannel.MapMode.READ_WRITE, 12, fileSignalmapSize_);
            mappedByteBuffer_.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("mappedByteBuffer_ problem (Open) - " + e.getMessage() +" - " +rfFileName_, e);
        }
        // Any lyrics from a previous open are dropped before this file's lyrics are loaded.
        if (mLyrics_ !=null) {
            mLyrics_.getSentences().clear();
            mLyrics_ = null;
        }
        bLyricsUpdated_ = false;
        if (mLyrics_ ==null) {
            lyricsLoad();
        }
    }

    /**
     * Decodes the real source on a new thread in frame-sized chunks and writes the gain of each
     * chunk to the mapping. It stops at iDataSize_ bytes, at decoder end of file or when the state
     * is set to STOP. Progress can be read through getState and getFrameIndex.
     */
    public void ComputeCreate(){
        (new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[iFrameBytes_];
                int numBytesRead;
                int numBytesToRead = buffer.length;
                int totalNumBytesRead = 0;
                long numBytes=iDataSize_;
                iFrameIndex_=0;
                NativeLibRecForge nativeLibRecForge=new NativeLibRecForge();
                // A source the decoder cannot open ends the thread at once, with nothing decoded.
                if (nativeLibRecForge.FfmpegInitializeDecoder(file_.getAbsolutePath())<0) {
                    Log.e("lyrics", "CheapSoundFile decoder initialization problem (ComputeCreate open)");
                    nativeLibRecForge.Detach();
                    mState=STATE_DONE;
                    return;
                }
                mState=STATE_RUNNING;
                while (totalNumBytesRead < numBytes && mState==STATE_RUNNING && nativeLibRecForge.FfmpegDecodeEof()!=1) {
                    // The last chunk is shortened so that no more than iDataSize_ bytes are
                    // requested.
                    if (totalNumBytesRead+numBytesToRead>numBytes)
                    {
                        numBytesToRead=(int)(numBytes-totalNumBytesRead);
                    }
                    buffer=nativeLibRecForge.FfmpegDecode(numBytesToRead);
                    // The decoder may return fewer bytes than asked for; the total advances by
                    // what actually came back.
                    numBytesRead=buffer.length;

                    byte gain0 = 0;
                    byte gain1 = 0;
                    int bufferSize = numBytesRead;
                    // Same peak sampling as ComputeOneFrameVirtual, applied to the bytes actually
                    // decoded.
                    for (int i = 1; i + 2 < bufferSize; i += getChannels() * 4) {
                        byte gain = buffer[i];
                        if (gain < 0) {
                            gain *= -1;//absolute value
                        }
                        if (gain > gain0) {
                            gain0 = gain;      //Update 1st gain
                        }
                        if (getChannels() == 2) {
                            gain = buffer[i + 2];
                            if (gain < 0) {
                                gain *= -1;//absolute value
                            }
                            if (gain > gain1) {
                                gain1 = gain;      //Update 2nd gain
                            }
                        }
                    }
                    writeMappedByteBufferSize(gain0);
                    if (getChannels() == 2) {
                        writeMappedByteBufferSize(gain1);
                    }
                    iFrameIndex_++;
                    totalNumBytesRead += numBytesRead;
                }
                // Reported as complete even when the decode was stopped early or cut short by end
                // of file.
                iFrameIndex_=iNumFrames_;
                nativeLibRecForge.FfmpegUnInitializeDecoder();
                nativeLibRecForge.Detach();
                Close();
                mState=STATE_DONE;
            }
        }).start();
    }

    /**
     * Appends one gain byte at the mapping position and counts it in fileSignalSize_. On overflow
     * the mapping grows by 2048 bytes and the write is retried.
     */
    private void writeMappedByteBufferSize(byte b)
    {
        try
        {
            mappedByteBuffer_.put(b);
            fileSignalSize_++;

        } catch (BufferOverflowException e){
            updateMappedByteBufferSize();
            writeMappedByteBufferSize(b);
        }
    }

    private void updateMappedByteBufferSize()
    {
        // A new mapping starts at position 0, so the old position is restored to continue right
        // after the last written byte.
        int iSavedPos=mappedByteBuffer_.position();
        fileSignalmapSize_+=mapSizeInc_;
        try {
            mappedByteBuffer_=fileChannel_.map(FileChannel.MapMode.READ_WRITE, 12, fileSignalmapSize_);
            mappedByteBuffer_.position(iSavedPos);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("mappedByteBuffer_ problem (Open) - " + e.getMessage() +" - " +rfFileName_, e);
        }
    }

    public void Close(){
    }

    /**
     * Reads the serialized lyrics from an existing companion. When there are none, reading fails
     * or the byte count is short, default tag-only lyrics are built and flagged as updated so that
     * Destroy saves them.
     */
    public void lyricsLoad() {

        if (!bCreateRfFile_)
        {
            try {
                //First get lyrics size number
                rafOut_.seek(4);
                fileSignalSize_=rafOut_.readLong();
                // The lyrics length follows the gain bytes, at 12 header bytes plus the signal
                // size.
                rafOut_.seek(12+fileSignalSize_);
                fileLyricsSize_=rafOut_.readLong();
                Log.e("lyrics","LOAD (signal="+fileSignalSize_+", lyric="+fileLyricsSize_+")");
                //Then get lyrics
                byte[] buff=new byte[(int)fileLyricsSize_];
                rafOut_.seek(12+fileSignalSize_+8);
                if (rafOut_.read(buff) == fileLyricsSize_) {
                    ByteArrayInputStream b = new ByteArrayInputStream(buff);
                    // Deserialization is limited to classes that isLyricsClassName accepts; any
                    // other class aborts loading with InvalidClassException, which is caught
                    // below.
                    ObjectInputStream o = new ObjectInputStream(b) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            if (!isLyricsClassName(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "Unexpected class in lyrics data");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    mLyrics_ = (LyricExtended) o.readObject();
                    mLyrics_.sort();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLyrics_ =null;
            }
        }
        if (mLyrics_ ==null) {
            if (bCreateRfFile_)
                fileSignalSize_=0;
            fileLyricsSize_=0;
            bLyricsUpdated_ =true;
            try {
                String sTags="[ar:artist]\n[ti:title]\n[la:uk]\n[by:toto]\n";
                mLyrics_ = LrcParserExtended.create(new BufferedReader(new StringReader(sTags)));
            } catch (Exception e) {
                e.printStackTrace();
                mLyrics_ =null;
            }
        }
    }

    /**
     * Accepts the lyrics library's package, java.lang and java.util once array markers are
     * stripped. Example: "[Ljava.lang.String;" becomes java.lang.String, and "[B" reduces to one
     * letter, so it counts as a primitive array.
     */
    private static boolean isLyricsClassName(String name) {
        String n = name;
        if (n.startsWith("[")) {
            while (n.startsWith("[")) {
                n = n.substring(1);
            }
            if (n.length() == 1) {
                return true;//primitive array
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        String lyricsClass = LyricExtended.class.getName();
        String lyricsPackage = lyricsClass.substring(0, lyricsClass.lastIndexOf('.') + 1);
        return n.startsWith(lyricsPackage) || n.startsWith("java.lang.") || n.startsWith("java.util.");
    }

    /**
     * Serializes the sorted lyrics and writes their length, then their bytes, right after the gain
     * bytes. It then truncates the file so nothing stale remains past them.
     */
    public void lyricsSave() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(b);
            mLyrics_.sort();
            o.writeObject(mLyrics_);
            fileLyricsSize_=b.toByteArray().length;
            Log.e("lyrics","SAVE (signal="+fileSignalSize_+", lyric="+fileLyricsSize_+")");
            //Write lyrics size
            rafOut_.seek(fileSignalSize_+12);
            rafOut_.writeLong(fileLyricsSize_);
            //Write lyrics
            rafOut_.write(b.toByteArray());
            rafOut_.setLength(fileSignalSize_+12+8+fileLyricsSize_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each change marks the lyrics as updated so that Destroy saves them; with no lyrics loaded it
     * does nothing.
     */
    public void lyricsAdd(Sentence s) {
        if (mLyrics_!=null) {
            mLyrics_.getSentences().add(s);
            bLyricsUpdated_=true;
        }
    }

    public void lyricsRemove(Sentence s) {
        if (mLyrics_!=null) {
            mLyrics_.getSentences().remove(s);
            bLyricsUpdated_=true;
        }
    }

    /**
     * The sentence is found with indexOf, so matching follows Sentence equality; a sentence that
     * is not found leaves the lyrics unchanged.
     */
    public void lyricsEdit(Sentence s, String content, long fromTime, double percentY, boolean isMovable, int txtColor, int txtBgColor) {
        if (mLyrics_!=null) {
            int idx=mLyrics_.getSentences().indexOf(s);
            if (idx!=-1) {
                mLyrics_.getSentences().get(idx).setContent(content);
                mLyrics_.getSentences().get(idx).setFromTime(fromTime);
                mLyrics_.getSentences().get(idx).setPercentY(percentY);
                mLyrics_.getSentences().get(idx).setMovable(isMovable);
                mLyrics_.getSentences().get(idx).setTxtColor(txtColor);
                mLyrics_.getSentences().get(idx).setTxtBgColor(txtBgColor);
                bLyricsUpdated_=true;
            }
        }
    }

    public void lyricsMove(Sentence s, long fromTime, double percentY) {
        if (mLyrics_!=null) {
            int idx=mLyrics_.getSentences().indexOf(s);
            if (idx!=-1) {
                mLyrics_.getSentences().get(idx).setFromTime(fromTime);
                mLyrics_.getSentences().get(idx).setPercentY(percentY);
                bLyricsUpdated_=true;
            }
        }
    }

    /**
     * Sorts first, then returns the sentences in the time range; with no lyrics it returns an
     * empty list.
     */
    public List<Sentence> lyricsGet(long timeBeginInMs, long timeEndInMs) {
        List<Sentence> list;
        if (mLyrics_!=null) {
            mLyrics_.sort();
            list=mLyrics_.findAllSentences(timeBeginInMs, timeEndInMs);
        }
        else {
            list=new ArrayList<Sentence>();
        }
        return list;
    }

    /**
     * With no lyrics, a new empty Sentence is returned instead.
     */
    public Sentence lyricGet(Sentence s) {
        Sentence sentence;
        if (mLyrics_!=null) {
            sentence=mLyrics_.findSentence(s);
        }
        else {
            sentence=new Sentence();
        }
        return sentence;
    }

    /**
     * Calls the lyrics directly, so they must be loaded. lyricsLoad leaves them set unless
     * building the defaults also fails.
     */
    public Sentence findNextSentence(long time) {
        return mLyrics_.findNextSentence(time);
    }

    public Sentence findPreviousSentence(long time)
    {
        return mLyrics_.findPreviousSentence(time);
    }
}
