/*
 * Converts between dp and pixels using the display density, falling back to the application
 * context when the caller passes a null context.
 */
package com.media.editor.util;

import android.content.Context;

import com.media.editor.MediaApplication;

public class DensityUtils {
    public static int dipToPx(Context context, float dip) {
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(Context context, float px) {
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return (int)(px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
