/*
 * Static helpers for display measurements, dp/sp/px conversions, system bar heights, screen
 * capture and checks on the top running task. Most size queries read DisplayMetrics from
 * DisplayUtils or the context's resources, and fall back to the default Display through the
 * WindowManager. On failure they return a sentinel: -1 for sizes and conversions, null for arrays
 * and bitmaps, and 0 or -1 for bar heights depending on the method. Callers must check for these
 * sentinels before doing arithmetic with a result. The screenshot methods combine getScreenSize
 * and getStatusBarHeight to crop the decor view's drawing cache.
 */
package com.media.editor.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.media.editor.MediaApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Utility methods for dealing with screen/display related queries.
 */
public final class ScreenUtils {

    private ScreenUtils() {
        // Throwing an Error, rather than only keeping the constructor private, also blocks
        // instantiation through reflection.
        throw new Error("Do not need instantiate!");
    }

    /**
     * A positive value short-circuits getDensity. At the default of 0, the density is read from
     * DisplayUtils on every call.
     */
    private static float cachedDensity;

    public static float getDensity(Context ctx) {
        if (cachedDensity > 0) {
            return cachedDensity;
        }

        try {
            DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(ctx);
            if (metrics != null) {
                // A null DisplayMetrics and an exception both end in -1, so callers cannot tell
                // the two apart.
                return metrics.density;
            }
        } catch (Exception ex) {
        }
        return -1;
    }

    public static int getDensityDpi(Context ctx) {
        try {
            DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(ctx);
            if (metrics != null) {
                return metrics.densityDpi;
            }
        } catch (Exception ex) {
        }
        return -1;
    }

    public static int px2dp(Context ctx, float pxValue) {
        int r = -1;
        try {
            float scale = ctx.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds half up for positive input: 301px at density 2.0
            // is 150.5 + 0.5, which becomes 151dp. Any failure, such as a null context, gives -1.
            r = (int) (pxValue / scale + 0.5f);
        } catch (Exception ex) {
            return r;
        }
        return r;
    }

    // 返回真实的屏幕高度
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, unlike the resources' metrics used by
        // getScreenHeight, so this value can be larger. The result is -1 when no WindowManager is
        // available.
        WindowManager windowManager = DisplayUtils.getWindowManager(context);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(dm);
            int width = dm.widthPixels;
            return dm.heightPixels;
        }
        return -1;
    }

    /**
     * 获取屏幕高度（DisplayMetrics.heightPixels）
     */
    public static int getScreenHeight(Context context) {
        try {
            // The WindowManager fallback runs only when the resources return null metrics. An
            // exception, for example from a null context, gives -1.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null)
                return dm.heightPixels;

            // 第二种方式
            WindowManager windowManager = DisplayUtils.getWindowManager(context);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                return display.getHeight();
            }
        } catch (Exception ex) {
        }

        return -1;
    }

    /**
     * 获取屏幕实际（物理）长边 注意，没有减去系统状态栏（与getStatusBarHeight和getNavigationBarHeight不同）
     */
    public static int getRealScreenLongSide(Context ctx) {
        // getRealSize needs API 17, so older versions fall back to getScreenHeight. Taking the max
        // makes the result independent of orientation: a 1080x2400 display in landscape reports
        // 2400x1080 and still returns 2400.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(ctx);
        }

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(ctx);
        }

        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return Math.max(point.x, point.y);
    }

    /**
     * 获取屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
            if (dm != null)
                return dm.widthPixels;

            // 第二种方式
            WindowManager windowManager = DisplayUtils.getWindowManager(context);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                return display.getWidth();
            }
        } catch (Exception ex) {
        }

        return -1;
    }

    public static int getScreenWidthDp(Context context) {
        // A -1 width passes through px2dp and comes back as 0 at ordinary densities, not -1: at
        // density 2.0, -0.5 + 0.5 = 0.
        return px2dp(context, getScreenWidth(context));
    }

    // getScreenSize 返回屏幕宽高（px）
    public static int[] getScreenSize(Context context) {
        // Returns {width, height} in pixels, or null when neither source is available or an
        // exception occurs. Callers index into the result, so they must check for null first.
        try {
            DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
            if (dm != null) {
                return new int[] {
                        dm.widthPixels, dm.heightPixels
                };
            }

            // 第二种方式
            WindowManager windowManager = DisplayUtils.getWindowManager(context);
            if (windowManager != null) {
                return new int[] {
                        windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight()
                };
            }
        } catch (Exception ex) {
        }

        return null;
    }

    // 按屏幕宽度等比缩放原始尺寸
    public static int[] computeScaledSize(float originW, float originH, Context mContext){
        try{
            int width = getScreenWidth(mContext) ;
            // Equivalent to originH * width / originW, which keeps the aspect ratio at screen
            // width: 720x1280 on a 1080px screen gives (1080-720)/720 + 1 = 1.5, so {1080, 1920}.
            // A zero originW with a positive originH does not throw, because float division gives
            // infinity and the int cast turns it into Integer.MAX_VALUE.
            return new int[]{width,(int)(originH*((width-originW)/originW+1.f))} ;
        }catch (Exception r){
            return null ;
        }
    }

    /**
     * 获取状态栏高度 反射 内部代码
     */
    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {
        int statusHeightSystem = 0;
        try {
            // Reads the status_bar_height id from the platform's internal R$dimen class by
            // reflection, then resolves it through the app's resources. Any failure there falls
            // through to the public getIdentifier lookup, and if that also fails the result stays
            // 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeightSystem = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();

            // 第二种方法
            try {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusHeightSystem = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return statusHeightSystem;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeightSimple(Context context) {
        if (context == null) {
            return -1;
        }
        // Unlike getStatusBarHeight, this method returns -1 for a null context and 0 when the
        // resource is missing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeightReflect(Context context) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            // Uses only the reflection path, and any failure gives -1 rather than 0.
            return context.getResources().getDimensionPixelSize(height);
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * 判断是否有导航栏(NavigationBar)，如果有，返回true，否则返回false
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // An id of 0 means the platform resource is absent. In that case, a device without a
        // permanent menu key is assumed to have a navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            // 判断模拟器是否有导航栏
            String sNavBarOverride = readEmulatorKeysProperty();
            // The emulator property overrides the resource: "1" turns the answer to false and "0"
            // turns it to true. Any other value, including null, keeps the resource's answer.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String readEmulatorKeysProperty() {
        String ret = null;
        // The property is read through the hidden SystemProperties.get by reflection, and only on
        // API 19 and up. Before that, or on any Throwable, the method returns null, which
        // hasNavigationBar treats as no override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                ret = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return ret;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        // Compares the package of the top activity in the most recent task with this app's package
        // name.
        if (taskInfo.size() > 0 && packageName.equals(taskInfo.get(0).topActivity.getPackageName())) {
            return true;
        }

        return false;
    }

    // Activity 取消屏幕常亮
    public static void allowScreenOff(Activity activity) {
        if (activity == null) {
            return;
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static int dp2pxTyped(Context context, float dp) {
        int r = -1;
        try {
            // Truncates instead of rounding: 10dp at density 2.75 is 27.5, which becomes 27,
            // whereas dp2pxByDensity returns 28 for the same input.
            float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
            r = (int) value;
        } catch (Exception e) {
            return -1;
        }
        return r;
    }

    public static int getNavigationBarHeight(Context context) {
        // A result of 0 means either that there is no navigation bar or that the
        // navigation_bar_height resource is missing. The value is the resource's dimension, not
        // the bar's current visibility.
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    public static int dp2pxByDensity(Context ctx, float fDpValue) {
        int r = -1;
        try {
            float value = ctx.getResources().getDisplayMetrics().density;
            // Rounds half up: 10dp at density 2.75 is 27.5 + 0.5, giving 28px.
            r = (int) (fDpValue * value + 0.5f);
        } catch (Exception ex) {
            return r;
        }
        return r;
    }

    public static void keepScreenOn(Activity activity) {
        if (activity == null) {
            return;
        }

        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static int dp2pxApp(float fDpValue) {
        int r = -1;
        try {
            // Uses the application context's density, so it needs no Context argument, but it
            // depends on MediaApplication.getAppContext. Any failure gives -1.
            float value = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;
            r = (int) (fDpValue * value + 0.5f);
        } catch (Exception ex) {
            return r;
        }
        return r;
    }

    public static int sp2px(Context ctx, float spValue) {
        int r = -1;
        try {
            // scaledDensity includes the user's font size setting, so sp values grow with it: 14sp
            // at scaledDensity 3.3 is 46.2 + 0.5, giving 46px.
            float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
            r = (int) (spValue * fontScale + 0.5f);

        } catch (Exception ex) {
            return -1;
        }

        return r;
    }

    public static int sp2pxTyped(Context context, float sp) {
        float value;
        try {
            // Truncates the applyDimension result, so it can come out 1px smaller than sp2px for
            // the same input.
            value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            return -1;
        }
        return (int) value;
    }

    public static int px2sp(Context ctx, float pxValue) {
        int r = -1;
        try {
            float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
            // Inverse of sp2px with the same half-up rounding: 46px at scaledDensity 3.3 gives
            // 13.94 + 0.5, so 14sp.
            r = (int) (pxValue / fontScale + 0.5f);
        } catch (Exception ex) {
            return -1;
        }

        return r;
    }

    public static Bitmap captureScreenshotWithoutStatusBar(Activity activity) {
        View view = null;
        try {
            view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap screenshot = view.getDrawingCache();
            // 适配pad,nexus7的分辨率：screenshot.getHeight()不等于数值ScreenUtils.getScreenHeight(getActivity())。
            int[] screenSize = getScreenSize(activity);
            int statusBarHeight = getStatusBarHeight(activity);
            if (statusBarHeight == -1) {
                statusBarHeight = 0;
            }
            // 去除状态栏
            Bitmap screenshotTmp = Bitmap.createBitmap(screenshot, 0, statusBarHeight, screenSize[0], screenSize[1] - statusBarHeight);
            view.destroyDrawingCache();
            return screenshotTmp;
        } catch (Exception ex) {
            if (view != null) {
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
            return null;
        }
    }

    public static Bitmap captureScreenshot(Activity activity) {
        View view = null;
        try {
            view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap screenshot = view.getDrawingCache();
            // 适配pad,nexus7的分辨率：screenshot.getHeight()不等于数值ScreenUtils.getScreenHeight(getActivity())。
            int[] screenSize = getScreenSize(activity);
            // There is no status-bar crop here: the copy starts at the top-left corner and takes
            // the full getScreenSize area.
            Bitmap screenshotTmp = Bitmap.createBitmap(screenshot, 0, 0, screenSize[0], screenSize[1]);
            view.destroyDrawingCache();
            return screenshotTmp;
        } catch (Exception ex) {
            if (view != null) {
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
            return null;
        }
    }

    public static boolean isActivityOnTop(Activity activity) {
        return isClassOnTop(activity, activity.getClass().getName());
    }

    public static boolean isClassOnTop(Context ctx, String className) {
        // A null context or an empty class name returns false before the system service is
        // queried.
        if (ctx == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        // Only the top activity of the first task is compared, by its fully qualified class name.
        if (taskInfo != null && taskInfo.size() > 0 && className.equals(taskInfo.get(0).topActivity.getClassName())) {
            return true;
        }

        return false;
    }

}
