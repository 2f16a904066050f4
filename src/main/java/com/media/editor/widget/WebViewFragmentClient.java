/*
 * WebViewClient for the fragment's web view that logs page start and finish and routes link
 * navigation. shouldOverrideUrlLoading sends token URLs to the staging host when the test-server
 * flag is on. Below Android O it loads every URL itself. Otherwise the default client decides.
 */
package com.media.editor.widget;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.media.editor.http.ServerUrls;

/**
 * WebView client<br/>
 */
class WebViewFragmentClient extends WebViewClient {

    final WebViewFragment fragment;

    WebViewFragmentClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        com.badlogic.utils.Logger2.i("WebViewFragment", "onPageFinished: 方法被调用 url: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        com.badlogic.utils.Logger2.i("dbg02","WebViewFragment--onPageStarted-url->"+url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest resourceRequest) {
        String url = resourceRequest.getUrl().toString();
        com.badlogic.utils.Logger2.d("mtest", "url: " + url, new Object[0]);
        // Example: with useTestServer on, a URL containing live.editor.example/sina/token?a=1
        // becomes staging.editor.example/sina/token?a=1 and is loaded here.
        if (ServerUrls.useTestServer && url.contains("live.editor.example/sina/token?")) {
            url = url.replace("live.editor.example/sina/token?", "staging.editor.example/sina/token?");
            webView.loadUrl(url);
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Returning true after loadUrl marks the request as handled, so the rewritten or
            // reloaded URL is the only load.
            webView.loadUrl(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, resourceRequest);
    }
}
