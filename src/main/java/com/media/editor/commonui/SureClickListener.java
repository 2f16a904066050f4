package com.media.editor.commonui;

import android.view.View;

import com.media.editor.video.template.NeedWifiInstance;

/**
 * Confirm on the "play without Wi-Fi?" prompt: stops asking for this run and plays.
 */
class SureClickListener implements View.OnClickListener {
    final BaseVideoDialogFragment fragment;

    SureClickListener(BaseVideoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.confirmDialog != null) {
            fragment.confirmDialog.dismiss();
        }
        NeedWifiInstance.getInstance().setNeedWifi(false);
        fragment.startPlayback();
    }
}
