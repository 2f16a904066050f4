/*
 * Handles the video upload: it maps progress into the band after the zip, and on success stores
 * the video URL and starts uploadImage.
 */
package com.media.editor.template.upload;

import static com.media.editor.template.upload.ComposeUploader.TAG;
import static com.media.editor.template.upload.ComposeUploader.uploadImage;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.http.CancelableCallback;

import org.json.JSONObject;

final class VideoUploadCallback extends CancelableCallback {
    final ComposeUploader.UploadListener listener;
    final ComposeTask task;

    VideoUploadCallback(ComposeUploader.UploadListener listener, ComposeTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onProgress(long progress, long max, boolean done) {
        // Example with the defaults: half uploaded gives 45 + 50*35/100 = 45 + 17 = 62, since the
        // long division drops the fraction.
        listener.onProgress(task.zipProgressWeight +
                (int) (progress * task.videoProgressWeight / max));
        // Same cancel check as the other upload callbacks; it runs only while progress events
        // arrive.
        if (task.cancelled && task.currentRequest != null) {
            task.currentRequest.cancel();
        }
    }

    @Override
    public void onSuccess(String response) {
        Logger2.i(TAG, "video response:");
        Logger2.i(TAG, response);
        try {
            JSONObject obj = new JSONObject(response);
            String resultNo = obj.optString("errno");
            // The URL is read from data.image for the video as well.
            String resultUrl = obj.optJSONObject("data").optString("image");
            // errno 2124 ends with onRejected before the URL is looked at; errno 0 needs a
            // non-empty URL, and anything else is onError.
            if ("2124".equals(resultNo)) {
                listener.onRejected();
            } else if ("0".equals(resultNo) && !TextUtils.isEmpty(resultUrl)) {
                task.videoUrl = resultUrl;
                Logger2.i(TAG, "video resultUrl:" + resultUrl);
                uploadImage(task, null, listener);
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void onError(String errMsg) {
        Logger2.i(TAG, "onFailure video::" + errMsg);
        listener.onError();
    }
}
