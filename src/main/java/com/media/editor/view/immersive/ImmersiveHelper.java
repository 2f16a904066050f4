/*
 * Makes a window's status bar translucent or transparent depending on API level, and shows or
 * hides a tagged placeholder view to match. setupImmersive first calls enableImmersive to set the
 * window flags. It then finds the view tagged "common_immersive_tag" in the decor view and passes
 * it to updateImmersiveView, which shows it on API 19 and above and hides it otherwise.
 * getStatusBarHeight reads the platform dimension once and keeps it in a static cache.
 */
package com.media.editor.view.immersive;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveHelper {

    /**
     * Cached height in pixels; 0 means not yet read or not found, so the resource lookup runs
     * again on the next call.
     */
    private static int statusBarHeight = 0;

    public static void setupImmersive(Window window) {
        enableImmersive(window);
        // 设置沉浸式view
        if (!ImmersiveHelper.isImmersiveSupported())
            return;
        // findViewWithTag returns null when no view carries the tag; updateImmersiveView returns
        // early in that case.
        View immersiveView = window.getDecorView().findViewWithTag("common_immersive_tag");
        ImmersiveHelper.updateImmersiveView((ImmersiveView) immersiveView);
    }

    /**
     * 开启沉浸式状态栏.
     */
    public static boolean enableImmersive(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        // On API 19 to 22 this translucent flag is the final state; on API 23 and above
        // applyTransparentStatusBar clears it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ImmersiveHelper.applyTransparentStatusBar(window);
        return true;
    }

    /**
     * Swaps the translucent flag for a fully transparent status bar that the window draws itself,
     * with content laid out beneath it; any exception is ignored, leaving whichever flags were
     * already applied.
     */
    private static void applyTransparentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    public static void updateImmersiveView(View immersiveView) {
        if (immersiveView == null) {
            return;
        }
        if (!ImmersiveHelper.isImmersiveSupported()) {
            ImmersiveHelper.hideView(immersiveView);

        } else {
            // 大于等于api 19显示
            immersiveView.setVisibility(View.VISIBLE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (ImmersiveHelper.statusBarHeight != 0) {
            return ImmersiveHelper.statusBarHeight;
        }
        int statusBarHeightId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            ImmersiveHelper.statusBarHeight = context.getResources().getDimensionPixelSize(
                    statusBarHeightId);
        }
        return ImmersiveHelper.statusBarHeight;
    }

    public static void hideView(View immersiveView) {
        if (immersiveView == null) {
            return;
        }
        immersiveView.setVisibility(View.GONE);
    }

    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
