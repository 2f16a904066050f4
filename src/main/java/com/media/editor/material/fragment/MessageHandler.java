/*
 * Handler bound to a TutorialListFragment owner; each message goes to the base Handler
 * implementation, and its what code is read but never acted on.
 */
package com.media.editor.material.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class MessageHandler extends Handler {
    final TutorialListFragment owner;

    MessageHandler(TutorialListFragment owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        int i = message.what;
    }
}
