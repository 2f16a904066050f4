/*
 * Click listener that keeps a MaterialControlActionViewHelper reference; its onClick body is
 * empty, so a click does nothing.
 */
package com.media.editor.material.view;

import android.view.View;

/**
 * 纵向图标点击监听器
 */
class VerticalRevealClickListener implements View.OnClickListener {

    final MaterialControlActionViewHelper helper;

    VerticalRevealClickListener(MaterialControlActionViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
    }
}
