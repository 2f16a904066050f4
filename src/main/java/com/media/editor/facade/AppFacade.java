/*
 * Declares the app-level services callers use: toasts, a boolean availability check, cancelable
 * progress dialogs, HTTP requests answered through HttpCallback, identifiers read from a Context,
 * and a status code setter.
 */
package com.media.editor.facade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.media.editor.http.HttpCallback;

public interface AppFacade {

    void showToast(String msg);

    boolean isNetworkAvailable();

    void reportError(String tag);

    void sendRequest(int requestType, String url, HttpCallback callback);

    String getDeviceId(Context context);

    void requestConfig(Context context, HttpCallback callback);

    void showDialog(Activity activity, DialogInterface.OnCancelListener listener,
                    String message);

    void setStatus(int code);

    String getAppChannel(Context context);
}
