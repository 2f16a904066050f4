/*
 * Runs NewFrameSlideView's timed behaviour on the handler's thread, reading and writing the view's
 * fields directly for each message code. Codes 1000 and 1001 step an auto-scroll right or left and
 * cancel the drag once the touch point leaves the allowed area. 1010 ends a seek and applies a
 * pending drag commit or seek. 1011 applies a clip reorder and schedules 1013 to clear the reorder
 * flag, and 1014 repeatedly advances a looping play index. The other codes set the view state,
 * clear touch flags or forward to the view's callback.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;

import java.util.ArrayList;
import java.util.List;

class FrameSlideHandler extends Handler {
    final NewFrameSlideView view;

    FrameSlideHandler(NewFrameSlideView newFrameSlideView) {
        this.view = newFrameSlideView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Only the first active mode applies: horizontal scroll, then slide, then fast
                // scroll. The scroll target is taken from scrollBaseX, while scrollOffsetX
                // accumulates the step.
                if (this.view.scrollingHorizontal) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollBaseX + this.view.scrollStep, 0);
                    this.view.scrollOffsetX = this.view.scrollOffsetX + this.view.scrollStep;
                } else if (this.view.scrollingSlide) {
                    this.view.slideOffset = this.view.slideOffset + this.view.scrollStep;
                    this.view.updateSlidePosition();
                } else if (this.view.fastScrolling) {
                    // Fast scrolling moves a fixed 10 px per message instead of scrollStep.
                    this.view.scrollView.smoothScrollTo(this.view.scrollBaseX + 10, 0);
                    this.view.scrollOffsetX = this.view.scrollOffsetX + ((float) 10);
                }
                // The view is marked dirty even when no scroll mode was active.
                this.view.scrollDirty = true;
                if (this.view.touchActive || this.view.dragActive) {
                    // The touch is tested relative to its origin, at x = scrollOffsetX +
                    // slideOffset - originX and y = touchY - originY; if it falls outside, the
                    // drag state is cleared.
                    if (!this.view.isInside((int) ((this.view.scrollOffsetX + this.view.slideOffset) - this.view.originX), (int) (this.view.touchY - this.view.originY))) {
                        this.view.clearDragState();
                    }
                }
                this.view.invalidate();
                return;
            // Mirror of 1000, stepping left instead of right.
            case 1001:
                if (this.view.scrollingHorizontal) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollBaseX - this.view.scrollStep, 0);
                    this.view.scrollOffsetX = this.view.scrollOffsetX - this.view.scrollStep;
                } else if (this.view.scrollingSlide) {
                    this.view.slideOffset = this.view.slideOffset - this.view.scrollStep;
                    this.view.updateSlidePosition();
                } else if (this.view.fastScrolling) {
                    this.view.scrollView.smoothScrollTo(this.view.scrollBaseX - 10, 0);
                    this.view.scrollOffsetX = this.view.scrollOffsetX - ((float) 10);
                }
                this.view.scrollDirty = true;
                if (this.view.touchActive || this.view.dragActive) {
                    if (!this.view.isInside((int) ((this.view.scrollOffsetX + this.view.slideOffset) - this.view.originX), (int) (this.view.touchY - this.view.originY))) {
                        this.view.clearDragState();
                    }
                }
                this.view.invalidate();
                return;
            case 1004:
                // With arg2 == 1, arg1 is written and then immediately overwritten with
                // defaultState, so the view ends in its default state, and 1010 follows 5 ms later
                // to finish the seek.
                if (msg.arg2 == 1) {
                    this.view.currentState = msg.arg1;
                    this.view.currentState = this.view.defaultState;
                    this.view.timerHandler.sendEmptyMessageDelayed(1010, 5);
                } else {
                    this.view.currentState = msg.arg1;
                }
                this.view.invalidate();
                return;
            case 1005:
                // The guide flags are changed only when a callback exists, but the add event is
                // logged in either case.
                if (this.view.callback != null) {
                    this.view.callback.onAddClicked();
                    GuideSpInfoUtils.guideFlagY = true;
                    GuideSpInfoUtils.guideFlagW = false;
                    Logger2.d("mtest", "addBtn");
                }
                EventLogger.logEvent(this.view.getContext(), "ve_video_all_add");
                return;
            case 1007:
                // Clears the slide-drag, horizontal-scroll and touch flags together.
                this.view.slideDragging = false;
                this.view.scrollingHorizontal = false;
                this.view.touchActive = false;
                return;
            case 1010:
                // seekBusy is cleared first. A drag is committed only when both dragActive and
                // pendingCommit are set, and pendingCommit is reset before commitDrag runs.
                this.view.seekBusy = false;
                if (this.view.dragActive && this.view.pendingCommit) {
                    this.view.pendingCommit = false;
                    this.view.commitDrag();
                }
                // Mode 104 treats pendingSeek 0 as "no seek" and resets to 0. Mode 107 treats any
                // value of 0 or more as a seek, resets to -1, and always zeroes the drag and slide
                // offsets.
                if (this.view.pendingMode == 104) {
                    if (this.view.selectedSegment != null && this.view.pendingSeek != 0) {
                        if (this.view.callback != null) {
                            this.view.callback.seekToTime(this.view.pendingSeek);
                        }
                        this.view.pendingSeek = 0;
                    }
                } else if (this.view.pendingMode == 107) {
                    if (this.view.selectedSegment != null && this.view.pendingSeek >= 0) {
                        if (this.view.callback != null) {
                            this.view.callback.seekToTime(this.view.pendingSeek);
                        }
                        this.view.pendingSeek = -1;
                    }
                    this.view.timeline.dragOffset = 0;
                    this.view.slideOffset = 0;
                }
                this.view.invalidate();
                return;
            case 1011:
                // For each frame index found in transitionMap, the index goes into deviateList and
                // its mapped value into deviateListClip. Example: {0→0, 1→2, 2→1} gives [0,1,2]
                // and [0,2,1]; hasDeviate is set because index 1 maps elsewhere.
                List<Integer> deviateListClip = new ArrayList<>();
                List<Integer> deviateList = new ArrayList<>();
                boolean hasDeviate = false;
                for (int i = 0; i < this.view.timeline.getFrames().size(); i++) {
                    if (this.view.transitionMap.containsKey(Integer.valueOf(i))) {
                        deviateListClip.add(this.view.transitionMap.get(Integer.valueOf(i)));
                        deviateList.add(Integer.valueOf(i));
                        if (this.view.transitionMap.get(Integer.valueOf(i)).intValue() != i) {
                            hasDeviate = true;
                        }
                    }
                }
                if (hasDeviate) {
                    // The selected clip is captured before sorting so it can be found again
                    // afterwards.
                    ClipInfo selectedClop = this.view.timeline.getFrame(this.view.timeline.getSelectedIndex());
                    // Transitions are updated with the same from/to indices before the clips
                    // themselves are sorted.
                    EditorController.getInstance().updateTransitionBySort(this.view.sortFromIndex, this.view.sortToIndex);
                    EditorController.getInstance().sortClips(this.view.sortFromIndex, this.view.sortToIndex);
                    if (this.view.callback != null) {
                        this.view.callback.moveClip(deviateList, deviateListClip, this.view.sortFromIndex, this.view.sortToIndex);
                    }
                    if (selectedClop != null) {
                        for (int i = 0; i < this.view.timeline.getFrames().size(); i++) {
                            // The selection is restored by reference identity, not by index,
                            // because sorting moves the clip.
                            if (selectedClop == this.view.timeline.getFrames().get(i)) {
                                this.view.timeline.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }
                // The player seeks to the start offset of sortToIndex even when no reorder was
                // applied.
                PlayerLayoutControler player = PlayerLayoutControler.getInstance();
                if (player != null) {
                    long pos = editor_context.getInstance().getTimeOffset(this.view.sortToIndex);
                    player.seekTo(pos);
                    if (this.view.callback != null) {
                        this.view.callback.seekToTime(pos);
                    }
                }
                // reorderActive stays true for about 20 ms until message 1013 clears it.
                this.view.reorderActive = true;
                this.view.timerHandler.sendEmptyMessageDelayed(1013, 20);
                this.view.invalidate();
                return;
            case 1012:
                // Same state handling as 1004, but the arg2 == 1 path also stops fast scrolling
                // and resets the drag bounds with -1, -1.
                if (msg.arg2 == 1) {
                    this.view.currentState = msg.arg1;
                    this.view.currentState = this.view.defaultState;
                    this.view.fastScrolling = false;
                    this.view.resetDragBounds(-1, -1);
                } else {
                    this.view.currentState = msg.arg1;
                }
                this.view.invalidate();
                return;
            case 1013:
                this.view.reorderActive = false;
                return;
            case 1014:
                // Stops the loop when arg2 == 1 or no target is set, removes any queued 1014 and
                // resets both indices to -1.
                if (msg.arg2 == 1 || this.view.playTarget < 0) {
                    this.view.timerHandler.removeMessages(1014);
                    this.view.playIndex = -1;
                    this.view.playTarget = -1;
                    this.view.invalidate();
                    return;
                }
                // The index wraps to 0 when the next step would pass the segment length. Example:
                // length 100, step 10, index 95 gives 105 > 100, so it becomes 0. Otherwise it
                // advances by playStep, and the message reschedules itself after playDelay.
                if (this.view.playIndex + this.view.playStep > this.view.timeline.getSegmentLength(this.view.playTarget)) {
                    this.view.playIndex = 0;
                } else {
                    NewFrameSlideView newFrameSlideView = this.view;
                    newFrameSlideView.playIndex += this.view.playStep;
                }
                this.view.timerHandler.sendEmptyMessageDelayed(1014, this.view.playDelay);
                this.view.invalidate();
                return;
            case 1016:
                if (this.view.callback != null) {
                    this.view.callback.refreshSplitState();
                    return;
                }
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
