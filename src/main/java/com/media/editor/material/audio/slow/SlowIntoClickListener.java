/*
 * Click listener that forwards every click to the control's togglePlayback, always passing false.
 */
package com.media.editor.material.audio.slow;

import android.view.View;

class SlowIntoClickListener implements View.OnClickListener
{
    final SlowIntoControl control;

    SlowIntoClickListener(SlowIntoControl control)
    {
        this.control = control;
    }

    @Override
    public void onClick(View view)
    {
        control.togglePlayback(false);
    }
}
