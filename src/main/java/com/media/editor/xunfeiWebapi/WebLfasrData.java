package com.media.editor.xunfeiWebapi;

/**
 * One recognised line of speech: its text and its start and end (ms) from the start of the
 * transcribed audio, plus the subtitle sticker and line number it was turned into.
 */
public class WebLfasrData {
    public String strText;
    public long lStart;
    public long lEnd;
    /** The start on the timeline (ms). */
    public long lStartTInAxis;
    public int stickerId;
    public int lineNum;
}
