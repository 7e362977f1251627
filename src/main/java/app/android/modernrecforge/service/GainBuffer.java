/*
 * Holds a byte array and a float gain together as one Serializable value.
 */
package app.android.modernrecforge.service;

import java.io.Serializable;

class GainBuffer implements Serializable {
    final byte[] data;
    final float gain;
    GainBuffer(byte[] data,float gain){
        this.data=data;this.gain=gain;
    }
}
