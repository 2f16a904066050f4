/*
 * Dialog that shows a "current / total" count and a circular bar for a batch of stock downloads.
 * start takes the total from the pending map and sets the counter to 1. increaseProgress advances
 * the counter, capped at the total, and resets the bar for the next file, while setProgressValue
 * moves the bar. dismissDialog hides the dialog and runs onFinish, whereas the close button only
 * hides it.
 */
package com.media.editor.selectResoure.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.CircleProgressBar;

import java.util.HashMap;

public class StockProgressDialog {

    private Dialog dialog;
    private TextView titleView;
    private CircleProgressBar progressBar;

    private ImageView closeButton;

    private Runnable onFinish;

    /**
     * 1-based number of the file in progress; it never exceeds totalCount.
     */
    private int currentIndex;

    private int totalCount;

    public StockProgressDialog(Activity activity) {
        initView(activity);
    }

    private void initView(Activity activity) {
        dialog = new Dialog(activity);
        // The layout must contain the title, progress bar and close button ids that are looked up
        // below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_stock_progress, null);

        titleView = contentView.findViewById(R.id.dialog_title_tv);
        progressBar = contentView.findViewById(R.id.progress_bar);
        closeButton = contentView.findViewById(R.id.close_btn);

        // Dismisses the dialog directly, so onFinish does not run.
        closeButton.setOnClickListener(v -> {

            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            // 透明背景
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // 设置宽度为屏幕宽度减去80dp
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, on a 1080 px wide screen where 80 dp converts to 240 px, the dialog is
            // 840 px wide.
            params.width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2pxApp(80f);
            window.setAttributes(params);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }else{
            return false;
        }

    }

    public void increaseProgress() {
        // For example, with a total of 3 and the counter at 3, incrementing gives 4, which is
        // capped back to 3.
        currentIndex++;
        if(currentIndex > totalCount){
            currentIndex = totalCount;
        }
        setTitle(currentIndex+" / "+totalCount);
        if(progressBar != null){
            // The bar restarts at 0 for the next file.
            progressBar.setProgress(0);
        }
    }

    public void showDialog(){
        if(dialog != null){
            dialog.show();
        }
    }

    @SuppressLint("SetTextI18n")
    public void start(final HashMap<Integer, MediaBean> pendingMap, Runnable onFinish){
        // A null map leaves the counters, title and onFinish unchanged.
        if(pendingMap == null){
            return;
        }
        this.onFinish = onFinish;

        // An empty map gives a total of 0, so the counter is clamped to 0 and the title reads "0 /
        // 0".
        currentIndex = 1;
        totalCount = pendingMap.size();
        if(currentIndex > totalCount){
            currentIndex = totalCount;
        }
        setTitle(currentIndex+" / "+totalCount);
    }

    public StockProgressDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public StockProgressDialog setProgressValue(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        return this;
    }

    /**
     * onFinish runs on every call, even when the dialog was not showing.
     */
    public void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
        if(onFinish != null){
            onFinish.run();
        }
    }
}
