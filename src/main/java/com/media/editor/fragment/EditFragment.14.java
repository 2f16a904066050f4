package com.media.editor.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.event.EventbusEvents;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.above.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.quality.NextStepListener;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.material.FilterGuideHost;
import com.qihoo.qme.biz.EditorManager;
import common.event.EventBusHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主编辑界面
 */
public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener,
        InputTextClickListener, DashAnimationListener.OnUpdateListener,
        OnPreviewListener, CancelImageClickListener, StickerListener2,
        PlayerChangeRegistrar,
        BackPressHandler, NewLutFragment.FrameBitmapSource,
        MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener,
        SlowScrollView.ScrollStateListener, NextStepListener,
        WaterMarkHost, EffectController,
        FilterGuideHost, AdAgentCallback {

    static final String TAG;
    public static boolean sEditing;
    /**
     * 播放界面
     */
    PlayerLayoutControler playerLayout;
    /**
     * 素材帮助类
     */
    StickerPlaybackController materialHelper;
    /**
     * 窗口PIP帮助类
     */
    PipControllerHelper helper;
    ViewGroup previewContainer;
    ImageView previewImage;

    private FrameLayout adFrame;
    /*
     *currentClipCursor
     */
    int currentClipIndex = -1;

    /**
     * 当前选中的素材标记
     */
    private int selectedIndex = -1;
    public boolean photoMode;
    public boolean pipConfirming = false;


    public static final int REQUEST_CODE_EXPORT = 10002;
    private boolean fromHome;

    /**
     * Converted from dp when the fragment is constructed, using the context from Tools.
     */
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int mediumSize = Tools.dp2px(Tools.getAppContext(), 60.0F);

    MusicEditSubPop audioEditPop;
    FrameSlideFragment timeline;
    VolumeSlowEditFragment audioFragment2;
    OnEditPopListener editPopListener;
    private SpeedFragment speedFragment;
    PIPEditPop.OnPIPEditPopListener pipPopListener;
    FragmentSubtitleClassify subtitleClassify;
    BaseAudioBean audioBean;
    private PIPEditPop pipEditPop;
    PIPEditPop pipEditPopAlt;
    int clipIndex;
    StickerObject lastSticker;
    private MeihuaFragment meihuaFragment;
    private StickerTextEditPop.EditCallback stickerTextEditListener;
    private PIPEditSubPop stickerCharletEditPop;
    private StickerEffectEditPop.OnEffectEditListener effectEditListener;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    Context context;
    private LayoutPop curLayoutPop;
    /**
     * Bound to the main looper, so delayed tasks run on the UI thread whichever thread posts them.
     */
    Handler handler = new EditHandler(this, Looper.getMainLooper());
    boolean pendingAction = false;
    SpeedFragment.OnSpeedChangeListener speedListener = new EditSpeedListener(this);
    MediaData currentClip = null;


    class MediaSelection {
        MediaStyle style = null;
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> effectItems;
    }

    /**
     * Logs a sticker's pivot, PIP margins, translation, size and scale together with the player
     * size, under the recoverDraftView tag.
     */
    public void logStickerState(BaseSticker sticker, int videoWidth, int videoHeight) {
        Logger2.i("211108p-Fragment_Edit-recoverDraftView-sticker.pivotPerX->"
                + sticker.pivotPerX + "-sticker.pivotPerY->" + sticker.pivotPerY
                + "-sticker.leftMarginPIP->" + sticker.leftMarginPIP
                + "-sticker.topMarginPIP->" + sticker.topMarginPIP
                + "-sticker.rightMarginPIP->" + sticker.rightMarginPIP
                + "-sticker.bottomMarginPIP->" + sticker.bottomMarginPIP
                + "-sticker.getTranslateX()->" + sticker.getTranslateX()
                + "-sticker.getTranslateY()->" + sticker.getTranslateY()
                + "-sticker.getWidth()->" + sticker.getWidth()
                + "-sticker.getHeight()->" + sticker.getHeight()
                + "-sticker.getScaleFactor()->" + sticker.getScaleFactor()
                + "-width_play->" + videoWidth
                + "-height_play->" + videoHeight);
    }

    private void resetUiState(boolean... showAdv) {
        FlowLogToFile.getInstance().releaseFile(false);
    }

    public void setSelectedItems(ArrayList<SelectedItemAdapter.Item> selectedItemList, Context context) {
        Logger2.i("wjw02", "Fragment_Edit--setSelectedItems--01-->");
        // 选中素材的处理放到后台线程执行
        ExecutorHelper.getInstance().getExecutor().execute(new SelectedItemsTask(this));
    }

    /**
     * Leaves the editor. It releases the preview and editor context, reports an empty project,
     * refreshes the project list and clears the controller. It then returns to the draft list or
     * home page and finally runs a caller-supplied action. Only the first runnable is run; a null
     * or empty array runs nothing.
     */
    private void exitEdit( Runnable... runnables) {

        editor_context.getInstance().log(TAG, "edit onBack begin...");

        removePreviewView();

        // A failing release is logged and ignored, so the rest of the teardown still runs.
        try {
            editor_context.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subtitleView != null)
            subtitleView.clearViews();

        String s = FlowLogToFile.getInstance().getProjectName();
        // The clip count and project name are read before clearAll runs, so a project with no
        // clips still posts its name in a NameEvent.
        if (EditorController.getInstance().getClipList().size() < 1) {
            EventbusEvents.NameEvent eventName = new EventbusEvents.NameEvent();
            eventName.name = s;
            EventBusHelper.post(eventName);
        }
        // In photo mode, the media files stored under the project name are deleted on exit.
        if (photoMode) {
            deleteMediaFiles(s);
        }
        if(FlowLogToFile.getInstance().getProjectDir() != null) {
            ProjectListManager.getInstance().refresh(FlowLogToFile.getInstance().getProjectDir().getAbsolutePath());
        }
        EditorController.getInstance().clearAll();
        // When the draft list is the current fragment, it is removed. Otherwise the home page is
        // flagged for refresh, refreshed now if hosted by MainActivity, and then removed through
        // FragmentRouter.
        Fragment current = FragmentRouter.getCurrentFragment();
        if (current != null && current instanceof ProjectDraftFragment) {
            FragmentRouter.removeFragment(ProjectDraftFragment.class);
        } else {
            HomePageFragment.needRefresh = true;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.refreshHomePage();
            }
            FragmentRouter.removeFragment(HomePageFragment.class);
        }
        if (playerLayout != null) {
            playerLayout.removeSufaceView();
        }
        // Runs after the surface view is removed. An exception from the callback is logged and
        // does not stop the thumbnail reset below.
        try {
            if (runnables != null && runnables.length > 0)
                runnables[0].run();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (editor_context.getInstance().getVideoSettings() != null) {
            editor_context.getInstance().getVideoSettings().setProjectThumb("");
        }
    }

    /**
     * Same as the full overload, with no media style and background blur on.
     */
    public int addMaterial(boolean showDialog, String materialPath, String regionPath, int left, int top, long durationUs, boolean reload, boolean addBgm, boolean clip, PipControllerHelper.PipAddedCallback callback) {
        return addMaterial(showDialog, materialPath, regionPath, left, top, durationUs, reload, addBgm, callback, null, true, clip);
    }

    /**
     * Same as the full overload, with no media style, background blur on and clip set to false.
     */
    public int addMaterial(boolean showDialog, String materialPath, String regionPath, int left, int top, long durationUs, boolean reload, boolean addBgm, PipControllerHelper.PipAddedCallback callback) {
        return addMaterial(showDialog, materialPath, regionPath, left, top, durationUs, reload, addBgm, callback, null, true, false);
    }

    /**
     * Adds a video or picture file as a picture-in-picture sticker. Only video returns the new
     * sticker id. Pictures are added through a loader with a callback and return -1, as do an
     * empty path and any other file type.
     */
    public int addMaterial(boolean showDialog, String materialPath, String regionPath, int left, int top, long durationUs, boolean reload, boolean addBgm, PipControllerHelper.PipAddedCallback callback,
                           MediaStyle mediaStyle, boolean backgroundBlur, boolean clip) {
        // An empty or null path shows a failure toast and adds nothing.
        if (TextUtils.isEmpty(materialPath)) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.material_add_fail));
            return -1;
        }
        // Selection is cleared and playback paused before the file type is checked, so both happen
        // even for unsupported types.
        subtitleView.clearSelection();
        PlayerLayoutControler.getInstance().pause();
        int id = -1;
        String type = FileUtil.getFileType(materialPath);
        // -1 means use the current playhead: durationUs is replaced by getPosition().
        if(durationUs == -1){
            durationUs = getPosition();
        }
        if (type.equals("video")) {
            pipConfirming = false;
            id = helper.addPipVideoFull(showDialog, materialPath, durationUs, 0,
                    0, true, regionPath, null,
                    left, top, reload, mediaStyle, backgroundBlur, clip);
            // Background playback is set up only when requested and a sticker id is selected in
            // StickerClassifyFragment. The controller is created once and reused, keeping the
            // photoMode it was first built with.
            if (addBgm && StickerClassifyFragment.sSelectedId != -1) {
                if (materialHelper == null)
                    materialHelper = new StickerPlaybackController(photoMode);
                materialHelper.setPlayer(playerLayout);
                materialHelper.setSticker(currentSticker);
                materialHelper.stopPlayback();
                materialHelper.repeatTotal = -1;
                materialHelper.enable();
            }
        } else if (type.equals("pic")) {
            pipConfirming = false;
            // The tail style goes through loadAndAddVideo. Every other style, including null, goes
            // through startVideoLoad, which also takes showDialog.
            if (MediaStyle.tail == mediaStyle) {
                helper.loadAndAddVideo(mediaStyle, materialPath, regionPath, durationUs, callback, backgroundBlur, clip);
            } else {
                helper.startVideoLoad(mediaStyle, showDialog, materialPath, regionPath, durationUs, callback, backgroundBlur, clip);
            }
            Logger2.d("mtest", "画中画图片");
        }
        // The guide event is posted for every style except tail, even when the file type matched
        // neither branch.
        if (MediaStyle.tail != mediaStyle) {
            GuideSpInfoUtils.getInstance().postGuideEvent(false);
        }
        return id;
    }


    /**
     * 刷新或关闭变速、音量面板
     */
    private void toggleAudioPanel(int... id) throws Exception {
        // Passing any argument closes the open panel, checking speed before volume. The speed
        // panel closes by clicking its title bar's left view; the volume panel closes and saves.
        // With no argument, the visible panel is refreshed for the current clip.
        if (id.length > 0) {
            if (speedFragment != null && speedFragment.isVisible()) {
                speedFragment.titleBar.getLeftView().performClick();
            } else if (audioFragment2 != null && audioFragment2.isVisible()) {
                audioFragment2.closeAndSave();
            }
        } else {
            if (speedFragment != null && speedFragment.isVisible()) {
                // The speed panel is re-initialised with the clip under the timeline cursor and a
                // fresh SpeedBean. clipIndex is updated here and reused later by the volume
                // branch.
                SpeedFragment.SpeedBean data = new SpeedFragment.SpeedBean();
                clipIndex = timeline.getFrameSlide().cursorView.getClipIndex();
                speedFragment.initWithClip(clipIndex, speedListener);
                speedFragment.setSpeedBean(data);
                return;
            }

            if (audioFragment2 != null && audioFragment2.isVisible()) {
                // While EditorManager is ready, the volume panel is left as it is.
                if (EditorManager.getInstance().isReady()) {
                    return;
                }
                // clipIndex is the last stored value, not re-read from the cursor; with no
                // ClipInfo for it, nothing is refreshed. The media itself is looked up by
                // currentClipIndex.
                ClipInfo info = FrameSlideFragment.getClipInfoMap().get(clipIndex);
                if (info == null) {
                    return;
                }
                MediaData data = editor_context.getInstance().getMediaAt(currentClipIndex);
                long start = timeline.getClipStartTime(clipIndex);
                // End is the clip's timeline start plus its trimmed length. For example, start
                // 2000000 with info 500000..1500000 gives end 3000000.
                long end = start + (info.endTime - info.startTime);
                VolumeWaveView.InflexionBean bean = null;
                if (data != null) {
                    // Media that fails isMediaValid shows a toast, disables the slow control and
                    // leaves the panel unshown.
                    if (!editor_context.getInstance().isMediaValid(data)) {
                        ToastUtils.showToast(AssetUtils.getString2(R.string.fragment_no_voice));
                        audioFragment2.setSlowEnabled(false);
                        return;
                    }
                    bean = new VolumeWaveView.InflexionBean(data, editPopListener, start, end, this);
                }
                // With no media, the previous inflexionBean is kept and setData receives null.
                if (bean != null) {
                    audioFragment2.inflexionBean = bean;
                }
                audioFragment2.setData(data);
                audioFragment2.setOnDismiss(new VolumePanelDismissListener(this));
                audioFragment2.postShow();
            }
        }
    }

    @Override
    public void onStickerSelected(boolean selected, int curId, StickerObject sticker) {
        // Captured before currentSticker is replaced, so the sticker-mode block at the end reacts
        // to the previously selected sticker, not the new one.
        lastSticker = currentSticker;
        // Deselecting an effect sticker re-enables the edit bar before anything else.
        if (!selected && sticker != null && sticker instanceof EffectSticker) {
            setEditBarEnable();
        }
        // Reset on every call. Only the audio branch sets it again, to the bean's index in the
        // audio list or -1 when absent.
        selectedIndex = -1;
        // Tail-style PIP videos are ignored entirely. If reading the style throws, handling
        // continues as for a normal sticker.
        if (sticker instanceof PIPVideoSticker) {
            try {
                if (MediaStyle.tail == ((PIPVideoSticker) sticker).mediaStyle) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.d(TAG, "curLayoutPop:" + (EditPopManager.getInstance().peekTop()));
        // In key-frame mode, a PIP video selection only refreshes the view and scrolls to its
        // start, leaving key-frame mode on. Any other call turns key-frame mode off below.
        if (selected && (sticker != null)
                && (sticker instanceof PIPVideoSticker) && (timeline.isKeyFrameMode())) {
            currentSticker = StickerController.getInstance().getSticker(curId);
            if (null != currentSticker && currentSticker instanceof PIPVideoSticker) {
                subtitleView.updateOrAddSticker(currentSticker);
            }
            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
            return;
        }
        timeline.setKeyFrameMode(false);
        Logger2.i("wjw02", "Fragment_Edit--OnSelectTag--01--bSelect->" + selected);

        // 除特效外，选中后都刷新操作按钮
        boolean updateButtons = true;
        boolean switchSeekTime = false;
        if (selected) {

            if (null != sticker && sticker instanceof BaseSticker) {

                if (null != playerLayout) {
                    if (sticker instanceof ChartletSticker) {
                    }
                }

                currentSticker = StickerController.getInstance().getSticker(curId);

                if (null != currentSticker) {

                    // isPlane is true when the timeline time lies outside the sticker's inclusive
                    // start..end range; such stickers are scrolled to their start.
                    boolean isPlane = false;
                    if ((currentSticker == null) || (currentSticker != null && (currentSticker.getStartTime() <= timeline.getCurrentTime()) && (currentSticker.getEndTime() >= timeline.getCurrentTime()))) {
                        isPlane = false;
                    } else {
                        isPlane = true;// 不在
                    }

                    // Chartlet and PIP picture stickers are tested first. The edit pop is shown
                    // only when the sticker is also a PIPVideoSticker; otherwise it is just stored
                    // as curLayoutPop.
                    if ((null != currentSticker && currentSticker instanceof ChartletSticker) // 贴纸
                            || currentSticker instanceof PIPPICSticker) { // 画中画图片

                        subtitleView.updateOrAddSticker(currentSticker);
                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        if (null == topPop || !(topPop instanceof PIPEditSubPop)) {

                            stickerCharletEditPop = new PIPEditSubPop(context, photoMode);

                            if (currentSticker instanceof PIPVideoSticker) {
                                stickerCharletEditPop.setStickerCharletEditPopListener(pipPopListener);
                                EditPopManager.getInstance().clear();
                                stickerCharletEditPop.show();
                            }

                            curLayoutPop = stickerCharletEditPop;
                        }

                    } else if ((currentSticker instanceof DynamicPipSticker)) { // 动态素材
                        if(null == currentSticker){
                            return;
                        }
                        // DynamicPipSticker is tested before the generic PIPVideoSticker branch,
                        // so it takes this path even if it would also match that later test.
                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        subtitleView.updateOrAddSticker(currentSticker);

                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 画中画只能同时出现单个
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        if (null == topPop || !(topPop instanceof PIPEditPop)) {
                            EditPopManager.getInstance().clear();
                            if (currentSticker instanceof PIPVideoSticker) {
                                stickerCharletEditPop = new PIPEditSubPop(context, photoMode);
                                stickerCharletEditPop.setStickerCharletEditPopListener(pipPopListener);
                                EditPopManager.getInstance().clear();
                                stickerCharletEditPop.show();
                                curLayoutPop = stickerCharletEditPop;
                            }
                        }

                    } else if ((currentSticker instanceof SubtitleSticker)) { // 字幕
                        if(currentSticker == null) return;
                        subtitleView.updateOrAddSticker(currentSticker);
                        // In MODIFY mode the timeline is not scrolled. Once the classify panel is
                        // no longer showing, MODIFY is cleared so later selections scroll again.
                        if (FragmentSubtitleClassify.operateStyle != SubtitleOperateStyleEnum.MODIFY && isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }

                        if (null != subtitleClassify && !subtitleClassify.isShowing() && FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.MODIFY) {
                            FragmentSubtitleClassify.operateStyle = null;
                        }

                        // 文本
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        // A text pop already on top is kept, so reselecting a subtitle does not
                        // reopen it.
                        if (null == topPop || !(topPop instanceof StickerTextEditPop)) {
                            EditPopManager.getInstance().clear();
                            StickerTextEditPop pop = new StickerTextEditPop(context, photoMode, ((SubtitleSticker) currentSticker).getEditType(), true);
                            pop.setEditCallback(stickerTextEditListener);
                            pop.show();
                        }
                    } else if ((currentSticker instanceof EffectSticker)) { // 特效

                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        // Effects always replace the open pop. updateButtons is turned off so the
                        // generic button refresh after the branches is skipped in favour of
                        // updateActionStates.
                        EditPopManager.getInstance().clear();
                        StickerEffectEditPop pop = new StickerEffectEditPop(context);
                        pop.setSelectedIndex(currentSticker.getIndex());
                        pop.setListener(effectEditListener);
                        pop.show();
                        timeline.updateActionStates(true, false, true);
                        updateButtons = false;
                    } else if (currentSticker instanceof PIPVideoSticker) {// 画中画
                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        showStickerEditPop(0);

                        subtitleView.updateOrAddSticker(currentSticker);
                        // 画中画只能同时出现单个
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        if (null == topPop || !(topPop instanceof PIPEditPop)) {

                            // A non-pixelated PIP video opens its pop at once. A pixelated one
                            // builds its pop and stores it as curLayoutPop without showing it.
                            if (!currentSticker.isPixelation()) {
                                EditPopManager.getInstance().clear();
                                pipEditPopAlt = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPopAlt.setOnPIPEditPopListener(pipPopListener);
                                pipEditPopAlt.show();
                            } else {
                                EditPopManager.getInstance().clear();
                                pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPop.setOnPIPEditPopListener(pipPopListener);
                                curLayoutPop = pipEditPop;
                            }
                        }
                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (null != sticker && sticker instanceof BaseAudioBean) {
                audioBean = (BaseAudioBean) sticker;
                List<BaseAudioBean> beans = StickerAudioManager.getInstance().getAudioList();
                selectedIndex = beans.indexOf(audioBean);

                boolean isPlane = false;

                if ((audioBean == null) || (audioBean != null
                        && audioBean.getStartTime() <= timeline.getCurrentTime() && audioBean.getEndTime() >= timeline.getCurrentTime())) {
                    isPlane = false;
                } else {
                    isPlane = true;// 不在
                }

                if (audioBean.getType() == 0) {
                    if (isPlane) {
                        timeline.scrollToTimeSmooth(audioBean.getStartTime(), 1000);
                    }
                    // 编辑音频音量
                    BasePop topPop = EditPopManager.getInstance().peekTop();
                    // A music pop already on top is reused and updated after a 100 ms delay;
                    // otherwise a new one is built for this bean.
                    if (null != topPop && topPop instanceof MusicEditSubPop) {
                        audioEditPop = (MusicEditSubPop) topPop;
                        Logger2.d("xxxxxx", "111");
                        handler.postDelayed(new DelayedApplyTask(this), 100);
                    } else {
                        EditPopManager.getInstance().clear();
                        audioEditPop = new MusicEditSubPop(context);
                        Logger2.d("xxxxxx", "222");
                        audioEditPop.refreshOptions(false);
                        audioEditPop.setAudioBean(audioBean);
                        audioEditPop.show();
                    }
                    // Only type 0 audio asks the timeline to switch seek time.
                    switchSeekTime = true;
                } else if (audioBean != null && audioBean.getType() == 1
                        || audioBean.getType() == 2 || audioBean.getType() == 3) {
                    if (isPlane) {
                        timeline.scrollToTimeSmooth(audioBean.getStartTime(), 1000);
                    }
                    Logger2.i("wjw02", "Fragment_Edit--OnSelectTag--TYPE_SOUND-StartTime->"
                            + audioBean.getStartTime()
                            + "-getEndTime->" + audioBean.getEndTime());
                    BasePop topPop = EditPopManager.getInstance().peekTop();
                    if (null == topPop || !(topPop instanceof AudioEditPop)) {
                        // Types 1 to 3 open an AudioEditPop unless one is already on top.
                        new AudioEditPop(context, audioBean).show();
                    }
                }
            }

            if (updateButtons) {
                timeline.updateActionButtons(true, switchSeekTime);
            }
        } else {
            currentSticker = null;
            timeline.updateActionButtons(false, false);
            subtitleView.unselectCurrentView();

            // Deselecting also clears the selected flag of every Xunfei subtitle sticker.
            Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
            for (Integer id : map.keySet()) {
                BaseSticker sticker2 = map.get(id);
                if (sticker2 instanceof XunfeiSubtitleSticker) {
                    sticker2.setSelected(false);
                }
            }

            // Coming from home in music mode keeps the music pop open and resets it to no bean.
            // Otherwise all pops are closed and the sticker slide leaves editing.
            if (fromHome && timeline.getCurrentMode() == FrameSlideFragment.MODE_MUSIC) {
                if (audioEditPop != null) {
                    audioEditPop.refreshOptions(true);
                    audioEditPop.setAudioBean((BaseAudioBean) null);
                }
            } else {
                EditPopManager.getInstance().clear();
                if (null != timeline && null != timeline.getStickerSlide()) {
                    timeline.getStickerSlide().setEditing(false);
                    timeline.getStickerSlide().invalidate();
                }
            }

            showVIPTopSign(false, "");
        }

        // Pushes this selection to EditorManager only when it is ready. An audio pick wins only if
        // selectedIndex was set during this call, since it is reset to -1 at the top. Each branch
        // clears the other kind of selection state. A deselect, or a selection that set neither,
        // sends an empty id.
        if (EditorManager.getInstance().isReady()) {
            String editId = "";
            if (selected && sticker != null) {
                if (selectedIndex != -1 && audioBean != null) {
                    clipIndex = -1;
                    currentClip = null;
                    currentSticker = null;
                    editId = audioBean.getId();
                } else if (currentSticker != null) {
                    selectedIndex = -1;
                    audioBean = null;
                    clipIndex = -1;
                    currentClip = null;
                    editId = currentSticker.getId();
                }
            }
            EditorManager.getInstance().getTools().getSelection().setSelectedId(editId);
        }

        // In sticker mode, panels are restored according to the sticker selected before this call.
        // PIP pictures and non-dynamic, non-pixelated PIP videos restore fragments, and subtitles
        // reapply the animation dialog. With no previous sticker, audio editing follows the new
        // selected flag. Exceptions are swallowed, so a failure here leaves the selection above in
        // place.
        try {
            if(timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER){
                if(lastSticker != null){
                    if(lastSticker instanceof PIPPICSticker){
                        restoreFragments();
                    }else if(lastSticker instanceof PIPVideoSticker && !(lastSticker instanceof DynamicPipSticker)){
                        if(!((PIPVideoSticker)lastSticker).isPixelation()) {
                            restoreFragments();
                        }
                    }else if(lastSticker instanceof SubtitleSticker){
                        applyAnimaDialog();
                    }
                }else{
                    handleAudioEdit(selected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
