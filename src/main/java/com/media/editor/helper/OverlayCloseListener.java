/*
 * Click handler that closes a TailTipHelper overlay. It cancels the helper's running animator and
 * clears that field, then removes overlayLayout from its container.
 */
package com.media.editor.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class OverlayCloseListener implements View.OnClickListener {
    final TailTipHelper panel;
    final ViewGroup container;
    final RelativeLayout overlayLayout;

    OverlayCloseListener(TailTipHelper panel, ViewGroup container, RelativeLayout overlayLayout){
        this.panel = panel;
        this.container = container;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View v){
        if (panel.animator != null) {
            panel.animator.cancel();
            panel.animator = null;
        }
        // Removing the view after cancel() means no animation frame can run on the detached
        // layout.
        container.removeView(overlayLayout);
    }
}
