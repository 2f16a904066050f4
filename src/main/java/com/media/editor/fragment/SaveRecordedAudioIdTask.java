/*
 * Saves the id of an audio bean attached to an AudioRecordCallback. The Context is read from that
 * callback's fragment when the task runs, not when it is built, so it reflects the fragment's
 * state at that moment.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class SaveRecordedAudioIdTask implements Runnable{
    final AudioRecordCallback parent;
    final BaseAudioBean.AudioBean audioBean;

    SaveRecordedAudioIdTask(AudioRecordCallback parent, BaseAudioBean.AudioBean audioBean) {
        this.parent = parent;
        this.audioBean = audioBean;
    }

    @Override
    public void run() {
        // This only records the audio id. A null bean records nothing.
        if (audioBean != null) {
            AudioUtils.saveAudioId(parent.fragment.getContext(), audioBean.id);
        }
    }
}
