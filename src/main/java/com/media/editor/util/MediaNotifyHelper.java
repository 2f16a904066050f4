/*
 * Tells Android's media database about files the app has written, either by broadcasting
 * ACTION_MEDIA_SCANNER_SCAN_FILE for a path, by inserting an image row into MediaStore, or by
 * rewriting an existing video row. Several entry points first call fileExists, which logs a
 * missing path and makes them return early. A null Context falls back to the application context
 * in scanFileWithDefaultContext, updateVideoMediaEntry and notifyVideoScanned. Timestamps are in
 * milliseconds, and a value of 0 or less means the current time.
 */
package com.media.editor.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.engine.logger.FileUriHelper;
import com.media.editor.MediaApplication;
import com.qihoo.qme_glue.QhMediaInfo;
import com.badlogic.utils.Logger2;

import java.io.File;

public class MediaNotifyHelper {

    public static final String LOG_TAG = "AlbumNotifyHelper";


    /**
     * Width and height are passed as 0. The checked exception from notifyVideoScanned is caught
     * and printed here, and a duration of 0 or less means no broadcast is sent.
     */
    public static void notifyVideoAdded(Context context, String fileUri, long dateTaken, long mDuration) {
        try {
            notifyVideoScanned(context, fileUri, dateTaken, 0, 0, mDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scanFile(Context context, String path) {
        scanExistingFile(context, path);
    }

    /**
     * The URI comes from FileUriHelper, which is also handed the intent. For a missing file the
     * method logs and sends nothing.
     */
    public static void scanExistingFile(Context context, String path) {
        if (!fileExists(path)) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(path);
        Uri contentUri1 = FileUriHelper.getUriForFile(context, imageFile, mediaScanIntent);
        mediaScanIntent.setData(contentUri1);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * This variant skips the existence check, so the broadcast goes out even for a missing path.
     */
    public static void scanFileWithDefaultContext(Context context, String path) {
        Context finalContext=context==null?MediaApplication.getAppContext():context;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(path);
        Uri contentUri1 = FileUriHelper.getUriForFile(finalContext, imageFile, mediaScanIntent);
        mediaScanIntent.setData(contentUri1);
        finalContext.sendBroadcast(mediaScanIntent);
    }

    /**
     * Matches rows whose DATA equals path, then writes the same path back and sets DURATION to 0.
     * If no row matches, nothing changes. Resolver exceptions propagate to the caller.
     */
    public static void updateVideoMediaEntry(Context context, String path) throws Exception {
        Context finalContext=context==null? MediaApplication.getAppContext():context;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DURATION, 0);
        finalContext.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values, MediaStore.Video.Media.DATA +"=?", new String[]{path});
    }

    /**
     * Matching is done on the end of the lowercased path, so "a.PNG" gives image/png. Anything not
     * ending in jpg, jpeg, png or gif falls back to image/jpeg.
     */
    private static String imageMimeType(String path) {
        String extension = path.toLowerCase();
        if (extension.endsWith("jpg") || extension.endsWith("jpeg")) {
            return "image/jpeg";
        }
        if (extension.endsWith("png")) {
            return "image/png";
        }
        if (extension.endsWith("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    /**
     * Passing width and height as 0 leaves the WIDTH and HEIGHT columns out of the row.
     */
    public static void insertImage(Context context, String path, long timestamp) {
        insertImageToMediaStore(context, path, timestamp, 0, 0);
    }

    /**
     * DATE_MODIFIED and DATE_ADDED get the same value, in seconds as MediaStore keeps them; the
     * timestamp is in milliseconds, and one of 0 or less becomes the current time.
     */
    private static ContentValues buildImageValues(String path, long timestamp) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        long dateTaken = resolveTimestamp(timestamp);
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        return values;
    }

    /**
     * The check is case-insensitive, so "clip.3GP" yields video/3gp. Any other ending yields
     * video/mp4.
     */
    private static String videoMimeType(String path) {
        String extension = path.toLowerCase();
        if (extension.endsWith("mp4") || extension.endsWith("mpeg4")) {
            return "video/mp4";
        }
        if (extension.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }

    /**
     * This is a substring test on the whole lowercased path, so a folder anywhere in the path
     * whose name contains dcim or camera matches.
     */
    private static boolean isCameraPath(String path) {
        return path.toLowerCase().contains("dcim") || path.toLowerCase().contains("camera");
    }

    public static void insertImageToMediaStore(Context context, String mFileUri, long dateTaken, int width, int height) {
        if (!fileExists(mFileUri)) {
            return;
        }
        // The timestamp is resolved here and again inside buildImageValues. A positive value
        // passes through both unchanged, so DATE_TAKEN (in milliseconds) is the same time as the
        // other date columns (in seconds).
        long resolvedDateTaken = resolveTimestamp(dateTaken);
        ContentValues values = buildImageValues(mFileUri, resolvedDateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, resolvedDateTaken);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // WIDTH and HEIGHT are set only on API levels above JELLY_BEAN, and only when positive, so
        // a 0 leaves those columns unset.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            }
        }
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, imageMimeType(mFileUri));
        // The insert goes through the application context's resolver, whatever kind of context the
        // caller passed.
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void notifyVideoScanned(Context context, String mFileUri, long dateTaken, int width,
                                          int height, long duration) throws Exception {
        Logger2.d(LOG_TAG, "duration " + duration);
        // A missing file or a duration of 0 or less returns without broadcasting.
        if (!fileExists(mFileUri) || duration <= 0) {
            return;
        }

        Context finalContext = context == null ? MediaApplication.getAppContext() : context;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File videoFile = new File(mFileUri);
        // Unlike scanExistingFile, this builds a file-scheme URI directly with Uri.fromFile.
        Uri contentUri = Uri.fromFile(videoFile);
        mediaScanIntent.setData(contentUri);
        finalContext.sendBroadcast(mediaScanIntent);
    }

    /**
     * Reads width, height and duration through QhMediaInfo. Any exception, whether from reading
     * the file or from notifyVideoScanned, is logged and swallowed, so callers never see a
     * failure.
     */
    public static void notifyMediaFileAdded(Context context, String mFileUri) {
        try {
            QhMediaInfo videoInfo = new QhMediaInfo(mFileUri);
            notifyVideoScanned(context, mFileUri, System.currentTimeMillis(), videoInfo.getWidth(),
                    videoInfo.getHeight(), videoInfo.getDuration());
        } catch (Exception e) {
            Logger2.e("Morgan", "exception:" + e);
        }
    }

    /**
     * Both 0 and -5 become System.currentTimeMillis(), while 1234 is returned unchanged.
     */
    private static long resolveTimestamp(long timestamp) {
        return timestamp > 0 ? timestamp : System.currentTimeMillis();
    }

    private static boolean fileExists(String path) {
        boolean exists = FileUtil.isFileExist(path);
        if (!exists) {
            Logger2.e(LOG_TAG, "文件不存在 path = " + path);
        }
        return exists;
    }
}
