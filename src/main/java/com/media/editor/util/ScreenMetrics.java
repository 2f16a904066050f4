/*
 * Reads display metrics from the app context's resources, or from the system resources when Tools
 * has no app context yet. It gives screen size in pixels and turns the fixed 50 dp title bar into
 * pixels. It also switches a TextView between bold and normal.
 */
package com.media.editor.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.badlogic.utils.Tools;

/**
 * The screen's size and the editor's title bar height in pixels, and bold titles.
 */
public class ScreenMetrics {

    private static DisplayMetrics metrics() {
        return Tools.getAppContext() != null ? Tools.getAppContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The editor's title bar height in pixels (50 dp). */
    public static int getTitleBarHeight() {
        // For example, density 3.0 gives 150 px, and 2.625 gives 131.25, rounded to 131.
        return Math.round(50 * metrics().density);
    }

    public static void setBold(TextView view, boolean bold) {
        // Bold keeps the current typeface with the BOLD style; normal derives a NORMAL variant of
        // it.
        view.setTypeface(bold ? view.getTypeface() : Typeface.create(view.getTypeface(), Typeface.NORMAL),
                bold ? Typeface.BOLD : Typeface.NORMAL);
        // Fake bold is set or cleared as well, so fonts without a bold face still change weight.
        view.getPaint().setFakeBoldText(bold);
    }

    public static void setTextBold(TextView view, boolean bold) {
        setBold(view, bold);
    }
}
