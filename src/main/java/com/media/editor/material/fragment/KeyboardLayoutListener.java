/*
 * On each global layout, estimates the soft keyboard height from the visible window frame and
 * moves the subtitle edit panels to match. A keyboard taller than 150 px counts as shown.
 * Otherwise, if it had been shown, the typeface panel opens in its place. All state lives on the
 * fragment: keyboardShown, firstLayout, currentPanel, panelHeight and keyboardHeight.
 */
package com.media.editor.material.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.media.editor.MediaApplication;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.ScreenUtils;

import common.TaskPoster;

/** Tracks the soft keyboard height from layout changes and adjusts the edit panels. */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleEditFragment fragment;

    KeyboardLayoutListener(SubtitleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        fragment.rlRootView.getWindowVisibleDisplayFrame(rect);
        // Screen height minus navigation bar minus visible frame height; e.g. 2340 - 130 - 1400 =
        // 810, which is above 150, so the keyboard counts as shown.
        final int keyboardHeight = fragment.screenHeight - fragment.navigationBarHeight - (rect.bottom - rect.top);

        if (keyboardHeight > 150) {
            // Once the keyboard is already shown, only firstLayout is re-armed, and any panel
            // other than option 0 is switched back to it with its height restored.
            if (fragment.keyboardShown) {
                fragment.firstLayout = true;
                if (fragment.optionBar != null && fragment.optionBar.getSelectedIndex() != 0) {
                    fragment.optionBar.selectOptionAt(0);
                    fragment.bottomContainer.setVisibility(View.GONE);
                    fragment.animateHeight(fragment.panelHeight);
                    fragment.firstLayout = true;
                    fragment.currentPanel = 0;
                }
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }
            // SOFT_INPUT_ADJUST_PAN makes the window pan rather than resize while the keyboard is
            // up.
            fragment.getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            int panelHeight = 0;
            int visible;
            if (fragment.llEditBar.getVisibility() != View.GONE) {
                visible = fragment.llEditBar.getHeight();
                // A visible edit bar with no height has not been laid out yet, so this pass is
                // skipped and a later layout retries.
                if (visible <= 0) {
                    return;
                }
                panelHeight = visible;
            }
            // Space left above the keyboard after the edit bar's height is taken out.
            visible = rect.bottom - rect.top - panelHeight;
            if (visible > 0) {
                if (fragment.keyboardShown) {
                    if (fragment.llEditBar.getVisibility() != View.GONE) {
                        fragment.optionBar.selectOptionAt(0);
                        fragment.currentPanel = 0;
                    }
                    return;
                }
                // The panel is resized only when the keyboard height changes; e.g. visible 1300 at
                // density 3 gives 1300 - 132 = 1168.
                if (fragment.keyboardHeight != keyboardHeight) {
                    fragment.panelHeight =
                            visible
                                    - ScreenUtils.dp2pxByDensity(
                                    MediaApplication.getAppContext(), 44.0F);
                    fragment.animateHeight(fragment.panelHeight);
                    fragment.keyboardHeight = keyboardHeight;
                    fragment.setBottomContainerHeight(keyboardHeight);
                }
                KeyboardUtils.saveKeyboardHeight(MediaApplication.getAppContext(), keyboardHeight);
                fragment.bottomContainer.setVisibility(View.VISIBLE);
                // keyboardShown is set only afterwards, so the 250 ms delayed task is posted on
                // the first shown pass alone, and only when nothing is saved.
                if (!fragment.isSaved && !fragment.keyboardShown) {
                    TaskPoster.postDelayed(
                            new DelayedInitRunnable(this),
                            250L);
                }
                fragment.keyboardShown = true;
                fragment.optionBar.selectOptionAt(0);
            }
        } else {
            // When the keyboard is hidden after being shown, the typeface panel opens only if
            // firstLayout is set, nothing is saved and panel 1 is not already current. Clearing
            // firstLayout stops repeats until a shown pass sets it again.
            if (fragment.keyboardShown) {
                if (fragment.currentPanel != 1
                        && fragment.firstLayout && !fragment.isSaved) {
                    fragment.bottomContainer.setVisibility(View.VISIBLE);
                    fragment.animateHeight(fragment.availableHeight);
                    fragment.showTypefacePanel();
                    fragment.optionBar.selectOptionAt(1);
                    fragment.currentPanel = 1;
                }
                fragment.firstLayout = false;
            }
        }
    }
}
