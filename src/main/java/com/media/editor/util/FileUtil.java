package com.media.editor.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.material.MaterialPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: directories, existence checks, names and extensions, text read and write, copy.
 * Text is UTF-8. Paths may be given as strings or files.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final List<String> PIC = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mov", "3gp", "mkv", "avi", "webm", "m4v", "ts", "flv", "wmv", "mpg", "mpeg");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma");

    /** Width, height (pixels) and duration (milliseconds) of a media file. */
    public static class MediaInfo {
        public int width;
        public int height;
        public long duration;
    }

    // ---- directories

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        return !TextUtils.isEmpty(path) && createDir(new File(path));
    }

    public static boolean createDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** A directory of the given name under the app's storage, without a trailing separator. */
    public static String getDirPath(String name) {
        String dir = MaterialPaths.getDirPath(name);
        return dir.endsWith(File.separator) ? dir.substring(0, dir.length() - 1) : dir;
    }

    /** Paths of the entries of a directory, sorted by name; empty when it cannot be listed. */
    public static ArrayList<String> listFiles(String dir) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }

    public static boolean isDirEmpty(String path) {
        return TextUtils.isEmpty(path) || isDirEmpty(new File(path));
    }

    /** True for a missing directory or one without entries. */
    public static boolean isDirEmpty(File dir) {
        String[] names = dir == null ? null : dir.list();
        return names == null || names.length == 0;
    }

    /** Null, missing or not a directory. */
    public static boolean isInvalidDirectory(File dir) {
        return dir == null || !dir.isDirectory();
    }

    // ---- delete

    /** Deletes a file or a directory with everything in it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        return TextUtils.isEmpty(path) || deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            deleteContents(file);
        }
        return file.delete();
    }

    /** Deletes what a directory holds and keeps the directory. */
    public static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    // ---- checks

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public static boolean isNotExist(String path) {
        return !isFileExist(path);
    }

    public static boolean isNotExist(File file) {
        return !isFileExist(file);
    }

    /** Null, missing, not a file, or empty. */
    public static boolean isInvalidFile(File file) {
        return file == null || !file.isFile() || file.length() == 0;
    }

    public static boolean isInvalidFile(String path) {
        return TextUtils.isEmpty(path) || isInvalidFile(new File(path));
    }

    public static boolean isFileValid(File file) {
        return !isInvalidFile(file);
    }

    /** Media the gallery scan leaves out: hidden paths and folders marked with ".nomedia". */
    public static boolean isIgnored(File file) {
        for (File f = file; f != null; f = f.getParentFile()) {
            if (f.getName().startsWith(".")) {
                return true;
            }
        }
        File parent = file == null ? null : file.getParentFile();
        return parent != null && new File(parent, ".nomedia").exists();
    }

    /** Drops the files that are missing or empty from the list. */
    public static void removeInvalidFiles(List<File> files) {
        if (files == null) {
            return;
        }
        for (Iterator<File> it = files.iterator(); it.hasNext(); ) {
            if (isInvalidFile(it.next())) {
                it.remove();
            }
        }
    }

    // ---- names

    /** The last part of a path or URL, without a query or fragment. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int h = p.contains("://") ? p.indexOf('#') : -1;
        if (h >= 0) {
            p = p.substring(0, h);
        }
        int slash = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return p.substring(slash + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    /** The name of the file a download of this URL is saved under. */
    public static String getUnzipPath(String url) {
        return getFileName(url);
    }

    /** The name without its directory and extension. */
    public static String getFileNameNoExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The name (or path) without its file's last suffix ("warm.zip" gives "warm"). */
    public static String removeSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf(File.separatorChar) + 1 ? name.substring(0, dot) : name;
    }

    public static String getFileNameNoExtension(File file) {
        return file == null ? "" : getFileNameNoExtension(file.getName());
    }

    /** The extension with its dot (".mp4"), or "" when there is none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    public static String getExtension(File file) {
        return file == null ? "" : getExtension(file.getName());
    }

    /** A name safe for a file: characters that paths reserve become '_'. */
    public static String toFileName(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** "pic", "video" or "audio" by the extension; "" for anything else. */
    public static String getFileType(String path) {
        String ext = getExtension(path);
        if (ext.isEmpty()) {
            return "";
        }
        ext = ext.substring(1).toLowerCase(Locale.US);
        if (PIC.contains(ext)) {
            return "pic";
        }
        if (VIDEO.contains(ext)) {
            return "video";
        }
        return AUDIO.contains(ext) ? "audio" : "";
    }

    /** Size and duration read from the file's metadata; zeros when it cannot be read. */
    public static MediaInfo getMediaInfo(String path) {
        MediaInfo info = new MediaInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Logger2.e(TAG, "getMediaInfo " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
        return info;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- read and write

    /** The file's text, or null when it cannot be read. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.e(TAG, "readFile " + file, e);
            return null;
        }
    }

    public static String readFile(String path) {
        return TextUtils.isEmpty(path) ? null : readFile(new File(path));
    }

    /** The text of the named file in the directory, or null. */
    public static String readFile(String dir, String name) {
        return readFile(new File(dir, name));
    }

    /** Writes the text over the file, making its directory; false when it fails. */
    public static boolean writeFile(File file, String text) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            createDir(parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger2.e(TAG, "writeFile " + file, e);
            return false;
        }
    }

    public static boolean writeFile(String path, String text) {
        return !TextUtils.isEmpty(path) && writeFile(new File(path), text);
    }

    /** Writes the text to dir/name, making the root directory and dir first. */
    public static boolean writeFile(String text, String dir, String rootDir, String name) {
        createDir(rootDir);
        createDir(dir);
        return writeFile(new File(dir, name), text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- copy and move

    /** Copies a file (making the target's directory); false when it fails. */
    public static boolean copyFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || !new File(from).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from)) {
            return copy(in, new File(to));
        } catch (IOException e) {
            Logger2.e(TAG, "copyFile " + from + " -> " + to, e);
            return false;
        }
    }

    /** Copies an asset to a file; false when it fails. */
    public static boolean copyAsset(Context context, String assetName, String to) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return copy(in, new File(to));
        } catch (IOException e) {
            Logger2.e(TAG, "copyAsset " + assetName, e);
            return false;
        }
    }

    private static boolean copy(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            createDir(parent);
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return true;
    }

    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null) {
            createDir(parent);
        }
        return new File(from).renameTo(target);
    }
}
