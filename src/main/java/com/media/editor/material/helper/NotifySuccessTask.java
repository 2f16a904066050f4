/*
 * Reports success, with a null result, to the owning task's download callback if one was given.
 */
package com.media.editor.material.helper;

class NotifySuccessTask implements Runnable {
    final RemoveMissingMaterialsTask owner;

    NotifySuccessTask(RemoveMissingMaterialsTask mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onSuccess(null);
        }
    }
}
