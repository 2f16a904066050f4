/*
 * Turns drags of the selected track's waveform in MusicSelectFragment into a new start point. Only
 * onPositionChanged acts. It converts the pixel offset into a share of a 540 dp strip. It refuses
 * positions that would leave less than the chosen range before the track's end; otherwise it
 * stores the offset and shows the start time.
 */
package com.media.editor.material.audio.music_new;

import android.view.MotionEvent;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.TouchListener;

class TimelineDragListener implements TouchListener{
    final MusicSelectFragment fragment;

    TimelineDragListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown(MotionEvent e) {

    }

    @Override
    public void onTouchMove(MotionEvent e) {

    }

    @Override
    public void onTouchUp(MotionEvent e) {

    }

    @Override
    public void onPositionChanged(int startTime, int position, int offset) {
        try {
            // A failure to parse the duration, like any other exception here, is caught and
            // printed below.
            long nDur = Integer.parseInt(fragment.selectedMusic.getDuration()) * 1000L;                                     //音乐时长
            double startRatio = (double) startTime / (DensityUtils.dipToPx(fragment.getContext(), 540));         //音乐开始位置/音乐渲染区域
            double length = (fragment.getRangeDuration());                      // 选择的音乐片段时长
            // For example, a 60000 ms track with a 15000 ms range gives a limit of 0.75. With the
            // strip at 1080 px, startTime 900 (0.83) is scrolled back to the stored startTime.
            if (startRatio >= (1 - length / nDur)) {
                fragment.slideScrollView.smoothScrollTo(fragment.selectedMusic.startTime, 0);
                if (fragment.rangeEnd > 0 && fragment.rangeEnd > nDur) {
                    // lastPosition holds the time of the last toast, which limits toasts to one
                    // per 2000 ms.
                    if (fragment.lastPosition == 0 || System.currentTimeMillis() - fragment.lastPosition >= 2000) {
                        fragment.lastPosition = System.currentTimeMillis();
                        ToastUtils.showToast(AssetUtils.getString(R.string.music_too_short_cannot_drag));
                    }
                } else {
                    if (fragment.lastPosition == 0 || System.currentTimeMillis() - fragment.lastPosition >= 2000) {
                        fragment.lastPosition = System.currentTimeMillis();
                        ToastUtils.showToast(AssetUtils.getString(R.string.slide_to_the_end));
                    }
                }
            } else {
                fragment.selectedMusic.startTime = startTime;
                if (startTime <= 0) {
                    fragment.startTimeText.setText("00:00");
                } else {
                    // For example, startTime 540 of 1080 px on a 60000 ms track gives 30000 ms,
                    // shown with one decimal; values above 60000 ms use formatDurationMillis.
                    long dis = (long) (((double) startTime / (DensityUtils.dipToPx(fragment.getContext(), 540))) * nDur);
                    if (dis > 60 * 1000) {
                        fragment.startTimeText.setText(TimeFormatter.formatDurationMillis((int) dis));
                    } else {
                        fragment.startTimeText.setText(TimeFormatter.formatSecondsOneDecimal(dis));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
