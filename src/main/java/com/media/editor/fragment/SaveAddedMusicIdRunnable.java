/*
 * Saves the id of a music bean added through AddMusicCallback, taking the Context from that
 * callback's fragment. A null bean skips the save, and saving is the only effect.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;

class SaveAddedMusicIdRunnable implements Runnable {
    final AddMusicCallback owner;
    final BaseAudioBean.AudioBean bean;

    SaveAddedMusicIdRunnable(AddMusicCallback owner, BaseAudioBean.AudioBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean != null) AudioUtils.saveAudioId(owner.fragment.getContext(), bean.id);
    }
}
