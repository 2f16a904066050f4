/*
 * Builds chartlet stickers from image files in steps that share the currentSticker field.
 * loadBitmapAsync decodes a file on an AsyncTask and gives the bitmap and a parsed size factor to
 * the preview listener. addChartletSticker wraps a bitmap in a new ChartletSticker sized against
 * the player surface and announces it as a preview, and confirmSticker then registers that same
 * sticker with StickerController. confirmSticker does nothing unless addChartletSticker has run,
 * and each call to addChartletSticker replaces the previous preview.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.listener.StickerDataListener;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;

public class StickerCreator {
    private Context context;
    protected BaseSticker currentSticker;
    /**
     * End of the range that addChartletSticker gives every new sticker, whose range therefore
     * always starts at 0.
     */
    private final long durationMs = 3000;
    private String kind = "";
    private StickerDataListener previewListener;
    private StickerOperationListener stickerListener;

    public StickerCreator(Context context) {
        this.context = context;
    }

    public void setPreviewListener(StickerDataListener listener) {
        this.previewListener = listener;
    }

    public void loadBitmapAsync(String path, String heightFactor) {
        // Each call builds a new task, so concurrent loads never share the task's path and scale
        // fields. The second argument may be empty.
        new BitmapLoadTask().execute(path, heightFactor);
    }

    /**
     * Fits the width to a fraction of the surface width: surface width divided by screenRatio when
     * screenRatio exceeds 2, otherwise a third of it. If the resulting height would exceed half
     * the surface width, the height is fitted to that half instead. Example with a surface 1080
     * wide and screenRatio 1: a 200x100 bitmap gets 360/200 = 1.8, giving 360x180. A 100x400
     * bitmap would reach 1440 tall, so it gets 540/400 = 1.35, giving 135x540.
     */
    private float computeScale(int width, int height, float screenRatio) {
        float sScale;
        int surfaceViewWidh = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        if (screenRatio > 2) {
            if (surfaceViewWidh / screenRatio / width * height > surfaceViewWidh / 2) {
                sScale = (float) (surfaceViewWidh / 2) / height * width / width;
            } else {
                sScale = (float) (surfaceViewWidh / screenRatio) / width;
            }
        } else {
            if ((float) (surfaceViewWidh / 3) / width * height > surfaceViewWidh / 2) {
                sScale = (float) (surfaceViewWidh / 2) / height * width / width;
            } else {
                sScale = (float) (surfaceViewWidh / 3) / width;
            }
        }
        return sScale;
    }

    public int addChartletSticker(String path, Bitmap bitmap, String id, float height) {
        currentSticker = new ChartletSticker();
        ChartletSticker data = (ChartletSticker) currentSticker;
        data.setType(path);
        data.setBitmap(bitmap);
        data.setPath(id);
        data.setRange(0, durationMs);
        float sScale = computeScale(bitmap.getWidth(), bitmap.getHeight(), height);
        // The computed scale is already applied to the width and height, so the sticker's own
        // scale factor stays 1.
        data.setScaleFactor(1f);
        data.setWidth((int) (bitmap.getWidth() * sScale));
        data.setHeight((int) (bitmap.getHeight() * sScale));
        data.setKind(kind);

        if (this.stickerListener != null) {
            stickerListener.stickerModify(MaterialTypeEnum.STICKER, data, MaterialCompoundStatus.PREVIEW_CONFIRM);
        }
        return currentSticker.getIndex();

    }

    public void confirmSticker() {
        if (currentSticker == null) {
            return;
        }
        // The cast assumes currentSticker came from addChartletSticker; any other BaseSticker type
        // stored in the protected field would throw ClassCastException.
        ChartletSticker sticker = (ChartletSticker) currentSticker;
        sticker.setRange(currentSticker.getStartTime(), currentSticker.getEndTime());
        StickerController.getInstance().addSticker(sticker);

        if (this.stickerListener != null) {
            stickerListener.stickerModify(MaterialTypeEnum.STICKER, sticker, MaterialCompoundStatus.CONFIRM);
        }
    }

    public void deleteSticker(int id) {
        // Only notifies the listener. Nothing is removed from StickerController here, and without
        // a listener the call has no effect.
        if (this.stickerListener != null) {
            stickerListener.stickerPreviewDelete(MaterialTypeEnum.STICKER, id, MaterialCompoundStatus.DELETE, true);
        }
    }

    public void setStickerListener(StickerOperationListener listener) {
        this.stickerListener = listener;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    private class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {

        String path;
        String scale;

        @Override
        protected Bitmap doInBackground(String... strings) {

            // A missing context or empty path returns null; onPostExecute then reports a failure
            // with the path field still null.
            if (context == null || TextUtils.isEmpty(strings[0])) {
                return null;
            }
            path = strings[0];
            // An empty second argument leaves scale null, so the factor defaults to 1 later.
            if (!TextUtils.isEmpty(strings[1])) {
                scale = strings[1];
            }
            Bitmap bitmap = BitmapUtil.decodeFile(context, strings[0]);
            return bitmap;
        }

        /**
         * Runs on the main thread after doInBackground, so both listener callbacks arrive there.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && previewListener != null) {
                float factor = 1;
                if (!TextUtils.isEmpty(scale)) {
                    try {
                        // A value that does not parse, such as "abc", is ignored and leaves the
                        // factor at 1; "1.5" gives 1.5.
                        factor = Float.valueOf(scale);
                    } catch (Exception e) {
                    }
                }
                previewListener.onBitmapLoaded(path, bitmap, factor);
            } else if (previewListener != null) {
                previewListener.onBitmapLoadFailed(path);
            }
        }
    }

}
