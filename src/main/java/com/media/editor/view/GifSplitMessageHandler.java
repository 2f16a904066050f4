/*
 * Passes messages from NewGifSplitView's main-thread handler on to its SplitListener. Message 1 is
 * posted on each move and reports the dragged handle's offset. Message 2 is posted on release,
 * logs an event and reports the final offset. It reads the view's package-private positions,
 * padding and listener directly, so both classes must stay in one package.
 */
package com.media.editor.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.media.editor.MediaApplication;
import com.media.editor.util.EventLogger;

class GifSplitMessageHandler implements Handler.Callback {
    final NewGifSplitView splitView;

    GifSplitMessageHandler(NewGifSplitView view) {
        this.splitView = view;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Drag state is read when the message runs, not when it was sent. Release resets that
        // state synchronously, so a move message still queued after release finds no drag and
        // reports nothing.
        if (msg.what == 1) {
            if (splitView.isLeftDragging()) {
                if (splitView.listener != null) {
                    // Each handle's inner edge, measured from the left handle's inner edge at rest:
                    // left minus one edgePadding, right minus three (its own width, edgePadding wide).
                    splitView.listener.onDragMoved(true, (int) (splitView.leftX - splitView.edgePadding));
                }
            } else if (splitView.isRightDragging()) {
                if (splitView.listener != null) {
                    splitView.listener.onDragMoved(false, (int) (splitView.rightX - splitView.edgePadding * 3));
                }
            }
        } else if (msg.what == 2) {
            try {
                EventLogger.logEvent(MediaApplication.getAppContext(), "ve_video_exportGif_crop");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The handle comes from obj rather than from isLeftDragging, because touchState is
            // already reset by the time this runs. 0 means the left handle and 1 the right.
            int dragType = (int) msg.obj;
            if (dragType == 0) { // left drag
                if (splitView.listener != null) {
                    splitView.listener.onDragReleased(true, (int) (splitView.leftX - splitView.edgePadding));
                }
            } else if (dragType == 1) { // right drag
                if (splitView.listener != null) {
                    splitView.listener.onDragReleased(false, (int) (splitView.rightX - splitView.edgePadding * 3));
                }
            }
        }
        // Returning false lets the Handler go on to call its own handleMessage.
        return false;
    }
}
