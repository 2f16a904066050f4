package com.media.editor.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.AdShowHelper;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.PackagingExportPanel;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.quality.QualitySelector;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.callback.MaterialCallback;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.material.helper.AssetPathHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.AddTextPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.vip.VipManager2;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.view.SlideActionListener;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.widget.TtsLoadingDialog;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.qihoo.vue.internal.utils.ConvertDataUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener,
        InputTextClickListener, DashAnimationListener.OnUpdateListener, OnPreviewListener, CancelImageClickListener,
        MaterialCallback, FrameSlideListener, BackPressHandler
        , NewLutFragment.FrameBitmapSource, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener,
        SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {
    static final String TAG;
    public static final int REQUEST_CODE_EXPORT = 10002;
    Context context;
    View contentView;
    public boolean photoMode;//是否是图片模式编辑

    Handler handler = new TimelineHandler(this, Looper.getMainLooper());
    boolean editNextDone = false;

    List<ProjectInfo> qualityItems;
    QualitySelectAdapter adHelper;

    PlayerLayoutControler playerLayout;
    public SubtitleView subtitleView;
    private AddTextPop audioPop;
    FrameSlideFragment timeline;
    FragmentAnimaDialog animaDialog;
    public BaseSticker currentSticker;
    private PIPEditPop pipEditPop;
    long createdTime = System.currentTimeMillis();
    private static ArrayList<CancelImageClickListener> listeners;
    private static EditFragment instance;
    /**
     * Playback position read by getPosition and by the effect sticker lookup.
     */
    public static long currentTime;
    private int selectedIndex = -1;
    VideoEditPop editListPop ;
    OnEditPopListener editPopListener;
    EffectSticker selectedEffectSticker;

    PIPEditPop.OnPIPEditPopListener pipPopListener;//画中画编辑面板Listener
    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;
    ChoiceBarView materialEditBar;
    PipControllerHelper pipHelper;
    public boolean editBarShowing = false;
    String pendingPath;
    TtsLoadingDialog customDialog;
    long lastTimestamp;
    private FrameLayout adFrame;
    private View maskView;
    ConstraintLayout bottomLayout;
    ConstraintLayout bottomPanel;
    private ImageView drawerImage;
    private ImageView qualityIcon;
    ConstraintLayout panelLayout;

    private MeihuaFragment audioHelper;
    PipBlendFragment materialFragment;
    PipVideoEditFragment audioFragment;
    PipMaskFragment audioMixer;
    VolumeSlowEditFragment audioFragment2;

    boolean pendingFlag = false;
    private boolean handledFlag = false;
    private HashMap<String, ArrayList<BaseAudioBean>> audioBeanMap = new HashMap<>();
    BaseAudioBean audioBean;
    PackagingExportPanel helperCallback = null;//打包模式Panel

    /**
     * Computed once from the application context when the fragment is constructed.
     */
    private int defaultSpacing = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private SlideActionListener editListener = new ShaftHandleListener(this);
    private BaseAd adCallback;
    boolean isDraftToTemplate = false;

    /**
     * Timeline index used by addInterludeSubtitle; 0 selects the first clip.
     */
    private int insertIndex = 0;//插入的时间轴下标

    class MediaSelection {
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> items;
        MediaStyle style = null;
    }

    final void addSubtitle() {
        // Does nothing once the fragment is no longer alive or while the tail clip is selected.
        if (!MaterialBaseHelper.isFragmentAlive(this)) return;
        if (timeline != null && timeline.isTailClipSelected()) return;
        if (photoMode) {
            EventLogger.logEvent(getContext(), "ve_photo_text_add");
        } else {
            EventLogger.logEvent(getContext(), "ve_video_text_add");
        }
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_video_edit_menu_subtitle");
        subtitleView.clearSelection();
        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        PlayerLayoutControler.getInstance().pause();
        // Sticker setup runs 300 ms later on the main looper, after playback has been paused.
        handler.postDelayed(new StickerInitRunnable(this), 300);
    }

    /**
     * 根据当前选中的贴纸刷新正在显示的编辑面板
     */
    final void refreshStickerEditPanels() throws Exception {
        if (materialFragment != null && materialFragment.isVisible()) {
            materialFragment.resetState();
            // With no current sticker the panel closes itself through its back button.
            if (currentSticker != null) {
                materialFragment.bindSticker((PIPVideoSticker) currentSticker);
                materialFragment.setHost(this);
                materialFragment.refreshView();
            } else {
                // Closing goes through the back button's click handler rather than hiding the view
                // directly.
                materialFragment.titleBar.getBackButton().performClick();
            }
        }
        // A return inside this block ends the whole method, so the panels checked below it are not
        // refreshed on that pass.
        if (audioMixer != null && audioMixer.isVisible()) {
            audioMixer.resetState();
            if (currentSticker != null) {
                if (subtitleView == null || subtitleView.getCurBaseChildView() == null
                        || subtitleView.getCurBaseChildView().getBaseSticker() == null) {
                    return;
                }
                // If the mask container cannot be found, or binding fails, the method stops here.
                MaskFrameLayout layout = null;
                try {
                    layout = PlayerLayoutControler.getInstance().getRootView()
                            .findViewById(R.id.MaskFrameLayout_xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (layout == null) {
                    return;
                }
                audioMixer.setContainerId(R.id.fl_music_container);
                if (!audioMixer.bindSticker(currentSticker, subtitleView.getCurBaseChildView(), this, layout)) {
                    return;
                }
                BaseSticker baseSticker = subtitleView.getCurBaseChildView().getBaseSticker();
                if (baseSticker.hasKeyFrame()) {
                    subtitleView.getCurBaseChildView().setForceHideState(false);
                    subtitleView.getCurBaseChildView().setVisibility(View.VISIBLE);
                    // Key frame lookup takes time relative to the sticker's start: playback at
                    // 7000 with a sticker starting at 5000 looks up 2000.
                    KeyFrameData keyFrameData = baseSticker.getBetweenKeyFrameDataByTime(PlayerLayoutControler.getInstance()
                            .getCurrentTime() - baseSticker.getStartTime());
                    if (keyFrameData != null) {
                        baseSticker.setPositionByKeyFrameData(keyFrameData);
                        subtitleView.getCurBaseChildView().refreshTransform();
                    }
                }
                audioMixer.refreshView();
            } else {
                audioMixer.hidePanel();
            }
        }
        if (audioFragment != null && audioFragment.isVisible()) {
            if (currentSticker != null) {
                audioFragment.bindSticker(currentSticker, subtitleView.getCurBaseChildView(), this);
                audioFragment.refreshView();
            } else {
                audioFragment.hidePanel();
            }
        }
        if (audioFragment2 != null && audioFragment2.isVisible()) {
            if (currentSticker != null) {
                // A sticker with no voice disables the volume panel instead of hiding it, and the
                // toast appears on every refresh while that panel stays visible.
                if (!editor_context.getInstance().hasVoice(currentSticker)) {
                    ToastUtils.showToast(AssetUtils.getString2(R.string.fragment_no_voice));
                    audioFragment2.setPanelEnabled(false);
                    // Returning here also skips the animation panel check below.
                    return;
                }
                VolumeWaveView.InflexionBean bean = new VolumeWaveView.InflexionBean(currentSticker, editPopListener,
                        currentSticker.getStartTime(), currentSticker.getEndTime(), this);
                audioFragment2.setVolume(currentSticker.getVolume());
                audioFragment2.setSticker(currentSticker);
                audioFragment2.inflexionBean = bean;
                audioFragment2.refreshView();
            } else {
                audioFragment2.hidePanel();
            }
        }
        if (animaDialog != null && animaDialog.isVisible()) {
            if (currentSticker != null) {
                FragmentAnimaDialog.AnimaBackean backean = new FragmentAnimaDialog.AnimaBackean(this,
                        new AnimaConfirmCallback(this), new AnimaCancelCallback(this));
                // Masked picture-in-picture stickers, stickers of 1000 ms or less, and stickers
                // with key frames are bound with animation turned off.
                if (currentSticker instanceof PIPVideoSticker && MaskFrameLayout.hasMask(currentSticker)) {
                    animaDialog.bindSticker(currentSticker, subtitleView, backean, false);
                    return;
                }
                long duration = PlayerLayoutControler.getInstance().getDuration();
                // The duration term cancels out, so this compares sticker length alone: a sticker
                // from 2000 to 2900 is 900 ms long, at most 1000, so it gets the hint and is bound
                // with animation turned off.
                if (currentSticker.getEndTime() - duration - (currentSticker.getStartTime() - duration) <= 1000L) {
                    ToastUtils.showToast(AssetUtils.getString2(R.string.video_duration_less_than_anim_hint));
                    animaDialog.bindSticker(currentSticker, subtitleView, backean, false);
                    return;
                }
                if (currentSticker.hasKeyFrame()) {
                    ToastUtils.showToast(AssetUtils.getString2(R.string.cannot_add_effect_pip_have_keyframe));
                    animaDialog.bindSticker(currentSticker, subtitleView, backean, false);
                    return;
                }
                animaDialog.bindSticker(currentSticker, subtitleView, backean, true);
            } else {
                EditTitleBarHolder titleBar = animaDialog.titleBar;
                if (titleBar != null) {
                    titleBar.getCloseButton().performClick();
                }
            }
        }
    }

    public static long getPosition(){
        return currentTime;
    }

    /**
     * Same checks as the animation part of refreshStickerEditPanels, but with the
     * picture-in-picture callbacks and without the key frame check.
     */
    final void refreshAnimaPanel() throws Exception {
        if (animaDialog != null && animaDialog.isVisible()) {
            if (currentSticker != null) {
                FragmentAnimaDialog.AnimaBackean backean = new FragmentAnimaDialog.AnimaBackean(this,
                        new PipAnimaConfirmCallback(this), new PipAnimaCancelCallback(this));
                // Masked picture-in-picture stickers are bound with animation turned off.
                if (currentSticker instanceof PIPVideoSticker && MaskFrameLayout.hasMask(currentSticker)) {
                    animaDialog.bindSticker(currentSticker, subtitleView, backean, false);
                    return;
                }
                long duration = PlayerLayoutControler.getInstance().getDuration();
                if (currentSticker.getEndTime() - duration - (currentSticker.getStartTime() - duration) <= 1000L) {
                    ToastUtils.showToast(AssetUtils.getString2(R.string.video_duration_less_than_anim_hint));
                    animaDialog.bindSticker(currentSticker, subtitleView, backean, false);
                    return;
                }
                animaDialog.bindSticker(currentSticker, subtitleView, backean, true);
            } else {
                // With no current sticker the dialog closes through its close button.
                EditTitleBarHolder titleBar = animaDialog.titleBar;
                if (titleBar != null) {
                    titleBar.getCloseButton().performClick();
                }
            }
        }
    }

    /**
     * 查找覆盖当前播放位置、且起点离当前位置最近的特效贴纸
     */
    final boolean findEffectStickerAtPosition() {
        selectedEffectSticker = null;
        long position = getPosition();
        Map<?, ?> stickerMap = StickerController.getInstance().getStickerMap();
        List<EffectSticker> effectStickers = new ArrayList<>();
        for (Object key : stickerMap.keySet()) {
            if (stickerMap.get(key) instanceof EffectSticker) {
                effectStickers.add((EffectSticker) stickerMap.get(key));
            }
        }
        if (effectStickers.size() == 0) {
            return false;
        }
        // Zero means no candidate has been found yet.
        long minOffset = 0L;
        for (EffectSticker sticker : effectStickers) {
            // Both ends are inclusive. With the position at 5000 and covering stickers starting at
            // 1000 and 4000, the one at 4000 wins with an offset of 1000.
            if (sticker.getStartTime() <= position && sticker.getEndTime() >= position
                    && (minOffset == 0L || position - sticker.getStartTime() < minOffset)) {
                selectedEffectSticker = sticker;
                minOffset = position - sticker.getStartTime();
            }
        }
        return selectedEffectSticker != null;
    }

    /**
     * 去掉空白和表情符号后，检查文本中是否还有数字、字母或汉字
     */
    final boolean checkTTSInput() {
        if (!TextUtils.isEmpty(pendingPath)) {
            Logger2.i("edt02", "Fragment_Edit--checkTTSInput--txt--->" + pendingPath);
            // Only plain spaces and newlines are removed; tabs and carriage returns stay in the
            // text.
            pendingPath = pendingPath.replaceAll(" ", "").replace("\n", "");
            Matcher matcher = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2500-\u29ff]|[\u20d0-\u20f0]|[\u2b00-\u2bff]|[\u3297-\u3299]|[\u2300-\u23ff]|[\u2190-\u21ff]|[\u24b6-\u24e9]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(pendingPath);
            if (matcher.find()) {
                pendingPath = matcher.replaceAll("");
                Logger2.i("edt02", "Fragment_Edit--checkTTSInput--txt--->" + pendingPath);
            }
            // Any ASCII digit or letter, or a character in the listed CJK range, is enough. Text
            // holding only other scripts or punctuation returns false, and so does empty or null
            // input.
            if (!TextUtils.isEmpty(pendingPath)) {
                if (Pattern.compile("[0-9]").matcher(pendingPath).find()) {
                    return true;
                }
                if (Pattern.compile("[a-zA-Z]").matcher(pendingPath).find()) {
                    return true;
                }
                if (Pattern.compile("[\u4e00-\u9fa5]").matcher(pendingPath).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static EditFragment getInstance() {
        return instance;
    }

    final void toggleFrameList() {
        // While the edit bar is visible this hides it; otherwise the size estimates are refreshed
        // before the list opens. The arrow rotates the same 300 ms as the panel animations.
        if (isEditBarVisible()) {
            drawerImage.animate().rotation(0.0F).setDuration(300L).start();
            hideEditPanel();
        } else {
            // The loop stops one short of the end, so the last item keeps its old size estimate.
            // The duration is passed after integer division by 1000, so 65400 becomes 65.
            for (int i1 = 0; i1 < qualityItems.size() - 1; i1++) {
                qualityItems.get(i1)
                        .setEstimatedSize(QualitySelector.getInstance()
                        .estimateSize(i1, qualityItems.get(i1).resolution, PlayerLayoutControler.getInstance().getDuration() / 1000L));
            }
            adHelper.notifyDataSetChanged();
            drawerImage.animate().rotation(-180.0F).setDuration(300L).start();
            showFrameList();
        }
    }

    private void createSubtitleSticker(){
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER BEGIN...");
        playerLayout.getSubtitleView().updateStickers(getActivity());
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER END.");
        // The compose fragment is popped and the quality selector is cleared only after the
        // stickers have been rebuilt.
        popComposeFragment();
        QualitySelector.getInstance().clear();
    }

    //下方模式列表界面展示
    private void showFrameList() {
        bottomPanel.setVisibility(View.VISIBLE);
        bottomPanel.animate().alpha(1).setDuration(300).start();
        bottomPanel.animate().translationY(ScreenUtils.dp2pxApp(117) + ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();
        // The packaging panel is inflated once and reused, and it replaces panelLayout only in
        // draft-to-template mode.
        if (isDraftToTemplate || TemplateFromDraftHelper.DraftToTemplateMark) {
            if (helperCallback == null) {
                helperCallback = new PackagingExportPanel(context);
                helperCallback.inflateInto(bottomLayout);
            }
            helperCallback.refreshClipList();
            bottomLayout.setVisibility(View.VISIBLE);
            panelLayout.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.animate().alpha(1).setDuration(300).start();
        qualityIcon.setBackgroundResource(R.drawable.quality_dark_bg);
    }

    public static ViewGroup getRootView2() {
        return instance.rootLayout;
    }

    final void onEditNext(){
        // createdTime is reset here, so it marks the last time continue was pressed, not fragment
        // creation.
        createdTime = System.currentTimeMillis();
        Logger2.d("EditFlow", "current state is " + PlayerLayoutControler.getInstance().getCurState());
        saveThumb();
        qhStatEvent();
        AnalyticsHelper.reportEvent(getContext(), "qhme_fragment_edit_btn_continue");
        editor_context.getInstance().checkPoint(TAG, "edit next begin...");
        if(subtitleView != null){
            // The key frame pop is closed before the current view is unselected.
            if (keyFramePopListener != null){
                keyFramePopListener.onClosed(null);
            }
            subtitleView.unselectCurrentView();
            if(timeline != null) {
                if(!photoMode) {
                    timeline.setDragRange(-1, -1);
                }
                try {
                    timeline.frameView.clipAdapter.setSelectedPosition(-1);
                    timeline.updateActionButtons(false,false);
                }catch ( Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Playback is paused before the surface view is removed.
        if (playerLayout != null) {
            playerLayout.dealStartPause();
            playerLayout.removeSufaceView();
        }
        editNextDone = true;
        if ( subtitleView != null){
            subtitleView.hideXunfeiViews();
        }
        // Overseas builds export directly, so they never set the old state, never open
        // PackagingFragment and never release ProjectListManager.
        if (MediaApplication.isOverSea()) {
            startExport();
            return;
        }
        playerLayout.setOldState(true);
        PackagingFragment fragment = new PackagingFragment();
        fragment.setContext(getActivity());
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
        ProjectListManager.getInstance().release();
        editor_context.getInstance().checkPoint(TAG, "edit next end.");
    }

    /**
     * 按配置展示 save_video 广告
     */
    private void showFinishAd(){
        // The ad shows only when the config flag is true (true when unset), the placement allows
        // it and the user is not VIP. Every other path falls back to the subtitle transfer hint.
        if (AdConfigStore.getBoolean(getContext(), "show_finish_ad", true)
                && AdShowHelper.canShow(getContext(), "save_video")
                && !VipManager2.getInstance().isVip()) {
            BaseAd f2 = new AdShow.AdShowBuilder(getActivity())
                    .setAdSource(AdExceptionLogger.getAdSource(getActivity()))
                    .setPlacement("save_video")
                    .build()
                    .loadAd();
            // Only these two full-screen ad types are shown; any other loaded type counts as no
            // ad.
            if (f2 instanceof AdmobInterstitial ||
                    f2 instanceof PangleFullScreenAd) {
                AdLogger.info(TAG, "edit show ad start");
                f2.setListener(new FinishAdListener(this));
                f2.setVisible(true);
                // skipNextAd is cleared only when the ad actually showed.
                if (AdShowHelper.tryShow(getActivity(), f2)) {
                    MainActivity.skipNextAd = false;
                }
            }else {
                AdLogger.info(TAG, "edit no ad");
                showSubtitleTransferFailHint();
            }
        }else {
            AdLogger.info(TAG, "edit not show ad");
            showSubtitleTransferFailHint();
        }
    }

    //添加字幕
    final void addInterludeSubtitle() {
        Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-01->");
        // This local holds wall-clock time and hides the static playback position field of the
        // same name; it is handed to the insert runnable.
        long currentTime = System.currentTimeMillis();

        String interludePath = FlowLogToFile.getTailBgPath();
        if (interludePath == null) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.add_fail_retry));
            return;
        }
        File file = new File(interludePath);
        if(!file.exists()){
            ToastUtils.showToast(AssetUtils.getString2(R.string.add_fail_retry));
            return;
        }

        MediaBean media = new MediaBean();
        // A 2x2 size is given for the interlude clip.
        media.type = 1;
        media.videoPath = interludePath;
        media.path = interludePath;
        // The clip is 3000 ms long, the same as the subtitle range set below.
        media.duration = 3000l;
        media.width = 2;
        media.height = 2;
        List<MediaBean> list_ = new ArrayList<>();
        list_.add(media);
        SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
        item.isVideo = media.isVideo();
        item.position = media.getSelectIndex();
        item.media = media;
        ArrayList<SelectedItemAdapter.Item> list = new ArrayList<>();
        list.add(item);
        final MediaSelection selection = new MediaSelection();
        selection.items = list;
        selection.mediaBeans = list_;
        selection.style = MediaStyle.interlude;
        dealAddRes(selection);

        //定位插入下标对应的片段及其在时间轴上的起始时间
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        long lastStartTime_to_axis = 0;
        int index = -1;
        boolean isInserted = false;
        String  md_id = null;

        // The walk adds each clip's real duration to find where the clip at insertIndex starts.
        // From the second clip on, a cut transition (cutToType >= 0 with frames > 0) pulls the
        // start back by the overlap. For example, with clips of 4000 and 5000 and a 500 overlap on
        // the second, index 1 starts at 3500. The sticker then covers 3500 to 6500, and the
        // runnable receives 5000.
        for (MediaData md : editor_context.getInstance().getClipList()) {
            index++;
            if (index > 0 && md.cutToType >= 0 && md.cutToFrameNum > 0) {

                startTime_to_axis -= ConvertDataUtils.convertTimeStamp(md.cutToFrameNum);

            }
            endTime_to_axis = startTime_to_axis + md.getRealDuration();

            Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-index_md->"+index + "-md_startTime_to_axis->" + startTime_to_axis + "-md_endTime_to_axis->" + endTime_to_axis);
            if(insertIndex == index){
                isInserted = true;
                md_id = md.getId();
                Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-hMediaData.getId()->"+md.getId());
                break;
            }else {
                lastStartTime_to_axis = startTime_to_axis;
                startTime_to_axis = endTime_to_axis;
            }
        }
        // With no match, the start of the last clip in the list is used. The toast below still
        // shows, and the sticker is still created, with a null binding id.
        if (!isInserted) {
            //未找到时使用最后一个片段的起始时间
            startTime_to_axis = lastStartTime_to_axis;
        }
        Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-md_insert_index->" + insertIndex + "-getTotalDuration->"+editor_context.getInstance().getTotalDuration());
        if(!isInserted) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.add_fail_retry));
        }

        String bubblePath = AssetPathHelper.getAssetPath("zhiqingchun.json",false);
        SubtitleSticker mSticker1_ = new SubtitleSticker();
        mSticker1_.setEditType(SubtitleEditTypeEnum.WORDART.getName());
        mSticker1_.setText(AssetUtils.getString2(R.string.click_edit_subtitle));
        mSticker1_.setBindingId(md_id);
        mSticker1_.setFontColor("#ffffff");
        mSticker1_.setScaleFactor(1f);
        mSticker1_.setTextJsonPropertyPath(bubblePath);
        mSticker1_.setFontTypefacePath("");
        // The subtitle spans the full 3000 ms of the inserted interlude clip, starting where that
        // clip begins.
        mSticker1_.setRange(startTime_to_axis, startTime_to_axis + 3000L);
        mSticker1_.lines = 30;

        mSticker1_.createView(true);
        mSticker1_.setTranslateX(0);
        mSticker1_.setTranslateY(0);
        subtitleView.addStickerView(mSticker1_);
        StickerController.getInstance().addSticker(mSticker1_, true,true);
        // The runnable runs 300 ms later with the midpoint of the subtitle range.
        handler.postDelayed(new SubtitleInsertRunnable(this, mSticker1_, startTime_to_axis + 1500L, currentTime),300);
        if (MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_InterludeSubtitle");
        }
    }

    public static ArrayList<CancelImageClickListener> getEffectListeners(){
        return listeners;
    }
}
