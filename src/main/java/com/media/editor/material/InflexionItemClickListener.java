/*
 * Handles taps on the voice-change list. Taps are ignored while recyclerView is disabled. The
 * parent's VIP banner is shown only for item 1. The holder's position, type and pitch value are
 * passed to selectInflexionItem.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class InflexionItemClickListener implements View.OnClickListener
{
    final InflexionContentLinear owner;

    InflexionItemClickListener(InflexionContentLinear inflexionContentLinear) {
        owner = inflexionContentLinear;
    }

    @Override
    public void onClick(View v) {
        // A null recyclerView does not block the click.
        if(owner.recyclerView!=null && !owner.recyclerView.isEnabled()) {
            return;
        }

        InflexionContentLinear.InflexionViewHolder viewHolder = (InflexionContentLinear.InflexionViewHolder) v.getTag();

        // The banner needs a non-null panel with an EditFragment parent. The selection below runs
        // even when panel is null.
        if (owner.panel != null) {

            if (owner.panel.getParentFragment() != null && owner.panel.getParentFragment() instanceof EditFragment) {
                if (viewHolder.position == 1) {//vip的选中项
                    ((EditFragment) owner.panel.getParentFragment()).showVIPTopSign(true, "pitch");
                } else {
                    ((EditFragment) owner.panel.getParentFragment()).showVIPTopSign(false, "pitch");
                }
            }
        }

        owner.selectInflexionItem(viewHolder.position, viewHolder.inflexionType, viewHolder.pitchValue);
    }
}
