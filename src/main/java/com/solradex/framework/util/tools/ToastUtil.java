/*
 * Shows text toasts through CustomToast, with a short duration by default or the caller's time
 * value in the four-argument form.
 */
package com.solradex.framework.util.tools;

import android.content.Context;
import android.widget.Toast;

import com.media.editor.helper.CustomToast;

/**
 * 吐司相关封装
 */
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(final Context context, final String msg, int time, int showBg) {
        CustomToast.makeText(context, msg, time).show();
    }
}
