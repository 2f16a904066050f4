/*
 * Forwards AI subtitle events from the video layer to EditFragment. An edit request opens the
 * subtitle editor, and an update refreshes the timeline's subtitle track. Each also sends an
 * analytics event, but only when the app is not in overseas mode.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.OnAISubtitleListener;

class AiSubtitleListener implements OnAISubtitleListener {
    final EditFragment fragment;

    AiSubtitleListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAISubtitleEdit(MediaData mediaData) {
        fragment.showAiSubtitleEdit(mediaData);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.getActivity(),
                    "qhme_edit_aisubtitle_edit_click");
        }
    }

    @Override
    public void onAISubtitleUpdate(boolean subtitleHasCaption) {
        fragment.timeline.refreshAISubtitle();
        // The selection event is reported only when the updated subtitle has captions.
        if (subtitleHasCaption && !MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.getActivity(), "qhme_edit_aisubtitle_sel");
        }
    }
}
