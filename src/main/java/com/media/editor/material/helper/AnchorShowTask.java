/*
 * Runnable that logs the anchor view's size and edges, then, when the tip helper is enabled, shows
 * and positions its tip layout and starts it blinking.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.badlogic.utils.Logger2;

class AnchorShowTask implements Runnable {
    final TipLayoutChangeListener holder;

    AnchorShowTask(TipLayoutChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Logger2.d("mtest","anchorView width: "+holder.helper.anchorView.getWidth()+" anchorView height: "+holder.helper.anchorView.getHeight());
        Logger2.d("mtest","anchorView getLeft: "+holder.helper.anchorView.getLeft()+" anchorView getRight: "+holder.helper.anchorView.getRight()+" top: "+holder.helper.anchorView.getTop()+" bottom: "+holder.helper.anchorView.getBottom());

        if(!holder.helper.enabled){
            return;
        }
        // The layout is made visible before updatePosition runs, and dismissed is set only after
        // blinking starts; when disabled, only the logging happens.
        holder.helper.tipLayout.setVisibility(View.VISIBLE);
        holder.helper.updatePosition();
        holder.helper.startBlink();
        holder.helper.dismissed = true;
    }
}
