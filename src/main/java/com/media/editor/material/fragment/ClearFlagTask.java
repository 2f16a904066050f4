/*
 * Runnable that toggles the soft keyboard globally and then clears the subtitle edit fragment's
 * needsReset flag.
 */
package com.media.editor.material.fragment;

import com.media.editor.util.KeyboardUtils;

class ClearFlagTask implements Runnable {
    final SubtitleEditFragment owner;

    ClearFlagTask(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        KeyboardUtils.toggleSoftInputGlobal();
        owner.needsReset = false;
    }
}
