/*
 * Shows a threshold slider and reports each progress change as an int through an optional
 * ThresholdListener, by way of ThresholdSeekListener.
 */
package com.media.editor.pop.above;

import android.content.Context;
import android.widget.SeekBar;

import com.media.editor.R;
import com.media.editor.pop.EditPopManager;

public class ThresholdPop extends LayoutPop {

    private static final String TAG = "ThresholdPop";
    private SeekBar seekBar;

    ThresholdListener thresholdListener;

    public ThresholdPop(Context context, int threshold) {
        super(context);
        // The returned pop is not used here.
        EditPopManager.getInstance().peekTop();
        seekBar = rootView.findViewById(R.id.sb_volume);
        // Set before the change listener is attached, so the starting value is not reported.
        seekBar.setProgress(threshold);
        seekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(this));
    }

    public void setThreshold(int threshold) {
        // The listener is attached by now, so a changed value is also reported to
        // thresholdListener.
        if (seekBar != null)
            seekBar.setProgress(threshold);
    }

    public void setThresholdListener(ThresholdListener thresholdListener) {
        this.thresholdListener = thresholdListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.above_pop_threshold;
    }

    public interface ThresholdListener {
        void onThresholdChanged(int threshold);
    }

}
