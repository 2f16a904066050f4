/*
 * Runnable that writes one info log line giving the size of the subtitle list it holds; that list
 * must be non-null when run executes.
 */
package com.media.editor.material.helper;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

class BatchCreateLogRunnable implements Runnable {
    final BatchSubtitleHelper owner;
    final ArrayList subtitles;

    BatchCreateLogRunnable(BatchSubtitleHelper owner, ArrayList subtitles) {
        this.owner = owner;
        this.subtitles = subtitles;
    }

    @Override
    public void run() {
        Logger2.i("mtest", "====batchCreateSubtitle==== size: " + this.subtitles.size());
    }
}
