/*
 * Hosts a horizontally scrolling frame strip for one clip in the split-screen editor and turns the
 * strip's scroll callbacks into start, change and finish events for an outer
 * OnSplitScrollListener. setSplitBridge must be called before onViewCreated, which hands the
 * bridge to the scroll view's controllers. setContext, setFrameLoader and setScrolling must run
 * before first layout, when a one-shot SplitAxisLayoutListener reads those fields. resetMediaData
 * then builds a single ClipInfo covering the whole media and loads it into the slide view. The
 * scrollState field decides which scroll callbacks are forwarded and when.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.PipSplitView;
import com.media.editor.util.DensityUtils;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;

import com.badlogic.utils.Logger2;

import java.util.TreeMap;

public class SplitAxisFragment extends Fragment implements TouchListener, OnSplitScrollListener {
    /**
     * Single clip built by resetMediaData; stays null until that method runs with complete data.
     */
    private ClipInfo sliderData = null;
    Context context;
    SlideHorizontalScrollView scrollView;
    SplitVideoSlideView slideView;
    SplitFrameFragment splitSlideBridge;
    SplitAxisFrameLoader frameLoader;
    /**
     * Value passed to bindFrameSource when the first global layout fires.
     */
    boolean scrollingFlag = false;
    /**
     * 0 means idle, 1 means a slide whose start was forwarded, 2 means a slide began while
     * scrollView was disabled, so its start is still held back.
     */
    int scrollState = 0;
    private OnSplitScrollListener onSplitScrollListener;

    public ClipInfo getSliderData() {
        return sliderData;
    }

    /**
     * Returns 0 until onViewCreated has found the slide view, and the data controller's playhead
     * time after that.
     */
    public long getCurrentTime() {
        return null == slideView? 0: slideView.getDataController().getPlayheadTime();
    }

    public SlideHorizontalScrollView getScrollView() {
        return scrollView;
    }

    public SplitVideoSlideView getSlideView() {
        return slideView;
    }

    public void setScrolling(boolean scrolling) {
        scrollingFlag = scrolling;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollView.setEnabled(enabled);
    }

    /**
     * Ignored until onViewCreated has run, because scrollView and slideView are assigned together
     * there.
     */
    public void scrollToPosition(int pixelPosition) {
        if (null != slideView) {
            scrollView.scrollTo(pixelPosition, 0);
        }
    }

    public void updateSlideWidth(int width) {
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        // 61dp of padding on each side of the frames
        params.width = width + DensityUtils.dipToPx(getContext(), 61.0F) * 2;
        // Keeps the strip at least as wide as the viewport: for example, a width of 100 plus
        // 2×61dp at density 2 gives 344, which is raised to 720 if the scroll view measures 720.
        params.width = Math.max(params.width, scrollView.getMeasuredWidth());
        if (slideView != null) {
            // requestLayout makes the changed layout params take effect.
            slideView.requestLayout();
        }
    }

    /**
     * Delegates to the slide view's data controller, so it needs onViewCreated to have run.
     */
    public long pixelsToTime(int pixels) {
        return slideView.getDataController().pixelsToTime(pixels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_split_axis, container, false);
        View panel = contentView.findViewById(R.id.slidepanel);
        if (panel != null) {
            int[] size = measureView(panel);
        }

        // Falls back to the application context if setContext was not called before the view was
        // created.
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        Logger2.i("Slide ", "Fragment_FrameSlide  onViewCreated", new Object[0]);
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (SplitVideoSlideView) view.findViewById(R.id.slideview);
        // Links the slide view to the scroll view and registers this fragment as its frame host
        // and scroll listener, so onSlideStart, onPositionChanged and onSlideFinish arrive here.
        slideView.setParentScrollView(scrollView);
        slideView.setSlideFrame(this);
        slideView.refreshFrames();
        slideView.setOnSplitScrollListener(this);
        slideView.setClickable(false);
        scrollView.addSlideView(slideView);
        scrollView.addTouchListener(this);
        ((SplitHorizontalScrollView) scrollView).setControllers(splitSlideBridge, this);
        // scrollingFlag, context and frameLoader are read at first layout, so their setters
        // must run before then.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new SplitAxisLayoutListener(this));
        // 刷新slideview
        scrollView.scrollTo(1, 0);
        // Moving to 1 and then back to 0 makes a real position change, so scroll callbacks fire
        // even when the view already sat at 0.
        scrollView.scrollTo(0, 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnSplitScrollListener(OnSplitScrollListener onSplitScrollListener) {
        this.onSplitScrollListener = onSplitScrollListener;
    }

    public void refreshSlideView() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    public void setSplitBridge(SplitFrameFragment bridge) {
        this.splitSlideBridge = bridge;
    }

    @Override
    public void onTouchDown(MotionEvent event) {

    }

    @Override
    public void onSlideChange(long timestamp, boolean forceScroll) {

    }

    @Override
    public void onTouchMove(MotionEvent event) {

    }

    @Override
    public void onTouchUp(MotionEvent event) {

    }

    /**
     * When scrolling is disabled, the start is held back as state 2. The next onPositionChanged
     * promotes it to state 1 and sends the start then, using the current playhead time instead of
     * this timestamp.
     */
    @Override
    public void onSlideStart(long timestamp) {
        Log.d("aa","axis start");
        scrollState = 1;
        if (!scrollView.isEnabled()) {

            scrollState = 2;
        } else {
            if (onSplitScrollListener != null) {
                onSplitScrollListener.onSlideStart(timestamp);
            }
        }

    }

    /**
     * UNSPECIFIED specs let the view report its unconstrained desired size, which is returned as
     * {width, height}.
     */
    public int[] measureView(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        int measureWidth = view.getMeasuredWidth();
        int measureHeith = view.getMeasuredHeight();
        return new int[]{measureWidth, measureHeith};
    }

    public void setFrameLoader(SplitAxisFrameLoader frameLoader) {
        this.frameLoader = frameLoader;
    }

    public void resetMediaData(PipSplitView splitSingleData, long vipOffsetTime, long lastPlayOffsetTime) {
        // Does nothing unless splitSingleData, its mediaBean and its sticker are all non-null.
        if (splitSingleData == null || splitSingleData.mediaBean == null || splitSingleData.sticker == null) {
            return;
        }
        // The clip spans the full media with no crop: begin, start and crop start are 0, and end
        // and crop end equal the duration. For example, a duration of 12000 gives start 0 and end
        // 12000.
        ClipInfo box = new ClipInfo();
        box.locked = false;
        box.scaleMode = 0;
        MediaBean mediaBean = splitSingleData.mediaBean;
        box.title = mediaBean.path;
        box.beginTime = 0;
        box.duration = mediaBean.duration;
        box.startTime = box.beginTime;
        box.endTime = box.duration;
        box.cropStartTime = box.startTime;
        box.cropEndTime = box.endTime;
        box.audioPath = box.title;
        this.sliderData = box;
        // Frames are keyed by clip index, and only index 0 is filled because the strip holds one
        // clip.
        TreeMap<Integer, ClipInfo> frames = new TreeMap<>();
        frames.put(0, this.sliderData);
        // If this runs before onViewCreated, only sliderData is updated and nothing is loaded or
        // scrolled.
        if (slideView != null) {
            slideView.loadFrames(frames, vipOffsetTime);
            slideView.notifySlideFrame();
            slideView.invalidate();
            // Scrolls to lastPlayOffsetTime after loading; vipOffsetTime is only passed to
            // loadFrames.
            slideView.scrollToTime(lastPlayOffsetTime, true);
        }
        com.badlogic.utils.Logger2.i("wjw02", "Fragment_SplitAxis-resetMediaData-lastPlayOffsetTime->" + lastPlayOffsetTime + "-splitSingleData.sticker.getPlayOffsetTime()->" + splitSingleData.sticker.getPlayOffsetTime());
    }

    @Override
    public void onSlideFinish(long timestamp, boolean forceScroll) {
        // The finish is forwarded only for a slide whose start was forwarded (state 1), so a slide
        // still held in state 2 ends silently. The state resets to 0 in every case.
        if (onSplitScrollListener != null && scrollState == 1) {
            onSplitScrollListener.onSlideFinish(timestamp, forceScroll);
        }
        scrollState = 0;
    }

    @Override
    public void onPositionChanged(final int offset, int duration, int curTime) {
        if (onSplitScrollListener != null) {
            if(scrollState == 1){
                onSplitScrollListener.onSlideChange(slideView.getDataController().getPlayheadTime(), true);
            }else if(scrollState == 2) {
                scrollState = 1;
                if (onSplitScrollListener != null) {
                    onSplitScrollListener.onSlideStart(slideView.getDataController().getPlayheadTime());
                }
            }
            else{
                onSplitScrollListener.onSlideChange(slideView.getDataController().getPlayheadTime(), false);
            }
        }
    }
}
