/*
 * Creates a picture-in-picture overlay filter that carries the given segment state and appends it
 * to the view's overlay list, creating the list if needed. The renderer then draws each overlay
 * every frame and prunes finished ones.
 */
package com.qihoo.recorder.business;

import java.util.LinkedList;

import app.render.filter.PipFilter;

// 添加画中画
class AddPinInPicTask implements Runnable {
    final CameraEffectView view;
    final SegmentState pinInPicBean;

    AddPinInPicTask(CameraEffectView view, SegmentState pinInPicBean) {
        this.view = view;
        this.pinInPicBean = pinInPicBean;
    }

    @Override
    public void run() {
        if (view.overlayFilters == null) {
            view.overlayFilters = new LinkedList<>();
        }

        PipFilter pipFilter = new PipFilter(view.getContext());
        pipFilter.putObjectParam("pin_in_pic_bean", pinInPicBean);

        // 画中画区域
        view.overlayFilters.add(pipFilter);
    }
}
