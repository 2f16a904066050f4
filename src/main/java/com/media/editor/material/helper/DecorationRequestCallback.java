/*
 * Handles the result of the decoration-list HTTP request for a DecorationHelper. When the helper
 * has no host activity, a result is only logged and dropped. Otherwise page-state tasks are posted
 * to the UI thread and the helper is told the outcome. A failure posts PageShowTask and passes the
 * server code and message to deliverResult. A response posts PageHideTask, parses the body into
 * the helper's shared decorations list, caches the raw text in the decoration directory and then
 * posts StickerRetryTask.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;

import java.io.File;

import com.badlogic.utils.Logger2;

class DecorationRequestCallback extends HttpCallback {
    final DecorationHelper owner;
    final PageStateLayout layout;

    DecorationRequestCallback(DecorationHelper helper, PageStateLayout layout) {
        this.owner = helper;
        this.layout = layout;
    }

    @Override
    public void onFailure(int code, String message) {
        if (owner.getHostActivity() == null) {
            Logger2.e(DecorationHelper.class.getName(), " getDacoration onFailure getActivity() is null");
            return;
        }
        // The page task is only queued, so deliverResult runs at once on the callback's thread
        // without waiting for it.
        owner.getHostActivity().runOnUiThread(new PageShowTask(this));
        owner.deliverResult(code, message);
    }

    @Override
    public void onResponse(String string) {
        if (owner.getHostActivity() == null) {
            Logger2.e(LightEffectDownloadHelper.class.getName(), " getDacoration onResponse getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new PageHideTask(this));
        if (TextUtils.isEmpty(string)) {
            Logger2.i("DecorationHelper", "返回数据为空");
            // An empty or null body is reported with code 401, and the decorations field is left
            // as it was.
            owner.deliverResult(401, AssetUtils.getString(R.string.request_data_empty));
            return;
        } else {
            try {
                owner.decorations = JSON.parseArray(string, DecorationBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                owner.decorations = null;
                owner.getHostActivity().runOnUiThread(new ParseFailTask(this));
                return;
            }
            // The cache file is written only after the body has parsed without an exception.
            final String targetFile = MaterialPaths.DECORATION_DIR;
            FileUtil.createDir(targetFile);
            File file = new File(targetFile, "file_decoration_list.txt");
            FileUtil.writeFile(file, string);
        }
        owner.getHostActivity().runOnUiThread(new StickerRetryTask(this));
        // Reached only when parsing did not throw. If the parser returned null rather than a list,
        // the caller still gets code 401 as a parse error.
        if (owner.decorations == null) {
            owner.deliverResult(401, AssetUtils.getString(R.string.json_parse_error));
        }
    }
}
