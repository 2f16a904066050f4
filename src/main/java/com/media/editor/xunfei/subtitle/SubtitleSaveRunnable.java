/*
 * Copies edited sticker texts into the fragment's words, sends only the changed entries to the
 * subtitle view through a lazily created BatchSubtitleHelper, then rebuilds the lyric view.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.ArrayList;
import java.util.List;

class SubtitleSaveRunnable implements Runnable {
    final SubtitleEditFragment owner;
    final List stickers;
    final List originalTexts;

    SubtitleSaveRunnable(SubtitleEditFragment owner, List stickers, List originalTexts) {
        this.owner = owner;
        this.stickers = stickers;
        this.originalTexts = originalTexts;
    }

    @Override
    public void run() {
        if (owner.words != null && owner.words.size() > 0) {
            // stickers must hold RecordSubtitleStickerNew items index-aligned with words, and at
            // least as many of them.
            for (int i = 0; i < owner.words.size(); i++) {
                RecordSubtitleStickerNew model = (RecordSubtitleStickerNew) stickers.get(i);
                owner.words.get(i).strText = model.strText;
            }
            if (owner.controller != null && owner.controller.subtitleView != null) {
                List<WebLfasrData> newList = new ArrayList<WebLfasrData>();
                // Example: originals [a, b, c] against new texts [a, B, c] put only entry 1 in
                // newList; originalTexts must not outnumber words and must hold non-null strings.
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
        // Runs even when words is null or empty, so the lyric view is rebuilt after every save.
        owner.setupLrcView();
    }
}
