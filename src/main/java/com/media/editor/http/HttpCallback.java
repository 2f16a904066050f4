package com.media.editor.http;

import com.alibaba.fastjson.JSON;
import com.badlogic.utils.Logger2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The backend's answer handed on: the body is the envelope {"errno":0,"errmsg":"","data":...}
 * (DefaultResponseBean); errno 0 hands {@link #onResponse(String)} the data's JSON text, anything
 * else {@link #onFailure(int, String)} with errno and errmsg. An HTTP error status gives its code,
 * a failed call -1. Both run on OkHttp's thread; nothing is handed on after {@link #cancel()}.
 */
public abstract class HttpCallback implements Callback {
    private static final String TAG = "HttpCallback";
    private volatile Call call;
    private volatile boolean canceled;

    public abstract void onResponse(String data);

    public abstract void onFailure(int code, String msg);

    public void setCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (!canceled) {
            onFailure(-1, e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (canceled) {
            response.close();
            return;
        }
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        if (!response.isSuccessful()) {
            onFailure(response.code(), response.message());
            return;
        }
        DefaultResponseBean bean;
        try {
            bean = JSON.parseObject(text, DefaultResponseBean.class);
        } catch (RuntimeException e) {
            Logger2.e(TAG, "not an answer: " + text, e);
            onFailure(-1, e.getMessage());
            return;
        }
        if (bean == null) {
            onFailure(-1, "empty answer");
        } else if (bean.errno == 0) {
            onResponse(bean.data);
        } else {
            onFailure(bean.errno, bean.errmsg != null ? bean.errmsg : bean.msg);
        }
    }
}
