/*
 * Shows an ImageTipHelper's tip at most once, positioning and blinking it, then setting dismissed
 * so later runs return early.
 */
package com.media.editor.material.helper;

import android.view.View;

class ImageTipShowTask implements Runnable {
    final ImageTipHelper holder;

    ImageTipShowTask(ImageTipHelper holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if(holder.dismissed||!holder.enabled){
            return;
        }
        holder.tipLayout.setVisibility(View.VISIBLE);
        holder.updatePosition();
        holder.startBlink();
        holder.dismissed=true;
    }
}
