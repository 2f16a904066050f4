/*
 * Bottom panel of the split-screen editor for background music: it shows an add button until an
 * audio is chosen, then a scrollable audio strip with a time view that shares the strip's data
 * controller. It registers with the StickerAudioManager singleton in onViewCreated, unregisters in
 * onDestroyView, and receives the chosen audio through onAudioSelected. Scrolling the strip pauses
 * the player. When scrolling settles, the time under the scroll offset becomes the audio's play
 * offset and is pushed back through refreshAudio. The host supplies the split screen, the
 * stickers, the length and the offset, and applyTrim and restoreAfterDrag post tasks to the main
 * looper to resync the strip.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerActionListener;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.List;

public class SplitMusicFragment extends Fragment implements StickerActionListener, TouchListener, SlowScrollView.ScrollStateListener{
    private final static String TAG = "Fragment_MusicFrame";
    private Context context;

    /**
     * onAudioSelected hides addButton and shows slideLayout.
     */
    View slideLayout, addButton;
    private View deleteButton;
    CutMusicSlideView slideView;
    NewTimeSlideView timeView;
    private TextView musicNameView;
    SlideHorizontalScrollView scrollView;
    /**
     * The selected audio; null until onAudioSelected runs, and several methods skip their work
     * while it is null.
     */
    BaseAudioBean audioBean;
    Fragment_SplitScreen splitScreen;
    /**
     * Filled by copying in setStickers, so later changes to the caller's list do not affect it.
     */
    List<PIPVideoSticker> stickers = new ArrayList<>();
    private long musicLength;
    /**
     * Latest offset set by setStickers or applyTrim.
     */
    private long playOffset;

    private void updateOffset(long offset) {

    }

    /**
     * Only hides the split screen's current cover bitmap, and needs setSplitScreen to have been
     * called first.
     */
    public void resetSplitScreen() {
        splitScreen.hideCurCoverBmp();
    }

    private void prepareSlideView() {
        if (null != slideView) {

        }
    }

    public void scheduleSeekUpdate() {
        // Does nothing until an audio is selected. After that, the strip's audio layout is
        // refreshed at once and a PlayOffsetScrollRunnable is posted 50 ms later on the main
        // thread.
        if (null != audioBean) {
            slideView.refreshAudioLayout();
            new Handler(Looper.getMainLooper()).postDelayed(new PlayOffsetScrollRunnable(this), 50L);
        }
    }

    public void setPlayPosition(long position) {
        // The seek position is forwarded only while the strip layout is visible.
        if (null != slideView && slideLayout.getVisibility() == View.VISIBLE) {
            slideView.setSeekPos(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_split_bottom_music, container, false);
        View panel = contentView.findViewById(R.id.slidepanel);
        if (panel != null) {
            int[] size = measureView(panel);
        }

        // Falls back to the application context if setSplitScreen has not supplied one.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the singleton's listener so it stops calling this fragment once its views are
        // gone; this pairs with setListener(this) in onViewCreated.
        StickerAudioManager.getInstance().setListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        StickerAudioManager.getInstance().setListener(this);
        addButton = view.findViewById(R.id.iv_add_btn);
        addButton.setBackground(Tools.createRoundDrawable(-380356, Tools.dp2px(MediaApplication.getAppContext(), 8.0F)));
        addButton.setOnClickListener(new MusicAddClickListener(this));
        slideLayout = view.findViewById(R.id.slide_layout);
        musicNameView = (TextView) view.findViewById(R.id.music_name);
        deleteButton = view.findViewById(R.id.music_delete);
        deleteButton.setOnClickListener(new MusicDeleteClickListener(this));
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (CutMusicSlideView) view.findViewById(R.id.slideview);
        slideView.setSlideFrame(this);
        slideView.setHighlighted(false);
        timeView = (NewTimeSlideView) view.findViewById(R.id.timeview);
        // The time view uses the same data controller as the strip, so both map pixels to time the
        // same way.
        timeView.setDataController(slideView.getDataController());
        timeView.setSimpleMode(true);
        // This makes onScrollStateChanged arrive here, and addTouchListener routes touch callbacks
        // here, where they are empty.
        scrollView.setScrollViewStateChange(this);
        scrollView.addSlideView(slideView);
        scrollView.addTouchListener(this);
        scrollView.addSlideView(timeView);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    public BaseAudioBean getAudioBean(){
        return audioBean;
    }

    @Override
    public void onAudioDelete(BaseAudioBean baseAudioBean) {

    }

    @Override
    public void onAudioSelected(BaseAudioBean baseAudioBean) {
        audioBean = baseAudioBean;
        // Shown as "author - title" when the author is non-empty, and as the title alone
        // otherwise; for example, author "A" and title "B" give "A - B".
        if (!TextUtils.isEmpty(baseAudioBean.getAuthor())) {
            musicNameView.setText(baseAudioBean.getAuthor() + " - " + baseAudioBean.getTitle());
        } else {
            musicNameView.setText(baseAudioBean.getTitle());
        }
        slideView.setAudioData(baseAudioBean);
        addButton.setVisibility(View.GONE);
        slideLayout.setVisibility(View.VISIBLE);
        // The add-success event is reported only when isOverSea returns false.
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_split_screen_music_add_success");
        }
    }

    @Override
    public void onStickerEdit(PIPVideoSticker pipVideoSticker) {
        //don't care
    }

    @Override
    public void onStickerSelected(PIPVideoSticker pipVideoSticker) {}

    @Override
    public void onStickerDelete(PIPVideoSticker pipVideoSticker) {
        //don't care
    }

    @Override
    public void onAudioEdit(BaseAudioBean baseAudioBean) {

    }

    /**
     * Stores duration in playOffset and schedules a resync. With changeEndTime, the audio's end
     * becomes its start plus the duration, so start 2000 and duration 5000 give end 7000, and the
     * manager is asked to refresh the audio.
     */
    public void applyTrim(long duration, boolean changeEndTime) {
        playOffset = duration;
        scheduleSeekUpdate();
        if (audioBean != null && changeEndTime) {
            audioBean.setEndTime(audioBean.getStartTime() + duration);
            StickerAudioManager.getInstance().refreshAudio(audioBean);
        }
    }

    public void restoreAfterDrag(boolean dragging) {
        // Does nothing while still dragging or before both the strip and an audio exist. Otherwise
        // it posts DelayedPlayOffsetScrollRunnable with no delay, so it runs after the current
        // main-thread message finishes.
        if (dragging || slideView == null || audioBean == null) {

        } else  {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedPlayOffsetScrollRunnable(this), 0L);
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

    public void setSplitScreen(Fragment_SplitScreen screen) {
        this.splitScreen = screen;
        // Also replaces context with the split screen's context, overriding any
        // application-context fallback set in onCreateView.
        context = this.splitScreen.getContext();
    }

    public void setStickers(List<PIPVideoSticker> stickers, long duration, long playOffsetTime) {
        // The list is copied, and duration is stored as musicLength.
        this.stickers.clear();
        this.stickers.addAll(stickers);
        musicLength = duration;
        playOffset = playOffsetTime;
    }


    @Override
    public void onTouchDown(MotionEvent event) {

    }

    @Override
    public void onTouchMove(MotionEvent event) {

    }

    @Override
    public void onTouchUp(MotionEvent event) {

    }

    @Override
    public void onPositionChanged(int offset, int duration, int curTime) {
        // Any scroll position change pauses playback through the PlayerLayoutControler singleton.
        PlayerLayoutControler.getInstance().pause();
        prepareSlideView();
        final long nowTime = slideView.getDataController().pixelsToTime(slideView.scrollX);
        // True when the pause came from a drag or the player is in any state other than STARTED.
        if (PlayerLayoutControler.getInstance().mbPausingByDrag || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            updateOffset(audioBean.getStartTime());
        }
    }

    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType scrollType) {
        // Only the IDLE transition acts. The time under the final scroll offset is computed, or
        // left at 0 if slideView is null.
        if (scrollType == SlowScrollView.ScrollType.IDLE) {
            long time = 0;
            if (slideView != null) {
                time = slideView.getDataController().pixelsToTime(slideView.scrollX);

            }
            // Without a selected audio the computed time is dropped, but the scroll-end event
            // below is still reported when isOverSea is false.
            if (audioBean != null) {
                audioBean.setPlayOffsetTime(time);
                StickerAudioManager.getInstance().refreshAudio(audioBean);
                updateOffset(audioBean.getStartTime());
            }

            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(getContext(), "qhme_split_screen_music_scrollend");
            }
        }
    }

    public void updateSlideWidth(int duration) {
        final ViewGroup.LayoutParams params = slideView.getLayoutParams();
        // duration is added directly as a pixel count, plus padding of viewWidth*2/boundDivisor
        // with integer division. For example, duration 500, viewWidth 720 and boundDivisor 4 give
        // 500 + 360 = 860, and the result is then kept at least as wide as the scroll view.
        params.width = duration + slideView.viewWidth * 2 / CutMusicSlideView.boundDivisor;
        params.width = Math.max(params.width, scrollView.getMeasuredWidth());
        if (slideView != null) {
            slideView.requestLayout();
        }
        // The time view is asked to lay out again as well.
        if (timeView != null) {
            timeView.requestLayout();
        }
    }
}
