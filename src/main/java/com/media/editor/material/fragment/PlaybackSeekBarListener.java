/*
 * Seek-bar listener for the animation duration. While the bar moves, it shows the time and
 * previews the new animation end on the frame slide. When the touch ends, it writes the time into
 * the applied filter, updates the video animation and reapplies the effect sticker.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.video.PlayerLayoutControler;

//目地:动画时长SeekBar监听
class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoAnimFragment owner;

    PlaybackSeekBarListener(VideoAnimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags pause playback; programmatic updates leave it running.
        if (fromUser && PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause(); //暂停预览视频
        }
        // Zero is shown as "0s" without going through formatTime.
        if (progress == 0) {
            owner.progressText.setText(progress + "s");
        } else {
            owner.progressText.setText(owner.formatTime(progress));
        }
        //动画尾-设置时间
        if (owner.editorFragment != null) {
            if (owner.editorFragment.getFragment_FrameSlide() != null) {
                if (owner.editorFragment.getFragment_FrameSlide().getFrameSlide() != null) {
                    // Each progress step adds 0.1 s to minSeconds before converting to
                    // milliseconds. For example, progress 5 with minSeconds 0.5 gives (0.5 + 0.5)
                    // × 1000 = 1000 ms.
                    long time = (long) ((progress * 0.1f + owner.minSeconds) * 1000);
                    owner.editorFragment.getFragment_FrameSlide().getFrameSlide().setAnimEndTime(time);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without an applied filter, the dragged value is not committed.
        if (owner.appliedFilter == null) {
            return;
        }

        int progress = seekBar.getProgress();
        long time = (long) ((progress * 0.1f + owner.minSeconds) * 1000);
        owner.appliedFilter.endTime = time;
        owner.editorFragment.updateVideoAnim(owner.mediaData, owner.appliedFilter, owner.axisTime);
        owner.applyEffectSticker();
        owner.hasAnimFilter = true;
    }
}
