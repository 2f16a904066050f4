/*
 * Passes each sticker selection from the effect item adapter straight to the fragment's
 * onItemClick, with the same position and item view.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.EffectItemAdapter;

/**
 * 贴纸选择监听
 */
class ItemClickForwarder implements EffectItemAdapter.OnStickerSelectListener {
    final EffectItemFragment delegate;
    ItemClickForwarder(EffectItemFragment outer) {
        this.delegate = outer;
    }

    @Override
    public void onStickerSelected(int position, View convertView) {
        delegate.onItemClick(position, convertView);
    }

}
