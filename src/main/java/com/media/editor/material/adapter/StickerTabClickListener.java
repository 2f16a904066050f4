/*
 * Click handler for a StickerTabAdapter row. It forwards every tap to the adapter's tab listener
 * if one is set. Only when the tapped position differs from selectedPosition does it ask the
 * fragment callback to move the highlight from the old position, select just this bean, and record
 * the new position. Tapping the row that is already selected therefore reaches only the tab
 * listener.
 */
package com.media.editor.material.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.PIPMaterialBean;

class StickerTabClickListener implements View.OnClickListener {
    final StickerTabAdapter owner;

    final int flag;

    final RecyclerView.ViewHolder holder;
    final PIPMaterialBean bean;

    StickerTabClickListener(StickerTabAdapter adapter, int position, RecyclerView.ViewHolder holder, PIPMaterialBean bean) {
        this.owner = adapter;
        this.flag = position;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.tabClickListener != null) {
            this.owner.tabClickListener.onTabClick(this.flag, this.holder.itemView);
        }
        if (this.owner.selectedPosition == this.flag) {
            return;
        }
        this.owner.tabCallback.updateItemSelection(this.flag, this.owner.selectedPosition);
        this.owner.tabCallback.selectOnly(this.bean);
        this.owner.selectedPosition = this.flag;
    }
}
