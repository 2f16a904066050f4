/*
 * PIPVideoSticker variant that changes only its type tag, and on copy also passes its start offset
 * on as the target's play offset.
 */
package com.media.editor.video.data;

import org.json.JSONObject;

/**
 *
 * 动态画中画贴纸素材
 *
 */
public class DynamicPipSticker extends PIPVideoSticker {

    public DynamicPipSticker() {
        super();
        type = DynamicPipSticker.class.getName();
    }

    @Override
    public int buildJSON(JSONObject json) {
        return super.buildJSON(json);
    }

    @Override
    public int parseJSON(JSONObject json) {
        return super.parseJSON(json);
    }

    @Override
    public BaseSticker copyTo(BaseSticker sticker) {
        // The base copy runs first, so the play offset set after it is the final value on the
        // target.
        super.copyTo(sticker);
        sticker.setPlayOffsetTime(lStartOffsetTime);
        return sticker;
    }

    @Override
    public BaseSticker clone() {
        DynamicPipSticker o = new DynamicPipSticker();
        super.deepCopyTo(o, false);
        return o;
    }
}
