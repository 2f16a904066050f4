/*
 * Holds one project's export and preview settings, all set and read through plain accessors. One
 * static value, the output folder, is shared by every instance in the process and is fixed by the
 * first instance created. The resolution keeps a second copy that records the first size ever set.
 */
package com.qihoo.qme_glue;

import android.content.Context;

import com.qihoo.qme_glue.view.QhDisplayMode;

import java.io.File;

/**
 * Output and preview settings of one edit: resolution, frame rate, bit rate, play range, output
 * file, display mode and background colour.
 */
public class QhVideoSettings {
    /** Folder that exported and recorded videos go to; set by the first settings object. */
    private static String outputFilePath_pipe = "";

    /**
     * Defaults until setResolution is called: 1280x720, a 25 fps frame rate, and a bit rate of 4 *
     * 1024 * 1024 = 4194304.
     */
    private int resolutionWidth = 1280;
    private int resolutionHeight = 720;
    /** The first resolution set; kept while later calls scale the project. */
    private int resolutionWidthOriginal;
    private int resolutionHeightOriginal;
    private double frameRate = 25;
    private int bitRate = 4 * 1024 * 1024;
    private int playRange_start;
    private int playRange_end;
    private String outputFilePath = "";
    private String projectThumb = "";
    /**
     * An Android #AARRGGBB colour string; the default is opaque black.
     */
    private String bgcolor = "#ff000000";
    private boolean showOriginalRatio;
    private boolean previewSupport_720p;
    private QhDisplayMode displayMode = QhDisplayMode.Fit;

    public QhVideoSettings(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so app-internal
        // storage is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Only the path of the "output" subfolder is built here.
        File out = new File(dir, "output");
        // The first instance sets the shared folder, and later instances leave it as it is.
        if (outputFilePath_pipe.isEmpty()) {
            outputFilePath_pipe = out.getAbsolutePath();
        }
    }

    public static String getOutputFilePath_pipe() {
        return outputFilePath_pipe;
    }

    public void setResolution(int width, int height) {
        resolutionWidth = width;
        resolutionHeight = height;
        // Originals are recorded only while either of them is still 0. Example:
        // setResolution(1280, 720) then setResolution(640, 360) leaves the originals at 1280x720
        // while the current size becomes 640x360.
        if (resolutionWidthOriginal == 0 || resolutionHeightOriginal == 0) {
            resolutionWidthOriginal = width;
            resolutionHeightOriginal = height;
        }
    }

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    public int getResolutionHeight() {
        return resolutionHeight;
    }

    public int getResolutionWidthOriginal() {
        return resolutionWidthOriginal;
    }

    public int getResolutionHeightOriginal() {
        return resolutionHeightOriginal;
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setPlayRange(int start, int end) {
        playRange_start = start;
        playRange_end = end;
    }

    public int getPlayRange_start() {
        return playRange_start;
    }

    public int getPlayRange_end() {
        return playRange_end;
    }

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void setProjectThumb(String projectThumb) {
        this.projectThumb = projectThumb;
    }

    public String getProjectThumb() {
        return projectThumb;
    }

    public void setBgColor(String color, String from) {
        bgcolor = color;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setOriginalResolution(boolean original) {
        showOriginalRatio = original;
    }

    public boolean getShowOriginalRatio() {
        return showOriginalRatio;
    }

    public void setPreviewSupport_720p(boolean support) {
        previewSupport_720p = support;
    }

    public boolean getPreviewSupport_720p() {
        return previewSupport_720p;
    }

    /**
     * Fit is the default mode until this is called.
     */
    public void setDisplayMode(QhDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public QhDisplayMode getDisplayMode() {
        return displayMode;
    }
}
