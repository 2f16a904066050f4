/*
 * Posted on the UI thread after the cached list was read; delivers effectList to onSuccess, or
 * reports the stored error code and message through onFail when parsing left it null. Without a
 * listener nothing happens.
 */
package com.media.editor.material.helper;

class ListLoadSuccessTask implements Runnable {
    final LightEffectDownloadHelper owner;
    final int errorCode;
    final String errorMessage;

    ListLoadSuccessTask(LightEffectDownloadHelper helper, int code, String message) {
        this.owner = helper;
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        if (owner.effectList != null) {
            if (owner.lightEffectListener != null) {
                owner.lightEffectListener.onSuccess(owner.effectList);
            }
        } else {
            if (owner.lightEffectListener != null) {
                owner.lightEffectListener.onFail(errorCode, errorMessage);
            }
        }
    }
}
