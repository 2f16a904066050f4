package com.qihoo.vue.configs;

/**
 * A clip of the edit: an element with its volume, fades and pixelation.
 */
public class QhClip extends QhElement {
    private int volume = 100;
    private boolean easeIn;
    private boolean easeOut;
    /** Fade lengths in frames. */
    private int fadeInTime;
    private int fadeOutTime;
    private long fadeStartTime;
    private long fadeEndTime;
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

    public void setEase(boolean easeIn, int fadeInTime, boolean easeOut, int fadeOutTime) {
        this.easeIn = easeIn;
        this.fadeInTime = fadeInTime;
        this.easeOut = easeOut;
        this.fadeOutTime = fadeOutTime;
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

    public void setFadeRange(long fadeStartTime, long fadeEndTime) {
        this.fadeStartTime = fadeStartTime;
        this.fadeEndTime = fadeEndTime;
    }

    public boolean isPixelation() {
        return pixelation;
    }

    public void setPixelation(boolean pixelation) {
        this.pixelation = pixelation;
    }
}
