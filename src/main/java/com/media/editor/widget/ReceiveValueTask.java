/*
 * Carries a script result that JsValueCallback received off the main thread, and hands it to
 * handleJsMessage on the main looper.
 */
package com.media.editor.widget;

class ReceiveValueTask implements Runnable {
    final JsValueCallback callback;
    final String value;

    ReceiveValueTask(JsValueCallback jsValueCallback, String value) {
        this.callback = jsValueCallback;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.fragment.handleJsMessage(this.value);
    }
}
