/*
 * Handles the answer to one category's material-list request. Parsed entries get the category's
 * directory and are added to a results list shared by every request in the batch; then a count
 * task and a download attempt are posted to MaterialFetcher.mainHandler. On success the raw JSON
 * is also written to a list file in the category directory, and that file's path and MD5 are saved
 * under the category id. On failure the same file, if present, is read back instead. Each path
 * through both methods posts exactly one count task, so pendingCount reaches the number of
 * categories once every answer is in.
 */
package com.media.editor.material.download;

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

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ClassifyListCallback extends HttpCallback {
    final Context context;
    /**
     * A CopyOnWriteArrayList, so the addAll calls from several callbacks need no extra lock.
     */
    final CopyOnWriteArrayList results;
    /**
     * Only its size is used: the number of category requests in the batch, which
     * downloadPipMaterials compares with pendingCount.
     */
    final List classifyList;
    final StickerAnimationClassifyBean classifyBean;

    ClassifyListCallback(Context context, CopyOnWriteArrayList results, List classifyList, StickerAnimationClassifyBean classifyBean) {
        this.context = context;
        this.results = results;
        this.classifyList = classifyList;
        this.classifyBean = classifyBean;
    }

    @Override
    public void onFailure(int errCode, String msg) {
        // Uses the same file name that onResponse writes, so an earlier successful answer serves
        // as the fallback.
        File localFile = new File(classifyBean.dir, "file_animation_classify_list.txt");
        if (localFile.exists()) {
            // 请求失败时读取本地缓存文件
            String jsonData = FileUtil.readFile(localFile);
            // An empty or unreadable cache adds nothing, and a parse error is swallowed; the count
            // is still posted below.
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    List<PIPMaterialBean> fromNet = JSON.parseArray(jsonData, PIPMaterialBean.class);
                    for (PIPMaterialBean bean:fromNet) {
                        // Each entry gets its category's directory, which downloadPipMaterials
                        // uses as the prefix of the file path.
                        bean.dir = classifyBean.dir;
                    }
                    results.addAll(fromNet);
                }catch (Exception e){

                }
            }
        }
        // The count is posted after the entries are added, so once pendingCount reaches the total
        // every answer's entries are in results. mainHandler runs posts in order.
        MaterialFetcher.mainHandler.post(new FailureCountTask(this));
        // Posted after the count task, so this check sees the updated count; only the call that
        // finds pendingCount equal to the total starts the downloads.
        MaterialFetcher.mainHandler.post(() -> MaterialFetcher.downloadPipMaterials(context, results, classifyList.size()));
    }

    @Override
    public void onResponse(String data) {
        // An empty body still counts as an answer; without this post, pendingCount would never
        // reach the total and no download would start.
        if (TextUtils.isEmpty(data)) {
            MaterialFetcher.mainHandler.post(new SuccessCountTask(this));
            MaterialFetcher.mainHandler.post(() -> MaterialFetcher.downloadPipMaterials(context, results, classifyList.size()));
            return;
        }
        List<PIPMaterialBean> fromNet;
        try {
            fromNet = JSON.parseArray(data, PIPMaterialBean.class);
            for (PIPMaterialBean bean:fromNet) {
                bean.dir = classifyBean.dir;
            }
        } catch (Exception ex) {
            // Malformed JSON adds nothing and skips caching, but it is still counted.
            MaterialFetcher.mainHandler.post(new SuccessCountTask(this));
            MaterialFetcher.mainHandler.post(() -> MaterialFetcher.downloadPipMaterials(context, results, classifyList.size()));
            return;
        }

        FileUtil.createDir(classifyBean.dir);
        // 保存分类到本地
        File localFile = new File(classifyBean.dir, "file_animation_classify_list.txt");
        FileUtil.writeFile(localFile, data);
        // If the MD5 comes back empty, no index entry is stored, though the entries are still
        // added below.
        String currMd5 = Md5Util.getFileMd5(localFile.getPath());
        if (!TextUtils.isEmpty(currMd5)) {
            String jsonData = "";
            try {
                FileIndex fileIndex = new FileIndex();
                fileIndex.filePath = localFile.getPath();
                fileIndex.fileMd5 = currMd5;;
                jsonData = JSON.toJSONString(fileIndex);
                FileSpInfoUtil.getInstance().setStickerAnimationClassify(classifyBean.getId(),
                        jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Entries are added after the cache write and before the count is posted, so they are in
        // results when the count completes.
        results.addAll(fromNet);
        MaterialFetcher.mainHandler.post(new SuccessCountTask(this));
        MaterialFetcher.mainHandler.post(() -> MaterialFetcher.downloadPipMaterials(context, results, classifyList.size()));
    }
}
