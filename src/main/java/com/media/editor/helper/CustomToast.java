package com.media.editor.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a plain toast whose view the caller sets.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }
}
