/*
 * Zips a file or folder and extracts archives using zip4j, with GBK entry names and optional
 * standard ZIP password encryption. Both methods return 0 on success and -1 when zip4j throws a
 * ZipException. stripExtension helps compress build an archive name when the target is a
 * directory.
 */
package com.media.editor.util;

import android.util.Log;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.nio.charset.Charset;

public class ZipUtils {

    private static final String TAG = "CompressOperate_zip4j";

    public static int compress(String suocPath, String desPath, String password) {
        File source = new File(suocPath);
        File des = new File(desPath);

        try {
            ZipFile zipFile = new ZipFile(des);
            // This is the same charset uncompress sets, so entry names written here are read back
            // the same way.
            zipFile.setCharset(Charset.forName("GBK"));

            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
            zipParameters.setCompressionLevel(CompressionLevel.NORMAL);

            // 加密
            if (password != null && !password.isEmpty()) {
                zipParameters.setEncryptFiles(true);
                zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                zipFile.setPassword(password.toCharArray());
            }

            // 文件夹压缩
            if (des.isDirectory()) {
                String zipFilePath = desPath + "/" + stripExtension(source.getName()) + ".zip";
                Log.i(TAG, "保存压缩文件的路径(zipFilePath)：" + zipFilePath);
                return compress(suocPath, zipFilePath, password);
            }

            // 要打包的文件夹(压缩前)
            if (source.isDirectory()) {
                zipFile.addFolder(source, zipParameters);
            } else {
                zipFile.addFile(source, zipParameters);
            }

            Log.i(TAG, "compressZip4j: 压缩成功");

            return 0; // 成功

        } catch (ZipException e) {
            Log.e(TAG, "compressZip4j: 异常：" + e);

            return -1; // 失败
        }
    }

    public static int uncompress(String zipFilePath, String uncompressFilePath, String password) {
        File sourceFile = new File(zipFilePath);
        File destFile = new File(uncompressFilePath);

        try {
            ZipFile zFile = new ZipFile(sourceFile);
            zFile.setCharset(Charset.forName("GBK"));
            // An invalid archive is turned into a ZipException so it reaches the same -1 return as
            // other zip4j failures.
            if (!zFile.isValidZipFile()) {
                throw new ZipException("压缩文件不合法,可能被损坏.");
            }

            // 要解压缩的文件夹(解压后)
            if (destFile.isDirectory() && !destFile.exists()) {
                destFile.mkdir();
            }
            // The password is used only when the archive is encrypted, so it is ignored for plain
            // archives.
            if (zFile.isEncrypted()) {
                // 设置密码
                zFile.setPassword(password.toCharArray());
            }
            zFile.extractAll(uncompressFilePath);

            Log.i(TAG, "uncompressZip4j: 解压成功");

            return 0; // 成功

        } catch (ZipException e) {
            Log.e(TAG, "uncompressZip4j: 异常：" + e);

            return -1; // 失败
        }
    }

    /**
     * Given "song.mp3" this returns "song", and for "clip" or ".hidden" it returns the input
     * unchanged; the cut is four characters whatever the extension, so "a.tar.gz" gives "a.tar".
     */
    public static String stripExtension(String sourceFileName) {
        // 判断字符串是否包含 "."
        int dotPosition = sourceFileName.indexOf(".");
        // 如果包含，并且第一个点的位置大于0，则去掉末尾4个字符（.zip）
        if (dotPosition > 0) {
            // 截取 .zip 前面的字符串
            sourceFileName = sourceFileName.substring(0, sourceFileName.length() - 4);
            Log.i(TAG, "checkString: 校验过的sourceFileName是：" + sourceFileName);
        }

        return sourceFileName;
    }
}
