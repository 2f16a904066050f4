/*
 * Handles tutorial video playback errors by hiding the loading view and play button and showing
 * the error text, then logs a single failure event.
 */
package com.media.editor.material.fragment;

import android.view.View;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.util.EventLogger;
import com.qihoo.videocloud.IQHVCPlayer;

import java.util.HashMap;

class TutorialErrorListener implements IQHVCPlayer.OnErrorListener {
    final TutorialDetailFragment fragment;

    TutorialErrorListener(TutorialDetailFragment tutorialdetailfragment) {
        fragment = tutorialdetailfragment;
    }

    @Override
    public boolean onError(int handle, int errorCode, int extra) {
        AdLogger.info("FragmentTutorialDetail", "onError:");
        fragment.loadingView.setVisibility(View.GONE);
        fragment.errorText.setVisibility(View.VISIBLE);
        fragment.playButton.setVisibility(View.GONE);
        // showLogged guards the analytics event, so repeated errors on this fragment log it only
        // once. The event records the tutorial item id and the player's error code.
        if (!fragment.showLogged) {
            fragment.showLogged = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("action", String.valueOf(fragment.item.getId()));
            map.put("errcode", String.valueOf(errorCode));
            EventLogger.logEvent(fragment.context, "ve_tutorial_video_fail", map);
        }
        return false;
    }
}
