/*
 * Formats a 0–255 alpha as two upper-case hex digits. For example, 10 gives "A", which is padded
 * to "0A".
 */
package com.media.editor.material.subtitle;

/**
 * 颜色透明度转十六进制
 */
public class ColorHexUtil {

    /**
     * 0-255 的透明度转两位大写十六进制，例如 127 -> "7F"。超出范围的值截到 0 或 255。
     */
    public static String toHex(int value) {
        int v = Math.max(0, Math.min(255, value));
        String hex = Integer.toHexString(v).toUpperCase();
        return hex.length() < 2 ? "0" + hex : hex;
    }
}
