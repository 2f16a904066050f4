/*
 * Handles a membership-info request: on success or failure it hides the progress dialog and clears
 * all pending callbacks and messages on the fragment's callbackHandler.
 */
package com.media.editor.template2;

import com.alibaba.fastjson.JSON;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.bean.VipInfoBean;
import com.media.editor.http.HttpCallback;

class VipInfoCallback extends HttpCallback {
    final TemplateFragment fragment;

    VipInfoCallback(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String errMsg) {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        fragment.callbackHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResponse(String json) {
        // Only non-empty JSON is parsed into VipInfoBean; a parse error is printed, and the dialog
        // still closes below.
        if (json != null && !json.isEmpty()) {
            try {
                VipInfoBean vipInfo = JSON.parseObject(json, VipInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        fragment.callbackHandler.removeCallbacksAndMessages(null);
    }
}
