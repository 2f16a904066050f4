package com.giphy.sdk.ui.universallist;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the grid's list of cells; keeps the long-press action.
 */
public class SmartGridAdapter {
    private Function2<? super SmartItemData, ? super Integer, Unit> itemLongPressListener;

    public void setItemLongPressListener(Function2<? super SmartItemData, ? super Integer, Unit> listener) {
        this.itemLongPressListener = listener;
    }

    public Function2<? super SmartItemData, ? super Integer, Unit> getItemLongPressListener() {
        return itemLongPressListener;
    }
}
