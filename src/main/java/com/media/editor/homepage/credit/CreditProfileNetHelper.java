package com.media.editor.homepage.credit;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.http.HttpUtils;
import com.media.editor.http.ServerUrls;
import com.media.editor.material.listener.CreditListener;
import com.media.editor.material.listener.NetClient;
import com.media.editor.material.listener.RequestListener;
import com.media.editor.material.listener.ResponseListener;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;

import common.TaskPoster;
import common.logger.Logger2;

public class CreditProfileNetHelper {
    private String tag = "CreditProfileNetHelper";
    private Context context;
    ResponseListener responseListener;
    private RequestListener requestListener;
    private NetClient netClient;
    CreditListener creditListener;

    public void setCreditListener(CreditListener creditListener) {
        this.creditListener = creditListener;
    }

    /**
     * Stores activity as the context that showResult requires. With no network it shows a toast
     * and reports position -1 through showResult. Otherwise it shows the progress bar and asks the
     * backend for the day's remaining transfer time, first counting savedAt seconds as used (0
     * only asks); the answer (position 0 with its data, or the error) also goes through showResult.
     */
    public void requestCredit(Context activity, final ProgressBar progressBar, long savedAt) {


        if (activity == null) {
            return;
        }
        // Must be set before the offline branch below, because showResult drops results while
        // context is null.
        this.context = activity;
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastUtils.showToast(AssetUtils.getString(R.string.check_net));
            // No progress bar has been shown yet, so null is passed; -1 marks the offline result.
            showResult(null, -1, "network not connected");
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String apiParam = HttpUtils.appendSignature("usetime=" + savedAt + ApiRequest.buildSignParams(), ApiRequest.getSignKey());
        HttpUtils.enqueueGet(ServerUrls.getVoiceUrl + apiParam, new HttpCallback() {
            @Override
            public void onResponse(String data) {
                showResult(progressBar, 0, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                showResult(progressBar, code, msg);
            }
        });

    }

    /**
     * Until requestCredit has stored a context, results are only logged and dropped. Hiding the
     * bar and the callback go through TaskPoster.post instead of running inline.
     */
    public void showResult(ProgressBar progressBar, int position, String text) {
        if (context == null) {
            Logger2.error(DraftCleaner.class.getName(), "获取转写剩余时间 onResponse getActivity() is null");
            return;
        } else {
            TaskPoster.post(new ProgressHideTask(this, progressBar, position, text));
        }

    }


    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
