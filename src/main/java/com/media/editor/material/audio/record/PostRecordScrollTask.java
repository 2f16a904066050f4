package com.media.editor.material.audio.record;

/**
 * Scrolls the wave to the end of a finished segment once its width has been laid out.
 */
class PostRecordScrollTask extends PostScrollToPxTask {

    PostRecordScrollTask(RecordFragment fragment, int scrollX) {
        super(fragment, scrollX);
    }
}
