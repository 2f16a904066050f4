/*
 * Handles the zip upload, the first stage: its progress fills 0 to zipProgressWeight, and a good
 * reply stores zipUrl and moves on to uploadVideo.
 */
package com.media.editor.template.upload;

import static com.media.editor.template.upload.ComposeUploader.TAG;
import static com.media.editor.template.upload.ComposeUploader.uploadVideo;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.http.CancelableCallback;

import java.io.File;

import org.json.JSONObject;

final class ZipUploadCallback extends CancelableCallback {
    final ComposeUploader.UploadListener listener;
    final ComposeTask task;

    ZipUploadCallback(ComposeUploader.UploadListener listener, ComposeTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onProgress(long progress, long max, boolean done) {
        // Example with the default weight of 45: 30 of 100 bytes sent reports 1350/100 = 13.
        listener.onProgress((int) (progress * task.zipProgressWeight / max));
        if (task.cancelled && task.currentRequest != null) {
            task.currentRequest.cancel();
        }
    }

    @Override
    public void onSuccess(String response) {
        Logger2.i(TAG, "uploadZipFile response:");
        Logger2.i(TAG, response);
        try {
            // The local zip is deleted on every successful HTTP reply, before errno is read, so
            // even a rejected or failed upload leaves no zip; a later run zips sourceDir again
            // unless zipUrl was set.
            File file = new File(task.zipPath);
            file.delete();
            Logger2.i(TAG, "response zipFile::" + response);
            JSONObject obj = new JSONObject(response);
            String resultNo = obj.optString("errno");
            String resultUrl = obj.optJSONObject("data").optString("image");
            // As for the video, errno 2124 gives onRejected and errno 0 with a non-empty
            // data.image gives success; a reply without data throws into onError.
            if ("2124".equals(resultNo)) {
                listener.onRejected();
            } else if ("0".equals(resultNo) && !TextUtils.isEmpty(resultUrl)) {
                task.zipUrl = resultUrl;
                Logger2.i(TAG, "resultUrl:" + resultUrl);
                uploadVideo(task, listener);
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    @Override
    public void onError(String errMsg) {
        Logger2.i(TAG, "uploadZipFile onFailure zipFile::" + errMsg);
        listener.onError();
    }
}
