package com.media.editor.material.view;

import android.view.View;

/**
 * 操作点击监听器2
 */
class ActionClickListenerTwo implements View.OnClickListener {

    /**
     * Set once in the constructor and never replaced by this listener.
     */
    final MaterialControlActionViewHelper helper;

    ActionClickListenerTwo(MaterialControlActionViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
    }
}
