/*
 * Main-thread task that PositionHelper.scheduleClearTask posts; when run, it calls
 * clearAnimaCacheView on the helper that created it.
 */
package com.media.editor.pop;

class ClearAnimaCacheTask implements Runnable {
    final PositionHelper owner;

    ClearAnimaCacheTask(PositionHelper owner){
        this.owner = owner;
    }

    public void run() {
        owner.clearAnimaCacheView();
    }

}
