package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.SubtitlePropertyBean;
import com.media.editor.material.listener.MaterialUnzipListener;
import com.media.editor.material.listener.SubtitleClassifyListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ZipUtil;
import com.media.editor.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the subtitle template categories (request, list cache, download and unzip of a category),
 * maps a category's unzipped files onto its subtitle beans, and keeps the placements users gave
 * the templates of the draft being edited.
 * <p>
 * A category zip unzips into baseDir + its zip name + separator; each template there is
 * {@code <json>} (text layout), the same name with ".png" (background) and {@code <smallName>}
 * (thumbnail).
 */
public class DraftCleaner extends MaterialBaseHelper {
    private static final String TAG = "DraftCleaner";
    static final String SHOW_INDEX_FILE = "show_index.json";
    private static final String PROPERTY_FILE = MaterialPaths.draftCacheDir + "subtitle_property.json";
    private static final String ASSET_DIR = MaterialPaths.getDirPath("asset");

    protected String baseDir;
    String materialDir;
    protected String sourceId = "";
    SubtitleClassifyListener classifyListener;
    View currentView;

    public DraftCleaner(Fragment fragment) {
        super(fragment);
        baseDir = MaterialPaths.getDirPath("subtitle");
    }

    public void setClassifyListener(SubtitleClassifyListener listener) {
        this.classifyListener = listener;
    }

    /**
     * Requests the categories, or offers the cached list when offline.
     */
    public void loadClassify(PageStateLayout layout) {
        obtainSubtitles(layout);
    }

    public void obtainSubtitles(PageStateLayout layout) {
        if (layout != null) {
            layout.showLoading();
        }
        if (NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ApiRequest.getCategoriesByType("20", new SubtitleRequestCallback(this, layout));
        } else {
            if (layout != null) {
                layout.hideLoading();
            }
            deliverResult(-1, "network not connected");
        }
    }

    /**
     * Caches the list, marks the categories already unzipped as LOADED and hands them on.
     */
    void handleResponse(PageStateLayout layout, String response, String type) {
        Logger2.d(TAG, "handleResponse " + type);
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new HidePageStateTask(this, layout));
        }
        List<SubtitleClassifyBean> list = parseClassifyList(response);
        if (list == null || list.isEmpty()) {
            deliverResult(-2, "empty subtitle list");
            return;
        }
        FileUtil.writeFile(new File(baseDir, getCacheFileName()), response);
        notifySuccess(list);
    }

    void handleFailure(PageStateLayout layout, int code, String message) {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new HidePageStateRunnable(this, layout));
        }
        deliverResult(code, message);
    }

    /**
     * Offers the cached list; the code and message go to the listener when there is none.
     */
    protected void deliverResult(int code, String message) {
        File cache = new File(baseDir, getCacheFileName());
        List<SubtitleClassifyBean> list = cache.exists() ? parseClassifyList(FileUtil.readFile(cache)) : null;
        if (list == null || list.isEmpty()) {
            if (classifyListener != null) {
                classifyListener.onSubClassifyFailure(code, message);
            }
            return;
        }
        notifySuccess(list);
    }

    private String getCacheFileName() {
        return "file_subtitle_list.txt";
    }

    private List<SubtitleClassifyBean> parseClassifyList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, SubtitleClassifyBean.class);
        } catch (Exception e) {
            Logger2.e(TAG, "parseClassifyList", e);
            return null;
        }
    }

    private void notifySuccess(List<SubtitleClassifyBean> list) {
        for (SubtitleClassifyBean bean : list) {
            String dir = getDownloadUrl(bean);
            if (!TextUtils.isEmpty(dir) && FileUtil.listFiles(dir).size() > 0) {
                bean.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
        if (classifyListener != null) {
            classifyListener.onSubClassifySuccess(list);
        }
    }

    /**
     * The folder a category unzips into, or "" when it has no file to download.
     */
    public String getDownloadUrl(SubtitleClassifyBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getFile())) {
            return "";
        }
        return baseDir + FileUtil.getFileNameNoExtension(bean.getFile()) + File.separator;
    }

    /**
     * Points the beans at their files under dir and returns those whose files all exist, in
     * show-index order; null when the folder is missing.
     */
    public List<SubtitleBean> getLocalSubtitles(String dir, List<SubtitleBean> subtitles) {
        if (TextUtils.isEmpty(dir) || subtitles == null || !new File(dir).isDirectory()) {
            return null;
        }
        JSONObject showIndex = null;
        File indexFile = new File(dir, SHOW_INDEX_FILE);
        if (indexFile.exists()) {
            try {
                showIndex = JSON.parseObject(FileUtil.readFile(indexFile));
            } catch (Exception e) {
                Logger2.e(TAG, "show index", e);
            }
        }
        List<SubtitleBean> result = new ArrayList<>();
        for (SubtitleBean bean : subtitles) {
            if (bean == null || TextUtils.isEmpty(bean.getJson())) {
                continue;
            }
            File json = new File(dir, bean.getJson());
            File bg = new File(dir, FileUtil.getFileNameNoExtension(bean.getJson()) + ".png");
            File small = new File(dir, TextUtils.isEmpty(bean.getSmallName()) ? bg.getName() : bean.getSmallName());
            if (!json.exists() || !bg.exists() || !small.exists()) {
                continue;
            }
            bean.setJsonFilePath(json.getAbsolutePath());
            bean.setBgFilePath(bg.getAbsolutePath());
            bean.setSmallPath(small.getAbsolutePath());
            if (showIndex != null && showIndex.containsKey(bean.getJson())) {
                bean.setShowindex(showIndex.getString(bean.getJson()));
            }
            result.add(bean);
        }
        Collections.sort(result, new SubtitleIndexComparator(this));
        return result;
    }

    /**
     * Downloads the category zip into its folder and unzips it there; the listener is told the
     * folder once done.
     */
    public void downloadSubtitles(SubtitleClassifyBean bean, ProgressWheel progressWheel, TextView statusView, PageStateLayout pageState, MaterialUnzipListener listener) {
        materialDir = getDownloadUrl(bean);
        if (TextUtils.isEmpty(materialDir)) {
            return;
        }
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        downloadFile(bean.getFile(), materialDir, FileUtil.getFileName(bean.getFile()),
                new DownloadProgressCallback(this, progressWheel, pageState, bean, statusView, listener));
    }

    void unzipMaterial(String zipPath, String targetDir, TextView statusView, MaterialUnzipListener listener) {
        if (statusView != null && getHostActivity() != null) {
            getHostActivity().runOnUiThread(new ShowStatusViewTask(this, statusView));
        }
        ZipUtil.unzip(zipPath, targetDir, new SubtitleUnzipCallback(this, statusView, listener, targetDir));
        FileUtil.deleteFile(zipPath);
    }

    /**
     * Writes show_index.json beside the unzipped files: each file name with its place in name
     * order.
     */
    public static void generateShowIndex(ArrayList<String> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String path : files) {
            names.add(new File(path).getName());
        }
        Collections.sort(names);
        JSONObject index = new JSONObject(true);
        for (int i = 0; i < names.size(); i++) {
            index.put(names.get(i), String.valueOf(i));
        }
        File dir = new File(files.get(0)).getParentFile();
        FileUtil.writeFile(new File(dir, SHOW_INDEX_FILE), index.toJSONString());
    }

    /**
     * The key the placement of one template is kept under; "" without id or name.
     */
    public String getPropertyKey(String categoryId, String json) {
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(json)) {
            return "";
        }
        return categoryId + "_" + json;
    }

    /**
     * Gives every template of the categories a placement record (new ones at their list place)
     * and saves the records for the draft.
     */
    public void updatePropertyCache(HashMap<String, SubtitlePropertyBean> cache, List<SubtitleClassifyBean> classifies) {
        if (cache == null || classifies == null) {
            return;
        }
        for (SubtitleClassifyBean classify : classifies) {
            List<SubtitleBean> list = classify.getList();
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.size(); i++) {
                SubtitleBean bean = list.get(i);
                String key = getPropertyKey(bean.getCategoryid(), bean.getJson());
                if (!TextUtils.isEmpty(key) && !cache.containsKey(key)) {
                    SubtitlePropertyBean property = new SubtitlePropertyBean();
                    property.setScale(1f);
                    property.setIndex(i);
                    cache.put(key, property);
                }
            }
        }
        FileUtil.writeFile(PROPERTY_FILE, JSON.toJSONString(cache));
    }

    /**
     * The placements saved for the draft, or null when none are saved.
     */
    public static HashMap<String, SubtitlePropertyBean> getPropertyMap() {
        File file = new File(PROPERTY_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            return JSON.parseObject(FileUtil.readFile(file), new SubtitlePropertyTypeToken());
        } catch (Exception e) {
            Logger2.e(TAG, "getPropertyMap", e);
            return null;
        }
    }

    /**
     * Drops the saved placements when the editor closes.
     */
    public static void cleanUp() {
        FileUtil.deleteFile(PROPERTY_FILE);
    }

    /**
     * Drops the saved placements along with a deleted draft.
     */
    public static void clean(String projectPath) {
        cleanUp();
    }

    /**
     * The local path of a bundled asset (copied out of the APK on first use, or again when
     * overwrite is set); "" when it cannot be copied.
     */
    public static String resolvePath(String assetName, boolean overwrite) {
        File file = new File(ASSET_DIR, assetName);
        if (overwrite || !file.exists()) {
            if (!FileUtil.copyAsset(MediaApplication.getAppContext(), assetName, file.getAbsolutePath())) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
