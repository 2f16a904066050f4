/*
 * On a tab tap, selects that tab and passes its index to applyLutAtPosition. It then scrolls the
 * filter list to the tab's first item, using the record range start when the item adapter has
 * selection enabled, and calls scrollToIntensity with 10.0.
 */
package com.media.editor.material.lut;

import android.view.View;

class LutTypeClickListener implements View.OnClickListener {

    final LutDialogFragment fragment;

    LutTypeClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LutItemViewHolder holder = (LutItemViewHolder) view.getTag();
        fragment.typeAdapter.setSelectedType(holder.itemType);
        fragment.applyLutAtPosition(holder.itemType);
        LutType lutType = fragment.typeAdapter.getSelectedType();
        int position = lutType.nStartIndex;
        if (fragment.barAdapter.isSelectionEnabled()) {
            position = lutType.nStartIndexRecord;
        }
        fragment.moveToPosition(position, false);
        fragment.scrollToIntensity(10.0);
    }
}
