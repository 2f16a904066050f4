package com.dratalia.videoplayer.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * View helpers of the player's controller.
 */
public class ViewUtils {
    public static int dp2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /** White text with a soft shadow, readable over any picture. */
    public static void styleTextView(TextView view) {
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(2f, 0f, 1f, 0x99000000);
    }
}
