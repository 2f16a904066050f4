/*
 * Background task that saves the selected audio bean's id through AudioUtils, using the screen's
 * context. MusicSelectListener queues it on the shared executor.
 */
package com.media.editor.simpleEdit;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class AddAudioRunnable implements Runnable {
    final MusicSelectListener outer;
    final BaseAudioBean.AudioBean bean;

    AddAudioRunnable(MusicSelectListener outer, BaseAudioBean.AudioBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void run() {
        // A null bean is skipped, so nothing is saved.
        if (bean != null) {
            AudioUtils.saveAudioId(outer.screen.getContext(), bean.id);
        }
    }
}
