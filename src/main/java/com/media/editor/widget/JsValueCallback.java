/*
 * Receives the result of the page's should_go_back() script and passes it to handleJsMessage on
 * the main thread. It calls directly when already there, otherwise it posts a ReceiveValueTask to
 * the fragment's main-looper handler.
 */
package com.media.editor.widget;

import android.webkit.ValueCallback;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;

class JsValueCallback implements ValueCallback<String> {
    final WebViewFragment fragment;

    JsValueCallback(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(String value) {
        Logger2.e("WebViewFragment", "WebViewFragment-evaluateJavascript-onReceiveValue-value->" + value + "-Thread.currentThread().getName()->" + Thread.currentThread().getName());
        if (Tools.isMainThread()) {
            this.fragment.handleJsMessage(value);
            return;
        }
        try {
            // If posting throws, the exception is only printed and the value is lost.
            this.fragment.handler.post(new ReceiveValueTask(this, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
