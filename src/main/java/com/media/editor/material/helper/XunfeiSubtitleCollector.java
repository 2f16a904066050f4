/*
 * Subtitle sticker listener that builds each bean with the same font and JSON paths given at
 * construction, so every bean in one batch shares them. isEnabled always returns true and finish
 * does nothing, so the list gains exactly one bean per applyStyle call.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import java.util.ArrayList;

class XunfeiSubtitleCollector implements SubtitleStickerListener {


    /**
     * Copies each created sticker into a subtitle bean and adds it to the list.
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
        // oldStickerId records the source sticker's index, and the media id and clip-relative
        // times are copied as raw fields.
        bean.oldStickerId = sticker.getIndex();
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

    XunfeiSubtitleCollector(BatchSubtitleHelper owner, String fontPath, String jsonPath, ArrayList beans) {
        this.owner = owner;
        this.fontPath = fontPath;
        this.jsonPath = jsonPath;
        this.beans = beans;
    }
}
