/*
 * Marks sticker recovery finished on the editor_context singleton, then clears the stickers map it
 * was given. Any task that reads entries from that same map must therefore run before this one.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.editor_context;

import com.badlogic.utils.Logger2;

import java.util.Map;

/**
 * 贴纸恢复完成任务
 */
class RecoverDoneTask implements Runnable {
    final SubtitleHelper owner;
    final Map stickers;

    RecoverDoneTask(SubtitleHelper owner, Map stickers) {
        this.owner = owner;
        this.stickers = stickers;
    }

    @Override
    public void run() {
        editor_context.getInstance().setRecoverFinished(true);
        stickers.clear();
        Logger2.i("mtest", "post recoverView over ", new Object[0]);
    }
}
