/*
 * Builds a full-width dialog pinned to the screen bottom from the make-template layout, with a
 * cancel button and a check box row for not showing the tip again. However the dialog is
 * dismissed, a checked box stores true under the dismiss_make_template preference. cancleTips
 * swaps in the 30-second duration title and hides that row. With a null activity nothing is built,
 * and showDialog and dismissDialog do nothing.
 */
package com.media.editor.video.template.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.PrefHelper;

public class TemplateDraftTipsDialog implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private LinearLayout root_view;
    private TextView dialogTitle;

    //不再提示
    private LinearLayout no_notify_layout;
    private CheckBox no_notify_check_box;

    public TemplateDraftTipsDialog(Activity context) {
        initView(context);
    }

    private void initView(Activity context) {
        if (context == null)
            return;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无系统标题
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_make_template, null);
        root_view = (LinearLayout) view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root_view.getLayoutParams();
        // Margins are 10 dp turned into pixels by screen density; at density 3.0 each is 30 px,
        // truncated by the int cast.
        params.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.weight = context.getResources().getDisplayMetrics().widthPixels;
        root_view.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity plus the full screen width in pixels places the dialog across the width
        // at the foot of the screen.
        lp.gravity = Gravity.BOTTOM;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The dismiss listener runs for the cancel button and for any other dismissal, so the
        // preference check lives in onDismiss rather than on a button.
        dialog.setOnDismissListener(this);

        //不再提示
        dialogTitle = view.findViewById(R.id.dialog_title);
        no_notify_layout = view.findViewById(R.id.no_notify_layout);
        no_notify_check_box = view.findViewById(R.id.no_notify_check_box);
        TextView no_notify_tv = view.findViewById(R.id.no_notify_tv);
        // The whole row is tappable: a tap flips the box, which fires the change listener below.
        if (no_notify_layout != null)
            no_notify_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateNoNotify(no_notify_check_box);
                }
            });
        if (no_notify_check_box != null)
            no_notify_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows the filled radio drawable and a fully opaque label; unchecked
                    // shows the empty one at half opacity.
                    if (isChecked) {
                        no_notify_check_box.setBackgroundResource(R.drawable.home_common_radioed);
                        no_notify_tv.setAlpha(1f);
                    } else {
                        no_notify_check_box.setBackgroundResource(R.drawable.home_common_radio);
                        no_notify_tv.setAlpha(0.5f);
                    }
                }
            });
    }

    /**
     * A toggle always changes the state, so setChecked always notifies the change listener here.
     */
    private void updateNoNotify(CheckBox no_notify_check_box) {
        no_notify_check_box.setChecked(!no_notify_check_box.isChecked());
    }

    /**
     * Relies on the title and row found in initView, so the dialog must have been built from a
     * non-null activity.
     */
    public void cancleTips() {
        //设置标题内容，隐藏底部的不再提示
        dialogTitle.setText(R.string.video_duration_30);
        no_notify_layout.setVisibility(View.GONE);
    }

    public void dismissDialog() {
        if (dialog != null) {
            // Exceptions, such as when the host window is already gone, are swallowed.
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing is written when unchecked, so once stored the true value is never reset here.
        if (no_notify_check_box != null && no_notify_check_box.isChecked()) {
            PrefHelper.putValue(MediaApplication.getAppContext(), "dismiss_make_template", true);
        }
    }

    public void showDialog() {
        if (dialog != null) {
            // As in dismissDialog, a failing show is swallowed and the dialog simply stays hidden.
            try {
                dialog.show();
            } catch (Exception ex) {
            }
        }
    }
}
