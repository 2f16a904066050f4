/*
 * Reads text or line lists from the app's assets and raw resources, and copies assets or a raw
 * resource into files, using the Context from AppContextHolder. Readers open a stream and hand it
 * to readStreamBytes or readStreamLines, which drain it in BUFFER_SIZE chunks and close it.
 * Writers pass through writeStreamToPath, toFile, createFileIfAbsent and ensureDirectory before
 * writeStreamToFile copies the bytes. Most failures are printed and reported as false, null or an
 * empty string rather than thrown.
 */
package com.media.editor.util;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.media.editor.AppContextHolder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {
    private static final int BUFFER_SIZE = 8192;

    private AssetUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Mirrors assetPath under targetPath. A path that lists children is treated as a directory and
     * each child is copied recursively. For example, assetPath "fonts" with children a.ttf and
     * b.ttf copies fonts/a.ttf to targetPath/a.ttf and fonts/b.ttf to targetPath/b.ttf.
     */
    public static boolean copyAssets(String assetPath, String targetPath) {
        boolean result = false;
        try {
            String[] list = AppContextHolder.getApplication().getApplicationContext().getAssets().list(assetPath);
            if (list.length > 0) {// 如果是目录
                boolean allCopied = true;
                for (String file : list) {
                    String source = assetPath + "/" + file;
                    String target = targetPath + "/" + file;
                    // &= still evaluates the call, so one failed child does not stop the others
                    // from being copied; the result is true only if every child succeeded.
                    allCopied &= copyAssets(source, target);
                }
                result = allCopied;
            } else {
                // An existing target counts as success and is left untouched; only a missing file
                // is written, so an older copy is not refreshed.
                result = new File(targetPath).exists()
                        || writeStreamToPath(targetPath, AppContextHolder.getApplication().getApplicationContext().getAssets().open(assetPath), false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String readAssetText(String assetPath) {
        return readAssetTextWithCharset(assetPath, null);
    }

    /**
     * Returns null when the asset cannot be opened or read, and an empty string for an unknown
     * charset name; a blank or null charset decodes with the platform default.
     */
    public static String readAssetTextWithCharset(String assetPath, String charset) {
        InputStream open = null;
        try {
            open = AppContextHolder.getApplication().getApplicationContext().getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] data = readStreamBytes(open);
        if (null == data) {
            return null;
        }
        if (isBlank(charset)) {
            return new String(data);
        } else {
            try {
                return new String(data, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * True for null, empty or whitespace-only text such as "  ". Used to pick the default charset
     * and to turn a blank file path into null.
     */
    private static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null if the asset cannot be opened or read; lines come back without their
     * terminators.
     */
    public static List<String> readAssetLines(String assetPath, String charset) {
        InputStream open = null;
        try {
            open = AppContextHolder.getApplication().getApplicationContext().getResources().getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return readStreamLines(open, charset);
    }

    public static List<String> readAssetLinesDefault(String assetPath) {
        return readAssetLines(assetPath, null);
    }

    public static boolean copyRawToFile(@RawRes int resId, String filePath) {
        // Unlike copyAssets, this overwrites an existing file because append is false. An unknown
        // resId throws Resources.NotFoundException from openRawResource instead of returning
        // false.
        return writeStreamToPath(filePath, AppContextHolder.getApplication().getApplicationContext().getResources().openRawResource(resId), false);
    }

    public static String readRawText(@RawRes int resId) {
        return readRawTextWithCharset(resId, null);
    }

    public static List<String> readRawLines(@RawRes int resourceId, String charset) {
        InputStream is = AppContextHolder.getApplication().getApplicationContext().getResources().openRawResource(resourceId);
        return readStreamLines(is, charset);
    }

    public static List<String> readRawLinesDefault(@RawRes int resId) {
        return readRawLines(resId, null);
    }

    private static boolean writeStreamToPath(String filePath, InputStream inputStream, boolean append) {
        return writeStreamToFile(toFile(filePath), inputStream, append);
    }

    public static String getString(@StringRes int strId) {
        String result = "";
        try {
            // Any failure, such as an unknown id, yields an empty string.
            result = AppContextHolder.getApplication().getResources().getString(strId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The input stream is closed in every case, including when the target cannot be created and
     * after a read or write failure. With append false, an existing file is truncated first.
     */
    private static boolean writeStreamToFile(File file, InputStream is, boolean append) {
        // Covers a blank path (toFile gives null), a path that is a directory, and a file or
        // parent directory that cannot be created.
        if (!createFileIfAbsent(file) || is == null) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] data = new byte[BUFFER_SIZE];
            int len;
            // Copies until read reports end of stream with -1; each write passes only the len
            // bytes actually read.
            while ((len = is.read(data, 0, BUFFER_SIZE)) != -1) {
                os.write(data, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private static File toFile(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    private static boolean createFileIfAbsent(File file) {
        if (file == null) {
            return false;
        } else {
            if (file.exists()){
                // An existing directory at the path is refused rather than replaced.
                return file.isFile();
            }
            else{
                // A bare name such as "out.txt" has no parent File, so ensureDirectory receives
                // null and the file is not created.
                if (!ensureDirectory(file.getParentFile())){
                    return false;
                }
                try {
                    // createNewFile returns false if the file appeared between the exists check
                    // and this call.
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }

    private static boolean ensureDirectory(File dir) {
        // An existing non-directory at dir fails; otherwise mkdirs creates every missing level.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());//创建多级目录
    }

    /**
     * Same decoding rules as readAssetTextWithCharset: null on read failure, and an empty string
     * for an unknown charset.
     */
    public static String readRawTextWithCharset(@RawRes int rawId, String charset) {
        byte[] data = readStreamBytes(AppContextHolder.getApplication().getApplicationContext().getResources().openRawResource(rawId));
        if (null == data) {
            return null;
        }

        if (isBlank(charset)) {
            return new String(data);
        } else {
            try {
                return new String(data, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private static byte[] readStreamBytes(InputStream is) {
        if (is == null){
            return null;
        }else{
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();

                byte[] data = new byte[BUFFER_SIZE];
                int len;
                while ((len = is.read(data, 0, BUFFER_SIZE)) != -1) {
                    os.write(data, 0, len);
                }

                return os.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static List<String> readStreamLines(InputStream is, String charset) {
        List<String> result = null;
        BufferedReader reader = null;
        try {
            result = new ArrayList<>();
            if (isBlank(charset)) {
                // A blank charset uses the platform default. An unknown name makes the
                // InputStreamReader constructor throw UnsupportedEncodingException, which is an
                // IOException, so the method returns null.
                reader = new BufferedReader(new InputStreamReader(is));
            } else {
                reader = new BufferedReader(new InputStreamReader(is, charset));
            }

            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {

            // Closing the reader also closes the wrapped stream. The direct close runs only when
            // no reader was built, as after the charset failure above.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
