/*
 * Interpolator that returns its input unchanged, so the animation stays linear, and on each call
 * logs and asks the fragment's playerListener to report progress.
 */
package com.media.editor.record;

import android.view.animation.Interpolator;

import com.badlogic.utils.Logger2;

class AdapterInterpolator implements Interpolator {
    final RecordEditDialogFragment.StickerAdapter listAdapter;
    final RecordEditDialogFragment fragment;

    AdapterInterpolator(RecordEditDialogFragment.StickerAdapter mainStickerAdapter, RecordEditDialogFragment recordEditDialogFragment) {
        listAdapter = mainStickerAdapter;
        fragment = recordEditDialogFragment;
    }

    @Override
    public float getInterpolation(float input) {
        Logger2.i("dev02", "RecordEditDialogFragment-MainListAdapter-setInterpolator->");
        // playerListener is checked on every call, so it can be set or cleared while the animation
        // runs.
        if (fragment.playerListener != null) {
            fragment.playerListener.reportProgress();
        }
        return input;
    }
}
