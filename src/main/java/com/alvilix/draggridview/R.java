package com.alvilix.draggridview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int column_num = 0x7f0300d1;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] DragGirdView = { 0x7f0300d1 };
        public static final int DragGirdView_column_num = 0;
    }
}
