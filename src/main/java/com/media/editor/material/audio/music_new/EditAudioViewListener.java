/*
 * Shows and hides MusicSelectFragment's loading strip while its audio view loads. An indicator
 * slides across half the screen width once per second for as long as loading lasts.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.media.editor.util.ScreenUtils;
import com.media.editor.view.frameslide.MusicAudioView;

class EditAudioViewListener implements MusicAudioView.LoadCallback{
    final MusicSelectFragment fragment;

    EditAudioViewListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        fragment.musicLoadingLayout.setVisibility(View.VISIBLE);
        // The animation is built once and kept on the fragment, so later loads reuse it.
        if (fragment.slideAnimation == null) {
            fragment.slideAnimation = new TranslateAnimation(0,
                    ScreenUtils.getScreenWidth(fragment.getContext()) / 2f, 0, 0);
            fragment.slideAnimation.setRepeatCount(Animation.INFINITE);
            fragment.slideAnimation.setDuration(1000);
            fragment.slideAnimation.setRepeatMode(Animation.RESTART);
        }
        fragment.loadingAnim.startAnimation(fragment.slideAnimation);
    }

    @Override
    public void onLoadEnd() {
        // INVISIBLE keeps the layout's space, so the surrounding views do not shift when loading
        // ends.
        fragment.musicLoadingLayout.setVisibility(View.INVISIBLE);
        fragment.loadingAnim.clearAnimation();
    }
}
