/*
 * Wraps a native library behind JNI. Building an instance loads the library and runs InitCpp, and
 * after that the external methods can be called. They cover tag reading and writing, FFmpeg cut,
 * crop, convert, concat, merge and time-stretch jobs, streaming encode and decode, file
 * inspection, SoundTouch settings and library version strings. Many getters take no file argument,
 * so they act on native state set up by an earlier initialize or get-info call on the same group.
 * No Kotlin code in this class reads or writes the Long pointer fields.
 */
package dje073.android.audiorecorderlib

import logging.AppLogger

class NativeLibRecForge {
    /**
     * Like the other pointer fields, this starts at 0, and no Kotlin code in this class assigns
     * it.
     */
    private var mPointerLame: Long = 0

    // Ogg Vorbis pointer
    private var mPointerOggVorbis: Long = 0

    // Ffmpeg pointer
    private var mPointerFfmpegEncoder: Long = 0
    private var mPointerFfmpegDecoder: Long = 0
    private var mPointerFfmpegFileInfo: Long = 0
    private var mPointerFfmpegEdit: Long = 0

    // Taglib pointer
    private var mPointerTaglibEditor: Long = 0

    init {
        // If the first load throws UnsatisfiedLinkError, the error is logged and the load is tried
        // once more.
        try {
            AppLogger.info("loadLibrary 'recforge-lib'")
            System.loadLibrary("recforge-lib")
        } catch (e: UnsatisfiedLinkError) {
            AppLogger.info("UnsatisfiedLinkError -> loadLibrary 'recforge-lib' (" + e.message + ")")
            e.printStackTrace()
            // A second failure is not caught, so it leaves init and the constructor fails.
            System.loadLibrary("recforge-lib")
        }
        // Must come after loadLibrary, because calling any external method before the library is
        // loaded throws UnsatisfiedLinkError.
        InitCpp()
    }

    external fun InitCpp()

    // *** Taglib ******************************************************
    external fun TaglibInitialize(filename: String): Int

    /**
     * Counterpart to TaglibInitialize, which opens the file that the argument-free Taglib getters
     * and setters then act on.
     */
    external fun TaglibUnInitialize(): Int

    /**
     * A separate call from the setters. What gets written to the file is decided on the native
     * side.
     */
    external fun TaglibCommit(): Int

    external fun TaglibGetTitle(): String

    external fun TaglibSetTitle(title: String): Int

    external fun TaglibGetArtist(): String

    external fun TaglibSetArtist(artist: String): Int

    external fun TaglibGetAlbum(): String

    external fun TaglibSetAlbum(album: String): Int

    external fun TaglibGetComment(): String

    external fun TaglibSetComment(comment: String): Int

    /**
     * pictureType takes one of the companion constants. The companion also defines All as -1.
     */
    external fun TaglibGetArtworkCount(pictureType: Int): Int

    external fun TaglibAddArtwork(pictureType: Int, filename: String): Int

    external fun TaglibDeleteArtwork(pictureType: Int, index: Int): Int

    external fun TaglibUpdateArtwork(pictureType: Int, index: Int, filename: String): Int

    external fun TaglibGetVersion(): String

    /**
     * Can return null, unlike the other Taglib string getters, so callers must check.
     */
    external fun TaglibGetArtworkDescription(pictureType: Int, index: Int): String?

    external fun TaglibGetArtwork(pictureType: Int, index: Int): ByteArray?

    // *****************************************************************
    // *** FFmpeg ******************************************************
    external fun FfmpegGetVersion(): String

    /**
     * FfmpegCut and FfmpegCrop have the same signature, with a start and end in milliseconds plus
     * the output codec, samplerate, channels and bitrate.
     */
    external fun FfmpegCut(
        inputFile: String?,
        outputFile: String?,
        startMs: Long,
        endMs: Long,
        codec: String?,
        samplerate: Int,
        channels: Int,
        bitrate: Int
    ): Int

    external fun FfmpegCrop(
        inputFile: String?,
        outputFile: String?,
        startMs: Long,
        endMs: Long,
        codec: String?,
        samplerate: Int,
        channels: Int,
        bitrate: Int
    ): Int

    external fun FfmpegConvert(
        inputFile: String?,
        outputFile: String?,
        codec: String?,
        samplerate: Int,
        channels: Int,
        bitrate: Int
    ): Int

    /**
     * Takes an array of input paths, unlike the single-file jobs. FfmpegMerge takes the same
     * parameters.
     */
    external fun FfmpegConcat(
        inputFile: Array<String?>?,
        outputFile: String?,
        codec: String?,
        samplerate: Int,
        channels: Int,
        bitrate: Int
    ): Int

    external fun FfmpegMerge(
        inputFile: Array<String?>?,
        outputFile: String?,
        codec: String?,
        samplerate: Int,
        channels: Int,
        bitrate: Int
    ): Int

    /**
     * Here channels comes before samplerate, which is the reverse of the order
     * FfmpegInitializeEncoder uses, so callers must pass the arguments in this order.
     */
    external fun FfmpegTimeStretch(
        inputFile: String?,
        outputFile: String?,
        speedStretch: Double,
        tempo: Double,
        pitch: Double,
        useQuickSeek: Boolean,
        channels: Int,
        samplerate: Int,
        bitrate: Int
    ): Int

    /**
     * Takes no job argument, so it reports on native state shared by whichever long job is
     * running.
     */
    external fun FfmpegGetPercentDone(): Int

    /**
     * The thread flags are passed as Int rather than Boolean.
     */
    external fun FfmpegSetIsThreadWorking(isThreadWorking: Int)

    external fun FfmpegGetIsThreadWorking(): Int

    external fun FfmpegSetStopThread(stopThread: Int)

    external fun FfmpegGetIsThreadAlive(): Int

    /**
     * Takes the input samplerate and the output samplerate separately. Audio buffers are then
     * passed to FfmpegEncode, and the session ends with FfmpegUnInitializeEncoder.
     */
    external fun FfmpegInitializeEncoder(
        outFile: String?,
        samplerate: Int,
        outSamplerate: Int,
        bitrate: Int,
        channels: Int
    ): Int

    external fun FfmpegUnInitializeEncoder(): Int

    external fun FfmpegEncode(buffer: ByteArray?): Int

    external fun FfmpegInitializeDecoder(inputFile: String?): Int

    external fun FfmpegUnInitializeDecoder(): Int

    /**
     * Returns a non-null ByteArray. The stream is read in chunks of the requested size, and
     * FfmpegDecodeEof is checked between reads.
     */
    external fun FfmpegDecode(size: Int): ByteArray

    external fun FfmpegDecodeEof(): Int

    external fun FfmpegSeekBytes(offset: Long): Int

    /**
     * Returns a Long, unlike FfmpegSeekBytes, which returns an Int.
     */
    external fun FfmpegSeekMs(msOffset: Long): Long

    external fun FfmpegGetTotalMsSize(): Long

    external fun FfmpegGetDecodedMs(): Long

    /**
     * Runs once per file. The argument-free FfmpegFileInfoGet getters below then read the details
     * it gathered.
     */
    external fun FfmpegFileInfoGetFileInfo(inputFile: String?): Int

    external fun FfmpegFileInfoGetFormat(): Int

    external fun FfmpegFileInfoGetSamplerate(): Int

    external fun FfmpegFileInfoGetNbChannels(): Int

    external fun FfmpegFileInfoGetBitrate(): Int

    external fun FfmpegFileInfoGetDuration(): Long

    external fun FfmpegFileInfoGetFileSize(): Long

    /**
     * Can return null, so callers must check.
     */
    external fun FfmpegFileInfoGetAudioCodec(): String?

    external fun FfmpegFileInfoGetNbStreams(): Int

    /**
     * Each SoundTouch value (tempo, pitch, rate and speech) has a getter paired with a setter.
     */
    external fun FfmpegGetSoundTouchTempo(): Double

    external fun FfmpegSetSoundTouchTempo(value: Double)

    external fun FfmpegGetSoundTouchPitch(): Double

    external fun FfmpegSetSoundTouchPitch(value: Double)

    external fun FfmpegGetSoundTouchRate(): Double

    external fun FfmpegSetSoundTouchRate(value: Double)

    external fun FfmpegGetSoundTouchSpeech(): Boolean

    external fun FfmpegSetSoundTouchSpeech(value: Boolean)

    /**
     * Takes no arguments and returns nothing.
     */
    external fun Detach()
    // *****************************************************************
    // *****************************************************************

    companion object {
        // Picture type 0
        val Other = 0

        // Picture type 1
        val FileIcon = 1

        // Picture type 2
        val OtherFileIcon = 2

        // Picture type 3
        val FrontCover = 3

        // Picture type 4
        val BackCover = 4

        // Picture type 5
        val LeafletPage = 5

        // Picture type 6
        val Media = 6

        // Picture type 7
        val LeadArtist = 7

        // Picture type 8
        val Artist = 8

        // Picture type 9
        val Conductor = 9

        // Picture type 10
        val Band = 10

        // Picture type 11
        val Composer = 11

        // Picture type 12
        val Lyricist = 12

        // Picture type 13
        val RecordingLocation = 13

        // Picture type 14
        val DuringRecording = 14

        // Picture type 15
        val DuringPerformance = 15

        // Picture type 16
        val MovieScreenCapture = 16

        // Picture type 17
        val ColouredFish = 17

        // Picture type 18
        val Illustration = 18

        // Picture type 19
        val BandLogo = 19

        // Picture type 20
        val PublisherLogo = 20

        // All pictures
        val All = -1
    }
    // *****************************************************************

    // *****************************************************************
    // ***** Info ******************************************************
    external fun LameGetVersion(): String

    /**
     * Like the other version getters, this returns a String straight from the native library, with
     * no caching on the Kotlin side.
     */
    external fun VorbisGetVersion(): String

    external fun OggGetVersion(): String

    external fun SpeexGetVersion(): String

    external fun WavpackGetVersion(): String

    external fun OpusGetVersion(): String

    external fun LibiConvGetVersion(): String

    external fun AmrGetVersion(): String

    external fun SoundTouchGetVersion(): String

    /**
     * Kotlin adds no error handling around these calls, so a missing native symbol throws
     * UnsatisfiedLinkError when the method is first called.
     */
    external fun AacGetVersion(): String
    // *****************************************************************
    // *****************************************************************
}
