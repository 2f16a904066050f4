/*
 * Key handler for the effect panel that consumes key events and turns every key release into a tap
 * on the confirm button.
 */
package com.media.editor.material.fragment;

import android.view.KeyEvent;

import com.media.editor.fragment.KeyEventHandler;

    class KeyPressListener implements KeyEventHandler {
        final VisualEffectMainFragment owner; KeyPressListener(VisualEffectMainFragment outer) { this.owner = outer; }
        @Override
        public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) { return true; }

        @Override
        public boolean OnKeyUp(int keyCode, KeyEvent keyEvent) {
            // Returns true even with no confirm button, so the key is still consumed.
            if (owner.confirmButton != null) {
                owner.confirmButton.performClick();
            }
            return true;
        }
    }
