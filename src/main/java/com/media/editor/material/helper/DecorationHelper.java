/*
 * Loads the decoration list and resolves local paths for decoration files. loadDecorations shows
 * the page state, and when offline it goes straight to deliverResult, which falls back to the list
 * cached on disk. Otherwise a network request is handed to DecorationRequestCallback. Results and
 * failures reach the shared loadCallback, mostly through runnables posted to the host activity's
 * UI thread. resolveDownloadState and buildDecorationPath map a bean to its expected file or
 * folder under the decoration directory.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.listener.DecorationLoadCallback;
import co.talmevel.lib.ad.util.AdLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import java.io.File;
import java.util.List;

public class DecorationHelper extends MaterialBaseHelper {
    private final String tag = "DecorationHelper";
    /**
     * Shared with DecorationFailureNotifier and NotifyResultRunnable, which read it when they run;
     * null means results are dropped.
     */
    DecorationLoadCallback loadCallback;
    /**
     * Holds the last list parsed from the cache file; it is set to null when parsing throws.
     */
    List<DecorationBean> decorations = null;
    protected String baseDir;

    public DecorationHelper(Fragment fragment) {
        super(fragment);
        baseDir = MaterialPaths.DECORATION_DIR;
    }

    public void setListener(DecorationLoadCallback listener) {
        loadCallback = listener;
    }

    public void loadDecorations(PageStateLayout pageState) {
        if(pageState != null) {
            pageState.showLoading();
        }

        // With no network, the net error view replaces the loading view and the cached list is
        // tried instead, with code -1.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            if(pageState != null) {
                pageState.showNetError();
            }
            deliverResult(-1, "network not connected");
            return;
        }

        // Online loading continues in DecorationRequestCallback, which is given this helper and
        // the page state view.
        ApiRequest.requestDecorationList(new DecorationRequestCallback(this, pageState));
    }

    /**
     * Reads the cached decoration list and reports through loadCallback. The code and message are
     * passed on if the cache is unusable.
     */
    final void deliverResult(int code, String msg) {
        // Reads MaterialPaths.DECORATION_DIR directly rather than baseDir, so changing baseDir
        // does not move the cache file.
        String dir = MaterialPaths.DECORATION_DIR;
        File file = new File(dir, "file_decoration_list.txt");
        // Without a host activity nothing is reported, because every later branch but the
        // empty-file one needs it to post to the UI thread.
        if (getHostActivity() == null)
            return;
        if (file.exists()) {
            String content = FileUtil.readFile(file);
            // An empty cache file reports failure at once on the calling thread, not through
            // runOnUiThread.
            if (TextUtils.isEmpty(content)) {
                if(loadCallback != null) {
                    loadCallback.onLoadFailed(code, msg);
                }
                return;
            }
            // A parse failure still reaches NotifyResultRunnable below, with decorations left
            // null.
            try {
                decorations = JSON.parseArray(content, DecorationBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                decorations = null;
            }
            getHostActivity().runOnUiThread(new NotifyResultRunnable(this, code, msg));
        } else {
            getHostActivity().runOnUiThread(new DecorationFailureNotifier(this, code, msg));
        }
    }

    public DecorationBean.ListBean resolveDownloadState(String content, DecorationBean.ListBean bean, boolean isMusic) {
        if (bean == null || TextUtils.isEmpty(content)) {
            return null;
        }
        // The file name is built from the bean id. For music it adds the extension, and otherwise
        // the whole file name: id 12 with file name a.zip gives 12_a.zip.
        String fileName = FileUtil.getFileName(bean.getDownurl());
        String ext = FileUtil.getExtension(fileName);
        String suffix = bean.getId();
        if (isMusic) {
            if (!TextUtils.isEmpty(ext)) {
                suffix = bean.getId() + "_" + ext;
            }
        } else {
            if (!TextUtils.isEmpty(fileName)) {
                suffix = bean.getId() + "_" + fileName;
            }
        }
        // This only happens when the id is empty and no name part was added; the bean is then
        // returned with its status unchanged.
        if (TextUtils.isEmpty(suffix)) {
            return bean;
        }

        // content is used as the parent directory, so the expected file is content/suffix.
        File file = new File(content, suffix);
        AdLogger.info("kcc", "bean::" + bean.getId() + "  effect:" + bean.effect + "  file:" + file);
        // Both branches record the expected path; only the status tells whether the file is
        // already on disk.
        if (file.exists()) {
            AdLogger.info("kcc", "bean::  exist");
            bean.setDownloadStatus(DownloadStatus.LOADED);
            bean.setFilePath(file.getPath());
        } else {
            AdLogger.info("kcc", "bean::  not  exist");
            bean.setDownloadStatus(DownloadStatus.NONE);
            bean.setFilePath(file.getPath());
        }
        return bean;
    }

    public String buildDecorationPath(DecorationBean bean) {
        if (bean == null) {
            return "";
        }
        // The pinyin form of the title is computed once and cached on the bean, so later calls
        // reuse pinyinName.
        String fileName = bean.pinyinName;
        if (TextUtils.isEmpty(fileName)) {
            fileName = PinyinUtil.toPinyin(bean.getTitle());
            bean.pinyinName = fileName;
        }
        // The folder path ends with a separator. A name xyz gives baseDir + "xyz" + separator, and
        // an empty name gives the empty string.
        if(!TextUtils.isEmpty(fileName))
            return baseDir + fileName + File.separator;
        else
            return "";
    }
}
