package com.solradex.framework.util.tools;

import android.content.Context;
import android.os.Build;

import com.media.editor.util.DeviceInfo;
import com.solradex.framework.enter.GPApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device and text helpers of the framework: the device's ids for reports and web pages, and digests.
 */
public class Utils {

    /**
     * The device's signature ("m2"), the id the reports and web pages name the device by.
     */
    public static String getM2(Context context) {
        return DeviceInfo.getDeviceSignature(context);
    }

    public static String getImei(Context context) {
        return DeviceInfo.getUniqueId(context);
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNo() {
        return Build.SERIAL;
    }

    /**
     * The running application's versionName, "" before it is created.
     */
    public static String getVersionName() {
        GPApplication application = GPApplication.getInstance();
        return application == null ? "" : application.getVersionName();
    }

    /**
     * Escapes the characters that would end or break a JSON string value (backslash, quote, line breaks, tab), so
     * that text can stand between the quotes of a JSON template.
     */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * SHA-1 of the UTF-8 bytes of text, as 40 lower-case hex digits.
     */
    public static String sha1(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
