package com.media.editor.material.view;

import android.view.View;

/**
 * 操作点击监听器1
 */
class ActionClickListenerOne implements View.OnClickListener {

    /**
     * Set once in the constructor and never replaced by this listener.
     */
    final MaterialControlActionViewHelper helper;

    ActionClickListenerOne(MaterialControlActionViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
    }
}
