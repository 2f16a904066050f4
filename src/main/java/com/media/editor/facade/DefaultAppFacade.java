/*
 * Implements AppFacade by forwarding calls to static helpers: ToastUtils, ImageUtils, the
 * ProgressDialogHelper singleton, ApiRequest and DeviceInfo. It keeps no state, so any instance
 * behaves the same.
 */
package com.media.editor.facade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ToastUtils;

public class DefaultAppFacade implements AppFacade {

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public boolean isNetworkAvailable() {
        // The answer is whatever ImageUtils.isYuvLibAvailable reports; no connectivity query is
        // made here.
        return ImageUtils.isYuvLibAvailable();
    }

    @Override
    public void reportError(String tag) {
        // Dismisses the cancelable progress dialog matching tag through the shared
        // ProgressDialogHelper instance.
        ProgressDialogHelper.getInstance().dismissCancelableDialog(tag);
    }

    @Override
    public void sendRequest(int requestType, String url, HttpCallback callback) {
        ApiRequest.subscribe(requestType, url, callback);
    }

    @Override
    public void setStatus(int code) {
        // intentionally does nothing
    }

    @Override
    public String getDeviceId(Context context) {

        // The device id is DeviceInfo's network address for this context.
        return DeviceInfo.getNetworkAddress(context);
    }

    /**
     * The context argument is never read, so passing null does not change the request.
     */
    @Override
    public void requestConfig(Context context, HttpCallback callback) {

        // the application context is used regardless of the passed context
        ApiRequest.getPayIdentity(MediaApplication.getAppContext(), callback);

    }

    @Override
    public void showDialog(Activity activity, DialogInterface.OnCancelListener listener,
                           String message) {
        ProgressDialogHelper.getInstance().showCancelableDialogWithMessage(activity, listener,
                message);
    }

    @Override
    public String getAppChannel(Context context) {
        // The channel string is the Android ID reported by DeviceInfo.
        return DeviceInfo.getAndroidId(context);
    }
}
