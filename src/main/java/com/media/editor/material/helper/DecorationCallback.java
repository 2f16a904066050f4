/*
 * Turns the result of the decoration list request into a parsed list or a fallback. Each path may
 * first log a show event. The event name comes from isPhoto, and its seg_time entry is either
 * "fail" or the elapsed milliseconds. On success the raw response is written to
 * file_effect_list.txt under the folder for folderName, its path and MD5 are stored, and the
 * parsed DecorationBean list goes to deliverDecorations. Request failures, empty data and a null
 * parse result fall back to deliverLocalList, while a parse exception posts ErrorToastTask
 * instead.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.FileIndex;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 响应类，负责处理特效包数据获取结果回调。
 * <p>
 * 该类监听特效包数据获取结果回调，包括获取失败和获取成功的情况，并对获取数据进行解析处理，供客户端显示特效包列表。
 */
class DecorationCallback extends HttpCallback {

    /** 是否上报 */
    final boolean reportStats;
    /** 上报参数 */
    final HashMap statsParams;
    /** EffectHelper 实例 */
    final EffectHelper helper;
    /** 是图片类型特效包 */
    final boolean isPhoto;
    /** 页面状态布局 */
    final PageStateLayout stateLayout;
    /** 文件夹名称 */
    final String folderName;
    /** 请求标识 */
    final String requestId;

    /**
     * 构造函数。
     *
     * @param helper      EffectHelper 实例
     * @param reportStats 是否上报
     * @param params      上报参数
     * @param isPhoto     是否为图片类型
     * @param stateLayout 页面状态布局
     * @param requestId   请求标识
     * @param folderName  文件夹名称
     */
    DecorationCallback(EffectHelper helper, boolean reportStats, HashMap params, boolean isPhoto, PageStateLayout stateLayout, String requestId, String folderName) {
        this.helper = helper;
        this.reportStats = reportStats;
        // The caller's map is held by reference, so the seg_time entry each reporting path puts
        // into it is also visible to the caller.
        this.statsParams = params;
        this.isPhoto = isPhoto;
        this.stateLayout = stateLayout;
        this.requestId = requestId;
        this.folderName = folderName;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Stats are logged before the activity check, so a failure is reported even when the host
        // activity is already gone.
        if (reportStats) {
            statsParams.put("seg_time", "fail");
            if (isPhoto) {
                EventLogger.logEvent(helper.getHostActivity(), "ve_photo_effect_show", statsParams);
            } else {
                EventLogger.logEvent(helper.getHostActivity(), "ve_video_effect_show", statsParams);
            }
        }
        if (helper.getHostActivity() == null) {
            Logger2.e("mtest", " getDacoration onFailure getActivity() is null");
            return;
        }
        // The UI task is only posted, and deliverLocalList then runs on this callback's thread
        // with the server code and message unchanged.
        helper.getHostActivity().runOnUiThread(new HideLoadingOnFailureTask(DecorationCallback.this));
        helper.deliverLocalList(requestId, code, msg);
    }

    @Override
    public void onResponse(String data) {
        // Cleared first, so it is reset on every response path, including the early returns below.
        EffectHelper.skipCacheCheck = false;
        if (helper.getHostActivity() == null) {
            Logger2.e(EffectHelper.class.getName(), " onResponse getActivity() is null");
            if (reportStats) {
                statsParams.put("seg_time", "fail");
                if (isPhoto) {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_photo_effect_show", statsParams);
                } else {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_video_effect_show", statsParams);
                }
            }
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideLoadingOnResponseTask(DecorationCallback.this));
        // Empty or null data is reported as code 401 with the request_data_empty message and falls
        // back to the local list.
        if (TextUtils.isEmpty(data)) {
            Logger2.i("EffectHelper", "返回数据为空");
            if (reportStats) {
                statsParams.put("seg_time", "fail");
                if (isPhoto) {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_photo_effect_show", statsParams);
                } else {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_video_effect_show", statsParams);
                }
            }
            helper.deliverLocalList(requestId, 401, AssetUtils.getString(R.string.request_data_empty));
            return;
        }
        List<DecorationBean> list = null;
        try {
            list = JSON.parseArray(data, DecorationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse exception shows an error toast and returns without delivering any list and
            // without writing the cache file below.
            helper.getHostActivity().runOnUiThread(new ErrorToastTask(DecorationCallback.this));
            if (reportStats) {
                statsParams.put("seg_time", "fail");
                if (isPhoto) {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_photo_effect_show", statsParams);
                } else {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_video_effect_show", statsParams);
                }
            }
            return;
        }
        // The response is cached before list is checked for null, so a body that parses to null is
        // still written to disk.
        String effectDir = MaterialPaths.EFFECT_DIR + folderName + File.separator;
        FileUtil.createDir(effectDir);
        File file1 = new File(effectDir, "file_effect_list.txt");
        FileUtil.writeFile(file1, data);
        String md5 = Md5Util.getFileMd5(file1.getPath());
        // The index entry is stored only when an MD5 could be computed. A serialization or storage
        // exception is printed and ignored, so delivery below still happens.
        if (!TextUtils.isEmpty(md5)) {
            try {
                FileIndex fileIndex = new FileIndex();
                fileIndex.filePath = file1.getPath();
                fileIndex.fileMd5 = md5;
                String value = JSON.toJSONString(fileIndex);
                FileSpInfoUtil.getInstance().setEffect(folderName, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list != null) {
            if (reportStats) {
                // Elapsed milliseconds since helper.startTime, e.g. startTime 10000 and now 10850
                // give seg_time "850".
                long costTime = System.currentTimeMillis() - helper.startTime;
                statsParams.put("seg_time", costTime + "");
                if (isPhoto) {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_photo_effect_show", statsParams);
                } else {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_video_effect_show", statsParams);
                }
            }
            helper.deliverDecorations(list);
        } else {
            if (reportStats) {
                statsParams.put("seg_time", "fail");
                if (isPhoto) {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_photo_effect_show", statsParams);
                } else {
                    EventLogger.logEvent(helper.getHostActivity(), "ve_video_effect_show", statsParams);
                }
            }
            // A null parse result is reported as code 401 with the json_parse_error message.
            helper.deliverLocalList(effectDir, 401, AssetUtils.getString(R.string.json_parse_error));
        }
    }
}
