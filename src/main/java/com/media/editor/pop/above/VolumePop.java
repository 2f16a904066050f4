/*
 * Shows a volume slider whose changes go through VolumeSeekListener. That listener picks a
 * callback based on the edit pop that was on top of EditPopManager when this pop was built. While
 * dragging, an optional VolumeChangeListener takes precedence over the inherited listener.
 */
package com.media.editor.pop.above;

import android.content.Context;
import android.widget.SeekBar;

import com.media.editor.R;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;

public class VolumePop extends LayoutPop {

    private static final String TAG = "VolumePop";
    private SeekBar seekBar;

    VolumeChangeListener volumeChangeListener;

    public VolumePop(Context context, int volume) {
        super(context);
        BasePop top = EditPopManager.getInstance().peekTop();
        seekBar = rootView.findViewById(R.id.sb_volume);
        // Set before the listener is attached, so the starting volume triggers no callback.
        seekBar.setProgress(volume);
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, top));
    }

    public void setVolumeChangListener(VolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    public void setVolume(int volume) {
        // Moves the slider; if the value changes, the attached listener forwards it like a drag
        // step.
        if (seekBar != null)
            seekBar.setProgress(volume);
    }

    @Override
    public int getLayoutId() {
        return R.layout.above_pop_volume;
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int progress);
    }

}
