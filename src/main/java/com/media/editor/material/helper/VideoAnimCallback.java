/*
 * Handles the HTTP reply for the video animation list on behalf of VideoAnimHelper. A failure
 * posts a page-state hide task to the UI thread and falls back to the locally stored list. A reply
 * is parsed with fastjson and cached as a text file in the owner's animation directory; when the
 * list is non-empty, its first item goes to the owner. Every outcome of onResponse logs a
 * ve_video_motion_show event whose seg_time is either the elapsed milliseconds or fail.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import com.badlogic.utils.Logger2;

class VideoAnimCallback extends HttpCallback {
    final PageStateLayout layout;
    final VideoAnimHelper owner;

    VideoAnimCallback(VideoAnimHelper owner, PageStateLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onFailure(int code, final String msg) {
        if(owner.getHostActivity() == null){
            Logger2.e("mtest", " getDacoration onFailure getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new PageStateHideTask(this));
        owner.readLocalAnimList(code, msg);
    }

    @Override
    public void onResponse(String response) {
        HashMap<String,String> params = new HashMap<>();
        // With no host activity the event is still logged, with the null activity passed in, and
        // the reply is ignored.
        if(owner.getHostActivity() == null){
            Logger2.e(VideoAnimHelper.class.getName(), " onResponse getActivity() is null");
            params.put("seg_time", "fail");
            EventLogger.logEvent(owner.getHostActivity(), "ve_video_motion_show", params);
            return;
        }
        owner.getHostActivity().runOnUiThread(new PageStateLoadTask(this));
        // An empty reply triggers the local fallback with code 401 and the request_data_empty
        // message.
        if (TextUtils.isEmpty(response)) {
            Logger2.w("AnimHelper", "返回数据为空");
            params.put("seg_time", "fail");
            EventLogger.logEvent(owner.getHostActivity(), "ve_video_motion_show", params);
            int code = 401;
            String msg = AssetUtils.getString(R.string.request_data_empty);
            owner.readLocalAnimList(code, msg);
            return;
        }
        List<VideoAnimBean> animList;
        try {
            animList = JSON.parseArray(response, VideoAnimBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error shows a toast task and logs fail, but it does not fall back to the
            // local list.
            owner.getHostActivity().runOnUiThread(new ParseFailToastTask(this));
            params.put("seg_time", "fail");
            EventLogger.logEvent(owner.getHostActivity(), "ve_video_motion_show", params);
            return;
        }
        // The raw reply is cached before the list is checked, so an empty parsed list still
        // overwrites the stored file.
        FileUtil.createDir(owner.animDir);
        //数据存在本地
        FileUtil.writeFile(new File(owner.animDir, "file_video_anim.txt"), response);
        if (animList != null && !animList.isEmpty()) {
            // For example, a loadStartTime of 1000 and a current time of 1350 give seg_time "350";
            // only the first list item is passed to notifyAnimLoaded.
            long usedTime = System.currentTimeMillis() - owner.loadStartTime;
            params.put("seg_time", usedTime + "");
            EventLogger.logEvent(owner.getHostActivity(), "ve_video_motion_show", params);
            owner.notifyAnimLoaded(animList.get(0));
        } else {
            int code = 401;
            String msg = AssetUtils.getString(R.string.json_parse_error);
            owner.readLocalAnimList(code, msg);
            params.put("seg_time", "fail");
            EventLogger.logEvent(owner.getHostActivity(), "ve_video_motion_show", params);
        }
    }
}
