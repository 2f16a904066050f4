package com.media.editor.util;

import com.badlogic.utils.Logger2;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Zips and unzips with zip4j.
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /** Told about an unzip, on the thread that runs it. */
    public interface UnzipProgressListener {
        void onUnZipProgress(long current, long total);

        /** The paths of the unzipped files. */
        void onUnZipSuccess(ArrayList<String> files);

        void onUnZipFail(String message);
    }

    /** Unzips into the directory (made if missing); throws when the zip cannot be read. */
    public static ArrayList<String> unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot make " + destDir);
        }
        try (ZipFile zip = new ZipFile(zipPath)) {
            if (!zip.isValidZipFile()) {
                throw new ZipException("not a zip file: " + zipPath);
            }
            zip.extractAll(destDir);
            ArrayList<String> files = new ArrayList<>();
            for (FileHeader header : zip.getFileHeaders()) {
                if (!header.isDirectory()) {
                    files.add(new File(dest, header.getFileName()).getAbsolutePath());
                }
            }
            return files;
        }
    }

    /**
     * Unzips on the calling thread (its callers delete the zip once this returns), telling the
     * listener the entries done, then the outcome.
     */
    public static void unzip(final String zipPath, final String destDir, final UnzipProgressListener listener) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            if (!zip.isValidZipFile()) {
                throw new ZipException("not a zip file: " + zipPath);
            }
            File dest = new File(destDir);
            dest.mkdirs();
            List<FileHeader> headers = zip.getFileHeaders();
            ArrayList<String> files = new ArrayList<>();
            long done = 0;
            for (FileHeader header : headers) {
                zip.extractFile(header, destDir);
                if (!header.isDirectory()) {
                    files.add(new File(dest, header.getFileName()).getAbsolutePath());
                }
                done++;
                if (listener != null) {
                    listener.onUnZipProgress(done, headers.size());
                }
            }
            if (listener != null) {
                listener.onUnZipSuccess(files);
            }
        } catch (IOException | RuntimeException e) {
            Logger2.e(TAG, "unzip " + zipPath, e);
            if (listener != null) {
                listener.onUnZipFail(String.valueOf(e.getMessage()));
            }
        }
    }

    /** Zips the files and folders (each folder with its name) into a new zip; missing ones are skipped. */
    public static void zip(String[] paths, String zipPath) throws IOException {
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            files[i] = new File(paths[i]);
        }
        zip(files, zipPath);
    }

    /** Fails when there is nothing to list (a missing folder's listFiles()), so that the caller's error path runs. */
    public static void zip(File[] files, String zipPath) throws IOException {
        if (files == null) {
            throw new IOException("nothing to zip into " + zipPath);
        }
        File target = new File(zipPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + zipPath);
        }
        try (ZipFile zip = new ZipFile(target)) {
            for (File f : files) {
                if (f == null || !f.exists()) {
                    continue;
                }
                if (f.isDirectory()) {
                    zip.addFolder(f);
                } else {
                    zip.addFile(f);
                }
            }
        }
    }
}
