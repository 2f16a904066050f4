/*
 * Static helpers that show, hide or toggle the soft keyboard through InputMethodManager, taking
 * the manager from a given view or context or from MediaApplication.getAppContext. A keyboard
 * height is also cached in a static field and persisted through PrefHelper. Each keyboard helper
 * returns quietly when the manager is unavailable.
 */
package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.media.editor.MediaApplication;

public class KeyboardUtils {

    /**
     * 0 means "not loaded": getKeyboardHeight reads storage whenever the cache is 0, so a saved
     * height of 0 is re-read on every call.
     */
    private static int keyboardHeight = 0;


    public static void hideKeyboard(Activity activity) {
        // hide soft input
        final View view = activity.getWindow().peekDecorView();
        if (view == null) return;
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInputGlobal() {
        Context context = MediaApplication.getAppContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    public static void showKeyboard(View view) {
        Context context = MediaApplication.getAppContext();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;
        // The view is made focusable and focused first, because showSoftInput acts on the view
        // that holds input focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        manager.showSoftInput(view, 0);
    }

    public static void hideKeyboardFromApp(View view) {
        Context context = MediaApplication.getAppContext();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardOfView(View view) {
        if (view == null) return;
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboardInContext(Context context, View view) {
        if (context == null || view == null) return;
        try {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleSoftInput() {
        Context context = MediaApplication.getAppContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    public static void hideKeyboardIfActive(Context context, View view) {
        if (context == null || view == null) return;
        try {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = false;
            if (imm != null) {
                isOpen = imm.isActive();
            }
            // isActive() without a view asks whether any view is active in the input method, not
            // whether this particular view is.
            if (isOpen) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveKeyboardHeight(Context context, int height) {
        // Unchanged or negative heights are skipped, so storage is written only on a real change.
        // A height of 0 is accepted and returns the cache to its unloaded state.
        if (keyboardHeight == height) return;
        if (height < 0) return;
        keyboardHeight = height;
        PrefHelper.putValue(context, "key_keyboard_height", Integer.valueOf(keyboardHeight));
    }

    public static int getKeyboardHeight(Context context) {
        if(keyboardHeight == 0){
            // The default 0 comes back when nothing is stored, which leaves the cache unloaded.
            keyboardHeight = (Integer) PrefHelper.getValue(context, "key_keyboard_height", Integer.valueOf(0));
            return keyboardHeight;
        }
        return keyboardHeight;
    }
}
