/*
 * Click listener that finishes the given WebViewActivity on any tap of the view it is attached to.
 */
package com.media.editor.widget;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    FinishOnClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view){
        activity.finish();
    }
}
