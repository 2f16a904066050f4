package com.media.editor.http;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.util.NetworkUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class CacheControlInterceptor implements Interceptor {
    private static final String TAG = "CacheControlInterceptor";
    /**
     * Request header holding a max-age in seconds, which is copied verbatim into the response
     * Cache-Control.
     */
    public static final String CACHE_TIME_HEADER = "_Cache-Time";

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Response originalResponse = null;
        try {
            Request request = chain.request();
            boolean netAvailable = NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext());
            String cacheTime = request.header(CACHE_TIME_HEADER);
            if (netAvailable) {
                Request.Builder builder = request.newBuilder();
                // Only a refresh value of exactly "1" takes this branch, which sets no 30-minute
                // max-age.
                if ("1".equals(request.url().queryParameter("refresh"))) {
                    builder.cacheControl((CacheControl) null);
                } else {
                    builder.cacheControl(new CacheControl.Builder().maxAge(TextUtils.isEmpty(cacheTime) ? 30 : 0, TimeUnit.MINUTES).build());
                }
                request = builder.build();
            } else {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            originalResponse = chain.proceed(request);
            // Example: online with no header gives "public, max-age=1800"; a header of "600" gives
            // "public, max-age=600" in either branch.
            Response response = netAvailable ? originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=" + (TextUtils.isEmpty(cacheTime) ? new Integer(30 * 60) : cacheTime)).build() :
                    originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=" + (TextUtils.isEmpty(cacheTime) ? new Integer(24 * 60 * 60) : cacheTime)).build();
            return response;
        } catch (Throwable e) {
            // A response already received is returned unmodified and a network error from proceed
            // is passed on; any other throwable proceeds with the unmodified request.
            if (originalResponse != null) {
                return originalResponse;
            }
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            return chain != null ? chain.proceed(chain.request()) : originalResponse;
        }
    }

}
