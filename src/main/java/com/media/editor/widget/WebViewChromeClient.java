/*
 * Forwards a web page's full-screen video requests to WebViewFragment and runs its file picker
 * through the fragment's activity-result path. Only one file callback is held at a time, in the
 * fragment's filePathCallback field.
 */
package com.media.editor.widget;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web page's full-screen videos and file pickers for {@link WebViewFragment}.
 */
class WebViewChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    WebViewChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        fragment.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        fragment.exitFullScreen();
    }

    /** The picked files come back through the fragment's onActivityResult. */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // A request that is still waiting is answered with null before the new one replaces it, so
        // the earlier page request is closed.
        if (fragment.filePathCallback != null) {
            fragment.filePathCallback.onReceiveValue(null);
        }
        fragment.filePathCallback = filePathCallback;
        try {
            fragment.startActivityForResult(params.createIntent(), WebViewFragment.FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the picker intent, the field is cleared and the page gets
            // null, so it does not wait for a result that cannot come. Returning true still marks
            // the request as handled.
            fragment.filePathCallback = null;
            filePathCallback.onReceiveValue(null);
            return true;
        }
        return true;
    }
}
