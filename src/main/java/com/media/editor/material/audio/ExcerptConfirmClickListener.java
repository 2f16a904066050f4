/*
 * Confirm handler that keeps the scrolled offset. It reads the offset from the slide view's scroll
 * position and stores it on the bean. When that offset differs from the one recorded at setup, it
 * also releases the clip's audio in StickerAudioManager. It then dismisses the fragment and
 * detaches from the player.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;

class ExcerptConfirmClickListener implements View.OnClickListener {
    final AudioCutDialogFragment fragment;

    ExcerptConfirmClickListener(AudioCutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        editor_context.getInstance().unmuteOthers(fragment.audioBean);
        fragment.audioBean.getPlayOffsetTime();
        long ttt = fragment.slideView.getDataController()
                .pixelsToTime(fragment.slideView.scrollX);
        fragment.audioBean.setPlayOffsetTime(ttt);
        if (fragment.playOffset != ttt) {
            StickerAudioManager.getInstance().releaseAudio(fragment.audioBean);
        }
        // dismissCallback must have been set through setDismissCallback before this click. It runs
        // before the fragment is dismissed and the preview listener is cleared.
        fragment.dismissCallback.run();
        fragment.dismiss();
        PlayerLayoutControler.getInstance().setOldState(false);
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
        // The analytics event is sent only when a context exists and MediaApplication.isOverSea()
        // is true.
        if (fragment.getContext() != null && MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_video_music_excerpt");
        }
    }
}
