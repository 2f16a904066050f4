/*
 * Plays the composed video: a click hides a visible toast layout, logs a template or video play
 * event by mode, and opens a player fragment on the host's video path through the fragment router.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.material.fragment.VideoPlayerFragment;
import com.media.editor.util.EventLogger;

class ComposePlayClickListener implements View.OnClickListener {
    final ComposeFragment host;

    ComposePlayClickListener(ComposeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Logger2.i("210325t-FragmentCompose-newCompletePlayIv-01");
        // A null or already hidden toast layout is left alone.
        if (null != host.toastLayout && host.toastLayout.getVisibility() == View.VISIBLE) {
            host.toastLayout.setVisibility(View.GONE);
        }

        if (host.isTemplate) {
            EventLogger.logEvent(host.getContext(), "ve_template_export_play"); //模板播放
        } else {
            EventLogger.logEvent(host.getContext(), "ve_video_export_play"); //视频播放
        }
        FragmentRouter.showFragment(VideoPlayerFragment.newInstance(host.videoPath), 0, 0, 0, 0);
    }
}
