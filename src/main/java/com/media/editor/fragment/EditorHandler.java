/*
 * Handler bound to the looper of the thread that creates it, acting on two message codes. Code
 * 1001 invalidates the four timeline slide views of the frame slide fragment. Code 1003 first
 * reports the currently selected index as the layer change, then invalidates the same four views.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Message;

class EditorHandler extends Handler {

    final FrameSlideFragment frameSlideFragment;

    EditorHandler(FrameSlideFragment frameSlideFragment) {
        this.frameSlideFragment = frameSlideFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: {
                frameSlideFragment.frameSlideView.invalidate();
                frameSlideFragment.stickerSlideView.invalidate();
                frameSlideFragment.timeSlideView.invalidate();
                frameSlideFragment.musicSlideView.invalidate();
                break;
            }
            case 1003: {
                // The selected index is read from the frame slide data controller at the moment
                // the message is handled, not when it was sent.
                frameSlideFragment.onLayerChanged(frameSlideFragment.frameSlideView.getDataController().getSelectedIndex());
                frameSlideFragment.frameSlideView.invalidate();
                frameSlideFragment.stickerSlideView.invalidate();
                frameSlideFragment.timeSlideView.invalidate();
                frameSlideFragment.musicSlideView.invalidate();
                break;
            }
            // Any other code is ignored here.
            default: {
                break;
            }
        }
        // The base handler is called for every code, including the two handled above.
        super.handleMessage(msg);
    }
}
