package dje073.android.modernrecforge.service;

// audio data with its level in dB
class AudioBuffer {
    byte[] buffer;
    float dB;

    /**
     * Keeps the caller's array, not a copy, so later writes to it show here.
     */
    AudioBuffer(byte[] b, float f) {
        buffer = b;
        dB = f;
    }
}
