/*
 * Runs once after the tab layout's next layout pass: selects the first tab, then posts a task that
 * makes the tab layout visible.
 */
package com.media.editor.material.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.material.subtitle.TabLayoutHelper;

import common.TaskPoster;

    class ClassifyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final SubtitleClassifyUpdater owner; ClassifyLayoutListener(SubtitleClassifyUpdater outer) { this.owner = outer; }
        @Override
        public void onGlobalLayout() {
            // Removed first so later layout passes don't reselect tab 0.
            owner.owner.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            TabLayoutHelper.selectTab(owner.owner.tabLayout, 0);
            TaskPoster.post(new SubtitleTabShowRunnable(this));
        }
    }
