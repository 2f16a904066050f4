/*
 * Adapts ImageTipHelper.TipClickListener to View.OnClickListener and forwards each click with its
 * view; a null listener makes clicks do nothing.
 */
package com.media.editor.helper;

import android.view.View;

/**
 * ImageTipHelper的点击监听器代理
 */
class ImageTipClickListener implements View.OnClickListener {
    final ImageTipHelper.TipClickListener listener;
    final ImageTipHelper helper;

    ImageTipClickListener(ImageTipHelper helper, ImageTipHelper.TipClickListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
