package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.sticker.StickerListener2;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.quality.NextStepListener;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditToolbarController;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.vip.VipManager2;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.xunfei.record.RecordHelper;
import com.qihoo.qme.biz.EditorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, InputTextClickListener,
        UpdateNotifier.OnUpdateListener, OnPreviewListener, CancelImageClickListener, StickerListener2, PlayerChangeRegistrar,
        BackPressHandler, NewLutFragment.FrameBitmapSource, MeihuaFragment.TouchAbleListener,
        MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {

    static final String TAG;
    public static final int REQUEST_CODE_FIRST = 10000;
    public static final int REQUEST_CODE_SECOND = 10001;
    public static final int REQUEST_CODE_THIRD = 10002;
    /**
     * Static, so the play head time is shared by every instance and read by other classes.
     */
    public static long currentTime;
    private static ArrayList<CancelImageClickListener> listeners;
    private boolean fromHome;
    MusicEditSubPop audioEditPop;
    ImageView previewImage;
    PlayerLayoutControler playerLayout;
    FrameSlideFragment timeline;
    private BaseAd adCallback;
    BaseAudioBean audioBean;
    EditToolbarController toolbarController;
    VideoEditPop editListPop;
    private PIPEditPop pipEditPop;
    KeyFrameThirdLevelPop keyFramePop;
    int clipIndex;
    private MeihuaFragment audioHelper;
    public boolean hasNewMedia;
    private List<MediaBean> newMediaList;
    private Handler handler;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    private RecordSubtitleView recordSubtitleView;
    private PlayerAISubtitleBmpView aiSubtitleBmpView;
    private TemplateView templateView;
    Context context;
    RelativeLayout editRootLayout;
    View contentView;
    RecordHelper recordHelper;
    ViewGroup container;
    private int defaultMargin = Tools.dp2px(Tools.getAppContext(), 24.0F);
    /**
     * -1 means no audio is selected.
     */
    private int selectedIndex = -1;
    boolean aiSubtitleLoaded = false;
    boolean editNextDone = false;
    private boolean needSeekOnSelect = false;
    MediaData currentClip = null;
    public boolean isEdited = false;
    String lastSubtitleText = "";
    /**
     * -1 means no key frame time has been set.
     */
    long keyFrameTime = -1L;

    class MediaImportData {
        List<MediaBean> mediaBeans;
        ArrayList<MediaListHelper.Item> items;
        MediaStyle style = null;
    }

    private void updateAISubtitle(long time) {
        int curIndex = getSplitIndex();
        // The index must be valid for both the clip info map and the clip list before either is
        // read.
        if (curIndex >= 0 && curIndex < FrameSlideFragment.getClipInfoMap().size() && EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() > curIndex) {
            MediaData data = EditorController.getInstance().getClipList().get(curIndex);
            if (data == null) {
                recordSubtitleView.setVisibility(View.INVISIBLE);
                aiSubtitleBmpView.setVisibility(View.GONE);
                return;
            }
            // position of the play head inside the current clip
            long timeInClip = time - timeline.getClipStartTime(curIndex) + data.beginTime;
            for (int i = 0; i < data.mlstAISubtilte.size(); i++) {
                RecordSubtitleStickerNew subtitle = data.mlstAISubtilte.get(i);
                // Both bounds are exclusive. At exactly a subtitle's start or end time nothing
                // matches, and the overlay is hidden.
                if (timeInClip < subtitle.lEndTimeInClip && timeInClip > subtitle.lStartTimeInClip) {
                    // Redraws only when the text changes, so playback does not decode and scale
                    // the bitmap on every tick. The return below still runs, so a matching
                    // subtitle is never hidden.
                    if (!lastSubtitleText.equals(subtitle.strText)) {
                        lastSubtitleText = subtitle.strText;
                        if (!TextUtils.isEmpty(subtitle.strSubtitleBmpPath) && FileUtil.isFileExist(subtitle.strSubtitleBmpPath)) {
                            aiSubtitleBmpView.setVisibility(View.VISIBLE);
                            // Decodes each bitmap path once and keeps it in recordSubtitleView's
                            // cache for later matches.
                            if (recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath) == null) {
                                String bmpPath = subtitle.strSubtitleBmpPath;
                                recordSubtitleView.putBitmap(bmpPath, BitmapUtil.decodeFile(context, bmpPath));
                            }
                            if (recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath) != null) {
                                // Scales the screen-sized subtitle bitmap down to the preview
                                // surface. A 720 px surface on a 1080 px screen gives a scale of
                                // about 0.667.
                                float scale = (float) playerLayout.getSurfaceViewWidth() / ScreenUtils.getScreenWidth(context);
                                Bitmap bitmap = BitmapUtil.scale(recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath), scale,
                                        false);
                                aiSubtitleBmpView.setImageBitmap(bitmap, data, i);
                            }
                        }
                    }
                    return;
                }
            }
            // Clearing the cached text makes the next matching subtitle redraw, even if its text
            // equals the last one shown.
            lastSubtitleText = "";
            recordSubtitleView.setVisibility(View.INVISIBLE);
            aiSubtitleBmpView.setVisibility(View.GONE);
        }
    }

    public void scrollTo(long time) {
        // Times outside 0 to the total play time are ignored.
        if (timeline != null && time >= 0L && time <= getPlayTime()) {
            timeline.scrollToTime(time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AudioEvent event) {
        // The material panel opens only for VIP users.
        if (null != event && VipManager2.getInstance().isVip()) {
            showMaterialPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.RepeatEvent event) {
        if (event == null) {
            return;
        }
        // Only a count of 1 is handled. It scrolls the edit list to the AI subtitle entry.
        if (event.count == 1) {
            if (clipIndex == -1) {
                return;
            }
            if (editListPop == null) {
                return;
            }
            int position = editListPop.indexOfType(OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE);
            if (position == -1) {
                return;
            }
            // The listener is attached before the scroll so it sees the layout pass the scroll
            // causes.
            editListPop.listView.addOnLayoutChangeListener(new AiSubtitleLayoutListener(this, position));
            editListPop.layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public void setCutTo(int index, long frontStartTime, long latterStartTime) {
        if (EditorController.getInstance().getClipList() != null &&
                EditorController.getInstance().getClipList().size() > index &&
                index >= 0) {
            MediaData data = EditorController.getInstance().getClipList().get(index);
            ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(index);

            Logger2.i("clip02", "Fragment_Edit-setCutTo-mClipInfo.lStartTime->" + clipInfo.lStartTime);
            Logger2.i("clip02", "Fragment_Edit-setCutTo-frontStartTime_->" + frontStartTime + "-latterStartTime_->" + latterStartTime);

            if (data != null && clipInfo != null) {
                setCutTo(data, index, latterStartTime,
                        clipInfo.clipBeginTime + latterStartTime - clipInfo.lStartTime, frontStartTime);
            }
        }
    }

    public void setNewMedia(boolean hasNewMedia, List<MediaBean> newMediaList) {
        this.hasNewMedia = hasNewMedia;
        this.newMediaList = newMediaList;
    }

    public void updateKeyFrameButtons(long time) {
        if (timeline != null && timeline.isKeyFrameMode()) {
            if (currentSticker instanceof PIPVideoSticker) {
                KeyFrameThirdLevelPop pop = keyFramePop;
                if (pop != null) {
                    PIPVideoSticker sticker = (PIPVideoSticker) currentSticker;
                    // -1 means the time is derived here: the play head relative to the sticker
                    // start, unless keyFrameTime has been set (not -1). -2 disables both
                    // navigation buttons.
                    if (time == -1L) {
                        time = getPosition() - sticker.getStartTime();
                        if (keyFrameTime != -1L) {
                            time = keyFrameTime;
                        }
                    } else if (time == -2L) {
                        pop.setPreEnabled(false);
                        keyFramePop.setNextEnabled(false);
                        return;
                    }
                    long preKeyFrameTime = sticker.getPreKeyFrameTime(time);
                    long nextKeyFrameTime = sticker.getNextKeyFrameTime(time);
                    // A returned value of -1 means there is no key frame on that side, so that
                    // button is disabled.
                    keyFramePop.setPreEnabled(preKeyFrameTime != -1L);
                    keyFramePop.setNextEnabled(nextKeyFrameTime != -1L);
                }
            }
        }
    }

    private void showNativeAd(BaseNativeAd nativeAd) {
        if (templateView == null) {
            templateView = editRootLayout.findViewById(com.media.editor.R.id.connect_banner_layout);
        }
        RelativeLayout layout = editRootLayout.findViewById(com.media.editor.R.id.pangle_rl);
        templateView.setVisibility(View.VISIBLE);
        NativeTemplateStyle style = new NativeTemplateStyle.Builder().build();
        nativeAd.setAdListener(new EditNativeAdListener(this));
        templateView.setStyles(style);
        // The show time is stored under KEY_SHOW_PIC_EDIT_NATIVEAD only when the ad is one of
        // these two types. The second type is shown in the pangle_rl layout at full screen width
        // and 48 dp high, with the template view kept invisible.
        if (nativeAd instanceof AdmobNativeAd) {
            ((AdmobNativeAd) nativeAd).show(templateView);
            PrefHelper.putValue(getContext(), "KEY_SHOW_PIC_EDIT_NATIVEAD",
                    Long.valueOf(System.currentTimeMillis()));
        } else if (nativeAd instanceof PangleNativeAd) {
            PangleNativeAd pangleAd = (PangleNativeAd) nativeAd;
            templateView.setVisibility(View.INVISIBLE);
            pangleAd.show(layout, com.media.editor.R.layout.pangle_gnt_small_template_view,
                    new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                    ScreenUtils.dp2px(48.0F)));
            PrefHelper.putValue(getContext(), "KEY_SHOW_PIC_EDIT_NATIVEAD",
                    Long.valueOf(System.currentTimeMillis()));
        }
        // hide the ad again after 30 seconds
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            templateView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            BaseAd ad = adCallback;
            if (ad != null) {
                ad.destroy();
            }
        }, 30000L);
    }

    public void setToolbarActive(boolean active) {
        toolbarController.setActive(active);
    }

    private void addStoreSticker(StickerStoreBean bean) {
        addStoreSticker(bean, false);
    }

    public void checkClip(int index, long time) {
        List<MediaData> clipList = editor_context.getInstance().getClipList();
        if (index >= 0 && index >= clipList.size()) {}
    }

    @Override
    public void onPlayStateChanged2(boolean paused) {
        // Nothing happens when playback resumes; all the work below runs only on pause.
        if (!paused) {
            return;
        }
        PlayerLayoutControler.getInstance().pause();
        // Seeks back to the stored timeline time so the paused frame matches the play head.
        PlayerLayoutControler.getInstance().seekTo(currentTime);
        // All overlay views are cleared first and rebuilt from the sticker map below, so no stale
        // view survives the pause.
        subtitleView.clearViews();

        currentClip = null;
        audioBean = null;
        if (EditorController.getInstance().getClipList() != null && clipIndex >= 0 && clipIndex < EditorController.getInstance().getClipList().size()) {
            currentClip = EditorController.getInstance().getClipList().get(clipIndex);
        }
        // selectedIndex is -1 when no audio is selected, which skips this block.
        if (selectedIndex >= 0 && selectedIndex < StickerAudioManager.getInstance().getAudioList().size()) {
            audioBean = StickerAudioManager.getInstance().getAudioList().get(selectedIndex);
            if (fromHome && timeline.getCurrentMode() == FrameSlideFragment.MODE_MUSIC) {
                timeline.getMusicSlide().addAudio(audioBean);
            } else {
                EditPopManager.getInstance().clear();
            }
        }

        // An empty id clears the engine's clip selection when no clip is current.
        String uuid = currentClip == null ? "" : currentClip.getId();
        EditorManager.getInstance().getEngine().getSelection().setSelectedClipId(uuid);

        BaseSticker selectedSticker = null;
        Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();

        if ((map != null && !map.isEmpty())) {
            for (BaseSticker sticker : map.values()) {
                boolean isSubtitle = sticker instanceof SubtitleSticker;
                if (isSubtitle) {
                    SubtitleView.interactive = true;
                    ((SubtitleSticker) sticker).createView();
                    subtitleView.addStickerView(sticker);
                }else if (sticker instanceof ChartletSticker) {
                    SubtitleView.interactive = true;
                    subtitleView.addStickerView(sticker);
                }

                // Without a current sticker the loop still adds every subtitle and chartlet view,
                // but selects nothing.
                if (currentSticker == null) {
                    continue;
                }

                // Matched by id, and currentSticker is replaced by the map's instance so later
                // edits change the stored sticker.
                if (sticker.getId().equals(currentSticker.getId())) {
                    Logger2.d("mtest", "mSticker index :" + currentSticker.getIndex() + " mSticker text: " + currentSticker.getText() + "  value text: " + sticker.getText());
                    if (isSubtitle || sticker instanceof ChartletSticker || sticker instanceof PIPVideoSticker) {
                        selectedSticker = sticker;
                    }
                    timeline.setDragRange(-1, sticker.getIndex());
                    currentSticker = sticker;
                    setVisible(true, sticker.getIndex(), currentSticker);
                }
            }
        } else {
            if (currentSticker != null) {
                setVisible(false, 0, null);
                timeline.setDragRange(-1, -1);
            }
        }

        // When no sticker matched, the selection and the drag range on the timeline are cleared.
        if (selectedSticker == null) {
            subtitleView.unselectCurrentView();
            if (currentSticker != null) {
                setVisible(false, 0, null);
                timeline.setDragRange(-1, -1);
            }
        } else {
            subtitleView.updateOrAddSticker(selectedSticker);
            if (selectedSticker.hasKeyFrame() && !timeline.isKeyFrameMode()) {
                //有关键帧的贴纸默认在关键帧选中模式下显示，非关键帧模式隐藏状态
                subtitleView.getCurBaseChildView().setForceHideState(true);
                subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            }
        }
        // Refreshed after all views are added, so visibility reflects the full rebuilt set.
        subtitleView.refreshVisibility(currentTime);

        int curIndex = getSplitIndex();
        if (curIndex >= 0 && curIndex < FrameSlideFragment.getClipInfoMap().size()) {
            long curStartTime = timeline.getClipStartTime(curIndex);
            subtitleView.updateClipSubtitles(currentTime, curIndex, curStartTime);
        }
        timeline.syncTimeControls();
    }

    public void onPipStickerUpdated(PIPVideoSticker sticker) {
        if (subtitleView != null) {
            subtitleView.updateViewFromSticker(sticker);
        }
        // In key frame mode, runs the idle scroll handling again so the selected view follows the
        // updated sticker.
        if (timeline.isKeyFrameMode() && subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
        }
        updateKeyFrameButtons(-1);
    }

    /**
     * 在当前位置分割贴纸
     */
    public BaseSticker splitSticker(BaseSticker currentSticker) {
        if (currentSticker == null)
            return null;

        long startTime = currentSticker.getStartTime();
        long endTime = currentSticker.getEndTime();

        // Splits only when the play head lies strictly inside the sticker. At either edge (for
        // example a 1000–5000 ms sticker with the play head at exactly 1000 or 5000) nothing is
        // cloned, the timeline is only refreshed and null is returned.
        if (currentTime <= startTime || currentTime >= endTime) {
            timeline.onStickerChanged(currentSticker);
            return null;
        }

        BaseSticker newSticker = null;
        boolean handled = false;

        if (currentSticker instanceof SubtitleSticker) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "text");
            EventLogger.logEvent(getContext(), "ve_video_split_click", params);
            newSticker = currentSticker.clone();
            newSticker.setText(currentSticker.getText());
            subtitleView.addSticker(newSticker);
            handled = true;
            ((SubtitleSticker) newSticker).createView();
        } else if (currentSticker instanceof ChartletSticker) {
            if (!MediaApplication.isOverSea())
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_sticker_split");
            newSticker = currentSticker.clone();
            subtitleView.addSticker(newSticker);
            handled = true;
        } else if (currentSticker instanceof PIPPICSticker) {
            newSticker = currentSticker.clone();
            subtitleView.addSticker(newSticker);
            handled = true;
        } else if (currentSticker instanceof PIPVideoSticker) {
            newSticker = currentSticker.clone();
            subtitleView.addSticker(newSticker);
            handled = true;
        }

        // Only subtitle, chartlet, picture and video PIP stickers are split. Any other type leaves
        // the sticker unchanged and returns null.
        if (handled) {
            // The original keeps its start and now ends at the play head, while the clone keeps
            // the old end. Cutting a 1000–5000 ms sticker at 3000 gives 1000–3000 and 3001–5000,
            // so the two parts never overlap.
            currentSticker.setEndTime(currentTime);
            timeline.onStickerChanged(currentSticker);
            subtitleView.updateViewFromSticker(currentSticker);
            subtitleView.unselectCurrentView();

            if (newSticker != null) {
                if (currentTime < endTime) {
                    newSticker.setStartTime(currentTime + 1); //左侧贴纸的前段 和 右侧贴纸的后段，只有1个毫秒的最小显示时间
                } else {
                    newSticker.setStartTime(currentTime);
                }
                subtitleView.updateOrAddSticker(newSticker);
                //切分的新贴纸 更新选中贴纸
                this.currentSticker = newSticker;
                // Registered with the controller only after its start time has been moved, so it
                // is stored with the split timing.
                StickerController.getInstance().addSticker(newSticker);
                timeline.onStickerChanged(newSticker);
                subtitleView.showStickerView(newSticker);
            }

        } else {
            timeline.onStickerChanged(currentSticker);
        }
        return newSticker;
    }

    public void onTimeChanged(long curTime, boolean fromPlayer) {
        // After the next step has been taken, time updates are ignored entirely, and currentTime
        // is no longer updated.
        if (editNextDone) {
            return;
        }
        currentTime = curTime;
        //没开始播放或者正处于拖拽中才会去做操作
        if (PlayerLayoutControler.getInstance().mbPausingByDrag || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            // Seeks only while paused or dragging. needSeekOnSelect skips exactly one such seek
            // and is then reset.
            if (!needSeekOnSelect) {
                PlayerLayoutControler.getInstance().seekTo(curTime);
            } else {
                needSeekOnSelect = false;
            }
        }

        subtitleView.refreshVisibility(curTime);

        int curIndex = getSplitIndex();
        // Highlighting the current clip is best effort, and any failure here is ignored.
        try {
            timeline.getVideoSlide().frameAdapter.setSelectedIndex(curIndex);
        } catch (Exception ignored) {
        }

        if (curIndex >= 0 && curIndex < FrameSlideFragment.getClipInfoMap().size()) {
            long curStartTime = timeline.getClipStartTime(curIndex);
            subtitleView.updateClipSubtitlesVisibility(curTime, curIndex, curStartTime, fromPlayer);
        }

        if (aiSubtitleLoaded) {
            updateAISubtitle(curTime);
        }

        NewStickerSlideView stickerSlide = timeline.getStickerSlide();
        if (stickerSlide != null) {
            List<RecordBean> listRecordBeans = stickerSlide.getAllRecordSticker();
            if (listRecordBeans != null && listRecordBeans.size() > 0) {
                subtitleView.updateRecordSubtitles(curTime, listRecordBeans, fromPlayer);
            }
        }

        // In sticker mode, the cutout option is checked only when the sticker under the play head
        // is a PIP video.
        if (timeline != null && timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER) {
            NewStickerSlideView sticker = timeline.getStickerSlide();
            if (sticker != null) {
                StickerObject stickerObject = sticker.getStickerAt(getPosition());
                if (stickerObject != null) {
                    if (pipEditPop != null) {
                        if (stickerObject instanceof PIPVideoSticker) {
                            pipEditPop.setDigoutChecked(true);
                        } else {
                            pipEditPop.setDigoutChecked(false);
                        }
                    }
                } else {
                    if (pipEditPop != null) {
                        pipEditPop.setDigoutChecked(false);
                    }
                }
            }
        }
    }

    public void onMusicClick(long position, boolean fromRec) {
        if (fromRec) {
            if (context != null && !MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                AnalyticsHelper.reportEventWithParams(context, "qhme_video_edit_music_add", map);
            }
            handleRecord(position, 2);
        } else {
            fromHome = true;
            timeline.switchMode(FrameSlideFragment.MODE_MUSIC);
            EditPopManager.getInstance().clear();
            MusicEditSubPop pop = new MusicEditSubPop(context);
            audioEditPop = pop;
            // With audio already under the play head, the pop offers edit options for it.
            // Otherwise it offers add options and gets a layout listener.
            if (timeline.getMusicSlide().hasAudioAt(getPosition())) {
                pop.refreshOptions(false);
                pop.setAudioBean(timeline.getMusicSlide().getAudioAt(getPosition()));
            } else {
                pop.refreshOptions(true);
                pop.setAudioBean((BaseAudioBean) null);
                pop.listView.addOnLayoutChangeListener(new MaterialPanelFragment(this));
            }
            pop.show();
        }
        // The open event is reported for both the record path and the music path.
        if (context != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("openType", "2");
            AnalyticsHelper.reportEventWithParams(context, "qhme_video_open_music_state", map);
        }

    }

    public void setTopPopEnabled(boolean enabled) {
        BasePop pop = EditPopManager.getInstance().peekTop();
        if (pop == null)
            return;
        if (pop instanceof StickerTextEditPop) {
            StickerTextEditPop textpop = (StickerTextEditPop) pop;
            // The pop is only updated when its split state actually changes.
            if (enabled != textpop.isSplitEnabled())
                textpop.resetToNormal(enabled);
        } else if (pop instanceof AudioEditPop) {
            AudioEditPop audioPop = (AudioEditPop) pop;
            if (enabled != audioPop.isSplitEnabled())
                audioPop.setSplitEnabled(enabled);
        }
    }

    public void setCoverBitmap(Bitmap bitmap) {
        // The cover is always stored as the thumbnail of the first clip.
        MediaData firstClip = editor_context.getInstance().getClipAt(0);
        editor_context.getInstance().setMediaThumbnail(firstClip, bitmap);
        editor_context.getInstance().refresh();
        if (timeline != null) {
            timeline.setClipThumbnail(bitmap);
        }
    }

    public void saveThumbThen(Runnable r) {
        // The thumbnail is saved before exiting, and r is then handed to exitEdit.
        saveThumb();
        exitEdit(new Runnable[]{r});
    }

    public void deleteOverlay(int index) {
        // An index of -1 means there is no overlay to delete.
        if (index == -1)
            return;
        BaseSticker sticker = editor_context.getInstance().getSticker(index);
        if (sticker == null) {
            return;
        }

        // Only PIP video stickers are deleted here; any other sticker is left alone.
        if (!(sticker instanceof PIPVideoSticker)) {
            return;
        }

        // Playback is paused before the sticker is removed from the views and the controller.
        playerLayout.pause();
        subtitleView.deleteView(index);
        StickerAudioManager.getInstance().addSticker((PIPVideoSticker) sticker);
        StickerController.getInstance().removeSticker(sticker.getIndex());
        timeline.pauseStickerSlide();
        timeline.onStickerChanged((StickerObject) null);
        RecyclerPop pop = pipEditPop;
        if (pop != null) pop.dismiss2();
        EditPopManager.getInstance().clear();//pip删除时，隐藏特效面板
        if (!MediaApplication.isOverSea())
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_del_overlay");
        Logger2.i(" QHStatAgent ", "qhme_video_edit_del_overlay", new Object[0]);
        // Runs last, once the overlay has been fully removed.
        exitIfEmpty();
    }


    private boolean showConfirmDialog(String msg, Runnable runnable) {
        // With no record helper, false is returned and no dialog is shown.
        if(null==recordHelper)return false;

        // The dialog appears only while recording. It returns true so the caller does not
        // continue, and runnable is passed to the confirm button.
        if (recordHelper.recording) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                    .setTitle(msg, true);
            confirmDialog.setTopPadding(0).setSureButton(new EditorTemplateClickListener(EditFragment.this, confirmDialog,runnable),
                            AssetUtils.getString2(com.media.editor.R.string.confirm), "")
                    .setCancelButton(new EditorCancelClickListener(EditFragment.this, confirmDialog),
                            AssetUtils.getString2(com.media.editor.R.string.cancel), "");
            confirmDialog.show();
            return true;
        }
        return false;
    }

}
