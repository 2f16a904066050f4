/*
 * Loads the video-animation list and turns a downloaded animation into a QhVideoAnimFilter. The
 * list comes either from a cached JSON file in the animation directory or from an ApiRequest call.
 * The cache path falls back to loadAnimFromNetwork, which posts a HelperTask to the UI thread,
 * when the file is missing, unparsable or an empty array. Loaded data reaches animCallback through
 * an AnimCallbackTask on the UI thread. resolveDownloadState maps a list item to its expected file
 * and marks it loaded or not. buildVideoAnimFilter reads that file to fill in the filter name,
 * times and duration limits.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.bean.VideoAnimJsonBean;
import com.media.editor.material.listener.PlayStateListener;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;
import com.qihoo.vue.configs.QhVideoAnimFilter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 视频动画辅助类
 */
public class VideoAnimHelper extends DecorationHelper {

    private final String tag3 = "AnimHelper";
    /**
     * Wall-clock time stamped right before the hot-categories request starts.
     */
    long loadStartTime;
    final String animDir = MaterialPaths.VIDEO_ANIM_DIR;

    /**
     * Package-private so AnimCallbackTask can read it; when null, loaded data and errors are
     * dropped.
     */
    PlayStateListener animCallback;
    private final String animFileName = "file_video_anim.txt";

    public VideoAnimHelper(Fragment fragment) {
        super(fragment);
        baseDir = animDir;
    }

    /**
     * status and msg only pass through to onLoadError or the network fallback. An empty file
     * reports an error without trying the network. A missing file, unparsable content or an empty
     * array falls back to loadAnimFromNetwork. Only the first parsed bean is delivered.
     */
    final void readLocalAnimList(int status, String msg) {
        File file = new File(animDir, animFileName);
        // Without a host activity nothing is reported, not even an error.
        if (getHostActivity() == null) {
            return;
        }
        if (file.exists()) {
            String content = FileUtil.readFile(file);
            if (TextUtils.isEmpty(content)) {
                if (animCallback != null) {
                    animCallback.onLoadError(status, msg);
                }
            } else {
                List<VideoAnimBean> beans = null;
                try {
                    beans = JSON.parseArray(content, VideoAnimBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (beans != null && !beans.isEmpty()) {
                    notifyAnimLoaded(beans.get(0));
                } else {
                    loadAnimFromNetwork(status, msg);
                }

            }
        } else {
            loadAnimFromNetwork(status, msg);
        }
    }

    private void loadAnimFromNetwork(int status, String msg) {
        if (getHostActivity() == null) {
            return;
        }
        // status and msg travel with the HelperTask, which runs on the UI thread.
        getHostActivity().runOnUiThread(new HelperTask(this, status, msg));
    }

    public void setAnimCallback(PlayStateListener animCallback) {
        this.animCallback = animCallback;
    }

    public void loadAnimList(PageStateLayout stateLayout, boolean randomLayout) {
        // Without randomLayout the cache is read with status 0, and a ve_video_motion_show event
        // with seg_time=fail is logged.
        if (!randomLayout) {
            readLocalAnimList(0, "read from cache");
            HashMap<String, String> map = new HashMap<>();
            map.put("seg_time", "fail");
            EventLogger.logEvent(getHostActivity(), "ve_video_motion_show", map);
        } else {
            if (stateLayout != null) {
                stateLayout.showLoading();
            }
            // With no network the layout shows the network error and the cache is read with status
            // -1, so no request is made.
            if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
                if (stateLayout != null) {
                    stateLayout.showNetworkError();
                }
                readLocalAnimList(-1, "network not connected");
                return;
            }
            loadStartTime = System.currentTimeMillis();
            ApiRequest.getHotCategories(new VideoAnimCallback(this, stateLayout));
        }
    }

    void notifyAnimLoaded(VideoAnimBean bean) {
        if (getHostActivity() == null) {
            return;
        }
        // Delivery always goes through runOnUiThread, so animCallback runs on the UI thread; with
        // no host activity the bean is dropped.
        getHostActivity().runOnUiThread(new AnimCallbackTask(this, bean));
    }

    /**
     * The file key is the id joined with the json name: if that name is slide.json, id 12 gives
     * 12_slide for covers and 12_slide.json otherwise. An empty name leaves just 12. The file path
     * is set either way, and only the status shows whether the file exists. The same bean is
     * changed and returned, and a null bean or empty directory gives null.
     */
    public VideoAnimBean.ListBean resolveDownloadState(String animDir, VideoAnimBean.ListBean bean, boolean isCover) {
        if (bean == null || TextUtils.isEmpty(animDir)) {
            return null;
        }
        String jsonName = FileUtil.getFileName(bean.getJson());
        String name = FileUtil.getFileNameNoExtension(jsonName);
        String key = bean.getId() + "";
        if (isCover) {
            key = TextUtils.isEmpty(name) ? key : (bean.getId() + "_" + name);
        } else {
            key = TextUtils.isEmpty(jsonName) ? key : (bean.getId() + "_" + jsonName);
        }
        if (TextUtils.isEmpty(key)) {
            return bean;
        }
        File file = new File(animDir, key);
        if (file.exists()) {
            bean.setDownloadStatus(DownloadStatus.LOADED);
            bean.setFilePath(file.getPath());
        } else {
            bean.setDownloadStatus(DownloadStatus.NONE);
            bean.setFilePath(file.getPath());
        }
        return bean;
    }

    /**
     * The pinyin of the title is cached in bean.pinyinName, and donghua is used when it is empty.
     * The result is baseDir (animDir, set in the constructor) plus that name and a separator. A
     * null bean gives an empty string.
     */
    public String getAnimDir(VideoAnimBean bean) {
        if (bean != null) {
            String name = bean.pinyinName;
            if (TextUtils.isEmpty(name)) {
                name = PinyinUtil.toPinyin(bean.getTitle());
                bean.pinyinName = name;
            }
            name = TextUtils.isEmpty(name) ? "donghua" : name;
            if (!TextUtils.isEmpty(name)) {
                return baseDir + name + File.separator;
            }
        }
        return "";
    }

    /**
     * Returns null when the bean is null, its file path is empty or the file is absent, or the
     * filter name has to be read from a file that is empty or not valid JSON.
     */
    public QhVideoAnimFilter buildVideoAnimFilter(VideoAnimBean.ListBean bean, long begin, long end, long mediaDuration, double speed) {
        if (bean == null) {
            return null;
        }
        String path = bean.getFilePath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        File file = new File(path);
        String name = bean.filterName;
        float minT = bean.mintime;
        float maxT = bean.maxtime;
        float defT = bean.deftime;
        long shownEnd;
        float minSpeed;
        // begin -1 or end <= 0 means no range was given, so begin becomes 0. The end defaults to
        // 3000 ms, or to min(deftime, maxtime) in ms capped by mediaDuration. Example: deftime
        // 1.5, maxtime 2 and mediaDuration 5000 give shownEnd 1500 and minSpeed 2.
        if (begin == -1 || end <= 0) {
            shownEnd = 3000;
            minSpeed = 60;
            begin = 0;
            if (maxT > 0) {
                shownEnd = Math.min((long) (Math.min(defT, maxT) * 1000), mediaDuration);
                minSpeed = Math.min(minSpeed, maxT);
            } else if (defT > 0) {
                shownEnd = Math.min((long) (defT * 1000), mediaDuration);
            }
        } else {
            // With an explicit range, end is used as is and minSpeed stays 60.
            shownEnd = end;
            minSpeed = 60;
        }
        // A cached filterName skips reading the file. Otherwise the name comes from the JSON's
        // filter and is stored on the bean. An unset animation_type is filled only for numeric
        // types 0, 1 and 2.
        if (TextUtils.isEmpty(name)) {
            String response = FileUtil.readFile(file);
            if (!TextUtils.isEmpty(response)) {
                VideoAnimJsonBean jsonBean = null;
                try {
                    jsonBean = JSON.parseObject(response, VideoAnimJsonBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonBean == null) {
                    return null;
                }
                name = jsonBean.getFilter().getName();
                bean.filterName = name;
                if (TextUtils.isEmpty(bean.animation_type)) {
                    int animation_type = jsonBean.animation_type;
                    if (animation_type == 0) {
                        bean.animation_type = "enter";
                    } else if (animation_type == 1) {
                        bean.animation_type = "group";
                    } else if (animation_type == 2) {
                        bean.animation_type = "outer";
                    }
                }
            } else {
                return null;
            }
        }
        // minT defaults to 0.1 s. maxT is capped at 60 s and at the media length in seconds:
        // maxtime 0 and mediaDuration 12500 give 12.5.
        if (minT <= 0) {
            minT = 0.1f;
        }
        if (maxT <= 0) {
            maxT = Math.min(60f, mediaDuration * 1f / 1000);
        } else {
            maxT = Math.min(60f, Math.min(maxT, mediaDuration * 1f / 1000));
        }

        QhVideoAnimFilter qhVideoAnimFilter = new QhVideoAnimFilter();
        qhVideoAnimFilter.beginTime = begin;
        qhVideoAnimFilter.endTime = shownEnd;
        qhVideoAnimFilter.filterPath = path;
        qhVideoAnimFilter.filterName = name;
        qhVideoAnimFilter.minT = minT;
        qhVideoAnimFilter.maxT = maxT;
        // maxT1Speed gets minSpeed: 60, or maxtime when that is smaller and no range was passed.
        qhVideoAnimFilter.maxT1Speed = minSpeed;
        qhVideoAnimFilter.showName = bean.getTitle();
        qhVideoAnimFilter.animation_type = bean.animation_type;
        // adjustTime is the shown length in ms; in the first example it is 1500 - 0 = 1500.
        qhVideoAnimFilter.adjustTime = qhVideoAnimFilter.endTime - qhVideoAnimFilter.beginTime;
        return qhVideoAnimFilter;
    }

    /**
     * Result is in seconds: the smaller of 60 and maxDuration / 1000, further capped by a positive
     * duration. duration 5 with maxDuration 90000 gives 5, and duration 0 gives 60.
     */
    public static float clampDuration(float duration, long maxDuration) {
        float dst = Math.min(60, maxDuration * 1f / 1000);
        if (duration > 0) {
            dst = Math.min(dst, duration * 1f);
        }
        return dst;
    }
}
