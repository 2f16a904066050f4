/*
 * Computes MD5 digests of strings, byte arrays, files and assets and renders them as hex, encoding
 * text as UTF-8 first. Hex case differs by method: md5Hex and getFileMd5(File) give upper case,
 * md5HexIfNotEmpty and getFileMd5(String) give lower case, and checkFileMd5 compares ignoring
 * case. Failures come back as return values, not exceptions, but the value varies between the
 * input text, "" and null.
 */
package com.media.editor.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description Md5工具类
 */

public class Md5Util {

    public static final String TAG = "Md5Utils";

    public static final String EMPTY_STRING = "";
    public static final String CHARSET_UTF8 = "UTF-8";

    private static final char[] HEX_CHARS_UPPER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };
    private static final char[] HEX_CHARS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };


    /**
     * Returns upper-case hex; if hashing fails, including a null text whose getBytes throws, the
     * catch leaves digest as the original text, so a failure returns the input unchanged.
     */
    public static String md5Hex(String text) {
        String digest = text;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(CHARSET_UTF8));
            byte[] digestBytes = messageDigest.digest();
            digest = toHexString(digestBytes);
        } catch (Exception e) {
        }
        return digest;

    }

    /**
     * 对传入的text进行md5转换，如果传入的text为空，会直接返回默认的("")，不再继续执行
     *
     * @param text
     * @return
     */
    public static String md5HexIfNotEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return EMPTY_STRING;
        }
        String digest = text;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(CHARSET_UTF8));
            byte[] digestBytes = messageDigest.digest();
            // Unlike md5Hex(String), the digest is rendered in lower case.
            digest = toLowerHexString(digestBytes);
        } catch (Exception e) {
        }
        return digest;

    }

    /**
     * Each byte becomes two characters, high nibble first, so a 16-byte digest gives 32
     * characters. The byte is sign-extended to int before masking, and the mask keeps indexes in
     * 0..15: byte 0xAB (-85) gives (0xF0 & 0xFFFFFFAB) >> 4 = 10, so 'A', then 0x0B, so 'B'.
     */
    private static String toHexString(byte[] ba) {
        StringBuilder builder = new StringBuilder();
        for (byte b : ba) {
            builder.append(HEX_CHARS_UPPER[(0xF0 & b) >> 4]);
            builder.append(HEX_CHARS_UPPER[0x0F & b]);
        }
        return builder.toString();
    }

    private static String toLowerHexString(byte[] b) {
        StringBuilder builder = new StringBuilder();
        for (byte b2 : b) {
            builder.append(HEX_CHARS_LOWER[(0xF0 & b2) >> 4]);
            builder.append(HEX_CHARS_LOWER[0x0F & b2]);
        }
        return builder.toString();
    }

    /**
     * Hashes the whole array at once and returns upper-case hex, or "" when the MD5 algorithm is
     * unavailable.
     */
    public static String md5Hex(byte[] data) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            return toHexString(instance.digest());
        } catch (NoSuchAlgorithmException e1) {
            return EMPTY_STRING;
        }
    }

    /**
     * Lower-cases the upper-case hex from getFileMd5(File); an empty or null path returns ""
     * without touching the file system.
     */
    public static String getFileMd5(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return EMPTY_STRING;
        }
        String md5 = getFileMd5(new File(filePath));
        if(!TextUtils.isEmpty(md5)){
            md5=md5.toLowerCase();
        }
        return md5;
    }

    /**
     * Streams the file in 1024-byte chunks, so large files are not loaded into memory; any
     * failure, such as a missing or unreadable file, is logged and yields "", and the finally
     * block closes the stream on both paths.
     */
    public static String getFileMd5(File file) {
        long s = System.currentTimeMillis();
        byte[] buffer = new byte[1024];
        int len;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer)) > 0) {
                digester.update(buffer, 0, len);
            }

            return toHexString(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return EMPTY_STRING;
    }

    /**
     * 校验文件md5，如果校验通过则返回true，如果校验失败或文件不存在则返回false。
     *
     * @param filepath
     * @param md5
     * @return
     */
    public static boolean checkFileMd5(String filepath,
                                       String md5) {
        if (filepath.length() <= 0) {
            return false;
        }
        File sourceFile = new File(filepath);
        String localApkMd5 = Md5Util.getFileMd5(sourceFile);
        if ((localApkMd5 != null) && (md5 != null)) {

            // compareToIgnoreCase lets an expected digest in either case match the upper-case hex
            // from getFileMd5.
            if (localApkMd5.compareToIgnoreCase(md5) == 0) {
                return true;
            }
        }
        return false;
    }

    public static String readAssetMd5(AssetManager am, String fileName) {
        InputStream inputStream = null;
        try {
            // The whole asset is buffered in memory, read 8192 bytes at a time until read returns
            // -1, then hashed to upper-case hex; any failure returns null, unlike the "" from the
            // file methods.
            ByteArrayOutputStream fileByteStream = new ByteArrayOutputStream();
            inputStream = am.open(fileName);
            int fileRead = 0;
            byte[] buffer = new byte[8192];
            while ((fileRead = inputStream.read(buffer)) != -1) {
                fileByteStream.write(buffer, 0, fileRead);
            }
            return md5Hex(fileByteStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }
}
