/*
 * Handles the close tap on the beautify panel of a MeihuaFragment. It hides the VIP badge when a
 * player fragment exists, ends editing and clears the owner's handler queue. It then plays the
 * animated dismiss, hides the touch mask and schedules an editor refresh.
 */
package com.media.editor.material.audio;

import android.view.View;

class BeautifyCloseListener implements android.view.View.OnClickListener
{
    final MeihuaFragment owner;

    BeautifyCloseListener(MeihuaFragment meihuafragment)
    {
        owner = meihuafragment;
    }

    public void onClick(View view)
    {
        if(owner.playerFragment != null)
        {
            owner.playerFragment.showVIPTopSign(false, "beautify");
        }
        owner.finishEditing();
        // Pending tasks are dropped before the refresh is posted below, so none of them can run
        // after the close.
        owner.handler.removeCallbacksAndMessages(null);
        owner.dismissAnimated(owner.hideTabs);
        if(owner.touchListener != null)
        {
            owner.touchListener.setTouchMaskVisible(false);
        }
        // postDelayed takes milliseconds, so the refresh runs 800 ms after the tap.
        owner.handler.postDelayed(new EditorRefreshRunnable(this), 800L);
    }
}
