/*
 * A trim bar with two handles. leftX and rightX are the outer edges of the selected window. A
 * touch down hit-tests the handles and pauses playback. Each move shifts one handle while keeping
 * the selection between 40 ms and maxDuration, converting pixels to time through pixelsPerMs. Each
 * move posts message 1 to a main-thread handler, which reports it through GifSplitMessageHandler,
 * and release posts message 2 with the final position. onDraw dims the areas outside the window
 * and, while playing, draws a playhead line.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideResources;

public class NewGifSplitView extends View {
    private Paint paint;
    private long maxDuration;
    private Rect clipRect;
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    /**
     * Package-private because GifSplitMessageHandler uses it to turn handle positions into
     * listener offsets. It also serves as the handle width.
     */
    float edgePadding;
    private float verticalPadding;
    private float screenWidth;
    private float barHeight;
    private float handleWidth;
    private float touchX;
    private float trackWidth;
    private float handleStrokeWidth;
    private float handleDoubleWidth;
    private float playheadX;
    /**
     * Pixels per millisecond across the window's inner width. It is set only by setTotalDuration
     * and scales playheadX.
     */
    private float durationScale;
    /**
     * Despite its name, this holds milliseconds per pixel of track width, as updateDurationScale
     * computes it.
     */
    private float pixelsPerMs;
    /**
     * leftX is the outer left edge of the left handle and rightX the outer right edge of the right
     * handle. Both are read by GifSplitMessageHandler.
     */
    float leftX = 0;
    float rightX = 0;
    private PlayerLayoutControler playerController;
    SplitListener listener;
    private int touchState = STATE_NONE;
    private static int STATE_NONE = -1;
    private static int STATE_LEFT_DRAG = 1;
    private static int STATE_RIGHT_DRAG = 2;
    private static int STATE_OUTSIDE = 3;
    /**
     * Runs on the main looper. Message 1 means a move and message 2 a release.
     */
    private Handler handler = new Handler(
            Looper.getMainLooper(), new GifSplitMessageHandler(this));

    public NewGifSplitView(Context context) {
        super(context);
        init();
    }

    public NewGifSplitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewGifSplitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getContext().getResources().getDisplayMetrics().density;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        barHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 84.0F / 812.0F);
        edgePadding = 20 * density;
        verticalPadding = (int) (ScreenUtils.getScreenHeight(getContext()) * 8.0F / 812.0F);
        leftX = edgePadding;
        // At rest the window spans the full screen width minus edgePadding on each side.
        rightX = screenWidth - edgePadding;
        clipRect = new Rect((int) leftX, (int) verticalPadding, (int) rightX, (int) (barHeight - verticalPadding));

        handleWidth = edgePadding;
        // The gap between the handles' inner edges at rest. On a 1080 px screen at density 3 it is
        // 1080 − 120 − 120 = 840 px.
        trackWidth = screenWidth - edgePadding * 2 - handleWidth * 2;

        paint = new Paint();
        paint.setAntiAlias(true);

        handleStrokeWidth = density;
        // Reused in drawPlayhead as the playhead's dark 1dp line. rightHandleRect below is reused
        // as its 2dp white line.
        leftHandleRect = new RectF(0, 0, handleStrokeWidth, barHeight);

        handleDoubleWidth = 2 * density;
        rightHandleRect = new RectF(0, 0, handleDoubleWidth, barHeight);

        playerController = PlayerLayoutControler.getInstance();
        updateDurationScale();
    }

    /**
     * A track of at most 5000 ms maps its whole length onto trackWidth. A longer one maps only
     * 5000 ms. With an 840 px track and a 10000 ms total, that gives about 5.95 ms per px and a
     * maxDuration of 5000.
     */
    private void updateDurationScale() {
        if (playerController == null) return;
        long totalDuration = playerController.getDuration();
        if (totalDuration <= 5000) {
            pixelsPerMs = totalDuration / trackWidth;
            maxDuration = totalDuration;
        } else {
            pixelsPerMs = 5000f / trackWidth;
            maxDuration = 5000;
        }
    }

    public void setTotalDuration(long duration) {
        // At rest this is 840 px. For a 5000 ms duration, durationScale is then 0.168 px/ms. Until
        // this runs, it is 0 and the playhead stays at the left inner edge.
        durationScale = (rightX - leftX - handleWidth * 2) / duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        // The playhead is drawn only while the player reports that it is playing.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            drawPlayhead(canvas);
        }
    }

    /**
     * Draw current playhead of current player position in Gif Split View
     * @param canvas canvas for drawing Gif Split View
     */
    private void drawPlayhead(Canvas canvas) {
        if (playerController == null) return;

        // The playhead is measured from the left handle's inner edge.
        leftHandleRect.left = playheadX + leftX + handleWidth;
        leftHandleRect.right = leftHandleRect.left + handleStrokeWidth;
        paint.setColor(Color.parseColor("#4D252525"));
        canvas.drawRect(leftHandleRect, paint);

        rightHandleRect.left = leftHandleRect.right;
        rightHandleRect.right = rightHandleRect.left + handleDoubleWidth;
        paint.setColor(Color.WHITE);
        canvas.drawRect(rightHandleRect, paint);
    }

    public void setPlayPosition(long position) {
        playheadX = position * durationScale;
        invalidate();
    }

    private void drawTrack(Canvas canvas) {
        clipRect.left = (int) leftX;
        clipRect.right = (int) rightX;
        // The nine-patch is stretched across the selected window. The two rects below dim what
        // lies outside it.
        FrameSlideResources.gifHandlePatch.draw(canvas, clipRect);

        paint.setColor(Color.parseColor("#99252525"));
        canvas.drawRect(0, 0, clipRect.left, barHeight, paint);
        canvas.drawRect(clipRect.right, 0, screenWidth, barHeight, paint);
    }

    /**
     * The left handle is checked first, so it wins where the two bands overlap. On a hit, touchX
     * snaps to the handle's centre so that later moves are measured from there.
     */
    private int hitTest(float x) {
        if (x <= leftX + handleWidth && x >= leftX) {
            touchX = leftX + handleWidth / 2;
            return STATE_LEFT_DRAG;
        } else if (x <= rightX && x >= rightX - handleWidth) {
            touchX = rightX - handleWidth / 2;
            return STATE_RIGHT_DRAG;
        } else {
            return STATE_OUTSIDE;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchState = hitTest(ev.getX());
                // Any touch down pauses playback, even one that misses both handles.
                if (playerController != null && playerController.isPlaying()) {
                    playerController.dealStartPause();
                }
                if (isOutside()) {
                    // Returning false for ACTION_DOWN means this view receives no further events
                    // of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves test the boundary against the position held before they update it, so a
                // handle can end up past the padding. Release snaps it back.
                if (rightX >= screenWidth - edgePadding) {
                    rightX = screenWidth - edgePadding;
                }
                if (leftX <= edgePadding) {
                    leftX = edgePadding;
                }

                invalidate();

                Message message = handler.obtainMessage();
                message.what = 2;
                if (isLeftDragging()) {
                    message.obj = 0;
                } else if (isRightDragging()) {
                    message.obj = 1;
                }
                handler.sendMessage(message);

                // The state is reset only after the message is sent, which is why the handle
                // travels in obj.
                touchState = STATE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX;
                if (isLeftDragging()) {
                    deltaX = ev.getX() - touchX;
                    // Moving the left handle left is limited by the maximum duration and the left padding
                    if (deltaX < 0) {
                        // Keep within the maximum duration and the left boundary
                        if ((rightX - handleWidth * 3 / 2 - touchX) * pixelsPerMs <= maxDuration
                                && leftX >= edgePadding) {
                            touchX = ev.getX();
                            leftX = touchX - handleWidth / 2;
                        }
                    } else {
                        // Moving the left handle right keeps at least 40 ms selected
                        if ((rightX - handleWidth * 3 / 2 - ev.getX()) * pixelsPerMs >= 40) {
                            touchX = ev.getX();
                            leftX = touchX - handleWidth / 2;
                        }
                    }
                    // Sent on every move of a dragged handle, even when the limits kept it from
                    // moving.
                    handler.sendEmptyMessage(1);
                    invalidate();
                } else if (isRightDragging()) {
                    deltaX = ev.getX() - touchX;
                    // Moving the right handle right is limited by the maximum duration and the right padding
                    if (deltaX > 0) {
                        // Keep within the maximum duration and the right boundary
                        if ((touchX - handleWidth * 3 / 2 - leftX) * pixelsPerMs <= maxDuration
                                && rightX <= screenWidth - edgePadding) {
                            touchX = ev.getX();
                            rightX = touchX + handleWidth / 2;
                        }
                    } else {
                        // Moving the right handle left keeps at least 40 ms selected
                        if ((ev.getX() - handleWidth * 3 / 2 - leftX) * pixelsPerMs >= 40) {
                            touchX = ev.getX();
                            rightX = touchX + handleWidth / 2;
                        }
                    }
                    handler.sendEmptyMessage(1);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // All remaining events of an accepted gesture are consumed here.
        return true;
    }

    private boolean isOutside() {
        return touchState == STATE_OUTSIDE;
    }

    /**
     * Package-private and final so that GifSplitMessageHandler can query the drag state.
     */
    final boolean isLeftDragging() {
        return touchState == STATE_LEFT_DRAG;
    }

    final boolean isRightDragging() {
        return touchState == STATE_RIGHT_DRAG;
    }

    public NewGifSplitView setListener(SplitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SplitListener {
        /**
         * prog is a pixel offset computed by GifSplitMessageHandler, not a time value.
         */
        void onDragReleased(boolean isLeft, int prog);
        void onDragMoved(boolean isLeft, int prog);
    }
}
