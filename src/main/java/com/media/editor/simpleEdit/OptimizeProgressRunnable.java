/*
 * Main-thread progress step posted after each image. It reports the 1-based finished count against
 * imageTasks' size at run time, and prints and swallows any exception.
 */
package com.media.editor.simpleEdit;

class OptimizeProgressRunnable implements Runnable {
    final BitmapOptimizeThread task;
    final int index;

    OptimizeProgressRunnable(BitmapOptimizeThread task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            task.owner.updatePicProgress(index, task.owner.imageTasks.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
