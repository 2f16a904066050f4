/*
 * Routes every touch on a collage cell through three stages. First, for all events, it tracks the
 * down point and whether the finger has moved past touchSlop, and it arms or cancels the parent's
 * delayed long-press task. Next, if a long-press drag is running, it feeds moves to the parent's
 * longPressMove and swaps on lift; if instead long-press mode is active, it consumes events and
 * calls beginSwap on lift. Any remaining event goes to the gesture detector and then moves the
 * image with one finger, selects the cell, or swaps or selects it on a tap.
 */
package com.media.editor.JointImage;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.util.EventLogger;

class JointImageUnitTouchListener implements View.OnTouchListener {

    final JointImageUnitMiddleFL unitLayout;

    JointImageUnitTouchListener(JointImageUnitMiddleFL unitLayout) {
        this.unitLayout = unitLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent causeEvent) {
        JointImageUnitMiddleFL layout = this.unitLayout;
        int pointer = causeEvent.getActionMasked();
        if (pointer == MotionEvent.ACTION_DOWN) { // 按下事件
            // A new touch clears the slop and drag flags and sets touchMark, which the long-press
            // task checks. Both the down point and the previous point start at the raw position.
            layout.moveSlop = false;
            layout.dragging = false;
            layout.touchMark = true;
            layout.downX = causeEvent.getRawX();
            layout.downY = causeEvent.getRawY();

            layout.prevX = layout.downX;
            layout.prevY = layout.downY;
            Logger2.i("210304p-JointImageUnitMiddleFL-mOnTouchListener-ACTION_DOWN-params_image.leftMargin->" + layout.imageParams.leftMargin
                    + "-params_image.topMargin->" + layout.imageParams.topMargin+"-jointImageUintImage.getWidth()->"+layout.imageView.getWidth()+"-jointImageUintImage.getHeight()->"+layout.imageView.getHeight());

            // 需要处理长按事件
            if (layout.parentLayout.pointerCount <= 1) {
                // 需要处理长按事件
                layout.prepareLongPress();
                // The task is posted after prepareLongPress. Slop movement, a lift or a cancel
                // cancels it, and when it fires it checks again for a down finger, at most one
                // pointer and no slop.
                layout.parentLayout.postDelayedTask(layout.longPressTask);
            }
        } else if (pointer == MotionEvent.ACTION_POINTER_DOWN || pointer == MotionEvent.ACTION_POINTER_UP) { // 多指按下或者抬起事件
        } else if (pointer == MotionEvent.ACTION_MOVE) { // 移动事件
            // Slop is tested against the down point, x first and then y, until it is first
            // exceeded; moveSlop then stays true until the next down. For example, touchSlop 8
            // with downX 100 and a move to 109 gives 9 > 8.
            if (!layout.moveSlop) {
                float moveX = causeEvent.getRawX();
                float moveDistanceX = Math.abs(moveX - layout.downX);
                if (moveDistanceX > layout.touchSlop) {
                    layout.moveSlop = true;
                    layout.parentLayout.cancelTask(layout.longPressTask);
                } else {
                    float moveY = causeEvent.getRawY();
                    float moveDistanceY = Math.abs(moveY - layout.downY);
                    if (moveDistanceY > layout.touchSlop) {
                        layout.moveSlop = true;
                        layout.parentLayout.cancelTask(layout.longPressTask);
                    }
                }
            }
        } else if (pointer == MotionEvent.ACTION_UP || causeEvent.getAction() == MotionEvent.ACTION_CANCEL) { // 松开事件
            // A lift or cancel clears touchMark, so a long-press task that still fires does
            // nothing.
            layout.touchMark = false;
            layout.parentLayout.cancelTask(layout.longPressTask);
        }

        // The long-press task sets dragging and sets downX to -1000. The first move then stores a
        // start point in view coordinates, and later moves pass the total offset from it; for
        // example, start (40, 60) and a move to (55, 50) give (15, -10).
        if (layout.dragging) {
            int action = causeEvent.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                if (layout.downX == -1000) {
                    layout.downX = causeEvent.getX(0);
                    layout.downY = causeEvent.getY(0);
                } else {
                    float moveX = causeEvent.getX(0);
                    float moveY = causeEvent.getY(0);

                    float moveDistanceX = moveX - layout.downX;
                    float moveDistanceY = moveY - layout.downY;

                    this.unitLayout.parentLayout.longPressMove(moveX, moveY, moveDistanceX, moveDistanceY);
                }
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // A lifted pointer re-bases the start, so the offset does not jump when index 0
                // becomes another finger.
                layout.downX = -1000;
            } else if (causeEvent.getActionMasked() == MotionEvent.ACTION_UP || causeEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // A lift or cancel ends the drag and asks the parent to swap the selected views;
                // every event is consumed while dragging.
                layout.dragging = false;
                layout.parentLayout.swapSelectedViews();
            }
            return true;
        }


        // Once the task has set longPressArmed, each event that reaches this point turns
        // longPressActive on.
        if (layout.longPressArmed) {
            layout.longPressActive = true;
        }

        if (layout.longPressActive) {
            // In long-press mode, a down is declined when the parent counts more than one pointer.
            // A lift resets the mode and calls beginSwap again with the stored cell and bitmap,
            // while a cancel resets it without swapping.
            if (pointer == MotionEvent.ACTION_DOWN) {
                if (this.unitLayout.parentLayout.pointerCount > 1) {
                    return false;
                }
            } else if (pointer == MotionEvent.ACTION_UP) {
                layout.longPressActive = false;
                layout.dragging = false;

                if (layout.longPressArmed) {
                    layout.parentLayout.beginSwap(layout.swapUnit, layout.swapBitmap);
                }
            } else if (causeEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                layout.longPressActive = false;
                layout.dragging = false;
            }
            return true;
        }

        // 事件分发
        if (pointer == MotionEvent.ACTION_DOWN) {
            // A down while the parent counts more than one pointer is declined before the gesture
            // detector sees it.
            if (layout.parentLayout.pointerCount > 1) {
                return false;
            }
        }

        // The detector sees every other event, and its return value is ignored.
        layout.gestureDetector.onTouchEvent(causeEvent);

        if (pointer == MotionEvent.ACTION_DOWN) {
            if (layout.parentLayout.pointerCount > 1) {
                return false;
            }
        } else if (pointer == MotionEvent.ACTION_POINTER_DOWN) {
            Logger2.i("210304p-JointImageUnitMiddleFL-mOnTouchListener-ACTION_POINTER_DOWN->");
            // A second finger on this cell selects it.
            layout.helper.setSelectedUnit(layout.outline);
        } else if (pointer == MotionEvent.ACTION_POINTER_UP) {
            Logger2.i("210304p-JointImageUnitMiddleFL-mOnTouchListener-ACTION_POINTER_DOWN-event.getPointerCount()->" + causeEvent.getPointerCount());
        } else if (pointer == MotionEvent.ACTION_MOVE) {
            // Moves are consumed without effect until slop is exceeded, and the first move past it
            // selects the cell if it is not yet selected.
            if (layout.moveSlop) {
                if (!layout.outline.selected) {
                    layout.helper.setSelectedUnit(layout.outline);
                }
            } else {
                return true;
            }

            // ignoreMove blocks moving and disarms, so the next allowed move only arms.
            if (layout.ignoreMove) {
                layout.moveArmed = false;
                return true;
            }

            // Deltas are per event in raw coordinates, and prevX and prevY update on every move
            // even when nothing moves; for example, prevX 200 and a move to 206 give 6.
            float moveX = causeEvent.getRawX();
            float moveDistanceX = moveX - layout.prevX;
            float moveY = causeEvent.getRawY();
            float moveDistanceY = moveY - layout.prevY;
            layout.prevX = moveX;
            layout.prevY = moveY;

            // The first single-finger move after disarming only arms and drops its delta; later
            // moves shift the image by their delta.
            if (!layout.moveArmed && causeEvent.getPointerCount() == 1) {
                layout.moveArmed = true;
                return true;
            }

            if (causeEvent.getPointerCount() == 1) {
                if (layout.moveArmed) {
                    JointImageUnitMiddleFL.moveByDelta(layout, moveDistanceX, moveDistanceY);
                    // dragStarted makes the drag event log once per gesture; a lift or cancel
                    // resets it.
                    if (layout.dragStarted) {
                        return true;
                    } else {
                        layout.dragStarted = true;
                    }
                    EventLogger.logEvent("ve_collage_layout_drag");
                    return true;
                }
            }

            // A move with more than one pointer disarms, so returning to one finger costs one move
            // event before the image follows.
            layout.moveArmed = false;

        } else if (pointer == MotionEvent.ACTION_UP) {

            Logger2.i("210304p-JointImageUnitMiddleFL-onDoubleTap-双击事件01-morePointer_last->" + layout.multiPointer + "-move_slop_last->" + layout.moveSlop + "-mJIOutLineRectF.select->" + layout.outline.selected);

            layout.dragStarted = false;
            layout.longPressActive = false;
            layout.dragging = false;
            // A tap with no slop move and no extra pointer selects the outline if it is not
            // already selected; while the menu's swap is pending (content dimmed) it swaps
            // pictures with the selected cell.
            if (!layout.multiPointer && !layout.moveSlop) {
                if (layout.helper.controlContentLayout.getAlpha() < 1.0f) {
                    layout.parentLayout.swapBitmap(layout.unitOut, layout.unitOut.bitmap);
                } else if (!layout.outline.selected) {
                    layout.helper.setSelectedUnit(layout.outline);
                }
            }
        } else if (causeEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancel resets the same flags as a lift but neither selects nor swaps.
            layout.longPressActive = false;
            layout.dragStarted = false;
            layout.dragging = false;
        }


        return true;
    }
}
