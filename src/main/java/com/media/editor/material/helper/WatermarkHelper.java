/*
 * Lazily created singleton that keeps the watermark on/off flag in preferences and picks the
 * watermark image path. Images live in a watermark folder under the app's external downloads
 * directory. getWatermarkPath chooses between two PNG names by screen width and returns the
 * abandon marker when either file is absent.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.os.Environment;

import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;

import java.io.File;

public class WatermarkHelper {

    private String watermarkOpenKey = "water_mark_open";

    /**
     * Double-checked locking: volatile makes the instance written inside the synchronized block
     * visible to threads doing the unsynchronized first check.
     */
    public static volatile WatermarkHelper instance;

    public static WatermarkHelper getInstance() {
        if (instance == null) {
            synchronized (WatermarkHelper.class) {
                if (instance == null) {
                    instance = new WatermarkHelper();
                }
            }
        }
        return instance;
    }

    //默认开启水印
    public boolean isWatermarkOpen(Context context) {
        return (boolean) PrefHelper.getValue(context, watermarkOpenKey, true);
    }

    public void setWatermarkOpen(Context context, boolean open) {
        PrefHelper.putValue(context, watermarkOpenKey, open);
    }

    /**
     * filename is the smaller image and largeFilename is used on screens at least 1080 px wide. Both
     * files must exist, or the abandon marker comes back instead of a path.
     */
    public String getWatermarkPath(Context context, String filename, String largeFilename) {
        int screenW = ScreenUtils.getScreenWidth(context);
        File waterMaskFile = new File(getWatermarkDir(context) + filename + ".png");
        File largeWaterMaskFile = new File(getWatermarkDir(context) + largeFilename + ".png");
        if (waterMaskFile.exists() && largeWaterMaskFile.exists()) {
            if (screenW >= 1080) {
                return getWatermarkDir(context) + largeFilename + ".png";
            } else {
                return getWatermarkDir(context) + filename + ".png";
            }
        } else {
            return getAbandonPath(context);
        }
    }

    public String getWatermarkDir(Context context) {
        // Both results end with a separator, so callers append a bare file name; a null context
        // falls back to the fixed /sdcard/watermark/ path.
        if (context != null) {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "watermark" + File.separator;
        }
        return "/sdcard/" + "watermark" + File.separator;
    }

    public String getAbandonPath(Context context) {
        // The context is ignored; this fixed marker string is what getWatermarkPath returns in
        // place of a real path.
        return "-abandon-";
    }
}
