package com.media.editor.fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.quality.NextStepListener;
import com.media.editor.guidelite.helper.GuideHelperBase;
import com.media.editor.guidelite.helper.GuideHelperHorizontalCenter;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.helper.PackagingExportPanel;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.EventLogger;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ResUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.view.BottomMainEditBar;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.QHModelLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends androidx.fragment.app.Fragment implements ClipEditCallback, StickerSlideListener, AddResListCallback
        , LutView.DashAnimationListener.OnUpdateListener
        , OnPreviewListener, KeyEventHandler, StickerListener2
        , PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource
        , MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener
        , SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {

    private PIPEditPop pipEditPop;

    public BaseSticker currentSticker;

    private GuideHelperHorizontalCenter guideHelper;

    Context context;

    int clipIndex;

    private MeihuaFragment audioHelper;

    public SubtitleView subtitleView;

    FragmentSubtitleClassify subtitleClassify;

    DraftTemplateData draftData;

    boolean isDraftToTemplate = false;

    private LinearLayout vipTopSignLayout;

    public BottomMainEditBar.EditBarListener editBarListener;

    BaseAudioBean audioBean;

    public boolean photoMode;

    int currentIndex;

    PlayerLayoutControler playerLayout;

    FrameSlideFragment timeline;

    PlayerScaleMoveViewHelper scaleMoveHelper;
    protected PlayerFilterPreviewView filterPreviewView;

    TimeListener playerChangeListener;

    public long lastTimestamp2;

    public boolean hasTrim;

    PackagingExportPanel helperCallback = null;

    public BottomMainEditBar editBar;

    /**
     * Read by clearSubtitleSelection; while null that call does nothing.
     */
    private static EditFragment instance;

    static final String TAG;

    public static final int REQUEST_CODE_PRIMARY = 10001;

    public static final int REQUEST_CODE_SECONDARY = 10002;

    /**
     * Static, passed to the panel as its current time in showMeiHua.
     */
    public static long currentTime;

    private static ArrayList<KeyEventHandler> keyEventHandlers;

    OnEditPopListener editPopListener;

    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;

    PipMaskFragment pipMaskFragment;

    /**
     * Converted from 24dp once, when the fragment is constructed.
     */
    private int defaultMarginPx = Tools.dp2px(Tools.getAppContext(), 24.0F);

    private int lastSelectIndex = -1;

    class MediaSelection {
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> effectItems;
        MediaStyle style = null;
    }

    /**
     * The flag is kept in three places: this field, which popComposeFragment sends as
     * "DraftToCommonCreate", the static on TemplateFromDraftHelper, and MainActivity. Failures
     * reaching the activity are only printed.
     */
    public void setDraftToCommonCreate(boolean flag) {
        isDraftToTemplate = flag;
        TemplateFromDraftHelper.draftToCommonCreate = flag;
        try {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity)getActivity();
                activity.setFlagEnabled(flag);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Removes the selected picture-in-picture sticker and does nothing for any other sticker type.
     * The view is notified and playback paused before the sticker is handed to StickerAudioManager
     * and then removed by index.
     */
    @Override
    public void pipDelete() {
        if (currentSticker == null) {
            return;
        }
        if (!(currentSticker instanceof PIPVideoSticker)) {
            return;
        }
        PIPVideoSticker pipSticker = (PIPVideoSticker) currentSticker;

        //暂停
        subtitleView.onStickerChanged(currentSticker);
        playerLayout.pause();
        subtitleView.selectCurrentView();
        StickerAudioManager.getInstance().addSticker(pipSticker);
        StickerController.getInstance().removeSticker(currentSticker.getIndex());

        HashMap<String, String> map = new HashMap<>();
        // Only DynamicPipSticker fills the map, so in video mode the removal event is logged for
        // those stickers alone, while photo mode always logs it.
        if (currentSticker instanceof DynamicPipSticker) {
            map.put("action", "sticker");
        }
        if (photoMode) {
            EventLogger.logEvent(getContext(), "ve_photo_remove_click", map);
        } else {
            if (map.size() != 0) {
                EventLogger.logEvent(getContext(), "ve_video_remove_click", map);
            }
        }
        timeline.pauseStickerSlide();
        timeline.onStickerChanged((StickerObject) null);
        if (pipEditPop != null) {
            pipEditPop.dismiss2();
        }
        EditPopManager.getInstance().clear();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_del_overlay");
        }
        Logger2.i(" QHStatAgent ", "qhme_video_edit_del_overlay");
        // Runs last, after the timeline, popups and pop manager have dropped the deleted sticker.
        exitIfEmpty();
    }

    protected void popComposeFragment() {
        Bundle args = new Bundle();
        args.putBoolean("DraftToCommonCreate", isDraftToTemplate);
        // The helper may fill the compose fragment before it is initialised, so it runs after the
        // GIF trim state is set.
        ComposeFragment composeFragment = ComposeFragment.newInstance("fragment_edit", photoMode, "", 0, "", args);
        composeFragment.setGifMode(hasTrim, lastTimestamp2);
        if (helperCallback != null){
            helperCallback.fillResult(composeFragment);
        }
        BaseContextFragment.initFragment(context, composeFragment);
    }

    /**
     * Ignores events without recordInfo; otherwise converts the recording to Xunfei subtitles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordClick(EventbusEvents.RecordEvent event){
        if (event == null) {
            return;
        }

        Logger2.d("mtest", "点击了录音");
        if (event.recordInfo == null) {
            return;
        }
        transferXunfeiSubtitle(false);
    }

    /**
     * Saves the project cover from the first clip on a background executor. GIF maker projects
     * have no cover, and an empty list or null first clip saves nothing. The application context
     * stands in when none was set.
     */
    public void saveThumb() {

        // 不保存工程缩略图
        if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
            return;
        }

        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        List<MediaData> list = EditorController.getInstance().getClipList();
        if (list == null || list.size() == 0) {
            return;
        }
        MediaData mediaData = list.get(0);
        if (mediaData == null) {
            return;
        }
        final MediaData data = mediaData;
        //启动线程  存储工程封面
        ExecutorHelper.getInstance().getExecutor().execute(new SaveThumbTask(this, data));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDraftTemplateData(DraftTemplateData data) {
        draftData = data;
    }

    /**
     * Enables the edit bar per the clip under the playhead. hasPic goes false only when the
     * timeline view exists and no clip time is found at the current position. editable goes false
     * only in an overseas build with the feature off, when a type-0 audio with start >= 0 and
     * duration > 0 covers the position. Both ends count: with start 1000 and end 3000, positions
     * 1000 and 3000 both match.
     */
    @Override
    public void setEditBarEnable() {

        boolean editable = true;
        boolean hasPic = true;

        if (timeline != null && timeline.frameSlideView != null && timeline.frameSlideView.timeLineView != null
                && getClipTimeAt(getPosition(), getSplitIndex(), false, false) == null) {
            hasPic = false;
        }

        if (timeline != null) {
            boolean hasAudio = false;
            List<BaseAudioBean> list = StickerAudioManager.getInstance().getAudioList();
            if (list != null) {
                for (BaseAudioBean audioBean : list) {
                    if (audioBean != null && audioBean.getStartTime() >= 0
                            && audioBean.getDuration() > 0 && audioBean.getType() == 0) {
                        if (getPosition() <= audioBean.getEndTime() && getPosition() >= audioBean.getStartTime()) {
                            hasAudio = true;
                            break;
                        }
                    }
                }
            }
            if (editBar != null) {
                if (hasAudio && MediaApplication.isOverSea() && !AppConfig.isFeatureOn()) {
                    editable = false;
                }
            }

        }

        // The bar is updated only when the split index points inside the clip list; -1 or a stale
        // index leaves it unchanged.
        if (editBar != null && getSplitIndex() >= 0 && EditorController.getInstance().getClipList().size() > getSplitIndex()) {
            editBar.updateData(EditorController.getInstance().getClipList().get(getSplitIndex()), photoMode, editable, hasPic);
        }
    }

    public void setFrom(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void setOnPlayerChange(TimeListener listener) {
        playerChangeListener = listener;
    }

    /**
     * Shows the swipe-filter guide once it is due, and never in photo mode or without the guide
     * container. The due flag is reset right after showing; when it is not due, leftover guide
     * views are removed.
     */
    @Override
    public void showGuideFilterSwipe() {
        Logger2.d("mtest", "show filter swipe guide mPlayerOutView: " + filterPreviewView);
        if (filterPreviewView == null) {
            return;
        }
        RelativeLayout rlGuide = filterPreviewView.findViewById(R.id.rlGuide);
        if (rlGuide == null) {
            return;
        }
        if (photoMode) {
            return;
        }
        Logger2.d("mtest", "show filter swipe guide can? : " + GuideSpInfoUtils.getInstance().isSwipeFilterGuideNeeded());
        if (GuideSpInfoUtils.getInstance().isSwipeFilterGuideNeeded()) {
            String guideTxt = ResUtils.getString(R.string.guide_swipe_filter);
            guideHelper = new GuideHelperHorizontalCenter(getContext(), rlGuide,
                    guideTxt, GuideHelperBase.TypeEnum.GUIDE_FILTER_SWIPE);
            guideHelper.refresh();
            GuideSpInfoUtils.getInstance().resetSwipeFilterGuide();

        } else {
            if (rlGuide.getChildCount() > 0) {
                rlGuide.removeAllViews();
                return;
            }
        }
    }

    /**
     * Opens the MeihuaFragment panel for the selected clip. The timeline selection is cleared
     * first, and playback and the subtitle selection are reset after the panel is shown.
     */
    public void showMeiHua(int defaultIndex) {
        if (timeline != null && timeline.frameSlideView != null && timeline.frameSlideView.timeLineView != null) {
            timeline.frameSlideView.timeLineView.setSelectedIndex(-1);
            timeline.frameSlideView.invalidate();
        }
        audioHelper = new MeihuaFragment();
        audioHelper.hostFragment = this;
        audioHelper.setTouchListener(this);
        audioHelper.setLutListener(this);
        filterPreviewView.setTouchScrollCallback(audioHelper);
        int selectedClipIndex = getSplitIndex();
        audioHelper.onPositionChanged(R.id.fl_music_container);
        long time = timeline.getClipStartTime(getSplitIndex());
        // A start time of -1 means no clip was found; the panel's seek listener gets 0 instead.
        if (time == -1) {
            time = 0;
        }
        PIPVideoSticker sticker = this.getPipSticker();
        audioHelper.setPixelParams(currentTime, sticker, subtitleView, selectedClipIndex, this);
        audioHelper.setCallbacks(new PipGestureResetTask(this), new PipDeleteTask(this));
        int mgIndex = getSplitIndex();
        // with no clip selected, fall back to the first or last clip at the timeline edges
        if (mgIndex == -1) {
            // When no clip is selected, mgIndex stays -1 unless the playhead sits at or before 0
            // (first clip) or at or past the total duration (last clip). An empty clip list gives
            // -1 there too. Errors are only printed.
            try {
                if (getPosition() <= 0) {
                    mgIndex = 0;
                } else if (getPosition() >= playerLayout.getTotalDuration()) {
                    mgIndex = editor_context.getInstance().getClipList().size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        audioHelper.setMgParams(getSliderActive(), mgIndex, this,
                new LutSeekListener(this, time));
        int splitIndex = getSplitIndex();
        boolean keyFrameActive = getKeyFrameActive();
        // With key frames active the panel targets clipIndex rather than the split index.
        audioHelper.setLutParams(keyFrameActive, keyFrameActive ? clipIndex : splitIndex, this, new LutCallbackListener(this));

        audioHelper.setTabParams(photoMode, defaultIndex);
        audioHelper.setTabListener(this);
        audioHelper.setStartTime(timeline.getClipStartTime(getSplitIndex()));
        audioHelper.showAnimated(getChildFragmentManager(), MeihuaFragment.TAG5, photoMode);
        PlayerLayoutControler.getInstance().dealStartPause();
        if (subtitleView.selectListener != null) {
            subtitleView.selectListener.onSelected(-1);
        }
        playerLayout.setRlSurfaceParams(true, photoMode);


    }

    /**
     * VIP users return at once, so neither the event, the layout nor VipManager's source changes
     * for them.
     */
    @Override
    public void showVIPTopSign(boolean show, String source) {
        if (VipManager.getInstance().isVip2()) {
            return;
        }
        // The show event is reported only when showing, tagged with the entry that asked for it.
        if (show && getContext() != null) {// vip广告栏有多处入口  加埋点统计方便  有新增的入口自行添加
            HashMap<String, String> params = new HashMap<>();
            params.put("from", source);
            AnalyticsHelper.reportEvent(getContext(), "qhme_vip_top_sign_show", params);
        }
        if (show) {
            if (vipTopSignLayout.getVisibility() != View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vipTopSignLayout.getVisibility() == View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.GONE);
            }
        }
        // 广告栏可有多个地方显示  所以要根据多入口的情况改变
        if (!TextUtils.isEmpty(source)) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) vipTopSignLayout.getLayoutParams();
            // string tts
            if (source.equals("tts")) {
                relativeLayoutParams.setMarginStart(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.setMarginEnd(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.topMargin = ScreenUtils.dp2pxApp(46) + ScreenUtils.getStatusBarHeight(getContext());
                if (show) {
                    vipTopSignLayout.setVisibility(View.VISIBLE);
                } else {
                    vipTopSignLayout.setVisibility(View.GONE);
                }
            } else {
                relativeLayoutParams.setMarginStart(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.setMarginEnd(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.topMargin = ScreenUtils.dp2pxApp(16) + ScreenUtils.getStatusBarHeight(getContext());
            }
            vipTopSignLayout.setLayoutParams(relativeLayoutParams);
        }
        // Stored even when source is empty, and after any layout change.
        VipManager.getInstance().setSource(source);
    }

    /**
     * Xunfei subtitles must build their view before subtitleView can add them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splitXFSubtitle(EventbusEvents.SubtitleEvent subtitle) {
        if (subtitle == null) {
            return;
        }
        if (subtitleView == null) {
            return;
        }
        SubtitleSticker sticker = subtitle.subtitle;
        if (sticker instanceof XunfeiSubtitleSticker) {
            ((XunfeiSubtitleSticker)sticker).createView();
        }
        subtitleView.addStickerView(sticker);
    }

    /**
     * On confirm, copies the current view's on-screen transform into currentSticker together with
     * the chosen material id. Here scaleFactor holds the rotation angle and scaleFactor_2 the
     * scale. Nothing is copied when either the view or currentSticker is null.
     */
    @Override
    public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean) {
        if (type == MaterialTypeEnum.STICKER) {
            switch (status) {
                case CONFIRM:
                    if (subtitleView != null) {
                        SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                        if (subtitleImageView != null) {
                            float scaleFactor = subtitleImageView.getRotateDeg();
                            float scaleFactor_2 = subtitleImageView.getScaleFactor();
                            float baseOffset_x = subtitleImageView.getTranslateX();
                            float baseOffset_y = subtitleImageView.getTranslateY();
                            if (currentSticker != null) {
                                currentSticker.setMaterialId(bean.getId());
                                currentSticker.setScaleFactor(scaleFactor_2);
                                currentSticker.setRotateDeg(scaleFactor);
                                currentSticker.setTranslateX(baseOffset_x);
                                currentSticker.setTranslateY(baseOffset_y);
                            }
                        }
                    }
                    break;
                case CANCEL:
                    break;
            }
        }
    }

    @Override
    public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView baseChildView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
            if (baseChildView != null && baseChildView.isSelected()) {
                subtitleView.selectCurrentView();
                StickerController.getInstance().removeSticker(baseChildView.getStickerID(), false);
                timeline.pauseStickerSlide();
                timeline.onStickerChanged((StickerObject) null);
            }
            subtitleView.refreshCurrentView();
        } else if (type == MaterialTypeEnum.STICKER) {
            if (status == MaterialCompoundStatus.CANCEL) {
                if (status == MaterialCompoundStatus.CANCEL) {
                    subtitleView.refreshCurrentView();
                }
            }
        }
    }

    @Override
    public void stickerEditTextContent(String text) {
        // Pushes the edited text to the controller first, then refreshes the timeline and the
        // view.
        StickerController.getInstance().updateSticker(currentSticker, false);
        timeline.onStickerChanged(currentSticker);
        subtitleView.showStickerView(currentSticker);
        if (currentSticker instanceof SubtitleSticker) {
            if (!TextUtils.isEmpty(currentSticker.getText())) {
                if (subtitleClassify != null) {
                    if (FragmentSubtitleClassify.subtitleEditing) { // 编辑字幕未点击确定

                    }
                }
            }
        }
    }

    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status) {
        stickerModify(type, sticker, status, true);
    }

    /**
     * Only a confirmed subtitle operation starts the model loader's finish task.
     */
    @Override
    public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            if (status == MaterialCompoundStatus.CONFIRM) {
                QHModelLoader.startTaskFinishAsync();
            }
        }
    }

    /**
     * For a subtitle, the view's transform is saved on subtitleView before the view is deleted.
     * currentScale receives the rotation and baseOffset the scale factor. A NaN or non-positive
     * scale is reset to 1 first, so neither it nor the saved copy ever holds that value.
     */
    @Override
    public void stickerPreviewDelete(MaterialTypeEnum type, int stickerId, MaterialCompoundStatus status, boolean deleteSticker) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(stickerId);
            if (subtitleImageView == null) {
                Logger2.e("mtest", "删除字幕失败 mSubtitleView中无此 stickerId: " + stickerId);
                return;
            }
            subtitleView.currentScale = subtitleImageView.getRotateDeg();
            if (Float.isNaN(subtitleImageView.getScaleFactor()) ||
                    subtitleImageView.getScaleFactor() <= 0) {
                Logger2.i(EditFragment.class.getName(), " subtitleImageView.getScaleFactor() is NaN");
                subtitleImageView.setScaleFactor(1);
            }
            subtitleView.baseOffset = subtitleImageView.getScaleFactor();
            subtitleView.defaultTranslateX = subtitleImageView.getTranslateX();
            subtitleView.defaultTranslateY = subtitleImageView.getTranslateY();
            subtitleView.deleteView(stickerId);
            StickerController.getInstance().removeSticker(stickerId, deleteSticker);
            timeline.pauseStickerSlide();
            timeline.onStickerChanged((StickerObject) null);
        } else if (type == MaterialTypeEnum.STICKER) {

            switch (status) {

                case CANCEL:
                    subtitleView.refreshCurrentView();
                    break;
                // The view is always deleted, but the controller and timeline are touched only for
                // a real id, not -1.
                case DELETE:
                    subtitleView.deleteView(stickerId);
                    Logger2.d("mtest", "stickerPreviewDelete 删除贴纸 " + stickerId);
                    if (stickerId != -1) {
                        StickerController.getInstance().removeSticker(stickerId, deleteSticker);
                        timeline.pauseStickerSlide();
                        timeline.onStickerChanged((StickerObject) null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void unSelect() {
        if (subtitleView != null) {
            // -1, -1 clears the timeline drag range; this is skipped when there is no
            // subtitleView.
            subtitleView.unselectCurrentView();
            if (timeline != null) {
                timeline.setDragRange(-1, -1);
            }
        }
    }

    /**
     * Static entry point; does nothing while instance is null, and any failure on its subtitleView
     * is only printed.
     */
    public static void clearSubtitleSelection() {
        if (instance != null) {
            try {
                instance.subtitleView.unselectCurrentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the media picker, then marks the course upload done and turns tracking off.
     */
    final void finishCourseUpload() {
        openMediaPicker();
        GuideSpInfoUtils.uploadCourseFlag = true;
        FlowLogHelper.putProjectValue("uploadCourse", false);
        editor_context.getInstance().setTrackingEnabled(false);
    }

}
