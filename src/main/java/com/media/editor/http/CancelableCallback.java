/*
 * Progress listener that holds the in-flight Call, so cancel() can stop it and mark the listener
 * as canceled.
 */
package com.media.editor.http;

import okhttp3.Call;

public abstract class CancelableCallback implements HttpUtils.ProgressListener {
    private Call call;
    protected boolean canceled = false;

    public void setCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        try {
            // Set first, so isCanceled is true even when no call has been registered yet.
            canceled = true;
            if (call != null) {
                call.cancel();
                call = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
