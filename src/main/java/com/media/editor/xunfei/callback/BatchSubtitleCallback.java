package com.media.editor.xunfei.callback;

import java.util.List;

/**
 * Told when a batch of speech-recognised subtitles has been made: result holds what was made,
 * null when nothing could be made.
 */
public interface BatchSubtitleCallback {
    void onResult(List<?> result);
}
