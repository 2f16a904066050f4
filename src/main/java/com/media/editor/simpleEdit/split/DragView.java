/*
 * Turns a draggable handle image into a trim control for one end, left or right, of a selected
 * clip range on a split slide view. Touch events move the handle and its label by a pixel offset;
 * each move recolors the handle when the slide view rejects that offset, and starts or stops a
 * ticker-driven auto scroll near the screen edges. On release the handle animates back, and the
 * offset is turned into a time difference, including any playhead change made by auto scrolling
 * during the drag. That time difference yields a new selected duration, which is checked against a
 * one second floor before the slide view seeks to it. setSlide must be called before any touch
 * arrives, since every touch step reads the slide container.
 */
package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.frameslide.TickerThread;

public class DragView extends AppCompatImageView {
    /**
     * Supplies the slide view and scroll view that every drag step reads; set by setSlide.
     */
    SplitAxisFragment slideContainer;
    /**
     * Optional label that is translated and animated together with the handle.
     */
    TextView labelView;
    /**
     * The handle at the other end, which gets the reverse animation for a clamped auto scroll
     * offset at drag end.
     */
    DragView linkedDragView;
    TextView linkedLabel;
    /**
     * Handle x position captured at ACTION_DOWN, used as the base for diffPos and the edge tests.
     */
    float oldXPos = 0f;
    /**
     * Current drag offset in pixels relative to the drag start; positive means moved right.
     */
    float diffPos = 0f;
    boolean isLeft = true;
    /**
     * Duration committed by the last successful resetByDragDiffInside; it stays 0 until then.
     */
    long selDuration = 0;
    // 拖拽控制
    boolean dragging = false;
    float touchStartX;
    // 计算偏移量
    long scrollStartX;
    /**
     * Time equivalent of the drag plus playhead change; zeroed when the result would fall under
     * one second.
     */
    long diffTime = 0;
    Runnable dragDoneCallback;
    Runnable dragDownCallback;
    Runnable movingCallback;
    /**
     * Playhead times at drag start and end, and their difference, which adds auto-scrolled time to
     * the pixel offset.
     */
    long curPointTimeInit = 0;
    long curPointTimeEnd = 0;
    long curPointTimeDiff = 0;

    public TickerThread autoScroller;
    int leftMargin, rightMargin, screenWidth;
    //控制自动滚屏
    public static final int MSG_AUTO_SCROLL_LEFT = 1000;
    public static final int MSG_AUTO_SCROLL_RIGHT = 1001;
    @SuppressLint("HandlerLeak")
    private Handler autoScrollHandler = new DragHandler(this);
    int autoScrollSpeed = 5;
    float autoScrollX = 0f;
    boolean autoScrolling;

    /**
     * Edge zones in pixels for the auto scroll tests; at density 3, leftMargin is 90 and
     * rightMargin is 99.
     */
    private void initDimensions() {
        leftMargin = DensityUtils.dipToPx(getContext(), 30);
        rightMargin = DensityUtils.dipToPx(getContext(), 33);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * Runs after ACTION_UP: restores the normal handle image, commits the drag only if
     * checkEnableFinal accepts it (possibly after clamping diffPos), then resets per-drag state.
     */
    private void onDragFinished() {
        Logger2.d("splitdrag666", "left:" + diffPos);
        if (isLeft) {
            this.setImageResource(R.drawable.home_function_split_overlay_left);
        } else {
            this.setImageResource(R.drawable.home_function_split_overlay_right);
        }
        boolean finalCheck=checkEnableFinal();
        Logger2.i("splitlog02", "Fragment_SplitFrame-test_b-checkEnableFinal_mark->"+finalCheck +"-lCurPointTimeInit1->"+curPointTimeInit +"-lCurPointTimeEnd1->"+curPointTimeEnd);
        if (finalCheck) {
            // update slide frame
            resetByDragDiffInside(slideContainer.getSlideView(),curPointTimeInit,curPointTimeEnd);
            if (dragDoneCallback != null) {
                dragDoneCallback.run();
            }
        }

        Logger2.i("splitlog02", "Fragment_SplitFrame-test_b-mAutoScrollX-a->"+autoScrollX);
        // A nonzero auto scroll offset is capped at 10dp in either direction, then the linked
        // handle is animated by the negated amount.
        if (autoScrollX !=0f){
            if (autoScrollX <0){
                autoScrollX =Math.max(-DensityUtils.dipToPx(getContext(),10),autoScrollX);
            }else {
                autoScrollX =Math.min(DensityUtils.dipToPx(getContext(),10),autoScrollX);
            }

            linkedDragView.animateBack(-autoScrollX);
            Logger2.i("splitlog02", "Fragment_SplitFrame-test_b-mAutoScrollX->"+autoScrollX +"-diffPos->"+diffPos);
        }
        // Cleared so the next drag starts without stale auto scroll time.
        curPointTimeDiff = 0;
        autoScrollX = 0f;
    }

    /**
     * Called for every MOVE while dragging: shows the red handle when the slide view rejects the
     * offset, then decides whether to auto scroll.
     */
    private void onMoveDrag() {
        int sMode = (diffPos > 0) ? 1 : (diffPos == 0) ? 0 : -1;
        if (!isEnabledAtPosition()) {
            if (isLeft) {
                this.setImageResource(R.drawable.home_function_split_overlay_left_red);
            } else {
                this.setImageResource(R.drawable.home_function_split_overlay_right_red);
            }
        } else {
            if (isLeft) {
                this.setImageResource(R.drawable.home_function_split_overlay_left);
            } else {
                this.setImageResource(R.drawable.home_function_split_overlay_right);
            }
        }
        Logger2.d("666", "nDiff=" + diffPos);

        boolean bAutoScroll = false;
        // canAutoScroll is queried only while no auto scroll is running; otherwise bAutoScroll
        // stays false and no new scroll starts.
        if (!autoScrolling)
            bAutoScroll = canAutoScroll();
        Logger2.i("splitlog02", "DragView-onMoveDrag-oldXPos->"+oldXPos+"-diffPos->"+diffPos+"-mbAutoScroll->"+ autoScrolling+"-bAutoScroll->"+bAutoScroll +"-mSlide.getSlideView().getDataController().getScreenWidth()->"+slideContainer.getSlideView().getDataController().getScreenWidth());
        // Right edge test, for example screenWidth 1080, margins 90/99, oldXPos 900, diffPos 100:
        // 900+90+100 = 1090 > 981, so a forward scroll starts.
        if (diffPos > 0 && oldXPos + leftMargin + diffPos > screenWidth - rightMargin) {
            Logger2.i("splitlog02", "DragView-onMoveDrag-向后滚-");
            if (!autoScrolling && bAutoScroll) {
                startAutoScroll(false);
            }
        } else if (diffPos < 0 && oldXPos + leftMargin + diffPos < rightMargin) {
            Logger2.i("splitlog02", "DragView-onMoveDrag-向前滚-");
            if (!autoScrolling && bAutoScroll) {
                startAutoScroll(true);
            }
        } else {
            Logger2.i("splitlog02", "DragView-onMoveDrag-Stop-");
            stopAutoScroll();
        }
        if (movingCallback != null) {
            movingCallback.run();
        }
    }

    public float getDiffTime() {
        return diffTime;
    }

    /**
     * Returns the selected duration as it would be after the current drag, floored at 1000 ms; for
     * example selDuration 3000 with a −2500 ms offset gives 500, so it returns 1000 and zeroes
     * diffTime.
     */
    public long getDragDiffInside_right() {
        if (slideContainer == null || slideContainer.getSlideView() == null)
            return SplitFrameFragment.NO_DIFF;
        SplitVideoSlideView slideView = slideContainer.getSlideView();
        long lTimeDiffPos = slideView.getDataController().pixelsToTime((int) diffPos) + curPointTimeDiff;
        long lResetTiem = lTimeDiffPos + slideView.getSelDuration();
        if (lResetTiem < 1000) {
            diffTime = 0;
            return 1000;
        } else {
            return lResetTiem;
        }
    }

    public long getSelDuration() {
        return selDuration;
    }

    /**
     * Only the left handle reports a start offset (diffPos converted to time); the right handle
     * always returns 0.
     */
    public long getStartTime() {
        if (isLeft) {
            long lTimeDiffPos = slideContainer.getSlideView().getDataController().pixelsToTime((int) diffPos);
            Logger2.i("splitlog02", "DragView-getStartTime-lTimeDiffPos->"+lTimeDiffPos+"-mSlide.getSlideView().getDataController().getPlayheadTime()->"+slideContainer.getSlideView().getDataController().getPlayheadTime() + "-lCurPointTimeInit1->"+curPointTimeInit);
            return lTimeDiffPos;
        } else {
            return 0;
        }
    }

    /**
     * Always returns true so this view keeps receiving the MOVE and UP events of a gesture it has
     * started.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                curPointTimeInit = slideContainer.getSlideView().getDataController().getPlayheadTime();
                scrollStartX = slideContainer.getScrollView().getScrollX();
                touchStartX = event.getX();
                oldXPos = getX();
                if (dragDownCallback != null)
                    dragDownCallback.run();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // getX() − oldXPos is the translation already applied; adding the finger's
                    // movement inside the view gives the total finger displacement. For example,
                    // translation 20 and finger 5px right of its start gives 25.
                    diffPos = getX() - oldXPos + (event.getX() - touchStartX);
                    setTranslationX(diffPos);
                    if (labelView != null)
                        labelView.setTranslationX(diffPos);
                    onMoveDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only ends the drag and its auto scroll. Nothing is committed or animated back.
                dragging = false;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                stopAutoScroll();
                // The playhead difference covers time scrolled during the drag, which diffPos
                // alone does not include.
                curPointTimeEnd = slideContainer.getSlideView().getDataController().getPlayheadTime();
                curPointTimeDiff = curPointTimeEnd - curPointTimeInit;
                // Passing 0 makes animateBack use this handle's own diffPos; the animation must
                // start before onDragFinished clears state.
                animateBack(0f);
                onDragFinished();
                break;
        }
        return true;
    }

    public void setDragDoneRunable(Runnable runnable) {
        dragDoneCallback = runnable;
    }

    public void setDragDownRunable(Runnable runnable) {
        dragDownCallback = runnable;
    }

    public void setMoveingRunable(Runnable runnable) {
        movingCallback = runnable;
    }



    public void setTextView(TextView textView) {
        labelView = textView;
    }

    public DragView(Context context) {
        super(context);
        initDimensions();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    private boolean isEnabledAtPosition() {
        return slideContainer.getSlideView().canMoveBy(isLeft, (int) diffPos);
    }

    /**
     * Accepts the offset if the slide view allows it; otherwise it clamps the offset and accepts
     * it when the clamp changed it, storing the clamped value in diffPos for the commit.
     */
    private boolean checkEnableFinal() {
        boolean enabled = slideContainer.getSlideView().canMoveBy(isLeft, (int) diffPos);
        if (!enabled){
            float lrestDiffPos =slideContainer.getSlideView().clampScrollOffset(isLeft,(int)diffPos);
            if (lrestDiffPos!= diffPos){
                diffPos =lrestDiffPos;
                return true;
            }
        }
        return enabled;
    }

    final boolean canAutoScroll() {
        return slideContainer.getSlideView().canTrimBy(isLeft, (int) diffPos);
    }

    public void setSlide(SplitAxisFragment slide, boolean isLeft) {
        slideContainer = slide;
        this.isLeft = isLeft;
    }

    public void setLinkedViews(DragView drag, TextView label) {
        linkedDragView = drag;
        linkedLabel = label;
    }

    /**
     * Animates the handle and label from their place back by diffPos over 200 ms; setFillAfter
     * keeps the end position once finished.
     */
    private void animateBack(float diffPos) {
        if (diffPos == 0f) diffPos = this.diffPos;
        TranslateAnimation a = new TranslateAnimation(0, -diffPos, 0, 0);
        a.setDuration(200);
        a.setInterpolator(new DecelerateInterpolator());
        a.setFillAfter(true);
        a.setAnimationListener(new TranslateEndListener(this, a));
        this.startAnimation(a);
        if (labelView != null)
            labelView.startAnimation(a);
    }

    /**
     * Converts the drag into a new selected duration: the left handle subtracts the time offset
     * and the right handle adds it. For example, selDuration 5000 with a left drag of +1500 ms
     * gives 3500.
     */
    public void resetByDragDiffInside(SplitVideoSlideView slideView, long lCurPointTimeInit, long lCurPointTimeEnd) {
        if (slideView != null){
            long lTimeDiffPos = slideView.getDataController().pixelsToTime((int) diffPos);
            diffTime = lTimeDiffPos + curPointTimeDiff;
                Logger2.d("88","lCurPointTimeInit "+lCurPointTimeInit);
                Logger2.d("88","lCurPointTimeEnd "+lCurPointTimeEnd);
                Logger2.d("88","lTimeDiffPos "+lTimeDiffPos);
                Logger2.d("88","diffPos "+diffPos);
                Logger2.d("88","lCurPointTimeDiff "+curPointTimeDiff);
                Logger2.d("88","lTimeDiff "+diffTime);

            long lResetTiem = 0;
            if (isLeft) {
                lResetTiem = slideView.getSelDuration() - diffTime;
            } else {
                lResetTiem = slideView.getSelDuration() + diffTime;
            }
            Logger2.i("splitlog02", "Fragment_SplitFrame-test_b-resetByDragDiffInside-selDuration-a->" + lResetTiem + "-slideView.getSelDuration()->" + slideView.getSelDuration() + "-lTimeDiff->" + diffTime);
            // Durations under one second are refused: a toast is shown, diffTime is zeroed and
            // selDuration is not updated.
            if (lResetTiem < 1000) {
                ToastUtils.showToast(AssetUtils.getString(R.string.clip_duration_canot_less_than_1_second));
                diffTime = 0;
                return;
            }
            slideView.seekToTime(lResetTiem);
            slideView.notifySlideFrame();
            slideView.invalidate();
            Logger2.i("splitlog02", "Fragment_SplitFrame-test_b-resetByDragDiffInside-lTimeDiff->" + diffTime);
            // The scroll update is posted to the main looper so it runs after the seek and redraw
            // requested above; the left handle scrolls to the shifted start time, the right one to
            // the original playhead.
            if (isLeft) {
                long startTime = lCurPointTimeInit + diffTime;
                new Handler(Looper.getMainLooper())
                        .postDelayed(new ScrollStartRunnable(this,startTime,slideView), 0);
            } else {
                new Handler(Looper.getMainLooper())
                        .postDelayed(new ScrollTimeRunnable(this,slideView,lCurPointTimeInit), 0);
            }
            selDuration = lResetTiem;
        }
    }

    /**
     * Creates a ticker only if none is running, so repeated calls from onMoveDrag never stack
     * threads; reverse is true for the leftward scroll.
     */
    public void startAutoScroll(boolean reverse) {
        if (autoScroller == null) {
            autoScroller = new TickerThread(autoScrollHandler).setAltMessage(reverse);
            autoScroller.start();
        }
    }

    /**
     * Reads the field into a local before stopping, then clears it so the next startAutoScroll
     * creates a fresh ticker.
     */
    final void stopAutoScroll() {
        TickerThread s = autoScroller;
        if (s != null)
            s.requestStop();
        autoScrolling = false;
        autoScroller = null;
    }
}
