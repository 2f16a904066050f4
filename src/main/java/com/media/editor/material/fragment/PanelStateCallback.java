package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtil;
import com.media.editor.view.OptionBar;

import common.TaskPoster;

    /**
     * Every panel button except animation detaches the global layout listener first. Only the
     * background panel path shown here reattaches it, after its delay.
     */
    class PanelStateCallback implements OptionBar.OptionActionListener {
        final SubtitleEditFragment owner; PanelStateCallback(SubtitleEditFragment outer) { this.owner = outer; }
        @Override
        public void onKeyboardClick(boolean hasSelection) {
            // A locked panel skips the switch, but panelState is still reset to 0 below.
            if (!owner.isPanelLocked()) {
                owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
                owner.panelContainer.setVisibility(View.GONE);
                owner.setBottomHeight(owner.keyboardHeight);
                // The keyboard opens only with a selection, yet keyboardVisible is set either way.
                if (hasSelection) {
                    KeyboardUtil.show();
                }
                owner.keyboardVisible = true;
                // The follow-up runs after a 200 delay.
                TaskPoster.postDelayed(new KeyboardShowRunnable(this), 200L);
            }
            owner.panelState = 0;
        }

        @Override
        public void onOutlineClick() {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
            owner.hideKeyboard();
            owner.keyboardVisible = false;
            owner.setBottomHeight(owner.panelHeight);
            TaskPoster.postDelayed(new OutlineShowRunnable(this), 0L);
        }

        @Override
        public void onTypefaceClick() {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
            owner.hideKeyboard();
            owner.keyboardVisible = false;
            owner.setBottomHeight(owner.panelHeight);
            TaskPoster.postDelayed(new TypefaceShowRunnable(this), 0L);
        }

        @Override
        public void onStyleClick() {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
            owner.hideKeyboard();
            owner.keyboardVisible = false;
            owner.setBottomHeight(owner.panelHeight);
            TaskPoster.postDelayed(new StyleShowRunnable(this), 0L);
        }

        /**
         * Unlike the other panels, this one keeps the current bottom height and waits 50 before
         * showing.
         */
        @Override
        public void onColorClick() {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
            owner.hideKeyboard();
            owner.keyboardVisible = false;
            TaskPoster.postDelayed(new ColorShowRunnable(this), 50L);
        }

        @Override
        public void projection() {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
            owner.hideKeyboard();
            owner.keyboardVisible = false;
            owner.setBottomHeight(owner.panelHeight);
            TaskPoster.postDelayed(new ProjectionShowRunnable(this), 0L);
        }

        @Override
        public void onBackgroundClick() {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.globalLayoutListener);
            owner.hideKeyboard();
            owner.keyboardVisible = false;
            owner.setBottomHeight(owner.panelHeight);
            TaskPoster.postDelayed(new PanelShowRunnable(this), 0L);
        }

        @Override
        public void onAnimationClick() {}
    }
