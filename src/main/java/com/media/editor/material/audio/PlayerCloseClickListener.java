/*
 * Close handler for EditVideoScaleFragment: it runs the leave logic, drops pending handler work,
 * shows the parent editor's controls again, dismisses the fragment, restores play controls outside
 * edit mode and posts a YieldEvent.
 */
package com.media.editor.material.audio;

import android.view.View;

import common.event.EventBusHelper;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.video.PlayerLayoutControler;

class PlayerCloseClickListener implements View.OnClickListener {
    final EditVideoScaleFragment owner;
    PlayerCloseClickListener(EditVideoScaleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean isEdit = owner.isEditMode;
        owner.dealSureLeave();
        owner.handler.removeCallbacksAndMessages(null);
        // If the parent is not an EditFragment, or there is no parent, the call throws inside the
        // try; the exception is printed and closing continues.
        try {
            ((EditFragment) owner.getParentFragment()).setEditControlsHidden(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.dismiss();
        if (!owner.isEditMode)
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        EventBusHelper.post(new EventbusEvents.YieldEvent());
    }
}
