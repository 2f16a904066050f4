/*
 * Completes a WebM conversion on the handler's thread. A cancel noticed here becomes onFailure for
 * the caller. Otherwise the temporary file is renamed to finalPath, and the media info and MD5
 * file are updated.
 */
package com.media.editor.simpleEdit;

import com.badlogic.utils.Logger2;

import java.io.File;

class GifToWebmSuccessRunnable implements Runnable {
    final GifToWebmListener owner;

    GifToWebmSuccessRunnable(GifToWebmListener owner) { this.owner = owner; }

    @Override public void run() {
        if (owner.helper.cancelled) {
            if (owner.listener != null) {
                owner.listener.onFailure();
            }
            return;
        }
        File path_new_fi = new File(owner.tempPath);
        File path_final_fi = new File(owner.finalPath);
        path_new_fi.renameTo(path_final_fi);
        Logger2.i("wjw02", "LightVideoHelper-dealGifToWebm-onSuccess-path_final->" + owner.finalPath);
        owner.helper.refreshMediaInfo(owner.media, owner.finalPath);
        owner.helper.writeMd5File(owner.finalPath);
        // The caller is notified last, so by then the final file and the refreshed bean are
        // already in place.
        if (owner.listener != null) {
            owner.listener.onSuccess();
        }
    }
}
