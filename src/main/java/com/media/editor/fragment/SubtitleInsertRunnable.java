/*
 * Finishes inserting an interlude subtitle after it has been added. It selects the sticker,
 * scrolls the timeline to its start, trims redo history with the end time, turns on undo/redo
 * monitoring and refreshes. It may then set the guide's bottom offset to the subtitle view's
 * vertical centre relative to the edit root, and mark the tail hint as shown. An exception in any
 * earlier step is printed and the remaining steps are skipped.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.data.SubtitleSticker;

class SubtitleInsertRunnable implements Runnable {
    final EditFragment owner;
    final SubtitleSticker sticker;
    final long startTime;
    final long endTime;

    SubtitleInsertRunnable(EditFragment owner, SubtitleSticker sticker, long startTime, long endTime) {
        this.owner = owner;
        this.sticker = sticker;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        try {
            owner.subtitleView.setSelectedSticker(sticker.getIndex());
            owner.timeline.scrollToTime(startTime);
            editor_context.getInstance().deleteNoNeedRedo("addInterludeSubtitle-post", new long[]{endTime});
            editor_context.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refresh2();
            // The offset is set when the tail hint has not been shown yet, or whenever
            // isYuvLibAvailable is true.
            if (!AppConfig.isTailHintShown() || ImageUtils.isYuvLibAvailable()) {
                AppConfig.setTailHintShown(MediaApplication.getAppContext());
                int[] rootLocation = new int[2];
                owner.editRootLayout.getLocationOnScreen(rootLocation);
                int[] subLocation = new int[2];
                owner.subtitleView.getLocationOnScreen(subLocation);
                // Example: root top 100, subtitle top 400, height 120 gives dy = 300 + 60 = 360.
                // height / 2 is integer division, so a height of 121 also adds 60.
                float dy = subLocation[1] - rootLocation[1] + owner.subtitleView.getHeight() / 2;
                // A failure in setBottomOffset is logged without skipping the rest.
                try {
                    owner.guideHelper2.setBottomOffset(dy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
