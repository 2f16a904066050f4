package com.media.editor.widget;

class LoadUrlTask implements Runnable {
    final WebViewFragment fragment;
    final String url;

    LoadUrlTask(WebViewFragment webViewFragment, String str) {
        this.fragment = webViewFragment;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.fragment.webView.loadUrl(this.fragment.wrapJavascript(this.url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
