/*
 * Holds, indexed by LineEnum ordinal, the case numbers HORIZONTAL 1, VERTICAL 2 and BOTH 3; any
 * other ordinal, or a constant missing at run time (NoSuchFieldError is caught), stays 0.
 */
package com.media.editor.view;

class LineEnumSwitchMap {
        static final int[] map = new int[SurfaceViewReferenceLine.LineEnum.values().length];

        static {
            try {
                map[SurfaceViewReferenceLine.LineEnum.HORIZONTAL.ordinal()] = 1;
            } catch (java.lang.NoSuchFieldError ignored) { }

            try {
                map[SurfaceViewReferenceLine.LineEnum.VERTICAL.ordinal()] = 2;
            } catch (java.lang.NoSuchFieldError ignored) { }

            try {
                map[SurfaceViewReferenceLine.LineEnum.BOTH.ordinal()] = 3;
            } catch (java.lang.NoSuchFieldError ignored) { }
        }
    }
