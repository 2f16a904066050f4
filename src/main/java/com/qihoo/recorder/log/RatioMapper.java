/*
 * Maps a handful of exact ratios to a fixed offset and duration; any other ratio maps to 0 for
 * both.
 */
package com.qihoo.recorder.log;

public class RatioMapper {
    public static final double RATIO_ONE = 1.0;
    public static final double RATIO_TWO = 2.0;
    public static final double RATIO_TWO_HALF = 2.5;
    public static final double RATIO_0_71 = 0.71;
    public static final double RATIO_0_555 = 0.555;
    public static final float ZERO_OFFSET = 0.0f;
    public static final float OFFSET_100 = 100f;
    public static final float OFFSET_150 = 150f;
    public static final float OFFSET_MINUS_22 = -22f;
    public static final float OFFSET_MINUS_40 = -40f;

    public static float offsetForRatio(double ratio) {
        float offset = ZERO_OFFSET;
        // The match is exact double equality, so only these literal values count: a computed 5.0 /
        // 7.0 (0.714...) is not 0.71 and gets 0.
        if (ratio == RATIO_ONE) {
            offset = ZERO_OFFSET;
        } else if (ratio == RATIO_TWO) {
            offset = OFFSET_100;
        } else if (ratio == RATIO_TWO_HALF) {
            offset = OFFSET_150;
        } else if (ratio == RATIO_0_71) {
            offset = OFFSET_MINUS_22;
        } else if (ratio == RATIO_0_555) {
            offset = OFFSET_MINUS_40;
        }
        return offset;
    }

    public static long durationForRatio(double ratio) {
        long duration = 0L;
        // Only 2.0 and 2.5 get 100; the other named ratios, like unknown ones, get 0.
        if (ratio == RATIO_TWO_HALF || ratio == RATIO_TWO) {
            duration = 100L;
        }
        return duration;
    }
}
