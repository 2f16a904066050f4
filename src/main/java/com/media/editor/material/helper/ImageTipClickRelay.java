/*
 * Click listener that passes each click on to the given TipClickListener, and ignores clicks when
 * that listener is null.
 */
package com.media.editor.material.helper;

import android.view.View;

//点击
class ImageTipClickRelay implements View.OnClickListener {
    final ImageTipHelper helper;
    final ImageTipHelper.TipClickListener callback;

    ImageTipClickRelay(ImageTipHelper tipHelper,ImageTipHelper.TipClickListener listener){
        this.helper = tipHelper;
        this.callback = listener;
    }

    @Override
    public void onClick(View view){
        if (this.callback != null){
            this.callback.onClick(view);
        }

    }
}
