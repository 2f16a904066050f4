/*
 * Handles the response to a request for one sticker category's material list. A successful body is
 * parsed, written to a text file in the category cache directory, recorded with its MD5 through
 * FileSpInfoUtil, and passed to StickerCacheHelper.downloadMaterials. On failure or unparseable
 * data it falls back to the previously written file. When that gives nothing, it asks
 * StickerCacheHelper.fetchClassifyList to retry with a higher count.
 */
package com.media.editor.stickerstore;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.FileIndex;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.List;

final class ClassifyListCallback extends HttpCallback {
    final String cacheDir;
    final StickerAnimationClassifyBean classifyBean;
    final Context context;
    /**
     * Number of earlier attempts for this category; prefetch starts it at 0.
     */
    final int retryCount;

    ClassifyListCallback(String cacheDir, StickerAnimationClassifyBean classifyBean, Context context, int retryCount) {
        this.cacheDir = cacheDir;
        this.classifyBean = classifyBean;
        this.context = context;
        this.retryCount = retryCount;
    }

    @Override
    public void onFailure(int code, String msg) {
        List<PIPMaterialBean> dataList = null;

        // 网络请求失败，从磁盘中读取
        File origFile = new File(cacheDir, "file_animation_classify_list.txt");
        if (origFile.exists()) {
            String originalData = FileUtil.readFile(origFile);
            if (!TextUtils.isEmpty(originalData)) {
                try {
                    dataList = JSON.parseArray(originalData, PIPMaterialBean.class);
                } catch (Exception ignore) {
                }
            }
        }

        // Retries only while the count is below 2, so counts 0, 1 and 2 allow up to three requests
        // in all. A list read from disk, even an empty one, stops retrying.
        if (dataList == null && retryCount < 2) {
            StickerCacheHelper.fetchClassifyList(context, classifyBean, retryCount + 1);
            return;
        }

        // 下载素材
        if (dataList != null && dataList.size() > 0) {
            StickerCacheHelper.downloadMaterials(context, cacheDir, dataList);
        }
    }

    @Override
    public void onResponse(String responseStr) {
        Logger2.i(StickerCacheHelper.TAG, "onResponse " + responseStr);

        // An empty body ends here, with neither the disk fallback nor a retry.
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }

        List<PIPMaterialBean> dataList;
        try {
            dataList = JSON.parseArray(responseStr, PIPMaterialBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad JSON goes through the same disk fallback and retry path as a network failure.
            onFailure(-1, e.getMessage());
            return;
        }

        FileUtil.createDir(cacheDir);
        File origFile = new File(cacheDir, "file_animation_classify_list.txt");
        FileUtil.writeFile(origFile, responseStr);

        // 将分类列表数据保存起来
        String md5 = Md5Util.getFileMd5(origFile.getPath());
        // The index entry is stored only when the file's MD5 could be computed; the downloads
        // below run either way.
        if (!TextUtils.isEmpty(md5)) {
            try {
                FileIndex gagFile = new FileIndex();
                gagFile.filePath = origFile.getPath();
                gagFile.fileMd5 = md5;

                String gagFileJson = JSON.toJSONString(gagFile);
                FileSpInfoUtil.getInstance().setStickerAnimationClassify(classifyBean.getId(), gagFileJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 下载素材
        StickerCacheHelper.downloadMaterials(context, cacheDir, dataList);
    }
}
