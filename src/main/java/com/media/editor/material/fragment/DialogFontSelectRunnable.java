/*
 * Marks one font as selected in the dialog: it calls clearSelection, flags the fontBeans entry at
 * index, then redraws the whole adapter.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.TypefaceBean;

class DialogFontSelectRunnable implements Runnable {
    final FragmentDialogFontTypefaceRecyclerV owner;
    final int index;

    DialogFontSelectRunnable(FragmentDialogFontTypefaceRecyclerV fragmentDialogFontTypefaceRecyclerV, int i) {
        this.owner = fragmentDialogFontTypefaceRecyclerV;
        this.index = i;
    }

    @Override
    public void run() {
        this.owner.clearSelection();
        // index must be valid for fontBeans, or get throws.
        this.owner.fontBeans.get(this.index).setSelected(true);
        this.owner.adapter.notifyDataSetChanged();
    }
}
