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
    /**
     * Holds the fragment whose fields it reads and updates on every layout pass.
     */
    final SubtitleEditFragment fragment;

    KeyboardLayoutListener(SubtitleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        fragment.overlayLayout.getWindowVisibleDisplayFrame(rect);
        // Keyboard height is screen height minus nav bar minus the visible frame, e.g. 2340 - 130
        // - 1400 = 810 px.
        final int keyboardHeight = fragment.screenHeight - fragment.navBarHeight - (rect.bottom - rect.top);

        // Differences of 150 px or less count as the keyboard being hidden.
        if (keyboardHeight > 150) {
            // Once the keyboard is marked shown, later passes only force tab 0 back and do not
            // re-measure.
            if (fragment.keyboardShown) {
                fragment.restorePending = true;
                if (fragment.tabBar != null && fragment.tabBar.getSelectedIndex() != 0) {
                    fragment.tabBar.setSelectedIndex(0);
                    fragment.bottomBar.setVisibility(View.GONE);
                    fragment.applyPanelHeight(fragment.panelHeight);
                    fragment.restorePending = true;
                    fragment.tabState = 0;
                }
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }
            // The window is panned rather than resized, so later passes measure against an
            // unchanged layout.
            fragment.getActivity()
                    .getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            int panelHeight = 0;
            int visible;
            // A visible panel that has not been measured yet (height 0) defers the whole pass to a
            // later layout.
            if (fragment.keyboardPanel.getVisibility() != View.GONE) {
                visible = fragment.keyboardPanel.getHeight();
                if (visible <= 0) {
                    return;
                }
                panelHeight = visible;
            }
            // Space left in the visible frame after the keyboard panel.
            visible = rect.bottom - rect.top - panelHeight;
            if (visible > 0) {
                if (fragment.keyboardShown) {
                    if (fragment.keyboardPanel.getVisibility() != View.GONE) {
                        fragment.tabBar.setSelectedIndex(0);
                        fragment.tabState = 0;
                    }
                    return;
                }
                // Panel height is recomputed only when the keyboard height changes, keeping 44 dp
                // back, e.g. 1400 - 132 = 1268 px at density 3.
                if (fragment.lastKeyboardHeight != keyboardHeight) {
                    fragment.panelHeight =
                            visible
                                    - ScreenUtils.dp2pxByDensity(
                                    MediaApplication.getAppContext(), 44.0F);
                    fragment.applyPanelHeight(fragment.panelHeight);
                    fragment.rememberKeyboardHeight(keyboardHeight);
                }
                // The height is saved on every show, even when unchanged.
                KeyboardUtils.saveKeyboardHeight(MediaApplication.getAppContext(), keyboardHeight);
                fragment.bottomBar.setVisibility(View.VISIBLE);
                // Delayed init is posted 250 ms later, and not while loading.
                if (!fragment.loading && !fragment.keyboardShown) {
                    TaskPoster.postDelayed2(
                            new DelayedInitRunnable(this),
                            250L);
                }
                // Set after the check above, so the delayed init is posted at most once per show.
                fragment.keyboardShown = true;
                fragment.tabBar.setSelectedIndex(0);
            }
        } else {
            // On hide, switch to tab 1 at the saved restore height, unless already there or
            // loading; the pending flag is cleared either way.
            if (fragment.keyboardShown) {
                if (fragment.tabState != 1
                        && fragment.restorePending && !fragment.loading) {
                    fragment.bottomBar.setVisibility(View.VISIBLE);
                    fragment.applyPanelHeight(fragment.restoreHeight);
                    fragment.refreshLayout();
                    fragment.tabBar.setSelectedIndex(1);
                    fragment.tabState = 1;
                }
                fragment.restorePending = false;
            }
        }
    }
}
