/*
 * Click listener for the video view of a VideoControllerView; a click only writes a log line and
 * changes no state.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.VideoLog;

class VideoViewClickListener implements View.OnClickListener {

    final VideoControllerView controllerView;

    VideoViewClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        VideoLog.log("wjw02","VideoControllerView-mVideoView-onClick->");
    }
}
