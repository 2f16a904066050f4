/*
 * End-of-animation callback given by runEnterAnimation; when run, it resets the helper's pop stack
 * and animation container through clearAll.
 */
package com.media.editor.pop;

class EnterEndTask implements Runnable {
    final PositionHelper owner;

    EnterEndTask(PositionHelper owner){
        this.owner = owner;
    }

    public void run() {
        owner.clearAll();
    }
}
