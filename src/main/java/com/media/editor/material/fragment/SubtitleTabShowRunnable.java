/*
 * Posted by the layout listener after the first tab is selected, this makes the subtitle tab
 * layout visible.
 */
package com.media.editor.material.fragment;

import android.view.View;

    class SubtitleTabShowRunnable implements Runnable {
        final ClassifyLayoutListener owner; SubtitleTabShowRunnable(ClassifyLayoutListener outer) { this.owner = outer; }
        @Override
        public void run() {
            owner.owner.owner.tabLayout.setVisibility(View.VISIBLE);
        }
    }
