/*
 * First step of the template fetch: parses the category reply and, if any category exists,
 * requests the templates of the first one, with TemplateDataCallback handling the result.
 */
package com.media.editor.vip;

import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtil;

import java.util.List;

class TemplateInfoCallback extends HttpCallback {
    final VipFragment owner;

    TemplateInfoCallback(VipFragment vf) {
        this.owner = vf;
    }

    public void onResponse(String result) {
        List<TemplateResInfo> dataList = JsonUtil.parseList(result, TemplateResInfo.class);
        if (dataList != null && dataList.size() > 0) {
            // Asks for page 1 with 4 templates; an empty or unparsable reply ends the chain here.
            ApiRequest.getTemplateList(dataList.get(0).id, 1, 4, new TemplateDataCallback(this));
        }
    }

    public void onFailure(int statusCode, String reason) {
    }
}
