/*
 * Click handler that reads a ScaleOption from the clicked view's tag and passes it to the
 * fragment's selectScale.
 */
package com.media.editor.helper;

import android.view.View;

import com.badlogic.utils.Logger2;

/**
 * 标签点击事件
 */
class ScaleTagClickListener implements View.OnClickListener {
    final SelectResScaleFragment fragment;

    ScaleTagClickListener(SelectResScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        SelectResScaleFragment.ScaleOption scaleOption = null;
        Logger2.i("wjw02", "SelectResScaleFragment-initScaleView-onClick-v->" + v);
        try {
            // A tag of another type throws ClassCastException here, which is caught and printed,
            // so the click selects nothing; a null tag also selects nothing.
            scaleOption = (SelectResScaleFragment.ScaleOption) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scaleOption != null) {
            fragment.selectScale(scaleOption);
            Logger2.i("wjw02", "SelectResScaleFragment-initScaleView-onClick-last->");
        }
    }
}
