/*
 * WebView client that, after each page finishes loading, hands the page body's HTML to a page-side
 * object and keeps every link navigation inside the same WebView.
 */
package com.media.editor.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class JsInjectWebViewClient extends WebViewClient {
    final XWebView webView;

    JsInjectWebViewClient(XWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Calls setSource on window.local_data with document.body.innerHTML, so the page script
        // must define that object or the call does nothing useful.
        view.loadUrl( "javascript:window.local_data.setSource(document.body.innerHTML);");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL, of any scheme, is loaded in this view, and returning true tells WebView the
        // navigation was handled here.
        view.loadUrl(url);
        return true;
    }
}
