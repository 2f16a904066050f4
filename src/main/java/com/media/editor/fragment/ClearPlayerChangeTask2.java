package com.media.editor.fragment;

class ClearPlayerChangeTask2 implements Runnable {

    final SubtitleEditCallback parent;

    ClearPlayerChangeTask2(SubtitleEditCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The player-change listener is cleared before the tutorial guide is refreshed.
        parent.fragment.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
    }
}
