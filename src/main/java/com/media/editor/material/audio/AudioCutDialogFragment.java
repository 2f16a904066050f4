/*
 * Lets the user pick which stretch of an audio clip plays by scrolling a waveform strip, previews
 * it through the shared PlayerLayoutControler, and then keeps or reverts the choice. newInstance
 * or setAudioBean must run before the view is created, because onViewCreated and every handler
 * read audioBean, and setAudioBean records the offset to fall back to. onViewCreated mutes the
 * other audio, links the scroll view to the slide and time views, and installs small listener
 * classes that call back into the package-private methods here. Each time scrolling settles, the
 * offset is recomputed from the scroll position and pushed to StickerAudioManager.
 * commitAndDismiss restores the recorded offset, while the confirm listener keeps the scrolled
 * one.
 */
package com.media.editor.material.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.widget.SlowScrollView;

import com.badlogic.utils.Logger2;

public class AudioCutDialogFragment extends BaseEditFragment implements TouchListener, SlowScrollView.ScrollStateListener {

    private static final String DATA_KEY = "data";

    public static final String TAG6 = "AudioCutDialogFragment";
    private LottieAnimationView playerControl;
    BaseAudioBean audioBean;
    /**
     * Offset the bean had when setAudioBean ran. commitAndDismiss writes it back, and the confirm
     * listener compares the scrolled offset against it.
     */
    long playOffset = 0;
    /**
     * Static, so the last seen player state is shared by all instances and outlives a dismissed
     * fragment. onPlayerStateChanged compares against it so the button is refreshed only on a real
     * change.
     */
    static PlayerLayoutControler.PLAY_STATE playState = PlayerLayoutControler.PLAY_STATE.IDLE;
    /**
     * Set through setDismissCallback and run by the confirm listener after it stores the new
     * offset.
     */
    Runnable dismissCallback;

    SlideHorizontalScrollView scrollView;
    CutMusicSlideView slideView;
    NewTimeSlideView timeView;

    private EditTitleBarHolder titleBar;

    /**
     * Last value passed to onPositionChanged(int), returned as the container id.
     */
    private int selectedIndex;



    @Override
    public int getContainerId() {
        return selectedIndex;
    }

    /**
     * Writes back the offset recorded in setAudioBean, discarding any offset applied while
     * scrolling. It then unmutes the other audio, refreshes the clip and detaches from the player
     * by clearing the old-state flag and the temporary preview listener set in
     * registerPreviewListener.
     */
    void commitAndDismiss() {
        editor_context.getInstance().unmuteOthers(audioBean);
        audioBean.setPlayOffsetTime(playOffset);
        StickerAudioManager.getInstance().refreshAudio(audioBean);
        dismiss();
        PlayerLayoutControler.getInstance().setOldState(false);
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
    }

    /**
     * 播放状态改变的回调
     */
    public void onPlayerStateChanged() {
        // Only a change from the stored state posts a refresh. The refresh goes through the main
        // looper, so the Lottie button is updated on the UI thread whichever thread reports the
        // change.
        if (playState != PlayerLayoutControler.getInstance().getCurState()) {
            playState = PlayerLayoutControler.getInstance().getCurState();
            new Handler(Looper.getMainLooper()).post(new RefreshPlayerStateRunnable(this));
        }
    }

    void refreshPlayerState() {
        Logger2.i("mtest", "  changePalyerState ", new Object[0]);
        PlayerLayoutControler.getInstance().setOldState(false);
        PlayerLayoutControler.getInstance().initLottie(PlayerLayoutControler.getInstance().isPlaying(), playerControl); //初始化播放按钮
    }

    void checkPlaybackEnd(long position) {
        // Pauses once preview reaches the end of the clip window. With start time 2000 and
        // duration 5000, a position of 7000 or more pauses playback and resets the button with
        // initLottie(false).
        if (PlayerLayoutControler.getInstance().isPlaying() && position >= audioBean.getStartTime() + audioBean.getDuration()) {
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().initLottie(false, playerControl); //初始化播放按钮
            Logger2.i("mtest", " dealPlayEnd  pause", new Object[0]);
        }
    }

    /**
     * Moves the slide view's playhead marker. It is called with progress positions from
     * PlayOffsetRunnable and with the start time on view creation.
     */
    void seekPlayhead(long position) {
        if (slideView != null) {
            slideView.setSeekPos(position);
        }
    }

    private void seekToStartTime() {
        if (slideView != null) {
            slideView.setSeekPos(audioBean.getStartTime());
        }
    }

    /**
     * 注册预览监听
     */
    public void registerPreviewListener() {
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new CutPreviewStateListener(this));
    }

    /**
     * Chooses the action from the live player state rather than playState, so a click does the
     * opposite of what the player is doing now, and sets the button to match.
     */
    void togglePlayback() {
        if (PlayerLayoutControler.getInstance().isPlaying()) { //播放
            Logger2.i("mtest", " dealPlayer dealStartPause ", new Object[0]);
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().initLottie(false, playerControl); //设置播放按钮属性
        } else { //暂停 开始播放
            Logger2.i("mtest", " dealPlayer ", new Object[0]);
            PlayerLayoutControler.getInstance().dealStartPlay();
            PlayerLayoutControler.getInstance().setOldState(false);
            PlayerLayoutControler.getInstance().initLottie(true, playerControl); //设置暂停按钮属性
        }
    }

    /**
     * Any key-up routed here leaves the same way as the cancel button, reverting to the recorded
     * offset, and reports the event as handled.
     */
    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        commitAndDismiss();
        dismiss();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_cut_dialog_fragment;
    }

    @Override
    public void onPositionChanged(int position) {
        selectedIndex = position;
    }

    /**
     * Pauses playback and returns the playhead marker to the start time. When the pause is flagged
     * as a drag pause or nothing is playing, it also seeks the player to the start time, then sets
     * the button to its paused look.
     */
    @Override
    public void onPositionChanged(int horizontal, int vertical, int touchNum) {
        PlayerLayoutControler.getInstance().pauseByTouch();
        seekToStartTime();
        if (PlayerLayoutControler.getInstance().mbPausingByDrag
                || !PlayerLayoutControler.getInstance().isPlaying()) {
            long startTime = audioBean.getStartTime();
            PlayerLayoutControler.getInstance().seekTo(startTime);
        }
        PlayerLayoutControler.getInstance().initLottie(false, playerControl); //设置暂停按钮属性
    }

    @Override
    public void onTouchDown(MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(MotionEvent motionEvent) {
    }


    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType scrollType) {
        // Only a settled scroll applies the offset, so intermediate positions during a drag or
        // fling do not each refresh the audio.
        if (scrollType == SlowScrollView.ScrollType.IDLE) {
            // pixelsToTime is the inverse direction of the durationToPixels used by
            // ScrollToPlayheadRunnable, so the stored offset and the restored scroll position stay
            // in step.
            long ttt = slideView.getDataController()
                    .pixelsToTime(slideView.scrollX);
            audioBean.setPlayOffsetTime(ttt);
            StickerAudioManager.getInstance().refreshAudio(audioBean);
            // Seeking to the start time restarts preview of the clip window with the new offset.
            PlayerLayoutControler.getInstance().seekTo(audioBean.getStartTime());
        }

    }

    /**
     * Sizes the slide view to the content width plus viewWidth * 2 / boundDivisor of padding,
     * never narrower than the scroll view. For example, with viewWidth 1080 and boundDivisor 4,
     * width 1000 becomes 1000 + 540 = 1540, then is raised to the scroll view width if that is
     * larger. The multiplication is done before the integer division.
     */
    public void updateWidth(int width) {
        ViewGroup.LayoutParams layoutParams = slideView.getLayoutParams();
        layoutParams.width = width + slideView.viewWidth * 2 / CutMusicSlideView.boundDivisor;
        layoutParams.width = Math.max(layoutParams.width, scrollView.getMeasuredWidth());
        if (slideView != null) {
            slideView.requestLayout();
        }
        if (timeView != null) {
            timeView.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses a preview that is still running, so playback does not continue after the fragment
        // is gone.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().pause();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared again by both exit paths, by togglePlayback and by refreshPlayerState.
        PlayerLayoutControler.getInstance().setOldState(true);
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.jie_xuan));
        // Mutes the other audio while this clip is previewed. Both exit paths call unmuteOthers.
        editor_context.getInstance().muteOthers(audioBean);
        // The cancel button leaves through commitAndDismiss with the recorded offset, while the
        // confirm button keeps the scrolled offset.
        titleBar.getCancelButton().setOnClickListener(new ConfirmClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new ExcerptConfirmClickListener(this));
        scrollView = view.findViewById(R.id.slidepanel);
        slideView = view.findViewById(R.id.slideview);
        slideView.setSlideFrame(this);
        slideView.setHighlighted(true);
        timeView = view.findViewById(R.id.timeview);
        // Sharing the slide view's data controller keeps the time ruler on the same pixel-to-time
        // scale.
        timeView.setDataController(slideView.getDataController());
        timeView.setSimpleMode(true);
        scrollView.setScrollViewStateChange(this);
        // The scroll view drives the slide view, this fragment and the time view together, and
        // reports settle events to onScrollStateChanged.
        scrollView.addScrollTarget(slideView);
        scrollView.addScrollTarget(this);
        scrollView.addScrollTarget(timeView);
        playerControl = view.findViewById(R.id.player_control);
        // A failed icon load is only printed, and the button still receives its click listener.
        try {
            ImageLoader.loadImage(getContext(),"file:///android_asset/images/videoedit_common_play.png",playerControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerControl.setOnClickListener(new PlayPauseClickListener(this));
        // Slide data needs measured sizes, so that setup waits for the first global layout in
        // SlideLayoutListener.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new SlideLayoutListener(this));
        registerPreviewListener();
        // Stepping to 1 before 0 makes the final scrollTo a real position change, even when the
        // view already sits at 0.
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);
        // Player and playhead both start at the clip's start time.
        PlayerLayoutControler.getInstance().seekTo(audioBean.getStartTime());
        seekPlayhead(audioBean.getStartTime());
    }


    public static AudioCutDialogFragment newInstance(BaseAudioBean audioBean) {
        AudioCutDialogFragment fragment = new AudioCutDialogFragment();
        fragment.setAudioBean(audioBean);
        return fragment;
    }

    /**
     * Must be called before the view is created. The offset read here is the value
     * commitAndDismiss restores, and a null bean throws on this read.
     */
    public void setAudioBean(BaseAudioBean audioBean) {
        this.audioBean = audioBean;
        this.playOffset = this.audioBean.getPlayOffsetTime();
    }


    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
