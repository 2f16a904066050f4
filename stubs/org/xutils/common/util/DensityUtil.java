package org.xutils.common.util;

import android.content.res.Resources;

/**
 * Stand-in for xUtils' DensityUtil (org.xutils, not served): dp to px with the screen density.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
