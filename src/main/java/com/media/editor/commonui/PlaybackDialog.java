package com.media.editor.commonui;

import android.app.Activity;
import android.app.Dialog;

/**
 * The window of a video dialog: while it goes away the video is paused.
 */
class PlaybackDialog extends Dialog {
    final BaseVideoDialogFragment fragment;

    PlaybackDialog(BaseVideoDialogFragment fragment, Activity activity, int theme) {
        super(activity, theme);
        this.fragment = fragment;
    }

    @Override
    public void dismiss() {
        fragment.pausePlayback();
        super.dismiss();
    }
}
