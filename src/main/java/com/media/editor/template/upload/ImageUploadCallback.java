/*
 * Handles the image upload: it reports progress in the band after zip and video, and on a good
 * reply stores the image URL and hands off to sendAllToServer.
 */
package com.media.editor.template.upload;

import static com.media.editor.template.upload.ComposeUploader.TAG;
import static com.media.editor.template.upload.ComposeUploader.sendAllToServer;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.http.CancelableCallback;

import org.json.JSONObject;

final class ImageUploadCallback extends CancelableCallback {
    final ComposeUploader.UploadListener listener;
    final ComposeTask task;

    ImageUploadCallback(ComposeUploader.UploadListener listener, ComposeTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onProgress(long progress, long max, boolean done) {
        // Image progress sits on top of the finished zip and video shares; with the defaults it is
        // 45 + 35 + progress*10/max, reaching 90 at completion, as it does for any weights from
        // updateProgressWeights.
        listener.onProgress(task.zipProgressWeight
                + task.videoProgressWeight
                + (int)(progress * task.imageProgressWeight / max));
        // Cancellation is acted on only when a progress event arrives; the stored request is this
        // same callback.
        if (task.cancelled && task.currentRequest != null) {
            task.currentRequest.cancel();
        }
    }

    @Override
    public void onSuccess(String response) {
        Logger2.i(TAG, "image response:");
        Logger2.i(TAG, response);
        try {
            JSONObject obj = new JSONObject(response);
            String resultNo = obj.optString("errno");
            String resultUrl = obj.optJSONObject("data").optString("image");
            // Success needs errno "0" and a non-empty data.image; a reply without a data object
            // throws and ends in onError.
            if ("0".equals(resultNo) && !TextUtils.isEmpty(resultUrl)) {
                task.imageUrl = resultUrl;
                Logger2.i(TAG, "image  resultUrl:" + resultUrl);
                sendAllToServer(task, listener);
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void onError(String errMsg) {
        Logger2.i(TAG, "onFailure image::" + errMsg);
        listener.onError();
    }
}
