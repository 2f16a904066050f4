/*
 * Builds a bottom sheet dialog: the constructors record the two cancel flags, then inflate a
 * layout holding a title, a vertical RecyclerView list and a close button, and pin the window to
 * the bottom edge at full screen width. Callers chain setTitle, setAdapter and applyMargins, each
 * returning the same instance, before calling show. The close button calls dismiss through a
 * DismissListener.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

public class ActionSheetDialog {

    private Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private RecyclerView itemList;
    /**
     * Both flags must be assigned before initDialog runs, because it copies them into the Dialog
     * only once; changing these fields later has no effect.
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private LinearLayout rootLayout;
    private ImageView closeButton;

    public ActionSheetDialog(Activity activity) {
        // default setting
        this.activity = activity;
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        initDialog(activity);
    }

    public ActionSheetDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        // custom setting
        this.activity = activity;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        initDialog(activity);
    }

    // Initialize the dialog and set layout params
    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The title feature is removed before setContentView, because requestWindowFeature has to
        // precede adding content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_quality, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_view);
        dialog.setContentView(rootView);

        dialog.setCancelable(this.cancelable);
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // The width is the raw screen width in pixels, e.g. 1080 on a 1080-wide display, so
            // the sheet spans edge to edge, and BOTTOM gravity anchors it at the foot of the
            // screen.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
        }

        titleView = rootView.findViewById(R.id.dialog_title);
        itemList = rootView.findViewById(R.id.item_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        itemList.setLayoutManager(layoutManager);
        closeButton = rootView.findViewById(R.id.close_btn);
        LinearLayout.LayoutParams closeBtnParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        // This converts 10 dp to pixels by hand: at density 3.0 it gives a 30 px right margin, and
        // the cast drops any fraction.
        closeBtnParams.rightMargin = (int) (context.getResources().getDisplayMetrics().density * 10);
        closeBtnParams.weight = context.getResources().getDisplayMetrics().widthPixels;
        closeButton.setLayoutParams(closeBtnParams);
        closeButton.setOnClickListener(new DismissListener(this));
    }

    public ActionSheetDialog applyMargins() {
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // The same 10 dp conversion is applied to the bottom, left and right of the root layout.
        // Its parent must supply LinearLayout params, or the cast throws.
        rootLayoutParams.bottomMargin = (int) (activity.getResources().getDisplayMetrics().density * 10);
        rootLayoutParams.leftMargin = (int) (activity.getResources().getDisplayMetrics().density * 10);
        rootLayoutParams.rightMargin = (int) (activity.getResources().getDisplayMetrics().density * 10);
        rootLayoutParams.weight = activity.getResources().getDisplayMetrics().widthPixels;
        rootLayout.setLayoutParams(rootLayoutParams);
        return this;
    }

    public ActionSheetDialog setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored rather than clearing the list, so any earlier adapter stays in
        // place.
        if (itemList != null && adapter != null) {
            itemList.setAdapter(adapter);
        }
        return this;
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public ActionSheetDialog setTitle(String title, String titleColor, int titleSize) {
        if (titleView != null) {
            titleView.setText(title);
            // The color goes through Color.parseColor, so it needs a form such as #FF0000, and an
            // unparsable string throws. A null or empty color keeps the layout's color. A size of
            // 0 keeps the layout's size; any other size is applied in dp.
            if (titleColor != null && !titleColor.isEmpty())
                titleView.setTextColor(Color.parseColor(titleColor));
            if (titleSize != 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        return this;
    }

}
