/*
 * Flips the owning VolumeControl's fade-in flag on each click and, when a host is set, pushes the
 * new state through setFadeInParams and then applyFadeIn with identical arguments. It then
 * refreshes the button icon and rotation and seeks back to the start.
 */
package com.media.editor.material.audio.slow;

import android.view.View;

import com.media.editor.R;

/**
 * 淡入按钮点击监听：切换淡入状态并更新淡入参数。
 * Toggles the fade-in state when the fade-in button is clicked and updates fade-in parameters.
 */
class FadeInToggleListener implements View.OnClickListener {

    final VolumeControl owner;

    FadeInToggleListener(VolumeControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.easeIn = !owner.easeIn;
        if (owner.host != null) {
            // On, the step is fadeStep and the label is fixed at "1.5s"; off, the step is 0 and
            // the label is duration / 1000 halved, followed by "s".
            owner.host.setFadeInParams(owner.easeIn,
                    owner.easeIn ? (int) owner.fadeStep : 0,
                    owner.easeIn ? "1.5s" : ((owner.duration / 1000L) / 2) + "s");
            owner.host.applyFadeIn(owner.easeIn,
                    owner.easeIn ? (int) owner.fadeStep : 0,
                    owner.easeIn ? "1.5s" : ((owner.duration / 1000L) / 2) + "s");
        }
        owner.fadeInButton.setImageResource(owner.easeIn ? R.drawable.slow_fade_in_select : R.drawable.slow_fade_in);
        // Unrotated when on and turned 180 when off; the fade-out button uses the same drawables
        // with the opposite rotation.
        owner.fadeInButton.setRotation(owner.easeIn ? 0 : 180);
        owner.seekToStart();
    }
}
