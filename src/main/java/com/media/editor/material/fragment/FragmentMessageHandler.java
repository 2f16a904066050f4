/*
 * Handles messages for the tutorial detail screen. Code 1002 seeks to the value in arg1, code 1003
 * shows or hides the controls, and any other code is ignored.
 */
package com.media.editor.material.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class FragmentMessageHandler extends Handler {
    final TutorialDetailFragment host;

    FragmentMessageHandler(TutorialDetailFragment tutorialDetailFragment) {
        host = tutorialDetailFragment;
    }

    @SuppressLint({"HandlerLeak"})
    public void handleMessage(@NonNull Message arg) {
        super.handleMessage(arg);
        switch (arg.what) {
            case 1002: {
                host.seekToPercent(arg.arg1);
                break;
            }
            case 1003: {
                // Only arg1 equal to 1 shows the controls; any other value, such as 0, hides them.
                boolean show = ((Integer)arg.arg1) == 1;
                host.setControlsVisible(show);
                break;
            }
            default: {
                break;
            }
        }
    }
}
