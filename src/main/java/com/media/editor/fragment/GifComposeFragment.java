/*
 * Lets the user pick a time window of the loaded video, plus an output size and frame rate, and
 * hands them to an EditFragment for GIF export. onViewCreated binds the views, attaches the shared
 * player, derives timeScale (milliseconds per pixel of the frame strip) from the player's
 * duration, and then restores the stored quality and fps choices. Range setup needs the player,
 * and the quality step needs the computed sizes. Scroll and handle-drag callbacks turn pixel
 * positions into milliseconds through timeScale, update rangeStart and rangeEnd, and seek the
 * player. Saving writes the range as frame numbers into the editor's video settings and calls the
 * exporter's showMaterialPanel, so setExporter must have run for trim and size data to reach it.
 */
package com.media.editor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.debug.ThreadGuard;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.NewGifFrameSlideView;
import com.media.editor.view.NewGifSplitView;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.TouchListener;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.configs.QhElement;

import com.badlogic.utils.Logger2;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Registers itself as the click, scroll-state, touch, split-handle, preview, back-press and key
 * handler for the views and player it binds, so those events arrive in this one instance.
 */
public class GifComposeFragment extends BaseContextFragment
        implements OnPreviewListener, View.OnClickListener, SlowScrollView.ScrollStateListener, TouchListener, BackPressHandler, NewGifSplitView.SplitListener,KeyEventHandler {

    /**
     * Container that the shared player's view is added to on attach and emptied of on hide.
     */
    private SurfaceOutRelative playArea;
    private PlayerLayoutControler playerController;
    private NewGifSplitView splitView;
    private SlideHorizontalScrollView slideScrollView;
    private NewGifFrameSlideView frameSlideView;

    /**
     * Receives the chosen size values and the trim range; while null, those steps are skipped.
     */
    private EditFragment exporter;

    private TextView startTimeView;
    private TextView endTimeView;
    private TextView currentTimeView;
    private ImageView playButton;

    /**
     * Horizontal scroll offset of the frame strip in pixels, clamped at 0; it is added to handle
     * positions before scaling to ms.
     */
    private int scrollIndex;
    /**
     * Pixel position of the left split handle; with scrollIndex it gives rangeStart = (startIndex
     * + scrollIndex) * timeScale.
     */
    private int startIndex;

    private long rangeStart;  // start of selected range in ms
    private long rangeEnd;    // end of selected range in ms
    private long rangeLength; // length of selected range in ms
    /**
     * Set once in initTimeRange to the initial window length, at most 5000 ms; drags cannot widen
     * the window beyond it.
     */
    private long maxRangeLength;  // maximum allowed output length

    /**
     * Milliseconds represented by one pixel of the frame strip, rounded to one decimal; it stays 0
     * until initTimeRange runs.
     */
    private double timeScale;

    ConstraintLayout qualitySetting;
    RelativeLayout headerView;
    private ImageView qualityArrow;
    private LinearLayout qualityLayout;
    private TextView qualityText;
    private TextView fpsText;

    private TextView quality480Button;
    /**
     * Output width and height per quality level, filled by computeExportSizes and passed to the
     * exporter as height then width.
     */
    private int width480;
    private int height480;
    private TextView quality320Button;
    private int width320;
    private int height320;
    private TextView quality240Button;
    private int width240;
    private int height240;

    private TextView fps15Button;
    private TextView fps10Button;
    private TextView fps5Button;

    private TextView saveButton;

    /**
     * Preference keys holding the selected quality index (0 = 480, 1 = 320, 2 = 240) and fps index
     * (0 = 15, 1 = 10, 2 = 5); both are read with default 0.
     */
    private static final String qualityKey = "KEY_GIF_COMPOSE_QUALITY";
    public static final String fpsKey = "KEY_GIF_COMPOSE_FPS";

    /**
     * Sent as the "action" value of the show analytics event; onCreate switches it to "gifMaker"
     * for the GIF maker entry.
     */
    private String sourceType = "video";

    /**
     * Whether the quality panel is open; flipped only by toggleQualityPanel.
     */
    boolean qualityExpanded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gif_compose, container, false);
    }

    /**
     * Removes the player view while hidden and re-adds it through attachPlayer when shown again,
     * so playArea does not keep a stale copy.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            removePreviewView();
        } else {
            attachPlayer();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
            sourceType = "gifMaker";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HashMap<String, String> param = new HashMap<>();
        param.put("action", sourceType);
        EventLogger.logEvent(getContext(),"ve_video_exportGif_show", param);

        // Order matters: initView binds playArea and the strip views that attachPlayer and
        // initTimeRange use, initTimeRange reads the attached player, and initQualityViews runs
        // last.
        initView(view);
        attachPlayer();
        initTimeRange();
        initQualityViews(view);
    }

    @Override
    public void onClick(View v) {
        // Back button pauses playback and restores the player controls before leaving through
        // exitEditor.
        if (v.getId() == R.id.iv_back) {
            if (playerController != null) {
                if (playerController.isPlaying()) {
                    playerController.dealStartPause();
                }
                playerController.showPlayControlLayout();
            }
            BaseContextFragment.addFragment(this);
            exitEditor();
        } else if (v.getId() == R.id.quality_layout) {
            toggleQualityPanel();
        } else if (v.getId() == R.id.quality_setting) {
            // Tapping the open panel forwards to the quality header, which toggles it closed.
            qualityLayout.performClick();
        } else if (v.getId() == R.id.gif_quality_480) {
            // Indices 0, 1 and 2 select 480, 320 and 240; the true flag logs the change.
            setQualityOption(0, true);
        } else if (v.getId() == R.id.gif_quality_320) {
            setQualityOption(1, true);
        } else if (v.getId() == R.id.gif_quality_240) {
            setQualityOption(2, true);
        } else if (v.getId() == R.id.gif_quality_15fps) {
            setFpsOption(0, true);
        } else if (v.getId() == R.id.gif_quality_10fps) {
            setFpsOption(1, true);
        } else if (v.getId() == R.id.gif_quality_5fps) {
            setFpsOption(2, true);
        } else if (v.getId() == R.id.save_btn) {
            if (qualityExpanded) {
                toggleQualityPanel();
            }
            if (playerController != null && playerController.isPlaying()) {
                playerController.dealStartPause();
                playButton.setImageResource(R.drawable.inflexion_play);
            }
            HashMap<String, String> param = buildExportParams();
            param.put("ext2", "" + (rangeEnd - rangeStart));
            EventLogger.logEvent(this.getContext(), "ve_video_exportGif_export", param);
            try {
                // The range goes into settings as frame numbers at QhElement.FPS; a failure is
                // printed and the export still continues.
                editor_context.getInstance().getVideoSettings().setPlayRange((int) QhElement.ms_to_frame(rangeStart, QhElement.FPS), (int) QhElement.ms_to_frame(rangeEnd, QhElement.FPS));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exporter != null) {
                // Marks the export as trimmed with the window length in ms, sets an opaque black
                // background and passes the current resolution to setSortIndexes before the
                // material panel opens.
                exporter.hasTrim = true;
                exporter.lastTimestamp2 = rangeEnd - rangeStart;
                editor_context.getInstance().setBgColor("#ff000000");
                editor_context.getInstance().setSortIndexes(editor_context.getInstance().getVideoSettings().getResolutionWidth(), editor_context.getInstance().getVideoSettings().getResolutionHeight());
                exporter.showMaterialPanel();
            }
        } else if (v.getId() == R.id.play_btn) {
            if (playerController != null) {
                if (playerController.isPlaying()) {
                    playerController.dealStartPause();
                    playButton.setImageResource(R.drawable.inflexion_play);
                } else {
                    // Plays only the selected window; the split view's total becomes the window
                    // length so onPreviewUpdateProgress can place the position relative to
                    // rangeStart.
                    playerController.playFromTo(rangeStart, rangeEnd, true);
                    playButton.setImageResource(R.drawable.inflexion_pause);
                    splitView.setTotalDuration(rangeEnd - rangeStart);
                }
            }
        }
    }

    /**
     * GIF maker entries leave by removing HomePageFragment through FragmentRouter; other entries
     * pause the player, restore its controls and call addFragment(this).
     */
    private void exitEditor() {
        if (EntryTypeEnum.GIF_MAKER == MainActivity.currentEntryType) {
            FragmentRouter.removeFragment(HomePageFragment.class);
        } else {
            if (playerController != null) {
                if (playerController.isPlaying()) {
                    playerController.dealStartPause();
                }
                playerController.showPlayControlLayout();
            }
            BaseContextFragment.addFragment(this);
        }
    }

    /**
     * The flag flips after the animations start, so it reflects the state just requested; the
     * arrow turns to -180 degrees when opening and back to 0 when closing.
     */
    private void toggleQualityPanel() {
        if (qualityExpanded) {
            qualityArrow.animate().rotation(0f).setDuration(300).start();
            hideQualityPanel();
        } else {

            qualityArrow.animate().rotation(-180f).setDuration(300).start();
            showQualityPanel();
        }
        qualityExpanded = !qualityExpanded;
    }

    private void showQualityPanel() {
        // Made visible before fading in so the alpha animation shows; it slides down by 117 dp
        // plus the status bar height, the same offset hideQualityPanel applies upward.
        qualitySetting.setVisibility(View.VISIBLE);
        qualitySetting.animate().alpha(1).setDuration(300).start();
        qualitySetting.animate().translationY(ScreenUtils.dp2pxApp(117) + ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();

        headerView.setVisibility(View.VISIBLE);
        headerView.animate().alpha(1).setDuration(300).start();

        qualityLayout.setBackgroundResource(R.drawable.quality_dark_bg);
    }

    private void hideQualityPanel() {
        qualitySetting.animate().alpha(0).setDuration(300).start();
        // The listener is attached to the translation animation; visibility itself is not changed
        // in this method.
        qualitySetting.animate().setListener(new AnimatorHideListener(this)).translationY(ScreenUtils.dp2pxApp(-117) - ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();

        headerView.animate().alpha(0).setDuration(300).start();
    }

    /**
     * Maps the stored indices to the labels sent with export events; an index outside 0 to 2
     * leaves its key out of the map.
     */
    private HashMap<String, String> buildExportParams() {
        HashMap<String, String> param = new HashMap<>();
        int quality = (int) PrefHelper.getValue(getContext(), qualityKey, 0); // default 480P
        if (quality == 0) {
            param.put("action", "480");
        } else if (quality == 1) {
            param.put("action", "320");
        } else if (quality == 2) {
            param.put("action", "240");
        }
        int fps = (int) PrefHelper.getValue(getContext(), fpsKey, 0);
        if (fps == 0) {
            param.put("attr", "15");
        } else if (fps == 1) {
            param.put("attr", "10");
        } else if (fps == 2) {
            param.put("attr", "5");
        }
        return param;
    }

    /**
     * Reuses the shared PlayerLayoutControler instance, fetched once and kept in playerController.
     */
    private void attachPlayer() {
        if (playerController == null) {
            playerController = PlayerLayoutControler.getInstance();
        }
        if (playerController != null) {
            playerController.setSubtitleViewEditable(false);
            // playArea must already be bound by initView.
            playArea.addView(playerController.getView());
            playerController.gonePlayControlLayout();
            playerController.setOnPreviewListener(GifComposeFragment.this);
            playerController.setCurrentPlayIndex(-1);
            playerController.previewPrepare(-1);
            playerController.refresh();

            // Posted so it runs after onViewCreated has finished initTimeRange; the current time
            // divided by timeScale gives the strip offset, e.g. 3000 ms at 6.0 ms per pixel
            // scrolls to 500.
            slideScrollView.post(() -> slideScrollView.scrollTo((int) (playerController.getCurrentTime() / timeScale), 0));
        }
    }

    @Override
    public void onPreviewPrepared() {

    }

    @Override
    public void onPreviewError(int msg) {

    }

    @Override
    public void onPreviewStarted() {

    }

    @Override
    public void onPreviewStoped() {

    }

    @Override
    public void onPreviewPaused() {
        // When playback stops, returns to the window start: scrollIndex 100, startIndex 20 and
        // timeScale 5.0 seek to 600 ms.
        playButton.setImageResource(R.drawable.inflexion_play);
        if (playerController != null) {
            playerController.seekTo((long) ((scrollIndex + startIndex) * timeScale));
        }
    }

    @Override
    public void onMltPrepared() {

    }

    @Override
    public void onPreviewUpdateProgress(int status, long percents) {
        // percents is used as a position in ms; subtracting rangeStart makes it relative to the
        // window drawn by the split view.
        currentTimeView.setText(TimeFormatter.formatDuration(percents));
        splitView.setPlayPosition(percents - rangeStart);
    }

    @Override
    public void onTouchUp(MotionEvent event) {

    }

    @Override
    public void onTouchMove(MotionEvent event) {

    }

    @Override
    public void onTouchDown(MotionEvent event) {

    }

    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType scrollType) {
        if (scrollType == SlowScrollView.ScrollType.IDLE) {
        }
    }

    @Override
    public void onPositionChanged(int scrollPosition, int pageWidth, int diff) {
        // Scrolling moves the whole window and keeps its length: startIndex 20, scrollIndex 300,
        // timeScale 5.0 and rangeLength 5000 give 1600 to 6600 ms. The range updates only when a
        // player exists, while the strip offset follows regardless.
        scrollIndex = scrollPosition < 0 ? 0 : scrollPosition;

        if (playerController != null) {
            playerController.seekTo((long) ((startIndex + scrollIndex) * timeScale));
            rangeStart = (long) ((startIndex + scrollIndex) * timeScale);
            rangeEnd = rangeStart + rangeLength;
            startTimeView.setText(TimeFormatter.formatDuration(rangeStart));
            endTimeView.setText(TimeFormatter.formatDuration(rangeEnd));
        }

        if (frameSlideView != null) {
            frameSlideView.setScrollOffset(scrollIndex);
        }
    }

    @Override
    public boolean OnKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        // The back key routes to exitEditor; returning false leaves the event unconsumed.
        if (i == KeyEvent.KEYCODE_BACK) {
            exitEditor();
        }
        return false;
    }

    /**
     * Stops preview, restores the controls and lets the exporter refresh its frame strip;
     * returning false leaves the press unconsumed.
     */
    @Override
    public boolean onBackPressed() {
        if (playerController != null) {
            if (playerController.isPlaying()) {
                playerController.dealStartPause();
            }
            playerController.showPlayControlLayout();
        }
        if (exporter != null) {
            exporter.refreshFrameSlide();
        }
        return false;
    }

    @Override
    public void onDragMoved(boolean isLeft, int position) {
        // Only the left handle stores its index; the right handle's position feeds rangeEnd
        // directly.
        int index = position < 0 ? 0 : position;
        if (isLeft) {
            startIndex = index;
        }
        if (playerController != null) {
            if (isLeft) {
                // While dragging, the player seeks to whichever handle is moving.
                playerController.seekTo((long) ((scrollIndex + startIndex) * timeScale));
                rangeStart = (long) ((scrollIndex + startIndex) * timeScale);
            } else {
                playerController.seekTo((long) ((scrollIndex + index) * timeScale));
                rangeEnd = (long) ((scrollIndex + index) * timeScale);
            }
        }
        // The length is capped at maxRangeLength by moving the end, not the start: timeScale 5.0,
        // scrollIndex 0 and the right handle at 1200 give rangeEnd 6000 and length 6000, which is
        // clamped to 5000, so rangeEnd becomes 5000.
        rangeLength = rangeEnd - rangeStart;
        rangeLength = rangeLength > maxRangeLength ? maxRangeLength : rangeLength;
        rangeEnd = rangeStart + rangeLength;
        startTimeView.setText(TimeFormatter.formatDuration(rangeStart));
        endTimeView.setText(TimeFormatter.formatDuration(rangeEnd));
    }

    @Override
    public void onDragReleased(boolean isLeft, int position) {
        int index = position < 0 ? 0 : position;
        if (isLeft) {
            startIndex = index;
        }
        if (playerController != null) {
            // Unlike onDragMoved, release seeks to the window start whichever handle was let go.
            playerController.seekTo((long) ((scrollIndex + startIndex) * timeScale));
            if (isLeft) {
                rangeStart = (long) ((scrollIndex + startIndex) * timeScale);
            } else {
                rangeEnd = (long) ((scrollIndex + index) * timeScale);
            }
        }
        rangeLength = rangeEnd - rangeStart;
        rangeLength = rangeLength > maxRangeLength ? maxRangeLength : rangeLength;
        rangeEnd = rangeStart + rangeLength;
        startTimeView.setText(TimeFormatter.formatDuration(rangeStart));
        endTimeView.setText(TimeFormatter.formatDuration(rangeEnd));
    }

    private void initView(View rootView) {
        playArea = rootView.findViewById(R.id.play_area);
        // Heights and margins scale from an 812-unit design height; a 1624 px tall screen gives
        // the play area 720 px.
        playArea.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 360f / 812);

        // The back icon is placed below the status bar plus 6 dp.
        ImageView ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ((ConstraintLayout.LayoutParams) ivBack.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(6);

        splitView = rootView.findViewById(R.id.new_gif_split_view);
        splitView.setListener(this);
        slideScrollView = rootView.findViewById(R.id.slide_scroll_view);
        slideScrollView.setScrollViewStateChange(this);
        slideScrollView.setTouchListener(this);
        frameSlideView = rootView.findViewById(R.id.new_gif_frame_slide_view);
        // Prepared here, before initTimeRange sets the strip's width.
        frameSlideView.setupFrameLoader();

        qualityLayout = rootView.findViewById(R.id.quality_layout);
        qualityLayout.setOnClickListener(this);
        qualityArrow = rootView.findViewById(R.id.quality_arrow);
        qualitySetting = rootView.findViewById(R.id.quality_setting);
        qualitySetting.setOnClickListener(this);

        headerView = rootView.findViewById(R.id.header_view);
        // The header covers the status bar plus 56 dp.
        headerView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(56);

        saveButton = rootView.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        saveButton.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 48f / 812);

        ((ConstraintLayout.LayoutParams) splitView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 69f / 812);
        splitView.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 84f / 812);
        ((ConstraintLayout.LayoutParams) slideScrollView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 81f / 812);
        ((LinearLayout.LayoutParams) frameSlideView.getLayoutParams()).height = (int) (ScreenUtils.getScreenHeight(getContext()) * 60f / 812);

        startTimeView = rootView.findViewById(R.id.start_time);
        endTimeView = rootView.findViewById(R.id.end_time);

        currentTimeView = rootView.findViewById(R.id.current_time);
        ((ConstraintLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 46f / 812);

        playButton = rootView.findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        ((ConstraintLayout.LayoutParams) playButton.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 18f / 812);
    }

    /**
     * The buttons must be bound before the restore calls below, which restyle them.
     */
    private void initQualityViews(View rootView) {
        qualityText = rootView.findViewById(R.id.quality_tv);
        fpsText = rootView.findViewById(R.id.fps_tv);

        quality480Button = rootView.findViewById(R.id.gif_quality_480);
        quality480Button.setOnClickListener(this);
        quality320Button = rootView.findViewById(R.id.gif_quality_320);
        quality320Button.setOnClickListener(this);
        quality240Button = rootView.findViewById(R.id.gif_quality_240);
        quality240Button.setOnClickListener(this);
        fps15Button = rootView.findViewById(R.id.gif_quality_15fps);
        fps15Button.setOnClickListener(this);
        fps10Button = rootView.findViewById(R.id.gif_quality_10fps);
        fps10Button.setOnClickListener(this);
        fps5Button = rootView.findViewById(R.id.gif_quality_5fps);
        fps5Button.setOnClickListener(this);

        // Sizes are computed first so setQualityOption can pass them to the exporter.
        computeExportSizes();

        // -1 applies the stored index, styling the buttons and pushing sizes without logging.
        setQualityOption(-1, false);
        setFpsOption(-1, false);
    }

    private void computeExportSizes() {
        // A ratio above 1 fixes the width at 480, 320 or 240 and sets height to width times ratio;
        // otherwise the height is fixed and width is height divided by ratio. Odd results drop one
        // pixel to stay even, e.g. ratio 0.6 gives width320 = 533, stored as 532.
        float videoRatio = AlbumSelectUtils.widthRatio;

        // compute gif size
        if (videoRatio > 1) {
            width480 = 480;
            height480 = (int)(width480 * videoRatio);
            width320 = 320;
            height320 = (int)(width320 * videoRatio);
            width240 = 240;
            height240 = (int)(width240 * videoRatio);
            if (height480 % 2 == 1) {
                height480 = height480 - 1;
            }
            if (height320 % 2 == 1) {
                height320 = height320 - 1;
            }
            if (height240 % 2 == 1) {
                height240 = height240 - 1;
            }
        } else {
            height480 = 480;
            width480 = (int)(height480 / videoRatio);
            height320 = 320;
            width320 = (int)(height320 / videoRatio);
            height240 = 240;
            width240 = (int)(height240 / videoRatio);
            if (width480 % 2 == 1) {
                width480 = width480 - 1;
            }
            if (width320 % 2 == 1) {
                width320 = width320 - 1;
            }
            if (width240 % 2 == 1) {
                width240 = width240 - 1;
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void initTimeRange() {
        // Without a player, the range and timeScale stay 0.
        if (playerController == null) {
            return;
        }
        // The usable strip width is the screen width minus 80 dp, matching the 40 dp margins set
        // at the end.
        long duration = playerController.getDuration();
        float screenWidth = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(80);
        rangeStart = playerController.getCurrentTime();
        // A 3000 ms clip over 840 px gives 3.57, rounded to 3.6 ms per pixel, and the window
        // covers the whole clip; a 12000 ms clip gives 5000 / 840 = 5.95, rounded to 6.0, with a
        // 5000 ms window.
        if (duration <= 5000) {
            timeScale = duration / screenWidth;
            rangeEnd = rangeStart + duration;
            rangeLength = duration;
        } else {
            timeScale = 5000f / screenWidth;
            rangeEnd = rangeStart + 5000;
            rangeLength = 5000;
        }
        // The initial window length becomes the cap that later drags are clamped to.
        maxRangeLength = rangeLength;

        timeScale = roundTo(timeScale, 1);

        startTimeView.setText(TimeFormatter.formatDuration(rangeStart));
        endTimeView.setText(TimeFormatter.formatDuration(rangeEnd));

        // Strip width in pixels is duration / timeScale, e.g. 12000 / 6.0 = 2000, so each pixel
        // maps back to timeScale ms in the position callbacks.
        frameSlideView.getLayoutParams().width = (int) (duration / timeScale);
        ((LinearLayout.LayoutParams) frameSlideView.getLayoutParams()).leftMargin = ScreenUtils.dp2pxApp(40);
        ((LinearLayout.LayoutParams) frameSlideView.getLayoutParams()).rightMargin = ScreenUtils.dp2pxApp(40);
    }

    /**
     * Resets the player and shows its foreground before emptying playArea; the null checks allow
     * calls before initView or attachPlayer have run.
     */
    private void removePreviewView() {
        ThreadGuard.checkThread();
        Logger2.i("mtest", "Fragment_Edit removePreviewView() ", new Object[0]);
        if (playerController != null) {
            playerController.showForeground();
            playerController.resetPlayer();
        }
        if (playArea != null) {
            playArea.removeAllViews();
        }
    }

    /**
     * Reselecting the stored index returns early, with no restyle, save or log. Otherwise the
     * chosen button is styled as selected, the index stored and that level's height, width and
     * third value passed to the exporter.
     */
    private void setQualityOption(int quality, boolean save) {
        int previous = (int) PrefHelper.getValue(getContext(), qualityKey, 0);
        if (quality == previous) {
            return;
        } else if (quality == -1) {
            quality = previous;
        }

        quality480Button.setBackgroundResource(quality == 0 ? R.drawable.git_quality_select_bg : R.drawable.git_quality_un_select_bg);
        quality480Button.setTextColor(quality == 0 ? Color.parseColor("#DBFF3B68") : Color.parseColor("#99FFFFFF"));

        quality320Button.setBackgroundResource(quality == 1 ? R.drawable.git_quality_select_bg : R.drawable.git_quality_un_select_bg);
        quality320Button.setTextColor(quality == 1 ? Color.parseColor("#DBFF3B68") : Color.parseColor("#99FFFFFF"));

        quality240Button.setBackgroundResource(quality == 2 ? R.drawable.git_quality_select_bg : R.drawable.git_quality_un_select_bg);
        quality240Button.setTextColor(quality == 2 ? Color.parseColor("#DBFF3B68") : Color.parseColor("#99FFFFFF"));

        qualityText.setText(quality == 0 ? "480P" : quality == 1 ? "320P" : "240P");

        // Stored before logging, so buildExportParams below reads the new index.
        PrefHelper.putValue(getContext(), qualityKey, quality);

        if (exporter != null) {
            if (quality == 0) {
                exporter.setQualityValues(height480, width480, 1048576);
            } else if (quality == 1) {
                exporter.setQualityValues(height320, width320, 699050);
            } else if (quality == 2) {
                exporter.setQualityValues(height240, width240, 466033);
            }
        }

        if (save) {
            EventLogger.logEvent(this.getContext(), "ve_video_exportGif_res", buildExportParams());
        }
    }

    /**
     * Uses the same early return and -1 restore as setQualityOption; the fps index is styled,
     * labelled and stored, with nothing passed to the exporter here.
     */
    private void setFpsOption(int fps, boolean save) {
        int previous = (int) PrefHelper.getValue(getContext(), fpsKey, 0);
        if (fps == previous) {
            return;
        } else if (fps == -1) {
            fps = previous;
        }

        fps15Button.setBackgroundResource(fps == 0 ? R.drawable.git_quality_select_bg : R.drawable.git_quality_un_select_bg);
        fps15Button.setTextColor(fps == 0 ? Color.parseColor("#DBFF3B68") : Color.parseColor("#99FFFFFF"));
        fps10Button.setBackgroundResource(fps == 1 ? R.drawable.git_quality_select_bg : R.drawable.git_quality_un_select_bg);
        fps10Button.setTextColor(fps == 1 ? Color.parseColor("#DBFF3B68") : Color.parseColor("#99FFFFFF"));
        fps5Button.setBackgroundResource(fps == 2 ? R.drawable.git_quality_select_bg : R.drawable.git_quality_un_select_bg);
        fps5Button.setTextColor(fps == 2 ? Color.parseColor("#DBFF3B68") : Color.parseColor("#99FFFFFF"));

        fpsText.setText(fps == 0 ? "15FP/s" : fps == 1 ? "10FP/s" : "5FP/s");

        PrefHelper.putValue(getContext(), fpsKey, fps);

        if (save) {
            EventLogger.logEvent(this.getContext(), "ve_video_exportGif_res", buildExportParams());
        }
    }

    /**
     * Call before initQualityViews for the initial size values to reach the exporter.
     */
    public void setExporter(EditFragment exporter) {
        this.exporter = exporter;
    }

    /**
     * Rounds the decimal digits as printed by Double.toString, dividing by one at scale bit with
     * HALF_UP: 5.952 with bit 1 gives 6.0, and 3.571 gives 3.6. A negative bit returns v
     * unchanged, null becomes 0.0, and NaN or infinity, which BigDecimal rejects, fall through to
     * return v.
     */
    public double roundTo(Double v, int bit) {
        if (bit < 0) {
            return v;
        }
        try {
            BigDecimal decimal = v == null ? new BigDecimal("0.0") : new BigDecimal(Double.toString(v));
            BigDecimal one = new BigDecimal("1");
            return decimal.divide(one, bit, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
