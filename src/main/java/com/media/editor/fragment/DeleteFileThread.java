/*
 * Worker thread that deletes the file set through withFile by calling
 * VisualEffectFrameSlideFragment.deleteFiles and swallowing any Throwable. withFile must be called
 * before start.
 */
package com.media.editor.fragment;

import java.io.File;

class DeleteFileThread extends Thread {
    File file;
    final VisualEffectFrameSlideFragment owner;

    DeleteFileThread(VisualEffectFrameSlideFragment owner) { this.owner = owner; }

    Thread withFile(File f) {
        this.file = f;
        return this;
    }

    @Override
    public void run() {
        try { VisualEffectFrameSlideFragment.deleteFiles(file); } catch (Throwable t) { /* no-op */ }
    }
}
