/*
 * Turns a HEIF image referenced by a MediaBean into a downscaled, EXIF-rotated JPEG in a cache
 * directory and points mediaBean.path at it; other beans pass through untouched. A cached JPEG is
 * reused when its bounds decode to a positive size. A failed conversion deletes the output and
 * leaves the original path.
 */
package com.media.editor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;


import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;

import java.io.File;
import java.io.FileOutputStream;

public class HeifConverter {
    private static final String HEIF_FORMAT = "heif";
    public static final int INITIAL_SAMPLE_SIZE = 1;

    public static String getHeifCacheDir() {
        return MaterialPaths.getDirPath(HEIF_FORMAT);
    }

    public static void convertHeifToJpg(MediaBean mediaBean) {
        if (mediaBean.isHEIF()) {
            // The name hashes path, lastModified and the sample size concatenated as one string,
            // so editing the source file yields a new cache name instead of reusing a stale JPEG.
            File cacheFile = new File(getHeifCacheDir(), HashUtil.hash(mediaBean.path + mediaBean.lastModified + INITIAL_SAMPLE_SIZE) + ".jpg");
            boolean needConvert = false;
            if (cacheFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cacheFile.getPath(), options);
                // A file whose bounds cannot be decoded, such as an empty or truncated one,
                // reports a non-positive size and is regenerated.
                needConvert = options.outWidth <= 0 || options.outHeight <= 0;
            } else {
                needConvert = true;
            }
            if (needConvert) {
                int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
                try {
                    // A failed EXIF read leaves the orientation UNDEFINED, which maps to zero
                    // degrees below, so the image is written unrotated.
                    ExifInterface exif = new ExifInterface(mediaBean.path);
                    exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                } catch (Exception e) {
                }
                try {
                    int sampleSize = INITIAL_SAMPLE_SIZE;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap sourceBitmap = null;
                    BitmapFactory.decodeFile(mediaBean.path, options);
                    int maxSize = Math.max(options.outWidth, options.outHeight);
                    int minSize = Math.min(options.outWidth, options.outHeight);
                    // Doubles the sample size until the long side is at most 1920 and the short
                    // side at most 1080. For example, 4032x3024 needs 4, giving 1008x756.
                    while (maxSize / sampleSize > 1920 || minSize / sampleSize > 1080){
                        sampleSize *= 2;
                    }
                    // Fresh options, so the bounds-only flag and the outputs of the first pass do
                    // not carry into the real decode.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    sourceBitmap = BitmapFactory.decodeFile(mediaBean.path, options);
                    int exifRotation = TransformationUtils.getExifOrientationDegrees(exifOrientation);
                    Bitmap targetBitmap = TransformationUtils.rotateImage(sourceBitmap, exifRotation);
                    FileOutputStream out = new FileOutputStream(cacheFile);
                    try {
                        // Quality 75; the finally block closes the stream even if compress throws.
                        targetBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }
                    // When no rotation applies, rotateImage can return the same bitmap, so the
                    // isRecycled check stops a second recycle.
                    if (targetBitmap != null && !targetBitmap.isRecycled()) {
                        targetBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes partial output and returns before the path swap, so the bean keeps
                    // its HEIF path.
                    cacheFile.delete();
                    return;
                }
            }
            mediaBean.path = cacheFile.getPath();
        }
    }
}
