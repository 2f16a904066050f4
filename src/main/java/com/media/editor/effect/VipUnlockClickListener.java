package com.media.editor.effect;

import android.view.View;

import com.media.editor.event.EventbusEvents;
import com.media.editor.scan.MediaBean;
import com.media.editor.vip.VipManager;

class VipUnlockClickListener implements View.OnClickListener {
    private final SelectFragment fragment;
    private final MediaBean item;

    VipUnlockClickListener(SelectFragment fragment, MediaBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Closes the layer-limit dialog, then opens the VIP dialog with the item wrapped in a MediaEvent.
        // confirmDialog must be non-null here.
        fragment.confirmDialog.dismiss();
        fragment.confirmDialog = null;
        EventbusEvents.MediaEvent event = new EventbusEvents.MediaEvent();
        event.media = item;
        VipManager.getInstance().showVipDialog(event);
    }
}
