package com.qihoo.qmev3.deferred;

/**
 * One waveform image that a wave loader hands on through its promise.
 */
public class WaveData {
    public byte[] data;
}
