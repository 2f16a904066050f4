/*
 * Second step of the template fetch: parses the template list reply and hands it to the
 * VipFragment that started TemplateInfoCallback.
 */
package com.media.editor.vip;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.template.TemplateData;

import java.util.List;

class TemplateDataCallback extends HttpCallback {
    final TemplateInfoCallback parent;

    TemplateDataCallback(TemplateInfoCallback templateInfoCallback) {
        this.parent = templateInfoCallback;
    }

    public void onResponse(String result) {
        List<TemplateData> dataList = JsonUtil.parseList(result, TemplateData.class);
        if (dataList != null) {
            this.parent.owner.addTemplates(dataList);
        }
    }

    /**
     * Failures are ignored, so the fragment simply receives no templates.
     */
    public void onFailure(int statusCode, String reason) {
    }
}
