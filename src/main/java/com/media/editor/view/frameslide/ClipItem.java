package com.media.editor.view.frameslide;

import android.graphics.Bitmap;

/**
 * One thumbnail cell of a clip on the timeline: which clip (segmentIndex) and which cell of it
 * (frameIndex), where it is drawn (offset, width in px), the timeline time it starts at, and the
 * source file and time (sourceStart, ms) its picture is taken from, covering duration ms.
 */
public class ClipItem {
    public int segmentIndex;
    public int frameIndex;
    public int offset;
    public int width;
    public long startTime;
    public long duration;
    public String filePath;
    public long sourceStart;
    public Bitmap thumbnail;
    public boolean locked;
}
