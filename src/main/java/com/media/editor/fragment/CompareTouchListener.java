/*
 * Shows the unfiltered result while the compare button is held. On press it swaps the button
 * background and either shows the original picture or switches filter effects off. On release or
 * cancel it restores the background, hides the original picture and reapplies the filters.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;

class CompareTouchListener implements View.OnTouchListener {
    final EditFragment fragment;

    CompareTouchListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.actionButton.setBackgroundResource(R.drawable.videoedit_function_filter_compare_press);
                // The original picture is shown only in photo mode, when not opened from the
                // picker and with the bottom panel hidden; every other case turns filter effects
                // off instead.
                if (fragment.photoMode && !fragment.fromPicker && !fragment.bottomVisible) {
                    fragment.playerLayout.showPicEditOriginalImage(true);
                } else {
                    fragment.applyFilterEffects(false);
                }
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_beauty_contrast");
                }
                // Returning true on press keeps the later up or cancel event coming to this
                // listener, so the view can be restored.
                return true;
            case MotionEvent.ACTION_CANCEL:
            // Release resets both press paths, whichever one the press took.
            case MotionEvent.ACTION_UP:
                fragment.actionButton.setBackgroundResource(R.drawable.videoedit_function_filter_compare);
                fragment.playerLayout.showPicEditOriginalImage(false);
                fragment.applyFilterEffects(true);
                break;
        }
        return false;
    }
}
