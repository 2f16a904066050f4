/*
 * Sends downloads and multipart uploads with progress reporting. Downloads use a client derived
 * from the default client, add ProgressInterceptor as a network interceptor, and write the body
 * through DownloadCallback. Uploads wrap the multipart body in UploadRequestBody or
 * ProgressRequestBody, so each written chunk reports progress. The two lazily created clients lock
 * on HttpUtils.class, the same monitor that HttpUtils' own clients use.
 */
package com.media.editor.http;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpHelper {

    private static final String TAG = "OkHttpHelper";
    private static OkHttpClient defaultClient;
    private static OkHttpClient timeoutClient;

    public static OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            synchronized (HttpUtils.class) {
                if (defaultClient == null) {
                    defaultClient = new OkHttpClient();
                    HttpUtils.setConnectionExecutor(defaultClient);
                }
            }
        }
        return defaultClient;
    }

    /**
     * Read and write may each take up to 300 s, with HTTP/2 pings every 5 s; only
     * uploadWithCallback uses this client.
     */
    private static OkHttpClient getTimeoutClient() {
        if (timeoutClient == null) {
            synchronized (HttpUtils.class) {
                if (timeoutClient == null) {
                    timeoutClient = new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .pingInterval(5, TimeUnit.SECONDS)
                            .writeTimeout(300, TimeUnit.SECONDS)
                            .readTimeout(300, TimeUnit.SECONDS).build();
                    HttpUtils.setConnectionExecutor(timeoutClient);
                }
            }
        }
        return timeoutClient;
    }

    /**
     * 文件下载
     */
    public static void download(String url, final String path, final String fileName, final TransferListener listener) {
        // An empty url is reported to the listener instead of being enqueued.
        if (TextUtils.isEmpty(url)) {
            listener.onError("url is empty");
            return;
        }
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url).build();
        NetworkProgressAdapter networkProgressAdapter = new NetworkProgressAdapter(listener);
        // Each download builds a new client that adds the progress interceptor as a network
        // interceptor, so progress counts bytes as they arrive from the network; the new client
        // shares the default client's connection pool.
        OkHttpClient okHttpClient = getDefaultClient().newBuilder()
                .addNetworkInterceptor(new ProgressInterceptor(networkProgressAdapter)).build();
        HttpUtils.setConnectionExecutor(okHttpClient);
        okHttpClient.newCall(request)
                .enqueue(new DownloadCallback(listener, path, fileName));
    }

    /**
     * Api网络请求
     * 上传，小文件和参数文件
     */
    public static void upload(File file, String url, final Map<String, String> param, final TransferListener listener) {
        // Returns silently, with no callback, for a missing file or a null listener.
        if (file == null || !file.exists() || listener == null) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(null, file));
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // String.valueOf turns a null key or value into the text "null".
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url)
                .post(createUploadBody(requestBody, listener))
                .build();

        // LogCallback reports only failures, because TransferListener has no success method.
        getDefaultClient().newCall(request)
                .enqueue(new LogCallback(listener));
    }



    /**
     * 根据url，获取对应的
     * mime
     */
    public static String getMimeType(String url) {
        // Returns null when the map knows no type for the url's extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }
    /**
     * 文件上传
     */
    public static void uploadWithCallback(String fileType, File file, String url, final Map<String, String> param, final CancelableCallback listener) {
        if (file == null || !file.exists() || listener == null) {
            return;
        }
        MediaType mediaType = null;
        try {
           // getMimeType may return null; any exception from the lookup or the parse is swallowed,
           // and the part goes out with a null media type.
           mediaType  = MediaType.parse(getMimeType(file.getPath()));
        } catch (Exception e) {

        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileType, file.getName(), RequestBody.create(mediaType, file));
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url)
                .post(createProgressBody(requestBody, listener))
                .build();
        Call call = getTimeoutClient().newCall(request);
        // Registered before enqueue, so listener.cancel() can stop the call at any point after
        // this.
        listener.setCall(call);

        // StringCallback delivers the body text to listener.onSuccess, or the status or exception
        // message to onError.
        call.enqueue(new StringCallback(listener));
    }

    public static UploadRequestBody createUploadBody(RequestBody requestBody, final TransferListener listener) {
        return new UploadRequestBody(requestBody, listener);
    }

    public static ProgressRequestBody createProgressBody(RequestBody requestBody, CancelableCallback listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    /**
     * 进度回调接口
     */
    public interface TransferListener {
        /**
         * For uploads, done is true when the bytes written reach the body's content length.
         */
        void onProgress(long progress, long total, boolean done);

        void onError(String error);
    }
}
