/*
 * Locates crash and log files in folders derived from the log path, and reports whether a recent
 * crash is waiting to be sent. packCrashLogs deletes any old zip and then zips the listed folders,
 * and getCrashZip returns that zip or null. uploadFeedback sends the zip with a callback that
 * calls clearLogFiles when the upload is done or fails, which empties the crash folder and removes
 * the zip. All paths are static strings built once, when the class loads.
 */
package com.media.editor.util;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.http.ApiRequest;

import com.badlogic.utils.Logger2;

import common.logger.LogPath;

import java.io.File;

/**
 * Paths lie under the app's own external cache folder (and the data folder above it), whose crash
 * folder is where CrashHandler records a crash (LogPath). CLEAN_DIRS lists everything packed into the zip, while CRASH_DIR_LIST
 * lists what clearLogFiles empties, which is only the crash directory.
 */
public class CrashLogManager {
    /**
     * The parent of the log folder, with a trailing slash so the other paths can append straight
     * to it; DATA_DIR is one more level up.
     */
    private final static String CACHE_DIR = new File(LogPath.getDir()).getParent() + "/";
    private final static String DATA_DIR = new File(CACHE_DIR).getParent() + "/";
    public final static String CRASH_DIR = CACHE_DIR + "crash/";
    public final static String[] CLEAN_DIRS = {
            CACHE_DIR + "crash/",
            DATA_DIR + "files/keyfiles/flowlog",
            DATA_DIR + "qme_glue/logcat",
            DATA_DIR + "qme_glue/log"
    };
    public final static String[] CRASH_DIR_LIST = {
            CACHE_DIR + "crash/"
    };
    public final static String CRASH_ZIP_PATH = CACHE_DIR + "crash.zip";
    public final static String UNCAUGHT_EXCEPTION_FILE = CRASH_DIR + "dayi_uncaught_exception.txt";


    /**
     * A crash is pending if the uncaught-exception file was changed less than 60*60*1000 =
     * 3,600,000 ms (one hour) ago, or if any file in the crash folder ends in .dmp, whatever its
     * age.
     */
    public static boolean hasPendingCrash() {
        File exceptionFile = new File(UNCAUGHT_EXCEPTION_FILE);
        if (exceptionFile.exists() && (System.currentTimeMillis() - exceptionFile.lastModified()) < 60 * 60 * 1000) {
            return true;
        }

        File crashSubmitFile = new File(CRASH_DIR);
        if (crashSubmitFile.exists() && crashSubmitFile.isDirectory()) {
            File[] files = crashSubmitFile.listFiles();
            // listFiles returns null when the folder can't be listed, so this check keeps the loop
            // from throwing.
            if (null != files) {
                for (File file : files) {
                    if (file.getAbsolutePath().endsWith(".dmp")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void clearLogFiles() {
        Logger2.i("Robin", "clearLogFile");
        try {
            // 删除日志压缩包
            if (!TextUtils.isEmpty(CRASH_ZIP_PATH) && new File(CRASH_ZIP_PATH).exists()) {
                FileUtil.deleteFile(CRASH_ZIP_PATH);
            }

            // 删除日志
            for (int i = 0; i < CRASH_DIR_LIST.length; i++) {
                File clean_file = new File(CRASH_DIR_LIST[i]);
                if (!clean_file.exists() || !clean_file.isDirectory()) {
                    continue;
                }
                File[] listFiles = clean_file.listFiles();
                // Only the top level of the crash folder is walked, and File.delete removes files
                // and empty folders only, so a non-empty subfolder stays.
                for (File f : listFiles) {
                    String name = f.getName();
                    // The engine log is left in place, and the editor log is emptied through
                    // Logger2 instead of deleted; every other entry is deleted.
                    if (name.equals("qmeengine-android.log")) {
                        continue;
                    }

                    if (name.equals("media_editor_log.txt")) {
                        Logger2.clearLogFile();
                        continue;
                    }

                    f.delete();
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no sign of a partial clean.
            e.printStackTrace();
        }
    }

    public static File getCrashZip() {
        File mCrashZip = new File(CRASH_ZIP_PATH);
        if (mCrashZip.exists()) {
            return mCrashZip;
        }
        return null;
    }

    /**
     * The old zip is deleted first so the new one holds only what CLEAN_DIRS contains now; these
     * folders are wider than the one clearLogFiles empties.
     */
    public static void packCrashLogs() {
        try {
            File mCrashZip = new File(CRASH_ZIP_PATH);
            if (mCrashZip.exists()) {
                FileUtil.deleteFile(CRASH_ZIP_PATH);
            }
            ZipUtil.zip(CLEAN_DIRS, CRASH_ZIP_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload runs only when the first block value is true; with no block argument or with
     * false, nothing is sent and the listener is never called.
     */
    public static void uploadFeedback(final File zip, final String deviceId, FeedbackListener listener, boolean... block) {
        if (null != block && block.length > 0) {
            if (block[0]) {
                ApiRequest.postInsertStat(zip, MediaApplication.getInstance().getVersionName(), deviceId, new FeedbackUploadCallback(listener));
            }
        }
    }

    /**
     * Gets progress counts with a done flag, then a failure message if the upload fails.
     */
    public interface FeedbackListener {
        void onProgress(long out, long all, boolean done);

        void onFailure(String e);
    }
}
