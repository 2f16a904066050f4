/*
 * Seek bar listener for voice pitch: while the user drags, each progress value is converted to a
 * pitch and passed to setInflexionToMlt, and on release the final pitch also goes to the bean's
 * audio object.
 */
package com.media.editor.material;

import android.widget.SeekBar;

import com.badlogic.utils.Logger2;

class InflexionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * True only between the user's touch start and stop, so progress changes made outside a drag
     * are ignored.
     */
    boolean tracking;
    final InflexionContentLinear linear;

    InflexionSeekBarListener(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;
        tracking = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int cur_progress, boolean fromUser) {
        Logger2.i("wjw02", "InflexionContentLinear--onProgressChanged-cur_progress->" + cur_progress);
        if (tracking) {
            float cur_pitch = linear.progressToPitch(seekBar.getProgress());
            linear.setInflexionToMlt(cur_pitch);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger2.i("wjw02", "InflexionContentLinear--onStartTrackingTouch-01->");
        tracking = true;
        float cur_pitch = linear.progressToPitch(seekBar.getProgress());
        // Applies the pitch at touch start as well, so a tap without movement still takes effect.
        linear.setInflexionToMlt(cur_pitch);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger2.i("wjw02", "InflexionContentLinear--onStopTrackingTouch--onStartTrackingTouchMark->" + tracking);
        if (tracking) {
            float cur_pitch = linear.progressToPitch(seekBar.getProgress());
            linear.setInflexionToMlt(cur_pitch);
            // The release is the only point that also passes the pitch to applyPitchToObject.
            linear.applyPitchToObject(linear.inflexionBean.mAudioObject, cur_pitch);
        }
        // Reset on every release, even when no tracking was under way.
        tracking = false;
    }
}
