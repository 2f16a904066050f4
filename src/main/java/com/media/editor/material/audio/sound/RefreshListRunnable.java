/*
 * Resets the owner's sound list. It clears the selected flag on every item, sets the adapter on
 * the list again when both exist, then notifies the adapter so the rows redraw.
 */
package com.media.editor.material.audio.sound;

class RefreshListRunnable implements Runnable {
    final SoundChildFragment owner;

    RefreshListRunnable(SoundChildFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.items != null) {
            for (SoundEffectItem item : owner.items) {
                // 先将所有选中初始化
                item.setSelected(false);
            }
        }

        if (owner.soundList != null && owner.adapter != null) {
            owner.soundList.setAdapter(owner.adapter);
        }
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
