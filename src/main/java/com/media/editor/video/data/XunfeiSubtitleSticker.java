/*
 * Extends the subtitle sticker with a start and end time inside its clip, a type number and an
 * extra integer id, and adds these four values to the JSON that SubtitleSticker writes and reads.
 * buildJSON and parseJSON run the superclass version first and then handle the extra keys. copy
 * does not go through SubtitleSticker.copy; it relies on copyTo plus two id assignments.
 */
package com.media.editor.video.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕sticker
 */
public class XunfeiSubtitleSticker extends SubtitleSticker {
    public long lStartTimeInClip = 0;
    public long lEndTimeInClip = 0;
    public long exportStartT;
    public long exportEndT;
    public long exportClipStart;
    public long exportClipEnd;
    /**
     * Separate from the private parentIndex in SubtitleSticker, which getParentIndex returns; copy
     * here sets only this field.
     */
    private int parentIndex;
    private int invariantId = 0;
    public int xfType;

    public XunfeiSubtitleSticker() {
        super();
        this.type = XunfeiSubtitleSticker.class.getName();
    }

    @Override
    public int buildJSON(JSONObject jo) {
        super.buildJSON(jo);
        // Starts at 1 and drops to 0 if any of the four puts below fails.
        int nRet = 1;
        try {
            jo.put("invariantId", invariantId);
        } catch (JSONException e) {
            nRet = 0;
            e.printStackTrace();
        }

        try {
            jo.put("lStartTimeInClip", lStartTimeInClip);
        } catch (JSONException e) {
            nRet = 0;
            e.printStackTrace();
        }

        try {
            jo.put("lEndTimeInClip", lEndTimeInClip);
        } catch (JSONException e) {
            nRet = 0;
            e.printStackTrace();
        }

        try {
            jo.put("xfType", xfType);
        } catch (JSONException e) {
            nRet = 0;
            e.printStackTrace();
        }

        return nRet;
    }

    @Override
    public BaseSticker copy() {
        // Only copyTo and the two assignments below fill the new sticker; the clip times and
        // xfType are not assigned here.
        XunfeiSubtitleSticker sticker = new XunfeiSubtitleSticker();
        super.copyTo(sticker);
        sticker.parentIndex = getIndex();
        // Takes the copy's own index after copyTo, while parentIndex above takes the source's
        // index.
        sticker.invariantId = sticker.getIndex();
        return sticker;
    }

    public int getInvariantId() {
        return invariantId;
    }

    @Override
    public int parseJSON(JSONObject json) {
        super.parseJSON(json);
        try {
            try {
                invariantId = json.getInt("invariantId");
            } catch (Exception e) {
                // A stored object without invariantId falls back to the sticker index, read after
                // super.parseJSON has run.
                invariantId = getIndex();
            }
            try {
                lStartTimeInClip = json.getLong("lStartTimeInClip");
            } catch (Exception e) {
                lStartTimeInClip = 0;
            }
            try {
                lEndTimeInClip = json.getLong("lEndTimeInClip");
            } catch (Exception e) {
                lEndTimeInClip = 0;
            }
            try {
                xfType = json.getInt("xfType");
            } catch (Exception e) {
                xfType = 0;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setInvariantId(int invariantId) {
        this.invariantId = invariantId;
    }
}
