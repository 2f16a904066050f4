/*
 * Holds one recorded piece: its media path, thumbnail path, own duration and cumulative end time
 * on the combined timeline. The copy constructor and copyFrom both copy all four fields.
 */
package com.qihoo.recorder.business;

public class Segment {
    public String path;
    public long endTime;
    public long duration;
    public String jpgPath;

    public Segment() {
    }

    public Segment(Segment another) {
        this.path = another.path;
        this.endTime = another.endTime;
        this.duration = another.duration;
        this.jpgPath = another.jpgPath;
    }

    public void copyFrom(Segment another) {
        this.path = another.path;
        this.endTime = another.endTime;
        this.duration = another.duration;
        this.jpgPath = another.jpgPath;
    }
}
