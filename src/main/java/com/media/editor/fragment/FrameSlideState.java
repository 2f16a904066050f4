/*
 * Mutable holder of a frame-slide selection: the target clip, the from, to and current indexes and
 * a timestamp, all -1 until set, plus clip items kept sorted by integer key in a TreeMap.
 */
package com.media.editor.fragment;

import com.media.editor.view.frameslide.ClipItem;

import java.util.TreeMap;

public class FrameSlideState {
    public FrameSlideState () {
        this.fromIndex = -1;
        this.toIndex = -1;
        this.currentIndex = -1;
        this.timestamp = -1L;
        this.frameViews = new TreeMap();
    }

    public ClipInfo target;
    public int fromIndex;
    public int toIndex;
    public int currentIndex;
    public long timestamp;
    public TreeMap<Integer, ClipItem> frameViews;
}
