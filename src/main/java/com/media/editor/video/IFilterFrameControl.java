package com.media.editor.video;

/**
 * Receives the frame that FrameFilterControl rendered with the filter at this index.
 */
public interface IFilterFrameControl {

    void onFilterFrame(int index, String filePath);
}
