/*
 * Runs on the UI thread after a light effect reply: if the helper's effectList, read when the task
 * runs, is non-null, it hides the page layout and passes the list to lightEffectListener, each
 * only when present.
 */
package com.media.editor.material.helper;

class LightEffectUpdateTask implements Runnable {
    final LightEffectResponseCallback owner;

    LightEffectUpdateTask(LightEffectResponseCallback lightEffectResponseCallback) {
        this.owner = lightEffectResponseCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.owner.effectList != null) {
            if (this.owner.pageLayout != null) {
                this.owner.pageLayout.hide();
            }
            if (this.owner.owner.lightEffectListener != null) {
                this.owner.owner.lightEffectListener.onSuccess(this.owner.owner.effectList);
            }
        }
    }
}
