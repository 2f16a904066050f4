/*
 * Click listener whose onClick does nothing; attaching it makes a view take taps without any
 * action running.
 */
package com.media.editor.widget;

import android.view.View;

/**
 * WebViewFragment click do nothing<br/>
 */
class NoOpClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    NoOpClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //不响应事件
    }
}
