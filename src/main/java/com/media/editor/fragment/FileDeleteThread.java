/*
 * Background thread that deletes the file set through withFile using
 * FrameSlideFragment.deleteFiles, and swallows any Throwable.
 */
package com.media.editor.fragment;

import java.io.File;

class FileDeleteThread extends Thread {
    File file;
    final FrameSlideFragment owner;

    FileDeleteThread(FrameSlideFragment owner) {
        this.owner = owner;
    }

    /**
     * Returns this thread so the file can be set in the same expression. It must be called before
     * start, because run reads the field.
     */
    Thread withFile(File f) {
        this.file = f;
        return this;
    }

    @Override
    public void run() {
        try {
            FrameSlideFragment.deleteFiles(file);
        } catch (Throwable ignored) {
            // Ignore
        }
    }
}
