/*
 * Shows and hides app-wide loading dialogs for an activity in three ways. The first is a dialog
 * driven by messages to a handler on a dedicated looper thread (0 shows, 1 hides). The second is a
 * reused picture-in-picture dialog. The third is a reused cancelable dialog whose dismissal is
 * moved to the main thread. The handler and the looper-thread dialog are fields that DialogHandler
 * and DialogThreadStarter write from their thread. All three dialogs come from createDialog, which
 * returns null unless given an Activity, and shows the dialog as it builds it.
 */
package com.media.editor.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;
import com.media.editor.widget.LoadingDialog;

public class ProgressDialogHelper {
    private final static String TAG = "ProgressDialogHelper";
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private volatile static ProgressDialogHelper instance;
    /**
     * Set on the looper thread by DialogLooperRunnable or DialogThreadStarter. It stays null until
     * that thread has run.
     */
    Handler handler;

    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            synchronized (ProgressDialogHelper.class) {
                if (instance == null)
                    instance = new ProgressDialogHelper();
            }
        }
        return instance;
    }

    /**
     * Dialog owned by the looper thread; handler messages show, create or dismiss it.
     */
    ProgressDialog dialog;

    public void hideDialogInChildThread() {
        Logger2.i("trace02", "ProgressDialogHelper--hideDialogInChildThread--mHandler->" + handler);
        // With no handler yet, the hide request is dropped.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Nullable
    public static ProgressDialog createCenteredDialog(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return null;
        }
        // Half the screen width minus 84. For example, a width of 1080 gives 540 - 84 = 456.
        int width = ScreenUtils.getScreenWidth(context) / 2 - 54 - 30;
        LoadingDialog commonDialog = new LoadingDialog(context, R.style.CustomDialog, width);
        commonDialog.show();
        return commonDialog;
    }

    private Activity activity;

    //在线程内使用loop的方式显示dialog
    public void initHandler(Activity activity) {
        this.activity = activity;
        Logger2.i("trace02", "ProgressDialogHelper--init--mHandler->" + handler + "-activity->" + activity);
        // A thread is started only while no handler exists; once the thread stores its handler,
        // later calls start nothing.
        if (handler == null) {
            new Thread(new DialogThreadStarter(this, activity)).start();
        }
    }

    private ProgressDialog pipDialog;

    //专用于画中画
    public void showPipDialog(Activity activity) {
        Logger2.i("trace02", "ProgressDialogHelper-showDialogFor_PIP_dig-01->");
        // Created once per activity and reused; createDialog already shows it, so the isShowing
        // check avoids a second show.
        if (pipDialog != null && pipDialog.getOwnerActivity() != activity) {
            // Dropped, not dismissed, when the caller's activity differs from the one that owns
            // the dialog.
            pipDialog = null;
        }
        if (pipDialog == null) {
            pipDialog = createDialog(activity);
        }
        if (pipDialog != null && !pipDialog.isShowing()) {
            pipDialog.show();
        }
    }

    //在线程内使用loop的方式显示dialog
    public void showDialogInChildThread(Activity activity) {
        Logger2.i("trace02", "ProgressDialogHelper--showDialogInChildThread--mHandler->" + handler + "-activity->" + activity);
        if (activity == null)
            return;
        // The first call only starts the looper thread and sends no message. Later calls post
        // message 0, which shows the existing dialog or creates one.
        if (handler == null) {
            new Thread(new DialogLooperRunnable(this, activity)).start();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Nullable
    public static ProgressDialog createDialog(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return null;
        }
        LoadingDialog commonDialog = new LoadingDialog(context, R.style.CustomDialog);
        // Records the activity, so a dialog kept for reuse can be checked against the caller's.
        commonDialog.setOwnerActivity((Activity) context);
        // Shown here, so every caller receives a dialog that is already visible.
        commonDialog.show();
        return commonDialog;
    }

    public void dismissPipDialog() {
        Logger2.i("trace02", "ProgressDialogHelper-dismissDialogFor_PIP_dig-01->");
        if (pipDialog != null && pipDialog.isShowing()) {
            pipDialog.dismiss();
        }
    }

    /**
     * volatile, and read and written inside the synchronized show and dismiss methods.
     */
    private volatile ProgressDialog cancelDialog;

    /**
     * Dismisses only the cancelable dialog; the looper-thread and picture-in-picture dialogs are
     * left as they are.
     */
    public void dismissDialog() {
        dismissCancelableDialog("");
    }

    public void showCancelableDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        showCancelableDialogWithMessage(activity, onCancelListener, "");
    }

    public synchronized void showCancelableDialogWithMessage(Activity activity, DialogInterface.OnCancelListener onCancelListener, String mar_str) {
        Logger2.i("trace02", "191127d-ProgressDialogHelper-showDialogFor_cannel-mar_str->" + mar_str);
        try {
            // Built once per activity and reused on later calls from the same activity.
            if (cancelDialog != null && cancelDialog.getOwnerActivity() != activity) {
                cancelDialog = null;
            }
            if (cancelDialog == null) {
                cancelDialog = createDialog(activity);
                // The dialog can be cancelled only when a listener is given to receive the cancel.
                cancelDialog.setCancelable(onCancelListener != null);
                if (onCancelListener != null)
                    cancelDialog.setOnCancelListener(onCancelListener);
            }
            // The cancelable flag and listener are reapplied on every show, so a reused dialog
            // follows the latest caller's listener.
            if (cancelDialog != null && !cancelDialog.isShowing()) {
                cancelDialog.setCancelable(onCancelListener != null);
                if (onCancelListener != null)
                    cancelDialog.setOnCancelListener(onCancelListener);
                cancelDialog.show();
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    public synchronized void dismissCancelableDialog(final String mar_str) {
        Logger2.i("trace02", "191127d-ProgressDialogHelper-dismissDialogFor_cannel-mar_str->" + mar_str);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Billing answers arrive on their own thread; the dialog and its loading animation live on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters on the main thread, so the looper check passes and the dismiss
                    // runs there.
                    dismissCancelableDialog(mar_str);
                }
            });
            return;
        }
        try {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
    }
}
