/*
 * Media-pick callback that, when the fragment's spareFlag is set, sets the editor resolution from
 * the first bean before the list goes to applyCollageList.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.editor_context;
import com.qihoo.qme_glue.QhMediaInfo;

import java.util.List;

class ResolutionCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    ResolutionCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // Without spareFlag the resolution is left untouched and only the collage step runs.
        if (fragment.spareFlag) {
            QhMediaInfo mediaInfo = new QhMediaInfo(list.get(0).path);
            int mediaWidth;
            int mediaHeight;
            // Only the rotation is probed. The size comes from the bean's fields, with the axes
            // swapped at 90 or 270, so a 1920x1080 bean at 90 gives 1080x1920.
            if (mediaInfo.getDirect() == 90 || mediaInfo.getDirect() == 270) {
                mediaWidth = list.get(0).height;
                mediaHeight = list.get(0).width;
            } else {
                mediaWidth = list.get(0).width;
                mediaHeight = list.get(0).height;
            }
            editor_context.getInstance().setResolution(mediaWidth, mediaHeight);
        }
        fragment.applyCollageList(list);
    }

    @Override
    public void onEmpty() {
    }
}
