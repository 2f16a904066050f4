/*
 * Any message requests a layout of the grid on the thread whose looper the handler was created on.
 */
package com.alvilix.draggridview;

import android.os.Handler;
import android.os.Message;

class LayoutHandler extends Handler {
    final DragGridView view;

    LayoutHandler(DragGridView view) {
        super();
        this.view = view;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        view.requestLayout();
    }
}
