/*
 * Handles use and play clicks on items of the local music list. Using an item pauses any preview
 * and turns the item into an AudioBean with its file path, title, duration and start offset. That
 * bean goes to the fragment's listener; then the playing item is cleared in the fragment and its
 * adapter, and resultCallback runs. A play toggle stores the item as playingBean and forwards to
 * the playback controller, which plays or pauses by the item's state. Both actions send an
 * analytics event.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.DensityUtils;

import java.util.HashMap;

class MusicSingleListener implements MusicAdapter.PlayListener {
    final LocalMusicFragment fragment;

    MusicSingleListener(LocalMusicFragment localMusicFragment) {
        this.fragment = localMusicFragment;
    }

    public void onUseClick(MusicSingleBean musicSingleBean) {
        if (musicSingleBean != null) {
            if (!(this.fragment.playbackController == null || this.fragment.playbackTarget == null)) {
                this.fragment.playbackController.onPause(this.fragment.playbackTarget);
            }
            if (this.fragment.listener != null) {
                BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
                // Setting qme_path makes MusicManager use this file directly instead of deriving a
                // download path.
                audioBean.qme_path = musicSingleBean.getFilePath();
                audioBean.title = musicSingleBean.getTitle();
                audioBean.duration = musicSingleBean.getDuration();
                // startTime is a pixel offset along a bar 540dp wide, and the duration string is
                // read as an integer and scaled by 1000. For example, with 540dp at 1080px,
                // startTime 270 and duration "60" give 270 / 1080 * 60 * 1000 = 15000. A duration
                // that is not an integer string throws NumberFormatException.
                audioBean.playOffsetTime = (long) ((double) musicSingleBean.startTime / DensityUtils.dipToPx(this.fragment.getContext(), 540.0f) * Integer.parseInt(musicSingleBean.getDuration()) * 1000.0d);
                this.fragment.listener.onPlay(audioBean, true, "", null, null);
            }
            // An item still previewing is paused, collapsed and cleared from the adapter as well,
            // so no row stays in the playing state after the track is used.
            if (this.fragment.playingBean != null) {
                this.fragment.playingBean.state = PlayState.pause;
                this.fragment.playbackController.onPause(this.fragment.playbackTarget);
                MusicItemAnim.hideItem(this.fragment.playingBean.mainViewHolder, this.fragment.playingBean.mainViewHolder.getItemView(), false, true);
                this.fragment.playingBean = null;
                if (this.fragment.adapter != null && this.fragment.adapter.playingBean != null) {
                    this.fragment.adapter.playingBean.state = PlayState.pause;
                    this.fragment.adapter.playingBean = null;
                }
            }
            if (this.fragment.resultCallback != null) {
                this.fragment.resultCallback.invoke();
            }
            try {
                // Reported only outside overseas builds, with type "1" or "2" from fromEditor.
                // Failures are logged and swallowed, so reporting cannot stop the use action.
                if (!MediaApplication.isOverSea()) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("type", this.fragment.fromEditor ? "1" : "2");
                    AnalyticsHelper.reportEventWithParams(this.fragment.getContext(), "qhme_video_add_local_music", hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPlayStateChanged(MusicSingleBean musicSingleBean, boolean isPlaying) {
        if (musicSingleBean != null) {
            this.fragment.playingBean = musicSingleBean;
            if (!(this.fragment.playbackController == null || this.fragment.playbackTarget == null)) {
                // The item's own state, not isPlaying, chooses between toggling and pausing;
                // isPlaying is only passed on.
                if (musicSingleBean.state == PlayState.playing) {
                    this.fragment.playbackController.onPlayerToggled(isPlaying, this.fragment.playbackTarget);
                } else {
                    this.fragment.playbackController.onPause(this.fragment.playbackTarget);
                }
            }
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("type", this.fragment.fromEditor ? "1" : "2");
                    AnalyticsHelper.reportEventWithParams(this.fragment.getContext(), "qhme_video_preview_local_music", hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onItemLongClick(MusicSingleBean musicSingleBean) {
    }
}
