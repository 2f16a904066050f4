/*
 * Links the split slider to playback. While sliding, it pauses a playing player, seeks to the slid
 * time and shows start and end labels. When the slide finishes, the time becomes the fragment's
 * start time.
 */
package com.media.editor.intercept;

import com.media.editor.simpleEdit.split.OnSplitScrollListener;
import com.media.editor.util.TimeFormatter;

class SplitSeekListener implements OnSplitScrollListener {
    final InterceptFragment fragment;

    SplitSeekListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSlideStart(long currentTime) {
    }

    @Override
    public void onSlideFinish(long currentTime, boolean isScrollState) {
        fragment.setStartTime(currentTime);
    }

    @Override
    public void onSlideChange(long currentTime, boolean isScrollState) {
        if(fragment.playerLayout.isPlaying()){
            fragment.playerLayout.dealStartPause();
        }
        if(fragment.playerLayout != null){
            fragment.playerLayout.seekTo(currentTime);

        }
        fragment.startTimeView.setText(TimeFormatter.formatDuration(currentTime)); // 更新起始时间
        // The end label is the start plus the fragment's selectedDuration; for example, 5000 ms
        // plus 3000 ms shows 8000 ms.
        fragment.endTimeView.setText(TimeFormatter.formatDuration(currentTime + this.fragment.selectedDuration));

    }
}
