/*
 * Builds one Retrofit instance and one NetworkMarker service behind a process-wide singleton.
 * initRetrofit must be called before getService, because getService creates the service from the
 * retrofit field. Later initRetrofit calls keep the first build. The OkHttp client adds only a
 * logging interceptor, and Retrofit is set up with the ServerUrls base URL, RxJava 3 call adapters
 * and Gson conversion.
 */
package com.media.editor.network;

import com.media.editor.http.ServerUrls;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络客户端核心初始化类
 */
public class ApiClient {

    /**
     * Created on the first getService call. It is volatile so that the unlocked null check sees a
     * fully built service.
     */
    private volatile NetworkMarker service;
    private Retrofit retrofit;


    private ApiClient() {
    }

    private static volatile ApiClient instance;

    /**
     * Double-checked locking on the class object, with a volatile field, so concurrent first calls
     * still create only one instance.
     */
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
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    // retrofit stays null until initRetrofit runs, so calling getService first
                    // fails at this line.
                    service = retrofit.create(NetworkMarker.class);
                }
            }
        }
        return service;
    }

    public void initRetrofit() {

        // Builds only once; later calls keep the first client and its settings.
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request line and response status, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor);

            OkHttpClient okHttpClient = builder.build();

            retrofit = new Retrofit
                    .Builder()
                    .client(okHttpClient)
                    .baseUrl(ServerUrls.baseUrl)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }


}
