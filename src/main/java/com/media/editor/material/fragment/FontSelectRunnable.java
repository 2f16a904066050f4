/*
 * Selects one font in the owning fragment's list: it calls clearSelection, flags the beanList
 * entry at index, then refreshes the whole adapter.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.TypefaceBean;

class FontSelectRunnable implements Runnable {
    final FragmentFontTypefaceRecyclerV owner;
    final int index;

    FontSelectRunnable(FragmentFontTypefaceRecyclerV fragmentFontTypefaceRecyclerV, int i) {
        this.owner = fragmentFontTypefaceRecyclerV;
        this.index = i;
    }

    @Override
    public void run() {
        this.owner.clearSelection();
        // index must be valid for beanList, or get throws.
        this.owner.beanList.get(this.index).setSelected(true);
        this.owner.adapter.notifyDataSetChanged();
    }
}
