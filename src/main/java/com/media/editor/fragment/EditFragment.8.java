package com.media.editor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.util.AdLogger;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.sticker.StickerListener2;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.speed.SpeedDialogFragment2;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelector;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.effect.SelectFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditToolbarController;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.FrameLoader;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import com.media.editor.tutorial.TutorialHelper;
import com.qihoo.qme.biz.EditorManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Editing screen: preview, timeline, sticker and audio edit pops, tutorial guide visibility and export setup.
public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener,
        AddResListCallback, DashAnimationListener.OnUpdateListener, OnPreviewListener,
        KeyEventHandler, StickerListener2, PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource,
        MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener,
        WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {

    static final String TAG = "EditFragment";

    public static final int REQUEST_CODE_PICK = 10000;
    public static final int REQUEST_CODE_CROP = 10001;
    public static final int REQUEST_CODE_EXPORT = 10002;

    EditToolbarController titleBar;

    ImageView previewImage;

    PlayerLayoutControler playerLayout;

    private LinearLayout bottomContainer;

    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);

    private int mediumSize = Tools.dp2px(Tools.getAppContext(), 60.0F);

    private int barHeight = Tools.dp2px(Tools.getAppContext(), 64.0F);

    Context context;

    ViewGroup previewContainer;

    FrameSlideFragment timeline;
    XunfeiRecordSubtitleManager recordHelper;

    TextToSpeech textToSpeech;

    String speechText;

    int clipIndex;
    static public int currentIndex2;
    private RecyclerPop currentPop;

    List<ProjectInfo> qualityItems;

    /**
     * -1 means no clip is selected.
     */
    int currentClipIndex = -1;

    private int selectedIndex = -1;

    public boolean photoMode;
    public boolean fromPicker;

    public boolean hasTrim;

    PlayerScaleMoveViewHelper scaleMoveHelper;

    public SubtitleView subtitleView;
    int currentIndex;

    private ArrayList<String> filterNames;

    /**
     * Callbacks run on the main thread, so they may touch views.
     */
    private Handler delayedHandler = new TimeUpdateHandler(this, Looper.getMainLooper());
    private boolean fromHome;

    /**
     * It starts at 0, so the first export click always passes the debounce.
     */
    long lastClickTime = 0L;

    /**
     * -1 means no position; updateKeyFrameState relies on this.
     */
    long currentPosition = -1L;

    private Dialog dialog;

    private ImageTipHelper imageTipHelper;

    private MeihuaFragment audioHelper;
    BaseAudioBean audioBean;

    OnEditPopListener editPopListener;

    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;

    private TextView nextStepText;
    private VisibleListenTextView listenTextView;
    private ImageView drawerImage;
    /**
     * Static access point used by updateGuideVisibility; it is null when no edit screen is
     * registered.
     */
    private static EditFragment instance;

    private SpeedFragment speedFragment;

    VolumeSlowEditFragment audioFragment2;

    boolean isDraftToTemplate = false;

    private PIPEditSubPop stickerCharletEditPop;
    private PIPEditPop pipEditPop;
    private StickerTextEditPop.StickerEditCallback stickerTextEditListener;
    public BaseSticker currentSticker;

    KeyFrameThirdLevelPop keyFramePop;

    SpeedDialogFragment2 keyFrameSpeedFragment;
    private View maskView;

    public static void refreshTutorialGuide(boolean force) {
        updateGuideVisibility(force);
    }

    public static void updateGuideVisibility(boolean force) {
        TutorialHelper.updateTypeName();
        // The guide is updated on the live EditFragment if there is one. The template screen is
        // only updated when no EditFragment instance exists, because of the return below.
        if (instance != null) {
            // In tool mode the title bar, listen text and next step are hidden, and only the
            // drawer stays, outside photo mode.
            if (TutorialHelper.isMediaEditTool()) {
                instance.drawerImage.setVisibility(instance.photoMode ? View.GONE : View.VISIBLE);
                instance.titleBar.setRootVisibility(View.GONE);
                instance.listenTextView.setVisibility(View.GONE);
                instance.nextStepText.setVisibility(View.GONE);

                AdLogger.verboseWithException("kcc", "show_guide  1111", new Exception());

            } else if (force) {
                // A forced refresh with clips on the timeline restores the full bottom bar. With
                // no clips, only the listen text, next step and drawer come back.
                if (EditorController.getInstance().getClipList().size() > 0) {
                    instance.updateBottomBar(true, false);
                } else {
                    instance.listenTextView.setVisibility(View.VISIBLE);
                    instance.nextStepText.setVisibility(View.VISIBLE);
                    instance.drawerImage.setVisibility(instance.photoMode ? View.GONE : View.VISIBLE);
                }
                if (TutorialHelper.isTextOrAudioTool()) {
                    instance.drawerImage.setVisibility(instance.photoMode ? View.GONE : View.VISIBLE);
                }

                AdLogger.verboseWithException("kcc", "show_guide  22222", new Exception());
            } else {
                instance.titleBar.setRootVisibility(View.GONE);
                instance.listenTextView.setVisibility(View.GONE);
                instance.nextStepText.setVisibility(View.GONE);
                instance.drawerImage.setVisibility(!instance.photoMode && TutorialHelper.isTextOrAudioTool() ? View.VISIBLE : View.GONE);

                AdLogger.info("kcc", "show_guide  3333", new Exception());
            }
            return;
        }

        if (Fragment_Packaging_Template.sInstance != null) {
            AdLogger.verboseWithException("kcc", "template update  444", new Exception());
            Fragment_Packaging_Template.sInstance.updateTutorialIcon();
        }
    }

    private void hideEditBarAndPlayControl() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, R.id.llEditBar);
        PlayerLayoutControler.getInstance().hidePlayControlLayout();
        drawerImage.setVisibility(View.GONE);
    }

    final void showSubtitleTransferFailHint() {
        // When the confirm dialog is not shown, the flow goes straight on to the next step.
        if (!showConfirmDialog2(com.media.editor.util.AssetUtils.getString2(R.string.operation_lead_subtitle_transfer_fail_hint),
                new StartupRunnable(this))) {
            onEditNext();
        }
    }

    // Remembers the selected clip index; for a valid index the right time label shows the whole duration.
    private void setCurrentClipIndex(int index) {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        // The right time is set only for an index inside the clip list, but the index is always
        // stored, so -1 or an out-of-range value still marks the selection.
        if (clipList != null && clipList.size() > index && index >= 0) {
            PlayerLayoutControler controler = playerLayout;
            controler.setRightTime((int) controler.getDuration());
        }
        currentClipIndex = index;
    }

    final void transferXunfeiSubtitle(boolean match) {
        BaseAudioBean audioBean2 = audioBean;
        if (audioBean2 == null) {
            return;
        }

        // Only recorded audio is transcribed, and the transfer value must be set before it is read
        // back.
        if (!(audioBean2 instanceof RecordBean)) {
            return;
        }

        audioBean2.setXFSubtitleVoiceTransferValue();
        XfSubtitleTransfer textBean = audioBean.getXfSubtitleVoiceTransfer();

        if (textBean == null) {
            return;
        }

        NewStickerSlideView stickerSlideView = timeline.getStickerSlide();
        XunfeiSubtitleSticker textSticker = null;
        // The current sticker is passed on only when it is a subtitle sticker of this kind;
        // otherwise null is passed.
        if (currentSticker != null) {
            if (currentSticker instanceof XunfeiSubtitleSticker) {
                textSticker = ((XunfeiSubtitleSticker) currentSticker);
            }
        }

        if (recordHelper != null) {
            recordHelper.startRecordSubtitle(textBean, subtitleView, textSticker, this,
                    stickerSlideView, getPosition(), match);
        }

        // The analytics event is skipped when the fragment is detached or the app runs overseas.
        if (getContext() == null || MediaApplication.isOverSea()) {
            return;
        }

        AnalyticsHelper.reportEvent(getContext(), "qhme_record_ksubtitle_menu_click");
    }

    final void handleAudioEdit(boolean isProgress) throws Exception {
        if (audioFragment2 != null && audioFragment2.isVisible()) {
            // With isProgress false, the open volume editor closes and saves instead of taking a
            // new range.
            if (isProgress == false) {
                audioFragment2.closeAndSave();
                return;
            }

            if (audioBean == null) {
                return;
            }
            if (EditorManager.getInstance().isReady()) {
                return;
            }
            long currTimeInterval = getPlayTime();
            long startTime = audioBean.getStartTime();
            // Nothing is edited unless the playhead is past the audio start. The end is clamped to
            // the playhead: start 2000, end 9000 and playhead 5000 give the range 2000 to 5000.
            if (startTime >= currTimeInterval) {
                return;
            }

            long endTime = audioBean.getEndTime();

            if (endTime > currTimeInterval) {
                endTime = currTimeInterval;
            }

            VolumeWaveView.InflexionBean bean = new VolumeWaveView.InflexionBean(audioBean,
                    editPopListener, startTime, endTime,
                    EditFragment.this);
            audioFragment2.setData(audioBean);
            audioFragment2.inflexionBean = bean;
            audioFragment2.postShow();
            return;
        }

        if (keyFrameSpeedFragment != null && keyFrameSpeedFragment.isVisible()) {
            if (isProgress == false) {
                keyFrameSpeedFragment.titleBar.getBackView().performClick(); // 直接回退了
                return;
            }

            if (audioBean == null) {
                keyFrameSpeedFragment.titleBar.getBackView().performClick();
                return;
            }

            // Only type 2 reaches the speed limit below. Types 1 and 3 pass this check but close
            // the pop at the next one, like every other type.
            if (audioBean.getType() == 2 || audioBean.getType() == 3
                    || audioBean.getType() == 1) {

            } else {
                keyFrameSpeedFragment.titleBar.getBackView().performClick(); // 直接回退了
                return;
            }

            if (audioBean.getType() != 2) {
                keyFrameSpeedFragment.titleBar.getBackView().performClick();
                return;
            }

            long currTimeInterval = getPlayTime();
            long startTime = audioBean.getStartTime();
            // The playhead must be past the audio start, because the speed limit is the current
            // play time.
            if (startTime >= currTimeInterval) {
                ToastUtils.showToast(com.media.editor.util.AssetUtils.getString2(R.string.media_cannot_edit));
                return;
            }


            keyFrameSpeedFragment.setSeekListener(audioEditListener);
            keyFrameSpeedFragment.setLimitTime(currTimeInterval);
            keyFrameSpeedFragment.setAudioBean(audioBean);

            // Playback is toggled only after the listener, limit and bean are set.
            PlayerLayoutControler.getInstance().dealStartPause();


            return;
        }

    }

    SpeedDialogFragment2.PlaybackSeekListener
            audioEditListener = new SpeedChangeListener(this);

    final void applyFilterEffects(boolean blurOn) {
        // The filter name list is built once and reused. The selected split index must be inside
        // the clip list, or nothing is applied.
        if (filterNames == null || filterNames.size() == 0) {
            filterNames = new ArrayList<String>();
            filterNames.add("movit.color_filter_small");
            filterNames.add("movit.layer_adjust");
            filterNames.add("movit.film_grain");
            filterNames.add("movit.sharpen");
            filterNames.add("movit.blur");
        }

        List<MediaData> mediaList = EditorController.getInstance().getClipList();
        if (mediaList.size() > 0) {
            int index = getSplitIndex();
            if (index >= 0 && index < mediaList.size()) {
                MediaData sourceMedia = (MediaData) EditorController.getInstance().getClipList().get(index);
                if (sourceMedia == null) {
                    return;
                }

                editor_context.getInstance().setMediaWithTags(sourceMedia, blurOn, filterNames);
            }

        }
    }

    public void updateKeyFrameState() {
        try {
            // Key frames are operable only when no position is set and no key frame is selected;
            // both use -1 for none. Errors, such as views not yet created, are swallowed.
            if (currentPosition == -1L && timeline.getStickerSlide().getnSelKeyFrame() == -1L) {
                keyFramePop.setOperate(true);
            } else {
                keyFramePop.setOperate(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setEditMode(boolean hidePackage) {
        // Hiding the package also disables playback; showing it re-enables playback and keeps the
        // drawer hidden in photo mode.
        if (hidePackage) {
            titleBar.hideDraft();
            titleBar.hidePackaging();
            listenTextView.setVisibility(View.GONE);
            nextStepText.setVisibility(View.GONE);
            drawerImage.setVisibility(View.GONE);
            playerLayout.setPlayEnable(false);
        } else {
            titleBar.showDraft();
            titleBar.showPackaging();
            listenTextView.setVisibility(View.VISIBLE);
            nextStepText.setVisibility(View.VISIBLE);

            drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);
            playerLayout.setPlayEnable(true);
        }
    }

    final void updateNextStepText(boolean hint) {
        // The label changes only in draft-to-template mode, where either flag is enough.
        if (isDraftToTemplate || TemplateFromDraftHelper.DraftToTemplateMark) {
            if (hint) {
                nextStepText.setText(R.string.save);
            } else {
                nextStepText.setText(R.string.next_step);
            }
        }
    }

    public void refreshTimeline() {
        if (timeline != null) {
            timeline.invalidateFrameSlide();
        }
    }


    public void saveProject() {
        // The progress dialog is shown before the data reset. Photo mode then also sets the
        // playlist profile.
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        editor_context.getInstance().resetMltData(true, null, false,
                new DelayedRefreshRunnable(EditFragment.this));


        if (photoMode) {
            editor_context.getInstance().setPlaylistProfile();
        }
    }

    public void showLoadingDialog() {
        // The dialog is created on first use and is never shown twice.
        if (dialog == null) {
            createDialog();
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void enterSubtitleEdit() {
        subtitleView.editing = true;
        subtitleView.setMaterialLayoutVisible(false);
        // A forced guide refresh follows entering edit mode; play controls stay hidden in photo
        // mode.
        setEditMode(false);
        refreshTutorialGuide(true);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    public void exitSubtitleEdit() {
        subtitleView.unselectCurrentView();
        subtitleView.editing = true;

        subtitleView.setMaterialLayoutVisible(true);

        // Clearing the current sticker means later sticker pops return early until a new sticker
        // is chosen.
        currentSticker = null;

        refreshTutorialGuide(false);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    public void openMediaPicker() {
        // The selection is cleared before the picker opens. Template mode requires both
        // draft-to-template flags, unlike updateNextStepText.
        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment = SelectFragment.newInstance(true, 1, 1, 8, false);

        if (isDraftToTemplate && TemplateFromDraftHelper.DraftToTemplateMark) {
            fragment = SelectFragment.newInstance(true, 1, 1, 8, true);
            fragment.setFromEdit(true);
            fragment.setTemplateMode(true);
            fragment.applyTemplateMode();
        }
        fragment.setAddResListener(this);
        fragment.setFromEdit(true);

        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * The clip list is reloaded and the project marked changed only when the timeline exists.
     */
    public void onCameraRecordFinished() {
        GuideSpInfoUtils.recordFinished = true;
        com.badlogic.utils.Logger2.d("mtest", "拍摄完成");
        initAiSubtitle();
        if (timeline != null) {
            timeline.reloadClips();
            editor_context.getInstance().setProjectChanged(true);
        }

    }

    public void showMaterialPanel() {
        tryStartExport(true);
    }

    private void showVolumeEditPop(int volume) {
        com.badlogic.utils.Logger2.i("wjw02", "Fragment_Edit--OnEditPopListener--videoVolume--01->");
        ClipInfo current = (ClipInfo) FrameSlideFragment.getClipInfoMap().get(getSplitIndex());
        if (current == null) {
            return;
        }
        MediaData sourceMedia = editor_context.getInstance().getMediaAt(getSplitIndex());
        // The clip's timeline end is its start plus its trimmed length: a clip placed at 3000 and
        // trimmed to 1000..4000 ends at 6000.
        long start = timeline.getClipStartTime(getSplitIndex());
        long end = start + (current.endTime - current.startTime);

        VolumeWaveView.InflexionBean bean = null;
        // Media with no usable audio stops here with a toast. With null media no inflexion bean is
        // built, but the editor still opens.
        if (sourceMedia != null) {
            if (!editor_context.getInstance().isMediaValid(sourceMedia)) {
                ToastUtils.showToast(com.media.editor.util.AssetUtils.getString2(R.string.fragment_no_voice));
                return;
            }

            bean = new VolumeWaveView.InflexionBean(sourceMedia, editPopListener, start, end, EditFragment.this);
        }
        audioFragment2 = new VolumeSlowEditFragment();
        audioFragment2.setLayoutMode(0);
        if (bean != null) {
            audioFragment2.inflexionBean = bean;
        }
        audioFragment2.setData(sourceMedia);
        audioFragment2.setFrameSlideView(timeline.getFrameSlide());
        audioFragment2.onPositionChanged(R.id.fl_music_container);
        audioFragment2.showWithHeightAnimated(getChildFragmentManager(), "VolumeSlowEditFragment", ScreenUtils.dp2pxApp(179.0f), false);
        if (timeline != null && timeline.frameSlideView != null) {
            timeline.frameSlideView.setVolumeEditing(true);
        }
        audioFragment2.setOnDismiss(new RefreshRunnable2(EditFragment.this));
        long currentTime = PlayerLayoutControler.getInstance().getCurrentTime();

        long startPos = start;
        // The playhead is reused only if it lies strictly inside the clip; otherwise playback
        // restarts from the clip start. Seeking and pausing happen only while playing.
        boolean selected = currentTime > start && currentTime < end;
        if (selected) {
            startPos = currentTime;
        }

        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().seekTo(startPos);
            PlayerLayoutControler.getInstance().dealStartPause();
        }

    }

    PIPEditPop.OnPIPEditPopListener pipPopListener;

    private void showStickerEditPop(int what) {
        // Code 8 dismisses the top pop only when it is a sticker or text edit pop; any other top
        // pop is left alone.
        if (what == 8) {
            BasePop pop = EditPopManager.getInstance().peekTop();
            if (pop != null) {
                if (!(pop instanceof PIPEditSubPop || pop instanceof StickerTextEditPop)) {
                    return;
                }

                pop.dismiss2();
            }
        } else {
            if (currentSticker == null) {
                return;
            }

            if (currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
                BasePop pop = EditPopManager.getInstance().peekTop();
                // If the same kind of pop is already on top, no second one is created.
                if (pop != null) {
                    if (pop instanceof PIPEditSubPop) {
                        return;
                    }
                }

                // This pop is kept as currentPop and not shown here.
                stickerCharletEditPop = new PIPEditSubPop(context, photoMode);
                stickerCharletEditPop.setStickerCharletEditPopListener(pipPopListener);
                currentPop = stickerCharletEditPop;
            } else if (currentSticker instanceof SubtitleSticker) {
                BasePop pop = EditPopManager.getInstance().peekTop();
                if (pop != null) {
                    if (pop instanceof StickerTextEditPop) {
                        return;
                    }
                }

                // The pop stack is cleared before the text pop is shown, so only the new pop stays
                // on it.
                EditPopManager.getInstance().clear();

                StickerTextEditPop popx = new StickerTextEditPop(context, photoMode, ((SubtitleSticker) currentSticker).getEditType(), true);
                popx.setEditCallback(stickerTextEditListener);
                popx.show();
            } else if (currentSticker instanceof PIPVideoSticker) {
                if (currentSticker instanceof DynamicPipSticker) {
                    EditPopManager.getInstance().clear();
                    pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop.setOnPIPEditPopListener(pipPopListener);
                    currentPop = pipEditPop;

                } else {
                    // Plain picture-in-picture opens its pop at once. Pixelation and dynamic
                    // stickers only keep theirs as currentPop.
                    if (!currentSticker.isPixelation()) {
                        EditPopManager.getInstance().clear();
                        pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                        pipEditPop.setOnPIPEditPopListener(pipPopListener);
                        pipEditPop.show();
                    } else {
                        EditPopManager.getInstance().clear();
                        pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                        pipEditPop.setOnPIPEditPopListener(pipPopListener);
                        currentPop = pipEditPop;
                    }
                }
            }
        }
    }

    public void updateBackgroundByResolution() {
        // Only landscape gets the dark background; square and portrait share the other one.
        if (VideoSettingController.getInstance().getResolutionWidth() > VideoSettingController.getInstance().getResolutionHeight()) {
            drawerImage.setBackgroundResource(R.drawable.quality_dark_bg);
        } else {
            drawerImage.setBackgroundResource(R.drawable.quality_undark_bg);
        }
    }

    public void refreshFrameSlide() {
        if (timeline != null) {
            FrameSlideFragment frameSlideFragment = timeline;
            if (frameSlideFragment.frameSlideView != null) {
                NewFrameSlideView newFrameSlideView = frameSlideFragment.frameSlideView;
                FrameLoader frameLoader = frameSlideFragment.frameSlideView.frameLoader;
                if (frameLoader != null) {
                    // The loader is attached again to the same view to redraw the frames.
                    frameLoader.attachView(newFrameSlideView, false);
                }
            }
        }
    }

    public void onVideoTailEdit() {
        com.badlogic.utils.Logger2.i("wjw02", "190918t-Fragment_Edit-videoTailEdit-01->");
        // If no tail subtitle exists yet, one is added at the project's total duration and then
        // selected.
        if (!subtitleView.selectTailSubtitle()) {
            addEditTailSticker(editor_context.getInstance().getTotalDuration());
            subtitleView.selectTailSubtitle();
        }
    }

    /**
     * Clicks less than 1000 ms after the previous export attempt are ignored; Math.abs keeps a
     * backwards clock change from blocking export. The time is stored before the try, so an
     * attempt that throws still starts the 1000 ms window.
     */
    protected void startExport() {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000L) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        editor_context.getInstance().checkPoint(TAG, "BEGIN EXPORT SETTING...");

        try {
            // The saved quality choice indexes qualityItems, and 0 means automatic. An index
            // outside the list throws and is caught below, so nothing is exported.
            int select = (Integer) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", Integer.valueOf(0));
            int width = qualityItems.get(select).width;
            int height = qualityItems.get(select).height;
            int bitrate = qualityItems.get(select).position;

            if (!photoMode) {
                VideoSettingController.getInstance().setBitRate(bitrate);
                VideoSettingController.getInstance().setResolution(width, height);
            }

            boolean fromPicker = this.fromPicker;

            HashMap<String, String> valmap = new HashMap<String, String>();
            // The analytics values follow from the chosen size: 1920x1080 gives action "1080" and
            // ext "horizontal"; equal sides give "square".
            valmap.put("action", Math.min(width, height) + "");
            valmap.put("ext", width > height ? "horizontal" : (width < height ? "vertical" : "square"));


            // The export-start event is logged only for untrimmed video projects; photo projects
            // hand valmap to ThumbnailRunnable instead.
            if (!photoMode && !hasTrim) {
                valmap.put("attr", select == 0 ? "auto" : "manual");
                valmap.put("ext2", PlayerLayoutControler.getInstance().getTotalDuration() + "");

                EntryTypeHelper.putEntryType(valmap, "ext3", currentIndex);


                EventLogger.logEvent(getContext(), "ve_video_export_start", valmap);
            }

            if (photoMode) {
                // Photo export always reports "auto", replacing any earlier attr, because the
                // quality choice is not applied in photo mode.
                valmap.put("attr", "auto");
                valmap.put("ext3", this.fromPicker ? "collage" : "photo");
                playerLayout.getSubtitleView().updateStickers(getActivity());

                editor_context.getInstance().loadConfigs(new ThumbnailRunnable(EditFragment.this, valmap));
            } else {
                QualitySelector.getInstance().confirmSelection(width, height, bitrate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cutToClip() {
        editor_context.getInstance().updateBindingPosition(
                editor_context.UpdateBindingPositionType.CutTo,
                timeline, editPopListener, subtitleView);
    }

    public void deleteEditTail() {
        com.badlogic.utils.Logger2.i("wjw02", "190918t-Fragment_Edit-deteleEditTail-01->");
        editor_context.getInstance().resetCachedFlag();
        Map<Integer, BaseSticker> tailStickerMap = editor_context.getInstance().getTailStickers();
        if (tailStickerMap != null) {
            for (Map.Entry<Integer, BaseSticker> entry : tailStickerMap.entrySet()) {
                BaseSticker sticker = entry.getValue();
                if (sticker.mediaStyle == MediaStyle.tail) {
                    if (sticker instanceof PIPVideoSticker) {
                        // A tail picture-in-picture video that is not a chartlet picture is
                        // removed as an overlay by its map key. Every other tail sticker goes
                        // through deleteSticker.
                        if (sticker.mbChartletPic) {
                            deleteSticker(sticker);
                        } else {
                            deleteOverlay(entry.getKey());
                        }
                    } else {
                        deleteSticker(sticker);
                    }
                } else {
                    deleteSticker(sticker);
                }
            }
        }
        // Tail views are removed after the sticker data; analytics are skipped overseas.
        subtitleView.removeTailViews();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_tail_detele");
        }

    }

    class MediaSelection {
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> effectItems;
        /**
         * The style stays null until it is assigned.
         */
        MediaStyle style = null;
    }

}
