/*
 * Runs on the WebView's thread through evaluateJs and loads script, wrapped by wrapJavascript, as
 * a javascript: URL. A null webView after destroy is caught and printed.
 */
package com.media.editor.widget;

class LoadUrlTask implements Runnable {
    final WebViewFragment fragment;
    final String script;

    LoadUrlTask(WebViewFragment webViewFragment, String script) {
        this.fragment = webViewFragment;
        this.script = script;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.fragment.webView.loadUrl(this.fragment.wrapJavascript(this.script));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
