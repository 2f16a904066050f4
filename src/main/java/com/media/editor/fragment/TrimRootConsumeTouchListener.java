/*
 * Touch listener that returns true for every event, so touches on its view are consumed and not
 * dispatched further.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

class TrimRootConsumeTouchListener implements View.OnTouchListener {
    TrimRootConsumeTouchListener(AudioExtractTrimFragment audioExtractTrimFragment) {
        this.owner = audioExtractTrimFragment;
    }

    final AudioExtractTrimFragment owner;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
