/*
 * Run on the background executor by RecordCallback. It stores the recorded audio bean's id with
 * the edit fragment's context, and skips a null bean.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class SaveRecordAudioIdRunnable implements Runnable {
    final RecordCallback owner;
    final BaseAudioBean.AudioBean bean;
    SaveRecordAudioIdRunnable(RecordCallback owner, BaseAudioBean.AudioBean bean) { this.owner = owner; this.bean = bean; }
    @Override
    public void run() {
        if (bean != null) {
            AudioUtils.saveAudioId(owner.fragment.getContext(), bean.id);
        }
    }
}
