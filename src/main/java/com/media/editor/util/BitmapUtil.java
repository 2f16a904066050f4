package com.media.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

import android.media.ExifInterface;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmap helpers: decode, rotate, scale, place, capture and save.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    private static volatile String lastThumb;

    /** Told the part of a placed bitmap that lies inside its container, with its position there. */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap, float left, float top);
    }

    // ---- decode

    /** The image, sampled down to about the screen's size. */
    public static Bitmap decodeFile(Context context, String path) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decodeSampled(path, Math.max(dm.widthPixels, dm.heightPixels));
    }

    public static Bitmap decodeStream(InputStream in, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(in, null, options);
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The clockwise rotation the image's EXIF orientation asks for, in degrees. */
    public static int getRotationDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    // ---- transform

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return rotateBitmap(bitmap, degrees, false);
    }

    /** The bitmap turned clockwise; with recycle the source is recycled when a new one is made. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean recycle) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return scaleBitmap(bitmap, scale, false);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean recycle) {
        if (bitmap == null || scale == 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /** The bitmap scaled to the given size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** How many times the source is larger than the target on its tighter side (to fit it inside). */
    public static float getScaleRatio(Bitmap target, Bitmap source) {
        return Math.max((float) source.getWidth() / target.getWidth(), (float) source.getHeight() / target.getHeight());
    }

    /** Draws the bitmap centred on the canvas bitmap. */
    public static void drawCentered(Bitmap canvasBitmap, Bitmap bitmap) {
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, (canvasBitmap.getWidth() - bitmap.getWidth()) / 2f,
                (canvasBitmap.getHeight() - bitmap.getHeight()) / 2f, null);
    }

    /**
     * Places the bitmap at (left, top) in a container of the given size and hands the callback the
     * part inside the container with its position; nothing when no part is inside.
     */
    public static void drawBitmapAt(Bitmap bitmap, int width, int height, float left, float top, BitmapCallback callback) {
        int x0 = (int) Math.max(0, Math.floor(left));
        int y0 = (int) Math.max(0, Math.floor(top));
        int x1 = (int) Math.min(width, Math.ceil(left + bitmap.getWidth()));
        int y1 = (int) Math.min(height, Math.ceil(top + bitmap.getHeight()));
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        int sx = Math.min(bitmap.getWidth() - 1, Math.max(0, x0 - Math.round(left)));
        int sy = Math.min(bitmap.getHeight() - 1, Math.max(0, y0 - Math.round(top)));
        int w = Math.min(x1 - x0, bitmap.getWidth() - sx);
        int h = Math.min(y1 - y0, bitmap.getHeight() - sy);
        callback.onBitmapReady(Bitmap.createBitmap(bitmap, sx, sy, w, h), x0, y0);
    }

    /** The view drawn into a bitmap at the given scale; null when it has no size. */
    public static Bitmap captureView(View view, float scale) {
        int w = Math.round(view.getWidth() * scale);
        int h = Math.round(view.getHeight() * scale);
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    // ---- files

    /** Saves as PNG, or JPEG for a .jpg/.jpeg path; false when it fails. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger2.e(TAG, "saveBitmap " + path, e);
            return false;
        }
    }

    /** Writes the image, upright and at most maxSide pixels on its longer side, as a JPEG. */
    public static boolean compressImage(String src, int maxSide, String dest) {
        Bitmap bitmap = decodeSampled(src, maxSide);
        if (bitmap == null) {
            return false;
        }
        bitmap = rotateBitmap(bitmap, getRotationDegree(src), true);
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            bitmap = scaleBitmap(bitmap, scale, true);
        }
        File file = new File(dest);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger2.e(TAG, "compressImage " + src, e);
            return false;
        }
    }

    /** Rewrites the image upright when its EXIF orientation turns it. */
    public static void normalizeImage(String path) {
        int degrees = getRotationDegree(path);
        if (degrees == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            saveBitmap(rotateBitmap(bitmap, degrees, true), path);
        }
    }

    /** Records the thumbnail saved last for the project being edited. */
    public static void updateThumb(String path) {
        lastThumb = path;
    }

    public static String getLastThumb() {
        return lastThumb;
    }

    // ---- the other names callers use for the members above

    public static int getExifRotation(String path) {
        return getRotationDegree(path);
    }

    public static Bitmap scale(Bitmap bitmap, float scale) {
        return scaleBitmap(bitmap, scale);
    }

    public static Bitmap scale(Bitmap bitmap, float scale, boolean recycle) {
        return scaleBitmap(bitmap, scale, recycle);
    }

    public static float getCoverScale(Bitmap target, Bitmap source) {
        return getScaleRatio(target, source);
    }

    public static Bitmap createBitmap(View view, float scale) {
        return captureView(view, scale);
    }

    /** The cover set as every project's default: none is set in the program (the last thumbnail is another project's). */
    public static String getDefaultCustomThumb() {
        return null;
    }
}
