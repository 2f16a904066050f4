/*
 * Stores key-value pairs as one JSON object in an encoded file under the app's files directory.
 * Every put reads and decodes the whole file, adds or replaces one key, and rewrites the whole
 * object to a temporary file that is then renamed over the cache file. Reads decode the file on
 * each call and return a default when the file, its content or the key is missing, or when
 * anything fails. A file that is too large or cannot be decoded is deleted, so the store starts
 * empty again.
 */
package com.qihoo360.ld.sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public final class CacheFile {

    /**
     * CacheCrypt gets this key for both encode and decode; the two must match, or existing content
     * cannot be read.
     */
    private static final String CLOUD_CACHE_ENCODE_KEY = "MzYwZGF0YWNlbnRlcnNkaw==";

    private static final long DEFAULT_LONG_VALUE = 0;

    private static final int IO_BUFFER_SIZE = 1024;

    private static final String LD_CACHE_FILE_NAME = "ld_cache_file";

    private static final String LD_CLOUD_DIR = "LDSDK";

    /**
     * 保存数据到缓存文件
     */
    public static boolean putValue(Context context, String key, Object value) {
        try {
            DebugLog.log("save key to file   key is %s, value is %s", key, value);
            String strJSON = readCacheContent(context);
            JSONObject jsonObj;
            // A missing, oversized or unreadable file yields an empty string here, so the put
            // starts from a fresh object and earlier keys are lost.
            if (TextUtils.isEmpty(strJSON)) {
                jsonObj = new JSONObject();
            } else {
                // A parse error here ends in the catch below and returns false, leaving the file
                // unchanged.
                jsonObj = new JSONObject(strJSON);
            }
            // Overwrites any existing value for the key.
            jsonObj.put(key, value);
            return writeCacheContent(context, jsonObj.toString());
        } catch (Throwable e) {
            DebugLog.log("put", e);
            return false;
        }
    }

    /**
     * Returns 0 when the file is missing or empty, the key is absent, or the stored value cannot
     * be read as a long.
     */
    public static long getLong(Context context, String key) {
        try {
            String strJSON = readCacheContent(context);
            if(TextUtils.isEmpty(strJSON)) {
                return 0;
            }
            JSONObject jsonObj = new JSONObject(strJSON);
            long out = DEFAULT_LONG_VALUE;
            if (jsonObj.has(key)) {
                out = jsonObj.getLong(key);
            }

            DebugLog.log("get key to file   key is %s, value is %d", key, out);
            return out;
        } catch (Throwable e) {
        }
        return DEFAULT_LONG_VALUE;
    }

    /**
     * Returns true only when the rename onto the real cache file succeeds; any exception returns
     * false.
     */
    private static boolean writeCacheContent(Context context, String content) {
        if (content == null) {
            content = "";
        }
        String dir = getCacheDir(context);
        byte[] out;
        FileOutputStream fos = null;
        boolean rename = false;
        File cacheFileTemp = null;

        try {
            // Writing goes to a separate temp file, so the real file is replaced only by the
            // rename and never written in place.
            cacheFileTemp = new File(dir, LD_CACHE_FILE_NAME + "_temp");
            if (!cacheFileTemp.getParentFile().exists()) {
                cacheFileTemp.getParentFile().mkdirs();
            }

            if (!cacheFileTemp.exists()) {
                DebugLog.log("开始创建文件" + LD_CACHE_FILE_NAME, new Object[0]);
                try {
                    cacheFileTemp.createNewFile();
                    DebugLog.log("文件" + LD_CACHE_FILE_NAME + "创建成功" + LD_CACHE_FILE_NAME, new Object[0]);
                } catch (IOException e) {
                    DebugLog.log("createNewFile", e);
                }
            }

            out = CacheCrypt.encode(CLOUD_CACHE_ENCODE_KEY, content);
            // Passing false truncates any earlier temp content before writing.
            fos = new FileOutputStream(cacheFileTemp, false);
            fos.write(out);
            fos.flush();
            rename = cacheFileTemp.renameTo(new File(dir, LD_CACHE_FILE_NAME));
            if (!rename) {
                DebugLog.log("file " + cacheFileTemp.getAbsolutePath() + " rename is "
                        + rename);
            }
        } catch (Throwable e) {
            DebugLog.log("setContent", e);
        } finally {
            MediaClipManager.closeQuietly(fos);
        }
        return rename;
    }

    private static String getCacheDir(Context context) {
        // Always under the app's internal files directory, in the LD_CLOUD_DIR subfolder.
        String dir = context.getFilesDir().getPath() + File.separator + LD_CLOUD_DIR;
        MediaClipManager.ensureDir(dir);
        return dir;
    }

    /**
     * Returns null when the file is missing or empty, the key is absent, or reading fails.
     */
    public static String getString(Context context, String key) {
        try {

            String strJSON = readCacheContent(context);

            if (TextUtils.isEmpty(strJSON)) {
                return null;
            }
            JSONObject jsonObj = new JSONObject(strJSON);
            String out = null;
            if (jsonObj.has(key)) {
                out = jsonObj.getString(key);
            }
            DebugLog.log("get key to file   key is %s, value is %s", key, out);
            return out;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 从缓存文件中读取并解密内容
     * 
     * @return 解密后的JSON字符串，文件不存在、过大或读取失败时为空串
     */
    private static String readCacheContent(Context context) {
        final String dir = getCacheDir(context);
        File cacheFile = new File(dir, LD_CACHE_FILE_NAME);

        if (!cacheFile.exists()) {
            return "";
        }

        FileInputStream fis = null;
        // Files over 102400 bytes are deleted and treated as empty, which bounds how much is read
        // into memory.
        if (cacheFile.length() > 100 * 1024) {
            DebugLog.log("超出大小限制:大小是: " + cacheFile.length(), new Object[0]);
            cacheFile.delete();
            return "";
        }

        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(cacheFile);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int length;
            // Stops when read returns -1 at end of file, or 0.
            while ((length = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            byte[] encrypted = bos.toByteArray();
            return CacheCrypt.decode(CLOUD_CACHE_ENCODE_KEY,
                    encrypted);
        } catch (Throwable e) {
            DebugLog.log("getContent", e);
            // A file that cannot be read or decoded is removed, so later writes start over.
            cacheFile.delete();
        } finally {
            MediaClipManager.closeQuietly(fis, bos);
        }
        return "";
    }
}
