package com.media.editor.xunfei.lrc;

/**
 * One line of text shown in an LrcView.
 */
public class LrcLine {
    private final String text;

    public LrcLine(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
