/*
 * Loads and downloads picture-in-picture materials for a host fragment. requestMaterialList
 * fetches the category's list over the network. When offline it falls back to loadClassifyList,
 * which reads a cached JSON list from disk. resolveLocalFiles then maps each bean to its expected
 * local file and marks the ones present as LOADED, and results or errors go to the registered
 * OnPipMaterialListListener. startDownload puts a row into its downloading state and passes the
 * file to the inherited downloadFile with a PipDownloadCallback. buildClassifyPath derives a
 * per-category directory under baseDir from pinyin names.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.adapter.PipOfficialAdapter;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.SmallPNGBean;
import com.media.editor.material.listener.OnPipMaterialListListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 画中画素材列表Helper类
 */
public class PipMaterialListHelper extends MaterialBaseHelper {

    private final String tag = "PIPMaterialListHelper";
    private String baseDir = MaterialPaths.PIP_MATERIAL_DIR;
    /**
     * Every callback is guarded by a null check, so results and errors are dropped silently until
     * setListener is called.
     */
    OnPipMaterialListListener materialListListener;    //画中画素材相关的回调

    public void setListener(OnPipMaterialListListener listener) {
        this.materialListListener = listener;
    }

    public PipMaterialListHelper(Fragment hostF) {
        super(hostF);
    }

    /**
     * 加载文件列表
     */
    final void loadClassifyList(String baseFile, int code, String desc) {
        // The cached list lives under a fixed file name inside baseFile. A missing file, an empty
        // read or a failed parse each end in onError with the caller's code and desc.
        File classifiesFile = new File(baseFile, "file_pip_classify_list.txt");
        if (classifiesFile.exists()) {
            String field = FileUtil.readFile(classifiesFile);
            if (TextUtils.isEmpty(field)) {
                if (materialListListener != null) {
                    materialListListener.onError(code, desc);
                }
                return;
            }

            List<PIPMaterialBean> listN = null;
            try {
                // A parse failure is only printed. listN stays null, and resolveLocalFiles then
                // returns null, which leads to onError below.
                listN = JSON.parseArray(field, PIPMaterialBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            listN = resolveLocalFiles(baseFile, listN);
            if (listN != null) {
                if (materialListListener != null) {
                    materialListListener.onPipMaterialLoaded(listN);
                }
            } else {
                if (materialListListener != null) {
                    materialListListener.onError(code, desc);
                }
            }
        } else {
            if (materialListListener != null) {
                materialListListener.onError(code, desc);
            }
        }
    }

    public void requestMaterialList(String typeId, DecorateClassifyBean classifyBean, String imagePath, ProgressBar progressBar) {
        // Offline, no request is made. imagePath is read as the cache directory, and code -1 with
        // its message reaches onError only if that cache cannot be used.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            loadClassifyList(imagePath, -1, "network not connected");
            return;
        } else {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }
        // classifyBean must be non-null here because its id is read directly. The progress bar and
        // imagePath are passed on to PipClassifyCallback.
        ApiRequest.getMaterialsByCategoryType(typeId, classifyBean.getId(), new PipClassifyCallback(this, progressBar, imagePath));
    }

    private void startDownload(final Context context, final PIPMaterialBean material, final View tag, final PipOfficialAdapter adapter) {
        // The clicked view's tag must hold a PipOfficialHolder, or this cast throws.
        final PipOfficialAdapter.PipOfficialHolder holder = (PipOfficialAdapter.PipOfficialHolder) tag.getTag();

        // Status and row views switch to downloading before the request starts, so the spinner
        // shows at once. PipDownloadCallback later sets LOADED and hides it.
        material.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.progress.spin();
        String url = material.getDownurl();
        // The download is written into baseDir under the file name taken from the URL.
        String outputPath = baseDir;
        String filename = FileUtil.getFileName(url);
        downloadFile(url, outputPath, filename, new PipDownloadCallback(this, material, context, holder, adapter));
    }

    /**
     * Changes the given list in place and returns it. Each bean gets its expected local path, and
     * is set to LOADED when that file exists. Beans whose file is absent keep their current
     * status. A null list or an empty baseFile returns null.
     */
    final List<PIPMaterialBean> resolveLocalFiles(String baseFile, List<PIPMaterialBean> decorates) {
        if (decorates == null || TextUtils.isEmpty(baseFile)) return null;

        for (PIPMaterialBean materialBean : decorates) {
            // The expected name is the bean's id followed by the extension taken from its download
            // URL.
            String fileName = materialBean.getId() + FileUtil.getExtension(materialBean.getDownurl());
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            File file = new File(baseFile, fileName);
            materialBean.setFilePath(file.getPath());
            if (file.exists()) {
                materialBean.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
        return decorates;
    }

    /**
     * Writes show_index.json into the first PNG's directory. It lists each file's name, full path
     * and sort id in input order, replacing any existing index. Returns the index file, or null
     * for a null or empty list.
     */
    private File writeShowIndex(ArrayList<String> pngFiles) {
        if (pngFiles == null || pngFiles.size() <= 0) return null;

        String path = pngFiles.get(0);
        File fileN = new File(path);
        // The first path must include a parent directory, since getParentFile returns null for a
        // bare name.
        String parentDirN = fileN.getParentFile().getAbsolutePath();
        File psFile = new File(parentDirN, "show_index.json");
        List<SmallPNGBean> smallPNGBeans = new ArrayList<>();
        for (int i = 0; i < pngFiles.size(); i++) {
            SmallPNGBean smallPNGBean = new SmallPNGBean();
            String filePath = pngFiles.get(i);
            int slash = filePath.lastIndexOf(File.separator);
            // The name is the part after the last separator, e.g. /a/b/3.png gives 3.png. A path
            // without a separator, or one ending in it, leaves the name unset while the path is
            // still recorded.
            if (slash != -1 && filePath.length() > slash + 1) {
                String name = filePath.substring(slash + 1);
                smallPNGBean.setName(name);
            }

            smallPNGBean.setPath(filePath);
            smallPNGBean.setSortid(i);
            smallPNGBeans.add(smallPNGBean);
        }

        String infos = JsonUtil.toJson(smallPNGBeans);

        // Any old index is deleted before the write, so the file reflects only this list.
        if (psFile.exists()) {
            psFile.delete();
        }

        FileUtil.writeFile(psFile, infos);

        return psFile;
    }

    /**
     * Returns baseDir, then the parent's and the child's pinyin names, each followed by a
     * separator, e.g. parent animals and child cats give baseDir + animals/cats/. Stored pinyin
     * names win, and titles are converted only when those are empty. The result is an empty string
     * if either bean is null or either name is still empty.
     */
    public String buildClassifyPath(DecorateClassifyBean parent, DecorateClassifyBean classifyBean) {
        if (parent == null || classifyBean == null) {
            return "";
        }
        String parentPyName = parent.getPinyinName();
        if (TextUtils.isEmpty(parentPyName)) {
            parentPyName = PinyinUtil.toPinyin(parent.getTitle());
        }
        String childPyName = classifyBean.getPinyinName();
        if (TextUtils.isEmpty(childPyName)) {
            childPyName = PinyinUtil.toPinyin(classifyBean.getTitle());
        }

        if (TextUtils.isEmpty(parentPyName) || TextUtils.isEmpty(childPyName)) {
            return "";
        }

        String classifyPath = baseDir + parentPyName + File.separator + childPyName + File.separator;
        return classifyPath;
    }
}
