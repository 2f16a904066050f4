/*
 * Calls the grid view's onLongPressGif(SmartItemData, int) by reflection, forcing access first.
 * getDeclaredMethod searches only the grid's exact runtime class. A missing method, a bad argument
 * or a thrown error is printed and yields null, as does a null result.
 */
package com.media.editor.stickerstore.giphy;

import java.lang.reflect.Method;

class LongPressInvoker implements kotlin.jvm.functions.Function2 {
    final GifDialogFragment dialog;

    LongPressInvoker(GifDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object session, Object position) {
        try {
            Method method = dialog.gridView.getClass().getDeclaredMethod("onLongPressGif", com.giphy.sdk.ui.universallist.SmartItemData.class, int.class);
            method.setAccessible(true);
            Object object = method.invoke(dialog.gridView, session, position);
            if (object != null) {
                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
