/*
 * Adapts encoder callbacks to the owner's listener by forwarding finish, cancel and progress
 * events while that listener is set, and ignoring start events.
 */
package com.media.editor.material.helper;

import com.qihoo.recorder.encoder.EncodeListener;

class ForwardingRecorderListener implements EncodeListener {
    final ReversePlayHelper owner;

    ForwardingRecorderListener(ReversePlayHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(boolean success, int totalProgress, int progress) {
        // The owner's listener is read on every call, so setting or clearing it takes effect at
        // once; only the success flag of onFinished is passed on.
        if(owner.listener != null){
            owner.listener.onFinished(success);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {
        if(owner.listener != null){
            owner.listener.onCancel();
        }
    }

    @Override
    public void onProgress(int progress) {
        if(owner.listener != null){
            owner.listener.onProgress(progress);
        }
    }
}
