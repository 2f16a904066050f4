/*
 * Reads an encrypted file as text and decrypts it with EncryptUtil; decryptPathByte wraps
 * decryptPathStr and turns its text result into bytes.
 */
package com.media.editor.util;

import android.text.TextUtils;

import com.solradex.framework.util.tools.EncryptUtil;

import java.io.File;

public class EncryptPathStrUtil {

    /**
     * 解密指定文件
     * @param filePath 要解密的文件
     * @param decKey 密钥
     * @return
     */
    public static byte[] decryptPathByte(String filePath, String decKey) {
        String decryptPathStr = decryptPathStr(filePath, decKey);
        // A missing file (null) and an empty decryption result both come back as null, not as an
        // empty array.
        if (TextUtils.isEmpty(decryptPathStr)) {
            return null;
        }
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] encryptPathByte = decryptPathStr.getBytes();
        return encryptPathByte;

    }

    public static String decryptPathStr(String filePath, String decKey) {
        String encryptPathStr = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        encryptPathStr = FileUtil.readFile(file);
        // A null or empty key is passed on as an empty string, so EncryptUtil never receives a
        // null key.
        if (TextUtils.isEmpty(decKey)) {
            return EncryptUtil.decryptStr(encryptPathStr, "");
        } else {
            return EncryptUtil.decryptStr(encryptPathStr, decKey);
        }
    }
}
