/*
 * Keeps the shown text in step with the drag state. percentText is visible while a drag runs and
 * seekThumbText is visible at rest. The selected transition is applied on release only when the
 * drag never crossed the limit. The SeekBar calls start, then changes, then stop, and tracking and
 * limitWarned carry state across those three callbacks.
 */
package com.media.editor.material;

import android.view.View;
import android.widget.SeekBar;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.AttractSeekBar;

/**
 * Keeps the transition seek bar at or below fragment.progressValueAbleMax and warns when a drag crosses
 * that limit.
 */
class CutToLimitSeekBarListener implements AttractSeekBar.AttractSeekBarListener
{
    final CutToFragment fragment;

    /**
     * tracking is true only between start and stop touch. Progress changes set in code outside a
     * drag skip the clamp but still move the text.
     */
    boolean tracking;
    /**
     * limitWarned is set once a drag crosses the limit. It keeps onProgressChanged to one toast
     * per drag and blocks dealStopTrackingTouch on release. It is cleared only in
     * onStartTrackingTouch, when the bar starts inside the limit.
     */
    boolean limitWarned;

    CutToLimitSeekBarListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;

        tracking = false;
        limitWarned = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (tracking)
        {
            int mProgress = seekBar.getProgress();
            Logger2.i("wjw02", "CutToFragment-onProgressChanged-mProgress->" + mProgress + "-ProgressValueAbleMax->" + fragment.progressValueAbleMax);
            // Clamp, e.g. with progressValueAbleMax 40 a drag to 55 is set back to 40.
            if (mProgress > fragment.progressValueAbleMax)
            {
                seekBar.setProgress(fragment.progressValueAbleMax);
                fragment.formatProgressTime(fragment.progressValueAbleMax);
                if(!limitWarned)
                {
                    limitWarned = true;
                    ToastUtils.showToast(AssetUtils.getString(R.string.transition_must_less_the_half_of_video));

                }
            }
            else
            {

                fragment.formatProgressTime(mProgress);
            }
        }
        fragment.updateTextViewPosition();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.percentText.setVisibility(View.VISIBLE);
        fragment.seekThumbText.setVisibility(View.INVISIBLE);
        tracking = true;
        int mProgress = seekBar.getProgress();
        Logger2.i("wjw02", "CutToFragment-onStartTrackingTouch-mProgress->" + mProgress + "-ProgressValueAbleMax->" + fragment.progressValueAbleMax);

        // A drag that starts above the limit is clamped at once and always toasts here. Setting
        // limitWarned keeps the drag that follows silent and its release unapplied.
        if (mProgress > fragment.progressValueAbleMax)
        {
            seekBar.setProgress(fragment.progressValueAbleMax);
            fragment.formatProgressTime(fragment.progressValueAbleMax);
            ToastUtils.showToast(AssetUtils.getString(R.string.transition_must_less_the_half_of_video));
            if(!limitWarned)
            {
                limitWarned = true;
            }
        }
        else {
            // Starting inside the limit clears the flag, which gives the new drag one toast and a
            // chance to be applied.
            limitWarned = false;
            fragment.formatProgressTime(mProgress);
        }

        fragment.updateTextViewPosition();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        fragment.percentText.setVisibility(View.INVISIBLE);
        fragment.seekThumbText.setVisibility(View.VISIBLE);
        Logger2.i("wjw02", "InflexionContentLinear--onStopTrackingTouch--onStartTrackingTouchMark->" + tracking);
        // Only a tracked drag that stayed within the limit is applied. After a clamp, the bar
        // shows the limit value but dealStopTrackingTouch is not called.
        if (tracking) {
            if (!limitWarned)
            {
                fragment.dealStopTrackingTouch(seekBar);
            }


        }

        tracking = false;
        fragment.updateTextViewPosition();
    }
}
