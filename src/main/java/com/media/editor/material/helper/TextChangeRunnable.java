package com.media.editor.material.helper;

class TextChangeRunnable implements Runnable {
    final int index;
    final String text;
    final LightEffectDownloadHelper owner;

    TextChangeRunnable(LightEffectDownloadHelper owner, int index, String text) {
        super();
        this.owner = owner;
        this.index = index;
        this.text = text;
    }

    @Override
    public void run() {
        // lightEffectListener is read when the task runs, so a listener cleared before then is skipped.
        if(this.owner.lightEffectListener != null) {
            this.owner.lightEffectListener.onFail(this.index, this.text);
        }
    }
}
