/*
 * Wraps a given view in a transparent dialog and configures the window once, from the constructor,
 * according to the gravity passed in.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.media.editor.R;

/**
 * Dialog whose width and animation depend on gravity: BOTTOM slides up at full width, CENTER
 * scales at its default width, any other value sits at 90% width.
 */
public class GravityDialog extends Dialog {
    private int gravity = Gravity.BOTTOM;

    public GravityDialog(Context context, View view, int gravity) {
        super(context, R.style.DialogFullTransparentSlideUp);
        // The constructor argument replaces the default of Gravity.BOTTOM.
        this.gravity = gravity;
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        applyWindowConfig();
    }

    private void applyWindowConfig() {
        Window window = getWindow();
        window.setGravity(this.gravity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Width comes from the display metrics; a 1080-pixel-wide display gives 1080 for BOTTOM
        // and 972 for gravities other than BOTTOM and CENTER.
        if (Gravity.BOTTOM == this.gravity) {
            window.setWindowAnimations(R.style.AnimaDialogSlideUp);
            setDialogWidth(screenWidth);
        } else if (Gravity.CENTER == this.gravity) {
            window.setWindowAnimations(R.style.AnimaDialogScale);
        } else {
            // Integer division rounds down: 1081 * 9 / 10 = 972.
            setDialogWidth((screenWidth * 9) / 10);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes only the width into the window attributes; height and gravity stay as already set.
     */
    private void setDialogWidth(int width) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        window.setAttributes(layoutParams);
    }
}
