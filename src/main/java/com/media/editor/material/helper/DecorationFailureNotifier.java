/*
 * Run on the UI thread by DecorationHelper.deliverResult when no cached list file exists, it
 * passes the stored code and message to onLoadFailed if a callback is set.
 */
package com.media.editor.material.helper;

class DecorationFailureNotifier implements Runnable {
    final DecorationHelper helper; final int code; final String msg;
    DecorationFailureNotifier(DecorationHelper helper, int code, String msg) {
        this.helper = helper;
        this.code = code;
        this.msg = msg;
    }
    @Override
    public void run() {
        if(helper.loadCallback != null) {
            helper.loadCallback.onLoadFailed(code, msg);
        }
    }
}
