package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.editor_context;
import com.qihoo.qme_glue.QhMediaInfo;

import java.util.List;

class ProbeResolutionCallback implements AlertDialogHelper.MediaSelectCallback {
    private final ProbeMediaCallback parent;

    ProbeResolutionCallback(ProbeMediaCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // The size is probed from the first file, not taken from the MediaBean fields. A rotation
        // of 90 or 270 swaps the axes: probed 1280x720 at 270 gives 720x1280. It is applied
        // unconditionally, then the list goes to the add-media callback.
        QhMediaInfo mediaInfo = new QhMediaInfo(list.get(0).path);
        int mediaWidth;
        int mediaHeight;
        if (mediaInfo.getDirect() == 90 || mediaInfo.getDirect() == 270) {
            mediaWidth = mediaInfo.getHeight();
            mediaHeight = mediaInfo.getWidth();
        } else {
            mediaWidth = mediaInfo.getWidth();
            mediaHeight = mediaInfo.getHeight();
        }
        editor_context.getInstance().setResolution2(mediaWidth, mediaHeight);
        editor_context.getInstance().setOriginalResolution(true);
        parent.fragment.applyResultList(list);
    }

    @Override
    public void onEmpty() {
    }
}
