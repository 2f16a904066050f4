/*
 * Static helpers that show short toast messages, mostly from string resources. Methods taking an
 * Activity wrap the message in a runnable and post it with runOnUiThread, so they can be called
 * from any thread; the others call ToastUtils or Toast directly. Several return silently on a null
 * context.
 */
package com.media.editor.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;

public class ToastHelper {

    public static void toastOnUiThread(Activity activity, String message) {
        if(activity == null) {
            return;
        }

        ShowMessageRunnable runnable = new ShowMessageRunnable(message);

        activity.runOnUiThread(runnable);

    }

    public static void showLoginPrompt(Activity atv) {
        toastOnUiThread(atv, AssetUtils.getString(R.string.please_login));
    }

    /**
     * The context is not used; only message is passed on.
     */
    public static void showToast(Context context, String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Shows at the bottom, raised by 100 dp converted to pixels by DensityUtils; this one builds
     * the Toast itself and so uses the context.
     */
    public static void showToastAtBottom(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dipToPx(context, 100.0F));
        toast.show();
    }

    public static void showMaxed4KFailure(Context context) {

        if(context == null) {
            return;
        }

        ToastHelper.showToast(context, AssetUtils.getString(R.string.failMaxed4K));

    }

    public static void showNetDisconnect() {
        ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
    }


    /**
     * context is only null-checked; the message goes through ToastUtils without it.
     */
    public static void showCanceledDownload(Context context) {
        if(context == null) {
            return;
        }
        ToastUtils.showToast(AssetUtils.getString(R.string.canceled_download));
    }

    public static void showMaxedCountFailure(Context context) {
        if(context == null) {
            return;
        }
        ToastHelper.showToast(context, AssetUtils.getString(R.string.failMaxedCount));
    }

    public static void showVideoNotSupported(Context context) {
        if(context == null) {
            return;
        }
        ToastHelper.showToast(context, AssetUtils.getString(R.string.video_not_supported));
    }

    /**
     * Despite its name, this acts only when context is an Activity and the network is unavailable;
     * it then posts the disconnect toast to the UI thread, and in every other case does nothing.
     */
    public static void runIfAlive(Context context) {
        if(context != null && context instanceof Activity && ! NetworkUtil.isNetworkAvailable(context)) {
            ((Activity) context).runOnUiThread(new NetDisconnectToastRunnable());
        }
    }

    public static void showUiNotice(Activity activity) {
        if(activity == null) {
            return;
        }
        activity.runOnUiThread(new UploadFailToastRunnable());
    }

    public static void showUiMessage(Context context) {
        if(context == null) {
            return;
        }
        // A non-Activity context is ignored, since runOnUiThread needs an Activity.
        if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ShareFailToastRunnable());
        }
    }

}
