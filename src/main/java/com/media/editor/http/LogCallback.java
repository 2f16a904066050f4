/*
 * Completion handler for OkHttpHelper.upload. It reports transport failures and non-2xx statuses
 * to the TransferListener as text, logs the response body object and closes the response.
 */
package com.media.editor.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.badlogic.utils.Logger2;

final class LogCallback implements Callback {
    final OkHttpHelper.TransferListener listener;

    LogCallback(OkHttpHelper.TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onError(e.getMessage());
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Logging runs even after an error status; finally closes the response on every path,
        // including when logging throws.
        try {
            if (!response.isSuccessful()) {
                listener.onError("HTTP " + response.code() + " " + response.message());
            }
            Logger2.i("Fragment_HomePage", response.body().toString(), new Object[0]);
        } finally {
            response.close();
        }
    }
}
