/*
 * Connects AlertDialogHelper's media picker to MainActivity. onEmpty does nothing, so the activity
 * is left as it is when no media comes back.
 */
package com.media.editor;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaPickListener implements AlertDialogHelper.MediaSelectCallback {
    final MainActivity activity;

    MediaPickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // The selection is forwarded unchanged to MainActivity.openEditWithMedia.
        this.activity.openEditWithMedia(list);
    }
}
