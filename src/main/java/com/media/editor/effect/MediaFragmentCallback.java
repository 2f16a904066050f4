/*
 * Media-pick callback that replaces a clip. It posts a ClipEvent with the first bean's path, then
 * removes EditFragment from the router.
 */
package com.media.editor.effect;

import common.event.EventBusHelper;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaFragmentCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    MediaFragmentCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // Any exception, such as get(0) on an empty list, is printed, and in that case
        // EditFragment is not removed.
        try {
            EventbusEvents.ClipEvent clipEvent = new EventbusEvents.ClipEvent();
            clipEvent.path = list.get(0).path;
            // The event's type is set from the bean's mode only for stock beans. Otherwise type
            // keeps its default.
            if (list.get(0).isStock) {
                clipEvent.type = list.get(0).mode;
            }
            EventBusHelper.post(clipEvent);
            FragmentRouter.removeFragment(EditFragment.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {

    }
}
