/*
 * Builds LUT preview thumbnails from one source bitmap. The constructor stores the LUT list,
 * source bitmap, size limits and a ProcessCallback, and runInBackground hands this instance to a
 * LutThumbnailRunnable. scaleBitmap shrinks a bitmap for previews, and applyLut runs one LUT file
 * over a bitmap with QhImageEffectProcessor. recycleBitmaps frees the scaled bitmap and the
 * reusable decode buffer held through a soft reference.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.lut.LutType;
import com.media.editor.util.BitmapUtil;
import com.qihoo.vue.imageprocess.QhImageEffectProcessor;

import java.lang.ref.SoftReference;
import java.util.List;

import common.TaskPoster;

/**
 * description : Lut图片缩略图生成助手
 */
public class LutBitmapProcessor {
    private Context context;
    ProcessCallback callback;
    List<LutType> lutList;
    Bitmap scaledBitmap;
    Bitmap sourceBitmap;
    public boolean busy = false;
    public final String tag = MaterialPaths.LUT_TAG;
    private int maxHeight;
    private int maxWidth;
    /**
     * Reusable decode target for LUT files. The soft reference lets the system reclaim it under
     * memory pressure, in which case applyLut allocates a new one.
     */
    private SoftReference<Bitmap> softBitmapRef;

    public LutBitmapProcessor(Context context, List<LutType> list, Bitmap sourceBitmap, int maxWidth, int maxHeight, ProcessCallback callback) {
        this.context = context;
        this.lutList = list;
        this.sourceBitmap = sourceBitmap;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
    }

    /**
     * Posts a LutThumbnailRunnable through TaskPoster.run and returns without waiting for the
     * thumbnails.
     */
    public void runInBackground() {
        TaskPoster.run(new LutThumbnailRunnable(this));
    }

    // 按短边缩放到最大尺寸（不放大），再乘以0.7
    final Bitmap scaleBitmap(Bitmap bitmap) {
        float scaleFactor;
        if (bitmap == null) {
            return null;
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        // Example: a 1080x1920 portrait source with maxWidth 200 gives 200/1080 ≈ 0.185, times 0.7
        // ≈ 0.13, about 140x249. A source already narrower than maxWidth clamps to 1 and ends at
        // 0.7 of its size. A square source takes the maxHeight branch.
        if (sourceWidth < sourceHeight) {
            scaleFactor = this.maxWidth * 1.0f / sourceWidth;
        } else {
            scaleFactor = this.maxHeight * 1.0f / sourceHeight;
        }
        return BitmapUtil.scaleBitmap(bitmap, (scaleFactor > 1.0f ? 1.0f : scaleFactor) * 0.7f, false);
    }

    final Bitmap applyLut(Bitmap bitmap, String lutPath, Bitmap outputBitmap) {
        QhImageEffectProcessor qhImageEffectProcessor = new QhImageEffectProcessor(this.context != null ? this.context.getApplicationContext() : MediaApplication.getAppContext());
        try {
            // A buffer sized like the input is created when none exists, when the soft reference
            // was cleared, or when recycleBitmaps recycled it. The processor is released on both
            // the success and the failure path, and any exception yields null.
            if (this.softBitmapRef == null || this.softBitmapRef.get() == null || this.softBitmapRef.get().isRecycled()) {
                this.softBitmapRef = new SoftReference<>(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = this.softBitmapRef.get();
            Bitmap decodeImage = qhImageEffectProcessor.test(bitmap, BitmapFactory.decodeFile(lutPath, options), outputBitmap);
            qhImageEffectProcessor.release();
            return decodeImage;
        } catch (Exception e) {
            e.printStackTrace();
            qhImageEffectProcessor.release();
            return null;
        }
    }

    /**
     * sourceBitmap is not recycled here. After this call applyLut allocates a fresh decode buffer
     * on its next use.
     */
    public void recycleBitmaps() {
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        if (this.softBitmapRef != null) {
            if (this.softBitmapRef.get() != null) {
                this.softBitmapRef.get().recycle();
                this.softBitmapRef.clear();
            }
            this.softBitmapRef = null;
        }
    }

    public interface ProcessCallback {
        void onItemProcessed(int typeIndex, int itemIndex);

        void onFinished();
    }
}
