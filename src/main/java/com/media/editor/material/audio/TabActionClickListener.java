/*
 * Resets whatever the current pager page edits. Page 0 clears the LUT, page 1 resets progress, and
 * page 2 calls pipDelete on the player and clears pixel state. Other indexes do nothing, and each
 * null child fragment is skipped.
 */
package com.media.editor.material.audio;

import android.view.View;

class TabActionClickListener implements android.view.View.OnClickListener
{
    final MeihuaFragment owner;

    TabActionClickListener(MeihuaFragment meihuafragment)
    {
        owner = meihuafragment;
    }

    public void onClick(View view)
    {
        if(owner.viewPager.getCurrentItem() == 0)
        {
            if(owner.lutFragment != null)
            {
                owner.lutFragment.clearLut();
            }
        } else
        if(owner.viewPager.getCurrentItem() == 1)
        {
            if(owner.mgFragment != null)
            {
                owner.mgFragment.resetProgress();
            }
        } else
        if(owner.viewPager.getCurrentItem() == 2)
        {
            if(owner.playerFragment != null)
            {
                owner.playerFragment.pipDelete();
            }
            if(owner.pixelFragment != null)
            {
                owner.pixelFragment.clearState();
            }
        }
    }
}
