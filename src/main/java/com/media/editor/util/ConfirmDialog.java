/*
 * Builds a bottom-anchored confirmation dialog with a title, optional body text and a
 * confirm/cancel button pair, configured through setters that return this for chaining. initDialog
 * inflates the layout, applies the cancelable flag, stretches the window across the bottom of the
 * screen, and caches the child views along with the Activity. Later calls reuse that Activity in
 * two ways: to size the button text against the screen width, and to keep show from running once
 * the Activity is destroyed.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;

public class ConfirmDialog {
    private Dialog dialog;
    private boolean cancelable = true;
    private LinearLayout rootView;
    private TextView  sureButton, titleView, contentView, cancelButton;
    private View verticalLine;
    private Activity activity;

    public ConfirmDialog (Activity activity) {
        initDialog(activity);
    }

    public ConfirmDialog (Activity activity, boolean cancelable) {
        // The flag must be set before initDialog, because that is where it is handed to the
        // Dialog.
        this.cancelable = cancelable;
        initDialog(activity);
    }


    private void initDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_bottom, null);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        lp.bottomMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
        lp.leftMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
        lp.rightMargin = (int) (10 * activity.getResources().getDisplayMetrics().density);
        lp.weight = activity.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(lp);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
            lp2.gravity = Gravity.BOTTOM;
            lp2.width = activity.getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setAttributes(lp2);
        }

        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        sureButton = (TextView) view.findViewById(R.id.sure_btn);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentView = (TextView) view.findViewById(R.id.dialog_content_tv);
        verticalLine = view.findViewById(R.id.vertical_line);
    }
    public ConfirmDialog setTitle(String title, boolean bold) {
        if (titleView != null && title != null && !title.isEmpty()) {
            titleView.setText(title);
            // Bold is applied only on request, so passing false does not undo bold text set by an
            // earlier call.
            if (bold)
                ScreenMetrics.setTextBold(titleView, bold);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ConfirmDialog setContent(String content) {
        // Content set this way goes into the title view, not contentView, so it replaces any
        // title; use setContentText for the separate body line.
        return setTitle(content, false);
    }

    public ConfirmDialog setContentText(String content) {
        if (contentView != null && content != null && !content.isEmpty()) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {

        }
        return this;
    }

    public ConfirmDialog setSureButton(View.OnClickListener listener, String text, String color)  {
        if (sureButton != null) {
            // Unlike in BottomButtonsDialog, a null listener is still installed here, which
            // replaces any earlier handler, and the button's visibility is left unchanged.
            sureButton.setOnClickListener(listener);
            if (color != null && !color.isEmpty())
                sureButton.setTextColor(Color.parseColor(color));
            sureButton.setText(text);
            // The text is shrunk to fit within half the screen width minus 40dp. On a 1080px-wide
            // screen at density 3.0, that is 540 - 120 = 420px.
            TextFitUtil.shrinkTextToFit(sureButton, text, ScreenUtils.getScreenWidth(activity)/2 - ScreenUtils.dp2pxApp(40));
        }
        return this;
    }

    public ConfirmDialog setCancelButton(View.OnClickListener listener, String text, String color) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
            if (color != null && !color.isEmpty())
                cancelButton.setTextColor(Color.parseColor(color));
            cancelButton.setText(text);
            TextFitUtil.shrinkTextToFit(cancelButton, text, ScreenUtils.getScreenWidth(activity)/2 - ScreenUtils.dp2pxApp(40));
        }
        return this;
    }

    // 顶部留白固定为 20dp，参数未使用
    public ConfirmDialog setTopPadding(int padding) {
        if (rootView != null) {
            // The padding is measured with the application context's density, so 20dp is 60px at
            // density 3.0. The left, right and bottom padding are reset to 0.
            int insAnim = (int) (20 * MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
            rootView.setPadding(0, insAnim, 0, 0);
        }
        return this;
    }

    public ConfirmDialog hideButtons(){
        // Hides the confirm button and its divider but keeps the cancel button, which leaves a
        // single-button dialog.
        if(null != verticalLine)
            verticalLine.setVisibility(View.GONE);
        if(null != sureButton)
            sureButton.setVisibility(View.GONE);
        return this;
    }


    public void show() {
        if (dialog != null && activity != null) {
            // Showing a dialog over a destroyed Activity fails with a bad window token. In that
            // case the call returns silently and nothing is shown.
            if (activity.isDestroyed())
                return;
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
