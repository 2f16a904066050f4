package com.qihoo.recorder.business;

/**
 * The camera's beauty settings handed to the beauty filters: skin smoothing and whitening
 * (0..1) and an optional makeup LUT picture.
 */
public class BeautyBean {
    public float smooth;
    public float white;
    public String lutPath;

    public BeautyBean() {
    }

    public BeautyBean(float smooth, float white, String lutPath) {
        this.smooth = smooth;
        this.white = white;
        this.lutPath = lutPath;
    }

    public float getSmooth() {
        return smooth;
    }

    public float getWhite() {
        return white;
    }

    public String getLutPath() {
        return lutPath;
    }

    public boolean isEnabled() {
        return smooth > 0 || white > 0 || (lutPath != null && !lutPath.isEmpty());
    }
}
