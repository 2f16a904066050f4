/*
 * Pairs a segment's current content and editing flag with the BaseSubtitleTextView that draws it
 * and a maxNum limit. The setters store values exactly as given, with no checks between the
 * fields.
 */
package com.media.editor.material.bean;

import com.media.editor.material.view.BaseSubtitleTextView;
import java.io.Serializable;

/**
 * 文字编辑框里的一段文字
 */
public class SubtitleEditBean implements Serializable {
    private String content;
    /**
     * Defaults to 0 when never set, and nothing in this class compares it with the length of
     * content.
     */
    private int maxNum;
    private boolean editing;
    private BaseSubtitleTextView textView;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public BaseSubtitleTextView getTextView() {
        return textView;
    }

    public void setTextView(BaseSubtitleTextView textView) {
        this.textView = textView;
    }
}
