/*
 * Switches the subtitle editor's bottom area between the soft keyboard and option panels. Each
 * panel handler detaches the root layout listener, hides the keyboard and clears keyboardShown,
 * then posts a task for its panel. All panel handlers except color first resize the container to
 * panelHeight. The keyboard handler hides the container, sizes it to keyboardHeight and posts
 * LayoutListenerRunnable after 200 ms.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;
import com.media.editor.view.OptionBar;

import common.TaskPoster;

    class PanelStateCallback implements OptionBar.OptionActionListener {
        final SubtitleEditFragment owner; PanelStateCallback(SubtitleEditFragment outer) { this.owner = outer; }
        @Override
        public void onKeyboardClick(boolean hasSelection) {
            // Repeated taps while the keyboard is shown skip straight to resetting currentPanel.
            if (!owner.keyboardShown) {
                // Detached before the container is hidden and resized.
                owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
                owner.bottomContainer.setVisibility(View.GONE);
                owner.setBottomContainerHeight(owner.keyboardHeight);
                if (hasSelection) {
                    // The keyboard is toggled only when hasSelection is true. keyboardShown is set
                    // either way.
                    KeyboardUtils.toggleSoftInputGlobal();
                }
                owner.keyboardShown = true;
                TaskPoster.postDelayed(new LayoutListenerRunnable(this), 200L);
            }
            // currentPanel 0 marks the keyboard. The background panel sets 3.
            owner.currentPanel = 0;
        }

        @Override
        public void onOutlineClick() {
            owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.hideKeyboardIfNeeded();
            owner.keyboardShown = false;
            owner.setBottomContainerHeight(owner.panelHeight);
            TaskPoster.postDelayed(new DelayedShowRunnable(this), 0L);
        }

        @Override
        public void onTypefaceClick() {
            owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.hideKeyboardIfNeeded();
            owner.keyboardShown = false;
            owner.setBottomContainerHeight(owner.panelHeight);
            TaskPoster.postDelayed(new PostLayoutRunnable(this), 0L);
        }

        @Override
        public void onStyleClick() {
            owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.hideKeyboardIfNeeded();
            owner.keyboardShown = false;
            owner.setBottomContainerHeight(owner.panelHeight);
            TaskPoster.postDelayed(new DelayedRefreshTask(this), 0L);
        }

        /**
         * The color panel keeps the current container height and waits 50 ms, while the other
         * panels wait 0 ms.
         */
        @Override
        public void onColorClick() {
            owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.hideKeyboardIfNeeded();
            owner.keyboardShown = false;
            TaskPoster.postDelayed(new DelayedShowTask(this), 50L);
        }

        @Override
        public void projection() {
            owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.hideKeyboardIfNeeded();
            owner.keyboardShown = false;
            owner.setBottomContainerHeight(owner.panelHeight);
            TaskPoster.postDelayed(new ShowPanelRunnable(this), 0L);
        }

        @Override
        public void onBackgroundClick() {
            owner.rlRootView.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
            owner.hideKeyboardIfNeeded();
            owner.keyboardShown = false;
            owner.setBottomContainerHeight(owner.panelHeight);
            // The background panel's task shows it, then re-adds the layout listener 300 ms later.
            TaskPoster.postDelayed(new PanelShowRunnable(this), 0L);
        }

        /**
         * Animation causes no panel change.
         */
        @Override
        public void onAnimationClick() {}
    }
