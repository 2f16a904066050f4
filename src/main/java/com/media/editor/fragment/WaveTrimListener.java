/*
 * Drag listener for the audio trim waveform that turns handle positions into trim times on the
 * fragment. An empty wave shows the no-audio text and disables the extract button with a new
 * rounded background. Range changes and updates recompute trimStartMs and trimEndMs and their
 * labels, and updates also log a debug line. Touching a handle or the body pauses playback, and
 * drag end or tap release apply the range with true.
 */
package com.media.editor.fragment;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.media.editor.material.subtitle.GradientDrawableUtil;
import com.media.editor.util.TimeFormatter;
import com.media.editor.view.frameslide.MusicTrimFixWaveView;

import com.badlogic.utils.Logger2;

/**
 * 音频波形裁剪拖动监听
 */
class WaveTrimListener implements MusicTrimFixWaveView.DragListener {
    final AudioExtractTrimFragment owner;
    WaveTrimListener(AudioExtractTrimFragment owner) { this.owner = owner; }
    @Override public void onWaveEmpty() {
        owner.noAudioText.setVisibility(View.VISIBLE);
        owner.extractButton.setEnabled(false);
        GradientDrawable bg = GradientDrawableUtil.createRoundedColorDrawableWithContext(owner.context, 4, "");
        owner.extractButton.setBackground(bg);
    }
    @Override public void onDragProgress(float total, float start, float end, MusicTrimFixWaveView.DragEnum type) {}
    @Override public void onMinDragReached() {}
    @Override public void onMaxDragReached() {}
    @Override public void onRangeChanged(float total, float start, float end) {
        // The start time scales the left handle position plus start by total and then by the
        // duration. For example, total 1000, left 100, start 200 and duration 60000 give
        // 300/1000*60000 = 18000. The int cast truncates any fraction.
        owner.trimStartMs = (int) ((owner.waveView.getDragLeftPos() + start) / total * owner.durationMs);
        owner.startTimeText.setText(TimeFormatter.formatClock(owner.trimStartMs));
        // The end subtracts the handle width from the right handle position. With right 400, width
        // 20, start 200, total 1000 and duration 60000 it gives 580/1000*60000 = 34800.
        owner.trimEndMs = (int) ((owner.waveView.getDragRightPos() - owner.waveView.getDragHandleWidth() + start) / total * owner.durationMs);
        owner.endTimeText.setText(TimeFormatter.formatClock(owner.trimEndMs));
    }
    @Override public void onRangeUpdated(float total, float start, float end) {
        // This uses the same mapping as onRangeChanged; the two differ only in this method's debug
        // log.
        owner.trimStartMs = (int) ((owner.waveView.getDragLeftPos() + start) / total * owner.durationMs);
        owner.startTimeText.setText(TimeFormatter.formatClock(owner.trimStartMs));
        owner.trimEndMs = (int) ((owner.waveView.getDragRightPos() - owner.waveView.getDragHandleWidth() + start) / total * owner.durationMs);
        owner.endTimeText.setText(TimeFormatter.formatClock(owner.trimEndMs));
        Logger2.d("mtest","onWaveMoveListener tatal: "+total+"  start: "+start+"  end: "+end+
                "  handleLeft: "+owner.waveView.getDragLeftPos() + "  handleRight: "+owner.waveView.getDragRightPos(), new Object[0]);
    }
    @Override public void onHandleTouchDown() { owner.pause(); }
    @Override public void onBodyTouchDown() { owner.pause(); }
    @Override public void onDragEnd() { owner.updateTrimRange(true); }
    @Override public void onTapReleased() { owner.updateTrimRange(true); }
}
