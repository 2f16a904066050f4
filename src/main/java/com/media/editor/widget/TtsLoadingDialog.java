/*
 * Non-cancelable full-screen dialog that shows a text-to-speech loading state and then a success
 * or failure result. show displays the spinner, loading text and close icon. showSuccess and
 * showFailure replace them with a result image and text, then post a dismiss one second later on
 * the main-looper handler. The close icon calls callback.close() and then dismisses; only the
 * success path calls callback.onDismiss(). Only the three-argument constructor sets the callback
 * and a top margin.
 */
package com.media.editor.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;

/**
 * tts loading ui<br/>
 */
public class TtsLoadingDialog extends ProgressDialog {
    //标题
    private TextView tv_text;
    /**
     * Package-private so CloseClickListener and DismissCallbackRunnable can read it; it is null
     * unless the three-argument constructor set it, and both readers check for null.
     */
    DialogCallback callback;
    //关闭图标
    private ImageView iv_close;
    /**
     * Result image, found under the pbLoading id: hidden while loading, then shown with the
     * success or failure drawable.
     */
    private ImageView matchLoadingBackground;
    private LoadingView loadingView;
    //顶部边距
    private int topMargin;
    //自定义handler
    private Handler handler = new DialogHandler(this, Looper.getMainLooper());

    public TtsLoadingDialog(Context context) {
        super(context);
    }

    public TtsLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public TtsLoadingDialog(Context context, int theme, DialogCallback callback) {
        super(context, theme);
        // Converts 250 with dp2pxApp and stores it as the top margin that onCreate passes to
        // setMargins.
        topMargin = ScreenUtils.dp2pxApp(250.0F);
        this.callback = callback;
    }


    private void showLoading(LoadingView loadingview) {
        if (loadingview != null) {
            // Unlike LoadingDialog, this dialog also toggles the spinner's visibility, because the
            // result states hide it.
            loadingview.setVisibility(View.VISIBLE);
            loadingview.startLoading();
        }
    }

    private void hideLoading(LoadingView loadingview) {
        if (loadingview != null) {
            // GONE takes the spinner out of the layout while a result is shown.
            loadingview.setVisibility(View.GONE);
            loadingview.stopLoading();
        }
    }


    @Override
    public void dismiss() {
        try {
            com.badlogic.utils.Logger2.i("dbg02","QmeDialog-dismiss-01->");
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

        // Never cancelable: the dialog closes only through the close icon, a delayed result
        // dismiss or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.tts_loading);
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
        // The pbLoading id holds the result image in this layout; the spinner is loadingView.
        matchLoadingBackground = (ImageView) findViewById(R.id.pbLoading);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.pbLoading_layout);
        RelativeLayout.LayoutParams backgroundLayoutParams = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
        // Example: the three-argument constructor gives a positive margin and places the block
        // below the top; the other constructors leave 0 and the block is centred.
        if (topMargin > 0) {
            backgroundLayoutParams.setMargins(0, topMargin, 0, 0);
        } else {
            backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        tv_text = (TextView) findViewById(R.id.tv_text);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        // Tapping the close icon calls callback.close() and then dismisses.
        iv_close.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void show() {
        try {
            com.badlogic.utils.Logger2.i("dbg02","QmeDialog-show-01->");
            super.show();
            // Resets the loading state on every show, because an earlier showSuccess or
            // showFailure may have changed the text, hidden the close icon and shown the result
            // image.
            showLoading(loadingView);
            if (tv_text != null) {
                tv_text.setText(AssetUtils.getString(R.string.tts_dialog_loading));
            }
            if (iv_close != null) {
                iv_close.setVisibility(View.VISIBLE);
            }
            if (matchLoadingBackground != null) {
                matchLoadingBackground.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 任务完成，成功
     */
    public void showSuccess() {
        // Stops the spinner and hides the close icon, so the result cannot be closed by hand
        // during its one second.
        hideLoading(loadingView);
        if (tv_text != null) {
            tv_text.setText(AssetUtils.getString(R.string.success));
        }
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
        if (matchLoadingBackground != null) {
            matchLoadingBackground.setVisibility(View.VISIBLE);
            matchLoadingBackground.setImageResource(R.drawable.tts_success);
        }
        // The posted runnable dismisses first and then calls onDismiss; until it runs, the success
        // image stays visible.
        handler.postDelayed(new DismissCallbackRunnable(this), 1000L);
    }

    /**
     * 任务失败
     */
    public void showFailure() {
        hideLoading(loadingView);
        if (tv_text != null) {
            tv_text.setText(AssetUtils.getString(R.string.fail));
        }
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
        if (matchLoadingBackground != null) {
            matchLoadingBackground.setVisibility(View.VISIBLE);
            matchLoadingBackground.setImageResource(R.drawable.tts_fail);
        }
        try {
            // Event logging sits in its own try, so a logging failure still lets the dismiss below
            // be posted.
            EventLogger.logEvent(getContext(), "ve_video_textRead_fail");//埋点
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike success, this dismiss calls no callback method, so a callback receives neither
        // close nor onDismiss after a failure.
        handler.postDelayed(new DelayedDismissRunnable(this), 1000L);
    }

    /**
     * 弹框状态回调
     */
    public interface DialogCallback {

        /**
         * 弹框主动关闭
         */
        public void close();

        /**
         * 弹框被动关闭
         */
        public void onDismiss();

    }

}
