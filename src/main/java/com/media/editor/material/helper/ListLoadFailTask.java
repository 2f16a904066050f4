/*
 * Posted on the UI thread by notifyLocalList when the cached list file is missing; passes the
 * stored error code and message to onFail if a listener is set.
 */
package com.media.editor.material.helper;

class ListLoadFailTask implements Runnable {
    final LightEffectDownloadHelper owner;
    final int errorCode;
    final String errorMessage;

    ListLoadFailTask(LightEffectDownloadHelper helper, int code, String message) {
        this.owner = helper;
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        if (owner.lightEffectListener != null) {
            owner.lightEffectListener.onFail(errorCode, errorMessage);
        }
    }
}
