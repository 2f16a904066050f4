/*
 * Splits an image file into left, center and right strips on a background AsyncTask. cutPicAsync
 * checks the path, stores the callback in one shared field and starts CutTask. CutTask decodes the
 * file, cuts it with cutBitmap and reports through CutCallback. Success is delivered on the main
 * thread from onPostExecute, while decode and cut failures are sent from the background thread.
 * Because there is one callback field, a second cut started before the first ends makes both
 * report to the newer callback.
 */
package com.media.editor.material.subtitle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;

import java.io.File;

/**
 * 将一张图片切分成指定左中右三部分的切图工具类
 */
public class SubtitlePicCutter {

    private final String tag = "SubtitlePicCutUtil";

    private CutCallback callback;

    public SubtitlePicCutter() {

    }

    /**
     * 切图执行
     *
     * @param path        图片地址
     * @param leftWidth   左边长度
     * @param rightWidth  右边长度
     * @param cutCallback 切图回调
     */
    public void cutPicAsync(String path, int leftWidth, int rightWidth, CutCallback cutCallback) {
        // A missing file is reported synchronously on the caller's thread, with a localized
        // message. The stored callback is not replaced in that case.
        if (TextUtils.isEmpty(path) || (!new File(path).exists())) {
            Logger2.e(tag, "要切分的图片地址为空或图片不存在");
            if (cutCallback != null) {

                cutCallback.onCutFailed(AssetUtils.getString(R.string.cut_pic_not_exist));
            }
            return;
        }

        setCutCallback(cutCallback);
        //执行切图
        CutParams params = new CutParams(path, leftWidth, rightWidth);
        // AsyncTask.execute has to be called from the main thread.
        new CutTask().execute(params);
    }

    /**
     * This is an inner, non-static class, so each instance keeps a reference to its cutter.
     */
    public class CutParams {
        public String path;
        public int leftWidth;
        public int rightWidth;

        public CutParams() {
        }

        public CutParams(String path, int leftWidth, int rightWidth) {
            this.path = path;
            this.leftWidth = leftWidth;
            this.rightWidth = rightWidth;
        }
    }


    /**
     * 加载图片
     *
     * @param path 图片地址
     * @return 路径为空或不是文件时返回null
     */
    private Bitmap decodeBitmapFromPath(String path) {
        if (TextUtils.isEmpty(path))
            return null;

        File filePath = new File(path);
        // Directories are rejected here. BitmapFactory.decodeFile returns null for a file it
        // cannot decode, which the task turns into a failure report.
        if (!filePath.exists() || !filePath.isFile())
            return null;

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }

    /**
     * 把图片切成左、中、右三部分
     *
     * @param bitmap 原图
     * @param leftW  左边宽度
     * @param rightW 右边宽度
     * @return 依次为左、中、右三部分，宽度为0的部分为null；失败时返回null
     */
    private Bitmap[] cutBitmap(Bitmap bitmap, int leftW, int rightW) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Each side width must lie in [0, width), and an empty bitmap is refused. For example,
        // width 100 with leftW 100 fails here.
        if (leftW < 0 || leftW >= width || rightW < 0 || rightW >= width || width == 0 || height == 0) {
            Logger2.e(tag, " cutBitmap failed  width: " + width + "  height: " + height + "  leftW: " + leftW + " rightW: " + rightW);
            if (callback != null) {
                callback.onCutFailed(" cutBitmap failed  width: " + width + "  height: " + height + "  leftW: " + leftW + " rightW: " + rightW);
            }
            return null;
        }

        // Both sides together must leave at least one pixel of center. Width 100 with leftW 60 and
        // rightW 40 gives 0 and fails.
        int selfWidth = width - leftW - rightW;
        if (selfWidth <= 0) {
            Logger2.e(tag, " cutBitmap failed  width - leftW - rightW <= 0: " + width + "  leftW: " + leftW + " rightW: " + rightW);
            if (callback != null) {
                callback.onCutFailed(" cutBitmap failed  width - leftW - rightW <= 0: " + width + "  leftW: " + leftW + " rightW: " + rightW);
            }
            return null;
        }

        int startRW = width - rightW;
        if (startRW <= 0) {
            Logger2.e(tag, " cutBitmap failed  width  - rightW <= 0: " + width + " rightW: " + rightW);
            if (callback != null) {
                callback.onCutFailed(" cutBitmap failed  width  - rightW <= 0: " + width + " rightW: " + rightW);
            }
            return null;
        }

        if (height <= 0) {
            Logger2.e(tag, " cutBitmap failed leftW: " + leftW + " rightW: " + rightW + "  height: " + height);
            if (callback != null) {
                callback.onCutFailed(" cutBitmap failed leftW: " + leftW + " rightW: " + rightW + "  height: " + height);
            }
            return null;
        }

        Bitmap[] disectBitmap = new Bitmap[3];
        Bitmap leftBitmap = null, rightBitmap = null;

        // A side of width 0 stays null because Bitmap.createBitmap rejects a zero width.
        if (leftW > 0) {
            leftBitmap = Bitmap.createBitmap(bitmap, 0, 0, leftW, height);
        }
        if (rightW > 0) {
            rightBitmap = Bitmap.createBitmap(bitmap, startRW, 0, rightW, height);
        }
        // With width 100, leftW 20 and rightW 30, the center covers x 20 to 69 (width 50) and the
        // right strip starts at startRW 70.
        Bitmap centerBitmap = Bitmap.createBitmap(bitmap, leftW, 0, selfWidth, height);

        disectBitmap[0] = leftBitmap;
        disectBitmap[1] = centerBitmap;
        disectBitmap[2] = rightBitmap;

        return disectBitmap;

    }

    /**
     * Takes one CutParams, publishes no progress and returns the three strips, or null on any
     * failure.
     */
    private class CutTask extends AsyncTask<CutParams, Integer, Bitmap[]> {

        @Override
        protected Bitmap[] doInBackground(CutParams... params) {

            // Only the first of the varargs parameters is used.
            if (params == null || params[0] == null) {
                return null;
            }
            CutParams hdParams = params[0];
            // 读取附件图片文件
            if (!TextUtils.isEmpty(hdParams.path)) {
                Bitmap sourceBitmap = decodeBitmapFromPath(hdParams.path);
                // An undecodable file is reported from the background thread, as cutBitmap's
                // failures are.
                if (sourceBitmap == null) {
                    if (callback != null) {
                        callback.onCutFailed(" decodeBitmap failed path: " + hdParams.path);
                    }
                    return null;
                }
                Bitmap[] cutBitmaps = cutBitmap(sourceBitmap, hdParams.leftWidth, hdParams.rightWidth);

                // The source is recycled as soon as cutting ends, including when cutting failed,
                // but not when createBitmap handed it back as the center (both side widths 0).
                if (cutBitmaps == null || cutBitmaps[1] != sourceBitmap) sourceBitmap.recycle();
                return cutBitmaps;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap[] cutBitmaps) {
            // A null result is not reported here. Failures found by decoding or cutBitmap were
            // already sent from the background thread.
            if (cutBitmaps == null) {
                return;
            }
            if (callback != null) {
                // Array slots for zero-width sides are null, so the receiver must check slots 0
                // and 2.
                callback.onCutSucceeded(cutBitmaps);
            }
        }
    }


    /**
     * onCutFailed may arrive on the caller's thread, the background thread, or not at all when the
     * path inside CutParams is empty.
     */
    public interface CutCallback {
        void onCutSucceeded(Bitmap[] bitmaps);

        void onCutFailed(String failedReason);
    }

    /**
     * Replaces the callback for this cutter, including for a task that is already running.
     */
    public void setCutCallback(CutCallback callback) {
        this.callback = callback;
    }

}
