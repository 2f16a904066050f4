/*
 * End-of-animation callback given by runExitAnimation; like the enter task, it resets the helper
 * through clearAll once the exit finishes.
 */
package com.media.editor.pop;

class ExitEndTask implements Runnable {
    final PositionHelper owner;

    ExitEndTask(PositionHelper owner){
        this.owner = owner;
    }

    public void run() {
        owner.clearAll();
    }

}
