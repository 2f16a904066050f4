/*
 * Handles a tap on a ratio item: it selects that item, applies its ratio through the adapter and
 * rebinds all rows.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

/**
 * Dedicated OnClickListener for [ScaleViewHolder]
 */
class ScaleClickListener implements View.OnClickListener{

    final SplitScaleAdapter adapter;

    ScaleClickListener(SplitScaleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the holder set in onBindViewHolder; a missing or foreign tag throws, and
            // the exception is printed.
            SplitScaleAdapter.ScaleViewHolder holder = (SplitScaleAdapter.ScaleViewHolder) v.getTag();
            adapter.setSelectedIndex(holder.position);
            adapter.applyRatio(holder.ratio);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
