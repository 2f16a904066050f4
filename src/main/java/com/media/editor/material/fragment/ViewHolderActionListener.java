package com.media.editor.material.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.AdapterItemNotifier;

/**
 * ViewHolder item回调
 */
class ViewHolderActionListener implements AdapterItemNotifier.ItemListener {
    final FrameAdjustFragment host;

    ViewHolderActionListener(FrameAdjustFragment frameAdjustFragment) {
        host = frameAdjustFragment;
    }

    /**
     * Forwards only the adapter position to the fragment's selectSetting; the view holder itself is
     * ignored.
     */
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        host.selectSetting(position);
    }
}
