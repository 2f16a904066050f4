/*
 * Saves a recorded audio bean's id through AudioUtils when run. RecordListener hands it to a
 * shared executor instead of running it inline, and a null bean saves nothing.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class AudioAddTask implements Runnable {
    final RecordListener parent;
    final BaseAudioBean.AudioBean bean;

    AudioAddTask(RecordListener parent, BaseAudioBean.AudioBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean != null)
            AudioUtils.saveAudioId(parent.fragment.getContext(), bean.id);
    }
}
