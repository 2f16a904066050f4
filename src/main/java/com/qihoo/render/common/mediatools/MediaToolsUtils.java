/*
 * Static helpers for the media tools code: fixed-pattern date formatters, an eight-digit yyyyMMdd
 * day number, a label naming the nearest caller outside this class, a channel suffix read from the
 * app's own package archive, dp-to-pixel conversion, null-tolerant closing of cursors, streams and
 * channels, and a working directory marked with .nomedia. getAppContext and getAppResources read
 * the public static appContext field, which outside code must assign first; getAppResources
 * dereferences it with no null check. The class also publishes a block of integer code constants.
 */
package com.qihoo.render.common.mediatools;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MediaToolsUtils {
    /**
     * Assigned from outside; until then getAppContext returns null and getAppResources throws a
     * NullPointerException.
     */
    public static Context appContext;
    private static final String TAG = "MTUtils";

    /**
     * Every shared formatter is pinned to Locale.US, so digits and month fields do not follow the
     * device language; formatting still uses the default time zone.
     */
    public static final SimpleDateFormat FORMAT_DATE_TIME_MINUTES = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat FORMAT_CHINESE_DATE = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.US);
    public static final SimpleDateFormat FORMAT_DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat FORMAT_FILE_NAME_TIME = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS", Locale.US);
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat FORMAT_CHINESE_DATE_TIME = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm", Locale.US);
    public static final SimpleDateFormat FORMAT_COMPACT_DATE_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public static final SimpleDateFormat FORMAT_CHINESE_MONTH_DAY = new SimpleDateFormat("MM\u6708dd\u65e5", Locale.US);
    public static final SimpleDateFormat FORMAT_HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat FORMAT_TIME_MILLIS = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Formats the instant in the default time zone as yyyyMMdd and parses the digits back as an
     * int, so later days give larger numbers. A new formatter is built on each call instead of
     * reusing the shared ones.
     */
    public static int toDateInt(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String dateStr = simpleDateFormat.format(date);
        return Integer.parseInt(dateStr);
    }


    /**
     * 获取app上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Today as the same yyyyMMdd number, read from the system clock, so the value changes at local
     * midnight, not UTC midnight.
     */
    public static int getTodayInt() {
        long millis = System.currentTimeMillis();
        return toDateInt(millis);
    }

    /**
     * Returns a bracketed "thread name: id: file:line method" string for the first stack frame
     * that is not native, not in java.lang.Thread and not in this class. Returns null if there is
     * no such frame.
     */
    public static String getCallerLocation() {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        if (stElements == null) {
            return null;
        }
        // Index 0 is the innermost frame, so the first frame that passes is the closest caller;
        // the native and Thread checks step past the frames of the getStackTrace call itself, and
        // the class check skips helpers here.
        for (int i = 0; i < stElements.length; i++) {
            StackTraceElement ste = stElements[i];
            if (!ste.isNativeMethod() && !ste.getClassName().equals(Thread.class.getName())
                    && !ste.getClassName().equals(MediaToolsUtils.class.getName())) {

                return "[ " + Thread.currentThread().getName() + ": "
                        + Thread.currentThread().getId() + ": "
                        + ste.getFileName() + ":" + ste.getLineNumber() + " "
                        + ste.getMethodName() + " ]";
            }
        }

        return null;
    }
    /**
     * 获取app resoures
     */
    public static Resources getAppResources() {
        return appContext.getResources();
    }

    /**
     * Opens the installed package file as a zip, takes the first entry whose name starts with
     * META-INF/channel, and returns everything after that name's first underscore. For an entry
     * META-INF/channel_abc_2 the split is [META-INF/channel, abc, 2] and the result is abc_2. No
     * such entry, no underscore, an underscore only at the end, or an I/O error all give the empty
     * string.
     */
    public static String getChannelName(Context ctx){
        String sourceDir = ctx.getApplicationInfo().sourceDir;
        String chName = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/channel")) {
                    chName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            chName = "";
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = chName.split("_");
        if (split == null || split.length < 2) {
            return "";
        }
        // split[0] is the text before the first underscore, so its length plus one is the index
        // just after it; later underscores stay in the result.
        String channelName = chName.substring(split[0].length() + 1);
        return channelName;
    }
    /**
     * dip转像素
     */
    public static int dpToPx(final Context context, final float dp) {
        // density is pixels per dp, 1.0 on a 160 dpi screen; adding 0.5 before the cast rounds
        // positive values to nearest, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    /**
     * Cursor.close throws no checked exception, so unlike the other overloads this one has no try
     * block and passes runtime exceptions on.
     */
    public static final void closeQuietly(Cursor closeable) {
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * Null is ignored and a failing close is only printed, so these overloads can be called from
     * finally blocks without masking an earlier exception.
     */
    public static final void closeQuietly(InputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void closeQuietly(OutputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void closeQuietly(FileChannel closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断SDCARD是否挂载
     *
     * @return 如果SDCARD挂载, 返回true; 否则返回false
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only, removed or shared storage all report false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents; its result is ignored, so a failure shows up only
        // when the path is used later.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Returns a path ending in a separator so callers can append a file name directly. Mounted
     * external storage gets a mediatools folder at its root; otherwise the folder goes under an
     * app-private directory from Context.getDir, which Android creates on demand.
     */
    public static String getMediaToolsDir(Context context) {
        String mainDir;
        if (isSdCardMounted()) {
            mainDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            mainDir = context.getDir("mediatools_private", Context.MODE_PRIVATE).getAbsolutePath();
        }
        mainDir = mainDir + File.separator + "mediatools" + File.separator;
        ensureDirectory(mainDir);

        // A .nomedia file tells the Android media scanner to skip this folder and its contents;
        // errors creating it are ignored, and the directory is returned either way.
        String nomediaPath = mainDir + ".nomedia";
        File nomediaFile = new File(nomediaPath);
        if (!nomediaFile.isFile()) {
            try {
                nomediaFile.createNewFile();
            } catch (Exception ignored) {
            }
        }
        return mainDir;
    }

    public static boolean isNotEmpty(String str) {
        // Only null and the zero-length string count as empty; a string of spaces counts as not
        // empty.
        return str != null && !str.isEmpty();
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            // Any exception gives the default, including the NumberFormatException for null, a
            // sign with no digits, or text beyond the int range such as 2147483648.
            return Integer.parseInt(str);
        } catch (Exception ignored) {

        }
        return defaultValue;
    }

    public static final int CODE_NEG_4096 = -4096;
    public static final int CODE_NEG_4097 = -4097;
    public static final int CODE_NEG_4098 = -4098;

    public static final int CODE_NEG_16 = -16;
    public static final int CODE_NEG_17 = -17;
    public static final int CODE_NEG_18 = -18;
    public static final int CODE_NEG_19 = -19;
    public static final int CODE_NEG_20 = -20;
    public static final int CODE_NEG_21 = -21;
    public static final int CODE_NEG_22 = -22;
    public static final int CODE_NEG_23 = -23;
    public static final int CODE_NEG_24 = -24;
    public static final int CODE_NEG_25 = -25;

    public static final int CODE_NEG_20480 = -20480;
    public static final int CODE_NEG_20481 = -20481;
    public static final int CODE_NEG_20482 = -20482;

    public static final int CODE_NEG_65536 = -65536;

    public static final int CODE_NEG_65537 = -65537;

    public static final int CODE_NEG_65538 = -65538;

    public static final int CODE_NEG_65539 = -65539;

    public static final int CODE_NEG_65540 = -65540;

    public static final int CODE_NEG_65541 = -65541;

    public static final int CODE_NEG_65542 = -65542;

    public static final int CODE_NEG_65553 = -65553;
    public static final int CODE_NEG_65554 = -65554;
    public static final int CODE_NEG_65555 = -65555;
    public static final int CODE_NEG_65556 = -65556;
    public static final int CODE_NEG_65557 = -65557;

    public static final int CODE_NEG_69632 = -69632;
    public static final int CODE_NEG_69633 = -69633;
    public static final int CODE_NEG_69634 = -69634;
    public static final int CODE_NEG_69635 = -69635;
    public static final int CODE_NEG_69636 = -69636;
    public static final int CODE_NEG_69637 = -69637;

    public static final int CODE_NEG_131072 = -131072;
    public static final int CODE_NEG_131073 = -131073;
    public static final int CODE_NEG_131074 = -131074;
    public static final int CODE_NEG_131075 = -131075;

    public static final int CODE_NEG_196608 = -196608;
    public static final int CODE_NEG_196609 = -196609;

    public static final int CODE_NEG_200704 = -200704;
    public static final int CODE_NEG_200705 = -200705;
    public static final int CODE_NEG_200706 = -200706;

    public static final int CODE_NEG_262144 = -262144;
    public static final int CODE_NEG_262145 = -262145;
    public static final int CODE_NEG_262146 = -262146;
    public static final int CODE_NEG_262147 = -262147;
    public static final int VALUE_0 = 0;
    public static final int CODE_NEG_262148 = -262148;
    public static final int VALUE_1 = 1;
    public static final int CODE_NEG_262149 = -262149;
    public static final int VALUE_2 = 2;
    public static final int CODE_NEG_262150 = -262150;
    public static final int VALUE_3 = 3;
    public static final int CODE_NEG_262151 = -262151;
    public static final int VALUE_4 = 4;
    public static final int CODE_NEG_262152 = -262152;
    public static final int CODE_NEG_262153 = -262153;

    public static final int CODE_NEG_266240 = -266240;
    public static final int CODE_NEG_266241 = -266241;
    public static final int CODE_NEG_266242 = -266242;
    public static final int CODE_NEG_266243 = -266243;
    public static final int CODE_NEG_266244 = -266244;
    public static final int CODE_NEG_266245 = -266245;
    public static final int CODE_NEG_266246 = -266246;
}
