/*
 * Draws an overlay of playback controls on top of a video, built through the nested Builder, which
 * inflates one layout, binds its buttons and seek bar and adds the controller to the given parent
 * once. What is on screen follows a single status value that showControlsImpl turns into
 * visibility of the top bar, bottom bar, mute strip and data-warning panel, with the fullscreen or
 * normal layout picked from the player control. A Handler message hides the controls two seconds
 * after they are shown; touch-downs cancel it and touch-ups queue it again. Progress arrives
 * through onProgressUpdate, while the GestureCallback methods change brightness or volume, or move
 * a pending seek position that is applied when the finger lifts, all of these only in fullscreen.
 * Player actions go out through the MediaPlayerControl handed in.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dratalia.videoplayer.R;
import com.dratalia.videoplayer.VideoLog;
import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.tracker.FloatLayerView;
import com.dratalia.videoplayer.tracker.VideoTracker;
import com.dratalia.videoplayer.utils.OnTenSecondListener;
import com.dratalia.videoplayer.utils.ViewUtils;
import com.dratalia.videoplayer.videomanage.interfaces.MediaPlayerControl;
import com.dratalia.videoplayer.videomanage.meta.VideoMetaData;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * The whole Implement Class, two layout overlay in video view
 */
public class VideoControllerView extends FrameLayout implements
        GestureCallback {

    private static final String TAG = "VideoControllerView";

    /**
     * Player the controls act on and query for state; the refresh methods and the handler return
     * early while it is null.
     */
    MediaPlayerControl mPlayerControl; //Media control interface

    private Activity mActivity; //Activity instance

    private TextView mTopTitle;
    /**
     * mBottomMutex is the strip shown only in evsHide status; clicks on it go to the same listener
     * as the single mute button.
     */
    private View mTopLayout, mCenterLayout, mBottomLayout, mBottomMutex; //Top Layout ,center layout ,and bottom control layout

    private ImageButton mTopBackBtn, mDetailBackBtn; //Top left back btn

    private ImageButton mPauseBtn, mMuteBtn, mFullscreenBtn, mMuteSingleBtn; //Bottom control btn
    private TextView mMuteSingleText;
    /**
     * View supplied by the builder as the anchor view; the constructor gives it this controller's
     * touch and click listeners.
     */
    private View mClickView;

    private ProgressBar mCenterProgress;
    private ImageView mCenterBg;

    TextView mCurrentTime; //Current playing time
    private TextView mTotalTime; //Total time
    private String mTitle; //Video title

    // gesture layout viws
    LinearLayout mGestureLayout;
    TextView mGestureTime;
    ProgressBar mGestureProgress;

    /**
     * formatTime shares this buffer and formatter and clears the buffer before each format, so
     * each result must be turned into a String before the next call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private AudioManager mAudioManager; //Audio
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
    private int mMaxVolume; // Volume and Bright
    /**
     * The value -1 means no baseline for the current gesture: the first scroll step reads the live
     * brightness or volume, and touch-up or cancel sets both back to -1.
     */
    private float mBrightness = -1;
    private int mStartVolume = -1;
    private GestureDetector mGestureDetector;

    /**
     * The only message the handler reacts to; every place that queues it removes pending copies
     * first, so at most one delayed hide waits at a time.
     */
    private static final int MSG_HIDE = 1;
    private static final long FADE_DURATION_MS = 500;
    private static final long HIDE_DELAY_MS = 2000;
    /**
     * True from showAndScheduleHide until hideControls gets past its early returns; isShowing and
     * onScrollDistance read it as the controls-on-screen flag.
     */
    private boolean mHideScheduled;
    /**
     * Keeps bindViews from adding this view to mAnchor a second time.
     */
    private boolean mAttached;

    boolean mIsLandscape = false; //Current in Landscape??

    /**
     * Parent given to Builder.create; bindViews adds this view to it, and hideControls does
     * nothing while it is null.
     */
    private ViewGroup mAnchor; //Container for this Controller

    private FloatLayerView mFloatLayer;

    private SeekBar mSeekBar;
    private TouchView mTouchView;

    private RelativeLayout mCountDownLayout;  // bottom count down layout
    TextView mCountDownText;
    ImageButton mCountDownFullscreen;

    float mDownX;
    float mDownY;
    float mScrollThreshold = 40;
    private boolean mFirstPlayCheck = true; //在首次执行onProgressUpdate check当前的PlayTime > 10 s
    /**
     * Static, so one listener is shared by every controller instance and the last setter wins.
     */
    private static OnTenSecondListener sMoreTenSecondListener; // > 10s listener  call back

    VideoMetaData mMetaData;
    /**
     * Both static fields are set only through setVideoRunnable and are shared by every instance.
     */
    static Runnable sTimeRunnable;
    private static View sVideoView;

    static Runnable sToFullRunnable; //点击进入全屏的回调

    private View mRootView;

    private View mNetDataLayout;
    private FrameLayout mNetCancelBtn; //取消播放
    private FrameLayout mNetContinueBtn; //继续播放

    private TextView mNetDataSize; //显示需要耗费的流量

    /**
     * Given 0 when setNetDataVisible shows the data-warning layout, and given the timeout when the
     * evsShowNetData status is drawn.
     */
    private ProgressCallback mProgressListener;

    /**
     * Stores the callback in a static field, so it applies to every controller instance.
     */
    public static void setToFullEvent(Runnable callback) {
        sToFullRunnable = callback;
    }

    /**
     * 状态
     */
    private enumVideoStatus mStatus = enumVideoStatus.evsDefault;

    /**
     * Runs on the thread whose Looper was current at construction; it carries only delayed
     * MSG_HIDE messages.
     */
    Handler mHandler = new ControllerHandler(this);

    /**
     * Holds the controller weakly so a queued hide message does not keep a discarded view
     * reachable.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<VideoControllerView> mViewRef;

        ControllerHandler(VideoControllerView view) {
            this.mViewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView view = mViewRef.get();
            // A collected view or a missing player control drops the message without hiding.
            if (view == null || view.mPlayerControl == null) {
                return;
            }
            VideoLog.log("wjw", "VideoControllerView--handleMessage--02--msg.what->" + msg.what);
            switch (msg.what) {
                case MSG_HIDE:
                    view.hideControls();
                    break;
            }
        }
    }

    /**
     * mIsLandscape later decides in switchToFullScreen whether to ask the player to exit or to
     * enter fullscreen.
     */
    public void updateOrientationFlag(int width, int height) {
        // Set from the dimensions as given. For example, width 1920 and height 1080 set the flag
        // to true.
        this.mIsLandscape = (width > height);
    }

    //Bottom played icon(With PAUSED and PLAY status)
    @DrawableRes
    private int mPauseIcon, mPlayIcon, mFullscreenEnterIcon, mFullscreenExitIcon, mBackIcon;

    private boolean mShowBackBtn; //Detection Back Btn show?
    private boolean mCanSeek, mCanVolume, mCanBrightness; //Determine config of Media play
    private String mDurationText;
    private long mTimeout;

    /**
     * Every builder value is copied before setAnchorView, because it inflates and binds the layout
     * and bindViews reads the back icon, title and duration text; the activity and the control
     * view must be set on the builder, since construction inflates through the first and wires
     * listeners onto the second.
     */
    public VideoControllerView(Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mPlayerControl = builder.mPlayerControl;
        mTitle = builder.mTitle;
        mCanSeek = builder.mSeekable;
        mCanVolume = builder.mVolumeEnabled;
        mCanBrightness = builder.mBrightnessEnabled;
        mBackIcon = builder.mBackIcon;
        mPauseIcon = builder.mPauseIcon;
        mPlayIcon = builder.mPlayIcon;
        mFullscreenEnterIcon = builder.mFullscreenEnterIcon;
        mFullscreenExitIcon = builder.mFullscreenExitIcon;
        mClickView = builder.mAnchorView;
        mShowBackBtn = builder.mShowBackBtn;
        mDurationText = builder.mDurationText;
        mTimeout = builder.mTimeout;
        setAnchorView(builder.mParentGroup);
        mClickView
                .setOnTouchListener(new ControllerTouchListener(this));

        mClickView
                .setOnClickListener(new VideoViewClickListener(this));
    }

    /**
     * Entry a fullscreen
     */
    final void onEnterFullscreenNotify() {
        if (mPlayerControl != null) {
            mPlayerControl.enterFullScreen();
        }
    }

    /**
     * Exit a fullscreen
     */
    final void onExitFullscreenNotify() {
        if (mPlayerControl != null) {
            mPlayerControl.exitFullScreen();
        }
    }

    //Bottom button click

    private View.OnClickListener mPauseClick = new PauseClickListener(this);

    /**
     * These listener fields come from field initializers, which run before the constructor body,
     * so they already exist when bindViews attaches them during construction.
     */
    private View.OnClickListener mMuteClick = new MuteClickListener(this);

    private View.OnClickListener mMuteSingleClick = new MuteSingleClickListener(this);

    private View.OnClickListener mMutexClick = new ReplayClickListener(this);

    private View.OnClickListener mNetCancelClick = new ShareClickListener(this);

    private View.OnClickListener mNetContinueClick = new HideClickListener(this);

    private View.OnClickListener mFullscreenClick = new FullscreenToggleClickListener(this);

    //Bottom seek bar change
    private SeekBar.OnSeekBarChangeListener mSeekListener = new ProgressSeekBarListener(this);

    /**
     * Looks up every child of the inflated layout, attaches listeners, sets starting texts, then
     * adds this controller to mAnchor; it must run after mRootView is inflated and before
     * setNormalScreenView, which moves these views.
     */
    private void bindViews() {

        mTopLayout = mRootView.findViewById(R.id.layout_top);
        mTopBackBtn = (ImageButton) mRootView.findViewById(R.id.top_back);
        mTopBackBtn.setImageResource(mBackIcon);
        if (mTopBackBtn != null) {
            mTopBackBtn
                    .setOnClickListener(new TopBackClickListener(this));
        }

        mDetailBackBtn = (ImageButton) mRootView.findViewById(R.id.detail_back);
        if (mDetailBackBtn != null) {
            mDetailBackBtn
                    .setOnClickListener(new NormalScreenClickListener(this));
        }

        mTopTitle = (TextView) mRootView.findViewById(R.id.top_title);
        mTopTitle.setText(mTitle);

        // center TextView and progress
        mCenterLayout = mRootView.findViewById(R.id.layout_center);
        // The center panel stays gone until a brightness or volume gesture shows it; touch-up
        // hides it again.
        mCenterLayout.setVisibility(View.GONE);
        mCenterBg = (ImageView) mRootView.findViewById(R.id.image_center_bg);
        mCenterProgress = (ProgressBar) mRootView
                .findViewById(R.id.progress_center);

        // gesture control speed layout
        mGestureLayout = (LinearLayout) mRootView
                .findViewById(R.id.layout_paly_gesture);
        // The gesture-seek panel stays gone until updateGestureProgress shows it; applyGestureSeek
        // hides it again.
        mGestureLayout.setVisibility(View.GONE);
        mGestureTime = (TextView) mRootView
                .findViewById(R.id.time_paly_gesture);
        mGestureProgress = (ProgressBar) mRootView
                .findViewById(R.id.progress_paly_gesture);

        mBottomLayout = mRootView.findViewById(R.id.layout_bottom);

        //Play button
        mPauseBtn = (ImageButton) mRootView.findViewById(R.id.bottom_pause);
        if (mPauseBtn != null) {
            mPauseBtn.setOnClickListener(mPauseClick);
        }

        //Mute btn
        mMuteBtn = (ImageButton) mRootView.findViewById(R.id.bottom_mute);
        if (mMuteBtn != null) {
            mMuteBtn.setOnClickListener(mMuteClick);
        }
        mMuteSingleBtn = (ImageButton) mRootView.findViewById(R.id.bottom_mute_single);
        if (mMuteSingleBtn != null) {
            mMuteSingleBtn.setOnClickListener(mMuteSingleClick);
        }
        mMuteSingleText = (TextView) mRootView.findViewById(R.id.tv_mute_single);

        mBottomMutex = (LinearLayout) mRootView.findViewById(R.id.layout_bottom_mutex);
        if (mBottomMutex != null) {
            mBottomMutex.setOnClickListener(mMuteSingleClick);
        }

        // Full screen btn
        mFullscreenBtn = (ImageButton) mRootView
                .findViewById(R.id.bottom_fullscreen);
        if (mFullscreenBtn != null) {
            mFullscreenBtn.setOnClickListener(mFullscreenClick);
        }

        mCountDownLayout = (RelativeLayout) mRootView.findViewById(R.id.count_down_layout);
        mCountDownText = (TextView) mRootView.findViewById(R.id.count_down_text);
        mCountDownFullscreen = (ImageButton) mRootView.findViewById(R.id.count_down_fullscreen);
        // The count-down text starts as the builder's duration text with a leading minus;
        // onProgressUpdate later replaces it with the remaining time.
        mCountDownFullscreen.setOnClickListener(new CountDownFullscreenClickListener(this));
        mCountDownText.setText("-" + mDurationText);
        ViewUtils.styleTextView(mCountDownText);

        // Progress
        mSeekBar = (SeekBar) mRootView.findViewById(R.id.bottom_seekbar);
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
            // The seek bar works in thousandths; onProgressUpdate and the seek-bar listener map
            // positions onto 0..1000, so changing this scale means changing those too.
            mSeekBar.setMax(1000);
        }

        mTotalTime = (TextView) mRootView.findViewById(R.id.bottom_time);
        if (mTotalTime != null) {
            mTotalTime.setText(mDurationText);
        }

        mCurrentTime = (TextView) mRootView.findViewById(R.id.bottom_time_current);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // layout

        mNetDataLayout = mRootView.findViewById(R.id.net_data);
        mNetDataSize = (TextView) mRootView.findViewById(R.id.net_data_video_size);

        mNetCancelBtn = (FrameLayout) mRootView.findViewById(R.id.net_data_cancel);
        mNetContinueBtn = (FrameLayout) mRootView.findViewById(R.id.net_data_continue);

        if (mNetCancelBtn != null) {
            mNetCancelBtn.setOnClickListener(mNetCancelClick);
        }

        if (mNetContinueBtn != null) {
            mNetContinueBtn.setOnClickListener(mNetContinueClick);
        }

        // Attach this controller to the anchor only once
        FrameLayout.LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The controller fills the parent's width and wraps its height.
        if (!mAttached) {
            mAnchor.addView(this, param);
            mAttached = true;
        }
    }

    /**
     * Compares the parent's height with the height of the window's visible display frame; equal
     * heights mean the parent covers the whole visible area, and the gesture handlers act only
     * then.
     */
    private boolean isFullDisplay() {
        View parent = (View) mCenterLayout.getParent();
        Rect rect = new Rect();
        parent.getWindowVisibleDisplayFrame(rect);
        int parentHeight = parent.getHeight();
        int rectHeight = rect.height();
        return parentHeight == rectHeight;
    }

    /**
     * Inflates the controller layout with no parent, stores it in mRootView, binds it and starts
     * in the normal-screen look.
     */
    private View createControllerView() {
        LayoutInflater inflate = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflate.inflate(
                R.layout.layout_media_controller, null);

        mTouchView = (TouchView) mRootView.findViewById(R.id.bg_biew);
        // Taps on the background view run this runnable, which calls back into this controller.
        mTouchView.setRunnable(new BackgroundClickRunnable(this));

        bindViews();
        setNormalScreenView(); //初始化控制视频大小
        VideoTracker tracker = (VideoTracker) (FloatLayerTracker
                .getTracker((Activity) getContext()));
        // When the tracker found for this activity cannot go fullscreen, the count-down fullscreen
        // button gets zero max width and is moved far below its place, so it cannot be seen or
        // tapped.
        if (!tracker.canFullScreen()) {
            mCountDownFullscreen.setMaxWidth(0);
            mCountDownFullscreen
                    .setTranslationY(ViewUtils.dp2px(getContext(), 99999.0));
        }
        return mRootView;
    }

    /**
     * Clears any earlier children first, so calling this again replaces the inflated layout
     * instead of stacking a second one.
     */
    private void setAnchorView(ViewGroup container) {
        mAnchor = container;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        removeAllViews();

        View v = createControllerView();
        addView(v, frameParams);
        initGestureDetector();
    }

    public static void set_more_10second_runnable(OnTenSecondListener timeRunnable) {
        sMoreTenSecondListener = timeRunnable;
    }

    /**
     * The AudioManager is fetched only when volume gestures are enabled; while it is null,
     * requestAudioFocus returns false and volume gestures never run.
     */
    private void initGestureDetector() {
        if (mCanVolume) {
            mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        mGestureDetector = new GestureDetector(mActivity, new ViewGestureListener(mActivity, this));
    }

    /**
     * Queues the delayed hide only if none is marked as scheduled, lifts a hidden status to
     * evsShowPlay and redraws; calling it again while shown just redraws without moving the timer.
     */
    final void showAndScheduleHide() {

        if (!mHideScheduled) {
            Message message = mHandler.obtainMessage(MSG_HIDE);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.sendMessageDelayed(message, HIDE_DELAY_MS);
            mHideScheduled = true;
        }

        if (enumVideoStatus.evsHide == mStatus) {
            setStatus(enumVideoStatus.evsShowPlay);
        }

        showControls();
    }

    /**
     * Redraws for the current status without forcing, using the builder's timeout.
     */
    final void showControls() {
        showControlsImpl(false, mTimeout);
    }

    // 切换到全屏
    final void switchToFullScreen() {

        // Reverses setNormalScreenView: drops the top mask and the count-down row and puts the
        // moved views back at translation 0, then asks the player to leave or enter fullscreen
        // depending on mIsLandscape.
        VideoLog.log(TAG,
                "VideoControllerView-toFull");

        mFloatLayer.setTopMaskVisible(false);

        mCountDownLayout.setVisibility(View.GONE);
        mCountDownLayout.setEnabled(false);
        mCountDownText.setEnabled(false);
        mCountDownFullscreen.setEnabled(false);
        mTouchView.setVisibility(View.GONE);

        mPauseBtn.setTranslationX(0);
        mBottomLayout.setTranslationX(0);
        mGestureLayout.setTranslationX(0);
        mCenterLayout.setTranslationX(0);
        mTopLayout.setTranslationX(0);
        mDetailBackBtn.setTranslationX(0);
        // Only the enter branch queues a hide, so controls shown on entering fullscreen go away
        // after two seconds.
        if (mIsLandscape) {
            onExitFullscreenNotify();
        } else {
            onEnterFullscreenNotify();
            Message msg = mHandler.obtainMessage(MSG_HIDE);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.sendMessageDelayed(msg, HIDE_DELAY_MS);
        }
        showControls();
    }

    //Mute btn keep synchronize
    final void refreshMuteIcon() {
        // Updates the single mute button first, then the bottom-bar mute icon from the player's
        // current mute state.
        refreshMuteSingleIcon();
        if (mRootView == null || mMuteBtn == null || mPlayerControl == null) {
            return;
        }
        boolean isMute = mPlayerControl.isMute();
        int imageRes;
        if (isMute) {
            imageRes = R.drawable.video_sound_close;
        } else {
            imageRes = R.drawable.video_sound_open;
        }

        mMuteBtn.setImageResource(imageRes);
    }

    /**
     * Sets the icon and the label next to it from isMute; the label switches between the two fixed
     * texts.
     */
    private void refreshMuteSingleIcon() {
        if (mRootView == null || mMuteSingleBtn == null) {
            return;
        }
        mMuteSingleBtn.setImageResource(mPlayerControl.isMute() ? R.drawable.video_sound_close : R.drawable.video_sound_open);
        mMuteSingleText.setText(mPlayerControl.isMute() ? "打开声音" : "关闭声音");
    }

    //Play btn keep synchronize
    final void refreshPlayIcon() {
        if (mRootView == null || mPauseBtn == null || mPlayerControl == null) {
            return;
        }
        setPlayIcon(mPlayerControl.isPlaying());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new touch removes every pending message and callback on the handler, so a queued hide
        // cannot fire in the middle of a gesture; onTouchEvent queues it again on ACTION_UP.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeMessages(1);
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.dispatchTouchEvent(ev);
    }

    public SeekBar.OnSeekBarChangeListener get_mSeekListener() {
        return mSeekListener;
    }

    /**
     * The exit icon is shown when the player is either fullscreen or landscape, the enter icon
     * otherwise.
     */
    public void refreshFullscreenIcon() {
        if (mRootView == null || mFullscreenBtn == null
                || mPlayerControl == null) {
            return;
        }

        if (mPlayerControl.isFullScreen() || mPlayerControl.isLandscape()) {
            mFullscreenBtn.setImageResource(mFullscreenExitIcon);
        } else {
            mFullscreenBtn.setImageResource(mFullscreenEnterIcon);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-up queues a fresh hide, and touch-down clears the gesture-seek flag and any queued
        // hide before the detector sees the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message hideMessage = mHandler.obtainMessage(MSG_HIDE);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.sendMessageDelayed(hideMessage, HIDE_DELAY_MS);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mGestureSeeking = false;
            //从滑动后松手，再重新操作的时候要要移除这条信息 防止干扰
            mHandler.removeMessages(MSG_HIDE);
        }

        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finishing or cancelling a touch applies any pending gesture seek and resets the
                // brightness and volume baselines, so the next gesture reads fresh starting
                // values.
                applyGestureSeek();
                mStartVolume = -1;
                mBrightness = -1;
                mCenterLayout.setVisibility(View.GONE);
                break;
        }

        // Touches are consumed only in fullscreen; otherwise they pass on to views below.
        return mPlayerControl.isFullScreen();
    }

    /**
     * The new flag takes effect through showControls, which picks the back button and top bar from
     * it.
     */
    public void setBackBtn(boolean showBack) {
        mShowBackBtn = showBack;
        showControls();
    }

    //Set mPauseBtn to enable False
    @Override
    public void setEnabled(boolean enabled) {
        // Only the pause button and the seek bar are switched along with this view; the other
        // buttons keep their state.
        if (mPauseBtn != null)
            mPauseBtn.setEnabled(enabled);
        if (mSeekBar != null)
            mSeekBar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setFloatLayerView(FloatLayerView topMask) {
        this.mFloatLayer = topMask;
    }

    /**
     * Swapping the player control refreshes the play, fullscreen and mute icons to match the new
     * player at once.
     */
    public void setMediaPlayerControlListener(MediaPlayerControl controlListener) {
        mPlayerControl = controlListener;
        refreshPlayIcon();
        refreshFullscreenIcon();
        refreshMuteIcon();
    }

    public void setMetaData(VideoMetaData metaData) {
        this.mMetaData = metaData;
    }

    public void setTopMaskVisible(boolean isTopMaskVisible) {
        mFloatLayer.setTopMaskVisible(isTopMaskVisible);
    }

    public void setVideoProcessChange(ProgressCallback progressChange) {
        this.mProgressListener = progressChange;
    }

    /**
     * Shows or hides the data-warning panel; mProgressListener is told 0 only when it is shown.
     */
    private void setNetDataVisible(boolean value) {
        if (mNetDataLayout != null) {
            mNetDataLayout.setVisibility(value ? VISIBLE : GONE);
            if (null != mProgressListener && value) {
                mProgressListener.onTimeUpdate(0L);
            }
        }
    }

    /**
     * 重置视频
     */
    public void resetScreen() {
        // Shows the top mask again, puts the normal-screen look back and then lets the player
        // reset its own screen.
        mFloatLayer.setTopMaskVisible(true);
        setNormalScreenView();
        mPlayerControl.onResetScreen();
    }

    /**
     * Switches to evsHide and redraws; it returns early, leaving mHideScheduled as it was, when
     * there is no anchor, when the seek bar is being dragged or when the player is not playing, so
     * paused video keeps its controls.
     */
    public void hideControls() {

        VideoLog.log("wjw", "VideoControllerView--hide--01-->");
        if (mAnchor == null) {
            return;
        }
        if (mSeeking) {
            return;
        }

        if (!mPlayerControl.isPlaying()) {
            return;
        }

        setStatus(enumVideoStatus.evsHide);
        showControls();
        mHideScheduled = false;
    }

    public boolean isBackBtnShown() {
        return mShowBackBtn;
    }

    /**
     * Reads the hide-scheduled flag, so it is true from showAndScheduleHide until a completed
     * hideControls.
     */
    public boolean isShowing() {
        return mHideScheduled;
    }

    /**
     * The controller is active while its controls are on show.
     */
    public boolean isActive() {
        return isShowing();
    }

    /**
     * Shows the controls, which hide again after a while, or hides them.
     */
    final void setPanelVisible(boolean visible) {
        if (visible) {
            showAndScheduleHide();
        } else {
            hideControls();
        }
    }

    /**
     * evsShowShare hides the bottom bar and pause button and disables the count-down fullscreen
     * button.
     */
    public void showShare() {
        setStatus(enumVideoStatus.evsShowShare);
        showControls();
    }

    /**
     * A paused player gets evsShowPause with no hide queued, and outside fullscreen the
     * normal-screen look is applied again.
     */
    public void onPlayPaused() {
        VideoLog.log(TAG,
                "VideoControllerView-playPaused");
        setStatus(enumVideoStatus.evsShowPause);
        showControls();
        if (!mPlayerControl.isFullScreen()) {
            setNormalScreenView();
        }
    }

    /**
     * Takes audio focus first, then picks the look from the start position: below 1 ms the
     * controls are drawn hidden with no timer, otherwise they show and a hide is queued.
     */
    public void onPlayStarted() {
        requestAudioFocus(true);

        int currentPosition = mPlayerControl.getCurrentPosition();
        VideoLog.log(TAG, "VideoControllerView-playStarted getCurrentPosition: " + currentPosition);
        if (currentPosition < 1) {
            setStatus(enumVideoStatus.evsHide);
            showControls();
            mHideScheduled = false;
        } else {
            setStatus(enumVideoStatus.evsShowPlay);
            showAndScheduleHide();
        }

        if (!mPlayerControl.isFullScreen()) {
            setNormalScreenView();
        }
    }

    /**
     * Normal-screen look: the count-down row and touch view come back, and the full controls stay
     * VISIBLE but are moved far to the right so they cannot be seen or tapped until
     * switchToFullScreen resets their translation.
     */
    public void setNormalScreenView() {
        VideoLog.log(TAG,
                "VideoControllerView-setNormalScreenView");
        mCountDownLayout.setVisibility(View.VISIBLE);
        mCountDownLayout.setEnabled(true);
        mCountDownText.setEnabled(true);
        mCountDownFullscreen.setEnabled(true);
        mTouchView.setVisibility(View.VISIBLE);
        int translationX = ViewUtils.dp2px(getContext(), 99999.0);
        mPauseBtn.setTranslationX(translationX);
        mBottomLayout.setTranslationX(translationX);
        mGestureLayout.setTranslationX(translationX);
        mCenterLayout.setTranslationX(translationX);
        mTopLayout.setTranslationX(translationX);
        mDetailBackBtn.setTranslationX(translationX);
    }

    /**
     * 隐藏/显示
     */
    public void toggleControlsVisibility() {
        // While shown it only restarts the two-second hide timer; it never hides at once.
        if (isShowing()) {
            Message hideMessage = mHandler.obtainMessage(MSG_HIDE);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.sendMessageDelayed(hideMessage, HIDE_DELAY_MS);
        } else {
            showAndScheduleHide();
        }
    }

    private boolean requestAudioFocus(boolean requestFocus) {

        if (mAudioManager == null) {
            return false;
        }

        if (requestFocus) {
            // Asks for transient focus on the music stream with one listener kept per controller.
            // Returns true only when the request is granted.
            if (mAudioFocusListener == null) {
                mAudioFocusListener = new AudioFocusListener(this);
            }
            return mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            // Abandoning uses the same stored listener; if focus was never requested that listener
            // is still null.
            return mAudioManager.abandonAudioFocus(mAudioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Focus is given up before the view leaves the window.
        requestAudioFocus(false);
        super.onDetachedFromWindow();
    }

    /**
     * Only the runnable and the background view are kept, in static fields shared by all
     * instances.
     */
    public static void setVideoRunnable(Runnable runnable, View bgView,
                                        VideoBgRelativeLayout view) {
        sTimeRunnable = runnable;
        sVideoView = bgView;
    }

    /**
     * Formats the byte count with formatFileSize and places it into the fixed warning sentence
     * through %s.
     */
    public static String buildNetWarningText(long videoSize) {
        String size = formatFileSize(videoSize);
        return String.format("未连上WIFI，继续播放约使用%s流量", size);
    }

    /**
     * Only a true argument changes anything, and it disables the count-down fullscreen button;
     * false leaves the button's enabled state as it was.
     */
    final void setCountDownFullscreenEnabled(boolean enabled) {
        if (mRootView == null || mPlayerControl == null) {
            return;
        }

        if (enabled) {
            mCountDownFullscreen.setEnabled(false);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and adds the hour field only when
     * nonzero; for example 3725000 ms gives 3725 s, then 1 hour, 2 minutes, 5 seconds and
     * "1:02:05", while 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * The seek bar's listener prints the times with this.
     */
    final String stringForTime(int timeMs) {
        return formatTime(timeMs);
    }

    private int mGesturePosition;

    /**
     * Runs on touch-up or cancel, under the same status and fullscreen checks as the scroll
     * handlers.
     */
    public void applyGestureSeek() {
        if ((mStatus != enumVideoStatus.evsShowPlay
                && mStatus != enumVideoStatus.evsShowPause
                && mStatus != enumVideoStatus.evsHide)) {
            return;
        }
        if (!mPlayerControl.isFullScreen() || !isFullDisplay()) {
            return;
        }
        // A seek happens only for a seek-enabled gesture started by onScrollStart with both flags
        // set; the position is clamped to 0..duration first.
        if (mCanSeek && mGestureSeeking && mSeekForward) {
            if (mPlayerControl == null) {
                return;
            }
            int totalTime = mPlayerControl.getDuration();
            if (mGesturePosition < 0) {
                mGesturePosition = 0;
            }
            if (mGesturePosition > totalTime) {
                mGesturePosition = totalTime;
            }
            mPlayerControl.seekTo(mGesturePosition);
            VideoLog.log("wjw",
                    "VideoControllerView--dealMovefinish--gestureMovePosition->"
                            + mGesturePosition + "-totalTime->" + totalTime);
        }
        // The pause button comes back only if it was visible when the gesture started, since
        // updateGestureProgress hid it.
        if (mPauseWasVisible && mPauseBtn.getVisibility() != View.VISIBLE) {
            mPauseBtn.setVisibility(View.VISIBLE);
        }
        if (mGestureLayout.getVisibility() == View.VISIBLE) {
            mGestureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles by the playing state read before the call and sets the icon from that value
     * inverted, without asking the player again.
     */
    public void togglePlayPause() {
        if (mPlayerControl == null) {
            return;
        }
        boolean playing = mPlayerControl.isPlaying();
        if (playing) {
            mPlayerControl.pause();
        } else {
            mPlayerControl.start();
        }
        setPlayIcon(!playing);
        refreshMuteIcon();
    }

    private void setStatus(enumVideoStatus status) {
        mStatus = status;
    }

    /**
     * Status 2 sets the warning text, switches to evsShowNetData and redraws with force; other
     * values are ignored.
     */
    public void onPlayerStateChanged(int status) {
        switch (status) {
            // mobile data warning
            case 2:
                mNetDataSize.setText(buildNetWarningText(mTimeout));
                setStatus(enumVideoStatus.evsShowNetData);
                showControlsImpl(true, mTimeout);
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    // 1M = 1024 * 1024
    // 1K = 1024
    public static String formatFileSize(long fileLen) {
        // Up to 1024 gives bytes, up to 10240 gives whole KB by integer division (5000 gives
        // "4KB"), larger values are in megabytes with two decimals (512000 gives "0.49M"), and
        // above 900 MB they are divided again into gigabytes (2000000000 gives 1907.35 MB and then
        // "1.86G"); the decimal separator follows the default locale.
        if (fileLen <= 1024)
            return fileLen + "B";
        else if (fileLen <= 1024 * 10)
            return (fileLen / 1024) + "KB";
        float fLen = fileLen * 1.0f / (1024 * 1024);
        String unit = "M";
        if (fLen > 900) {
            fLen = fLen / 1024;
            unit = "G";
        }

        String ret;
        if (fLen < 1) {
            ret = String.format("%.2f", fLen);
        } else if (fLen < 10) {
            ret = String.format("%.2f", fLen);
        } else if (fLen < 100) {
            ret = String.format("%.2f", fLen);
        } else {
            ret = String.format("%.2f", fLen);
        }
        return ret + unit;
    }

    /**
     * Adds a share of the maximum volume to the gesture's starting volume and clamps to 0..max;
     * with max 15, start 5 and percent 0.4 the delta is 6, the index 11 and the center progress
     * 1100 / 15 = 73.
     */
    private void adjustVolume(float percent) {
        mCenterLayout.setVisibility(View.VISIBLE);
        if (mStartVolume == -1) {
            mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mStartVolume < 0)
                mStartVolume = 0;
        }
        int delta = (int) (percent * mMaxVolume);
        int index = mStartVolume + delta;
        if (index > mMaxVolume)
            index = mMaxVolume;
        if (index < 0)
            index = 0;

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int i = (index * 100) / mMaxVolume;
        mCenterProgress.setProgress(i);
    }

    /**
     * The pause icon is shown while playing and the play icon while paused, so the button shows
     * the action a tap performs.
     */
    private void setPlayIcon(boolean isPlaying) {
        final int resourceId = isPlaying ? mPauseIcon : mPlayIcon;
        mPauseBtn.setImageResource(resourceId);
    }

    /**
     * The first step of a gesture reads the window's brightness; a default negative value or
     * anything up to 0.01 becomes 0.01. The result is clamped to 0.01..1.0, so a start of 0.5 plus
     * 0.3 gives 0.8 and a center progress of 80.
     */
    private void adjustBrightness(float percent) {
        if (mBrightness == -1.0f) {
            mBrightness = mActivity.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.01f)
                mBrightness = 0.01f;
        }
        mCenterLayout.setVisibility(View.VISIBLE);

        WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness >= 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness <= 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        mActivity.getWindow().setAttributes(lpa);

        float dst = lpa.screenBrightness * 100;
        mCenterProgress.setProgress((int) dst);
    }

    /**
     * Skipped while the seek bar is being dragged so updates do not fight the user's thumb; a
     * duration of 0 leaves the primary progress and total time unchanged.
     */
    public void onProgressUpdate(int duration, int position) {
        if (mPlayerControl == null || mSeeking)
            return;
        if (mSeekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            int percent = mPlayerControl.getBufferPercentage();
            mSeekBar.setSecondaryProgress(percent * 10);
        }

        if (mTotalTime != null && duration > 0) {
            mTotalTime.setText(formatTime(duration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(formatTime(position));
        }
        if (this.mCountDownText != null) {
            // Remaining time is shown with a leading minus, for example "-01:30" for 90000 ms
            // left.
            long left = duration - position;
            this.mCountDownText.setText("-" + formatTime((int) left));
        }
        setPlayIcon(mPlayerControl.isPlaying());
        try {
            // Only the first progress update is checked; the listener fires if playback was
            // already past 10 seconds then, and any exception from the check is printed and
            // swallowed.
            if (mFirstPlayCheck) {
                mFirstPlayCheck = false;
                if (position > 10000) {
                    if (sMoreTenSecondListener != null) {
                        sMoreTenSecondListener.onMoreThanTenSeconds(mMetaData.getVideoId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the scroll share of the duration to the position at gesture start and clamps to
     * 0..duration; with duration 200000, start 50000 and percent 0.1 the target is 70000, shown as
     * "01:10/03:20" with progress 350 of 1000.
     */
    private void updateGestureProgress(float percent) {
        int totalTime = mPlayerControl.getDuration();
        mGesturePosition = (int) (percent * totalTime) + mSeekStartPosition;
        if (mGesturePosition < 0)
            mGesturePosition = 0;
        if (mGesturePosition > totalTime)
            mGesturePosition = totalTime;

        String perTime = formatTime(mGesturePosition) + "/" + formatTime(totalTime);
        mGestureTime.setText(perTime);
        int progress = (int) (((float) mGesturePosition / totalTime) * 1000);
        mGestureProgress.setProgress(progress);

        if (mGestureLayout.getVisibility() != View.VISIBLE) {
            mGestureLayout.setVisibility(View.VISIBLE);
        }

        // The pause button is hidden while the seek panel is up; applyGestureSeek restores it.
        if (mPauseBtn.getVisibility() == View.VISIBLE) {
            mPauseBtn.setVisibility(View.GONE);
        }

        VideoLog.log("wjw",
                "VideoControllerView--updateGesturePalyProgress--gestureMovePosition->"
                        + mGesturePosition + "-perTime->" + perTime);
    }

    @Override
    // 手势控制音量 亮度 声音
    public void onVerticalScroll(float percent, int dic) {
        // Acts only in a play, pause or hide status and only in fullscreen with the parent
        // covering the visible display.
        VideoLog.log("wjw",
                "VideoControllerView--onVerticalScroll--percent->" + percent
                        + "-direction->" + dic);
        if ((mStatus != enumVideoStatus.evsShowPlay
                && mStatus != enumVideoStatus.evsShowPause
                && mStatus != enumVideoStatus.evsHide)) {
            return;
        }
        if (!mPlayerControl.isFullScreen() || !isFullDisplay()) {
            return;
        }

        // The reported share is doubled, so a scroll over half the range covers the full
        // brightness or volume span.
        percent = percent * 2;
        // Direction 1 adjusts brightness, any other value adjusts volume, each only if enabled in
        // the builder.
        if (dic == 1) {
            if (mCanBrightness) {
                mCenterBg.setImageResource(R.drawable.video_bright_bg);
                mPauseBtn.setVisibility(GONE);
                adjustBrightness(percent);
                Log.d(TAG, "  updateBrightness: " + percent);
            }
        } else {
            if (mCanVolume) {
                mCenterBg.setImageResource(R.drawable.video_volume_bg);
                mPauseBtn.setVisibility(GONE);
                adjustVolume(percent);
                // Mute follows the volume at gesture start, not the new level: a start above 0
                // unmutes a muted player, a start of 0 mutes it.
                if (mStartVolume > 0) {
                    if (mPlayerControl.isMute()) {
                        mPlayerControl.toggleMute();
                        refreshMuteIcon();
                    }
                } else {
                    if (!mPlayerControl.isMute()) {
                        mPlayerControl.toggleMute();
                    }
                }
            }
        }

        // When a back button is wanted outside fullscreen, the detail back button shows and the
        // top bar hides.
        if (mShowBackBtn && !mPlayerControl.isFullScreen()) {
            mDetailBackBtn.setVisibility(mShowBackBtn ? View.VISIBLE : View.GONE);
            if (mShowBackBtn) {
                mTopLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bottom bar height and title top margin come from the landscape or portrait dimension
     * resources.
     */
    private void updateLayoutForOrientation(boolean isFullscreen) {
        ViewGroup.LayoutParams bottomParams = mBottomLayout.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTopTitle
                .getLayoutParams();
        if (isFullscreen) {
            bottomParams.height = (int) getResources().getDimension(
                    R.dimen.video_bottom_landscape);
            titleParams.topMargin = (int) getResources().getDimension(
                    R.dimen.video_top_landscape);
        } else {
            bottomParams.height = (int) getResources().getDimension(
                    R.dimen.video_bottom_portrait);
            titleParams.topMargin = (int) getResources().getDimension(
                    R.dimen.video_top_portrait);
        }
        mBottomLayout.setLayoutParams(bottomParams);
        mTopTitle.setLayoutParams(titleParams);
    }

    /**
     * While true, hideControls and onProgressUpdate return early, so the controls stay up and the
     * seek bar is not overwritten.
     */
    boolean mSeeking;
    /**
     * Player position when a seek gesture started; updateGestureProgress adds the scroll offset to
     * it.
     */
    private int mSeekStartPosition;
    private boolean mSeekForward;// 记录向前进向后退
    private float mSeekPercent;

    /**
     * Set by onScrollStart and cleared on each touch-down; a pending seek is applied only while it
     * and mSeekForward are both true.
     */
    private boolean mGestureSeeking = false;
    /**
     * Whether the pause button was visible when the seek gesture began, so applyGestureSeek knows
     * whether to show it again.
     */
    private boolean mPauseWasVisible = false;

    @Override
    // 手势控制进度
    public void onHorizontalScroll(boolean seekForward, float percent) {

        // Moves the pending seek only under the status and fullscreen checks and only if the
        // gesture was marked as seekable in onScrollStart; the seek itself waits for touch-up.
        VideoLog.log("wjw",
                "VideoControllerView--onHorizontalScroll--seekForward-mCanSeekVideo->"
                        + mCanSeek + "-seekForward->" + seekForward + "-percent->"
                        + percent);
        if ((mStatus != enumVideoStatus.evsShowPlay
                && mStatus != enumVideoStatus.evsShowPause
                && mStatus != enumVideoStatus.evsHide)) {
            return;
        }
        if (!mPlayerControl.isFullScreen() || !isFullDisplay()) {
            return;
        }
        if (!mCanSeek || !mGestureSeeking) {
            return;
        }
        if (mPlayerControl == null) {
            return;
        }
        if (mCanSeek) {
            mSeekPercent = percent;
            updateGestureProgress(mSeekPercent);
        }
    }

    @Override
    // 手势时点击
    public void onScrollDistance(float distanceX) {

        // Works as a toggle: shown controls lose every pending handler message and hide, hidden
        // ones show and queue a hide.
        if (mHideScheduled) {
            mHandler.removeCallbacksAndMessages(null);
            hideControls();
        } else {
            showAndScheduleHide();
        }
    }

    @Override
    // 手势开始
    public void onScrollStart(boolean firstTouch, boolean isVertical) {
        // Stores both flags; only when both are true does it record the start position and whether
        // the pause button was visible, which a later seek needs.
        mGestureSeeking = firstTouch;
        mSeekForward = isVertical;
        if (mGestureSeeking && mSeekForward) {
            mSeekStartPosition = mPlayerControl.getCurrentPosition();
            mPauseWasVisible = false;
            if (mPauseBtn.getVisibility() == View.VISIBLE) {
                mPauseWasVisible = true;
            }
        }
    }

    /**
     * Redraws all panels for mStatus; fullscreen means the player is fullscreen or landscape, and
     * that also sets bottom-bar and title sizes. The force argument is not read.
     */
    private void showControlsImpl(boolean force, long timeout) {
        VideoLog.log("wjw",
                "ViewGestureListener--VideoControllerView--showImpl->");
        // The local is the inverse of mShowBackBtn: when no back button is wanted, the
        // non-fullscreen branches hide both the detail back button and the top bar.
        boolean showBackBtn = !mShowBackBtn;

        boolean isFullscreen = false;
        if (mPlayerControl != null
                && (mPlayerControl.isFullScreen() || mPlayerControl
                .isLandscape())) {
            isFullscreen = true;
        }
        updateLayoutForOrientation(isFullscreen);

        // Each status case sets the mute strip, data panel, pause button, bottom bar and back
        // controls; evsDefault has no case and leaves the screen as it is.
        switch (mStatus) {
            case evsShowPlay:
            case evsShowPause:
                mBottomMutex.setVisibility(View.GONE);
                mNetDataLayout.setVisibility(View.GONE);

                refreshPlayIcon();
                mPauseBtn.setVisibility(View.VISIBLE);

                refreshFullscreenIcon();
                refreshMuteIcon();
                mBottomLayout.setVisibility(View.VISIBLE);

                setCountDownFullscreenEnabled(false);

                if (isFullscreen) {
                    mDetailBackBtn.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.VISIBLE);
                } else if (showBackBtn) {
                    mDetailBackBtn.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.GONE);
                } else {
                    mDetailBackBtn.setVisibility(View.VISIBLE);
                    mTopLayout.setVisibility(View.GONE);
                }
                break;
            case evsShowShare:
                mBottomMutex.setVisibility(View.GONE);
                mNetDataLayout.setVisibility(View.GONE);

                refreshPlayIcon();
                mPauseBtn.setVisibility(View.GONE);

                refreshFullscreenIcon();
                refreshMuteIcon();
                mBottomLayout.setVisibility(View.GONE);

                setCountDownFullscreenEnabled(true);

                if (isFullscreen) {
                    mDetailBackBtn.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.VISIBLE);
                } else if (showBackBtn) {
                    mDetailBackBtn.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.GONE);
                } else {
                    mDetailBackBtn.setVisibility(View.VISIBLE);
                    mTopLayout.setVisibility(View.GONE);
                }
                break;
            // Hidden status keeps only the mute strip, plus the detail back button in fullscreen
            // or when a back button is wanted.
            case evsHide:
                mBottomMutex.setVisibility(View.VISIBLE);
                mNetDataLayout.setVisibility(View.GONE);

                refreshPlayIcon();
                mPauseBtn.setVisibility(View.GONE);

                refreshFullscreenIcon();
                refreshMuteIcon();
                mBottomLayout.setVisibility(View.GONE);

                setCountDownFullscreenEnabled(false);
                mTopLayout.setVisibility(View.GONE);

                if (isFullscreen) {
                    mDetailBackBtn.setVisibility(View.VISIBLE);
                } else if (showBackBtn) {
                    mDetailBackBtn.setVisibility(View.GONE);
                } else {
                    mDetailBackBtn.setVisibility(View.VISIBLE);
                }
                break;
            case evsShowNetData:

                // The listener receives the raw timeout each time this status is drawn.
                if (null != mProgressListener) {
                    mProgressListener.onTimeUpdate(timeout);
                }

                mBottomMutex.setVisibility(View.GONE);
                mNetDataLayout.setVisibility(View.VISIBLE);

                refreshPlayIcon();
                mPauseBtn.setVisibility(View.GONE);

                refreshFullscreenIcon();
                refreshMuteIcon();
                mBottomLayout.setVisibility(View.GONE);

                setCountDownFullscreenEnabled(false);

                // The cancel button of the data-warning panel is shown only outside fullscreen
                // when no back button is wanted.
                if (isFullscreen) {
                    mDetailBackBtn.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.VISIBLE);
                    mNetCancelBtn.setVisibility(View.GONE);
                } else if (showBackBtn) {
                    mDetailBackBtn.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.GONE);
                    mNetCancelBtn.setVisibility(View.VISIBLE);
                } else {
                    mDetailBackBtn.setVisibility(View.VISIBLE);
                    mTopLayout.setVisibility(View.GONE);
                    mNetCancelBtn.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Collects the settings the controller's constructor copies; create builds the controller and
     * attaches it to the given parent in one step.
     */
    public static class Builder {

        private Activity mActivity;
        private MediaPlayerControl mPlayerControl;
        private ViewGroup mParentGroup;
        private View mAnchorView;
        private boolean mSeekable;
        private boolean mVolumeEnabled;
        private boolean mBrightnessEnabled;
        private boolean mShowBackBtn;

        private String mTitle;
        private String mDurationText;
        private long mTimeout;

        @DrawableRes
        private int mBackIcon, mPauseIcon, mPlayIcon, mFullscreenEnterIcon, mFullscreenExitIcon;

        /**
         * Defaults: seeking, volume and brightness gestures on, no back button, empty title and
         * duration text, zero timeout and the library's own icons.
         */
        public Builder(@Nullable Activity activity, @Nullable MediaPlayerControl playerControl) {
            this.mSeekable = true;
            this.mVolumeEnabled = true;
            this.mBrightnessEnabled = true;
            this.mShowBackBtn = false;
            this.mTitle = "";
            this.mDurationText = "";
            this.mTimeout = 0;
            this.mBackIcon = R.drawable.video_top_back;
            this.mPauseIcon = R.drawable.video_pause;
            this.mPlayIcon = R.drawable.video_play;
            this.mFullscreenEnterIcon = R.drawable.ic_media_fullscreen_stretch;
            this.mFullscreenExitIcon = R.drawable.ic_media_fullscreen_shrink;
            this.mActivity = activity;
            this.mPlayerControl = playerControl;
        }

        public Builder setActivity(@Nullable Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setPlayIcon(@DrawableRes int playIcon) {
            this.mPlayIcon = playIcon;
            return this;
        }

        public Builder setFullscreenEnterIcon(@DrawableRes int enterIcon) {
            this.mFullscreenEnterIcon = enterIcon;
            return this;
        }

        public Builder setFullscreenExitIcon(@DrawableRes int exitIcon) {
            this.mFullscreenExitIcon = exitIcon;
            return this;
        }

        public Builder setMediaPlayerControl(@Nullable MediaPlayerControl playerControl) {
            this.mPlayerControl = playerControl;
            return this;
        }

        public Builder setPauseIcon(@DrawableRes int pauseIcon) {
            this.mPauseIcon = pauseIcon;
            return this;
        }

        public Builder setSeekable(boolean seekable) {
            this.mSeekable = seekable;
            return this;
        }

        public Builder setVolumeEnabled(boolean volumeEnabled) {
            this.mVolumeEnabled = volumeEnabled;
            return this;
        }

        public Builder setShowBackBtn(boolean showBackBtn) {
            this.mShowBackBtn = showBackBtn;
            return this;
        }

        public Builder setControlView(@Nullable View controlView) {
            this.mAnchorView = controlView;
            return this;
        }

        public Builder setDurationText(String durationText) {
            this.mDurationText = durationText;
            return this;
        }

        public Builder setBrightnessEnabled(boolean brightnessEnabled) {
            this.mBrightnessEnabled = brightnessEnabled;
            return this;
        }

        public Builder setBackIcon(@DrawableRes int backIcon) {
            this.mBackIcon = backIcon;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.mTimeout = timeout;
            return this;
        }

        /**
         * The parent is stored only here, so each create call attaches the new controller to the
         * group passed in.
         */
        public VideoControllerView create(@Nullable ViewGroup parentGroup) {
            this.mParentGroup = parentGroup;
            return new VideoControllerView(this);
        }
    }
}
