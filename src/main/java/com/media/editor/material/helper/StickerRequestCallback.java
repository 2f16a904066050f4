/*
 * Handles the reply to a sticker classification request. Either outcome first hides the progress
 * bar through the host activity's runOnUiThread, and errors fall back to
 * StickerHelper.loadClassifyFromCache. A usable new response is saved as file_sticker.txt under
 * the helper's rootPath, read back through loadClassify and handed to classifyListener. The
 * callback reads and writes StickerHelper's rootPath and classifyList fields directly.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;

import com.badlogic.utils.Logger2;

class StickerRequestCallback extends HttpCallback {

    final StickerHelper fragment;
    final ProgressBar progressBar;

    StickerRequestCallback(StickerHelper fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(int status, String msg) {
        // Without a host activity nothing else runs: the progress bar stays shown and no fallback
        // is called.
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " obtainStickers onFailure " + "getActivity() is null");
            return;
        }
        fragment.getHostActivity().runOnUiThread(new HideProgressBarRunnable(this));
        fragment.loadClassifyFromCache(status, msg);
    }

    @Override
    public void onResponse(final String response) {
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " obtainStickers onResponse " + "getActivity() is null");
            return;
        }
        fragment.getHostActivity().runOnUiThread(new HideProgressBarRunnable(this));
        Logger2.i("StickerHelper", "onResponse " + response);
        if (TextUtils.isEmpty(response)) {
            Logger2.i("StickerHelper", "贴图返回数据为空");
            fragment.loadClassifyFromCache(401, AssetUtils.getString(R.string.sticker_request_data_empty));
            return;
        }
        // rootPath is resolved once and stored on the helper. If getDirPath also gives an empty
        // path, a toast asks about write permission and the request falls back.
        if (TextUtils.isEmpty(fragment.rootPath)) {
            fragment.rootPath = MaterialPaths.getDirPath("sticker");
        }
        if (TextUtils.isEmpty(fragment.rootPath)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.create_file_error_check_permission_write));
            fragment.loadClassifyFromCache(401, AssetUtils.getString(R.string.subtitle_request_empty));
            return;
        }
        File f = new File(fragment.rootPath, "file_sticker.txt");
        // When isCacheValid accepts the saved file for this response, nothing is written or parsed
        // and loadClassifyFromCache takes over.
        if (f.exists() && fragment.isCacheValid(response, f)) {
            fragment.loadClassifyFromCache(401, AssetUtils.getString(R.string.sticker_request_data_empty));
            return;
        }
        FileUtil.createDir(fragment.rootPath);
        FileUtil.writeFile(f, response);
        fragment.classifyList = fragment.parseClassifyList(response);
        // classifyList ends up as loadClassify's result for the saved file. A null result falls
        // back with the JSON error message. A non-null result reaches classifyListener only if one
        // is set.
        fragment.classifyList = fragment.loadClassify(f, response, false);
        if (fragment.classifyList != null) {
            if (fragment.classifyListener != null) {
                fragment.classifyListener.onLoadSuccess(fragment.classifyList);
            }
        } else {
            fragment.loadClassifyFromCache(401, AssetUtils.getString(R.string.json_parse_error));
        }
    }

}
