/*
 * Sends a click on a list item to VolumeWaveView.selectItem, using the ItemHolder kept as the
 * clicked view's tag.
 */
package com.qihoo.qme.plugins.audio;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final VolumeWaveView owner;
    ItemClickListener(VolumeWaveView view){
        owner = view;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an ItemHolder, or this cast throws ClassCastException.
        VolumeWaveView.ItemHolder holder = (VolumeWaveView.ItemHolder) view.getTag();
        owner.selectItem(holder.startIndex, holder.endIndex, holder.progress);
    }
}
