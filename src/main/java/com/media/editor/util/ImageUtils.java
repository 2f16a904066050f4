/*
 * Static helpers for saving bitmaps, copying, creating and deleting files, reading package and
 * memory info, checking for a debug marker file, and building linear gradients. The save methods
 * encode through Bitmap.compress and recycle the bitmap afterwards, whether the write succeeded or
 * not, so callers must not use the bitmap again. The path-based save methods first create missing
 * parent directories and the file, and reject a path that is an existing directory. The three
 * marker checks return true only for a debuggable app when a fixed file exists on external
 * storage.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.utils.Tools;
import com.qihoo.livecloud.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Extending Tools lets getAppInstance and isDebuggable be called without a class prefix.
 */
public class ImageUtils extends Tools {

    /**
     *
     * @param quality
     *            Hint to the compressor, 0-100. 0 meaning compress for small
     *            size, 100 meaning compress for max quality. Some formats, like
     *            PNG which is lossless, will ignore the quality setting
     */
    public static boolean saveJpeg(Bitmap bitmap, int quality, File file) {
        // The finally block recycles the bitmap on success and on both false returns.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
        return true;
    }

    /**
     * Same steps as saveJpeg but encodes as PNG. The quality value is still passed on, and the
     * bitmap is recycled on every path.
     */
    public static boolean savePng(Bitmap bitmap, int quality, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
        return true;
    }

    /**
     * Dismisses the soft keyboard using the window token of the view that currently has focus.
     * HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete only
     * removes directories that are empty.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursively(child);

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns false whatever the argument.
     */
    public static boolean isSupported(boolean check) {
        return false;
    }

    /**
     * Returns false for any context.
     */
    public static boolean shouldSkipCheck(Context context) {
        return false;
    }


    public static boolean isYuvLibAvailable() {

        // Returns false before isDebuggable is reached, because that call uses the application
        // instance's base context.
        if (getAppInstance() == null) {
            return false;
        }

        // enabled only when the marker file exists on external storage
        if (Tools.isDebuggable(Tools.getAppInstance().getBaseContext())) {

            try {
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/11/lib.yuv");
                if (f.exists()) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Uses the same application-instance, debuggable and marker-file checks as isYuvLibAvailable.
     */
    public static boolean isYuvLibAvailableCheck() {

        if (getAppInstance() == null) {
            return false;
        }

        if (Tools.isDebuggable(Tools.getAppInstance().getBaseContext())) {

            try {
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/11/lib.yuv");
                if (f.exists()) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns ActivityManager.MemoryInfo.totalMem, which is the device's total RAM in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        long availableMegs = mi.totalMem;
        return availableMegs;
    }

    /**
     * Reads this app's own package info. Returns 0 if the lookup throws.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns an empty string if the lookup throws. PackageInfo.versionName can itself be null
     * when no version name is set.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes the context directly instead of using the application instance. A null context gives
     * false.
     */
    public static boolean hasYuvLib(Context context){
        if (context == null) {
            return false;
        }

        if (Tools.isDebuggable(context)) {

            try {
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/11/lib.yuv");
                if (f.exists()) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Any existing file at the path is deleted first, so the returned File is new and empty.
     * Parent directories are created as needed. Returns null when createNewFile throws an
     * IOException.
     */
    public static File createFile(String filePath){
        try {

            File old = new File(filePath);
            if(old.exists()) {
                old.delete();
            }
            File f = new File(filePath);
            File parent = f.getParentFile();
            parent.mkdirs();
            f.createNewFile();
            return f;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFileExtension(String path){
        // Returns the text after the last dot, so "clip.mp4" gives "mp4". With no dot, lastIndexOf
        // returns -1 and the whole path comes back.
        return path.substring(path.lastIndexOf(".")+1);
    }

    private static void copyFileStreams(File source, File dest) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(dest);
            final byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read reports the end of the stream.
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } finally {
            inStream.close();
            outStream.close();
        }
    }

    /**
     * After the setup steps, saveJpeg does the write. An early false return for a directory, or an
     * exception during setup, happens before saveJpeg, so the bitmap is not recycled in those
     * cases.
     */
    public static boolean saveJpegToPath(Bitmap bitmap, int quality, String filePath) {
        try {
            File file = new File(filePath);
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else if(file.isDirectory()) {
                return false;
            }

            return saveJpeg(bitmap, quality, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same setup as saveJpegToPath, then delegates to savePng. The bitmap is recycled only if
     * savePng is reached.
     */
    public static boolean savePngToPath(Bitmap bitmap, int quality, String filePath) {
        try {
            File file = new File(filePath);
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else if(file.isDirectory()) {
                return false;
            }

            return savePng(bitmap, quality, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Writes the bitmap in any compress format. All steps sit inside the try, so the finally block
     * recycles the bitmap on every path, including the false return for a directory.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String filePath) {
        try {
            File file = new File(filePath);
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else if(file.isDirectory()) {
                return false;
            }
            // Clamps quality to 0..100, so 120 becomes 100 and -5 becomes 0.
            if (quality > 100) {
                quality = 100;
            } else if (quality < 0) {
                quality = 0;
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, quality, out);
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
        return true;
    }

    public static void compressJpegToLimit(String srcPath, String destPath) {
        Bitmap bitmap = decodeBitmap(srcPath);
        int option = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
        // Lowers quality by 10 while the encoded size is over 500 KB, stopping at quality 0. For
        // example, 620 KB at quality 100 and then 480 KB at 90 stops at 90. The integer division
        // lets anything under 501 KB pass.
        while( (baos.toByteArray().length / 1024) > 500 && option > 0) {
            baos.reset();
            option -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
        }
        // The decoded bitmap is recycled once the loop ends.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static void copyFile(File source, File dest) throws IOException {
        FileUtils.copyFile(source, dest);
    }

    /**
     * 按照渐变的方向创建一个渐变器，如渐变方向为TOP_BOTTOM，那么就是从上往下开始渐变
     * @param width 渐变宽度
     * @param height 渐变高度
     * @param colors 渐变的颜色组，至少两种颜色
     * @param positions 防止渐变的位置，值在0-1之间，且递增，表示当前位置应该对应的颜色渐变，可以设置空，如
     * 果设置null，则证明应该均匀渐变
     * @param orientation 渐变的方向
     * @return 渐变器
     */
    public static LinearGradient buildLinearGradient(int width, int height, int[] colors,
                                              float[] positions, GradientDrawable.Orientation orientation) {
        LinearGradient linearGradient;
        RectF rectF = new RectF(0, 0, width, height);

        float x0 = 0;
        float y0 = 0;
        float x1 = 0;
        float y1 = 0;

        // Each orientation picks a start point and an end point on the rectangle's edges. For a
        // 200x100 rectangle, TOP_BOTTOM runs from (0,0) to (0,100), a plain vertical gradient, and
        // TR_BL runs from (200,0) to (0,100).
        if (orientation == GradientDrawable.Orientation.TOP_BOTTOM){
            x0 = rectF.left;
            y0 = rectF.top;
            x1 = rectF.left ;
            y1 = rectF.bottom * 1.0f;
        } else if (orientation == GradientDrawable.Orientation.TR_BL){
            x0 = rectF.right;
            y0 = rectF.top;
            x1 = rectF.left * 1.0f;
            y1 = rectF.bottom * 1.0f;
        } else if (orientation == GradientDrawable.Orientation.RIGHT_LEFT){
            x0 = rectF.right;
            y0 = rectF.top;
            x1 = rectF.left * 1.0f;
            y1 = rectF.top;
        } else if (orientation == GradientDrawable.Orientation.BR_TL){
            x0 = rectF.right;
            y0 = rectF.bottom;
            x1 = rectF.left * 1.0f;
            y1 = rectF.top * 1.0f;
        } else if (orientation == GradientDrawable.Orientation.BOTTOM_TOP){
            x0 = rectF.left;
            y0 = rectF.bottom;
            x1 = rectF.left;
            y1 = rectF.top * 1.0f;
        } else if (orientation == GradientDrawable.Orientation.BL_TR){
            x0 = rectF.left;
            y0 = rectF.bottom;
            x1 = rectF.right * 1.0f;
            y1 = rectF.top * 1.0f;
        } else if (orientation == GradientDrawable.Orientation.LEFT_RIGHT){
            x0 = rectF.left;
            y0 = rectF.top;
            x1 = rectF.right * 1.0f;
            y1 = rectF.top;
        } else {
            // The else branch covers TL_BR and a null orientation, running from the top-left to
            // the bottom-right corner.
            x0 = rectF.left;
            y0 = rectF.top;
            x1 = rectF.right * 1.0f;
            y1 = rectF.bottom * 1.0f;
        }

        // CLAMP extends the first and last colors beyond the two end points.
        linearGradient = new LinearGradient(x0, y0, x1, y1,
                colors, positions, Shader.TileMode.CLAMP);

        return linearGradient;
    }

    public static void copyFileChannel(File sourceFile, File destFile) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        try {
            sourceChannel = new FileInputStream(sourceFile).getChannel();
            destinationChannel = new FileOutputStream(destFile).getChannel();
            // Copies the whole source in one transferFrom call, starting at position 0 of the
            // destination. Each channel is closed in the finally block if it was opened.
            destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destinationChannel != null) {
                destinationChannel.close();
            }
        }
    }

    /**
     * 按照渐变的方向创建一个渐变器，如渐变方向为TOP_BOTTOM，那么就是从上往下开始渐变
     * @param width 渐变宽度
     * @param height 渐变高度
     * @param colors 渐变的颜色组，至少两种颜色
     * @param positions 防止渐变的位置，值在0-1之间，且递增，表示当前位置应该对应的颜色渐变，可以设置空，如
     * 果设置null，则证明应该均匀渐变
     * @param orientation 渐变的方向
     * @return 渐变器
     */
    public static LinearGradient createLinearGradient(int width, int height, int[] colors,
                                                      float[] positions, GradientDrawable.Orientation orientation) {
        // Passes its arguments unchanged to buildLinearGradient.
        return buildLinearGradient(width, height, colors, positions, orientation);
    }

    /**
     * Returns a new bitmap rotated by the given degrees, with filtering on. createBitmap sizes the
     * result to the rotated bounds, so 90 degrees on 400x300 gives 300x400. At 0 degrees the call
     * can return the source itself, and the source is never recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap dest = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                m, true);
        return dest;
    }
}
