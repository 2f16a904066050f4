/*
 * Closes the sticker panel held in popup when its view is clicked: it notifies the popup's close
 * listener, hides the editor's sticker VIP badge, calls monitorUndoRedo(true, true) on the editor
 * controller, refreshes the editor context when something was selected, and then dismisses the
 * popup.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.EditFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;

class ActionClickListener implements View.OnClickListener {
    final SubtitleStickerContainerFragment popup;

    ActionClickListener(SubtitleStickerContainerFragment popup) {
        this.popup = popup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Captured before the close callbacks run, so the refresh decision further down uses the
        // selection state as it was at click time.
        boolean unsafe = this.popup.hasSelection();
        if (this.popup.fragmentCreatedListener != null) {
            this.popup.fragmentCreatedListener.onFragmentClosed();
        }
        EditFragment editorFragment = this.popup.editorFragment;
        if (editorFragment != null) {
            editorFragment.showVIPTopSign(false, "sticker");
        }
        EditorController.getInstance().monitorUndoRedo(true, true);
        if (unsafe) {
            editor_context.getInstance().refresh();
        }
        // Dismissal comes last, after all notifications and the conditional refresh.
        this.popup.dismiss();
    }
}
