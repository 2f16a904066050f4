/*
 * Handles a tap on a background color. It marks only that item as selected, stores the item's
 * primary color on the owner fragment and pushes it to the edit preview and to the editor's
 * background track. It then scrolls the list to the item and may show a hint. The owner's
 * colorBeans and adapter are shared state, so the old selection is cleared before the new item is
 * flagged.
 */
package com.media.editor.material.audio;

import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.uiInterface.editor_context;

/**
 * Listener for color item selection in TrackBgColorFragment
 * 背景色编辑界面颜色选择监听
 */
class ColorItemSelectListener implements WordartColorAdapter.ColorSelectListener {

    final TrackBgColorFragment owner;

    ColorItemSelectListener(TrackBgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int pos) {
        owner.clearSelections();
        ((WordartBean.ColorBean) owner.colorBeans.get(pos)).setSelected(true);
        owner.colorAdapter.notifyDataSetChanged();
        owner.selectedColor = ((WordartBean.ColorBean) owner.colorBeans.get(pos)).getPrimaryColor();
        owner.controller.applyPixelation(owner.selectedColor);
        ProgressDialogHelper.getInstance().showDialogInChildThread(owner.getActivity());
        editor_context.getInstance().setBgTrackColor(owner.selectedColor);
        owner.resetPlayerPosition();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        owner.moveToPosition(pos, false);
        owner.showHintIfNeeded();
    }

}
