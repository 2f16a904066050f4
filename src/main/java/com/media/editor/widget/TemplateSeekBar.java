/*
 * A seek bar that implements SeekBarProvider by itself, with no labels around it. Like the layout
 * version, it can block all touches and swaps between cached enabled and disabled thumb drawables
 * when enabled or disabled. The listener and progress setters pass straight through to the SeekBar
 * methods.
 */
package com.media.editor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.media.editor.MediaApplication;
import com.media.editor.R;

public class TemplateSeekBar extends androidx.appcompat.widget.AppCompatSeekBar implements SeekBarProvider {
    public TemplateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateSeekBar(Context context) {
        super(context);
    }
    /**
     * Cleared by setTouchAble; while false, dispatchTouchEvent refuses every touch.
     */
    private boolean touchable = true;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchable){
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public int getSeekBarMax() {
        return getMax();
    }

    private Drawable thumbDrawable, disabledThumbDrawable;
    private boolean enabled = true;
    @Override
    public void setSeekBarEnable(boolean enable) {
        // Each thumb drawable is loaded from the application context on first use and cached for
        // later calls.
        setEnabled(enable);
        if (enable) {
            if (thumbDrawable == null) {
                thumbDrawable = MediaApplication.getAppContext().getDrawable(R.drawable.seekbar_thumb_selector);
            }
            super.setThumb(thumbDrawable);
        } else {
            if (disabledThumbDrawable == null) {
                disabledThumbDrawable = MediaApplication.getAppContext().getDrawable(R.drawable.seekbar_thumb_selector_dis);
            }
            super.setThumb(disabledThumbDrawable);

        }
        enabled = enable;
    }

    @Override
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        // Replaces any listener set before; SeekBar keeps only one.
        super.setOnSeekBarChangeListener(listener);
    }


    @Override
    public void setSeekBarProgress(int progress) {
        // Unlike the layout version, negative values are passed on to setProgress.
        setProgress(progress);
    }

    public void setTouchAble(boolean touchable){
        this.touchable = touchable;
        // Also enables or disables the bar, which swaps its thumb.
        setSeekBarEnable(this.touchable);
    }

    @Override
    public View getView() {
        return this;
    }
}
