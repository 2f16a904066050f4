/*
 * Handles the reply to the final save request: a non-empty top-level id is stored as task.taskId
 * and the run succeeds, while a transport failure, a missing id or unparsable JSON ends with
 * onError.
 */
package com.media.editor.template.upload;

import static com.media.editor.template.upload.ComposeUploader.TAG;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

import org.json.JSONObject;

/**
 * sendAllToServer does not put this callback in task.currentRequest, so the progress-driven cancel
 * used by the upload stages does not reach it.
 */
final class SendToServerCallback extends HttpCallback {
    final ComposeTask task;
    final ComposeUploader.UploadListener listener;

    SendToServerCallback(ComposeTask task, ComposeUploader.UploadListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String errMsg) {
        Logger2.i(TAG, "code:" + code + " errMsg:" + errMsg);
        listener.onError();
    }

    @Override
    public void onResponse(String response) {
        Logger2.i(TAG, "sendAllToServer response:");
        Logger2.i(TAG, response);
        try {
            String id;
            Logger2.i(TAG, "id  response:" + response);

            JSONObject obj = new JSONObject(response);
            id = obj.optString("id");
            // Only the id decides success here; no errno is checked, unlike the upload replies.
            if (!TextUtils.isEmpty(id)) {
                task.taskId = id;
                Logger2.i(TAG, "id  sendAllToServer:" + task.taskId);
                listener.onSuccess();
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }
}
