/*
 * Writes each sticker's text into the matching word, passes the entries whose text differs from
 * the original to a BatchSubtitleHelper created on first use for the subtitle view, and finally
 * rebuilds the lyric view.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.ArrayList;
import java.util.List;

class SubtitleUpdateRunnable implements Runnable {
    final SubtitleEditFragment owner;
    final List stickers;
    final List originalTexts;

    SubtitleUpdateRunnable(SubtitleEditFragment owner, List stickers, List originalTexts) {
        this.owner = owner;
        this.stickers = stickers;
        this.originalTexts = originalTexts;
    }

    @Override
    public void run() {
        if (owner.words != null && owner.words.size() > 0) {
            // Each index of words is filled from the same index of stickers cast to
            // RecordSubtitleStickerNew, so stickers needs at least words.size() such items.
            for (int i = 0; i < owner.words.size(); i++) {
                RecordSubtitleStickerNew model = (RecordSubtitleStickerNew) stickers.get(i);
                owner.words.get(i).strText = model.strText;
            }
            if (owner.controller != null && owner.controller.subtitleView != null) {
                List<WebLfasrData> newList = new ArrayList<>();
                // Comparison uses equals against the saved original, so [x, y] becoming [x, z]
                // sends just entry 1; a null original, or more originals than words, would throw.
                for (int i = 0; i < originalTexts.size(); i++) {
                    String old = (String) originalTexts.get(i);
                    String newOne = owner.words.get(i).strText;
                    if (!old.equals(newOne)) {
                        newList.add(owner.words.get(i));
                    }
                }
                if (null == owner.materialHelper) {
                    owner.materialHelper = new BatchSubtitleHelper();
                }
                owner.materialHelper.updateSubtitleText(owner.controller.subtitleView, newList);
            }
        }
        // Reached on every run, including when words is null or empty.
        owner.setupLrcView();
    }
}
