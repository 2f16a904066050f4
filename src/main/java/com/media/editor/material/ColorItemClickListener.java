/*
 * Handles a tap in the colour list: the fragment's selection flags are reset so only the tapped
 * entry is marked, its primary colour becomes the clip's background, and the changed media data
 * goes to the editor.
 */
package com.media.editor.material;

import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.uiInterface.editor_context;

/**
 * Gives the clip the tapped background colour and centres it in the list.
 */
class ColorItemClickListener implements WordartColorAdapter.ColorSelectListener {
    final BgColorFragment owner;

    ColorItemClickListener(BgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int pos) {
        // Clearing first leaves exactly one entry selected after the refresh.
        owner.clearSelection();
        WordartBean.ColorBean color = owner.colors.get(pos);
        color.setSelected(true);
        owner.colorAdapter.notifyDataSetChanged();
        owner.savedColor = color.getPrimaryColor();
        owner.mediaData.bgColor = owner.savedColor;
        // Must follow the bgColor assignment so the editor receives the new colour.
        editor_context.getInstance().updateMediaData(owner.mediaData);
        owner.moveToPosition(pos, false);
    }
}
