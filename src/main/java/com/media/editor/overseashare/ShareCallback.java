/*
 * Handles the Facebook share dialog's result. Each of the three outcomes shows a message and
 * finishes the owning activity, so the share screen closes once a result arrives. Success and
 * error use a toast bound to the activity; cancel uses a tip.
 */
package com.media.editor.overseashare;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.media.supplement.R;

import app.settings.PurchaseRouter;

/**
 * Facebook分享回调
 */
class ShareCallback implements FacebookCallback<Sharer.Result> {
    final FaceBookShareActivity activity;

    ShareCallback(FaceBookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        PurchaseRouter.showToast(activity, activity.getResources().getString(R.string.share_success));
        activity.finish();
    }

    @Override
    public void onCancel() {
        PurchaseRouter.showTip(activity.getResources().getString(R.string.cancel));
        activity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        PurchaseRouter.showToast(activity, activity.getResources().getString(R.string.share_fail));
        activity.finish();
    }
}
