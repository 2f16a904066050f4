/*
 * Timeline whose length comes from its stickers' source durations rather than from clips:
 * getEndTime scans stickersSub for the largest getOrgDuration, returning 0 when the map is null,
 * empty or holds only nulls, and getTimelineLength reports the same value.
 */
package com.media.editor.view.frameslide;

import android.content.Context;

import com.media.editor.video.data.StickerObject;

import java.util.Map;
import java.util.Set;

public class StickerLengthTimeline extends FrameSlideTimeline {

    public StickerLengthTimeline(Context context) {
        super(context);
    }

    @Override
    public int getHalfWidth() {
        return viewWidth / CutMusicSlideView.boundDivisor;
    }

    @Override
    public long getEndTime() {
        long longestTime = 0;
        Map<Integer, StickerObject> stickers = stickersSub;
        if (stickers != null && stickers.size() > 0) {
            Set<Integer> keys = stickers.keySet();
            for (Integer key : keys) {
                StickerObject sticker = stickers.get(key);
                if (sticker == null) {
                    continue;
                }
                // Start and end times play no part; e.g. stickers with durations 3000 and 8000
                // give 8000.
                long length = sticker.getOrgDuration();
                if (length > longestTime) {
                    longestTime = length;
                }
            }
        }
        return longestTime;
    }

    @Override
    public long getTimelineLength() {
        return getEndTime();
    }

}
