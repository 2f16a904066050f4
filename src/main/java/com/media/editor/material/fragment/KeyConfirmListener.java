/*
 * Treats a key release as a press of the title bar's confirm button.
 */
package com.media.editor.material.fragment;

import android.view.KeyEvent;

import com.media.editor.fragment.KeyEventHandler;

class KeyConfirmListener implements KeyEventHandler {
    final EditBottomAnimFragment fragment;

    KeyConfirmListener(EditBottomAnimFragment editbottomanimfragment) {
        fragment = editbottomanimfragment;
    }

    @Override
    public boolean OnKeyDown(int i, KeyEvent keyEvent) {
        // Returning true consumes the down event, so only the matching up event triggers confirm.
        return true;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        fragment.titleBar.getConfirmButton().performClick();
        return true;
    }
}
