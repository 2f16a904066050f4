/*
 * Handles the VIP info request. Either outcome dismisses the shared progress dialog and clears the
 * fragment's responseHandler. On success, a non-empty body is parsed as a VipInfoBean, and a
 * parsing exception is only printed.
 */
package com.media.editor.template;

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
    public void onFailure(int errorCode, String errMsg) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null token removes every pending callback and message on responseHandler, not just
        // those of this request.
        fragment.responseHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResponse(String response) {

        if (response != null && !response.isEmpty()) {
            try {
                VipInfoBean vipInfoBean = JSON.parseObject(response, VipInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ProgressDialogHelper.getInstance().dismissDialog();
        fragment.responseHandler.removeCallbacksAndMessages(null);
    }
}
