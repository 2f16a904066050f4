/*
 * Sends blocking HTTP POSTs with OkHttp and gives back the response body as a string, or "" when
 * the status is not successful or the request throws. doPost sends a URL-encoded form, one
 * postMulti sends a byte array plus text fields as multipart, and the other uploads a file to a
 * signed voice URL. Each request builds a fresh OkHttpClient and passes it through
 * HttpUtils.setConnectionExecutor first. The file upload keeps its Call in the shared static
 * xfVoiceUploadCall, so cancelXFUpload, called from another thread, can abort it.
 */
package com.media.editor.xunfeiWebapi.util;

import android.text.TextUtils;

import com.media.editor.http.ApiRequest;
import com.media.editor.http.ServerUrls;
import com.media.editor.http.HttpUtils;
import com.media.editor.util.LanguageUtil;

import com.badlogic.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil
{
    /**
     * Volatile so a cancel on another thread sees the Call most recently stored by
     * postMulti(File).
     */
    public static volatile Call xfVoiceUploadCall;//讯飞语音转写上传
    public static void cancelXFUpload(){
        // Reading the field once into a local makes the null check and cancel() act on the same
        // Call, even if another thread replaces the field in between; cancelling makes the blocked
        // execute() in postMulti(File) throw, and that method then returns "".
        Call call = xfVoiceUploadCall;
        if(call != null){
            call.cancel();
            xfVoiceUploadCall = null;
            Logger2.i("mtest", " 取消转写语音上传", new Object[0]);
        }
    }
    public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Builds one BasicNameValuePair per entry, in the map's iteration order; an empty map gives an
     * empty list.
     */
    public static List<NameValuePair> convertMapToPair( Map<String, String> params)
    {
        List<NameValuePair> tmp = new ArrayList<NameValuePair>();

        for (Map.Entry<String, String> entry : params.entrySet())
        {
            NameValuePair pair = new BasicNameValuePair(entry.getKey(),
                    entry.getValue());

            tmp.add(pair);
        }

        return tmp;
    }

    /**
     * doPost请求，用于不需要传输大文件的请求
     */
    public static String doPost(String url, Map<String, String> paramMap)
    {
        try
        {
            OkHttpClient client = new OkHttpClient();
            HttpUtils.setConnectionExecutor(client);

            // 參數
            StringBuffer sb = new StringBuffer();
            // Appends key=value& for every entry in key-set order, e.g. {a=1, b=2} gives
            // "a=1&b=2&". Keys and values are URL-encoded as UTF-8.
            for (String key : paramMap.keySet())
            {
                // String.valueOf turns a null value into the text "null" before encoding, and the
                // trailing "&" after the last pair is left in the body.
                sb.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(paramMap.get(key)), "UTF-8") + "&");
            }
            RequestBody body = RequestBody.create(FORM_CONTENT_TYPE, sb.toString());

            Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
            // A non-2xx status closes the response and falls through to "", the same result an
            // IOException gives, so callers cannot tell the two apart.
            if (response.isSuccessful())
            {
                return response.body().string();
            }
            response.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Wraps a byte array as a request body whose contentLength() reports the array length up
     * front, so the multipart body can know its total size before writing.
     */
    public static RequestBody createProgressRequestBody(final MediaType contentType,
                                                         final byte[] body) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return body.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    if(body != null){
                        Source source = Okio.source(new ByteArrayInputStream(body));
                        Buffer buf = new Buffer();
                        contentLength();
                        long readCount;
                        // Copies the array to the sink in chunks of at most 2048 bytes; for 5000
                        // bytes the reads are 2048, 2048 and 904, then -1 ends the loop.
                        while ((readCount = source.read(buf, 2048)) != -1) {
                            sink.write(buf, readCount);
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * POST请求，用于需要传输大文件的请求
     * @param paramsMap 参数键值对
     * @param data	byte数据
     */
    public static String postMulti(String url, Map<String, String> paramsMap, byte[] data) {
        // The "content" part uses the slice_id parameter as its file name, and the loop below also
        // adds every parameter, slice_id included, as its own text field.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("content",
                        paramsMap.get("slice_id"),
                        createProgressRequestBody(MediaType.parse("application/octet-stream"), data))
                ;

        //添加其它信息
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()),
                        String.valueOf(entry.getValue()));
            }
        }

        //创建RequestBody
        MultipartBody body = builder.build();

        //创建Request
        Request request = new Request.Builder()
                .addHeader("User-agent", ApiRequest.getAppVersionTag()) //版本信息
                .url(url)
                .post(body)
                .build();


        OkHttpClient client = new OkHttpClient();
        //设置线程池策略
        HttpUtils.setConnectionExecutor(client);
        //设置超时
        OkHttpClient mOkHttpClient = client.newBuilder()
                .readTimeout(50, TimeUnit.SECONDS)
                .build();
        //新建一个Call对象
        Call call = mOkHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if(response.isSuccessful())
                return response.body().string();
            response.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * POST请求，用于需要传输大文件的请求
     */
    public static String postMulti(File file) {
        // The file is read from disk when the body is written, not loaded into memory here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", file.getName(), fileBody).build();
        String lcd = LanguageUtil.getLanguageCode();
        // A language code starting with "zh" gives "language=cn"; any other code, or an empty one,
        // gives "en". For "zh-CN" the query "language=cn" plus the sign params is signed with the
        // sign key and appended to ServerUrls.voiceUrl.
        lcd = HttpUtils.appendSignature("language="+ (!TextUtils.isEmpty(lcd) && lcd.startsWith("zh") ? "cn":"en") + ApiRequest.buildSignParams(), ApiRequest.getSignKey());
        String url = ServerUrls.voiceUrl + lcd;
        Request request = new Request.Builder().addHeader("User-agent", ApiRequest.getAppVersionTag()).url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        HttpUtils.setConnectionExecutor(client);
        OkHttpClient mOkHttpClient = client.newBuilder().readTimeout(60, TimeUnit.SECONDS).build();
        // The Call is stored before execute() so that cancelXFUpload can reach it while it is
        // running.
        Call call = xfVoiceUploadCall = mOkHttpClient.newCall(request);
        try {
            Logger2.i("mtest", "call.execute()", new Object[0]);
            Response response = call.execute();
            if (response.isSuccessful()) {
                Logger2.i("mtest", "语音上传完成 call.execute   response.isSuccessful", new Object[0]);
                String result = response.body().string();
                com.badlogic.utils.Logger2.i("wjw02", "1972w-HttpUtil-postMulti-result->"+result);
                // Clearing the field after a successful result keeps a later cancelXFUpload from
                // acting on a call that has already finished.
                xfVoiceUploadCall = null;
                return result;
            }
            response.close();
        }  catch (Exception e) {
            com.badlogic.utils.Logger2.i("wjw02", "1972w-HttpUtil-postMulti-Exception->"+e.getMessage());
            e.printStackTrace();
        }
        return "";
    }


}
