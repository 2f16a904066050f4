/*
 * Handles a tap on the vip top sign in the music select fragment. It hides the sign, reports the
 * tap with the vip source, and starts a vip check unless isVip2 already holds. It then stops any
 * preview that may be running in the search panel, the editor player and the current tab.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.vip.VipManager;

import java.util.HashMap;

class TopSignClickListener implements View.OnClickListener {
    final MusicSelectFragment fragment;

    TopSignClickListener(MusicSelectFragment musicSelectFragment) {
        this.fragment = musicSelectFragment;
    }

    public void onClick(View view) {
        this.fragment.vipTopSignLayout.setVisibility(View.GONE);
        // The report needs a context, so it is skipped when the fragment is detached; the vip
        // check and the stopping below still run.
        if (this.fragment.getContext() != null) {
            HashMap hashMap = new HashMap<>();
            hashMap.put("from", VipManager.getInstance().getSource());
            AnalyticsHelper.reportEventWithParams(this.fragment.getContext(), "qhme_vip_top_sign_click", hashMap);
        }
        if (!VipManager.getInstance().isVip2()) {
            VipManager.getInstance().checkVip();
        }
        if (this.fragment.detailShown && this.fragment.musicDetailFragment != null) {
            this.fragment.musicDetailFragment.stopCurrentPlay();
        }
        // resetPlayer followed by dealStartPause leaves the editor player reset and paused.
        if (this.fragment.playerControler != null) {
            this.fragment.playerControler.resetPlayer();
            this.fragment.playerControler.dealStartPause();
        }
        // Tabs 0 and 1 are notified through static listeners. Tab 2 stops the preview of the sound
        // fragment instead.
        if (this.fragment.currentTab == 0) {
            if (MusicSelectFragment.netBackListener != null) {
                MusicSelectFragment.netBackListener.onTabSwitch();
            }
        } else if (this.fragment.currentTab == 1) {
            if (MusicSelectFragment.localBackListener != null) {
                MusicSelectFragment.localBackListener.onTabSwitch();
            }
        } else if (this.fragment.currentTab == 2 && this.fragment.soundFragment != null) {
            this.fragment.soundFragment.stopCurrentSound();
        }
    }
}
