package com.media.editor.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

/**
 * One progress dialog at a time: showProgressDialog shows the given layout, with the message as
 * its title when there is one, and dismissDialog takes it away.
 */
public class DialogHelper {
    private static DialogHelper instance;
    private Dialog dialog;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showProgressDialog(Activity activity, String message, boolean cancelable, int layoutId) {
        dismissDialog();
        dialog = new Dialog(activity);
        if (!TextUtils.isEmpty(message)) {
            dialog.setTitle(message);
        }
        dialog.setContentView(layoutId);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
