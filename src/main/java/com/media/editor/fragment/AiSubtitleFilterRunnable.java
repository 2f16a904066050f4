/*
 * Finds which AI subtitle entries were edited and sends only those for update, walking
 * originalTexts and mediaData.mlstAISubtilte in parallel by index and handing the changed entries
 * plus callback to the fragment's aiSubtitleHelper.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.MediaData;

import java.util.ArrayList;
import java.util.List;

class AiSubtitleFilterRunnable implements Runnable {
    final EditFragment fragment;
    final List originalTexts;
    final MediaData mediaData;
    final Runnable callback;

    AiSubtitleFilterRunnable(EditFragment fragment, List originalTexts, MediaData mediaData, Runnable callback) {
        this.fragment = fragment;
        this.originalTexts = originalTexts;
        this.mediaData = mediaData;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no helper nothing is sent and the callback is never run.
        if (fragment.aiSubtitleHelper != null) {
            List changedList = new ArrayList<>();
            for (int i = 0; i < originalTexts.size(); i++) {
                // Index i must exist in both lists, because the loop length comes from
                // originalTexts alone.
                if (!((String) originalTexts.get(i)).equals(mediaData.mlstAISubtilte.get(i).strText)) {
                    changedList.add(mediaData.mlstAISubtilte.get(i));
                }
            }
            fragment.aiSubtitleHelper.updateSubtitles(changedList, callback);
        }
    }
}
