/*
 * Sends two analytics events built from EditEventKeys fields. The package event adds a
 * custom-cover flag, and the option event carries three option values. Both are skipped when
 * MediaApplication reports an overseas build. The instance is created lazily on first getInstance.
 */
package com.media.editor.helper;

import android.text.TextUtils;

import com.media.editor.EditEventKeys;
import com.media.editor.MediaApplication;
import com.media.editor.util.FileUtil;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.VideoSettingController;

import java.io.File;
import java.util.HashMap;

public class ReportHelper {
    public static ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    public void reportPackage() {
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("watermask_pic", String.valueOf(EditEventKeys.pageIndex));//图片水印
            map.put("watermask_text", String.valueOf(EditEventKeys.pageSize));//文字水印
            map.put("video_opening", String.valueOf(EditEventKeys.pageTotal));//视频片头
            // result becomes 1 only when a custom thumbnail path is set and its file is not
            // invalid; any exception leaves it at 0.
            int result = 0;
            try {
                String thumb = FlowLogHelper.getCustomThumb();
                if (!TextUtils.isEmpty(thumb) && !FileUtil.isInvalidFile(new File(thumb))) {
                    result = 1;
                }
            } catch (Exception e) {
            }
            // For example, an empty thumb path reports "0".
            map.put("video_cover", String.valueOf(result));//自定义封面
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_package", map);
        }
    }

    public void reportOption() {
        // The default is stored back into EditEventKeys before the overseas check, so it persists
        // for later reports even when nothing is sent.
        if (TextUtils.isEmpty(EditEventKeys.lastEventValue)) {
            // Clip display mode gives aspect_fill, and any other mode gives aspect_fit.
            if (VideoSettingController.getInstance().getDisplayMode() == IPlayerControl.DisplayMode.Clip) {
                EditEventKeys.lastEventValue = "aspect_fill";
            } else {
                EditEventKeys.lastEventValue = "aspect_fit";
            }
        }
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("video_lscale", EditEventKeys.lastEventName);//视频拉伸
            map.put("frame_padding", EditEventKeys.lastEventValue);//边框效果
            map.put("bgcolor", EditEventKeys.lastEventSource);//背景颜色
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "QEdit_option", map);
        }
    }

    private static ReportHelper instance;
}
