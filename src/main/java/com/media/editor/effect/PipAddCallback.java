/*
 * Media-pick callback for picture-in-picture. It posts a ClipEvent built from the first bean,
 * returns to the fragment, and logs ve_video_pip_add.
 */
package com.media.editor.effect;

import common.event.EventBusHelper;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.EventLogger;

import java.util.List;

class PipAddCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    PipAddCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        EventbusEvents.ClipEvent clipEvent = new EventbusEvents.ClipEvent();
        clipEvent.path = list.get(0).path;
        // The event's type comes from the bean's mode only for stock beans.
        if (list.get(0).isStock) {
            clipEvent.type = list.get(0).mode;
        }
        // The event is posted before the fragment is routed back, and the analytics call runs
        // last.
        EventBusHelper.post(clipEvent);
        FragmentRouter.addFragment(fragment);
        EventLogger.logEvent(fragment.getContext(), "ve_video_pip_add");
    }

    @Override
    public void onEmpty() {
    }
}
