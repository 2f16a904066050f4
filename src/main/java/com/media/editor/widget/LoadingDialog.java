/*
 * Full-screen progress dialog whose LoadingView animation follows the dialog's visibility: show
 * starts it, and dismiss and hide stop it. The constructor chosen decides layout and cancelling: a
 * positive topMargin pins the loading block that many pixels below the top, otherwise the block is
 * centred. cancelable stays false unless the boolean constructor sets it. Exceptions thrown by
 * show, dismiss or hide are printed, not passed to the caller.
 */
package com.media.editor.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.media.editor.R;
import com.media.editor.view.LoadingView;

public class LoadingDialog extends ProgressDialog {

    private LoadingView loadingView;
    /**
     * Passed unchanged to setMargins as the top margin; 0, the default, centres the loading block
     * instead.
     */
    private int topMargin;
    /**
     * False unless the boolean constructor sets it; onCreate applies it to both back-press and
     * outside-touch cancelling.
     */
    private boolean cancelable;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public LoadingDialog(Context context, int theme, boolean iscancelable) {
        super(context, theme);
        cancelable=iscancelable;
    }
    
    public LoadingDialog(Context context, int theme, int topMarginDp) {
        super(context, theme);
        topMargin = topMarginDp;
    }

    private void showLoading(LoadingView loadingview) {
        if (loadingview != null) {
            loadingview.startLoading();
        }
    }

    private void hideLoading(LoadingView loadingview) {
        if (loadingview != null) {
            loadingview.stopLoading();
        }
    }

    @Override
    public void dismiss() {
        try {
            com.badlogic.utils.Logger2.i("dbg02","QmeDialog-dismiss-01->");
            // The window is dismissed before the animation is stopped, and a failure in either
            // step is only printed.
            super.dismiss();
            hideLoading(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            com.badlogic.utils.Logger2.i("dbg02","QmeDialog-hide-01->");
            super.hide();
            hideLoading(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setContentView(R.layout.qme_loading);
        if (dialogWindow != null) {
            // Stretches the window over the whole screen, so the layout can place the loading
            // block by margin or by centring.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }

        loadingView = (LoadingView) findViewById(R.id.pbLoading);
        RelativeLayout loadingViewLayout = (RelativeLayout) findViewById(R.id.pbLoading_layout);
        RelativeLayout.LayoutParams resourceParams = (RelativeLayout.LayoutParams) loadingViewLayout.getLayoutParams();
        // Example: topMargin 300 puts the block 300 px below the top; 0 or less adds
        // CENTER_IN_PARENT instead.
        if (topMargin > 0) {
            resourceParams.setMargins(0, topMargin, 0, 0);
        } else {
            resourceParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        loadingViewLayout.setLayoutParams(resourceParams);
    }

    @Override
    public void show() {
        try {
            com.badlogic.utils.Logger2.i("dbg02","QmeDialog-show-01->");
            // On first use super.show creates the dialog, which runs onCreate and sets loadingView
            // before showLoading reads it.
            super.show();
            showLoading(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
