package com.media.editor.fragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.rewarded.ComposeRewardManager;
import co.talmevel.lib.ad.rewarded.callback.RewardCallback;
import co.talmevel.lib.ad.util.AdConfigManager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.EditEventKeys;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.guidelite.view.GuideDialogFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.PackagingExportPanel;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.callback.StickerListener2;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.subpop.AddTextPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelector;
import com.media.editor.record.RecordSubtitlePresenter;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.CommonDialog;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ExitConfirmDialog;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.utils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditToolbarController;
import com.media.editor.view.MaxRecyclerView;
import com.media.editor.view.SlideActionListener;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.WaterMarkShowFLaout;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.vip.VipFeatureDialog;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.widget.TtsLoadingDialog;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.debug.ThreadGuard;

public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, AddResListCallback, ClipUpdateNotifier.OnUpdateListener, OnPreviewListener, KeyEventHandler, StickerListener2, PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource,
        MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {
    static final String TAG;
    private static EditFragment instance;
    /**
     * Also used as a handler message code, for picked media.
     */
    public static final int REQUEST_CODE_PICK = 10000;
    /**
     * Also used as a handler message code, for the reward-ad wait timeout.
     */
    public static final int REQUEST_CODE_EXPORT = 10002;
    public static long currentTime;
    public static int currentIndex2;
    private static ArrayList<KeyEventHandler> listeners;
    private VisibleListenTextView listenTextView;
    PlayerLayoutControler playerLayout;
    FragmentAnimaDialog animaDialog;
    private SurfaceOutRelative surfaceContainer;
    FrameSlideFragment timeline;
    CommonDialog ttsDialog;
    OnEditPopListener editPopListener;
    private SpeedFragment speedFragment;
    EffectSticker effectSticker;
    PIPEditPop.OnPIPEditPopListener pipPopListener;
    EditToolbarController titleBar;
    private PIPEditPop pipEditPop;
    TtsLoadingDialog customDialog;
    String pendingPath;
    int clipIndex;
    private MeihuaFragment audioHelper;
    public boolean photoMode;
    private JointImageHelper jointImageHelper;
    private PIPEditSubPop stickerCharletEditPop;
    private List<MediaBean> addBeans;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    private RecordSubtitleView recordSubtitleView;
    RecordSubtitlePresenter aiSubtitleHelper;
    Context context;
    ConstraintLayout panelLayout;
    private RecyclerPop currentPop;
    private ImageView imageView;
    RelativeLayout editRootLayout;
    View contentView;
    private LinearLayout bottomContainer;
    private MaxRecyclerView qualityRecycler;
    List<ProjectInfo> qualityItems;
    QualitySelector qualitySelector;
    ConstraintLayout bottomPanel;
    WaterMarkShowFLaout waterMarkView;
    private ArrayList<String> filterNames;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    ConfirmDialog layerLimitDialog;
    VipFeatureDialog vipDialog;
    /**
     * Computed with the application context when the fragment is constructed.
     */
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int selectedIndex = -1;
    boolean aiSubtitleLoaded = false;
    /**
     * Bound to the main looper, so every posted task and message runs on the UI thread.
     */
    Handler handler = new TimelineHandler(this, Looper.getMainLooper());
    public boolean editBarShowing = false;
    PackagingExportPanel helperCallback = null;
    ConfirmDialog lossDialog = null;
    private SlideActionListener editListener = new ShaftHandleListener(this);
    List<Boolean> booleanStates = new ArrayList<>();
    long createdTime = System.currentTimeMillis();
    long elapsedTime = 0L;
    boolean stateChanged = false;
    private boolean ttsNeedInstall = true;
    public boolean isPlayerReady = false;
    SpeedFragment.OnSpeedConfirmedListener speedListener = new SpeedCallback(this);
    RewardCallback rewardListener = new ExportRewardListener(this);

    final void showSpeedFragment() {

        // The index is bounds-checked before get(). Only clip types 0 and 2 open the speed panel;
        // other types do nothing.
        if (getSplitIndex() >= 0 && getSplitIndex() < EditorController.getInstance().getClipList().size()) {
            MediaData clip = EditorController.getInstance().getClipList().get(getSplitIndex());
            if (clip == null) {
                return;
            }
            int type = clip.type;
            if (type == 0 || type == 2) {
                if (getContext()!=null && MediaApplication.isOverSea()
                        && getContext() != null) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_speed");
                }
                speedFragment = SpeedFragment.newInstance(new SpeedFragment.SpeedBean());
                speedFragment.initWithClip(clipIndex, speedListener);
                speedFragment.setEditorFragment(EditFragment.this);
                speedFragment.attachFragmentHelper(EditFragment.this, R.id.fl_music_container);
            }
        }
    }

    /**
     * 录音
     */
    private void startRecord() {
        // Without the permission this only requests it and returns, so the user must start
        // recording again after granting.
        if (!Tools.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            Tools.requestPermission(context, AssetUtils.getString2(R.string.permission_record), new String[]{"android.permission.RECORD_AUDIO"});
            return;
        }
        // This local shadows the static currentTime. The record callbacks capture the playhead as
        // it was when recording started.
        long currentTime = timeline.getCurrentTime();
        long totalDuration = PlayerLayoutControler.getInstance().getDuration();
        // At least 100 time units must remain before the end. For example, with a duration of 5000
        // and a playhead at 4950, the gap is 50, so recording is refused.
        if (totalDuration - currentTime < 100) {
            ToastUtils.showToast(AssetUtils.getString2(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        RecordFragment recordFragment = RecordFragment.getInstance();
        if (!recordFragment.canShow) {
            return;
        }
        recordFragment.onPositionChanged(R.id.fl_music_container);
        //录音先暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        recordFragment.setCallbacks(null, new RecordsListener(this, currentTime), new DidiListener(this, currentTime), new RecordCallback(this));
        recordFragment.show(EditFragment.this.getChildFragmentManager(), RecordFragment.TAG8);
    }

    /**
     * 退出编辑
     */
    private void exitEditor() {
        // Requires an attached activity; getActivity() is used without a null check.
        Intent data = new Intent();
        data.putExtra("result", "qme exit");
        getActivity().setResult(Activity.RESULT_CANCELED, data);
        getActivity().finish();
    }


    /**
     * The flow depends on ttsNeedInstall, which starts true. If the speech package is missing, the
     * flag is set, an install prompt is shown and the method returns. If it is present and the
     * flag is set, the reload below runs once and clears the flag. If it is present and the flag
     * is clear, the loading dialog shows failure and nothing reloads.
     */
    final void checkTtsInstalled() {
        //检查tts是否缺失，缺失提示安装
        if (!utils.isAppInstalled(getActivity(), "com.xiaomi.mibrain.speech")) {
            ttsNeedInstall = true;
            ttsDialog = new CommonDialog(getActivity()).setTitle(AssetUtils.getString2(R.string.tts_miui_need_install)).setSureButton(AssetUtils.getString2(R.string.to_install), (v) -> {
                try {
                    // setPackage restricts the market link to that store app. If the app is
                    // absent, startActivity throws, the exception is caught, and the dialog is
                    // still dismissed.
                    Uri uri = Uri.parse("market://details?id=com.xiaomi.mibrain.speech");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the intent start from a Context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.xiaomi.market");
                    if (this.getContext()!=null) {
                        this.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ttsDialog.dismiss();
            }).setCancelButton(AssetUtils.getString2(R.string.cancel), new ToolbarClickListener(this));
            ttsDialog.setContentVisibility(View.GONE);
            ttsDialog.show();
            if (customDialog != null) {
                customDialog.dismiss();
            }
            return;
        } else {
            if (ttsNeedInstall) {
                ToastUtils.showLongToast(AssetUtils.getString2(R.string.tts_loaded_retry));
            } else {
                if (customDialog != null) {
                    customDialog.showFailure();
                }
                return;
            }
        }
        try {
            SubtitleView.interactive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomePageFragment.isLoaded = true;
        editor_context.getInstance().clearWatermark();
        TitleMediaController.getInstance().clearMediaCredit();

        // The player is reset and the home fragment removed before the progress dialog appears and
        // the stop task is queued.
        PlayerLayoutControler.getInstance().resetPlayer();

        FragmentRouter.removeFragment(HomePageFragment.class);

        editor_context.getInstance().setPendingRefresh(false);
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        editor_context.getInstance().runAfterStop(new PlayerStopTask(this));
        // Posted 6500 ms later on the main-looper handler, whether or not PlayerStopTask has run
        // yet.
        handler.postDelayed(new ClearAndDelayRunnable(this), 6500);
        ttsNeedInstall = false;
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Carries a pick result through a handler Message. style is left null here.
     */
    class MediaSelection {
        ArrayList<SelectedItemAdapter.Item> effectItems;
        List<MediaBean> mediaBeans;
        MediaStyle style = null;
    }

    /**
     * The selection is handed to the main-looper handler under REQUEST_CODE_PICK. It is processed
     * on the main thread after this callback returns.
     */
    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> effectItems, List<MediaBean> destList) {
        Message msg = new Message();
        MediaSelection mediaSelection = new MediaSelection();
        mediaSelection.effectItems = effectItems;
        mediaSelection.mediaBeans = list;
        msg.obj = mediaSelection;
        msg.what = REQUEST_CODE_PICK;
        handler.sendMessage(msg);
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent msg) {
        Logger2.i( "wjw02", "Fragment_Edit--OnKeyDown--01->" );
        try {
            if (ImageUtils.isYuvLibAvailableCheck()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    View tempP = editRootLayout;
                    ViewParent p = editRootLayout.getParent();
                    // This walks up from editRootLayout. Each ancestor that still has a View
                    // parent gets alpha 0. The first View whose parent is not a View only has its
                    // background cleared, and then the loop stops. If editRootLayout has no
                    // parent, p is null, the log line throws, and the outer catch absorbs it.
                    while (true) {
                        Logger2.i( "210414p-Fragment_Edit-OnKeyDown-test-tempP.getClass().getSimpleName()->" + p.getClass().getSimpleName() );

                        if (p instanceof View) {
                            tempP.setAlpha(0);
                            tempP = (View) p;
                            p = tempP.getParent();
                        } else {
                            tempP.setBackground(null);
                            break;
                        }
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                    Logger2.i( "wjw02", "20200309m-Fragment_Edit-OnKeyDown-sizeRedo-->" + editor_context.getInstance().getUndoCount() );
                    long atTime = editor_context.getInstance().getTotalDuration();

                    timeline.scrollToTime(atTime);
                    try {
                        subtitleView.logPipPositions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                    try {
                        editor_context.getInstance().dumpTimeline(timeline);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Paths that react to the key return false. True is returned only when nothing here acted on
     * it, which includes the back key in title-bar mode 4 and any non-back key.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent msg) {
        Logger2.i( "wjw02", "Fragment_Edit--OnKeyUp--01->" );
        // While the edit bar is visible, any key is taken, in this priority: close the quality
        // detail panel, then dismiss the export panel, then toggle the frame list.
        if (isEditBarVisible()) {
            if (helperCallback != null && isQualityDetailShown()) {
                panelLayout.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                updateNextStepText(false);
                return false;
            } else if (helperCallback != null && helperCallback.isShowing()) {
                helperCallback.dismiss();
                updateNextStepText(false);
                return false;
            } else {
                toggleFrameList();
                return false;
            }
        } else {
            // 最上层的按键监听先处理
            try {
                // Only the most recently added handler is asked. If it returns true, the key stops
                // here. An exception from it is logged, and normal handling goes on.
                if (listeners.size() > 0) {
                    if (listeners.get(listeners.size() - 1).OnKeyUp(keyCode, msg)) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back is handled in this order: joint image, scale mode, open pop, mosaic sticker,
            // then the exit path. Each stage that reacts ends the handling.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (jointImageHelper != null && jointImageHelper.onBackPressed()) {
                    return false;
                }
                if (scaleMoveHelper != null && scaleMoveHelper.dismissScale(true)) {
                    return false;
                }
                if (titleBar == null || titleBar.getMode() != 4) {
                    //如果有面板打开则关闭
                    BasePop pop = EditPopManager.getInstance().peekTop();
                    if (pop != null) {
                        // First-level pops clear the whole pop stack. Second-level pops also
                        // return the timeline to clip mode. A third-level keyframe pop dismisses
                        // only itself. Any other pop type falls through.
                        if (pop instanceof VideoEditPop || pop instanceof AddTextPop) {
                            EditPopManager.getInstance().clear();
                            return false;
                        } else if (pop instanceof MusicEditSubPop
                                || pop instanceof PIPEditPop || pop instanceof PIPEditSubPop
                                || pop instanceof StickerTextEditPop || pop instanceof AudioEditPop
                                || pop instanceof StickerEffectEditPop) {
                            if (timeline != null) {
                                timeline.switchMode(FrameSlideFragment.MODE_CLIP);
                            }
                            EditPopManager.getInstance().clear();
                            return false;
                        } else if (pop instanceof KeyFrameThirdLevelPop) {
                            pop.dismiss2();
                            return false;
                        }
                    }
                    if (currentSticker != null && currentSticker instanceof PIPVideoSticker && currentSticker.isPixelation()) {//马赛克状态下
                        if (timeline != null) {
                            timeline.switchMode(FrameSlideFragment.MODE_CLIP);
                        }
                        EditPopManager.getInstance().clear();
                        return false;
                    }
                    Logger2.i(EditFragment.class.getName(), "OnKeyUp  return false", new Object[0]);

                    // When the player is ready, back only applies the pending animation and stays
                    // in the editor. Otherwise photo mode asks for confirmation before leaving,
                    // and video mode goes to handleBack().
                    if (isPlayerReady) {
                        if (animaDialog != null) {
                            animaDialog.applyAnimaToSticker();
                        }
                    } else {
                        if (photoMode) {
                            final ExitConfirmDialog dialog = new ExitConfirmDialog(getActivity());
                            dialog.setOnClickListener(new EditorDoneClickListener(this, dialog));
                            dialog.show();
                            return false;
                        } else {
                            handleBack();
                        }
                    }

                    return false;
                }
            }
        }
        Logger2.i(EditFragment.class.getName(), "OnKeyUp return true", new Object[0]);
        return true;

    }

    /**
     * The current view is selected first. The timeline pause and selection reset run even when
     * there is no sticker to remove.
     */
    private void deleteSticker() {
        subtitleView.selectCurrentView();
        if (currentSticker != null) {
            StickerController.getInstance().removeSticker(currentSticker.getIndex());
            HashMap<String, String> extra = new HashMap<>();
            // Only subtitle stickers carry the "action"="text" extra.
            if (currentSticker instanceof SubtitleSticker) {
                extra.put("action", "text");
            }
            if(photoMode){
                EventLogger.logEvent(getContext(), "ve_photo_remove_click", extra);
            }else {
                EventLogger.logEvent(getContext(), "ve_video_remove_click", extra);
            }

        } else {
            Logger2.i(EditFragment.class.getName(), " deleteSticker mSticker is null "+currentSticker, new Object[0]);
        }
        timeline.pauseStickerSlide();
        timeline.onStickerChanged((StickerObject) null);


    }
    /**
     * Writes the static field shared by all instances; the last call wins.
     */
    public void setInstance(EditFragment instance) {
        EditFragment.instance = instance;
    }

    /**
     * Undo monitoring is paused before the sticker is built. It is resumed only when
     * needEffectSticker is true; otherwise it stays paused for the caller.
     */
    @Override
    public EffectSticker add_effect_final(MediaData mediaData, QhEffectFilter filter, long startTime, boolean needEffectSticker, boolean isVip, boolean... effectFilterType) {
        if (effectFilterType != null && effectFilterType.length > 0) {
            boolean isTitleEffect = effectFilterType[0];
        }

        editor_context.getInstance().monitorUndoRedo(false, true);
        EffectSticker effectSticker = new EffectSticker();
        // The sticker is bound to the clip before it is registered with StickerController. After
        // that the timeline is told, and only then is the filter applied.
        mediaData.add_effect_at_index(filter, effectSticker);
        effectSticker.setBindingId(mediaData.getId());
        mediaData.add_binding(effectSticker);
        effectSticker.setQhEffectFilter(filter);
        // The sticker keeps the filter's length but starts at startTime. For example, a filter
        // spanning 1000–3000 placed at 5000 gives a range of 5000–7000.
        long end = startTime + (filter.endTime - filter.beginTime);
        effectSticker.setRange(startTime, end);
        effectSticker.setText(filter.showName);
        effectSticker.setVip(isVip);
        StickerController.getInstance().addSticker(effectSticker, false, false);
        timeline.onStickerChanged(effectSticker);

        editor_context.getInstance().applyEffectFilter(filter, effectSticker);
        if (needEffectSticker) {
            editor_context.getInstance().monitorUndoRedo(true, true);
        }
        editor_context.getInstance().onEffectAdded(effectSticker);
        editor_context.getInstance().refresh2();
        return effectSticker;
    }

    private void removeEffectChoice(QhEffectFilter effectFilter) {
        if (effectFilter == null) {
            return;
        }
        // Only this filter name goes through addFilter; every other name goes through
        // addEffectFilter. A null filter is ignored.
        if ("movit.naitang_effect".equals(effectFilter.filterName)) {
            editor_context.getInstance().addFilter(effectFilter);
        } else {
            editor_context.getInstance().addEffectFilter(effectFilter);
        }
    }

    /**
     * Removes the first equal entry; an absent handler leaves the list unchanged.
     */
    public static void removeOnKeyDownListener(KeyEventHandler handler) {
        listeners.remove(handler);
    }

    @Override
    public void closeWaterMark() {
        // Analytics are sent only while attached; the watermark is cleared either way.
        if(getContext() != null) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_watermark_close");
            EventLogger.logSimpleEvent(getContext(), "ve_video_watermark_del");
        }
        VideoSettingController.getInstance().clearWatermark();
        AlbumSelectUtils.enabled = false;
        editor_context.getInstance().updateWatermark(true);
        // The playhead is read before the refresh and sought back to 1000 ms later.
        final long currentTime = PlayerLayoutControler.getInstance().getCurrentTime();
        handler.postDelayed(new SeekTask(this, currentTime), 1000L);
    }

    private void removePreviewView() {
        // This must run on the thread ThreadGuard expects. The foreground is shown before the
        // player reset, and the surface views are removed last.
        ThreadGuard.checkThread();
        Logger2.i("mtest", "Fragment_Edit removePreviewView() ", new Object[0]);
        if (playerLayout != null) {
            playerLayout.showForeground();
            playerLayout.resetPlayer();
        }

        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
    }

    private void resetPreviewView() {
        initPreviewView2();
    }

    private void showLossMaterialDialog() {
        // Built once and reused on later calls.
        if (lossDialog == null) {
            lossDialog = new ConfirmDialog(getActivity()).setContent(AssetUtils.getString2(R.string.lossMaterial_hint))
                    .setCancelButton(new LossMaterialConfirmListener(this), AssetUtils.getString2(R.string.ensure), "").hideButtons();
        }
        lossDialog.show();
    }

    private void openSpeedPanel() {
        showSpeedFragment();
    }


    final void clearStickerStore() {
        applyStickerStore((StickerStoreBean) null);
    }

    final void refreshJointImage() {
        // jointImageHelper must be non-null here.
        jointImageHelper.refresh();
    }

    final void showTtsLoadingDialog() {
        // Created lazily once and shown only if not already visible.
        if (customDialog == null) {
            customDialog = new TtsLoadingDialog(getActivity(), R.style.CustomDialog, new TtsLoadingListener(this));
        }
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    final void showLayerLimitDialog() {
        // 只在第一次达到图层上限时提示
        if (editor_context.getInstance().getLayerTipCount() == 0) {
            layerLimitDialog = new ConfirmDialog(getActivity()).setTitle(AssetUtils.getString2(R.string.layer_limit_reached), true)
                    .setMessage(AssetUtils.getString2(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setSureButton(new VipDismissClickListener(this), AssetUtils.getString2(R.string.become_vip), "")
                    .setCancelButton(new DismissClickListener(this), AssetUtils.getString2(R.string.cancel), "");
            layerLimitDialog.show();
        }
        // The count is set to 1 on every call, so the dialog above appears only while the count is
        // still 0.
        editor_context.getInstance().setLayerTipCount(1);
    }

    private void showVipFeatureDialog() {
        vipDialog = new VipFeatureDialog(getActivity())
                .setDescription(AssetUtils.getString2(R.string.vip_feature_use_dialog_des_compose)).build();
        vipDialog.setPositiveButton(AssetUtils.getString2(R.string.become_vip_dialog), view -> {
            vipDialog.dismiss();
            EventbusEvents.AudioEvent event = new EventbusEvents.AudioEvent();
            VipManager.getInstance().showVipDialog(event, "export");
        });
        vipDialog.setNegativeButton("", null, false);
        // This must follow the vipDialog assignment, because the button handler reads that field.
        setupExportAdClick();
        vipDialog.show();
    }

    /**
     * Skipped in photo mode, when detached, or when no child manager is available.
     */
    private void showGuideDialog() {
        if (photoMode) {
            return;
        }

        if(!FragmentHelper.isFragmentAvailable(this)){
            return;
        }
        FragmentManager manager = FragmentHelper.getSafeChildManager(this);
        if(manager == null){
            return;
        }

        new GuideDialogFragment()
                .show(manager, GuideDialogFragment.class.getSimpleName());
    }

    private void initAiSubtitle() {

        // A presenter is created at most once. It uses the first clip with a non-empty AI subtitle
        // list and a non-null bean, and it requires recordSubtitleView.
        if (recordSubtitleView != null && this.aiSubtitleHelper == null) {
            List<MediaData> clips = EditorController.getInstance().getClipList();
            if (this.aiSubtitleHelper == null) {
                if (clips != null && clips.size() > 0) {
                    for (int i = 0; i < clips.size(); i++) {
                        MediaData clip = clips.get(i);
                        if (clip.mlstAISubtilte != null && clip.mlstAISubtilte.size() > 0) {
                            if (clip.mAiSubtitleBean != null) {
                                aiSubtitleHelper = new RecordSubtitlePresenter();
                                aiSubtitleHelper.initialize(getContext(), recordSubtitleView, clip.mAiSubtitleBean, false);
                                aiSubtitleLoaded = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The click reads vipDialog when it happens, so vipDialog must be assigned before this is
     * called. If no reward is ready, one is loaded and REQUEST_CODE_EXPORT fires after the
     * configured wait.
     */
    private void setupExportAdClick() {
        vipDialog.setButton3(view -> {
            if (ComposeRewardManager.getInstance().canShowComposeReward()) {
                // If the reward fails to show, the dialog closes and the VIP offer is opened
                // instead.
                if(ComposeRewardManager.getInstance().showReward(rewardListener)){
                    MainActivity.skipNextAd=false;
                }else{
                    vipDialog.dismiss();
                    VipManager.getInstance().showVipDialog(new EventbusEvents.AudioEvent(), "export");
                }
            } else {
                ComposeRewardManager.getInstance().loadReward(getActivity(), rewardListener);
                // 广告未及时加载时超时后改为弹出会员弹窗
                handler.sendEmptyMessageDelayed(REQUEST_CODE_EXPORT, AdConfigManager.getRewardWait(getContext()));
            }
        });
    }

    final void qhStatEvent() {
        int bgColor = VideoSettingController.getInstance().getBgColor();
        EditEventKeys.lastEventSource = bgColor;
    }
}
