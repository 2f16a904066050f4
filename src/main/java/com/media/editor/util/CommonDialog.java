/*
 * Shows a 300 dp wide confirmation dialog with a title, body text, confirm and cancel buttons and
 * an optional checkbox row, inflated from a light or dark layout chosen at construction. The
 * setters return the same instance so calls can be chained before show. Each view operation does
 * nothing when its view was not found in the layout, and the two queries then report false.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;

public class CommonDialog {

    private TextView cancelView;
    private TextView sureView;
    private CheckBox checkBox;
    private LinearLayout checkboxLayout;
    private TextView checkBoxText;
    /**
     * init reads this to pick the layout, so the two-argument constructor sets it before calling
     * init; changing it afterwards does not swap the layout.
     */
    private boolean dark = false;

    public CommonDialog(Activity activity) {
        init(activity);
    }

    public CommonDialog(Activity activity, boolean isdark) {
        dark = isdark;
        init(activity);
    }

    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;

    private void init(Activity activity) {
        dialog = new Dialog(activity);
        View rootView = LayoutInflater.from(activity).inflate(dark ? R.layout.dialog_commen_dark : R.layout.dialog_commen, null);
        titleView = rootView.findViewById(R.id.dialog_title_tv);
        contentView = rootView.findViewById(R.id.dialog_content_tv);
        sureView = rootView.findViewById(R.id.dialog_sure_tv);
        cancelView = rootView.findViewById(R.id.dialog_cancel_tv);
        checkboxLayout = rootView.findViewById(R.id.llCheckbox);
        checkBox = rootView.findViewById(R.id.cb);
        checkBoxText = rootView.findViewById(R.id.tvCbContent);
        dialog.setContentView(rootView);
        // Back presses do not close the dialog, so it stays up until a button listener or other
        // code calls dismiss.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window background, only the inflated layout's own background is
            // drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // This is 300 dp in pixels, e.g. 900 px at density 3.0.
            layoutParams.width = (int) (activity.getResources().getDisplayMetrics().density * 300);
            window.setAttributes(layoutParams);
        }
    }


    public CommonDialog setContent(String content) {
        if (contentView != null) contentView.setText(content);
        return this;
    }

    public CommonDialog setTitle(String title) {
        if (titleView != null) titleView.setText(title);
        return this;
    }

    public CommonDialog centerContent() {
        if (contentView != null) contentView.setGravity(Gravity.CENTER);
        return this;
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }


    /**
     * set sure button
     */
    public CommonDialog setSureButton(String title, final View.OnClickListener onSureClickListener) {
        // The listener replaces any earlier one and runs as given. The dialog is not dismissed for
        // it, so the listener must call dismiss if the dialog should close.
        if (sureView != null) {
            sureView.setText(title);
            sureView.setOnClickListener(onSureClickListener);
        }
        return this;
    }

    /**
     * set cancel button
     */
    public CommonDialog setCancelButton(String title, final View.OnClickListener onCancelClickListener) {
        if (cancelView != null) {
            cancelView.setText(title);
            // Cancel works the same way as the confirm button: nothing closes the dialog unless
            // the supplied listener does.
            cancelView.setOnClickListener(onCancelClickListener);
        }
        return this;
    }

    /**
     * dialog visible
     */
    public boolean isShowing() {
        boolean isShowing = false;
        if (dialog != null) {
            isShowing = dialog.isShowing();
        }
        return isShowing;
    }

    public void setCheckboxVisibility(int visibility) {
        if (checkboxLayout != null) {
            checkboxLayout.setVisibility(visibility);
        }
    }

    public void setCheckboxText(String content) {
        if (checkBoxText != null) {
            checkBoxText.setText(content);
        }
    }

    /**
     * This reports false when the layout has no checkbox, which a caller cannot tell apart from an
     * unticked box.
     */
    public boolean isChecked() {
        boolean checked = false;
        if (checkBox != null) {
            checked = checkBox.isChecked();
        }
        return checked;
    }

    /**
     * set content visibility
     */
    public void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

}
