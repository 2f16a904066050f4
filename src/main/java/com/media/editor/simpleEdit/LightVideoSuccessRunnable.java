/*
 * Completes a good light-video build on the handler's thread, unless it was cancelled in the
 * meantime. It moves newPath to finalPath and updates the media bean with that path and the
 * encoder's start and end times. It then writes the MD5 file and advances to the next video.
 */
package com.media.editor.simpleEdit;

import com.badlogic.utils.Logger2;

import java.io.File;

class LightVideoSuccessRunnable implements Runnable {
    final LightVideoBuildListener owner;
    final int startTime;
    final int endTime;

    LightVideoSuccessRunnable(LightVideoBuildListener owner, int startTime, int endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override public void run() {
        if (owner.helper.cancelled) {
            return;
        }
        File path_new_fi = new File(owner.newPath);
        File path_final_fi = new File(owner.finalPath);
        path_new_fi.renameTo(path_final_fi);
        Logger2.i("wjw02", "LightVideoHelper-dealLightVideoDo-onBuildFinish-path_final->" + owner.finalPath);
        owner.helper.updateBeanInfo(owner.media, owner.finalPath, startTime, endTime, false);
        owner.helper.writeMd5File(owner.finalPath);
        owner.helper.processNextVideo();
    }
}
