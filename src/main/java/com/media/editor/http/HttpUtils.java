/*
 * Builds and sends OkHttp requests for the app through two lazily created clients: a shared one
 * with fixed timeouts and an API one. GET and POST helpers add a User-agent header, and the file
 * transfer entry points delegate to OkHttpHelper. Signing parses a query into a map, sorts it by
 * key, lowercases the keys, joins the pairs and hashes the result with a secret appended. Both
 * getters lock on HttpUtils.class, and each client they build has its connection pool executor
 * replaced by setConnectionExecutor.
 */
package com.media.editor.http;

import android.text.TextUtils;

import com.media.editor.config.AppConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.HashUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public class HttpUtils {

    /**
     * Uses reflection to swap the executor field of the client's connection pool for a
     * ConnectionPoolExecutor with no core threads, no thread limit, a 60-second idle timeout, a
     * hand-off queue and daemon threads. If the field is absent or cannot be set, the exception is
     * printed and the pool keeps its own executor.
     */
    public static void setConnectionExecutor(OkHttpClient client){
        if(client==null){return;}
        try {
            ConnectionPoolExecutor executor =  new ConnectionPoolExecutor(0, Integer.MAX_VALUE, 60,
                    TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("OkHttp ConnectionPool", true));
            ConnectionPool pool = client.connectionPool();
            // 通过反射替换连接池的executor
            Field executorField = pool.getClass().getDeclaredField("executor");
            // Lets set() work even if the field is not public.
            executorField.setAccessible(true);
            executorField.set(pool, executor);
            com.badlogic.utils.Logger2.i("dbg02", "HttpUtils-setExecutor-99->");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static volatile OkHttpClient baseClient;
    private static volatile OkHttpClient sharedClient;
    /**
     * Double-checked lazy init: the volatile field is read once without the lock, then rechecked
     * inside it, so only one client is built. Timeouts are 20 s for connect and 60 s for read and
     * write.
     */
    public static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (HttpUtils.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder().addInterceptor(new CacheControlInterceptor())
                            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
                    setConnectionExecutor(sharedClient);
                }
            }
        }
        return sharedClient;
    }

    private static volatile OkHttpClient apiClient;
    /**
     * Same lazy pattern as getSharedClient but with OkHttp's default timeouts; most request
     * helpers here use this client.
     */
    public static OkHttpClient getApiClient() {
        if (apiClient == null) {
            synchronized (HttpUtils.class) {
                if (apiClient == null) {
                    apiClient = new OkHttpClient.Builder().addInterceptor(new CacheControlInterceptor())
                            .build();
                    setConnectionExecutor(apiClient);
                }
            }
        }
        return apiClient;
    }

    /**
     * Asks for a response at most 10 minutes old, registers the Call on the callback so it can be
     * canceled, then enqueues. CacheControlInterceptor rewrites this header: to 30 minutes when
     * online without refresh=1, or to FORCE_CACHE when offline.
     */
    public static void getCached(String url, HttpCallback callback) {

        int cacheSeconds = 60 * 10;//本地缓存10m
        CacheControl mCache = new CacheControl.Builder().maxAge(cacheSeconds, TimeUnit.SECONDS).build();

        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url).cacheControl(mCache).build();
        Call call = getApiClient().newCall(request);
        callback.setCall(call);
        call.enqueue(callback);
    }

    /**
     * Api网络请求
     * null cookie
     */
    public static void getWithEmptyCookie(String url, HttpCallback callback) {
        // Empty builder, so the request carries a Cookie header with no value.
        StringBuilder cookie = new StringBuilder();
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .addHeader("Cookie", cookie.toString())
                .url(url).build();
        getApiClient().newCall(request).enqueue(callback);
    }

    /**
     * 获取当前时间戳，单位是秒
     *
     * @return 时间戳
     */
    public static String currentTimestamp() {
        // Integer division truncates, e.g. 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 进度回调接口
     */
    public interface ProgressListener {
        /**
         * Listeners wrapped by the download and upload adapters get only onProgress and onError;
         * onSuccess is called by StringCallback alone, with the body text, on CancelableCallback
         * subclasses.
         */
        void onProgress(long progress, long total, boolean done);

        void onError(String error);

        @Deprecated
        void onSuccess(String response);
    }

    public static String getBaseUrl() {
        return AppConfig.baseDir;
    }
    /**
     * Api网络请求
     */
    public static void getWithSharedClient(String url, HttpCallback callback) {
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url).build();
        getSharedClient().newCall(request).enqueue(callback);
    }
    /**
     * 对地址进行排序
     */
    public static String buildSortedQuery(String queryString) {
        if (TextUtils.isEmpty(queryString) || !queryString.contains("&")) {
            return "";
        }
        String[] split = queryString.split("&");
        Map<String, String> paramMap = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            if (TextUtils.isEmpty(split[i])) {
                continue;
            }
            if (!split[i].contains("=")) {
                continue;
            }
            String[] params = split[i].split("=");
            // A pair like "k=" splits to one element, because split drops trailing empty strings.
            if (params.length == 1) {
                paramMap.put(params[0], "");
            } else {
                paramMap.put(params[0], split[i].substring((params[0] + "=").length()));
            }
        }
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
        Collections.sort(entryList, new QueryEntryComparator());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < entryList.size(); i++) {
            Map.Entry<String, String> entry = entryList.get(i);
            if (i > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(entry.getKey().toLowerCase()).append("=").append(entry.getValue());
        }
        return stringBuilder.toString();
    }

    /**
     * 文件下载
     */
    public static void downloadFile(String url, String path, String fileName, final ProgressListener listener) {
        FileUtil.createDir(path);
        OkHttpHelper.download(url, path, fileName, new FileProgressAdapter(listener));
    }

    /**
     * 文件上传
     */
    public static void uploadFile(File file, String url, final Map<String, String> params, final ProgressListener listener) {
        OkHttpHelper.upload(file, url, params, new UploadProgressAdapter(listener));
    }

    /**
     * 文件上传
     */
    public static void uploadMultipart(String key, File file, String url, final Map<String, String> params, final CancelableCallback listener) {
        OkHttpHelper.uploadWithCallback(key, file, url, params, listener);
    }

    /**
     * 接口提交数据
     */
    public static void postRequestBody(String url, final RequestBody requestBody, final HttpCallback callback) {
        // An empty url returns without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url)
                .post(requestBody).build();
        getApiClient().newCall(request).enqueue(callback);
    }

    public static Call enqueueGet(String url, HttpCallback callback) {
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .url(url).build();
        Call call = getApiClient().newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Api网络请求
     */
    public static void getWithCookie(String url, String cookie, HttpCallback callback) {
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag())
                .addHeader("Cookie", cookie)
                .url(url).build();
        getApiClient().newCall(request).enqueue(callback);
    }

    public static String hashString(String message) {
        return HashUtil.hash(message);
    }

    /**
     * Hashes the sorted query plus "&key=" and the secret, then appends the hash as sign after the
     * unsorted query. Example: "b=2&a=1" is hashed as "a=1&b=2&key=" followed by the secret.
     */
    public static String appendSignature(String query, String secret) {
        return query + "&sign=" + hashString(buildSortedQuery(query) + "&key=" + secret);
    }

    /**
     * The hash covers the query plus the extra key/value pair, but the sign is appended to url
     * rather than to query.
     */
    public static String appendSignatureFromParams(String query, String url, String secret, String key, String value) {
        return url + "&sign=" + hashString(buildSignedQuery(query, key, value) + "&key=" + secret);
    }

    /**
     * Unlike buildSortedQuery, a query without "&" still counts. The key/value pair is added last,
     * so it replaces a parameter of the same name. Example: ("b=2&t=1", "t", "5") gives "b=2&t=5".
     */
    public static String buildSignedQuery(String queryString, String key, String value) {
        // An empty query still yields the extra key/value pair.
        if (TextUtils.isEmpty(queryString)) {
            queryString = "";
        }
        String[] split = queryString.split("&");
        Map<String, String> paramMap = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            if (TextUtils.isEmpty(split[i])) {
                continue;
            }
            if (!split[i].contains("=")) {
                continue;
            }
            String[] params = split[i].split("=");
            if (params.length == 1) {
                paramMap.put(params[0], "");
            } else {
                paramMap.put(params[0], split[i].substring((params[0] + "=").length()));
            }
        }
        paramMap.put(key, value);
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
        Collections.sort(entryList, new SignEntryComparator());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < entryList.size(); i++) {
            Map.Entry<String, String> entry = entryList.get(i);
            if (i > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(entry.getKey().toLowerCase()).append("=").append(entry.getValue());
        }
        return stringBuilder.toString();
    }
}
