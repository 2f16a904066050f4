/*
 * Wraps an Android Dialog that shows a donut progress view, a message and an optional cancel
 * button. Everything is built once in the constructor, and show, setMessage, setProgress and
 * dismiss then act on the views found there. The dialog is not cancellable, so only dismiss or the
 * caller's cancel action closes it.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.view.DonutProgressView;

public class LoadingDialog {
    private DonutProgressView progressView;
    private TextView messageView;
    private TextView cancelView;
    private Dialog dialog;
    private View dividerView;

    public LoadingDialog(Activity activity) {
        buildDialog(activity, null);
    }

    public LoadingDialog(Activity activity, Runnable onCancel) {
        buildDialog(activity, onCancel);
    }

    /**
     * Views are looked up by id in the inflated layout. The divider, message and progress views
     * are null-checked, but cancelView is used without a check, so the layout must contain
     * loading_cancel.
     */
    private void buildDialog(Activity activity, Runnable onCancel) {
        dialog = new Dialog(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_loading_progress, null);
        dividerView = inflate.findViewById(R.id.loading_divider);
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
        cancelView = inflate.findViewById(R.id.loading_cancel);

        // With no cancel action the button is hidden. Otherwise a click on it runs onCancel
        // through RunnableClickListener.
        if (onCancel == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new RunnableClickListener(this, onCancel));
        }

        messageView = inflate.findViewById(R.id.loading_textView);
        if (messageView != null) {
            // The message starts as the extracting string until setMessage replaces it.
            messageView.setText(AssetUtils.getString(R.string.extracting));
        }
        progressView = inflate.findViewById(R.id.loading_progress);
        dialog.setContentView(inflate);
        // Back presses and touches outside the window do not close the dialog.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            // Removing the default window background leaves only the inflated layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is 300 dp converted to pixels, so at density 2.0 it is 600 px.
            layoutParams.width = (int) (300 * activity.getResources().getDisplayMetrics().density);
            window.setAttributes(layoutParams);
        }
    }

    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    public void show() {
        // Any exception from Dialog.show is printed and swallowed rather than passed to the
        // caller.
        try {
            if (dialog != null)
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void setProgress(int progress) {
        if (progressView != null) {
            // The value goes straight to DonutProgressView; its range is not checked here.
            progressView.setProgress(progress);
        }
    }

    public void dismiss() {
        // As with show, a failure to dismiss is printed and never thrown.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
