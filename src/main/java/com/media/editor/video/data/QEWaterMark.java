/*
 * Holds a watermark's position, optional text and cached image path, and saves or restores them
 * through a JSONObject. setPosition passes the four edges to the superclass and keeps local
 * copies. buildJSON writes those copies and the stored path. parseJSON reads the same keys back,
 * calls setPosition, and loads the bitmap from the stored path. Type 1 marks a text watermark, the
 * only case where text is written or read.
 */
package com.media.editor.video.data;

import android.graphics.BitmapFactory;

import com.media.editor.R;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.FileUtil;
import com.media.editor.util.AssetUtils;
import com.qihoo.vue.configs.QhWatermark;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义水印
 */
public class QEWaterMark extends QhWatermark {
    /**
     * Stays -1 until setType or parseJSON sets it; only the value 1 is treated specially, as a
     * text watermark.
     */
    private int type = -1;
    /**
     * 水印文本内容
     */
    private String text = AssetUtils.getString(R.string.app_name);
    /**
     * 水印的位置参数
     */
    private double left;
    private double top;
    private double right;
    private double bottom;
    /**
     * 图片缓存的地址
     */
    private String sdcardPath;

    public String getSdcardPath() {
        return sdcardPath;
    }

    /**
     * Builds and stores a new cache path from the "watermark" directory, the log file name and the
     * given path, e.g. log name "a" and path "b" give "a_b_water.png" in that directory; buildJSON
     * later saves this stored value.
     */
    public String getSdcardPath(String path) {
        sdcardPath = FileUtil.getDirPath("watermark") + File.separator +
                FlowLogToFile.getInstance().getFileName()+"_" +path +"_water.png";
        return sdcardPath;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setPosition(double l, double t, double r, double b) {
        // Updating the superclass as well as the local copies keeps both in step, since buildJSON
        // serializes only the local fields.
        super.setPosition(l, t, r, b);
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * Assigned only by parseJSON, so buildJSON writes 0 unless a parsed value was loaded first.
     */
    private int position;

    /**
     * Returns 1 on success, and 0 if json is null or a put throws.
     */
    public int buildJSON(JSONObject json) {
        if (json == null) return 0;
        try {
            // The left edge goes under the key "left_top", which parseJSON reads back under the
            // same name.
            json.put("left_top", left);
            json.put("top", top);
            json.put("right", right);
            json.put("bottom", bottom);
            json.put("sdcardPath", sdcardPath);
            json.put("type", type); // 用于判断类型：1为文字水印
            json.put("position", position);
            if (type == 1) {
                json.put("text", text);
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 1 on success, and 0 on null input or when a required key is missing or not a number;
     * sdcardPath is the only optional key and defaults to null. Fields assigned before a failing
     * key keep their new values.
     */
    public int parseJSON(JSONObject json) {
        if (json == null) return 0;
        try {
            setPosition(json.getDouble("left_top"),json.getDouble("top"),json.getDouble("right"),json.getDouble("bottom"));
            left = json.getDouble("left_top");
            top = json.getDouble("top");
            right = json.getDouble("right");
            bottom = json.getDouble("bottom");
            sdcardPath = json.optString("sdcardPath", null);
            type = json.getInt("type");
            position = json.getInt("position");

            if (type == 1) {
                text = json.getString("text");
            }
            // A file that cannot be decoded yields a null bitmap, which is passed on as is.
            setBitmap(BitmapFactory.decodeFile(sdcardPath));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
