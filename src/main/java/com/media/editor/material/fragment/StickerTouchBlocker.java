/*
 * Touch listener that consumes every touch on its view, so no other handler receives it.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

    class StickerTouchBlocker implements View.OnTouchListener {
        final StickerClassifyFragment owner; StickerTouchBlocker(StickerClassifyFragment outer) { this.owner = outer; }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) { return true; }
    }
