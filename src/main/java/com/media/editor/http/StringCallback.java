/*
 * Turns an OkHttp result into CancelableCallback calls: failures and non-2xx statuses go to
 * onError as text, and successful bodies go to onSuccess as a string.
 */
package com.media.editor.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class StringCallback implements Callback {
    final CancelableCallback callback;

    StringCallback(CancelableCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onError(e.getMessage());
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(callback!=null){
            if(!response.isSuccessful()){
                response.close();
                callback.onError(response.code() + " " + response.message());
                return;
            }
            // string() reads the whole body into memory and closes it.
            callback.onSuccess(response.body().string());
        }
    }
}
