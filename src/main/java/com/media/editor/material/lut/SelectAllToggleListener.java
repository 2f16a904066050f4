/*
 * Toggles the dialog's select-all checkbox and first writes the checkbox's previous state into
 * each clip's qhlut.is_CurVideo flag. When the toggle leaves the box selected, it asks the
 * fragment to apply the LUT to the other clips.
 */
package com.media.editor.material.lut;

import android.view.View;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;

import java.util.Iterator;
import java.util.List;

class SelectAllToggleListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    SelectAllToggleListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isSelectAll = fragment.checkAllView.isSelected();
        List<MediaData> clips = EditorController.getInstance().getClipList();
        Iterator<MediaData> iterator = clips.iterator();

        while (iterator.hasNext()) {
            MediaData clip = iterator.next();
            // Uses the state from before the toggle: going from unselected to selected clears the
            // flag on every clip, and going back sets it on every clip.
            clip.qhlut.is_CurVideo = isSelectAll;
        }

        fragment.checkAllView.setSelected(!isSelectAll);
        if (fragment.checkAllView.isSelected()) {
            fragment.applyLutToOtherClips();
        }
    }
}
