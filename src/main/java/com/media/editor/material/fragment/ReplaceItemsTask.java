/*
 * Replaces the contents of the sticker tab fragment's materialList with the given items, then
 * rebuilds the animation pages from that list.
 */
package com.media.editor.material.fragment;

import java.util.List;

class ReplaceItemsTask implements Runnable {
    final StickerTabFragment outer;
    final List items;

    ReplaceItemsTask(StickerTabFragment stickerTabFragment, List list) {
        this.outer = stickerTabFragment;
        this.items = list;
    }

    @Override
    public void run() {
        // Because the list is cleared first, passing materialList itself as items would leave it
        // empty.
        this.outer.materialList.clear();
        this.outer.materialList.addAll(this.items);
        this.outer.buildAnimationPages(this.outer.materialList);
    }
}
