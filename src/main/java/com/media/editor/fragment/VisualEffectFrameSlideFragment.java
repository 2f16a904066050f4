/*
 * Shows one clip's frames on a horizontal strip that scrolls with the shared player. setMediaData
 * builds a ClipInfo from a MediaData and the clip's timeline offset, loads it into the slide view
 * and starts a thumbnail load. SlideLayoutListener repeats the load after the first layout. Player
 * progress comes in through onPreviewUpdateProgress as code 10001 messages to PlayerHandler, which
 * calls seekTo2 to scroll the strip. User scrolling goes back through onPositionChanged, which
 * seeks the player to strip time plus seekOffset. Strip times are relative to the clip; player
 * times are relative to the whole timeline.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.VisualEffectVideoSlideView;


import java.io.File;
import java.util.TreeMap;

/**
 * 单个片段的帧时间轴，与播放器进度同步滚动。
 */
public class VisualEffectFrameSlideFragment extends Fragment implements TouchListener {
    /**
     * Static, so the last seen player state is shared by all instances. onPlayStateChanged posts
     * an icon refresh only when this value changes.
     */
    static PlayerLayoutControler.PLAY_STATE playState = PlayerLayoutControler.PLAY_STATE.IDLE;

    /**
     * If setContext was not called first, onCreateView falls back to the application context.
     */
    Context context;
    ClipInfo frameData = null;
    VisualEffectVideoSlideView slideView;
    SlideHorizontalScrollView scrollView;
    private ImageView playButton;
    /**
     * Static base folder for the per-clip cache directories. It must be set before setMediaData,
     * or the built paths start with "null/".
     */
    public static String cacheDir;
    private MediaData mediaData = null;
    /**
     * The clip's start on the whole timeline, as set by setMediaData. It is added when seeking the
     * player and subtracted when scrolling to a player time.
     */
    private long seekOffset;
    /**
     * Message code for icon refreshes, matching the 200 branch in PlayerHandler.
     */
    private final int refreshWhat = 200;
    /**
     * Set by markPendingPlay and cleared by every togglePlay call; callers read it through
     * isPendingPlay.
     */
    private boolean pendingPlay = false;

    /**
     * Bound to the main looper, so icon refreshes and scrolls triggered by player callbacks run on
     * the UI thread.
     */
    private Handler handler = new PlayerHandler(this, Looper.getMainLooper());

    final void refreshPlayIcon() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.inflexion_pause);
        } else {
            playButton.setImageResource(R.drawable.inflexion_play);
        }
    }

    public VisualEffectFrameSlideFragment() {
        // Required empty public constructor
    }

    /**
     * Restarts the clip: seeking to seekOffset puts the player at the strip's time zero before
     * playback starts.
     */
    private void seekAndPlay() {
        PlayerLayoutControler.getInstance().seekTo(seekOffset);
        startPlayback();
        playButton.setImageResource(R.drawable.inflexion_pause);
    }

    /**
     * clearSeekVector runs before dealStartPlay on every start issued from this fragment.
     */
    private void startPlayback() {
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    public void resetSlide() {
        if (slideView != null) {
            slideView.clearSelection();
        }
    }

    /**
     * The playhead time is relative to the clip start and is read from slideView, so this works
     * only after onViewCreated.
     */
    public long getCurrentTime() {
        return slideView.getDataController().getPlayheadTime();
    }

    public boolean isPendingPlay() {
        return pendingPlay;
    }

    public int getSelectedEffect() {
        if (slideView != null) {
            return slideView.getSelEffect();
        }
        return -1;
    }

    /**
     * Comparing against the static last state means repeated calls with an unchanged state post
     * nothing. The icon update itself runs later through the handler.
     */
    public void onPlayStateChanged() {
        if (playState == PlayerLayoutControler.getInstance().getCurState()) {
            return;
        }
        playState = PlayerLayoutControler.getInstance().getCurState();
        Message msg = new Message();
        msg.what = refreshWhat;
        handler.sendMessage(msg);
    }

    public void pausePlayback() {
        PlayerLayoutControler.getInstance().dealStartPause();
        playButton.setImageResource(R.drawable.inflexion_play);
    }

    public void markPendingPlay() {
        this.pendingPlay = true;
    }

    /**
     * With fromBegin, playback always restarts at the clip start. Otherwise, a playing player is
     * paused. A stopped player resumes, unless the playhead is at or past the clip length (endTime
     * - beginTime), in which case it restarts. For example, with begin 2000 and end 7000, a
     * playhead of 5000 restarts and 3000 resumes. Without mediaData or the views, the call only
     * clears pendingPlay.
     */
    public void togglePlay(boolean fromBegin) {
        pendingPlay = false;
        if (fromBegin) {
            seekAndPlay();
            Logger2.i("wjw02", "InflexionContentLinear--dealPlayer--01->");
        } else if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            playButton.setImageResource(R.drawable.inflexion_play);
            Logger2.i("wjw02", "InflexionContentLinear--dealPlayer--02->");
        } else if (mediaData != null && (slideView != null && slideView.getDataController() != null && playButton != null)) {
            long lCurTime = slideView.getDataController().getPlayheadTime();
            if (lCurTime >= (mediaData.endTime - mediaData.beginTime)) {
                seekAndPlay();
                Logger2.i("wjw02", "InflexionContentLinear--dealPlayer--03->");
            } else {
                startPlayback();
                playButton.setImageResource(R.drawable.inflexion_pause);
                Logger2.i("wjw02", "InflexionContentLinear--dealPlayer--04->");
            }
        }
    }

    /**
     * Maps a player time to a scroll position by subtracting seekOffset and converting the
     * duration to pixels. For example, seekOffset 10000 and time 12500 scroll to the pixel for
     * 2500 ms. Negative times are ignored.
     */
    public void seekTo2(long lCurTime) {
        if (lCurTime < 0) {
            return;
        }
        if (slideView != null) {
            long scrollX = slideView.getDataController().durationToPixelsExact(lCurTime - seekOffset);
            scrollView.scrollTo((int) scrollX, 0);
        }
    }

    public void scrollToPosition(int position) {
        if (slideView != null) {
            scrollView.scrollTo(position, 0);
        }
    }

    /**
     * The strip is made one scroll-view width wider than slideWidth, so the scroll view must
     * already be measured for that extra width to be nonzero.
     */
    public void setSlideWidth(int slideWidth) {
        this.slideView.getLayoutParams().width = slideWidth + scrollView.getMeasuredWidth();
        if (slideView != null) {
            slideView.requestLayout();
        }
    }

    /**
     * Returns the slide view's snapped time for a pixel position.
     */
    public long getEffectTime(int position) {
        return slideView.getSnappedTime(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ve_axis, container, false);
        View slidePanel = view.findViewById(R.id.slidepanel);
        if (slidePanel != null) {
            // Measures the slide panel with UNSPECIFIED specs, so it has a measured size before
            // its first layout.
            measureView(slidePanel);
        }
        playButton = view.findViewById(R.id.player_control);
        playButton.setOnClickListener(new HideClickListener(this));
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards progress only while the player is playing. The time travels as a code 10001
     * message, so seekTo2 runs on the main thread.
     */
    public void onPreviewUpdateProgress(int pos, long lCurTime) {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            Message msg = new Message();
            msg.obj = lCurTime;
            msg.what = 10001;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.i("Slide ", "Fragment_FrameSlide  onViewCreated", new Object[0]);
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (VisualEffectVideoSlideView) view
                .findViewById(R.id.slideview);
        slideView.setScrollView(scrollView);
        slideView.setFragment(this);
        slideView.refreshEffects();
        slideView.setOnClickListener(slideView);
        scrollView.setSlideView(slideView);
        scrollView.setTouchListener(this);
        // Frame loader setup and the frame width wait for the first layout, when the scroll view's
        // width is known.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new SlideLayoutListener(this));
        // Scrolling to 1 and back to 0 produces two scroll changes that end at 0, even when the
        // view was already at 0.
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void refreshView() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    /**
     * Measures with no parent limits and returns the resulting [width, height].
     */
    public int[] measureView(View v) {
        int[] size = new int[2];
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        size[0] = v.getMeasuredWidth();
        size[1] = v.getMeasuredHeight();
        return size;
    }

    public void setMediaData(MediaData mediaData, long timeLine) {
        // A null MediaData leaves the current clip and offset unchanged.
        if (mediaData == null) {
            return;
        }
        this.mediaData = mediaData;
        this.seekOffset = timeLine;
        frameData = new ClipInfo();
        // MediaData type 1 marks the clip as locked.
        frameData.locked = (mediaData.type == 1);
        frameData.index = 0;
        frameData.height = mediaData.frame_height;
        frameData.width = mediaData.frame_width;
        frameData.frameHeight = frameData.height;
        frameData.frameWidth = frameData.width;

        frameData.title = mediaData.path;
        frameData.beginTime = mediaData.beginTime;
        frameData.endTime = mediaData.endTime;

        frameData.startTime = frameData.beginTime;
        frameData.cropStartTime = mediaData.beginCropTime;
        frameData.cropEndTime = mediaData.endCropTime;

        frameData.audioPath = frameData.title;
        // The cache folder name hashes the clip path plus the current millis, so each call picks a
        // new name. If that folder already exists, a second name with the time appended twice is
        // used, and the existing folder is passed to a DeleteFileThread.
        frameData.path = cacheDir + "/" + HashUtil.hash(mediaData.path
                + System.currentTimeMillis());
        frameData.effectFilters = mediaData.mlstEffect;
        File file = new File(frameData.path);
        if (!file.exists()) {
            file.mkdir();
        } else {
            frameData.path = cacheDir + "/" + HashUtil.hash(mediaData.path + System.currentTimeMillis() + System.currentTimeMillis());
            new DeleteFileThread(this).withFile(file).start();
        }
        // The display size keeps a 250 px height and scales the width to the frame's aspect ratio.
        // For example, a 1920x1080 frame gives 1920*250/1080 = 444 with integer division. A zero
        // height falls back to 175x175.
        int frameWidth = 175;
        int frameHeight = 250;
        if (frameData.height != 0) {
            frameWidth = frameData.width * frameHeight / frameData.height;
        } else {
            frameHeight = 175;
        }
        frameData.width = frameWidth;
        frameData.height = frameHeight;
        // The thumbnail arrives later through ThumbnailCallback, which writes it into this same
        // frameData.
        ImageLoader.loadThumbnail(context, frameData.title, new ThumbnailCallback(this, frameData)); 
        TreeMap<Integer, ClipInfo> frameInfo = new TreeMap<>();
        frameInfo.put(0, frameData);

        // If the views are not created yet, this load is skipped and SlideLayoutListener loads
        // frameData after the first layout.
        scrollToPosition(0);
        if (slideView != null) {
            slideView.loadEffects(frameInfo);
            slideView.notifyFragmentScale();
            slideView.invalidate();
        }
    }

    /**
     * Deletes each entry directly inside the directory but keeps the directory itself. Because
     * File.delete fails on a non-empty folder, a subdirectory is removed only if it is empty. A
     * null or missing file does nothing.
     */
    public static void deleteFiles(File file) {
        if (file != null) {
            if (file.exists()) {
                String[] names = file.list();
                if (names != null) {
                    for (int ii = 0; ii < names.length; ii++) {
                        // list() returns bare names, resolve them against the directory
                        File fd = new File(file, names[ii]);
                        if (fd.exists()) {
                            fd.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * User scroll: a playhead past the clip length, or below zero, pauses the player. When the
     * player is not playing, it is sought to the playhead plus seekOffset. For example, offset
     * 10000 and playhead 1500 seek to 11500. While playing, no seek is made, so the strip keeps
     * following the player.
     */
    @Override
    public void onPositionChanged(int l, int t, int oldl) {
        if (slideView != null && mediaData != null) {
            long lCurTime = slideView.getDataController().getPlayheadTime();
            if (lCurTime >= 0) {
                if (lCurTime >= (mediaData.endTime - mediaData.beginTime)) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                }
            } else {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
            if (!PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().seekTo((lCurTime + seekOffset));
            }
        }
    }

    /**
     * Raw touch events take no action here; scroll movement reaches the fragment through
     * onPositionChanged.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {

    }

    @Override
    public void onTouchUp(MotionEvent event) {

    }
}
