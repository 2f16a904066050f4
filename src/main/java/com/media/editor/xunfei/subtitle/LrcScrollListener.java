/*
 * When the lyric view settles on a center line, posts that line's start time as a PositionEvent on
 * the event bus, but only if words is non-empty and playback is paused by dragging or not started.
 */
package com.media.editor.xunfei.subtitle;

import com.badlogic.utils.Logger2;
import com.media.editor.event.EventbusEvents;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.xunfei.lrc.LrcView;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.event.EventBusHelper;

class LrcScrollListener implements LrcView.LrcScrollCallback {
    final SubtitleEditFragment owner;

    LrcScrollListener(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollCurrentLine(int centerline) {
        Logger2.d("test", "onScrollCurrentLine centerline: " + centerline);
        if (owner.words != null && owner.words.size() > 0 && (PlayerLayoutControler.getInstance().mbPausingByDrag
                || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED)) {
            // centerline indexes words unchecked, so it must be below words.size(); source 0
            // converts lStart via convertTime, 1 uses the timeline start, and any other value
            // keeps the raw lStart.
            long time = owner.words.get(centerline).lStart;
            if (owner.source == 0) {
                time = owner.convertTime(time);
            } else if (owner.source == 1) {
                time = owner.words.get(centerline).lStartTInAxis;
            }
            EventbusEvents.PositionEvent event = new EventbusEvents.PositionEvent();
            event.position = time;
            EventBusHelper.post(event);
        }
    }
}
