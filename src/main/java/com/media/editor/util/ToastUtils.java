/*
 * Shows a message in a centered toast built from a custom layout, keeping at most one of its own
 * toasts live by cancelling the previous one before showing the next. Any exception while building
 * or showing is printed and swallowed, so callers never see a failure.
 */
package com.media.editor.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.media.editor.R;
import com.badlogic.utils.Tools;
import com.media.editor.helper.CustomToast;

public class ToastUtils {

    private ToastUtils() {
        // Throwing also blocks creation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * The toast most recently shown; it is replaced on each call and cancelled when the next one
     * arrives.
     */
    private static CustomToast currentToast;
    public static void showToast(String message) {
        showToastInternal(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        showToastInternal(message, Toast.LENGTH_LONG);
    }

    public static void showToast(String message, int length) {
        showToastInternal(message, length);
    }

    private static void showToastInternal(String message, int length) {
        try {
            CustomToast toast = new CustomToast(Tools.getAppInstance()
                    .getApplicationContext());
            toast.setDuration(length);
            toast.setGravity(Gravity.CENTER, 0, 0);
            ViewGroup toastLayout = (ViewGroup) LayoutInflater.from(Tools.getAppInstance()
                    .getApplicationContext()).inflate(R.layout.toast_layout, null);
            if (toastLayout.getParent() != null && toastLayout.getParent() instanceof WindowManager) {
                WindowManager wm = (WindowManager) toastLayout.getParent();
                wm.removeView(toastLayout);
            }
            TextView toastTV = (TextView) toastLayout.findViewById(R.id.txt_toast);
            if (toastTV != null) {
                toastTV.setText(message);
            }
            if (toastLayout != null) {
                toast.setView(toastLayout);
            }
            // Cancelling before show makes a new message replace the old one at once instead of
            // waiting behind it.
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = toast;
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the reference without cancelling, so a toast on screen stays until its duration ends,
     * and the next call will not cancel it.
     */
    public static void clearToast() {
        currentToast = null;
    }
}
