/*
 * Runnable that calls clearRunnableDo on its manager; EditPopManager builds one in its constructor
 * and posts it from postClearRunnable.
 */
package com.media.editor.pop;

class ClearPopsRunnable implements Runnable {

    final EditPopManager manager;

    ClearPopsRunnable(EditPopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.clearRunnableDo();
    }
}
