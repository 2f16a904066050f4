/*
 * Builds a cover image by drawing a SubtitleView's child overlays (subtitles, word art, stickers)
 * over a base bitmap, shrunk by an integer sample factor. generateCoverInBackground packs the
 * inputs into CoverParams and runs CoverTask. Its doInBackground calls generateCover, and its
 * onPostExecute reports the result to the callback given to setCallback. generateCover first calls
 * drawChildViews, which rebuilds the shared stickers list in target coordinates, and then paints
 * each sticker over the downsampled base. calculateSampleSize picks the integer factor that sizes
 * both the canvas and the scaled base.
 */
package com.media.editor.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.callback.CoverResultCallback;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.PlacementInfo;
import com.media.editor.view.SubtitleView;

import com.badlogic.utils.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubtitleCoverHelper {

    private final String TAG = "SubtitleViewCoverHelper";

    //合成的图层
    ArrayList<BaseSticker> stickers = new ArrayList<>();
    /**
     * Read only in onPostExecute, so it can be set at any time before a task finishes; if it is
     * null there, the result is dropped.
     */
    private CoverResultCallback callback;

    /**
     * 按大小适应
     */
    private Bitmap generateCoverFixed(Bitmap baseBitmap, LinkedHashMap<Integer, SubtitleView.BaseChildView> mChildren, int targetWidth, int targetHeight) {
        if (baseBitmap == null) {
            return null;
        }
        int bWidth = baseBitmap.getWidth();
        int bHeight = baseBitmap.getHeight();


        // These ratios are base size over target size, e.g. a 540x960 base for a 1080x1920 target
        // gives 0.5 for both.
        float ratioW = bWidth*1.0f/targetWidth*1.0f;
        float ratioH = bHeight*1.0f/targetHeight*1.0f;
        //宽适应
        int fitType = -1; // -1: 宽适应；1: 高适应，0：时刚刚好
        if (ratioW < ratioH) {
            fitType = -1;
        } else if (ratioW == ratioH){
            fitType = 0;
        } else {
            fitType = 1;
        }
        // 1. 找出所有子view，将他们生成贴图
        drawChildViews(mChildren, targetWidth, targetHeight);
        //画布
        Bitmap mBitmap = null;
        try {
            // This method samples by the target size, while generateCover samples by the base
            // size; a 1080x1920 target gives sample 1, so the canvas stays 1080x1920.
            int sample = calculateSampleSize(targetWidth, targetHeight);
            int ratio = 1;
            if (sample > 1) {
                ratio = sample;
            }
            targetWidth = targetWidth / ratio;
            targetHeight = targetHeight / ratio;

            mBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            if (mBitmap == null) {
                Logger2.e(TAG, " generateBitmap 背景图尺寸过大，生成失败");
                return null;
            }
            // Scales the base so that its width equals the canvas width, and its height follows
            // the base's own aspect; a 540-wide base on a 1080-wide canvas is scaled by 2.
            Bitmap fixedBitmap = BitmapUtil.scaleBitmap(baseBitmap, 1 / (bWidth*1.0f/targetWidth*1.0f));
            Canvas mCanvas = new Canvas(mBitmap);  //mCanvas是画布 mBitmap最终要的位图
            mCanvas.save();

            //先画底图
            mCanvas.drawBitmap(fixedBitmap, 0, 0, null);
            //再画前景子view图层
            for (int i = 0; i < stickers.size(); i++) {
                BaseSticker sticker =  stickers.get(i);
                Bitmap bmp = sticker.getBitmap();
                if (bmp != null) {
                    // Sticker left and top are used as fractions of the canvas size, and the
                    // sticker's pixel size is divided by the same sample as the canvas.
                    int startX = (int)(targetWidth * sticker.getLeft());
                    int startY = (int)(targetHeight * sticker.getTop());
                    mCanvas.drawBitmap(bmp, null, new Rect(startX, startY,
                            startX + bmp.getWidth()/ratio,
                            startY + bmp.getHeight()/ratio), null);
                }
            }

            mCanvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, " generateBitmap 生成封面图失败");
            return null;
        }
        if (mBitmap != null) {
            ImageLoader.saveBitmap(mBitmap, "封面图.png");
            Logger2.i(SubtitleCoverHelper.class.getName(), "合成完成");
        } else {
            Logger2.e(TAG, " generateBitmap 生成封面图失败");
        }
        return mBitmap;
    }

    private Bitmap generateCover(Bitmap baseBitmap, LinkedHashMap<Integer, SubtitleView.BaseChildView> mChildren, int targetWidth, int targetHeight) {
        if (baseBitmap == null) {
            return null;
        }
        int bWidth = baseBitmap.getWidth();
        int bHeight = baseBitmap.getHeight();
        Logger2.i(TAG, " bWidth: " + bWidth + "  bHeight: " + bHeight);
        float ratioW = bWidth*1.0f/targetWidth*1.0f;
        // The next line keeps the smaller ratio, which is the factor that maps target coordinates
        // onto the base; a 2160x3840 base and a 1080x1920 target give 2. drawChildViews then gets
        // the original target size, before it is reassigned below.
        float ratioH = bHeight*1.0f/targetHeight*1.0f;
        //宽高的缩小系数
        ratioH = ratioW > ratioH ? ratioH : ratioW;

        // 1. 找出所有贴图view，将他们生成贴图
        drawChildViews(mChildren, targetWidth, targetHeight);
        //画布
        Bitmap mBitmap = null;
        try {
            // The canvas is the base size divided by sample; a 2160x3840 base gives sample 3 and a
            // 720x1280 RGB_565 canvas, which has no alpha channel.
            int sample = calculateSampleSize(bWidth, bHeight);
            float ratio = (float) sample;
            targetWidth = bWidth / sample;
            targetHeight = bHeight / sample;

            mBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            if (mBitmap == null) {
                Logger2.e(TAG, " generateBitmap 背景图尺寸过大，生成失败");
                return null;
            }
            // Scaling by 1/sample makes the base fill the canvas, apart from rounding.
            Bitmap fixedBitmap = BitmapUtil.scaleBitmap(baseBitmap, 1 / ratio);
            Canvas mCanvas = new Canvas(mBitmap);  //mCanvas是画布 mBitmap最终要的位图
            mCanvas.save();

            //先画底图
            mCanvas.drawBitmap(fixedBitmap, 0, 0, null);
            //再画前景子view图层
            for (int i = 0; i < stickers.size(); i++) {
                BaseSticker sticker =  stickers.get(i);
                Bitmap bmp = sticker.getBitmap();
                if (bmp != null) {
                    int startX = (int)(targetWidth * sticker.getLeft());
                    int startY = (int)(targetHeight * sticker.getTop());
                    // Each sticker is scaled from target space to base space by ratioH and then
                    // down by sample; with ratioH 2 and sample 3, a 90x60 sticker is drawn as
                    // 60x40.
                    mCanvas.drawBitmap(bmp, null, new Rect(startX, startY,
                            startX + (int)(bmp.getWidth()*ratioH/ratio),
                            startY + (int)(bmp.getHeight()*ratioH/ratio)), null);
                }
            }

            mCanvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, " generateBitmap 生成封面图失败");
            return null;
        }
        if (mBitmap != null) {
            // The finished cover is also saved through ImageLoader before it is returned.
            ImageLoader.saveBitmap(mBitmap, "封面图.png");
            Logger2.i(SubtitleCoverHelper.class.getName(), "合成完成");
        } else {
            Logger2.e(TAG, " generateBitmap 生成封面图失败");
        }
        return mBitmap;
    }

    /**
     * 合成
     */
    private Bitmap overlayBitmap(Bitmap baseBitmap, Bitmap overlayBitmap) {
        // If either bitmap is missing, the base is returned unchanged and may be null; an overlay
        // larger than the base in either dimension is also left out.
        if (baseBitmap == null || overlayBitmap == null) {
            return baseBitmap;
        }
        int width = baseBitmap.getWidth();
        int height = baseBitmap.getHeight();
        int logoWidth = overlayBitmap.getWidth();
        int logoHeight = overlayBitmap.getHeight();

        // A zero-sized base gives null, not the base.
        if (width == 0 || height == 0) {
            return null;
        }
        if (width < logoWidth || height < logoHeight) {
            return baseBitmap;
        }

        // Unlike the covers, the result uses ARGB_8888 and so keeps alpha.
        Bitmap newmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newmap);
            canvas.save();
            canvas.drawBitmap(baseBitmap, 0, 0, null);
            // The overlay sits in the bottom-right corner with a 5-pixel margin, so a 20x10
            // overlay on a 100x80 base is drawn at (75, 65).
            canvas.drawBitmap(overlayBitmap, width - logoWidth-5, height - logoHeight-5, null);
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            newmap = null;
        }
        return newmap;
    }

    /**
     * 在子线程中生成
     */
    public void generateCoverInBackground(Bitmap baseBitmap, LinkedHashMap<Integer, SubtitleView.BaseChildView> mChildren,  int targetWidth, int targetHeight) {
        // Returns at once; the cover or the failure arrives later through callback on the main
        // thread.
        CoverParams params = new CoverParams(baseBitmap, mChildren, targetWidth, targetHeight);
        new CoverTask().execute(params);
    }

    public class CoverParams {
        public Bitmap bitmap;
        public LinkedHashMap<Integer, SubtitleView.BaseChildView> childViews;
        public int targetWidth;
        public int targetHeight;

        public CoverParams() {}

        public CoverParams(Bitmap bm, LinkedHashMap<Integer, SubtitleView.BaseChildView> cvs, int tw, int th) {
            bitmap = bm;
            childViews = cvs;
            targetWidth = tw;
            targetHeight = th;
        }
    }

    private class CoverTask extends AsyncTask<CoverParams, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(CoverParams... coverParams) {
            // Only the first params entry is used; generateCoverInBackground always passes exactly
            // one.
            CoverParams params = coverParams[0];
            return generateCover(params.bitmap, params.childViews,params.targetWidth, params.targetHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread after doInBackground, so the callback can touch views.
            if (callback == null) {
                return;
            }
            if (bitmap == null) {
                // A failure is reported with an empty message.
                callback.onCoverFailed("");
                return;
            }

            callback.onCoverReady(bitmap);
        }
    }

    /**
     * 计算缩放倍数
     */
    private int calculateSampleSize(int w, int h){
        int sample;
        // Odd sizes are rounded up to even before comparing, so 1081 becomes 1082.
        if (w%2 == 1){
            w++;
        }
        if (h%2 == 1){
            h++;
        }
        int big = Math.max(w, h);
        int small = Math.min(w, h);
        float ratio = (float)small/big;
        // Shapes wider than 9:16 (short side over long side above 0.5625) use fixed steps by the
        // long side: below 1664 gives 1, and 3000x2000 gives 2.
        if (ratio<=1&&ratio>9/16f){
            if (big<1664){
                sample = 1;
            }else if (big>=1664&&big<4990){
                sample = 2;
            }else if (big>4990&&big<10240){
                sample = 4;
            }else {
                sample = big/1280;
                if (sample == 0){
                    sample = 1;
                }
            }
        }else if (ratio<=9/16f&&ratio>0.5){
            // Shapes between 1:2 and 9:16 use the long side divided by 1280, truncated, with at
            // least 1; 1080x1920 has a ratio of exactly 0.5625 and gives 1.
            sample = big/1280;
            if (sample == 0){
                sample = 1;
            }
        }else {
            // For shapes narrower than 1:2, the long side is compared with 1280/ratio and rounded
            // up; 2000x8000 has ratio 0.25 and gives ceil(8000/5120) = 2.
            sample =(int) Math.ceil(big/(1280.0/ratio));
        }
        return sample;
    }

    /**
     * 图片按比例大小压缩方法
     * @param image （根据Bitmap图片压缩）
     */
    private Bitmap scaleBitmapToSize(Bitmap image, int oldWidth, int oldHeight) throws IOException {
        // A null image or a zero size returns the input unchanged; otherwise both axes shrink by
        // 1/scale, e.g. 2000x8000 becomes half size.
        if (image == null || oldWidth == 0 || oldHeight == 0) {
            return image;
        }

        int scale;
        scale = calculateSampleSize(oldWidth, oldHeight);
        Matrix matrix = new Matrix();
        float s = 1.0f / scale;
        matrix.setScale(s, s);// 长和宽放大缩小的比例
        // The last argument turns on filtering, which smooths the downscaled pixels.
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix,
                true);

        return image;
    }

    // 将子view转换为sticker对象，画到画布上
    private void drawChildViews(LinkedHashMap<Integer, SubtitleView.BaseChildView> mChildren, int targetWidth, int targetHeight) {
        // stickers is shared instance state, cleared here and read by the generator that called
        // this method right after it returns.
        stickers.clear();
        for (Map.Entry<Integer, SubtitleView.BaseChildView> entry : mChildren.entrySet()) {
            SubtitleView.BaseChildView child = entry.getValue();
            // Picture-in-picture video children are never part of the cover.
            if (child == null || child.getType() == MaterialTypeEnum.PIP_VIDEO) {
                continue;
            }

            // Subtitle and word-art children are captured again from their current view on each
            // call; other types use the bitmap they already hold.
            if (child.getType() == MaterialTypeEnum.SUBTITLE
                    || child.getType() == MaterialTypeEnum.WORDART) {
                snapshotChildView(child);
            }
            // Children with no bitmap or a recycled one are skipped.
            if (child == null
                    || child.getBitmap() == null
                    || child.getBitmap().isRecycled()) {
                continue;
            }

            // Works on a mutable ARGB_8888 copy, so scaling and rotating never alter the child's
            // own bitmap.
            final Bitmap baseBmp = child.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            int baseWidth = baseBmp.getWidth();
            int baseHeight = baseBmp.getHeight();
            // 近似计算
            float ratio = child.getOriginWidth() / baseBmp.getWidth();

            // Scaled by the origin-width ratio times the child's scale factor, then rotated by its
            // angle.
            Bitmap bmp = BitmapUtil.scaleBitmap(baseBmp, ratio * child.getScaleFactor());
            Bitmap rotatedBmp = BitmapUtil.rotateBitmap(bmp, child.getRotateDeg());

            float realViewW = 0;
            float realViewH = 0;
            // For layout, subtitles and word art use the copy's size before scaling, stickers use
            // the scaled size, and any other type stays 0x0.
            if (child.getType() == MaterialTypeEnum.SUBTITLE
                    || child.getType() == MaterialTypeEnum.WORDART) {
                realViewW = baseWidth;
                realViewH = baseHeight;
            } else if (child.getType() == MaterialTypeEnum.STICKER) {
                realViewW = bmp.getWidth();
                realViewH = bmp.getHeight();
            }

            // The top-left point is the target centre plus the translation minus half the view
            // size; a 200x100 view with no translation in 1080x1920 sits at (440, 910).
            PlacementInfo info = PlacementInfo.create(child.getTranslateX() +  targetWidth/2 - (int) realViewW/2,
                    child.getTranslateY() +  targetHeight/2 - realViewH/2.0f,
                    realViewW, realViewH, child.getRotateDeg());
            // The StickerPositionCallback gets this helper, the child and the target size for
            // placing the rotated bitmap.
            BitmapUtil.drawBitmapAt(rotatedBmp, targetWidth, targetHeight, info.x, info.y,
                    new StickerPositionCallback(this, child, targetWidth, targetHeight));
        }
    }

    // 将子View生成图片缓存起来，无需每次都生成
    private void snapshotChildView(SubtitleView.BaseChildView childView) {
        if (childView == null) return;
        // Captures the child's action container at its scale factor; if the capture returns null,
        // the previous bitmap is kept.
        Bitmap bmp = BitmapUtil.captureView(childView.getRlActionContainer(), childView.getScaleFactor());
        if (bmp != null) {
            childView.setBitmap(bmp);
        }
    }

    public void setCallback(CoverResultCallback callback) {
        this.callback = callback;
    }
}
