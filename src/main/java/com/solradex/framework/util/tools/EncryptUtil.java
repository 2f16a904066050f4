/*
 * Decrypts Base64 text that was DES-encrypted in CBC mode with PKCS5 padding and returns the UTF-8
 * plaintext. decryptStr feeds fromBase64StrToByteArray into fromDesByteArrayToString, which builds
 * a fresh cipher from getDecryptCypher on each call. Every failure along the way is logged and
 * becomes a null result rather than an exception.
 */
package com.solradex.framework.util.tools;

import android.util.Base64;

import com.badlogic.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptUtil {

    private static final String TAG = "EncryptUtil";
    private static final String CHARSET_NAME = "UTF-8";

    public static String decryptStr(String encryptStr, String secretKey) {
        return fromDesByteArrayToString(fromBase64StrToByteArray(encryptStr), secretKey);
    }

    /**
     * Returns null for null or empty input and when decoding throws, so callers must null-check
     * the result.
     */
    public static byte[] fromBase64StrToByteArray(String str) {
        byte[] bytes = null;
        if (str != null && str.length() > 0) {
            try {
                bytes = Base64.decode(str, 2);
            } catch (Exception e) {
                Logger2.e(TAG, e.toString());
            }
        }
        return bytes;
    }

    public static String fromDesByteArrayToString(byte[] desBytes, String secretKey) {
        String result = null;
        // A null here means the Base64 step failed or got nothing, so null is passed on without
        // touching the cipher.
        if (desBytes != null) {
            try {
                byte[] befBytes = getDecryptCypher(secretKey).doFinal(desBytes);
                result = new String(befBytes, CHARSET_NAME);
            } catch (Exception e) {
                Logger2.e(TAG, e.toString());
            }
        }
        return result;
    }

    /**
     * The UTF-8 bytes of secretKey serve both as the DES key material and as the CBC IV.
     * DESKeySpec needs at least 8 bytes and the IV must be exactly 8, so only a key that encodes
     * to 8 bytes, such as eight ASCII characters, gets past init.
     */
    public static Cipher getDecryptCypher(String secretKey) throws InvalidKeyException, UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException, 
            NoSuchPaddingException, InvalidAlgorithmParameterException {
        DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes(CHARSET_NAME));
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(secretKey.getBytes(CHARSET_NAME)));
        return cipher;
    }
}
