/*
 * Handles toggling of the reverse checkbox. It records the choice on the speed bean when there is
 * one, then starts a reverse of the current clip at the current speed and gets the result through
 * SpeedCheckCallback.
 */
package com.media.editor.material.speed;

import android.widget.CompoundButton;

import com.media.editor.uiInterface.editor_context;

class SpeedCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SpeedFragment fragment;

    SpeedCheckedChangeListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (fragment.speedBean != null) {
            fragment.speedBean.bRePlay = isChecked;
        }
        // No reverse starts when the clip index has no clip, though the bean flag above is still
        // updated.
        if (editor_context.getInstance().getClipAt(fragment.clipIndex) != null) {
            //反转
            fragment.reverseHelper.reverseClip(fragment, fragment.clipIndex, fragment.speedRatio, new SpeedCheckCallback(this));
        }
    }
}
