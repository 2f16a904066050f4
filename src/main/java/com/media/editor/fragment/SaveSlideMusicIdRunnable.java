/*
 * Runnable that saves the configured slide music id through AudioUtils, using the owner fragment's
 * context as it is when the runnable runs.
 */
package com.media.editor.fragment;

import com.media.editor.material.audio.AudioUtils;
import com.media.editor.util.AppConfig;

class SaveSlideMusicIdRunnable implements Runnable {
    final EditFragment owner;

    SaveSlideMusicIdRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AudioUtils.saveAudioId(owner.getContext(), AppConfig.getSlideMusicId());
    }
}
