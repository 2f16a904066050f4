/*
 * Handles the HTTP reply for the light effect list on behalf of LightEffectDownloadHelper. A
 * failure, an empty body or an unparsable body goes to the helper's notifyLocalList with a code
 * and a message. A parsed body is stored in effectList, saved to a list file under the light
 * effect directory, and handed to the UI thread through LightEffectUpdateTask. Once the host
 * activity is gone, both callbacks only log.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;

import com.badlogic.utils.Logger2;

import java.io.File;

class LightEffectResponseCallback extends HttpCallback {
    final LightEffectDownloadHelper owner;
    final PageStateLayout pageLayout;

    LightEffectResponseCallback(LightEffectDownloadHelper lightEffectDownloadHelper, PageStateLayout pageStateLayout) {
        this.owner = lightEffectDownloadHelper;
        this.pageLayout = pageStateLayout;
    }

    @Override // com.media.editor.http.HttpCallback
    public void onFailure(int code, String msg) {
        if (this.owner.getHostActivity() == null) {
            Logger2.w(LightEffectDownloadHelper.class.getName(), " getLightEffect onFailure getActivity() is null");
            return;
        }
        this.owner.notifyLocalList(code, msg);
    }

    @Override // com.media.editor.http.HttpCallback
    public void onResponse(String data) {
        if (this.owner.getHostActivity() == null) {
            Logger2.w(LightEffectDownloadHelper.class.getName(), " getLightEffect onResponse getActivity() is null");
            return;
        }
        // The page state refresh is posted before the body is checked, so it also runs for empty
        // and unparsable replies.
        this.owner.getHostActivity().runOnUiThread(new PageStateRefreshTask(this));
        if (TextUtils.isEmpty(data)) {
            Logger2.i("LightEffectDownloadHelper", "返回数据为空");
            this.owner.notifyLocalList(401, AssetUtils.getString(R.string.request_data_empty));
            return;
        }
        try {
            this.owner.effectList = JSON.parseArray(data, LightEffectBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // When parsing throws, the assignment never happens, so effectList is cleared here to
            // drop any list from an earlier reply.
            this.owner.effectList = null;
            Logger2.i("LightEffectDownloadHelper", "数据返回异常，解析失败");
            this.owner.notifyLocalList(401, AssetUtils.getString(R.string.request_data_empty));
            return;
        }
        String targetDir = MaterialPaths.LIGHT_EFFECT_DIR;
        FileUtil.createDir(targetDir);
        // The raw body is saved before the null check below, so a body that parses to null is
        // still written to the file.
        FileUtil.writeFile(new File(targetDir, "file_light_effect_list.txt"), data);
        this.owner.getHostActivity().runOnUiThread(new LightEffectUpdateTask(this));
        if (this.owner.effectList == null) {
            this.owner.notifyLocalList(401, AssetUtils.getString(R.string.json_parse_error));
        }
    }

}
