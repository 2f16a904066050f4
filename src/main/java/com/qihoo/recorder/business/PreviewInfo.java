/*
 * Plain data holder for a preview bitmap path, start and end times, yRatio and preview size, whose
 * toString prints all six public fields.
 */
package com.qihoo.recorder.business;

public class PreviewInfo {

    public String bmpPath;
    public long startTimeMs;
    public long endTimeMs;
    public int yRatio;
    public int previewWidth;
    public int previewHeight;

    @Override
    public String toString() {
        return String.format("yRatio=%d previewWidth=%d previewHeigh=%d bmpPath=%s startTimeMs=%d endTimeMs=%d",
                yRatio, previewWidth, previewHeight, bmpPath, startTimeMs, endTimeMs);
    }
}
