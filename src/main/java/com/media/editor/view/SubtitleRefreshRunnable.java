/*
 * Pushes the gesture listener's selected child back into its sticker and saves it. The first save
 * flag is false for XunfeiSubtitleSticker children and true for all others, and nothing happens
 * when no child is selected.
 */
package com.media.editor.view;

import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleRefreshRunnable implements Runnable {

    final SubtitleGestureListener holder;

    SubtitleRefreshRunnable(SubtitleGestureListener holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        if(holder.selectedChild !=null) {
            if (holder.selectedChild.getBaseSticker() instanceof XunfeiSubtitleSticker) {
                holder.owner.updateStickerFromView(holder.selectedChild);
                holder.owner.saveSelectedSticker(false, false);
            } else {
                holder.owner.updateStickerFromView(holder.selectedChild);
                holder.owner.saveSelectedSticker(true, false);
            }
        }
    }

}
