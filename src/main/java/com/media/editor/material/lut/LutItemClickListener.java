/*
 * Handles a tap on a filter row by reading the holder stored as its tag at bind time, then passing
 * its position and shown title to the fragment's selectType.
 */
package com.media.editor.material.lut;

import android.view.View;

class LutItemClickListener implements View.OnClickListener {

    final LutDialogFragment fragment;

    LutItemClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LutItemViewHolder holder = (LutItemViewHolder) view.getTag();
        String name = holder.nameText.getText().toString();
        fragment.selectType(holder.itemType, name, false);
    }
}
