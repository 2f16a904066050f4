/*
 * Static helpers for DES and AES byte encryption with Base64 string wrappers, sorted-parameter
 * signing, rounding, installed-package checks, count formatting, screen size, CPU count and device
 * identifiers. The DES helpers feed encryptParams, encryptString and decryptString. The AES
 * helpers build a fresh Cipher on each call from a key and IV derived with MD5. The CPU count is
 * kept in a static field after the first successful read.
 */
package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.qihoo.livecloud.tools.MD5;

import java.io.File;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class utils {

    private static final String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";

    private static final char[] hexDigits = {};

    /**
     * Generate hex string from bytes
     */
    public static String toHexString(byte[] src) {
        StringBuilder hexString = new StringBuilder(src.length * 2);

        for (int i = 0; i < src.length; i++) {
            hexString.append(hexDigits[(src[i] & 0xf0) >>> 4]);
            hexString.append(hexDigits[src[i] & 0xf]);
        }
        return hexString.toString();
    }

    /**
     * Generate a random hex string
     */
    public static String randomHexString() {
        try {
            SecureRandom random = SecureRandom.getInstance("");
            byte[] seed = new byte[16];
            random.nextBytes(seed);
            return toHexString(seed);
        } catch (NoSuchAlgorithmException e) {
            return Long.toString(System.currentTimeMillis());
        }
    }

    /**
     * Get the first 8 characters of a random hex string
     */
    public static String randomShortId() {
        return randomHexString().substring(0, 8);
    }

    /**
     * Encrypt data using DES/CBC/PKCS5Padding, with the key also used as IV
     */
    public static byte[] desEncrypt(byte[] data, byte[] key) {
        // Returns null for null or empty data, and also when the cipher throws, after printing the
        // stack trace. The key bytes double as the CBC IV, so the key must be 8 bytes, the DES
        // block size, or init throws and null comes back.
        byte[] result = null;
        if (data != null) {
            try {
                if (data.length > 0) {
                    IvParameterSpec ivSpec = new IvParameterSpec(key);
                    SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
                    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                    result = cipher.doFinal(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Native method to encrypt a string
     */
    public static native String encryptStringNew(String text, String key);

    /**
     * Decrypt data using DES/CBC/PKCS5Padding, with the key also used as IV
     */
    public static byte[] desDecrypt(byte[] data, byte[] key) {
        // Mirrors desEncrypt, but failures such as a wrong key or bad padding are swallowed
        // silently. A null result can therefore mean null input, empty input or a failed decrypt.
        byte[] result = null;
        if (data != null) {
            try {
                if (data.length > 0) {
                    IvParameterSpec ivSpec = new IvParameterSpec(key);
                    SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
                    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                    result = cipher.doFinal(data);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Native method to decrypt a string
     */
    public static native String decryptStringNew(String base64Text, String key);

    /**
     * Round a double number with a specified precision
     */
    public static double roundHalfUp(double value, int scale) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 2.675 at scale 2
        // rounds to 2.68.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Round a double number with a specified precision and rounding mode
     */
    public static double roundWithMode(double value, int scale, int roundingMode) {
        // Unlike roundHalfUp, new BigDecimal(double) takes the exact binary value. 2.675 is really
        // 2.67499999..., so HALF_UP at scale 2 gives 2.67. An invalid rounding mode throws inside
        // the try, and the input is then returned unchanged.
        BigDecimal decimal = new BigDecimal(value);
        try {
            BigDecimal rounded = decimal.setScale(scale, roundingMode);
            return rounded.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Generate a UUID string
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Create an encryptor using AES/CBC/PKCS5Padding
     */
    public static Cipher createEncryptCipher(String appKey) throws Exception {
        // The IV is the MD5 digest of the UTF-8 key text, and the AES key is the MD5 digest of
        // that IV. A 16-byte MD5 digest fits both AES-128 and the 16-byte CBC IV.
        byte[] keyBytes = appKey.getBytes("utf-8");
        keyBytes = MD5.MD5(keyBytes);
        byte[] ivBytes = keyBytes;
        keyBytes = MD5.MD5(keyBytes);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher;
    }

    /**
     * Create a decryptor using AES/CBC/PKCS5Padding
     */
    public static Cipher createDecryptCipher(String appKey) throws Exception {
        // The derivation matches createEncryptCipher, so a key string decrypts only what the same
        // string encrypted.
        byte[] keyBytes = appKey.getBytes("utf-8");
        keyBytes = MD5.MD5(keyBytes);
        byte[] ivBytes = keyBytes;
        keyBytes = MD5.MD5(keyBytes);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher;
    }

    /**
     * Encrypt data with AES/CBC/PKCS5Padding using the provided key
     */
    public static byte[] aesEncrypt(String key, byte[] data) throws Exception {
        // A new Cipher is built per call, so calls share no cipher state. Exceptions from key
        // derivation or doFinal propagate to the caller.
        return createEncryptCipher(key).doFinal(data);
    }

    /**
     * Decrypt data with AES/CBC/PKCS5Padding using the provided key
     */
    public static byte[] aesDecrypt(String key, byte[] data) throws Exception {
        return createDecryptCipher(key).doFinal(data);
    }

    // Key-value pair with toString override for KeyValuePair
    public static class KeyValuePair {
        private String key;
        private String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // An empty or null value yields the key alone. Otherwise key and value are joined with
            // no separator, e.g. key id and value 7 give id7.
            return TextUtils.isEmpty(value) ? key : key + value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Build a signature by hashing the sorted parameters
     */
    public static String buildSign(List<KeyValuePair> params) {
        // Each pair becomes its toString text. The strings are sorted in natural String order and
        // concatenated without separators before going to HashUtil.hash, so input order does not
        // change the result: [b2, a1] and [a1, b2] both hash a1b2.
        List<String> sortedParams = new ArrayList<String>();
        for (KeyValuePair pair : params) {
            sortedParams.add(pair.toString());
        }
        Collections.sort(sortedParams);
        StringBuilder builder = new StringBuilder();
        for (String s : sortedParams) {
            builder.append(s);
        }
        return HashUtil.hash(builder.toString());
    }

    /**
     * Encrypt list of parameters and build encrypted byte array
     */
    public static byte[] encryptParams(List<KeyValuePair> params, String key) {
        // Unlike buildSign, this keeps list order and writes each pair as key=value joined by &,
        // e.g. a=1&b=2. A null value is appended as the text null.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            KeyValuePair pair = params.get(i);
            builder.append(pair.getKey() + "=" + pair.getValue());
            if (i != params.size() - 1) {
                builder.append("&");
            }
        }
        // getBytes uses the platform default charset for both text and key. desEncrypt returns
        // null here for an empty list or a cipher failure.
        return desEncrypt(builder.toString().getBytes(), key.getBytes());
    }

    /**
     * Encrypt a string using DES and encode into Base64
     */
    public static String encryptString(String text, String key) {
        String result = "";
        try {
            // Any Throwable, including one from a null text or key, is swallowed, and the empty
            // result stands.
            byte[] encrypted = desEncrypt(text.getBytes(), key.getBytes());
            result = new String(Base64Util.encode(encrypted, 0));
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Decrypt a Base64-encoded string using DES
     */
    public static String decryptString(String base64Text, String key) {
        String result = "";
        try {
            // A failed decrypt returns null from desDecrypt, and new String(null) then throws. The
            // catch turns that into the empty result.
            byte[] encrypted = Base64Util.decode(base64Text.getBytes(), 0);
            byte[] decrypted = desDecrypt(encrypted, key.getBytes());
            result = new String(decrypted);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Get a list of all installed packages
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        List<PackageInfo> allPackages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < allPackages.size(); i++) {
            PackageInfo info = allPackages.get(i);
            packages.add(info);
        }
        return packages;
    }

    /**
     * Check if a package exists using installed packages
     */
    private static boolean containsPackage(Context context, String packageName) {
        // Scans every installed package in turn. Any failure, such as the package manager
        // throwing, counts as not found.
        try {
            List<PackageInfo> packages = getInstalledPackages(context);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                if (info.packageName != null && info.packageName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Check if the given package exists
     */
    public static boolean checkAppInstalled(Activity activity, String packageName) {
        boolean exists = false;
        try {
            // The direct lookup throws when the package is unknown, and only then does the slower
            // full-list scan run as a second check.
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            exists = true;
        } catch (Throwable ignored) {
        }
        if (!exists) {
            exists = containsPackage(activity, packageName);
        }
        return exists;
    }

    /**
     * Check if an app is installed
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        return checkAppInstalled(activity, packageName);
    }

    /**
     * Format an integer above 10000 in units of ten thousand
     */
    public static String formatCountInt(int count) {
        String result = String.valueOf(count);
        // Counts of 10000 or less, including exactly 10000, come back as plain digits, e.g. 9999
        // stays 9999. Larger counts are formatted from count / 10000 as a float.
        if (count > 10000) {
            try {
                result = String.format(Locale.US, "", 1.0f * count / 10000);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Format a string integer to a user-friendly string
     */
    public static String formatCountText(String countStr) {
        try {
            // Non-numeric text, null, or a value outside the int range makes parseInt throw, and
            // the input string is then returned as is.
            int count = Integer.parseInt(countStr);
            if (count > 10000) {
                countStr = String.format(Locale.US, "", 1.0f * count / 10000);
            }
        } catch (NumberFormatException ignored) {
        }
        return countStr;
    }

    /**
     * Format a string integer to a user-friendly string
     */
    public static String formatCount(String countStr) {
        try {
            // Same handling as formatCountText: unparsable input is returned untouched, and only
            // counts above 10000 are reformatted.
            int count = Integer.parseInt(countStr);
            if (count > 10000) {
                countStr = String.format(Locale.US, "", 1.0f * count / 10000);
            }
        } catch (NumberFormatException ignored) {
        }
        return countStr;
    }

    /**
     * Get screen height
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so this height can exceed what an app
        // window receives.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Get screen width
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Full physical width including any system bar area, read the same way as the height.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Check the device manufacturer against a fixed name
     */
    public static boolean isTargetManufacturer() {
        if ("".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Cached count of CPU entries in /sys/devices/system/cpu
     */
    private static int cpuCount = 0;

    public static int getCpuCount() {
        // A count is stored only after a listing succeeds. A failure reports 1 without caching,
        // and the next call tries again.
        if (cpuCount > 0) {
            return cpuCount;
        }
        try {
            File file = new File("/sys/devices/system/cpu/");
            // CpuDirFilter decides which entries count. listFiles returns null if the directory
            // cannot be read, and reading the length then throws into the catch.
            File[] cpus = file.listFiles(new CpuDirFilter());
            cpuCount = cpus.length;
            return cpuCount;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Get device ID from TelephonyManager, or else use MAC address
     */
    public static String getDeviceId(Context context) {
        // Tries the telephony ID first, then the Wi-Fi MAC, then the literal default, so the
        // result is never null or empty. A SecurityException from a missing permission is caught
        // and falls through to the next source.
        String deviceId = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                deviceId = manager.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getMacAddress(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "default";
        }
        return deviceId;
    }

    /**
     * Get device MAC address
     */
    public static String getMacAddress(Context context) {
        // Returns null when the Wi-Fi service or its connection info is unavailable; getDeviceId
        // treats that as missing.
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }
}
