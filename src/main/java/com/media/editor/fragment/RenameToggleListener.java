/*
 * Switches the audio-extract preview between showing its name and editing it. The visibility of
 * nameText is the only record of which mode is active, so each click flips to the other mode and
 * logs a rename event.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.KeyboardUtils;

import common.TaskPoster;

class RenameToggleListener implements View.OnClickListener {
    final AudioExtractPreviewFragment owner;


    RenameToggleListener(AudioExtractPreviewFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Toggles between the name label and the edit field.
     */
    @Override
    public void onClick(View view) {
        EventLogger.logEvent(this.owner.getContext(), "ve_shortcut_extract_rename");
        if (this.owner.nameText.getVisibility() == View.VISIBLE) {
            this.owner.nameText.setVisibility(View.GONE);
            this.owner.nameEdit.setVisibility(View.VISIBLE);
            this.owner.dividerView.setVisibility(View.VISIBLE);
            // In edit mode the rename control reads OK; focus and keyboard are posted through
            // TaskPoster with a 200 ms delay, so they run after this click returns.
            this.owner.reNameView.setText(AssetUtils.getString(R.string.ok));
            TaskPoster.postDelayed(new FocusEditTextRunnable(this), 200L);
        } else {
            this.owner.nameText.setVisibility(View.VISIBLE);
            this.owner.nameEdit.setVisibility(View.GONE);
            this.owner.dividerView.setVisibility(View.GONE);
            // Leaving edit mode copies the edited text back to the label with no trimming or empty
            // check, so an emptied field leaves an empty name.
            this.owner.nameText.setText(this.owner.nameEdit.getText());
            this.owner.reNameView.setText(AssetUtils.getString(R.string.audio_trim_rename));
            // The keyboard is hidden through the application context, not the fragment's own
            // context.
            KeyboardUtils.hideKeyboardIfActive(this.owner.context.getApplicationContext(), this.owner.nameEdit);
        }

    }
}
