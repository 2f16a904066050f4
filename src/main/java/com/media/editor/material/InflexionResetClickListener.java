/*
 * Closes the voice-change panel through the confirm path. It commits contentLinear's change with
 * dealConfirm, redraws the edit tracks and restores the hidden edit controls. It then pauses
 * playback if it is running, dismisses the panel and hides undo/redo. InflexionFragment attaches
 * it to the confirm button, and any key release clicks that button.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.fragment.EditFragment;
import com.media.editor.video.PlayerLayoutControler;

class InflexionResetClickListener implements View.OnClickListener
{
    final InflexionFragment owner;

    InflexionResetClickListener(InflexionFragment inflexionFragment) {
        owner = inflexionFragment;
    }

    @Override
    public void onClick(View v) {
        PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
        owner.contentLinear.dealConfirm();


        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
            if (((EditFragment) owner.getParentFragment()).getFragment_FrameSlide() != null) {
                // The tracks are drawn again now that the panel no longer covers them.
                ((EditFragment) owner.getParentFragment()).getFragment_FrameSlide().refreshAllSlides();
            }

            ((EditFragment) owner.getParentFragment()).setEditControlsHidden(false);
        }
        // Unlike the cancel path, playback is paused before the panel closes.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }


        owner.dismissAnimated(false);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
}
