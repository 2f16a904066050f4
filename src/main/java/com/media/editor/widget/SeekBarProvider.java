package com.media.editor.widget;

import android.view.View;
import android.widget.SeekBar;

/**
 * seekbar 相关接口<br/>
 */
public interface SeekBarProvider {

    /**
     * seekbar progress
     *
     * @param progress
     */
    void setSeekBarProgress(int progress);

    /**
     * seekbar listener
     *
     * @param listener
     */
    void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener);

    /**
     * enabled
     *
     * @param enabled
     */
    void setSeekBarEnable(boolean enabled);

    /**
     * seekbar
     *
     * @return seekbar view
     */
    View getView();

    /**
     * seekbar max progress
     *
     * @return max progress
     */
    int getSeekBarMax();

}
