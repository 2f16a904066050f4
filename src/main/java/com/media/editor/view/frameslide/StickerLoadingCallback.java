/*
 * Handler callback that animates a loading sweep on the selected recording sticker by re-posting
 * message 1015 every waveStep ms. A 1015 with arg2 of 1 ends the loop and resets waveOffset to -1.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.video.data.StickerObject;

class StickerLoadingCallback implements Handler.Callback {
    final NewStickerSlideView stickerView;

    StickerLoadingCallback(NewStickerSlideView view) {
        this.stickerView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1015) {
            // Re-posts made with sendEmptyMessageDelayed carry arg2 0, so the loop keeps going
            // until a message marked done arrives.
            boolean isDone = msg.arg2 == 1;
            if (!isDone) {
                StickerObject sticker = stickerView.getSelectSticker();
                if (sticker != null && sticker instanceof RecordBean) {
                    if (((RecordBean) sticker).isLoading) {
                        stickerView.waveOffset = stickerView.waveOffset + stickerView.waveScale;
                        long startX = stickerView.timeline.toScreenX(sticker.getStartTime());
                        int endX = (int) (stickerView.timeline.toScreenX(sticker.getEndTime()) - startX);
                        // The offset wraps to 0 once it passes the sticker's on-screen width; a
                        // sticker from x 100 to 400 wraps after 300.
                        if (stickerView.waveOffset > endX) {
                            stickerView.waveOffset = 0;
                        }
                    }

                    stickerView.invalidate();
                }
                // Posting continues even while no recording sticker is selected.
                stickerView.hideHandler.sendEmptyMessageDelayed(1015, stickerView.waveStep);
            } else {
                stickerView.hideHandler.removeMessages(1015);
                stickerView.waveOffset = -1;
                stickerView.invalidate();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
