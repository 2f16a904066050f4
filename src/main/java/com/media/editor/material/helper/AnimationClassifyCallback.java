/*
 * Handles the reply to the animation classify request. On failure or an unusable body, it hands an
 * error code and message to the helper's cache loader. On a good JSON array, it saves the raw body
 * under cacheDir, records the file's path and MD5 under indexKey, and passes the path-filled list
 * to the helper's listener. Every branch first checks the host activity, then posts a
 * progress-hiding runnable to the UI thread before doing any other work.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.FileIndex;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.List;

/**
 * Callback for animation classify request.
 */
class AnimationClassifyCallback extends HttpCallback {

    final StickerHelper helper;
    final ProgressBar progressBar;
    final String cacheDir;
    final String indexKey;

    AnimationClassifyCallback(StickerHelper helper, ProgressBar progressBar, String cacheDir, String indexKey) {
        this.helper = helper;
        this.progressBar = progressBar;
        this.cacheDir = cacheDir;
        this.indexKey = indexKey;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Without a host activity nothing is posted and the cache is not consulted, so this
        // request ends with no result at all.
        if (helper.getHostActivity() == null) {
            Logger2.e(PipMaterialListHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideClassifyProgressRunnable(this));
        helper.loadAnimationsFromCache(cacheDir, code, msg);
    }

    @Override
    public void onResponse(String info) {
        if (helper.getHostActivity() == null) {
            Logger2.e("StickerHelper", " obtainAssignedAnimationClassifyDatas onResponse getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideProgressRunnable(this));
        Logger2.i("StickerHelper", "onResponse " + info);
        if (TextUtils.isEmpty(info)) {
            Logger2.i("StickerHelper", "返回数据为空");
            helper.loadAnimationsFromCache(cacheDir, 401, AssetUtils.getString(R.string.request_data_empty));
            return;
        }
        List<PIPMaterialBean> beanList = null;
        // A body that is not a JSON array falls back to the cache as a parse error, before anything is cached.
        try {
            beanList = JSON.parseArray(info, PIPMaterialBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            helper.loadAnimationsFromCache(cacheDir, 401, AssetUtils.getString(R.string.json_parse_error));
            return;
        }
        // With no cache directory the method stops here after parsing, so neither the listener nor
        // the cache fallback is called.
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        FileUtil.createDir(cacheDir);

        File file = new File(cacheDir, "file_animation_classify_list.txt");
        FileUtil.writeFile(file, info);
        // The index is saved only when an MD5 could be computed; a failure while building or
        // storing it is printed and ignored, and the list is still delivered.
        String md5 = Md5Util.getFileMd5(file.getPath());
        if (!TextUtils.isEmpty(md5)) {
            try {
                FileIndex index = new FileIndex();
                index.filePath = file.getPath();
                index.fileMd5 = md5;
                String indexJson = JSON.toJSONString(index);
                FileSpInfoUtil.getInstance().setStickerAnimationClassify(indexKey, indexJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null result from fillPipPaths is treated like a parse error and falls back to the
        // cache with code 401. The listener is called directly on the thread running onResponse,
        // not posted to the UI thread.
        List<PIPMaterialBean> dataList = StickerHelper.fillPipPaths(cacheDir, beanList);
        if (dataList != null) {
            if (helper.pipListener != null) {
                helper.pipListener.onLoadSuccess(dataList);
            }
        } else {
            helper.loadAnimationsFromCache(cacheDir, 401, AssetUtils.getString(R.string.json_parse_error));
        }
    }
}
