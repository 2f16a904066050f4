/*
 * Mutes or restores the fragment's clip when the toggle changes. A checked state sets the clip's
 * volume in the shared editor context to 0, unchecked sets it to 100, and updateClipVolume then
 * applies it.
 */
package com.media.editor.view.frameslide;

import android.widget.CompoundButton;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class VolumeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TemplateTimeSelectFragment owner;

    VolumeToggleListener(TemplateTimeSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean muted) {
        // Without clip info, nothing happens. clipIndex must be a valid position in the clip list;
        // a bad index or cast is caught and printed, and the volume is left unchanged.
        if (owner.clipInfo != null) {
            try {
                if (muted) {
                    ((MediaData) editor_context.getInstance().getClipList()
                            .get(this.owner.clipIndex)).volume = 0;
                    editor_context.getInstance().updateClipVolume(this.owner.clipIndex);
                } else {
                    ((MediaData) editor_context.getInstance().getClipList().get(this.owner.clipIndex))
                            .volume = 100;
                    editor_context.getInstance().updateClipVolume(this.owner.clipIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
