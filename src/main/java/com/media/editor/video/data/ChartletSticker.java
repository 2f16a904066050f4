/*
 * Image sticker that rebuilds its bitmap from its saved file path whenever it is parsed from JSON.
 * Serialization of the other fields and cloning are left to BaseSticker.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.media.editor.util.BitmapUtil;

import org.json.JSONObject;

/**
 * Description: 贴图对象，贴在画面上的图形
 */
public class ChartletSticker extends BaseSticker {

    public ChartletSticker() {
        super();
        this.type = ChartletSticker.class.getName();
    }

    @Override
    public int buildJSON(JSONObject json) {
        return super.buildJSON(json);
    }
    @Override
    public int parseJSON(JSONObject json){
        // After base parsing restores the path, the file is decoded and turned upright by its EXIF
        // rotation. An empty path keeps the rotation at 0, and a failed decode sets a null bitmap.
        int ret=super.parseJSON(json);
        int degree = 0;
        if (!TextUtils.isEmpty(getPath())) {
            degree = BitmapUtil.getExifRotation(getPath());
        }
        Bitmap decoded = BitmapFactory.decodeFile(getPath());
        if (decoded != null) {
            decoded = BitmapUtil.rotateBitmap(decoded, degree, true);
        }
        setBitmap(decoded);
        return ret;
    }

    @Override
    public BaseSticker clone() {
        ChartletSticker o = new ChartletSticker();
        super.deepCopyTo(o, false);
        return o;
    }
}
