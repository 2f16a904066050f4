/*
 * Background thread that deletes the File given through setFile using
 * FrameSlideFragment.deleteFiles and swallows any error; setFile returns the thread so it can be
 * started in one chained call.
 */
package com.media.editor.material;

import java.io.File;

class FileLoaderThread extends Thread {
    File file;
    final FrameSlideFragment owner;

    FileLoaderThread(FrameSlideFragment owner) {
        this.owner = owner;
    }

    Thread setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public void run() {
        try {
            FrameSlideFragment.deleteFiles(file);
        } catch (Throwable ignored) {
        }
    }
}
