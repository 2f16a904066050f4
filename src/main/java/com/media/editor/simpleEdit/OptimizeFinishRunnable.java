/*
 * Main-thread task posted when BitmapOptimizeThread finishes. It passes every value that thread
 * captured, in the same order, to the owner's showLightVideoDialog.
 */
package com.media.editor.simpleEdit;

class OptimizeFinishRunnable implements Runnable {
    final BitmapOptimizeThread task;

    OptimizeFinishRunnable(BitmapOptimizeThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.showLightVideoDialog(
                task.keepExisting,
                task.showProgress,
                task.fromCache,
                task.activity,
                task.items,
                task.callback,
                task.sourceList,
                task.targetList);
    }
}
