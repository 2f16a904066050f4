/*
 * Produces thumbnail bitmaps for media files. Images are decoded with BitmapFactory at a reduced
 * sample size, and videos get a frame from the platform thumbnail utility. Each result is then
 * cropped to the target size through ThumbnailUtils.extractThumbnail, called by reflection. If
 * that reflective step fails, the uncropped bitmap is returned.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.lang.reflect.Method;

public class ThumbnailLoader {

    public static Bitmap loadThumbnail(int type, String path, int width, int height) {
        Bitmap bmp = null;
        // Every type other than TYPE_IMAGE, drafts included, takes the video path. Images ignore
        // width and height and use a base of 300 with a minimum side ratio of 0.7.
        if (MediaBean.TYPE_IMAGE != type) {
            bmp = createVideoBitmap(path, width, height, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            bmp = decodeScaled(path, 300, 0.7);
        }
        return bmp;
    }

    //缩略图加载不能做太接近界限的裁剪
    public static Bitmap decodeScaled(String path, int base, double rate) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        int height = newOpts.outHeight;
        int width = newOpts.outWidth;
        //base值固定  若要缩小 只在输入里缩小 边不要给太小
        if(path.contains("072703.jpg")) {
            width = width;
        }
        double w = 0, h = 0;
        // The longer side becomes base, and the shorter side follows the aspect ratio but never
        // drops below rate times base. For example, 4000x3000 gives 300x225. 4000x1000 has a ratio
        // of 0.25, which is raised to 0.7, giving 300x210, so long images are cropped rather than
        // squeezed thin.
        if(height<width) {
            double rate_h_per = (double)height/(double)width;
            if(rate_h_per<rate) {
                rate_h_per = rate;
            }
            w = base;
            h = w*rate_h_per;
        } else {
            double rate_w_per = (double)width/(double)height;
            if(rate_w_per<rate) {
                rate_w_per = rate;
            }
            h = base;
            w = h*rate_w_per;
        }
        // The sample size is the smaller of the two side-to-base quotients, which keeps the
        // decoded shorter side near or above base. For 4000x3000 the quotients are 13 and 10, so
        // 10 is used. A side under 300 yields 0, which falls back to 1.
        int widthRatio = width / (int) base;
        int heightRatio = height / (int) base;
        int ratio = 1;
        if (widthRatio < heightRatio) {
            ratio = widthRatio;
        } else {
            ratio = heightRatio;
        }
        if (ratio > 0) {
            newOpts.inSampleSize = ratio;
        } else {
            newOpts.inSampleSize = 1;
        }

        bitmap = BitmapFactory.decodeFile(path, newOpts);
        try {
            Class<?> utilsClz = Class.forName("android.media.ThumbnailUtils");
            Method extractThumbnailMethod = utilsClz.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            // Crops and scales to w by h. On any reflection failure, the sampled bitmap from above
            // is kept.
            bitmap = (Bitmap) extractThumbnailMethod.invoke(utilsClz, bitmap, (int)w, (int)h, 2);
        } catch (Exception e) {
            //exception return scaleBmp
        }
        return bitmap;
    }

    //相册加载缩略图
    public static Bitmap decodeThumbnail(String path, int w, int h) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        newOpts.inJustDecodeBounds = false;
        int height = newOpts.outHeight;
        int width = newOpts.outWidth;
        // Same sampling as decodeScaled, but measured against the requested w and h separately and
        // with no aspect clamp.
        int widthRatio = width / (int) w;
        int heightRatio = height / (int) h;
        int ratio = 1;
        if (widthRatio < heightRatio) {
            ratio = widthRatio;
        } else {
            ratio = heightRatio;
        }
        if (ratio > 0) {
            newOpts.inSampleSize = ratio;
        } else {
            newOpts.inSampleSize = 1;
        }

        bitmap = BitmapFactory.decodeFile(path, newOpts);
        try {
            Class<?> utilsClz = Class.forName("android.media.ThumbnailUtils");
            Method extractThumbnailMethod = utilsClz.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            bitmap = (Bitmap) extractThumbnailMethod.invoke(utilsClz, bitmap, w, h, 2);
        } catch (Exception e) {
            //exception return scaleBmp
        }
        return bitmap;

    }

    public static Bitmap createVideoBitmap(String filePath, int w, int h, int kind) {
        Bitmap bitmap = null;
        try {
            Class<?> utilsClz = Class.forName("android.media.ThumbnailUtils");
            Method createMethod = utilsClz.getMethod("createVideoThumbnail", String.class, int.class);
            // If creating the frame fails, the result is null. If only the crop fails, the
            // full-size frame is returned.
            bitmap = (Bitmap) createMethod.invoke(utilsClz, filePath, kind);
            Method extractThumbnailMethod = utilsClz.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            bitmap = (Bitmap) extractThumbnailMethod.invoke(utilsClz, bitmap, w, h, 2);
        } catch (Exception e) {
        }
        return bitmap;
    }
}
