/*
 * Runs the trim screen for the first clip in the editor's clip list. It shows the shared player in
 * a preview area, along with a scrollable frame strip, a split slider and a list of export
 * qualities. Scroll and slider callbacks reach setStartTime, updateTimeLabel, seekToPosition and
 * onScrollChanged, which keep startPosition and selectedDuration; those two values set the play
 * range, the time labels and the export range. Saving opens the quality panel, then
 * validateAndSave checks the clip files and either hands off to an ad or calls
 * finishEditAndContinue, and doNext, the callback registered with QualitySelector, opens the
 * compose screen. Leaving the screen runs exitEdit, which clears the clip list and project files
 * before the page is removed.
 */
package com.media.editor.intercept;

import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.debug.ThreadGuard;

import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdShowHelper;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.quality.QualitySelector;
import com.media.editor.simpleEdit.split.OnSplitScrollListener;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.MaxRecyclerView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.vip.VipManager2;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhThumbnail;
import com.qihoo.vue.configs.QhElement;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class InterceptFragment extends BaseContextFragment implements View.OnClickListener, BackPressHandler, OnPreviewListener, NextStepListener {
    /**
     * Preference key for the chosen quality row's index, read by initQualityList to preselect a
     * row and by applySelectedQuality to pick the export settings.
     */
    private static final String SELECTED_QUALITY_KEY = "KEY_CURRENT_QUALITY_SELECT";
    private SurfaceOutRelative previewArea;
    TextView startTimeView;
    TextView endTimeView;
    private TextView currentTimeView;
    private SplitSlideView splitSlideView;
    InterceptHorizontalScrollView slidePanel;
    InterceptVideoSlideView videoSlideView;
    InterceptFrameCache frameAdapter;

    PlayerLayoutControler playerLayout;

    private ImageView playButton;
    private ConstraintLayout qualityPanel;
    private MaxRecyclerView qualityRecycler;
    private List<ProjectInfo> qualityItems;
    QualitySelectAdapter qualityAdapter;

    /**
     * Set in loadClip from the ClipInfo span; since beginTime is 0 there, this is the whole clip
     * length in ms.
     */
    public long clipDuration;

    /**
     * Built during field initialization, so it uses the looper of the thread that constructs the
     * fragment; its messages go to InterceptHandlerCallback.
     */
    Handler messageHandler = new Handler(new InterceptHandlerCallback(this));

    /**
     * Handed to videoSlideView in setupSlideView.
     */
    private OnSplitScrollListener splitScrollListener = new SplitSeekListener(this);

    /**
     * Flipped only by toggleQualityPanel; back presses and the save and panel taps check it so the
     * panel is never opened or closed twice.
     */
    private boolean qualityPanelShown = false;
    /**
     * Length of the trimmed segment in ms; the segment's end is always shown and played as
     * startPosition + selectedDuration.
     */
    long selectedDuration = 0;
    /**
     * Trim start in ms, written by setStartTime, updateTimeLabel(true, ...) and loadClip.
     */
    private long startPosition;
    // Integer.MIN_VALUE means no pending seek position
    private long seekOverride = Integer.MIN_VALUE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; all view wiring happens in onViewCreated once the root
        // exists.
        return inflater.inflate(R.layout.fragment_intercept, container, false);
    }

    /**
     * The player view comes from a singleton, so it is added to this page's preview area when the
     * page shows and taken out when it hides, letting another page host it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            attachPreview();
        } else {
            removePreviewView();
        }
    }

    /**
     * Looks up the views and sizes several of them as fractions of screen height. It must run
     * before attachPreview and setupSlideView, which use previewArea and videoSlideView.
     */
    private void initView(View rootView) {
        splitSlideView = (SplitSlideView) rootView.findViewById(R.id.split_slide_view);
        slidePanel = (InterceptHorizontalScrollView) rootView.findViewById(R.id.slide_panel);
        videoSlideView = (InterceptVideoSlideView) rootView.findViewById(R.id.slide_view);
        previewArea = (SurfaceOutRelative) rootView.findViewById(R.id.play_area);
        // On a 1624 px tall screen this gives 1624 * 360 / 812 = 720 px; the cast drops any
        // fraction.
        previewArea.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 360f / 812f);

        ImageView backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        ((ConstraintLayout.LayoutParams) backButton.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(6);

        startTimeView = (TextView) rootView.findViewById(R.id.start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time);
        currentTimeView = (TextView) rootView.findViewById(R.id.current_time);

        playButton = (ImageView) rootView.findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);

        ((ConstraintLayout.LayoutParams) splitSlideView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 69f / 812f);
        // Same scaling: a 1624 px screen gives a 168 px slider and a 138 px bottom margin.
        splitSlideView.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 84f / 812f);
        ((ConstraintLayout.LayoutParams) slidePanel.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 81f / 812f);
        ((LinearLayout.LayoutParams) videoSlideView.getLayoutParams()).height = (int) (ScreenUtils.getScreenHeight(getContext()) * 60f / 812f);
        ((ConstraintLayout.LayoutParams) playButton.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 18f / 812f);
        ((ConstraintLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = (int) (ScreenUtils.getScreenHeight(getContext()) * 46f / 812f);

        // save_btn opens the quality panel and save_btn1 confirms the save; onClick tells them
        // apart by id.
        rootView.findViewById(R.id.save_btn).setOnClickListener(this);
        rootView.findViewById(R.id.save_btn1).setOnClickListener(this);
        initQualityList(rootView);
    }

    /**
     * Resets the player and empties the preview area so attachPreview can add the player view
     * again later. Android will not add a view that still has a parent.
     */
    private void removePreviewView() {
        ThreadGuard.checkThread();
        Logger2.i("mtest", "Fragment_Edit removePreviewView() ", new Object[0]);
        if (playerLayout != null) {
            playerLayout.showForeground();
            playerLayout.resetPlayer();
        }
        if (previewArea != null) {
            previewArea.removeAllViews();
        }
    }

    /**
     * The throttle drops rapid repeat taps. Each clip path is checked, and the first missing file
     * stops the save with a toast. With several clips the toast gives a 1-based number, so a
     * missing third clip (i = 2) reads as 3.
     */
    public void validateAndSave() {
        if (!ClickThrottle.getInstance().isAllowed()) {
            return;
        }
        SubtitleView.interactive = false;
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        for (int i = 0; i < clipList.size(); i++) {
            if (!FileUtil.isFileExist(clipList.get(i).path)) {
                ToastUtils.showToast(clipList.size() == 1 ?
                        AssetUtils.getString(R.string.file_not_exist) :
                        AssetUtils.getString(R.string.the) + (i + 1) + AssetUtils.getString(R.string.segment_file_not_exist));
                return;
            }
        }
        // Reached only when every clip file exists.
        maybeShowSaveAd();
    }

    /**
     * Reads the playhead from the strip's data controller, and gives 0 before the strip exists.
     */
    public long getCurrentPosition() {
        if (videoSlideView != null) {
            return videoSlideView.getDataController().getPlayheadTime();
        }
        return 0;
    }

    public long getSelectedDuration() {
        return selectedDuration;
    }

    /**
     * A pending seek set by seekToPosition wins over the live playhead until clearSeekOverride
     * resets it.
     */
    public long getEffectivePosition() {
        if (seekOverride != Integer.MIN_VALUE) return seekOverride;
        return getCurrentPosition();
    }

    public InterceptHorizontalScrollView getSlidePanel() { return slidePanel; }
    public InterceptVideoSlideView getVideoSlideView() { return videoSlideView; }
    public void clearSeekOverride() { seekOverride = Integer.MIN_VALUE; }

    /**
     * Scrolls the strip back to the current trim start.
     */
    public void seekToStart() {
        if (videoSlideView != null) {
            videoSlideView.scrollToTime(startPosition, true);
        }
    }

    /**
     * Fills the quality list from QualitySelector and restores the stored row as the selection.
     */
    public void initQualityList(View rootView) {
        qualityItems = QualitySelector.getInstance().buildQualityList(getContext(), false);
        qualityPanel = (ConstraintLayout) rootView.findViewById(R.id.quality_setting);
        qualityPanel.setOnClickListener(this);
        qualityRecycler = (MaxRecyclerView) rootView.findViewById(R.id.quality_recycler);
        qualityAdapter = new QualitySelectAdapter(getContext()).setListener(new QualitySelectListener(this));
        qualityRecycler.setAdapter(qualityAdapter);
        qualityAdapter.setItems(qualityItems);
        qualityRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The stored index defaults to 0, and a stored 4 is replaced by 0. applySelectedQuality
        // also maps anything at or above 4, or below 0, to 0.
        int savedIndex = (Integer) PrefHelper.getValue(getContext(), SELECTED_QUALITY_KEY, Integer.valueOf(0));
        if (savedIndex == 4) {
            savedIndex = 0;
        }
        qualityAdapter.setSelectedIndex(savedIndex);
    }

    /**
     * Does nothing when the effective position already equals ms. Otherwise it records ms as the
     * pending seek and scrolls the strip there; for example, effective 1200 and ms 1500 store 1500
     * and set scrollX to timeToOffset(1500), truncated to int.
     */
    public void seekToPosition(long ms) {
        if (getEffectivePosition() != ms) {
            seekOverride = ms;
            long offset = videoSlideView.timeToOffset(ms);
            videoSlideView.scrollView.setScrollX((int) offset);
        }
    }

    public void setSegmentDuration(long ms) {
        selectedDuration = ms;
    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onPreviewStarted() {
    }

    /**
     * Resets the icon to play whenever the player reports a pause, including pauses started
     * outside the play button.
     */
    @Override
    public void onPreviewPaused() {
        playButton.setImageResource(R.drawable.inflexion_play);
    }

    /**
     * The label shows the absolute play time, while the slider playhead is relative to the trim
     * start; at 7500 ms with a 5000 ms start, the slider gets 2500.
     */
    @Override
    public void onPreviewUpdateProgress(int curindex, long deltaTimeInPlayList) {
        currentTimeView.setText(TimeFormatter.formatDuration(deltaTimeInPlayList));
        splitSlideView.setPlayheadTime(deltaTimeInPlayList - this.startPosition);
    }

    @Override
    public void onPreviewError(int s32ErrCode) {
    }

    @Override
    public void onPreviewStoped() {
    }

    @Override
    public void onMltPrepared() {
    }

    /**
     * The order matters. initView creates the views, attachPreview sets playerLayout, which
     * loadClip reads through getCurrentTime, and setupSlideView wires the strip before any clip is
     * loaded. Only the first clip is loaded, using its full duration as the maximum and its
     * beginTime as the scroll target.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        attachPreview();
        setupSlideView(view);
        if (EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > 0) {
            MediaData data = EditorController.getInstance().getClipList().get(0);
            if (data == null) {
                return;
            }
            loadClip(data, data.duratioin, data.beginTime, true);
        }
    }

    /**
     * Pads the given width by 40 dp on each side and never goes below the panel's measured width.
     * For example, 1000 px at 3x density becomes 1000 + 240 = 1240, which stays at 1240 against a
     * 1080 px panel.
     */
    public void setSlideWidth(int width) {
        ViewGroup.LayoutParams params = videoSlideView.getLayoutParams();
        params.width = width + (DensityUtils.dipToPx(getContext(), 40) * 2);
        params.width = Math.max(params.width, slidePanel.getMeasuredWidth());
        com.badlogic.utils.Logger2.d("Fragment_Intercept", "layout.width:" + params.width);
        if (videoSlideView != null) {
            videoSlideView.requestLayout();
        }
    }

    /**
     * A press while the quality panel is open only closes the panel and returns true. Otherwise
     * playback is paused, the player controls that attachPreview hid are restored, the page is
     * closed and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (qualityPanelShown) {
            toggleQualityPanel();
            return true;
        }
        if (playerLayout != null) {
            if (playerLayout.isPlaying()) {
                playerLayout.dealStartPause();
            }
            playerLayout.showPlayControlLayout();
        }
        finishFragment();
        return false;
    }

    /**
     * Skips the work when there is no first clip. The rest runs on the shared executor at
     * background priority. The cover goes to "cover/thumb_<name>.jpg" under the external cache,
     * where <name> comes from FlowLogToFile. If that file is missing, a separate thread extracts a
     * frame from the first clip's video into it through FrameSaveCallback.
     */
    public void saveThumb() {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (clips == null || clips.size() == 0) {
            return;
        }
        MediaData ifo = clips.get(0);
        if (ifo == null) {
            return;
        }
        ExecutorHelper.getInstance().getExecutor().execute(() -> {
            Logger2.i("saveThumb", "saveThumb start");
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Nothing is saved or set when FlowLogToFile reports that it already has a file.
            if (FlowLogToFile.getInstance().hasFile()) {
                return;
            }
            // Without an external cache directory there is nowhere to write the cover, so the
            // thumbnail step is skipped entirely.
            if (getContext().getExternalCacheDir() == null) {
                return;
            }
            String thumbDir = getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "cover";
            FileUtil.createDir(thumbDir);
            String coverPath = thumbDir + File.separator + "thumb_" + FlowLogToFile.getInstance().getFileName() + ".jpg";
            String videoPath = ifo.path;

            File coverFile = new File(coverPath);
            Thread cover = null;
            if (!coverFile.exists()) {
                final File file = new File(videoPath);
                // A missing source video ends the task before any save request or project thumb is
                // set.
                if (!file.exists()) {
                    Logger2.i("saveThumb not exists path:", videoPath);
                    return;
                }

                cover = new Thread(() -> {
                    ClipsTimeData clipData = new ClipsTimeData();
                    clipData.strFilePath = videoPath;
                    clipData.lTimeDiff = 10;
                    List<ClipsTimeData> clipTimes = new ArrayList<>();
                    clipTimes.add(clipData);
                    QhThumbnail.getInstance().getVideoThumbnail(clipTimes, -1, -1, new FrameSaveCallback(this, coverFile), false);
                });
            }
            try {
                // A non-empty last thumb replaces the cover path both for the save request and for
                // the project thumb set below.
                String thumb = com.media.editor.util.BitmapUtil.getLastThumb();
                if (!TextUtils.isEmpty(thumb)) {
                    coverPath = thumb;
                }
                // Exceptions here are ignored so the project thumb is still set afterwards.
                FlowLogToFile.getInstance().requestSaveThumb(coverPath);
            } catch (Exception e) {
            }
            // Started once the draft's save is queued on the main thread, ahead of the frame that writes the cover.
            if (cover != null) {
                cover.start();
            }
            // A custom thumb from FlowLogHelper takes priority over the generated or last thumb.
            String customThumb = FlowLogHelper.getCustomThumb();
            if (!TextUtils.isEmpty(customThumb)) {
                VideoSettingController.getInstance().setProjectThumb(customThumb);
            } else {
                VideoSettingController.getInstance().setProjectThumb(coverPath);
            }
            Logger2.i("saveThumb", "saveThumb end");
        });
    }

    /**
     * Fetches the player singleton on first use and adds its view to the preview area. The surface
     * is sized to the output resolution from VideoSettingController. The player's own controls are
     * hidden, and this fragment is registered for preview callbacks.
     */
    private void attachPreview() {
        if (playerLayout == null) {
            playerLayout = PlayerLayoutControler.getInstance();
        }
        if (playerLayout != null) {
            playerLayout.setSubtitleViewEditable(false);
            previewArea.addView(playerLayout.getView());
            playerLayout.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(),
                    VideoSettingController.getInstance().getResolutionHeight());
            playerLayout.gonePlayControlLayout();
            playerLayout.setOnPreviewListener(this);
            playerLayout.setCurrentPlayIndex(-1);
            playerLayout.previewPrepare(-1);
            playerLayout.refresh();
        }
    }

    /**
     * Before the panel shows, each row's title is rebuilt from its index, its position value (used
     * as the bitrate in applySelectedQuality) and the selection length in whole seconds. For
     * example, 15500 ms becomes 15 through integer division.
     */
    final void toggleQualityPanel() {
        if (qualityPanelShown) {
            qualityPanel.setVisibility(View.GONE);
        } else {
            qualityPanel.setVisibility(View.VISIBLE);
            for (int i = 0; i < qualityItems.size(); i++) {
                qualityItems.get(i).setTitle(QualitySelector.getInstance().formatSizeForRes(i, qualityItems.get(i).position, selectedDuration / 1000));
            }
            qualityAdapter.notifyDataSetChanged();
        }
        qualityPanelShown = !qualityPanelShown;
    }

    /**
     * Links the frame cache, strip, scroll panel and this fragment so that each can reach the
     * others. It also adds a global layout listener and resets the panel to scroll 0.
     */
    private void setupSlideView(View view) {
        frameAdapter = new InterceptFrameCache();
        videoSlideView.setBitmapProvider(frameAdapter);
        videoSlideView.setParentScrollView(slidePanel);
        videoSlideView.setSlideFrame(this);
        videoSlideView.refreshSlide();
        videoSlideView.setOnSplitScrollListener(this.splitScrollListener);
        videoSlideView.setClickable(false);
        slidePanel.setSlideView(videoSlideView);
        slidePanel.setData(this);
        slidePanel.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        slidePanel.scrollTo(0, 0);
        if (splitSlideView != null) {
            splitSlideView.setFragment_intercept(this);
        }
    }

    /**
     * An ad is tried only when the finish ad is enabled, the save_video placement allows it and
     * the user is not VIP. Only the two interstitial and full-screen ad types are shown; any other
     * result, including none, goes straight to finishEditAndContinue. When an ad is shown, this
     * method makes no continuation call itself; the ad carries a FinishAdListener.
     */
    private void maybeShowSaveAd() {
        if (AdConfigStore.getBoolean(getContext(), "show_finish_ad", true) && AdShowHelper.canShow(getContext(), "save_video") && !VipManager2.getInstance().isVip()) {
            BaseAd saveAd = new AdShow.AdShowBuilder(getActivity()).setScene(AdExceptionLogger.getVpnCountry(getActivity())).setPlacement("save_video").build().pickAd();
            if (saveAd instanceof AdmobInterstitial || saveAd instanceof PangleFullScreenAd) {
                saveAd.setListener(new FinishAdListener(this));
                saveAd.setVisible(true);
                if (AdShowHelper.tryShow(getActivity(), saveAd)) {
                    MainActivity.skipNextAd = false;
                }
            } else {
                finishEditAndContinue();
            }
        } else {
            finishEditAndContinue();
        }
    }

    /**
     * Closes this page: the unsaved trim is let go (exitEdit clears the clip list and the project's
     * files), then the page is taken off MainActivity's fragment stack.
     */
    final void finishFragment() {
        exitEdit(() -> FragmentRouter.removeFragment(InterceptFragment.class));
    }

    /**
     * The play range is set in frames from startPosition to startPosition + selectedDuration, so
     * 2000 ms and 5000 ms give ms_to_frame(2000) to ms_to_frame(7000); a failure there is only
     * logged. This fragment is then registered as QualitySelector's callback, the thumbnail is
     * saved, the player is paused and its surface removed, and the stored quality is applied.
     */
    final void finishEditAndContinue() {
        try {
            editor_context.getInstance().getVideoEditor().setPlayRange(QhElement.ms_to_frame(this.startPosition, QhElement.FPS), QhElement.ms_to_frame(this.startPosition + this.selectedDuration, QhElement.FPS));
        } catch (Exception e) {
            e.printStackTrace();
        }
        QualitySelector.getInstance().setCallback(this);
        com.media.editor.EditEventKeys.lastEventSource = VideoSettingController.getInstance().getBgColor();
        saveThumb();
        AnalyticsHelper.reportEvent(getContext(), "qhme_fragment_edit_btn_continue");
        editor_context.getInstance().checkPoint(InterceptFragment.class.getName(), "edit next begin...");
        if (playerLayout != null) {
            playerLayout.dealStartPause();
            playerLayout.removeSufaceView();
        }
        applySelectedQuality();
    }

    /**
     * The stored row's width, height and position become the export resolution and bitrate. Two
     * analytics events follow, and a failure in either is only logged. A 1280x720 row, for
     * example, logs action "720" and ext "horizontal", and attr is "auto" only for row 0.
     */
    private void applySelectedQuality() {
        int s32ValueCurrent = (Integer) PrefHelper.getValue(this.getContext(),
            SELECTED_QUALITY_KEY, Integer.valueOf(0));
        if (s32ValueCurrent >= 4 || s32ValueCurrent < 0) {
            s32ValueCurrent = 0;
        }
        int width = qualityItems.get(s32ValueCurrent).width;
        int height = qualityItems.get(s32ValueCurrent).height;
        int bitrate = qualityItems.get(s32ValueCurrent).position;
        VideoSettingController.getInstance().setBitRate(bitrate);
        VideoSettingController.getInstance().setResolution(width, height);
        QualitySelector.getInstance().confirmSelection(width, height, bitrate);
        try {
            HashMap params = new HashMap<>();
            params.put("action", "" + Math.min(width, height));
            params.put("ext2", "" + this.selectedDuration);
            EventLogger.logEvent(this.getContext(), "ve_shortcut_trim_save", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HashMap params = new HashMap<>();
            params.put("action", "" + Math.min(width, height));
            params.put("ext", width > height ? "horizontal" : width < height ? "vertical" : "square");
            params.put("attr", s32ValueCurrent == 0 ? "auto" : "manual");
            params.put("ext2", "" + PlayerLayoutControler.getInstance().getTotalDuration());
            params.put("ext3", "trim");
            EventLogger.logEvent(getContext(), "ve_video_export_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects playerLayout to be set, since stickers are rebuilt from its subtitle view. It clears
     * the output path and starts a ComposeFragment with clear-all and the selected length, then
     * releases the QualitySelector.
     */
    @Override
    public void doNext(boolean isGif) {
        VideoSettingController.getInstance().setOutputFilePath("");
        com.media.editor.EditEventKeys.lastEventSource = VideoSettingController.getInstance().getBgColor();
        editor_context.getInstance().getVideoEditor().sayBye(true);

        editor_context.getInstance().checkPoint(InterceptFragment.class.getName(), "CREATE STICKER BEGIN...");
        playerLayout.getSubtitleView().updateStickers(getActivity());
        editor_context.getInstance().checkPoint(InterceptFragment.class.getName(), "CREATE STICKER END.");

        ComposeFragment f = ComposeFragment.newInstance("fragment_edit",
                false, "", 0, "");
        f.setGifMode(false, 0);
        f.setClearAll(true, selectedDuration);
        BaseContextFragment.initFragment(getContext(), f);
        QualitySelector.getInstance().release();
    }

    /**
     * A tap on the panel background closes the panel. save_btn pauses playback and only opens the
     * panel. save_btn1 toggles the panel, closing it since it is open at that point, and then
     * validates. The play button plays only the trimmed range.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quality_setting: {
                if (qualityPanelShown) {
                    toggleQualityPanel();
                }
                break;
            }
            case R.id.save_btn: {
                if (playerLayout != null && playerLayout.isPlaying()) {
                    playerLayout.dealStartPause();
                }
                if (!qualityPanelShown) {
                    toggleQualityPanel();
                }
                break;
            }
            case R.id.save_btn1: {
                toggleQualityPanel();
                validateAndSave();
                break;
            }
            case R.id.play_btn: {
                if (playerLayout != null) {
                    if (playerLayout.isPlaying()) {
                        playerLayout.dealStartPause();
                        playButton.setImageResource(R.drawable.inflexion_play);
                    } else {
                        playerLayout.playFromTo(startPosition, startPosition + selectedDuration, false);
                        playButton.setImageResource(R.drawable.inflexion_pause);
                    }
                }
                break;
            }
            case R.id.iv_back: {
                if (playerLayout != null) {
                    if (playerLayout.isPlaying()) {
                        playerLayout.dealStartPause();
                    }
                    playerLayout.showPlayControlLayout();
                }
                // The page is passed to BaseContextFragment.addFragment before finishFragment
                // removes it through FragmentRouter.
                BaseContextFragment.addFragment(this);
                finishFragment();
                break;
            }
        }
    }

    /**
     * Updates both labels so the end follows the new start; a start of 3000 ms with a 5000 ms
     * selection shows 3000 ms and 8000 ms.
     */
    public void setStartTime(long timeMs) {
        this.startPosition = timeMs;
        startTimeView.setText(TimeFormatter.formatDuration(this.startPosition));
        endTimeView.setText(TimeFormatter.formatDuration(this.startPosition + this.selectedDuration));
    }

    /**
     * Does nothing for a null clip. It builds one ClipInfo spanning 0 to the clip's duratioin and
     * loads it into the strip with maxDuration. With selectOnly, the selection is clip.endTime -
     * clip.beginTime, so begin 2000 and end 9000 give 7000; otherwise the selection is
     * maxDuration. startTime only sets the scroll target, and startPosition is taken from the
     * player's current time.
     */
    public void loadClip(MediaData clip, long maxDuration, long startTime, boolean selectOnly) {
        if (clip == null) {
            return;
        }
        ClipInfo info = new ClipInfo();
        info.locked = false;
        info.index = 0;
        info.title = clip.path;
        info.beginTime = 0;
        info.startTime = info.beginTime;
        info.cropStartTime = info.beginTime;
        info.duration = clip.duratioin;
        info.endTime = info.duration;
        info.cropEndTime = info.duration;
        info.audioPath = clip.path;
        TreeMap<Integer, ClipInfo> map = new TreeMap<>();
        map.put(0, info);
        if (videoSlideView != null) {
            videoSlideView.loadSegments(map, maxDuration);
            if (selectOnly) {
                videoSlideView.selectAt(clip.endTime - clip.beginTime);
            }
            videoSlideView.notifyFrameChanged();
            videoSlideView.invalidate();
            videoSlideView.scrollToTime(startTime, true);
        }
        if (splitSlideView != null) {
            splitSlideView.setMediaData(clip);
            splitSlideView.setSelDuration(selectOnly ? (clip.endTime - clip.beginTime) : maxDuration);
            splitSlideView.updateScale();
            splitSlideView.invalidate();
        }
        // beginTime is 0 here, so this equals info.duration.
        clipDuration = info.endTime - info.beginTime;
        this.selectedDuration = selectOnly ? (clip.endTime - clip.beginTime) : maxDuration;
        startPosition = playerLayout.getCurrentTime();
        // Passes the value just set, so selectedDuration is unchanged.
        onScrollChanged(0, selectedDuration);
        startTimeView.setText(TimeFormatter.formatDuration(startPosition));
        endTimeView.setText(TimeFormatter.formatDuration(this.startPosition + this.selectedDuration));
    }

    /**
     * Only the length is kept; startMs is not used.
     */
    public void onScrollChanged(float startMs, long durationMs) {
        this.selectedDuration = durationMs;
    }

    /**
     * true moves the stored start and its label; false changes only the end label and stores
     * nothing.
     */
    public void updateTimeLabel(boolean isCurPos, long time) {
        if (isCurPos) {
            this.startPosition = time;
            startTimeView.setText(TimeFormatter.formatDuration(this.startPosition));
        } else {
            endTimeView.setText(TimeFormatter.formatDuration(time));
        }
    }

    /**
     * An empty path is a no-op. For a ".txt" project, the same-named file in MaterialPaths.txtDir
     * is deleted too, so ".../abc.txt" also removes txtDir + "abc". The dot is always after the
     * slash because of the suffix check.
     */
    private void deleteProjectFiles(String projectPath) {
        if (!TextUtils.isEmpty(projectPath)) {
            com.media.editor.material.helper.ReversePlayHelper.deleteReverseFiles(projectPath);
            FileUtil.deleteFile(projectPath);
            if (!TextUtils.isEmpty(projectPath) && projectPath.endsWith(".txt")) {
                int slash = projectPath.lastIndexOf(File.separator);
                if (slash != -1) {
                    int dot = projectPath.lastIndexOf(".");
                    String name = projectPath.substring(slash + 1, dot);
                    FileUtil.deleteFile(MaterialPaths.txtDir + name);
                }
            }
            DraftCleaner.clean(projectPath);
        }
    }

    /**
     * Detaches the preview, refreshes the editor (a failure there is only logged) and announces
     * the project path on the event bus when no clips remain. It then deletes the project files,
     * records the project file, clears all clips and removes the player surface. Only the first
     * afterClean runs, after everything above, and its exceptions are caught so that the project
     * thumb is still reset.
     */
    private void exitEdit(Runnable... afterClean) {
        editor_context.getInstance().checkPoint(InterceptFragment.class.getName(), "edit onBack begin...");
        removePreviewView();

        try {
            editor_context.getInstance().refresh2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String projectPath = FlowLogToFile.getInstance().getFilePath();
        if (EditorController.getInstance().getClipList().size() < 1) {
            EventbusEvents.NameEvent nameEvent = new EventbusEvents.NameEvent();
            nameEvent.name = projectPath;
            EventBusHelper.post(nameEvent);
        }

        deleteProjectFiles(projectPath);

        ProjectListManager.getInstance().addProject(FlowLogToFile.getInstance().getFile().getAbsolutePath());
        EditorController.getInstance().clearAll();

        if (playerLayout != null) {
            playerLayout.removeSufaceView();
        }
        try {
            if (afterClean != null && afterClean.length > 0) {
                afterClean[0].run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (editor_context.getInstance().getVideoSettings() != null) {
            editor_context.getInstance().getVideoSettings().setProjectThumb("");
        }
    }
}
