/*
 * Click listener shared by every inflexion list item: it casts the clicked view's tag to an
 * InflexionViewHolder and passes the holder's position, type index and pitch to selectInflexion.
 */
package com.media.editor.material.audio;

import android.view.View;

class ViewTagClickListener implements View.OnClickListener {
    final VolumeWaveView view;

    ViewTagClickListener(VolumeWaveView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        VolumeWaveView.InflexionViewHolder holder = (VolumeWaveView.InflexionViewHolder) clicked.getTag();
        view.selectInflexion(holder.position, holder.typeIndex, holder.pitch);
    }
}
