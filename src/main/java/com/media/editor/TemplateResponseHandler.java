/*
 * Handles the template preview response: a non-empty body is parsed as a TemplateData list and, if
 * it has entries, TemplateHelper.startViewPager is posted to the activity's UI handler with that
 * list. A failure is only logged. Both callbacks hide the progress dialog before they finish.
 */
package com.media.editor;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateHelper;

import java.util.List;

/**
 * 模板预览接口应答处理。
 */
class TemplateResponseHandler extends HttpCallback {

    final MainActivity activity;

    TemplateResponseHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        Logger2.i("mtest", "template  errMsg: " + error_msg);
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response == null || response.isEmpty()) {
                // Early returns still pass through the finally block, so the dialog is hidden on
                // these paths too.
                return;
            }
            Logger2.i("mtest", "template  response: " + response);
            List<TemplateData> list = (List) JsonUtil.parseList(response, TemplateData.class);
            if (list == null || list.isEmpty()) {
                return;
            }

            // With no UI handler, the parsed list is dropped.
            if (activity.uiHandler != null) {
                activity.uiHandler.post(() -> {
                    TemplateHelper.startViewPager(0, activity, list, null);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }
}
