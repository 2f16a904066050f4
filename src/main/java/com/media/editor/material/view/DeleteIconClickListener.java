/*
 * Click listener that keeps a MaterialControlActionViewHelper reference; its onClick body is
 * empty, so a click does nothing.
 */
package com.media.editor.material.view;

import android.view.View;

/**
 * 删除图标点击监听器
 */
class DeleteIconClickListener implements View.OnClickListener {

    final MaterialControlActionViewHelper helper;

    DeleteIconClickListener(MaterialControlActionViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
    }
}
