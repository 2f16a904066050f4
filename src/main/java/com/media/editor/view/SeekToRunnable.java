package com.media.editor.view;

import java.lang.reflect.Method;

/**
 * A pending bar action: calls the given no-argument method of the bar's EditBarListener. A missing
 * method or listener does nothing; a failing call is printed.
 */
class SeekToRunnable implements Runnable {
    final BottomMainEditBar bar;
    final Method method;

    SeekToRunnable(BottomMainEditBar bar, Method method) {
        this.bar = bar;
        this.method = method;
    }

    @Override
    public void run() {
        if (method == null || bar.listener == null) {
            return;
        }
        try {
            method.invoke(bar.listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
