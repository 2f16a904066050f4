/*
 * Builds a bottom-anchored action-sheet dialog from a fixed layout with an optional title, two
 * action buttons and a cancel button, configured through setters that return this for chaining.
 * The constructors store the cancel flags, then initDialog inflates the layout, applies those
 * flags, stretches the window across the bottom of the screen and caches the child views. The
 * setters write only into those cached views, so they can run in any order before show, and
 * dismiss closes the same Dialog instance.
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

import com.media.editor.R;

public class BottomButtonsDialog {
    private Dialog dialog;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private LinearLayout rootView;
    private LinearLayout titleLayout;
    private LinearLayout buttonLayout;
    private TextView secondButton, titleView, cancelButton, firstButton;

    public BottomButtonsDialog(Activity activity) {
        initDialog(activity);
    }

    public BottomButtonsDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        // Both flags have to be assigned before initDialog, because that is where they are passed
        // to the Dialog; assigning them afterwards would leave the Dialog with the defaults of
        // true.
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_bottom2, null);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The cast requires root_view's parent in the layout to be a LinearLayout. Each 10dp
        // margin is truncated to whole pixels: at density 2.625 it is 26.25, so 26px.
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
        // If an id is missing from the layout, the field stays null and the matching setter does
        // nothing.
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        buttonLayout = (LinearLayout) view.findViewById(R.id.layout_btn_1);
        firstButton = (TextView) view.findViewById(R.id.dialog_btn_1);
        secondButton = (TextView) view.findViewById(R.id.dialog_btn_2);

    }

    /**
     * A null listener skips everything, including making the button visible. color must be a
     * string Color.parseColor accepts, such as #FF5722 or #80FF5722, or it throws
     * IllegalArgumentException; a null or empty color keeps the layout's text color.
     */
    public BottomButtonsDialog setSecondButton(View.OnClickListener listener, String text, String color) {
        if (secondButton != null && listener != null) {
            secondButton.setOnClickListener(listener);
            if (color != null && !color.isEmpty())
                secondButton.setTextColor(Color.parseColor(color));
            secondButton.setText(text);
            secondButton.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public BottomButtonsDialog setFirstButton(View.OnClickListener listener, String text, String color) {
        if (firstButton != null && listener != null) {
            firstButton.setOnClickListener(listener);
            if (color != null && !color.isEmpty())
                firstButton.setTextColor(Color.parseColor(color));
            firstButton.setText(text);
        }
        // Unlike the other setters, this one reveals the button row even when listener is null,
        // and it never changes the visibility of firstButton itself.
        if (buttonLayout != null)
            buttonLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public BottomButtonsDialog setTitle(String title) {
        // A null or empty title leaves the title row as the layout defines it.
        if (titleView != null && title != null && !title.isEmpty()) {
            titleView.setText(title);
            if (titleLayout != null)
                titleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public BottomButtonsDialog setCancelButton(View.OnClickListener listener, String text, String color) {
        // Follows the same rules as setSecondButton for the listener, color and visibility.
        if (cancelButton != null && listener != null) {
            cancelButton.setOnClickListener(listener);
            if (color != null && !color.isEmpty())
                cancelButton.setTextColor(Color.parseColor(color));
            cancelButton.setText(text);
            cancelButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
