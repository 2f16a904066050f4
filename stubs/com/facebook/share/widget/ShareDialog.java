package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideoContent;

/**
 * Stand-in for the Facebook SDK (com.facebook, not served): hands the video to the Facebook app with a send intent when that app is installed (reported
 * as a success); without it the callback gets an error.
 */
public class ShareDialog {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareVideoContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareVideoContent content) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setPackage(FACEBOOK_PACKAGE)
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, content.getVideo() == null ? null : content.getVideo().getLocalUrl())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) callback.onError(new FacebookException("The Facebook app is not installed"));
            return;
        }
        activity.startActivity(send);
        if (callback != null) callback.onSuccess(new Sharer.Result(null));
    }
}
