package com.media.editor.video;

import com.media.editor.uiInterface.MediaData;

/**
 * Told when an AI subtitle line of a clip is tapped for editing, and whether the clip under the
 * playhead shows a caption.
 */
public interface OnAISubtitleListener {

    void onAISubtitleEdit(MediaData mediaData);

    void onAISubtitleUpdate(boolean subtitleHasCaption);
}
