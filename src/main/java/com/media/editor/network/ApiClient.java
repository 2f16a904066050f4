package com.media.editor.network;

import com.media.editor.http.ServerUrls;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.E;
import retrofit2.a.a.a_2;

/**
 * 网络客户端核心初始化类
 */
public class ApiClient {

    private volatile NetworkMarker service;
    private E retrofit;


    private ApiClient() {
    }

    /**
     * Double-checked locking. volatile makes the fully built instance visible to other threads.
     */
    private static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取网络服务单例
     */
    public NetworkMarker getService() {
        // initRetrofit must have run first, or retrofit is null here. The service is created once
        // and then reused.
        if (service == null) {
            synchronized (com.bumptech.glide.l.class) {
                if (service == null) {
                    service = retrofit.a(NetworkMarker.class);
                }
            }
        }
        return service;
    }

    public void initRetrofit() {

        // Built only once. Later calls keep the first client and base URL, even if
        // ServerUrls.baseUrl changes.
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs full request and response bodies.
            loggingInterceptor.b(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .a(loggingInterceptor);

            OkHttpClient okHttpClient = builder.a();

            retrofit = new E
                    .a_2()
                    .a(okHttpClient)
                    .a(ServerUrls.baseUrl)
                    .a(retrofit2.adapter.rxjava2.g_2.a())
                    .a(a_2.a())
                    .a();
        }
    }


}
