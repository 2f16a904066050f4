/*
 * Stores the id of an added recording's audio bean using the context reached through
 * owner.owner.owner; a null bean stores nothing.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class SaveRecordAddedAudioIdRunnable implements Runnable {
    final RecordAddCallback owner;
    final BaseAudioBean.AudioBean bean;
    SaveRecordAddedAudioIdRunnable(RecordAddCallback owner, BaseAudioBean.AudioBean bean) { this.owner = owner; this.bean = bean; }
    public void run() {
        if (bean != null) {
            AudioUtils.saveAudioId(owner.owner.owner.getContext(), bean.id);
        }
    }
}
