/*
 * Loads the light-effect list and helps place downloaded effect files. loadEffectList shows the
 * loading state, then either starts a featured-categories request handled by
 * LightEffectResponseCallback, or, with no network, shows the error state and falls back to the
 * cached list file. notifyLocalList parses that cached JSON into effectList and posts a task on
 * the host activity's UI thread, and those tasks report to lightEffectListener. checkDownloaded
 * and getEffectDir work out where an effect's files live on disk.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.material.listener.LightEffectListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class LightEffectDownloadHelper extends MaterialBaseHelper {
    private final String TAG = LightEffectDownloadHelper.class.getSimpleName();
    /**
     * Read by the posted UI tasks, which check it for null, so it may be left unset.
     */
    LightEffectListener lightEffectListener;
    /**
     * Written by notifyLocalList; null after a parse failure, which ListLoadSuccessTask turns into
     * onFail.
     */
    List<LightEffectBean> effectList = null;
    private String effectDir = MaterialPaths.rootDir;

    public void setListener(LightEffectListener listener) {
        this.lightEffectListener = listener;
    }

    /**
     * Sorts in place with LightEffectShowIndexComparator and returns the same list; an empty list
     * is returned untouched.
     */
    private List<LightEffectBean> sortEffects(List<LightEffectBean> le) {
        if (le.size() == 0) return le;
        Collections.sort(le, new LightEffectShowIndexComparator(this));
        return le;
    }

    public LightEffectDownloadHelper(Fragment fm) {
        super(fm);
    }

    // 从服务器加载特效列表数据
    public void loadEffectList(PageStateLayout state) {
        if (state != null) {
            state.showLoading();
        }
        Context context = MediaApplication.getAppContext();

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (state != null) {
                state.showError();
            }
            // The cached list is tried with error code -1, so a listener can tell an offline
            // fallback from other failures.
            notifyLocalList(-1, "network not connected");
            return;
        }
        ApiRequest.getFeaturedCategories(new LightEffectResponseCallback(this, state));
    }

    final void notifyLocalList(int errorCode, String errorMsg) {
        String destF = MaterialPaths.LIGHT_EFFECT_DIR;
        File f = new File(destF, "file_light_effect_list.txt");
        // Without a host activity nothing is posted, so the listener gets no callback at all.
        if (getHostActivity() == null) return;
        if (f.exists()) {
            String content = FileUtil.readFile(f);
            if (TextUtils.isEmpty(content)) {
                // An existing but empty cache file goes to TextChangeRunnable rather than
                // ListLoadFailTask.
                getHostActivity().runOnUiThread(new TextChangeRunnable(this, errorCode, errorMsg));
                return;
            } else {
                try {
                    // On a parse exception effectList is set to null, so ListLoadSuccessTask
                    // reports onFail with the given code and message.
                    effectList = JSON.parseArray(content, LightEffectBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    effectList = null;
                }
                getHostActivity().runOnUiThread(new ListLoadSuccessTask(this, errorCode, errorMsg));
                return;
            }
        } else {
            getHostActivity().runOnUiThread(new ListLoadFailTask(this, errorCode, errorMsg));
            return;
        }
    }

    /**
     * Builds the file name from the bean id followed by whatever FileUtil.getExtension returns for
     * the download URL; if that file exists in destf the bean is marked LOADED and given its path.
     * The bean is returned either way, and null only when the bean is null or destf is empty.
     */
    public LightEffectBean.ListBean checkDownloaded(String destf, LightEffectBean.ListBean bean) {
        if (bean == null || TextUtils.isEmpty(destf)) return null;
        String fileName = bean.getId() + FileUtil.getExtension(bean.getDownurl());
        if (TextUtils.isEmpty(fileName)) {
            return bean;
        }
        File f = new File(destf, fileName);
        if (f.exists()) {
            bean.setDownloadStatus(DownloadStatus.LOADED);
            bean.setFilePath(f.getPath());
        }
        return bean;
    }

    /**
     * 特效文件夹
     */
    public String getEffectDir(LightEffectBean effect) {
        // The pinyin of the title is stored in effect.pinyinName, so later calls skip the
        // conversion. effectDir is joined without a separator, so with effectDir "/m/" and pinyin
        // "abc" the result is "/m/abc/". An empty string is returned when effect is null or no
        // name can be made.
        if (effect != null) {
            String lightEffectName = effect.pinyinName;
            if (TextUtils.isEmpty(lightEffectName)) {
                lightEffectName = PinyinUtil.toPinyin(effect.getTitle());
                effect.pinyinName = lightEffectName;
            }
            if (!TextUtils.isEmpty(lightEffectName)) {
                return effectDir + lightEffectName + File.separator;
            }
        }
        return "";
    }
}
