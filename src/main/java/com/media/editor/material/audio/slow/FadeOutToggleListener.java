/*
 * Flips the owning VolumeControl's fade-out flag on each click and, when a host is set, sends the
 * new state to it through setFadeOutParams and then applyFadeOut. It then refreshes the button and
 * starts playback near the end of the range, so the fade-out can be heard.
 */
package com.media.editor.material.audio.slow;

import android.view.View;

import com.media.editor.R;

/**
 * 淡出按钮点击监听：切换淡出状态并更新淡出参数，跳转到对应位置。
 * Toggles the fade-out state when the fade-out button is clicked, updates fade-out parameters, and seeks accordingly.
 */
class FadeOutToggleListener implements View.OnClickListener {

    final VolumeControl owner;

    FadeOutToggleListener(VolumeControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.easeOut = !owner.easeOut;
        if (owner.host != null) {
            // Same argument rule as fade-in: fadeStep and "1.5s" when on, 0 and half of duration /
            // 1000 followed by "s" when off.
            owner.host.setFadeOutParams(owner.easeOut,
                    owner.easeOut ? (int) owner.fadeStep : 0,
                    owner.easeOut ? "1.5s" : ((owner.duration / 1000) / 2) + "s");
            owner.host.applyFadeOut(owner.easeOut,
                    owner.easeOut ? (int) owner.fadeStep : 0,
                    owner.easeOut ? "1.5s" : ((owner.duration / 1000) / 2) + "s");
        }
        owner.fadeOutButton.setImageResource(owner.easeOut ? R.drawable.slow_fade_in_select : R.drawable.slow_fade_in);
        owner.fadeOutButton.setRotation(owner.easeOut ? 180 : 0);

        // Seek to an appropriate position based on duration
        if (owner.duration > 3000) {
            // Longer than 3000: play the last 2500 before endTime.
            owner.seekAndPlay(owner.endTime - 2500);
        } else if (owner.duration > 2000) {
            // From 2001 to 3000: go back half the duration plus 1000; for example, duration 2600
            // seeks to endTime - 2300.
            owner.seekAndPlay(owner.endTime - owner.duration / 2 - 1000);
        } else {
            // Up to 2000: go back half the duration; for example, 1600 seeks to endTime - 800.
            owner.seekAndPlay(owner.endTime - owner.duration / 2);
        }
    }
}
