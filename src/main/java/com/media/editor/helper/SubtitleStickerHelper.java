package com.media.editor.helper;

import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.view.SubtitleView;

/**
 * Lays a template draft's subtitles out on the preview: the subtitle view it is bound to takes the
 * preview's size once the preview is prepared.
 */
public class SubtitleStickerHelper {
    private SubtitleView subtitleView;

    public void bindView(SubtitleView view) {
        subtitleView = view;
    }

    public void loadDraft(DraftTemplateData draftTemplateData, int previewW, int previewH) {
        if (subtitleView == null || draftTemplateData == null) {
            return;
        }
        subtitleView.setParentWidth(previewW);
        subtitleView.setParentHeight(previewH);
    }

    public void release() {
        subtitleView = null;
    }
}
