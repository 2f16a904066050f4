/*
 * Kotlin two-argument function that forwards its arguments to the grid view's declared
 * onLongPressGif(SmartItemData, int) through reflection and returns that method's result.
 */
package com.media.editor.stickerstore.giphy;

import java.lang.reflect.Method;

class LongPressGifInvoker implements kotlin.jvm.functions.Function2 {
    final GiphyStickerFragment fragment;

    LongPressGifInvoker(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object r, Object i) {
        try {
            Class<?> cls = fragment.gridView.getClass();
            // getDeclaredMethod searches only the grid view's own class, not its superclasses; the
            // second argument must be an Integer so it unboxes to int.
            Method mtd = cls.getDeclaredMethod("onLongPressGif", com.giphy.sdk.ui.universallist.SmartItemData.class, int.class);
            mtd.setAccessible(true);
            Object obj = mtd.invoke(fragment.gridView, r, i);
            // A null result and any thrown exception both end in returning null.
            if (obj != null) {
                return obj;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
