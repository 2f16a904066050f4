/*
 * Installs a freshly loaded border list into the owner's adapter with an empty BorderBean
 * prepended as entry 0. It then selects the entry whose play file equals the current pip sticker's
 * path, or entry 0 when there is no sticker path.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.BorderBean;

import java.util.List;

class BorderListUpdateRunnable implements Runnable {
    final BorderListCallback outer;
    final List items;

    BorderListUpdateRunnable(BorderListCallback outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    @Override
    public void run() {
        // Because this inserts at index 0, every loaded item moves up by one, so the indexes found
        // below match the adapter list; the list must accept insertion.
        this.items.add(0, new BorderBean());
        this.outer.owner.adapter.setBorders(this.items);
        if (this.outer.owner.pipSticker != null && this.outer.owner.pipSticker.getPath() != null && !this.outer.owner.pipSticker.getPath().isEmpty()) {
            // If no play file matches, the loop sets no selection.
            for(int index = 0; index < this.items.size(); ++index) {
                if (((BorderBean)this.items.get(index)).getPlayFile() != null && !((BorderBean)this.items.get(index)).getPlayFile().isEmpty() && this.outer.owner.pipSticker.getPath().equals(((BorderBean)this.items.get(index)).getPlayFile())) {
                    this.outer.owner.adapter.setSelectedIndex(index);
                    break;
                }
            }
        } else {
            this.outer.owner.adapter.setSelectedIndex(0);
        }

    }
}
