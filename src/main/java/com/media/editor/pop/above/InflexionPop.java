/*
 * Shows a pitch-shift slider and keeps the pitch value, its text label and the slider position in
 * step. The constructor maps the starting pitch onto the 0–150 slider. It then hands change events
 * to an InflexionSeekListener bound to the edit pop that was on top of EditPopManager at creation.
 * The volume passed in is never changed here; it only rides along with the pitch callbacks.
 */
package com.media.editor.pop.above;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;

public class InflexionPop extends LayoutPop {

    private static final String TAG = "InflexionPop";
    TextView valueText;
    private SeekBar seekBar;

    /**
     * Slider range 0–150 covers pitch 0.5–2.0, so each step is 0.01.
     */
    private final int maxProgress = 150;

    int volume;
    private float pitchShift;
    InflexionListener inflexionListener;

    public InflexionPop(Context context, float pitchShiftcontext, int volume) {
        super(context);
        this.volume = volume;
        this.pitchShift = pitchShiftcontext;
        // Captured once here; the listener uses its type to choose which callback gets the pitch.
        BasePop top = EditPopManager.getInstance().peekTop();
        valueText = rootView.findViewById(R.id.value);
        seekBar = rootView.findViewById(R.id.sb_volume);
        seekBar.setMax(maxProgress);
        // Runs before the change listener is attached, so placing the initial progress fires no
        // callback.
        updatePitch(pitchShiftcontext);
        Logger2.i("dev02","InflexionPop--pitchshift->"+pitchShift+"-volume->"+volume);
        seekBar.setOnSeekBarChangeListener(new InflexionSeekListener(this, top));
    }

    public float getPitchShift(){
        return pitchShift;
    }

    public void setInflexionListener(InflexionListener inflexionListener) {
        this.inflexionListener = inflexionListener;
    }

    private void updatePitch(float pitchShift) {
        this.pitchShift = pitchShift;
        valueText.setText("" + this.pitchShift);
        if (null != seekBar){
            // Inverse of progressToPitch: pitch 1.0 gives (0.5/1.5)*150 = 50, and the int cast
            // drops any fraction.
            int progress = (int) (((this.pitchShift - 0.5f)/1.5f)*seekBar.getMax());
            seekBar.setProgress(progress);
        }
    }

    // 进度映射到0.5~2.0的变调值
    float progressToPitch(int progress) {
        // Also overwrites the stored pitch and the label, so a call is not free of side effects;
        // progress 150 gives 150/150*1.5+0.5 = 2.0.
        pitchShift = ((float)progress / (float)maxProgress * 1.5f + 0.5f);
        valueText.setText("" + this.pitchShift);
        return pitchShift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.above_pop_inflexion;
    }

    public interface InflexionListener {
        void onPitchChanged(float pitchShift);
    }

}
