/*
 * Runnable that writes a debug log line and then sets the static, process-wide
 * SubtitleView.isFirstCreate flag to false, whatever its earlier value.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.view.SubtitleView;

class ClearFirstCreateRunnable implements Runnable {
    final EditFragment owner;

    ClearFirstCreateRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger2.d("mtest", "initEffectView Fragment_Edit SubtitleView.isFirstCreate = false");
        SubtitleView.isFirstCreate = false;
    }
}
