package com.media.editor.fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.rewarded.ComposeRewardManager;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.rewarded.callback.RewardedAdListener;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualityInfo;
import com.media.editor.quality.QualitySelector;
import com.media.editor.guidelite.helper.GuideTipManager;
import com.media.editor.guidelite.view.GuideDialogFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.HomeEntry;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.AudioEditFragment;
import com.media.editor.material.audio.AudioMixerFragment;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleVoiceTransferHelper;
import com.media.editor.material.newlut.LutPanel;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.stickerstore.StickerStoreCache;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.WatermarkManager;
import com.media.editor.video.EditorController;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.template.draft.TemplateDraftTipsDialog;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditBarView;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.SlideActionListener;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.WaterMarkShowFLaout;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.xunfei.XFGuideView;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import com.qihoo.qme.biz.EditorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Editing screen. It hosts the preview, the timeline as a child fragment, the edit bar and tool
 * panels, and forwards playback progress to them. Static fields here and in MainActivity and
 * AlbumSelectUtils carry state between instances, so each setup must reset them.
 */
public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, InputTextClickListener, DashAnimationListener.OnUpdateListener,
        OnPreviewListener, CancelImageClickListener, StickerListener2, PlayerChangeRegistrar, BackPressHandler, LutPanel.FrameBitmapSource,
        AudioEditFragment.TouchAbleListener, AudioEditFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener,
        WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {
    static final String TAG = "EditFragment";
    public static long currentTime;

    /**
     * Static, so it is shared by every instance. onViewCreated resets it to -1, and the guide
     * button passes it when loading tutorials.
     */
    public static int currentIndex2;
    public boolean fromPicker;
    public boolean photoMode;
    public boolean needUpdate;
    public long recordTime;
    private List<MediaBean> mediaBeans;
    /**
     * Both handlers run on the main looper, so their posted tasks may touch views directly.
     */
    Handler handler = new TimelineHandler(this, Looper.getMainLooper());
    private Handler delayedHandler = new TimeUpdateHandler(this, Looper.getMainLooper());
    private boolean isCreated = false;
    private static ArrayList<CancelImageClickListener> listeners;
    RelativeLayout editRootLayout;
    RelativeLayout rootLayout;
    ConstraintLayout panelLayout;
    ConstraintLayout contentLayout;
    FrameSlideFragment timeline;
    boolean editNextDone = false;
    private VisibleListenTextView listenTextView;
    private TextView nextStepText;
    private TextView rightMarkView;

    private SurfaceOutRelative surfaceContainer;
    int currentIndex;
    private int selectIndex = -1;

    SubtitleVoiceTransferHelper materialHelper2;
    StickerPlaybackController materialHelper;
    PipControllerHelper helper;

    XunfeiRecordSubtitleManager recordHelper;

    private boolean backgroundMode = false;
    private LinearLayout vipTopSignLayout;
    XFGuideView xfGuideView;

    private boolean skipResume;
    private String lastMediaPath;
    TextToSpeech textToSpeech;
    String ttsText;
    ViewGroup previewContainer;
    Context context;
    public EditBarView.EditBarListener editBarListener;
    boolean isDraftToTemplate = false;
    private RelativeLayout titleEditLayout;
    RelativeLayout.LayoutParams bottomLayoutParams;
    private EditMenuBarRl editMenuBar;
    private FrameLayout frameContainer;
    private ImageView drawerImage;
    private View maskView;
    private PIPEditPop pipEditPop;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    GuideTipManager guideHelper2;
    WaterMarkShowFLaout waterMarkView;
    private AudioEditFragment audioHelper;
    PipBlendFragment materialFragment;
    AudioMixerFragment audioMixer;
    List<HomeEntry> homeEntries;
    QualityInfo qualityInfo;

    RelativeLayout bottomBar;

    private FrameLayout adFrame;
    private int baseMarginOffset;
    /**
     * These sizes start from the application context. onViewCreated recomputes barHeight and
     * mediumSize with the fragment's context. paddingPx keeps this value and sizes the collage
     * button icon.
     */
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int mediumSize = Tools.dp2px(Tools.getAppContext(), 60.0F);
    private int barHeight = Tools.dp2px(Tools.getAppContext(), 64.0F);

    private SlideActionListener editListener = new ShaftHandleListener(this);
    RewardedAdListener rewardedListener = new RewardedCallback(this);

    private JointImageHelper jointImageHelper;

    /**
     * Holds one media selection: beans, list items and an optional style, which defaults to null.
     */
    class MediaSelection {
        List<MediaBean> beans;
        ArrayList<MediaListFragment.Item> items;
        MediaStyle style = null;
    }

    /**
     * editNextDone is cleared on every resume, so the next-step action can fire again after
     * returning. Text-to-speech is also set up again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.i("wjw02","200420s-Fragment_Edit-onResume->");
        updateImmersiveMode();
        editNextDone = false;
        initTextToSpeech();
        if (waterMarkView != null) {
            waterMarkView.setIsOnFront(true);
        }
    }

    /**
     * Hides the loading indicator so it does not stay up after the page leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger2.i("wjw02","200420s-Fragment_Edit-onStop->");
        hideLoading();
    }

    /**
     * Timeline updates go out as message 10001, with the position boxed in obj, and only while
     * playing. Panels get the tick only while visible. materialHelper gets every tick, even when
     * paused.
     */
    @Override
    public void onPreviewUpdateProgress(int clipIndex, long curTime) {
        if(PlayerLayoutControler.getInstance().isPlaying()){
            Message message = new Message();
            message.obj = curTime;
            message.what = 10001;
            delayedHandler.sendMessage(message);
        }

        if(audioHelper != null && audioHelper.isVisible()) {
            audioHelper.onPreviewUpdateProgress(clipIndex, curTime);
        }
        if(materialFragment!=null && materialFragment.isVisible()) {
            materialFragment.onPreviewUpdateProgress(clipIndex, curTime);
        }

        if(audioMixer != null && audioMixer.isVisible()) {
            audioMixer.onPreviewUpdateProgress(clipIndex, curTime);
        }

        if(materialHelper!=null){
            materialHelper.onPlayProgress(clipIndex,curTime);
        }
    }

    /**
     * Builds the whole editing page. Global editor state is reset first, then views, the timeline
     * and helpers are bound, and then the panel for the entry type is opened. Later steps depend
     * on fields set by earlier ones.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.i(TAG, "onViewCreated");
        editRootLayout = (RelativeLayout) view;
        MainActivity.refreshTracker(view.getContext());
        currentIndex2 = -1;
        editor_context.getInstance().resetStartTime(); // 归零
        editor_context.getInstance().deleteNoNeedRedo("Fragment_Edit-onViewCreated", new long[]{1L});
        Fragment_Edit_RootViewRelate.resetUndoRedoStart();
        editor_context.getInstance().listToFile();
        editNextDone = false;
        editor_context.getInstance().resetCachedFlag();
        // context is set only once and then reused. It must exist before the Tools.dp2px calls and
        // before the timeline setup below.
        if (context == null) {
            if (getActivity() != null) {
                context = getActivity();
            } else {
                getActivity().finish();
            }
        }
        QualitySelector.getInstance().setCallback(this);
        setInstance(this);
        this.rootLayout = editRootLayout;
        view.setOnTouchListener(new ConsumeTouchListener(this));
        listenTextView = (VisibleListenTextView) view.findViewById(R.id.tfDraft);
        nextStepText = view.findViewById(R.id.abNext);
        rightMarkView = view.findViewById(R.id.right_mark);
        initTitleBar(view);
        titleEditLayout = view.findViewById(R.id.title_edit);
        editMenuBar = view.findViewById(R.id.llEditBar);
        surfaceContainer = view.findViewById(R.id.rl_pre_edit);
        previewContainer = view.findViewById(R.id.rlPre);
        frameContainer = view.findViewById(R.id.fl_music_container);
        frameContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ((RelativeLayout.LayoutParams) previewContainer.getLayoutParams()).topMargin=(ScreenUtils.getStatusBarHeight(getContext()));
        ((RelativeLayout.LayoutParams) rightMarkView.getLayoutParams()).topMargin = (ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(14f));
        ((RelativeLayout.LayoutParams) listenTextView.getLayoutParams()).topMargin = (ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(16f));

        // Recomputed with the fragment's context, replacing the values from field initialization.
        barHeight = Tools.dp2px(context, 64f);
        mediumSize = Tools.dp2px(context, 60f);

        // At a density of 3.0 this gives 304 × 3 = 912 px.
        baseMarginOffset = Tools.dp2px(context, 304f);
        // This is the preview container's own LayoutParams object, not a copy. Changes made
        // through this field affect that view once it is laid out again.
        bottomLayoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        drawerImage = view.findViewById(R.id.show_guide);
        FrameLayout secondContainer = view.findViewById(R.id.fragment_container);


        // 初始化预览控件
        initPreviewView2();
        // 初始化编辑模块
        initEditBar(view);
        // 初始化特效面板
        initEffectView(view);
        // 初始化对比按钮
        initContrastButton(view);
        // 初始化画质选择弹框
        initQualityPanel();
        getPlayerOutView().setTouchAble(false);
        // 隐藏所有弹窗
        ProgressDialogHelper.getInstance().hideDialogInChildThread();

        helper = new PipControllerHelper();
        helper.setStickerListener(this);
        // 导航条
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        timeline = new FrameSlideFragment();
        EditorController.getInstance().AddEditListener(timeline);
        EditorController.getInstance().AddEditListener(this);
        timeline.setContext(context);
        timeline.SetMoveiFrameListener(this);
        timeline.setScrollLocked(true);
        timeline.setEditorPresenter(this);
        timeline.setSlideListener(editListener);
        transaction.replace(R.id.fragment_container, timeline);
        transaction.commitAllowingStateLoss();
        setCurrentClipIndex(0);
        StickerAudioManager.getInstance().setListener(timeline);
        saveThumb();
        // With no clips the bottom bar starts disabled.
        if (EditorController.getInstance().getClipList().size() < 1) {
            updateBottomBar(false, false);
        }
        // The project thumbnail is set only when a last media path is known.
        if(!TextUtils.isEmpty(lastMediaPath)) {
            VideoSettingController.getInstance().setProjectThumb(lastMediaPath);
        }
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
        PlayerLayoutControler.getInstance().manualCountSize();
        Logger2.i("mtest", "onViewCreated hideDialog", new Object[0]);
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        xfGuideView = (XFGuideView) view.findViewById(R.id.xf_guide);
        updateNextStepText(false);

        EditorController.getInstance().monitorUndoRedo(true, false);
        EditorManager.getInstance().getToolManager().addToolListener(this);
        updateSilenceState();
        materialHelper2 = new SubtitleVoiceTransferHelper();

        recordHelper = new XunfeiRecordSubtitleManager();

        PlayerLayoutControler.getInstance().setJionSimple(false);
        guideHelper2 = new GuideTipManager();
        guideHelper2.registerBus();
        guideHelper2.init(timeline, backgroundMode, editRootLayout,editMenuBar);
        guideHelper2.setTransitionView(secondContainer);
        // Set only after every helper above exists, just before the create event goes out.
        isCreated = true;

        onLifecycleEvent("onCreate");


        // The subtitle click handler is attached only when the YUV library is present.
        if (ImageUtils.hasYuvLib(getContext())) {
            titleEditLayout.setOnClickListener(new SubtitleClickListener(this));
        }

        if (!photoMode){
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }

        // 画面中央区域显示播放按键
        PlayerLayoutControler.getInstance().dealPlayImageViewState(true,true);

        Logger2.i(Logger2.silent ? "" : "210209c-Fragment_Edit-onViewCreated-isPicEdit->" + photoMode);
        // The preference defaults to true. When it is false and the page was not opened from a
        // draft (currentIndex 1 is the draft case, as the analytics below show), the static
        // watermark flag is turned off. It stays off for later pages.
        if (!(boolean) PrefHelper.getValue(getContext(), "key_watermark_vip", true)) {
            if (currentIndex != 1) {
                // 非从草稿过来且不是水印Vip不附加水印
                AlbumSelectUtils.enabled = false;
            }
        }


        // waterMarkView is bound only in this branch, so other code must check it for null, as
        // onResume does.
        if (MediaApplication.isOverSea()) {
            waterMarkView = view.findViewById(R.id.WaterMarkShowFLaout_xml);
            waterMarkView.setWaterMarkCloseIf(this);
            if (AlbumSelectUtils.enabled) {
                WatermarkManager.getInstance().applyWatermark(3, new RefreshTimelineRunnable(this));
                waterMarkView.setVisibility(View.VISIBLE);
            } else {
                waterMarkView.setVisibility(View.GONE);
            }
        }

        // autoFit is a one-shot flag. It is cleared before the dialog, so the dialog shows only
        // once.
        if (AlbumSelectUtils.autoFit) {
            AlbumSelectUtils.autoFit = false;
            showLossMaterialDialog();
        } else {
            // Given the first test, this also needs isDraftToTemplate to be true. The
            // "dismiss_make_template" preference must be false, which is its default.
            if (TemplateFromDraftHelper.DraftToTemplateMark
                    && ((isDraftToTemplate) || !TemplateFromDraftHelper.DraftToTemplateMark)
                    && !(boolean) PrefHelper.getValue(MediaApplication.getAppContext(), "dismiss_make_template", false)) {
                new TemplateDraftTipsDialog(getActivity()).showDialog();
            }
        }

        vipTopSignLayout = view.findViewById(R.id.vip_top_sign_layout);
        // The first tap hides the sign. The analytics event is sent only while a context is
        // attached, and the VIP check runs only for users who are not VIP.
        vipTopSignLayout.setOnClickListener(v -> {
            skipResume = true;
            vipTopSignLayout.setVisibility(View.GONE);
            if (getContext() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("from", VipManager.getInstance().getSource());
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_vip_top_sign_click", map);
            }
            if (!VipManager.getInstance().isVip2()) {
                VipManager.getInstance().checkVip();
            }

        });

        // Mirrors the sign image for right-to-left layout.
        if (LanguageUtil.isPersian()) {
            view.findViewById(R.id.vip_top_sign_img).setScaleX(-1);
        }
        // The edit bar is enabled 600 ms after setup.
        handler.postDelayed(new EditBarEnableTask(this), 600);

        // Photo mode hides the timeline container and the play controls.
        if (photoMode){
            secondContainer.setVisibility(View.GONE);
            hideEditBarAndPlayControl();
        }

        if (GuideSpInfoUtils.getInstance().isEditPageGuideNeeded()) {
            showGuideDialog();
        }

        // Each entry type opens its tool only on a fresh entry, never from a draft. The 200 ms
        // delay runs it after onViewCreated returns, once the timeline transaction has had a
        // chance to run.
        if (EntryTypeEnum.TEXT == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> addSubtitle(), 200);
        }

        if (EntryTypeEnum.EFFECT == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> {
                // The listener is read when the task runs and may still be null then, so nothing
                // happens in that case.
                EditBarView.EditBarListener listener = editBarListener;
                if (listener != null) {
                    listener.onTextEffect();
                }
                    }, 200);
        }

        // The music path is the music directory + slide music id + ".mp3". For example, id 12
        // gives "<dir>12.mp3". The music is added only if that file exists. The background track
        // is set to black.
        if (EntryTypeEnum.SLIDESHOW == MainActivity.currentEntryType && currentIndex != 1) {
            String first = MusicManager.getInstance().getMusicDir(MediaApplication.getAppContext()) + AppConfig.getSlideMusicId() + ".mp3";
            if (FileUtil.isFileExist(first)) {
                addBgMusic(first);
            }
            applyMoveNearFocus();
            editor_context.getInstance().setBgTrackColor("#000000", new boolean[0]);
        }

        if (EntryTypeEnum.MUSIC == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> skipToMusic(0L, 2), 200);
        }

        if (EntryTypeEnum.PIXELATE == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showMeiHua(2), 200);
        }
        if (EntryTypeEnum.FILTER == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showMeiHua(0), 200);
        }

        if (EntryTypeEnum.STICKER == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> applyStickerStore(StickerStoreCache.selectedSticker), 200);

        }

        if (EntryTypeEnum.GIFSTICKER == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showStickerStore(null, true), 200);

        }

        if (EntryTypeEnum.SPEED == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> openSpeedPanel(), 200);

        }

        // Unlike the other entry types, the GIF maker opens right away, without a delay.
        if (EntryTypeEnum.GIF_MAKER ==  MainActivity.currentEntryType && currentIndex != 1) {
            GifComposeFragment gifComposeFragment = new GifComposeFragment();
            gifComposeFragment.setExporter(this);
            FragmentRouter.showFragment(gifComposeFragment, 0, 0, 0, 0);
        }

        // PIC and JIONT_IMAGE log the photo editor event. The other branches log the video editor
        // event, with ext3 naming the entry.
        HashMap<String, String> map = new HashMap<>();
        // 从草稿进入编辑页
        if (currentIndex == 1) {
            map.put("ext3", "draft");
            EventLogger.logEvent("ve_video_editor_show", map);
        } else {
            // 编辑页入口
            if (MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW) {
                map.put("ext3", "slideshow");
                EventLogger.logEvent("ve_video_editor_show", map);
            }
            if (MainActivity.currentEntryType == EntryTypeEnum.MUSIC) {
                map.put("ext3", "music");
                EventLogger.logEvent("ve_video_editor_show", map);
            }
            if (MainActivity.currentEntryType == EntryTypeEnum.PIXELATE) {
                map.put("ext3", "mosaic");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.VIDEOMERGE) {
                map.put("ext3", "videoMerge");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.TEXT) {
                map.put("ext3", "addTest");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.PIC) {
                map.put("ext3", "photo");
                EventLogger.logEvent("ve_photo_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.JIONT_IMAGE) {
                map.put("ext3", "collage");
                EventLogger.logEvent("ve_photo_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
                map.put("ext3", "store");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.EFFECT) {
                map.put("ext3", "effect");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.GIFSTICKER) {
                map.put("ext3", "giphy");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else {
                EntryTypeHelper.putEntryTypeForFlag(map, currentIndex);
                EventLogger.logEvent("ve_video_editor_show", map);
            }
        }

        maskView = view.findViewById(R.id.maskView);


        if (fromPicker) {
            // -1 is passed as the starting index.
            jointImageHelper = new JointImageHelper(context, this, editRootLayout, mediaBeans, -1);
            View jointVig = view.findViewById(R.id.JointImageBtnLayout);
            jointVig.setVisibility(View.VISIBLE);
            TextView restartJointImage = view.findViewById(R.id.JointImageBtn);
            // Index 1 of getCompoundDrawables() is the top drawable. Its bounds are set to
            // paddingPx square, which is 24 dp.
            Drawable drawable = restartJointImage.getCompoundDrawables()[1];
            drawable.setBounds(0, 0, paddingPx, paddingPx);
            restartJointImage.setCompoundDrawablePadding(Tools.dp2px(Tools.getAppContext(), 5f));
            restartJointImage.setBackground(Tools.createRoundDrawable(Color.parseColor("#1f1f1f"), 1));
            // The label is shrunk to fit within 48 dp.
            TextFitUtil.fitTextToDpWidth(restartJointImage, AssetUtils.getString2(R.string.layout), 48);
            restartJointImage.setOnClickListener(new RestoreClickListener(this));
            resetJointImage();

        }

        drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);
        /**
         * 点击显示编辑指南
         *
         * */
        drawerImage.setOnClickListener(view1 -> {
            // Taps within 1000 ms of the previous one are ignored. Tutorials load only when the
            // host is MainActivity.
            if (TutorialHelper.isTypedTool()) {
                if (!ClickThrottle.getInstance().tryAcquire(1000L)) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (!(getActivity() instanceof MainActivity)) {
                    return;
                }
                String type = TutorialHelper.getTypeKey(photoMode);
                ((MainActivity) getActivity()).loadTutorialCategory(currentIndex2, type);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("attr", type);
                EventLogger.logEvent(getContext(), "ve_video_help_click", map1);
            } else {
                // Playback is paused before the guide dialog opens.
                if (PlayerLayoutControler.getInstance().isPlaying()) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                }
                GuideDialogFragment dialogFragment = new GuideDialogFragment();
                dialogFragment.show(getChildFragmentManager(), GuideDialogFragment.class.getSimpleName());
                EventLogger.logEvent(getContext(), "ve_video_help_click");
            }
        });

        // The banner ad is used only in photo mode. The preview is placed below the banner frame.
        if (photoMode) {
            adFrame = editRootLayout.findViewById(R.id.banner_frame);
            BannerAdAgent.getInstance().requestAds(getActivity(), this);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            bottomParams.addRule(RelativeLayout.BELOW, R.id.banner_frame);
        }

        // Rewarded and display ads are loaded only for users who are not VIP, under the
        // "edit_page_show" key.
        if (!VipManager.getInstance().isVip2()) {
            ComposeRewardManager.getInstance().loadReward(getActivity(), null);
            new AdDisplayManager.Builder(getActivity())
                    .setConfigKey("edit_page_show")
                    .build()
                    .apply();
            RewardedAdAgentRegistry.getOrCreate(getActivity(), null).
                    preload("edit_page_show");
        }

        // The empty click listener consumes taps, so they do not reach the views underneath.
        bottomBar = view.findViewById(R.id.reward_compose_rl);
        // 空点击监听，拦截点击事件
        bottomBar.setOnClickListener(v -> {

        });



    }
}
