/*
 * When run, asks the shared editor context to remove preset clips with play-position recovery
 * requested, then empties the given view map and logs that it has finished.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.editor_context;

import java.util.Map;

import com.badlogic.utils.Logger2;

class RecoverViewTask implements Runnable {
    final Map views;
    final SubtitleHelper owner;

    RecoverViewTask(SubtitleHelper owner, Map views) {
        this.owner = owner;
        this.views = views;
    }

    @Override
    public void run() {
        boolean needRecoverPlayPos = true;
        editor_context.getInstance().removePresetClips(needRecoverPlayPos);
        // The map is the caller's own object, not a copy, so the caller sees it emptied.
        views.clear();
        Logger2.d("mtest", "post recoverView over ", new Object[0]);
    }
}
