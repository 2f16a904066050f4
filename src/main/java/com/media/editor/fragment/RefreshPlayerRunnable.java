/*
 * Refreshes the shared player when run; any exception from the refresh is printed and dropped. The
 * stored listener is not read.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class RefreshPlayerRunnable implements Runnable {
    final ShaftHandleListener shaftHandleListener;

    RefreshPlayerRunnable(ShaftHandleListener shaftHandleListener) {
        this.shaftHandleListener = shaftHandleListener;
    }

    @Override
    public void run() {
        try {
            PlayerLayoutControler.getInstance().refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
