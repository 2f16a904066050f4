/*
 * Draws a trim selection over a frame strip and lets the user drag its left or right edge to
 * change the segment's start and length. Each edge is a pixel offset (leftMove, rightMove) from a
 * rest spot 20dp inside its screen side. dyDp converts pixels to milliseconds, so the selected
 * length is the edge gap less 32dp, times dyDp. During a drag the view pauses playback, seeks the
 * player and updates the fragment's time labels. Pushing an edge past its limit starts a ticker
 * thread that is given this view's handler. On release it hands the duration to the fragment,
 * syncs the strip, resets the offsets and rescales dyDp.
 */
package com.media.editor.intercept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.scan.MediaScanner;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideResources;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SplitSlideView extends View {
    private static final String TAG = "SplitSlideView";
    private Paint paint;
    private RectF leftHandle, rightHandle;
    private float leftHandleWidth, rightHandleWidth;
    /**
     * Playhead position in pixels right of the left edge, set from a time by setPlayheadTime.
     */
    private float playheadOffset;

    private float lastTouchX;
    public boolean draggingLeft = false;
    public boolean draggingRight = false;
    private long maxDuration;
    /**
     * Selected length in ms. It is derived from the edge gap during drags and handed to the
     * fragment on release.
     */
    private long selDuration;
    private int screenWidth;
    /**
     * Milliseconds per pixel. It stays 0 until updateScale runs, so lengths computed before that
     * are 0.
     */
    private float dyDp;
    private int trackHeight;
    private int topInset;
    /**
     * Pixel x of the selection edges. Only drawTrack writes them, so the touch math reads the
     * values from the last draw.
     */
    private int leftEdge, rightEdge;
    private Rect trackRect;
    private float playheadPadding;
    private String durationText;

    private InterceptFragment fragment;
    private MediaData mediaData;
    private int scrollFirst;
    /**
     * Pixel offsets of each edge from its rest spot; negative means moved left. Both are reset to
     * 0 when a touch ends.
     */
    float leftMove;
    float rightMove;
    private Rect textBounds;
    private float density;

    InterceptVideoSlideView slideView;
    private FrameTickerThread autoScroller;
    /**
     * Bound to the looper of the thread that builds the view; the auto-scroll ticker is handed
     * this handler.
     */
    private Handler handler = new Handler(new SplitSlideHandlerCallback(this));
    private DecimalFormat timeFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public SplitSlideView(Context context) {
        super(context, null);
        init(context);

    }

    public SplitSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public SplitSlideView(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts ms to a pixel offset; for example, 2000 ms at 10 ms/px gives 200 px. While dyDp is
     * still 0 the float division gives an infinite offset, so updateScale must have run first.
     */
    public void setPlayheadTime(long time) {
        playheadOffset = time / dyDp;
        invalidate();
    }

    /**
     * Keeps at most one ticker. The first call creates and starts one wired to the handler; while
     * it runs, later calls only change its message code, so switching direction reuses the same
     * thread.
     */
    private void startAutoScroll(int messageWhat) {
        if (autoScroller == null) {
            autoScroller = new FrameTickerThread();
            autoScroller.setHandler(handler);
            autoScroller.setMessageWhat(messageWhat);
            autoScroller.start();
        } else {
            autoScroller.setMessageWhat(messageWhat);
        }
    }

    /**
     * Flags the ticker to stop and drops the reference, so the next start makes a new thread.
     * Clearing the handler also discards queued messages, so no scroll step runs after the stop.
     */
    private void stopAutoScroll() {
        if (autoScroller != null) {
            autoScroller.setStopped(true);
            autoScroller = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 可选清理 handler
        }
    }

    /**
     * Enforces a 100 ms minimum. The check fails when the gap is no wider than the 32dp border, or
     * when the remaining pixels are worth at most 100 ms. For example, at density 3 and 10 ms/px,
     * a 100 px gap leaves 4 px, which is 40 ms, so it fails. On failure selDuration is forced to
     * 100.
     */
    private boolean isDurationValid() {
        // 这里强制限定最小的时间
        if (rightEdge - leftEdge <= density * 32) {
            setSelDuration(100);
            return false;
        }
        if ((rightEdge - leftEdge - density * 32) * dyDp <= 100) {
            setSelDuration(100);
            return false;

        }
        return true;
    }

    /**
     * Pushes selDuration to the frame strip and redraws it, then reports leftMove and selDuration
     * to the fragment and seeks to the start. Each target is skipped while null.
     */
    private void syncSelection() {
        if (slideView != null) {
            slideView.selectAt(selDuration);
            slideView.notifyFrameChanged();
            slideView.invalidate();
        }
        if (fragment != null  ) {
            //这里通知一下分割距离变化了
            fragment.onScrollChanged(leftMove, selDuration);
            fragment.seekToStart();
        }
    }

    /**
     * Decides whether an edge may keep widening. It returns false while the media data or the
     * fragment is missing. The cap is the clip length for video and at least 15000 ms for anything
     * else. Once (gap − 32dp) × dyDp reaches the cap, selDuration is pinned to it; for example,
     * 1600 px at 10 ms/px is 16000 ms, which passes a 15000 ms cap.
     */
    private boolean checkMaxDuration() {
        if (mediaData !=null && fragment !=null ) {
            if (MediaScanner.isVideoFile(mediaData.path)) {
                maxDuration = mediaData.duratioin;
            } else {
                maxDuration = Math.max(15 * 1000, mediaData.duratioin);
            }
            if (draggingLeft) {
                if (((rightEdge - leftEdge - density * 32 )*dyDp )>= maxDuration) {
                    setSelDuration(maxDuration);
                    return false;
                }
            } else if (draggingRight) {
                // A right drag also stops when the current position plus (rightEdge − 56dp) × dyDp
                // would pass the fragment's clipDuration.
                if ((fragment.getCurrentPosition() + ((rightEdge - 2 * density * 8 ) - density * 40) * dyDp) >= fragment.clipDuration) {
                    return false;
                }
                if (((rightEdge - leftEdge - density * 32 )*dyDp )>= maxDuration) {
                    setSelDuration(maxDuration);
                    return false;
                }
            }
            return true;

        }
        return false;

    }

    /**
     * Handles the whole gesture here without calling super, so onTouchEvent never sees it. A drag
     * moves only the grabbed edge and seeks the player to the selection start (left edge) or end
     * (right edge).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                checkEdgeTouch(lastTouchX);
                if (PlayerLayoutControler.getInstance().isPlaying()) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                }
                if (slideView != null) {
                    scrollFirst = slideView.getFirstVisible();
                }
                Logger2.d(TAG, "scroll_first:" + scrollFirst);
                // Returning false on a down outside both grab zones declines the gesture, so the
                // later events of that touch are not delivered here.
                return draggingLeft || draggingRight;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    if (e.getX() - lastTouchX < 0) {
                        // 如果左移。移动到一定距离后就开始移动，直到停止左移
                        invalidate();
                        if (!checkMaxDuration()) {
                            ToastUtils.showToast(AssetUtils.getString(R.string.drag_end));
                            stopAutoScroll();
                            break;
                        }
                        // The left edge may go at most 16dp left of its rest spot. Past that it is
                        // held there and the ticker runs with message 0; moving back inside stops
                        // the ticker.
                        leftMove = (leftMove + e.getX() - lastTouchX );
                        if (leftMove >= -16 * density) {
                            stopAutoScroll();
                        } else {
                            // 开始时间后移
                            leftMove = -16 * density;
                            startAutoScroll(0);

                        }
                    } else {
                        // Moving the left edge right shortens the selection. A failed minimum
                        // check ends this event before selDuration, lastTouchX and the seek are
                        // updated.
                        stopAutoScroll();
                        if (!isDurationValid()) {
                            ToastUtils.showToast(AssetUtils.getString(R.string.min_time));
                            invalidate();
                            break;
                        }
                        // Once leftMove reaches the screen width less the text width and 96dp, the
                        // edge only moves further while rightMove is under 40dp. Otherwise the
                        // ticker starts with message 2.
                        if (leftMove >= screenWidth - (textBounds == null ? 0 : textBounds.width()) - 96 * density) {
                            if (rightMove >= density * 40) {
                                startAutoScroll(2);
                            } else {
                                leftMove = (leftMove + e.getX() - lastTouchX );
                            }
                        } else {
                            leftMove = (leftMove + e.getX() - lastTouchX );
                        }

                    }
                    // Computed from the edges of the last draw, not from the leftMove just
                    // changed.
                    selDuration = (long) ((rightEdge - leftEdge - density * 32) * dyDp);
                    lastTouchX = e.getX();
                    if (fragment != null) {
                        // The start is the current position shifted by the left offset; for
                        // example, leftMove −30 px at 10 ms/px seeks 300 ms earlier.
                        long start = leftMove == 0 ? fragment.getCurrentPosition() : (long) (fragment.getCurrentPosition() + leftMove * dyDp);
                        PlayerLayoutControler.getInstance().seekTo(start);
                        fragment.updateTimeLabel(true, start);
                    }


                } else if (draggingRight) {
                    if (e.getX() - lastTouchX < 0) {
                        stopAutoScroll();
                        if (!isDurationValid()) {
                            ToastUtils.showToast(AssetUtils.getString(R.string.min_time));
                            invalidate();
                            break;
                        }
                        // Mirrors the left-edge limit. Far to the left, the right edge only moves
                        // while leftMove is above −40dp; otherwise the ticker starts with message
                        // 3.
                        if (rightMove <= - (screenWidth - (textBounds == null ? 0 : textBounds.width()) - 96 * density)) {
                            if (leftMove <= -density * 40) {
                                startAutoScroll(3);
                            } else {
                                rightMove = (rightMove + e.getX() - lastTouchX );
                            }
                        } else {
                            rightMove = (rightMove + e.getX() - lastTouchX );
                        }

                    } else {
                        invalidate();
                        if (!checkMaxDuration()) {
                            ToastUtils.showToast(AssetUtils.getString(R.string.drag_end));
                            stopAutoScroll();
                            break;
                        }
                        rightMove = (rightMove + e.getX() - lastTouchX );
                        // The right edge may pass its rest spot by at most 24dp. There it is held
                        // and the ticker runs with message 1.
                        if (rightMove >= 24 * density) {
                            rightMove = 24 * density;
                            startAutoScroll(1);
                        } else {
                            stopAutoScroll();
                        }
                    }
                    selDuration = (long) (((rightEdge - leftEdge) - density * 32) * dyDp);
                    lastTouchX = e.getX();
                    if (fragment != null) {
                        long start = leftMove == 0 ? fragment.getCurrentPosition() : (long) (fragment.getCurrentPosition() + leftMove * dyDp);
                        // A right drag seeks to and labels the selection end, which is the start
                        // plus selDuration.
                        PlayerLayoutControler.getInstance().seekTo(start + selDuration );
                        fragment.updateTimeLabel(false,selDuration + start);
                    }

                }
                EventLogger.logEvent(getContext(), "ve_shortcut_trim_trim");
                invalidate();

                break;

            case MotionEvent.ACTION_UP:
                stopAutoScroll();
                if (fragment != null) {
                    // Both this call and syncSelection read state that is reset just below;
                    // syncSelection reads leftMove, so the order must stay as it is.
                    fragment.setSegmentDuration(selDuration);
                }
                syncSelection();
                draggingLeft = false;
                draggingRight = false;
                leftMove = 0;
                rightMove = 0;
                invalidate();
                // Runs after the offsets are reset, so the new selection again fills the full rest
                // width. Example: 8640 ms over 1080 - 216 px gives 10 ms/px.
                updateScale();
                break;
            // A cancelled touch resets the offsets but skips setSegmentDuration, syncSelection and
            // updateScale, so nothing is committed to the fragment and dyDp is not rescaled.
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                draggingLeft = false;
                draggingRight = false;
                leftMove = 0;
                rightMove = 0;
                stopAutoScroll();

                break;
        }
        return true;
    }


    /**
     * Grab zones are 20dp bands starting 20dp in from each side. For example, at density 3 on a
     * 1080 px screen the left zone is 60 < x < 120 and the right zone is 960 ≤ x ≤ 1020.
     */
    private void checkEdgeTouch(float x) {
        if (x > 20 * density && x < (20 + 20) * density) {
            draggingLeft = true;
        }
        if (x <= screenWidth - 20 * density && x >= screenWidth - (20 + 20) * density) {
            draggingRight = true;
        }
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        // Heights scale with screen height on an 812 base; for example, a 1624 px tall screen
        // gives a 168 px track and a 16 px inset.
        trackHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 84f / 812f);
        topInset = (int) (ScreenUtils.getScreenHeight(getContext()) * 8f / 812f);
        playheadPadding = 20 * density;
        leftHandleWidth = density;

        leftHandle = new RectF(0, 0, leftHandleWidth, (int) (ScreenUtils.getScreenHeight(getContext()) * 84f / 812f));
        rightHandleWidth = 2 * density;
        rightHandle = new RectF(0, 0, rightHandleWidth, (int) (ScreenUtils.getScreenHeight(getContext()) * 84f / 812f));

    }


    public long getSelDuration() {
        return selDuration;
    }

    /**
     * Redraws only; dyDp keeps its value.
     */
    public void setSelDuration(long selectDuration) {
        this.selDuration = selectDuration;
        invalidate();
    }

    public float getDyDp() {
        return dyDp;
    }

    public int getScroll_first() {
        return scrollFirst;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTrack(canvas);
        if (draggingLeft || draggingRight) {
        }
        // The playhead is drawn only while the player is playing.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            drawHandles(canvas);

        }
    }

    /**
     * Also takes the fragment's video slide view, which syncSelection drives.
     */
    public void setFragment_intercept(InterceptFragment fragment_intercept) {
        this.fragment = fragment_intercept;
        if (fragment_intercept != null) {
            this.slideView = fragment_intercept.getVideoSlideView();

        }
        if (slideView != null) {
            slideView.getDataController();
        }
    }

    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    @SuppressLint("DefaultLocale")
    private void drawDurationText(Canvas canvas) {
        long displayed = selDuration;
        durationText = timeFormat.format(displayed / 1000f) + "s";
        if (durationText.isEmpty()) return;
        textBounds = new Rect();
        paint.setColor(Color.WHITE); // 文本颜色
        paint.setTextSize(20 * density);
        paint.getTextBounds(durationText, 0, durationText.length(), textBounds);
        if ((rightEdge - leftEdge - density * 32) > textBounds.width()) {

            float textX = (screenWidth + rightMove + leftMove - textBounds.width()) / 2f;
            if(textX <= density * 16){
                textX = density *16;
            }
            if(textX >= screenWidth - textBounds.width() - density *16){
                textX = screenWidth - textBounds.width() - density *16;
            }
            float textY = (trackHeight - textBounds.height()) / 2 - textBounds.top;
            canvas.drawText(durationText, textX, textY, paint);
        }
    }




    /**
     * 这里约等于这样。
     *  selDuration = ((right - left) - density* 32 )* dyDp;
     * @param canvas
     */
    private void drawTrack(Canvas canvas) {
        Logger2.d(TAG, "leftMove:" + leftMove);
        Logger2.d(TAG, "rightMove:" + rightMove );
        // The edges are rebuilt from the offsets on every draw. At rest they sit 20dp inside each
        // side, for example at 60 and 1020 px at density 3 on a 1080 px screen.
        leftEdge = (int) (density * 20 + leftMove );
       rightEdge = (int) (screenWidth - density * 20 + rightMove );
        trackRect = new Rect(leftEdge, topInset, rightEdge , trackHeight - topInset);

        paint.setColor(Color.parseColor("#99252525"));

        // Shades the area outside the selection, reaching 8dp inside each edge. The frame drawn
        // next lies on top of the shading.
        canvas.drawRect(new Rect(0, 0, (int) (leftEdge + density * 8), trackHeight), paint);
        canvas.drawRect(new Rect((int) (rightEdge - density * 8), 0, screenWidth, trackHeight), paint);

        FrameSlideResources.gifHandlePatch.draw(canvas, trackRect);
    }

    private void drawHandles(Canvas canvas) {
        // A 1dp dark bar at leftEdge + 20dp + playheadOffset, followed by a 2dp white bar. For
        // example, leftEdge 60, padding 60 and offset 200 put it at 320 px.
        leftHandle.left = leftEdge + playheadOffset  + playheadPadding ;
        leftHandle.right = leftHandle.left + leftHandleWidth;
        paint.setColor(Color.parseColor("#4D252525"));
        canvas.drawRect(leftHandle, paint);
        rightHandle.left = leftHandle.right;
        rightHandle.right = rightHandle.left + rightHandleWidth;
        paint.setColor(Color.WHITE);
        canvas.drawRect(rightHandle, paint);
    }



    public void updateScale() {
        // With rest edges the real gap less 32dp is screenWidth - 72dp, so that span maps to the
        // whole selection.
        dyDp = selDuration / (screenWidth - 72 * density);
        invalidate();

    }
}
