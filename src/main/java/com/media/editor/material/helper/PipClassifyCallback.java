/*
 * Handles the HTTP reply for the picture-in-picture category list. A failure, an empty body or
 * unparseable JSON hides the progress bar on the UI thread and hands an error code and message to
 * helper.loadClassifyList with the cache directory. A parsed reply is saved as
 * file_pip_classify_list.txt in that directory, matched against local files by
 * helper.resolveLocalFiles and passed to the helper's material listener. Both callbacks stop early
 * when the helper has no host activity.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.List;

class PipClassifyCallback extends HttpCallback {
    final PipMaterialListHelper helper;
    final ProgressBar progressBar;
    final String cacheDir;

    PipClassifyCallback(PipMaterialListHelper pipMaterialListHelper, ProgressBar progressBar, String cacheDir) {
        helper = pipMaterialListHelper;
        this.progressBar = progressBar;
        this.cacheDir = cacheDir;

    }


    @Override
    public void onFailure(int error, String msg) {
        // With no host activity nothing is posted or loaded; the failure is only logged.
        if (helper.getHostActivity() == null) {
            Logger2.w(PipMaterialListHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideProgressOnFailure(this));
        helper.loadClassifyList(cacheDir, error, msg);
    }


    @Override
    public void onResponse(String data) {
        if (helper.getHostActivity() == null) {
            Logger2.w(PipMaterialListHelper.class.getName(), " obtainAssignedClassifyDatas onResponse getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideProgressOnResponse(this));

        Logger2.i("PIPMaterialListHelper", "onResponse " + data);
        if (TextUtils.isEmpty(data)) {
            Logger2.i("PIPMaterialListHelper", AssetUtils.getString(R.string.request_data_empty));
            helper.loadClassifyList(cacheDir, 401, AssetUtils.getString(R.string.request_data_empty));
            return;
        }

        List<PIPMaterialBean> classifyList;
        try {
            classifyList = JSON.parseArray(data, PIPMaterialBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable JSON falls back to the cached list with the parse error.
            helper.loadClassifyList(cacheDir, 401, AssetUtils.getString(R.string.json_parse_error));
            return;
        }
        // With an empty cache directory the parsed list is dropped: nothing is saved, loaded or
        // passed to the listener.
        if (TextUtils.isEmpty(cacheDir)) return;

        FileUtil.createDir(cacheDir);
        File f = new File(cacheDir, "file_pip_classify_list.txt");
        FileUtil.writeFile(f, data);
        // The raw reply is already on disk when resolveLocalFiles runs; a null result falls back
        // to loadClassifyList with the parse-error text.
        List<PIPMaterialBean> resultList = helper.resolveLocalFiles(cacheDir, classifyList);
        if (resultList != null) {
            if (helper.materialListListener != null) helper.materialListListener.onPipMaterialLoaded(resultList);
            return;
        }
        helper.loadClassifyList(cacheDir, 401, AssetUtils.getString(R.string.json_parse_error));

    }
}
