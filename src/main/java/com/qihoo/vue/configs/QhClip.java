/*
 * Holds per-clip sound and look settings in private fields behind getters. Only volume and
 * pixelation have setters in this class; the ease and fade values are read-only here.
 */
package com.qihoo.vue.configs;

/**
 * A clip of the edit: an element with its volume, fades and pixelation.
 */
public class QhClip extends QhElement {
    /**
     * Starts at 100; setVolume stores any int without a range check.
     */
    private int volume = 100;
    private boolean easeIn;
    private boolean easeOut;
    /** Fade lengths in frames. */
    private int fadeInTime;
    private int fadeOutTime;
    private long fadeStartTime;
    private long fadeEndTime;
    /**
     * Off by default; isPixelation and setPixelation read and write this field directly.
     */
    private boolean pixelation;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean getEaseIn() {
        return easeIn;
    }

    public boolean getEaseOut() {
        return easeOut;
    }

    public int getFadeInTime() {
        return fadeInTime;
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }

    public long getFadeStartTime() {
        return fadeStartTime;
    }

    public long getFadeEndTime() {
        return fadeEndTime;
    }

    public boolean isPixelation() {
        return pixelation;
    }

    public void setPixelation(boolean pixelation) {
        this.pixelation = pixelation;
    }
}
