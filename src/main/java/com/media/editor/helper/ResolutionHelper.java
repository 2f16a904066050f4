package com.media.editor.helper;

import android.app.Activity;

import com.media.editor.model.MediaItemInfo;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.VideoSettingController;

import java.util.List;

/**
 * Sets the project's output resolution from the picked media: the first item's size as shown
 * (turned when its rotation is 90 or 270), then hands the list on.
 */
public class ResolutionHelper {
    private static final ResolutionHelper INSTANCE = new ResolutionHelper();
    private volatile boolean active;

    public static ResolutionHelper getInstance() {
        return INSTANCE;
    }

    /** True while a pick is being turned into the project's resolution. */
    public boolean isActive() {
        return active;
    }

    /** The size held in the item's start and end fields (width, height). */
    public static void setResolutionFromSize(MediaItemInfo size) {
        if (size.startTime > 0 && size.endTime > 0) {
            VideoSettingController.getInstance().setResolution(size.startTime, size.endTime);
        }
    }

    public static void setResolution(Activity activity, List<MediaBean> list, AlertDialogHelper.MediaSelectCallback callback) {
        setResolutionForMedia(activity, list, callback, false, false);
    }

    public static void setResolutionForMedia(Activity activity, List<MediaBean> list, AlertDialogHelper.MediaSelectCallback callback, boolean force) {
        setResolutionForMedia(activity, list, callback, force, false);
    }

    /**
     * With force the resolution is set even when one is set already. An empty pick is reported
     * as empty.
     */
    public static void setResolutionForMedia(Activity activity, List<MediaBean> list, AlertDialogHelper.MediaSelectCallback callback, boolean force, boolean photoMode) {
        if (list == null || list.isEmpty()) {
            callback.onEmpty();
            return;
        }
        INSTANCE.active = true;
        try {
            VideoSettingController settings = VideoSettingController.getInstance();
            if (force || settings.getResolutionWidth() <= 0 || settings.getResolutionHeight() <= 0) {
                MediaBean first = list.get(0);
                boolean turned = first.direct == 90 || first.direct == 270;
                int width = turned ? first.height : first.width;
                int height = turned ? first.width : first.height;
                if (width > 0 && height > 0) {
                    settings.setResolution(width, height);
                }
            }
        } finally {
            INSTANCE.active = false;
        }
        callback.onSelected(list);
    }
}
