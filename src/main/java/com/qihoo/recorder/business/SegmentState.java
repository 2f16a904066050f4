/*
 * Holds a label and a checked flag that starts out false.
 */
package com.qihoo.recorder.business;

public class SegmentState {
    public String label;
    public boolean checked = false;
}
