package com.media.editor.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class DownloadCallback implements Callback {
    final OkHttpHelper.TransferListener listener;
    final String path;
    final String fileName;

    DownloadCallback(OkHttpHelper.TransferListener listener, String path, String fileName) {
        this.listener = listener;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only the exception message reaches the listener.
        listener.onError(e.getMessage());
    }

    /**
     * Copies the body to path/fileName in 2048-byte chunks, replacing any existing file.
     * A non-successful status is reported to the listener and nothing is written. IOExceptions
     * while copying are reported to the listener, and the partly written file is removed.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        byte[] buf = new byte[2048];
        int len = 0;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!response.isSuccessful()) {
                response.body().close();
                listener.onError(response.code() + " " + response.message());
                return;
            }
            inputStream = response.body().byteStream();

            File file = new File(path, fileName);
            outputStream = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            if (outputStream != null) new File(path, fileName).delete();
            listener.onError(e.getMessage());
        } finally {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
        }
    }
}
