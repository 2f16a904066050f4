/*
 * HTTP callback for the tutorial list request. A non-empty JSON response is parsed into
 * TutorialItem objects, and a non-empty list is posted to MainActivity's uiHandler wrapped in
 * FirstTutorialRunnable. Failure, an empty body, an empty list and a parse error all end without a
 * tutorial. The progress dialog is hidden on every path.
 */
package com.media.editor;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.tutorial.TutorialItem;
import com.media.editor.util.JsonUtil;

import java.util.List;

class TemplateLoadCallback extends HttpCallback {
    final MainActivity activity;

    TemplateLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onFailure(int code, String message) {
        Logger2.i("mtest", "template  errMsg: " + message);
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    @Override
    public void onResponse(String result) {
        List list;
        try {
            // Every return in this try still passes through the finally block, so the dialog is
            // hidden even for a null or empty body.
            if (result == null || result.isEmpty())
                return;
            Logger2.i("mtest", "template  response: " + result);
            list = JsonUtil.parseList(result, TutorialItem.class);
            if (list == null || list.size() <= 0)
                return;
            this.activity.uiHandler.post(new FirstTutorialRunnable(this, list));
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }
}
