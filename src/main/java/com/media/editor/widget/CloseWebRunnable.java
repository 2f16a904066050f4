/*
 * Runs the page's userclose() script in the fragment's web view, then focuses that view; separate
 * catches let the focus step run even if the script call throws.
 */
package com.media.editor.widget;

class CloseWebRunnable implements Runnable {
    final WebViewFragment fragment;

    CloseWebRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.webView.loadUrl("javascript:userclose()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fragment.webView != null) {
                fragment.webView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
