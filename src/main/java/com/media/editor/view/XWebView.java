/*
 * A WebView that, from each constructor, turns off caching and turns on JavaScript. It sets a
 * fixed user-agent string ending in the app version tag, exposes a bridge object named local_data
 * to page scripts, and installs JsInjectWebViewClient.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.media.editor.http.ApiRequest;

public class XWebView extends WebView {

    public XWebView(Context context) {
        super(context);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = this.getSettings();
        // LOAD_NO_CACHE makes every load come from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        final String androidLine = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C)";
        final String webkit = "AppleWebKit/535.19 (KHTML, like Gecko)";
        final String chrome = "Chrome/18.0.1025.166";
        final String mobile = "Mobile Safari/535.19";
        // The four fixed parts are joined with single spaces, and the version tag is appended
        // after one more space.
        this.getSettings().setUserAgentString(androidLine + " "
                + webkit + " " + chrome + " " + mobile + " " + ApiRequest.getAppVersionTag());

        // 添加js接口
        class JsBridge {
            @JavascriptInterface
            public int setSource(String json) {
                return 0;
            }
        }
        this.addJavascriptInterface(new JsBridge(), "local_data");
        setWebViewClient(new JsInjectWebViewClient(this));
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }
}
