package com.media.editor.effect;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Message 0, sent when the tab becomes visible, loads the tab's album if it has not been loaded.
 */
class HandlerCallback implements Handler.Callback {
    private final SelectChildBaseFragment fragment;

    HandlerCallback(SelectChildBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what != 0 || !fragment.isAdded()) {
            return false;
        }
        fragment.updateState();
        return true;
    }
}
