/*
 * Finishes a successful GIF-to-MP4 conversion on the handler's thread. It checks cancelled again,
 * because the flag can change between posting and running.
 */
package com.media.editor.simpleEdit;

import com.badlogic.utils.Logger2;

import java.io.File;

class GifToMp4SuccessRunnable implements Runnable {
    final GifToMp4Listener owner;

    GifToMp4SuccessRunnable(GifToMp4Listener owner) { this.owner = owner; }

    @Override public void run() {
        if (owner.helper.cancelled) {
            return;
        }
        File path_new_fi = new File(owner.tempPath);
        File path_final_fi = new File(owner.finalPath);
        // Moves the temporary output to finalPath. The next steps refresh the media bean and write
        // the MD5 file for that path, then start the next video.
        path_new_fi.renameTo(path_final_fi);
        Logger2.i("wjw02", "LightVideoHelper-dealGifToMp4-onSuccess-path_final->" + owner.finalPath);
        owner.helper.refreshMediaInfo(owner.media, owner.finalPath);
        owner.helper.writeMd5File(owner.finalPath);
        owner.helper.processNextVideo();
    }
}
