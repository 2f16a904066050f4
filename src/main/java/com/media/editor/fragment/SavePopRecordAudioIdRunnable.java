/*
 * Saves the id of an audio bean held with a RecordAddListener, reaching the Context through that
 * listener's owner and then its editFragment. Saving the id is the run's only effect.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class SavePopRecordAudioIdRunnable implements Runnable {
    final RecordAddListener owner;
    final BaseAudioBean.AudioBean bean;

    SavePopRecordAudioIdRunnable(RecordAddListener owner, BaseAudioBean.AudioBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        // A null bean is skipped; otherwise its id is saved.
        if (bean != null) {
            AudioUtils.saveAudioId(owner.owner.editFragment.getContext(), bean.id);
        }
    }
}
