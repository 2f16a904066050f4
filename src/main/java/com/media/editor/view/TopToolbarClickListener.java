/*
 * Click listener for the top toolbar panel that consumes taps on its background and does nothing
 * else.
 */
package com.media.editor.view;

import android.view.View;

class TopToolbarClickListener implements View.OnClickListener {
    final EditToolbarController panel;

    TopToolbarClickListener(EditToolbarController panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        //拦截点击，避免穿透到下层视图
    }
}
