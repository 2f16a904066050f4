/*
 * Runnable that reports a load failure: when run, it passes the stored index and text to the
 * owner's animCallback.onLoadError, and does nothing if no callback is set.
 */
package com.media.editor.material.helper;

class HelperTask implements Runnable {
    final VideoAnimHelper owner;
    final int index;
    final String text;
    HelperTask(VideoAnimHelper owner, int index, String text) {
        this.owner = owner;
        this.index = index;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.owner.animCallback != null) {
            this.owner.animCallback.onLoadError(this.index, this.text);
        }
    }
}
