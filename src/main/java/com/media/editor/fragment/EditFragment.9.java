package com.media.editor.fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import co.talmevel.lib.ad.AdAgentCallback;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.event.EditEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualityAdapter;
import com.media.editor.quality.QualityConfig;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.QualityItem;
import com.media.editor.material.MaterialHost;
import com.media.editor.material.MaterialManager;
import com.media.editor.material.audio.AudioBanner;
import com.media.editor.material.audio.AudioTabHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleDeleteHelper;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.material.newlut.LutHelper;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.record.RecordHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditViewHelper;
import com.media.editor.view.MaxRecyclerView;
import com.media.editor.view.SubtitleActionListener;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.UiThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, AddResListCallback
        , DashAnimationListener.OnUpdateListener, OnPreviewListener, KeyEventHandler, StickerListener2
        , PlayerChangeRegistrar, BackPressHandler, LutHelper.FrameBitmapSource, AudioTabHelper.TouchAbleListener
        , AudioTabHelper.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost
        , FilterGuideHost, MaterialHost, AdAgentCallback {
    static final String TAG;

    /**
     * Static, so every EditFragment shares the same playhead time. Sticker ranges are offset by
     * it.
     */
    public static long currentTime;

    /**
     * Static list, so it is shared by all instances and outlives any single fragment.
     */
    private static ArrayList<KeyEventHandler> listeners;

    private boolean exportFlag;

    private RelativeLayout contentLayout;
    private ConstraintLayout panelLayout;
    private AudioBanner audioBanner;
    private PIPEditPop pipEditPop;
    private RecyclerPop currentPop;
    private PIPEditSubPop stickerCharletEditPop;
    private View maskView;
    private AudioTabHelper audioTabHelper;
    private StickerTextEditPop.StickerEditCallback stickerTextEditListener;
    private StickerEffectEditPop.StickerEffectListener effectEditListener;
    KeyFrameThirdLevelPop keyFramePop;
    DigColorPop digColorPop;
    PipBlendFragment pipBlendFragment;
    EditViewHelper editViewHelper;
    RecordHelper recordHelper;

    PlayerLayoutControler playerLayout;
    FrameSlideFragment timeline;
    int currentIndex;
    OnEditPopListener editPopListener;

    public boolean photoMode;
    public boolean fromPicker;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;

    long clipDuration;
    Context context;
    RelativeLayout rootLayout;
    RelativeLayout bottomLayout;
    VideoSplitEditFL splitEditView;
    protected PlayerFilterPreviewView filterPreviewView;
    private FrameLayout previewContainer;
    private String currentLabel;

    StickerPlaybackController materialHelper;
    SubtitleDeleteHelper materialHelper2;

    ConstraintLayout qualitySettingLayout;
    private ImageView qualityArrow;
    View headerView;
    private LinearLayout qualityLayout;
    private MaxRecyclerView qualityRecycler;
    List<QualityItem> qualityList;
    QualityAdapter qualityAdapter;
    ConstraintLayout draftExportView;

    boolean keyFrameActive;
    boolean sliderActive;

    /**
     * Converted from 24 dp to pixels once, when the fragment is constructed.
     */
    private int defaultMargin = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int selectedPosition = -1;
    boolean backConfirmed = false;
    private boolean layoutReady = false;
    /**
     * Bound to the main looper, so its messages run on the UI thread.
     */
    Handler handler = new EditHandler(this, Looper.getMainLooper());
    private SubtitleActionListener subtitleActionListener = new SubtitleActionHandler(this);
    boolean currentFlag = defaultFlag;
    long actionTime = 0L;
    boolean exportCanceled = false;
    MediaData currentClip = null;
    public boolean pipConfirming = false;

    class MediaSelection {
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> effectItems;
        MediaStyle style = null;
    }

    public Bitmap getPreviewBitmap() {
        return timeline != null ? timeline.getCurrentFrameBitmap() : null;
    }

    public long getDuration2() {
        // Returns -1 when there is no player layout.
        return playerLayout != null ? playerLayout.getDuration() : -1;
    }

    public StickerPlaybackController getPlaybackController() {
        return materialHelper;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean getPreviewReady() {
        return fromPicker;
    }

    public OnEditPopListener getEditPopListener() {
        return editPopListener;
    }

    /**
     * Returns null unless the current sticker is a PIP video sticker.
     */
    public PIPVideoSticker getPipSticker() {
        if (currentSticker != null) {
            if (currentSticker instanceof PIPVideoSticker) {
                return (PIPVideoSticker) currentSticker;
            } else {
                return null;
            }
        }
        return null;
    }

    public boolean getPhotoMode() {
        return photoMode;
    }

    public int getSplitIndex() {
        if (timeline != null) {
            return timeline.getCurrentClipIndex();
        }
        // Without a timeline, this falls back to the first clip.
        return 0;
    }

    public boolean isKeyFrameActive() {
        return keyFrameActive;
    }

    public boolean isSliderActive() {
        return sliderActive;
    }

    public SubtitleActionListener getSubtitleActionListener() {
        return subtitleActionListener;
    }

    public StickerTextEditPop.StickerEditCallback getTextEditListener() {
        return stickerTextEditListener;
    }

    /**
     * Returns true when the clip at the split index already matches the album aspect ratio, or
     * when its horizontal scale is large enough to cover the frame. The index is bounded by the
     * clip info map's size before it is used to read the clip list.
     */
    public boolean isAspectMatch() {
        int index = getSplitIndex();
        Logger2.i("wjw02", "Fragment_Edit-onBeiJingClick-scale-mSlide.getSpliteIndex()->" + index);
        if (index >= 0 && index < FrameSlideFragment.getClipInfoMap().size()) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(index);
            Logger2.i("wjw02", "Fragment_Edit-onBeiJingClick-mMediaData->" + mediaData);
            if (mediaData != null) {
                float width = mediaData.frame_width;
                float height = mediaData.frame_height;
                // rotated clips swap width and height
                if (mediaData.getDirect() == 90 || mediaData.getDirect() == 270 || mediaData.mAngle == 90 || mediaData.mAngle == 270) {
                    float temp = height;
                    height = width;
                    width = temp;
                }
                // The aspect is compared after any rotation swap, so a 1920x1080 clip rotated by
                // 90 gives 1080/1920 = 0.5625.
                float curWH = width / height;
                float differ = Math.abs(AlbumSelectUtils.widthRatio - curWH);
                Logger2.i("wjw02", "Fragment_Edit-onBeiJingClick-AlbumSelectUtils.BaseShowWH_Per->" + AlbumSelectUtils.widthRatio + "-per_wh->" + curWH + "-differ->" + differ + "-mMediaData.scale_w->" + mediaData.scale_w);
                // A small tolerance absorbs float rounding, so 0.5625 and 9/16 computed another
                // way still count as equal.
                if (differ < 0.001) {
                    return true;
                }
                float ratio = AlbumSelectUtils.widthRatio;
                // Both branches reduce to the larger aspect divided by the smaller, which is
                // always at least 1. With a target of 0.5625 and an unrotated 1920x1080 clip
                // (1.778), scale_w must exceed 1.778 / 0.5625 = 3.16.
                if (curWH > ratio) {
                    if (mediaData.scale_w > 1.0f / ratio / (1.0f / curWH)) {
                        return true;
                    }
                } else {
                    if (mediaData.scale_w > ratio * 1.0f / (curWH * 1.0f)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public long getCurrentTime() {
        if (timeline != null) {
            return timeline.getCurrentTime();
        }
        // Returns 0 when there is no timeline.
        return 0L;
    }

    /**
     * A failure while reading the controllers is handled as if the project were empty, so the
     * bottom bar is still updated.
     */
    public void exitIfEmpty() {
        try {
            if (StickerController.getInstance().getStickerMap().size() == 0 && EditorController.getInstance().getClipList().size() < 1
                    && MaterialManager.getInstance().getAudioList().size() == 0 && MaterialManager.getInstance().getStickerList().size() == 0) {
                updateBottomBar(false, true);
            }
        } catch (Exception e) {
            updateBottomBar(false, true);
        }
    }

    protected void applyLegacyUiFlags() {
        // Applies only on SDK levels above HONEYCOMB and below 19. Newer devices are left
        // untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < 19) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.GONE);
            }
        }
    }

    public void initQualityView() {
        qualityList = QualityConfig.getInstance().getQualityList(getContext(), photoMode);
        // The GIF option is always appended after the configured qualities, so it is the last row.
        qualityList.add(new QualityItem(AssetUtils.getString2(R.string.gif),
                AssetUtils.getString2(R.string.animated_images), 0, 0, "5s Max",
                (int) QualityConfig.getInstance().getGifSize()).setGif(true));
        qualityLayout = (LinearLayout) rootLayout.findViewById(R.id.quality_layout);
        qualityArrow = (ImageView) rootLayout.findViewById(R.id.quality_arrow);
        qualitySettingLayout = (ConstraintLayout) rootLayout.findViewById(R.id.quality_setting);
        panelLayout = (ConstraintLayout) rootLayout.findViewById(R.id.quality_setting_quality);
        draftExportView = (ConstraintLayout) rootLayout.findViewById(R.id.draft_export_view);
        qualityRecycler = (MaxRecyclerView) rootLayout.findViewById(R.id.quality_recycler);
        qualityAdapter = new QualityAdapter(getContext()).setListener(new QualitySelectListener(this));
        qualityRecycler.setAdapter(qualityAdapter);
        qualityAdapter.setData(qualityList);
        qualityRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The stored selection is an index into the list built above, and it defaults to the first
        // row when nothing is stored.
        int selectedQuality = (Integer) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", Integer.valueOf(0));
        qualityAdapter.setSelectedIndex(selectedQuality);
        headerView = rootLayout.findViewById(R.id.header_view);
        ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).height = ScreenUtils.getStatusBarHeight(getContext())
                + ScreenUtils.dp2px(56.0F);
        // Tapping the settings row forwards to the quality layout, so both views toggle the detail
        // panel the same way.
        qualitySettingLayout.setOnClickListener(view -> qualityLayout.performClick());
        qualityLayout.setOnClickListener(view -> toggleQualityDetail());
        // Refreshed last, after the adapter has its data and its selected index.
        refreshQualityView();
    }

    public void setExportFlag(boolean flag) {
        exportFlag = flag;
    }

    public boolean isExportCanceled() {
        return exportCanceled;
    }

    public void setPhotoMode(boolean mode) {
        photoMode = mode;
    }

    public boolean isEffectOrPixelated() {
        // The instanceof check is false for null, and the null check keeps isPixelation from being
        // called on a null sticker.
        return currentSticker instanceof EffectSticker || (currentSticker != null && currentSticker.isPixelation());
    }

    public void setLutEnabled(boolean flag) {
        if (filterPreviewView == null) {
            return;
        }
        // Only the disable path has an effect. Passing true leaves the preview unchanged.
        if (!flag) {
            filterPreviewView.removeLutName();
        }
    }

    public boolean isQualityDetailShown() {
        // Requires initQualityView to have run first, because panelLayout is assigned only there.
        return panelLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * EventBus delivers this on the main thread. The added clip gets no index, a start time of -1
     * and both boolean options off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditEvents.ClipEvent event) {
        addMaterial(event.enabled, event.path, null, -1, event.type, -1L, false, false, null);
    }

    public void setTouchOverlayVisible(boolean visibility) {
        if (maskView != null) {
            // Visibility changes only when the requested state differs from the current one.
            if (maskView.getVisibility() == View.VISIBLE) {
                if (!visibility) {
                    maskView.setVisibility(View.GONE);
                }
            } else {
                if (visibility) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }
            // swallow clicks so they do not reach the views underneath
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status, boolean clearTd) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (status) {
                case PREVIEW:
                    break;
                case PREVIEW_CONFIRM: {
                    if (sticker == null) {
                        return;
                    }
                    // When a running material playback is stopped first, the confirm waits 100 ms
                    // so the stop callback lands before the sticker is shown. Otherwise it is
                    // posted with no delay.
                    long delay = applyMaterialConfirm(true) ? 100L : 0L;
                    UiThread.postDelayed(new StickerConfirmRunnable(this, sticker), delay);
                    break;
                }
                case PREVIEW_CONFIRM_MODIFY:
                    if (sticker == null) {
                        return;
                    }
                    currentSticker = sticker;
                    subtitleView.previewSticker(currentSticker, true);
                    timeline.selectSticker(currentSticker);
                    subtitleView.showStickerView(currentSticker);
                    break;
                default:
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (status) {
                case PREVIEW:
                    if (sticker != null) {
                        currentSticker = sticker;
                        // Sticker times arrive relative to the playhead and are shifted by the
                        // shared currentTime. With a start of 0, an end of 3000 and a currentTime
                        // of 5000, the range becomes 5000 to 8000.
                        currentSticker.setRange(sticker.getStartTime() + currentTime, sticker.getEndTime() + currentTime);
                        subtitleView.previewSticker(currentSticker, true);
                    }
                    break;
                case CONFIRM:
                    if (sticker != null) {
                        currentSticker = sticker;
                        timeline.selectSticker(currentSticker);
                        subtitleView.showStickerView(currentSticker);
                        StickerController.getInstance().addSticker(currentSticker, false);
                    } else {
                        return;
                    }
                    break;
                case PREVIEW_CONFIRM:
                    if (sticker != null) {
                        currentSticker = sticker;
                        currentSticker.setRange(sticker.getStartTime() + currentTime, sticker.getEndTime() + currentTime);
                        subtitleView.previewSticker(currentSticker, false);
                        timeline.selectSticker(currentSticker);
                        subtitleView.showStickerView(currentSticker);
                        StickerController.getInstance().addSticker(currentSticker, true);
                    }
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    break;
                default:
                    break;
            }

        } else if (type == MaterialTypeEnum.PIP_VIDEO) {
            switch (status) {
                case PREVIEW:
                    break;
                case CONFIRM:
                    break;
                case PREVIEW_CONFIRM:
                    // Guards against a repeated PIP video confirm. The flag is set before the null
                    // check, so even a null sticker blocks later confirms until the flag is
                    // cleared elsewhere.
                    if (pipConfirming) {
                        return;
                    }
                    pipConfirming = true;
                    if (sticker != null) {
                        currentSticker = sticker;
                        subtitleView.previewSticker(currentSticker, true);
                        // clearTd decides whether the timeline also selects the sticker. The
                        // preview and its time range are set either way.
                        if (clearTd) {
                            timeline.selectSticker(currentSticker);
                        }
                        subtitleView.setStickerTime(currentSticker.getStartTime(), currentSticker.getEndTime());
                    }
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    break;
                default:
                    break;
            }

        } else if (type == MaterialTypeEnum.PIP_PIC) {
            switch (status) {
                case PREVIEW:
                    break;
                case CONFIRM:
                    break;
                case PREVIEW_CONFIRM:
                    if (sticker != null) {
                        currentSticker = sticker;
                        // Tail-style stickers keep the times they arrive with. Every other picture
                        // sticker is shifted by currentTime.
                        if (MediaStyle.tail != currentSticker.mediaStyle) {
                            currentSticker.setRange(sticker.getStartTime() + currentTime, sticker.getEndTime() + currentTime);
                        }
                        subtitleView.previewSticker(currentSticker, true);
                        if (clearTd) {
                            timeline.selectSticker(currentSticker);
                        }
                        if (playerLayout != null) {
                            playerLayout.setCurrentPlayIndex(currentSticker.getIndex());
                        }
                    }
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Returns true only when playback was actually stopped. Callers use the result to delay
     * follow-up work until the stop callback has run.
     */
    public boolean applyMaterialConfirm(boolean clearTd) {
        if (playerLayout != null && materialHelper != null && materialHelper.isPlaying() && materialHelper.sticker != null) {
            materialHelper.stopWithCallback(clearTd, new PlaybackSyncListener(this));
            return true;
        } else {
            return false;
        }
    }

    public void clearSplitEditView() {
        splitEditView = null;
    }

    public void seekToLastPosition() {
        timeline.scrollToTime(clipDuration);
    }


    /**
     * The sticker at the top of the pop manager's stack is tried first. The fragment's own
     * currentPop is used only when that stack is empty. Analytics and the success toast fire only
     * when a copy was performed.
     */
    public void copySticker() {
        HashMap<String, String> param = new HashMap();
        boolean performed = false;
        BasePop currentPop = EditPopManager.getInstance().peekTop();
        if (currentPop instanceof PIPEditSubPop) {
            ((PIPEditSubPop) currentPop).copySelection();
            param.put("action", "sticker");
            performed = true;
        } else if (currentPop instanceof StickerTextEditPop) {

            ((StickerTextEditPop) currentPop).copySelection();
            param.put("action", "text");
            performed = true;
        } else if (currentPop instanceof PIPEditPop) {
            // Pixelated stickers cannot be copied, so a toast is shown and nothing is logged.
            if (currentSticker == null) {
                return;
            }
            if (currentSticker.isPixelation()) {
                ToastUtils.showToast(AssetUtils.getString2(R.string.mosaic_not_support_copy));
                return;
            }
            ((PIPEditPop) currentPop).copySelection();
            param.put("action", "pip");
            EventLogger.logEvent(getContext(), "ve_video_pip_copy");
            performed = true;
        } else if (currentPop instanceof MusicEditSubPop) {

            ((MusicEditSubPop) currentPop).copySelection();
            param.put("action", "music");
        } else if (currentPop instanceof AudioEditPop) {

            ((AudioEditPop) currentPop).copySelection();
            param.put("action", "audio");
            performed = true;
        } else if (currentPop instanceof VideoEditPop) {

            ((VideoEditPop) currentPop).copySelection();
            param.put("action", "clip");
            performed = true;
        }

        // This fallback copies only PIP video stickers through the fragment's own PIP pop. Any
        // other fragment pop, apart from a PIPEditSubPop, copies nothing and skips duplicateClip.
        if (currentPop == null && this.currentPop != null && !(this.currentPop instanceof PIPEditSubPop)) {
            if (this.currentPop instanceof PIPEditPop) {
                if (currentSticker == null) {
                    return;
                }
                if (!(currentSticker instanceof PIPVideoSticker)) {
                    return;
                }
                if (currentSticker.isPixelation()) {
                    ToastUtils.showToast(AssetUtils.getString2(R.string.mosaic_not_support_copy));
                    return;
                }
                this.currentPop.copySelection();
                param.put("action", "pip");
                performed = true;
            }
        } else if (!performed) {
            duplicateClip();
        }

        if (performed) {
            HashMap<String, String> map = new HashMap();
            // The label comes from the stack's top pop, which is null when the fallback performed
            // the copy.
            String popType = getPopType(currentPop);
            map.put("label", popType);
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_copy_btn_click", map);
            ToastHelper.showToast(getContext(), AssetUtils.getString2(R.string.copy_success));
            if (photoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_copy_click", param);
            } else {
                EventLogger.logEvent(getContext(), "ve_video_copy_click", param);
            }
        }
    }

    /**
     * 根据popmanager的当前栈顶的pop判断当前操作
     */
    public void deleteSticker2() {
        // The flag is cleared first so that a confirmation left over from an earlier delete cannot
        // skip the dialog.
        backConfirmed = false;
        boolean shouldReturn = showConfirmDialog2(AssetUtils.getString2(R.string.delete_cause_subtitle_transfer_fail), new EnableFlagRunnable(this));

        HashMap<String, String> param = new HashMap();
        // Deletion goes ahead when no confirmation is required, or when the dialog's runnable has
        // already set backConfirmed.
        if (!shouldReturn || backConfirmed) {
            boolean performed = false;
            BasePop currentPop = null;
            currentPop = EditPopManager.getInstance().peekTop();
            if (currentPop instanceof PIPEditSubPop) {
                ((PIPEditSubPop) currentPop).deleteSelection();
                param.put("action", "sticker");
                performed = true;
            } else if (currentPop instanceof StickerTextEditPop) {
                ((StickerTextEditPop) currentPop).deleteSelection();
                param.put("action", "text");
                performed = true;
            } else if (currentPop instanceof PIPEditPop) {
                ((PIPEditPop) currentPop).deleteSelection();
                param.put("action", "pip");
                EventLogger.logEvent(getContext(), "ve_video_pip_del");
                performed = true;
            } else if (currentPop instanceof MusicEditSubPop) {
                ((MusicEditSubPop) currentPop).deleteSelection();
                param.put("action", "music");
                performed = true;
            } else if (currentPop instanceof AudioEditPop) {

                ((AudioEditPop) currentPop).deleteSelection();
                param.put("action", "sound");
                performed = true;
            } else if (currentPop instanceof VideoEditPop) {
                ((VideoEditPop) currentPop).deleteSelection();
                param.put("action", "clip");
                performed = true;
            } else if (currentPop instanceof StickerEffectEditPop) {
                ((StickerEffectEditPop) currentPop).deleteSelection();
                param.put("action", "effect");
                performed = true;
            }

            // When the stack is empty, the fragment's own pop is used as a fallback. A
            // PIPEditSubPop here removes only chartlet stickers, after pausing playback, and then
            // empties the pop stack.
            if (currentPop == null && this.currentPop != null) {
                if (this.currentPop instanceof PIPEditPop) {
                    this.currentPop.deleteSelection();
                    performed = true;
                } else if (this.currentPop instanceof PIPEditSubPop) {
                    if (currentSticker == null) {
                        return;
                    }
                    if (!(currentSticker instanceof ChartletSticker)) {
                        return;
                    }
                    playerLayout.pause();
                    subtitleView.selectCurrentView();
                    StickerController.getInstance().removeSticker(currentSticker.getIndex());
                    timeline.pauseStickerSlide();
                    timeline.onStickerChanged((StickerObject) null);
                    EditPopManager.getInstance().clear();
                    performed = true;
                }
            }

            // A selected subtitle sticker that no pop deleted is passed to the delete dialog. It
            // counts as performed even when no helper is set.
            if (!performed && currentSticker != null && currentSticker instanceof XunfeiSubtitleSticker) {
                performed = true;
                if (materialHelper2 != null) {
                    materialHelper2.showDeleteSubtitleDialog(getActivity(), subtitleView, currentSticker, timeline, currentClip);
                }
            }


            if (performed) {
                HashMap<String, String> map = new HashMap();
                String popType = getPopType(currentPop);
                map.put("label", popType);
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_delete_btn_click", map);
                if (photoMode) {
                    EventLogger.logEvent(getContext(), "ve_photo_remove_click", param);
                } else {
                    EventLogger.logEvent(getContext(), "ve_video_remove_click", param);
                }
            }
        }
        // This runs whether or not anything was deleted. With no clips left, dragging on the
        // timeline is switched off.
        if (EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() == 0) {
            if (timeline != null && timeline.frameSlideView != null) {
                timeline.frameSlideView.dragAble = false;
            }
        }
        setEditBarEnable();
    }

    /**
     * Clears the subtitle selection and pauses playback before sticker editing starts.
     */
    public void startStickerEdit() {
        subtitleView.clearSelection();
        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        PlayerLayoutControler.getInstance().pause();
        AnalyticsHelper.reportEvent(context, "qhme_video_start_sticker");
    }
}
