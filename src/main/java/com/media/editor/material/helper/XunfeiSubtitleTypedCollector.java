/*
 * Subtitle sticker listener that builds each bean with the same font and JSON paths given at
 * construction and also carries the sticker's xfType. isEnabled always returns true and finish
 * does nothing, so the list gains exactly one bean per applyStyle call.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import java.util.ArrayList;

class XunfeiSubtitleTypedCollector implements SubtitleStickerListener {

    /**
     * Copies each created sticker, including its type, into a subtitle bean and adds it to the list.
     */
    @Override
    public void applyStyle(View view, XunfeiSubtitleSticker sticker) {
        XunFeiSubtitleBean bean = new XunFeiSubtitleBean();
        bean.setText(sticker.getText());
        bean.setFontTypefacePath(fontPath);
        bean.setJsonFilePath(jsonPath);
        bean.setBeginTime(sticker.getStartTime());
        bean.setEndTime(sticker.getEndTime());
        bean.lStartTimeInClip = sticker.lStartTimeInClip;
        bean.lEndTimeInClip = sticker.lEndTimeInClip;
        bean.strMediaId = sticker.mStrMediaId;
        bean.oldStickerId = sticker.getIndex();
        // xfType is the one field this collector copies beyond those copied by
        // XunfeiSubtitleCollector.
        bean.xfType = sticker.xfType;
        // The list is shared rather than copied, so the caller sees each bean as soon as it is
        // added. Stickers seen twice are added twice.
        beans.add(bean);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void finish() {

    }

    final BatchSubtitleHelper owner;
    final String fontPath;
    final String jsonPath;
    final ArrayList beans;

    XunfeiSubtitleTypedCollector(BatchSubtitleHelper owner, String fontPath, String jsonPath, ArrayList beans) {
        this.owner = owner;
        this.fontPath = fontPath;
        this.jsonPath = jsonPath;
        this.beans = beans;
    }
}
