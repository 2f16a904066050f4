/*
 * Click listener that keeps a MaterialControlActionViewHelper reference; its onClick body is
 * empty, so a click does nothing.
 */
package com.media.editor.material.view;

import android.view.View;

/**
 * 横向图标点击监听器
 */
class HorizontalRevealClickListener implements View.OnClickListener {

    final MaterialControlActionViewHelper helper;

    HorizontalRevealClickListener(MaterialControlActionViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
    }
}
