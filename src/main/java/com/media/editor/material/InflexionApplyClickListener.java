/*
 * Closes the voice-change panel through the cancel path. It calls dealCancel on contentLinear,
 * redraws the edit tracks and restores the edit controls that were hidden when the panel opened.
 * It then dismisses the panel and hides undo/redo. InflexionFragment sets it on the cancel button,
 * which it hides.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.fragment.EditFragment;
import com.media.editor.video.PlayerLayoutControler;

class InflexionApplyClickListener implements View.OnClickListener
{
    final InflexionFragment owner;

    InflexionApplyClickListener(InflexionFragment inflexionFragment) {
        owner = inflexionFragment;
    }

    @Override
    public void onClick(View v) {
        PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
        // This path cancels rather than confirms, and unlike the reset listener it leaves playback
        // running.
        owner.contentLinear.dealCancel();


        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
            if (((EditFragment) owner.getParentFragment()).getFragment_FrameSlide() != null) {
                // The tracks are drawn again now that the panel no longer covers them.
                ((EditFragment) owner.getParentFragment()).getFragment_FrameSlide().refreshAllSlides();

            }

            ((EditFragment) owner.getParentFragment()).setEditControlsHidden(false);
        }
        owner.dismissAnimated(false);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
}
