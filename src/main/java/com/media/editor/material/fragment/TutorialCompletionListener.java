/*
 * When the tutorial video finishes playing, marks the detail fragment as completed and asks it to
 * refresh its UI so it can show the finished state.
 */
package com.media.editor.material.fragment;

import com.qihoo.videocloud.IQHVCPlayer;

class TutorialCompletionListener implements IQHVCPlayer.OnCompletionListener {
    final TutorialDetailFragment fragment;

    TutorialCompletionListener(TutorialDetailFragment tutorialdetailfragment) {
        fragment = tutorialdetailfragment;
    }

    @Override
    public void onCompletion(int i) {
        fragment.completed = true;
        fragment.updateUi();
    }
}
