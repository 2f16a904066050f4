/*
 * Receives the result of loading the video animation list for VideoAnimFragment.
 */
package com.media.editor.material.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.listener.PlayStateListener;

class VideoAnimCallback implements PlayStateListener {
    final VideoAnimFragment owner;

    VideoAnimCallback(VideoAnimFragment videoAnimFragment) {
        this.owner = videoAnimFragment;
    }

    @Override
    public void onAnimLoaded(VideoAnimBean videoAnimBean) {
        // The list is applied only while the fragment still has a context and an activity, so a
        // result that arrives after detach is dropped.
        if (this.owner.context != null && this.owner.getActivity() != null) {
            this.owner.applyAnimList(videoAnimBean);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        // Showing netErrorLayout is posted to the main looper rather than run in place; code and
        // message are not used.
        new Handler(Looper.getMainLooper()).post(() -> VideoAnimCallback.this.owner.netErrorLayout.setVisibility(View.VISIBLE));
    }
}
