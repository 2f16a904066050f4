/*
 * Handles a tap on a transition item. It shows or hides the parent edit screen's "transfer" VIP
 * banner by the item's vip flag. It then selects the item in CutToFragment.
 */
package com.media.editor.material;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.EditFragment;

class CutToItemClickListener implements View.OnClickListener
{
    final CutToFragment fragment;

    CutToItemClickListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onClick(View v) {
        // The holder is stored in the view's tag, and its position indexes the static
        // transitionList.
        CutToFragment.TransitionViewHolder viewHolder = (CutToFragment.TransitionViewHolder) v.getTag();
        Logger2.i("wjw02", "190523c-CutToFragment-mOnClickListener-start-viewHolder.contentOut.hashCode->" + viewHolder.contentOut.hashCode());

        if (CutToFragment.transitionList.get(viewHolder.position).vip) {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof EditFragment) {
                ((EditFragment) fragment.getParentFragment()).showVIPTopSign(true, "transfer");
            }
        } else {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof EditFragment) {
                ((EditFragment) fragment.getParentFragment()).showVIPTopSign(false, "transfer");
            }
        }

        // seekLayout takes seekBar's current progress before selectItem runs. updateNoneVisibility
        // follows once the new selection is made.
        fragment.seekLayout.setSeekBarProgress(fragment.seekBar.getProgress());
        fragment.selectItem(viewHolder.position);
        fragment.updateNoneVisibility();
    }
}
