/*
 * Builds a bottom-anchored input dialog with a title, content text, an edit field, an optional
 * length counter and cancel and confirm buttons. The constructor inflates the layout and makes the
 * object its own dismiss, text-change and click listener. The chainable setters then fill in texts
 * and limits, and show() displays it. Confirm passes the current text to the ConfirmListener
 * without closing the dialog, while cancel dismisses it. Every dismissal hides the keyboard and
 * clears the field, so the next show starts empty.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Tools;
import com.media.editor.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class EditDialog implements DialogInterface.OnDismissListener, TextWatcher, View.OnClickListener {
    EditText editText;
    private TextView sureButton;
    private Dialog dialog;
    ConfirmListener listener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private TextView titleView;
    private TextView contentView;
    private TextView limitView;
    /**
     * Denominator of the counter text; stays 0 until setMaxLength is called with a nonzero length.
     */
    private int maxLength;

    public EditDialog(Activity activity) {
        initDialog(activity);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public EditDialog setTitle(String title) {
        if (titleView != null && title != null && !title.isEmpty())
            titleView.setText(title);
        return this;
    }

    public EditDialog centerTitle() {
        if (titleView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
        }
        return this;
    }

    public EditDialog setHint(String text) {
        if (editText != null && text != null && !text.isEmpty())
            editText.setHint(text);
        return this;
    }

    /**
     * The input type changes only together with a non-empty hint; a null or empty hint leaves both
     * untouched.
     */
    public EditDialog setHintAndInputType(String text, int inputType) {
        if (editText != null && text != null && !text.isEmpty()) {
            editText.setHint(text);
            editText.setInputType(inputType);
        }
        return this;
    }

    public EditDialog setContent(String text) {
        if (contentView != null && text != null && !text.isEmpty())
            contentView.setText(text);
        return this;
    }

    /**
     * The text is always replaced, but textColor must be a string Color.parseColor accepts, such
     * as "#FF0000", or it throws IllegalArgumentException; null or empty keeps the layout's color.
     */
    public EditDialog setSureButton(String text, String textColor) {
        if (sureButton != null) {
            sureButton.setText(text);

            if (textColor != null && !textColor.isEmpty()) {
                sureButton.setTextColor(Color.parseColor(textColor));
            }
        }
        return this;
    }

    /**
     * The flags are stored before initDialog because initDialog reads them when configuring the
     * Dialog; the other constructor keeps both at true.
     */
    public EditDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        initDialog(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Length is counted as GB2312 bytes halved and rounded half up, so a Chinese character
            // counts as one and an ASCII letter as half: "ab中" is 4 bytes, giving 2, and "abc" is
            // 3 bytes, 1.5, rounded to 2.
            byte[] bytes = s.toString().getBytes("gb2312");
            // The counter updates only after setMaxLength has made it visible.
            if (limitView != null && limitView.getVisibility() == View.VISIBLE) {
                float count2 = bytes.length / 2f;
                BigDecimal b = new BigDecimal(count2);
                float f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                limitView.setText((int) f1 + "/" + maxLength);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_edit, null);
        LinearLayout mLlRoot = view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // 设置指定的宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlRoot.getLayoutParams();
        // Margins of 10 dp, truncated to whole pixels: at density 2.75 each is 27 px.
        params.bottomMargin = (int) (10f * activity.getResources().getDisplayMetrics().density);
        params.leftMargin = (int) (10f * activity.getResources().getDisplayMetrics().density);
        params.rightMargin = (int) (10f * activity.getResources().getDisplayMetrics().density);
        params.weight = activity.getResources().getDisplayMetrics().widthPixels;
        mLlRoot.setLayoutParams(params);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window spans the full screen width and is anchored to the bottom edge.
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentView = (TextView) view.findViewById(R.id.dialog_content_tv);
        limitView = (TextView) view.findViewById(R.id.text_limit);
        editText = (EditText) view.findViewById(R.id.edit_text);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        sureButton = (TextView) view.findViewById(R.id.sure_btn);
        // The same object handles dismissal, text changes and both buttons; onClick tells the
        // buttons apart by view id.
        dialog.setOnDismissListener(this);
        editText.addTextChangedListener(this);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public EditDialog setMaxLength(int length) {
        if (limitView != null) {
            // The counter is shown and reset even for length 0, but maxLength and the filter are
            // set only for a nonzero length.
            limitView.setText("0/" + length);
            limitView.setVisibility(View.VISIBLE);
        }
        if (length != 0) {
            maxLength = length;
            // Replaces any existing input filters with a single ByteLengthFilter built from this
            // dialog and the length.
            editText.setFilters(new InputFilter[]{new ByteLengthFilter(this, length)});
        }
        return this;
    }

    public void show() {
        if (dialog != null)
            dialog.show();
        // KeyboardRunnable is posted on the main looper 200 ms after show is called, even when
        // dialog is null.
        new Handler(Looper.getMainLooper()).postDelayed(new KeyboardRunnable(this), 200);
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                // Confirm does not dismiss; the listener has to call dismiss() itself if the
                // dialog should close.
                if (listener != null && editText != null)
                    listener.onConfirm(editText.getText().toString());
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    public EditDialog setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (editText != null) {
            Tools.hideKeyboard(editText);
            // Clearing the text also runs onTextChanged, which resets a visible counter to
            // 0/maxLength.
            editText.setText("");
        }
    }

    public interface ConfirmListener {
        void onConfirm(String text);
    }
}
