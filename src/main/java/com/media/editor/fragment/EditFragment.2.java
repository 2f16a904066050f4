package com.media.editor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.m;
import com.badlogic.utils.Tools;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.R;
import com.media.editor.base.AddEditorModeDialog;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.PackagingExportPanel;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.bean.FocusModelEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.EditBottomAnimFragment;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.sticker.StickerListener2;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.above.PopManager;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.ReverseVideoDialog;
import com.media.editor.record.RecordSubtitlePresenter;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerOutViewAgency;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.PreSurfaceViewAgency;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.view.BottomMainEditBar;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.FrameSlideTimeline;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.badlogic.utils.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, AddResListCallback, ClipUpdateNotifier.OnUpdateListener, OnPreviewListener, KeyEventHandler, StickerListener2, PlayerChangeRegistrar, BackPressHandler,
        NewLutFragment.FrameBitmapSource, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener,
        WaterMarkHost, EffectController, FilterGuideHost, m {
    static final String TAG;
    public static final int REQUEST_CODE_EXPORT = 10002;
    public static boolean enabled;
    private static ArrayList<KeyEventHandler> listeners;

    boolean hasShownAd;
    ImageView previewImage;
    public BottomMainEditBar.EditBarListener editBarListener;
    PlayerLayoutControler playerLayout;
    DraftTemplateData draftData;
    private SurfaceOutRelative surfaceContainer;
    FrameSlideFragment timeline;
    public BottomMainEditBar editBar;
    OnEditPopListener editPopListener;
    PIPEditPop.OnPIPEditPopListener pipPopListener;
    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;
    FragmentSubtitleClassify subtitleClassify;
    BaseAudioBean audioBean;
    PreSurfaceViewAgency preSurfaceView;
    private PIPEditPop pipEditPop;
    ChoiceBarView materialEditBar;
    TextToSpeech textToSpeech;
    long previewStartTime;
    String draftTag;
    private MeihuaFragment audioHelper;
    private boolean skipResume;
    public boolean photoMode;
    public boolean fromPicker;
    private StickerTextEditPop.StickerEditCallback stickerTextEditListener;
    private JointImageHelper jointImageHelper;
    private List<MediaBean> mediaBeans;
    private StickerEffectEditPop.StickerEffectListener effectEditListener;
    public boolean hasTrim;
    public long lastTimestamp2;
    public SubtitleView subtitleView;
    private RecordSubtitleView recordSubtitleView;
    long lastTimestamp;
    private PlayerAISubtitleBmpView aiSubtitleBmpView;
    long clipDuration;
    RecordSubtitlePresenter aiSubtitleHelper;
    ConstraintLayout bottomLayout;
    Context context;
    private Dialog dialog;
    RelativeLayout dialogContainer;
    View contentView;
    boolean pendingRefresh;
    protected PlayerFilterPreviewView filterPreviewView;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    /**
     * -1 means no current clip; the quick freeze refuses any negative value.
     */
    int currentClipIndex = -1;
    private int selectedIndex = -1;
    boolean aiSubtitleLoaded = false;
    boolean editNextDone = false;
    /**
     * Bound to the main looper, so delayed tasks such as the 200 ms control refresh run on the UI
     * thread.
     */
    Handler handler = new EditHandler(this, Looper.getMainLooper());
    public boolean editBarShowing = false;
    PackagingExportPanel helperCallback = null;
    List<Boolean> booleanStates = new ArrayList<>();
    boolean silenceAll = false;
    /**
     * Starts equal to silenceAll (false), so the first toast from updateSilenceState can only be
     * the all-muted one.
     */
    boolean autoPlay = silenceAll;
    long createdTime = System.currentTimeMillis();
    long lastDoNextTime = 0L;
    private int pendingCount = 0;

    class MediaSelection {
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> effectItems;
        MediaStyle style = null;
    }

    final void addFreezeFrame() {
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-01->");
        // The player is released before any check, so it stays released even when the freeze is
        // refused.
        MediaPlayerHelper.getInstance().release();
        // The split index must be a valid position in the clip list. This check runs before the
        // progress dialog is shown, so these early returns have no dialog to hide.
        if (getSplitIndex() < 0 || EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= getSplitIndex()) {
            return;
        }
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-02->");
        // Each toast-and-return below hides this dialog again before leaving.
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        MediaData mediaData = EditorController.getInstance().getClipList().get(getSplitIndex());
        // type 1 is a picture
        if (mediaData.type == 1) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.pic_not_support_freeze));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }

        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-03->");
        if (mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0) {
            long lBeginTime = timeline.getClipDuration(getSplitIndex());
            ClipInfo hClipInfo = FrameSlideFragment.getClipInfoMap().get(getSplitIndex());
            long lStartTime = hClipInfo.lStartTime;
            com.badlogic.utils.Logger2.i("dbg02",
                    "190617s-Fragment_Edit-videoSilenceFrame"
                            + "\n-hClipInfo.lStartTime->" + hClipInfo.lStartTime + "-hClipInfo.lEndTime->" + hClipInfo.lEndTime
                            + "\n-mediaData.beginTime->" + mediaData.beginTime + "-mediaData.endTime->" + mediaData.endTime
                            + "\n-mediaData.beginClipTime->" + mediaData.beginClipTime + "-mediaData.endClipTime->" + mediaData.endClipTime
                            + "\n-mediaData.beginCropTime->" + mediaData.beginCropTime + "-mediaData.endCropTime->" + mediaData.endCropTime
                            + "\n-lBeginTime->" + lBeginTime
            );
            // the transition takes 40 ms per frame plus a 10 ms margin
            if (lBeginTime < (long) (mediaData.cutToFrameNum) * 40 + 10) {
                ToastUtils.showToast(AssetUtils.getString2(R.string.transition_not_support_freeze));
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                return;
            }
        } else {
            // Any exception while checking the next clip is only printed, and the freeze goes
            // ahead as if no transition were in the way.
            try {
                com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-04->");
                if (EditorController.getInstance().getClipList().size() > getSplitIndex() + 1) {
                    MediaData mediaDataNext = EditorController.getInstance().getClipList().get(getSplitIndex() + 1);
                    // Rejects the freeze when the next clip has a transition that overlaps this
                    // clip's tail. Example: endTime - beginTime = 5000 and a next-clip
                    // cutToFrameNum of 5 gives a limit of 5000 - 210 = 4790, so a getClipDuration
                    // value above 4790 is refused.
                    if (mediaDataNext.cutToType >= 0 && mediaDataNext.cutToFrameNum > 0 && timeline.getClipDuration(getSplitIndex()) > (float) (mediaData.endTime - mediaData.beginTime) - ((long) (mediaDataNext.cutToFrameNum) * 40 + 10)) {
                        ToastUtils.showToast(AssetUtils.getString2(R.string.transition_not_support_freeze));
                        ProgressDialogHelper.getInstance().hideDialogInChildThread();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        EventLogger.logEvent(getContext(), "ve_video_freeze_click");
        // With no clip selected, one is picked from the last click X so that
        // getCurrentClipTimeData has a clip to report. Failures here are ignored.
        try {
            if (timeline.getFrameSlide().getDataController().getSelectedIndex() < 0) {
                int clickX = timeline.getFrameSlide().getDataController().getClickX();
                timeline.getFrameSlide().getDataController().selectByClickX(clickX);
            }
        } catch (Exception ex) {
        }
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-05->");
        ClipTimeData clipTimeData = timeline.getCurrentClipTimeData();
        if (null == clipTimeData) {
            return;
        }
        // lTimeDiff is the position inside strFilePath at which the frame is captured.
        long pos = clipTimeData.lTimeDiff;
        // The capture is asynchronous. The callback keeps the clip looked up above, not whatever
        // clip is current when it fires.
        editor_context.getInstance().captureFrame(clipTimeData.strFilePath, pos, 0, 0, -1, -1, new SilenceFrameScreenCallback(this, mediaData));
    }

    /**
     * Same checks as addFreezeFrame, but keyed on currentClipIndex instead of getSplitIndex. It
     * skips the click-based selection, reports a different analytics event and uses
     * ScreenShotCallback.
     */
    final void addFreezeFrameQuick() {
        MediaPlayerHelper.getInstance().release();
        if (currentClipIndex < 0 || EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= currentClipIndex) {
            return;
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        MediaData mediaData = EditorController.getInstance().getClipList().get(currentClipIndex);
        if (mediaData.type == 1) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.pic_not_support_freeze));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        if (mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0) {
            long lBeginTime = timeline.getClipDuration(currentClipIndex);
            ClipInfo hClipInfo = FrameSlideFragment.getClipInfoMap().get(currentClipIndex);
            long lStartTime = hClipInfo.lStartTime;
            com.badlogic.utils.Logger2.i("dbg02",
                    "190617s-Fragment_Edit-videoSilenceFrame"
                            + "\n-hClipInfo.lStartTime->" + hClipInfo.lStartTime + "-hClipInfo.lEndTime->" + hClipInfo.lEndTime
                            + "\n-mediaData.beginTime->" + mediaData.beginTime + "-mediaData.endTime->" + mediaData.endTime
                            + "\n-mediaData.beginClipTime->" + mediaData.beginClipTime + "-mediaData.endClipTime->" + mediaData.endClipTime
                            + "\n-mediaData.beginCropTime->" + mediaData.beginCropTime + "-mediaData.endCropTime->" + mediaData.endCropTime
                            + "\n-lBeginTime->" + lBeginTime
            );
            if (lBeginTime < (long) (mediaData.cutToFrameNum) * 40 + 10) {
                ToastUtils.showToast(AssetUtils.getString2(R.string.transition_not_support_freeze));
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                return;
            }
        } else {
            try {
                if (EditorController.getInstance().getClipList().size() > currentClipIndex + 1) {
                    MediaData mediaDataNext = EditorController.getInstance().getClipList().get(currentClipIndex + 1);
                    if (mediaDataNext.cutToType >= 0 && mediaDataNext.cutToFrameNum > 0 && timeline.getClipDuration(currentClipIndex) > (float) (mediaData.endTime - mediaData.beginTime) - ((long) (mediaDataNext.cutToFrameNum) * 40 + 10)) {
                        ToastUtils.showToast(AssetUtils.getString2(R.string.transition_not_support_freeze));
                        ProgressDialogHelper.getInstance().hideDialogInChildThread();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_freeze_frame", params);
        ClipTimeData clipTimeData = timeline.getCurrentClipTimeData();
        if (null == clipTimeData) {
            return;
        }
        long pos = clipTimeData.lTimeDiff;
        editor_context.getInstance().captureFrame(clipTimeData.strFilePath, pos, 0, 0, -1, -1, new ScreenShotCallback(this, mediaData));
    }

    private void hideEditPanel() {
        if (helperCallback != null) {
            helperCallback.showBottomBar();
        }
        ViewPropertyAnimator pa;
        pa = bottomLayout.animate().alpha(0f).setDuration(300);
        pa.start();
        // Slides the panel up by 117 dp plus the status bar height, converted to px, while it
        // fades out over the same 300 ms. HideViewsAnimatorListener is handed the animator itself.
        pa.setListener(new HideViewsAnimatorListener(this, pa)).translationY(ScreenUtils.dp2pxApp(-117) - ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();
        contentView.animate().alpha(0f).setDuration(300).start();
        // Runs right away, while the fade and slide are still in progress.
        updateBackgroundByResolution();
        if (helperCallback != null) {
            helperCallback.clearTitleFocus();
            updateNextStepText(false);
        }
    }

    final void hideMaterialLayout() {
        subtitleView.editing = true;
        subtitleView.setMaterialLayoutVisible(false);
        if (subtitleClassify != null) {
            subtitleClassify.setSubtitleId(-1);
            subtitleClassify.setVisibleState(false);
        }
        // The guide flag is always the inverse of the material layout's visibility: shown as the
        // layout hides, hidden as it shows.
        refreshTutorialGuide(true);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    final void showMaterialLayout() {
        // The current subtitle is unselected only in ADD mode; in other modes the selection stays
        // for the material layout to edit.
        if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.ADD) {
            subtitleView.unselectCurrentView();
        }
        subtitleView.editing = true;
        subtitleView.setMaterialLayoutVisible(true);
        if (subtitleClassify != null) {
            subtitleClassify.setVisibleState(true);
        }
        refreshTutorialGuide(false);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    /**
     * listeners is static, so a handler added here is shared by every instance and outlives this
     * fragment; nothing here removes it.
     */
    public static void addOnKeyDownListener(KeyEventHandler listener) {
        listeners.add(listener);
    }

    private void initAddModeDialog() {
        dialog = new AddEditorModeDialog(getActivity(), new ModeDialogFirstAction(this), new ModeDialogSecondAction(this),
                new ModeDialogThirdAction(this), new ModeDialogFourthAction(this), dialogContainer);
    }

    private void beginWait() {
        b.j.d.a.a_2.c();
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
    }

    private void initAiSubtitles() {
        recordSubtitleView = playerLayout.getRecordAiSubtitleView();
        aiSubtitleBmpView = playerLayout.getRecordAiSubtitleImageView();
        aiSubtitleBmpView.setAISubtitleListener(new AiSubtitleListener(this));
        List<MediaData> lst = EditorController.getInstance().getClipList();
        // Only the first clip that has both a non-empty subtitle list and a subtitle bean sets up
        // the presenter. If no clip qualifies, aiSubtitleLoaded stays false and aiSubtitleHelper
        // is not created.
        if (null != lst && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                MediaData data = lst.get(i);
                List<RecordSubtitleStickerNew> mlstAISubtilte = data.mlstAISubtilte;
                if (null != mlstAISubtilte && mlstAISubtilte.size() > 0 && null != data.mAiSubtitleBean) {
                    aiSubtitleHelper = new RecordSubtitlePresenter();
                    aiSubtitleHelper.initialize(getContext(), recordSubtitleView, data.mAiSubtitleBean, false);
                    aiSubtitleLoaded = true;
                    break;
                }
            }
        }
    }

    private void applyMoveNearFocus() {
        // Applies the MOVE_NEAR focus to every clip in the editor context's list, not only the
        // selected one.
        for (int j = 0; j < editor_context.getInstance().getClipList().size(); j++) {
            editor_context.getInstance().setFocus(j, FocusModelEnum.MOVE_NEAR.getId(), 3);
        }
    }

    private void initPreviewView2() {
        b.j.d.a.a_2.c();
        Logger2.i("mtest", "Fragment_Edit initPreviewView()", new Object[0]);
        editor_context.getInstance().checkPoint(TAG, "initPreviewView....");
        playerLayout = PlayerLayoutControler.getInstance();
        // The surface rule must be set before getView and setSurfaceView so that the photo/video
        // mode affects the layout.
        playerLayout.setSurfaceRule(photoMode);
        // The player view is added before the agency frame, so the agency frame is the later child
        // and sits above it.
        View playerView = playerLayout.getView();
        surfaceContainer.addView(playerView);
        // Inflating with a null parent means the XML root's layout params are not applied when the
        // view is added below.
        PlayerOutViewAgency frameLayout = (PlayerOutViewAgency) LayoutInflater.from(surfaceContainer.getContext()).inflate(R.layout.player_layout_agency, null);
        preSurfaceView = (PreSurfaceViewAgency) frameLayout.findViewById(R.id.nnPreSurfaceViewAgency);
        surfaceContainer.addView(frameLayout);
        // The surface is sized from the project's output resolution, not from the container size.
        playerLayout.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(), VideoSettingController.getInstance().getResolutionHeight());

        //初始化右边时间
        playerLayout.setRightTime((int) playerLayout.getDuration());
        //初始化进度条位置
        playerLayout.setSeekBarProgress(0);
        //初始化Play 索引
        playerLayout.setCurrentPlayIndex(-1);


        endWait();
        // Runs after the time label, seek bar and play index are reset, so previewing starts at
        // position 0 with no current clip.
        playerLayout.previewPrepare(-1);
        playerLayout.setOnPreviewListener(this);
        playerLayout.setSubtitleViewEditable(true);
        // Opaque ARGB colour, alpha 0xFF.
        playerLayout.setPlayerBgColor(0xFF0C0C0D);
        filterPreviewView = (PlayerFilterPreviewView) playerView.findViewById(R.id.rlFilterPreview);
        EditorManager.getInstance().setScene(Scene.EDITING);
        // Cleared each time the preview is rebuilt.
        editNextDone = false;
    }

    private void endWait() {
        b.j.d.a.a_2.c();
    }

    /**
     * Precondition: the clip list is non-null. If every clip has volume 0, silenceAll becomes
     * true; if none does, it becomes false. A mix of muted and unmuted clips, or an empty list,
     * leaves silenceAll unchanged.
     */
    private void updateSilenceState() {
        List<MediaData> lst = EditorController.getInstance().getClipList();
        booleanStates.clear();
        for (MediaData data : lst
                ) {
            if (data.volume == 0) {
                booleanStates.add(true);
            } else {
                booleanStates.add(false);
            }
        }
        if (booleanStates.contains(true) && booleanStates.contains(false)) {

        } else if (booleanStates.contains(true)) {
            silenceAll = true;
            // autoPlay holds the last announced state, so the toast shows only when the all-muted
            // state flips. For example, muting the last of 3 clips shows video_silence once.
            if (autoPlay != silenceAll) {
                ToastUtils.showToast(silenceAll ? AssetUtils.getString2(R.string.video_silence) : AssetUtils.getString2(R.string.canceled_all_silence));
                autoPlay = silenceAll;
            }
        } else if (booleanStates.contains(false)) {
            silenceAll = false;
            if (autoPlay != silenceAll) {
                ToastUtils.showToast(silenceAll ? AssetUtils.getString2(R.string.video_silence) : AssetUtils.getString2(R.string.canceled_all_silence));
                autoPlay = silenceAll;
            }
        }
    }

    private void initTextToSpeech() {
        // The Google TTS engine is requested by package name. A status other than SUCCESS leaves
        // enabled untouched.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                Locale langLocale = LanguageUtil.getSavedLocale();
                int result = textToSpeech.setLanguage(langLocale);
                // This listener only ever clears enabled, and only when neither the country
                // variant nor the language of the saved locale is available.
                if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                    enabled = false;
                }
            }
        }, "com.google.android.tts");


        textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(this));
    }

    /**
     * Reports false until bottomLayout has been assigned.
     */
    final boolean isEditBarVisible() {
        if (bottomLayout != null) {
            return bottomLayout.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    private void finishLoading() {
        hideLoading();
        if (timeline != null) {
            timeline.onLoadingFinished();
        }
    }

    private void initEditBar(View contentView) {
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
        materialEditBar = new ChoiceBarView(contentView).setIconMode(true).setListener(new FragmentDialogCallback(this));
        stickerTextEditListener = new SubtitleEditCallback(this);
        effectEditListener = new StickerEffectEditCallback(this);
        editPopListener = new FragmentEditPopListener(this);
        pipPopListener = new PipEditPopHandler(this);
        keyFramePopListener = new KeyFramePopListener(this);
        editBarListener = new EditBarActionListener(this);
        MediaData data = null;
        int idx = getSplitIndex();
        // If the split index is out of range, the bar is built with null media data.
        if (idx >= 0 && idx < EditorController.getInstance().getClipList().size()) {
            data = EditorController.getInstance().getClipList().get(idx);
        }
        editBar = new BottomMainEditBar(context, contentView.findViewById(R.id.llEditBar), photoMode, data, editBarListener);
        handler.postDelayed(new ControlRefreshTask(this), 200);
        // The same listener is registered with both pop managers, so pops from either come back
        // here.
        EditPopManager.getInstance().setPopListener(editPopListener);
        PopManager.getInstance().setPopListener(editPopListener);
    }

    final void openClipAnimation() {
        int index = getSplitIndex();
        MediaData data;
        // An invalid index, including -1, ends up as data == null and the panel is not opened.
        try {
            data = EditorController.getInstance().getClipList().get(index);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) {
            return;
        }
        ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(getSplitIndex());
        if (clipInfo == null) {
            return;
        }
        long startTime = timeline.getClipStartTime(getSplitIndex());
        // The end keeps the clip's length from ClipInfo but moves it to its place on the timeline.
        // Example: start 2000 and a ClipInfo range of 500..3500 give an end of 5000.
        long endTime = startTime + (clipInfo.lEndTime - clipInfo.lStartTime);
        EditBottomAnimFragment animFragment = new EditBottomAnimFragment();
        animFragment.setMediaData(data, getPlayPosition());
        animFragment.setTimeRange(startTime, endTime, getSplitIndex());
        animFragment.setContainerId(R.id.fl_music_container);
        // Shown in a 240 dp container.
        animFragment.showInContainer(getChildFragmentManager(), "FragmentAnimParent", ScreenUtils.dp2pxApp(240.0F), false);
        if (timeline != null && timeline.frameSlideView != null) {
            timeline.frameSlideView.setNeedDrawAnim(true);
        }
        if (timeline != null && timeline.frameSlideView != null) {
            timeline.frameSlideView.setAnimMode(true);
            FrameSlideTimeline frameTimeline = timeline.frameSlideView.frameTimeline;
            if (frameTimeline != null) {
                frameTimeline.setSelectedClip(index);
                NewFrameSlideView frameSlideView = timeline.frameSlideView;
                frameSlideView.clipSelected = true;
                frameSlideView.invalidate();
            }
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
        // Refreshes the edit state only after the timeline has been switched into animation mode
        // with the clip selected.
        refreshEditState(true);
    }

    final void openReDe() {
        MediaData mediaData = null;
        int idx = getSplitIndex();
        if (idx >= 0 && idx < EditorController.getInstance().getClipList().size()) {
            mediaData = EditorController.getInstance().getClipList().get(idx);
        }
        if (mediaData == null) {
            return;
        }
        // only video (0) and gif (2) clips can be reversed
        int type = mediaData.type;
        // Any other type returns without showing a dialog.
        if (type != 0 && type != 2) {
            return;
        }
        ReverseVideoDialog fg = ReverseVideoDialog.newInstance();
        fg.bind(this, getSplitIndex(), new UndoRedoListener(this));
        fg.show(getChildFragmentManager(), "DialogFragmentVideoReverse");
    }
}
