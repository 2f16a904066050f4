/*
 * Download progress listener that forwards progress to a DownloadCallback and reports errors
 * through that callback's completion method.
 */
package com.media.editor.material;

import com.media.editor.http.HttpUtils;

class ProgressForwarder implements HttpUtils.ProgressListener {
    final MaterialBaseHelper helper;
    final MaterialBaseHelper.DownloadCallback callback;

    ProgressForwarder(MaterialBaseHelper helper, MaterialBaseHelper.DownloadCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String fileName) {

    }

    @Override
    public void onError(String message) {
        // An error arrives as onComplete with the message, so the callback must tell failure apart
        // by the message it receives.
        callback.onComplete(message);
    }

    @Override
    public void onProgress(long total, long current, boolean done) {
        callback.onProgress(total, current, done);
    }
}
