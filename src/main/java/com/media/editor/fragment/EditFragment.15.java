package com.media.editor.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.base.BaseAd;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.R;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.AddTextPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.record.RecordEditDialogFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.BottomMainEditBar;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditToolbarController;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑工程 页面
 */
public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, InputTextClickListener, DashAnimationListener.OnUpdateListener, OnPreviewListener, CancelImageClickListener, StickerListener2, PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener, NextStepListener, WaterMarkHost, EffectController, FilterGuideHost,
        AdAgentCallback
{
    static final String TAG = "EditFragment";
    public static boolean enabled;
    public static final int REQUEST_CODE_PICK = 10000;
    public static final int REQUEST_CODE_EXPORT = 10002;
    public static int currentIndex2;
    public static long currentTime;

    BaseAudioBean audioBean;
    public BottomMainEditBar editBar;
    FrameSlideFragment timeline;
    Button actionButton;
    boolean actionButtonVisible;
    ImageView previewImage;
    PlayerLayoutControler playerLayout;
    EditToolbarController titleBar; // 编辑界面按钮
    OnEditPopListener editPopListener;
    public SubtitleView subtitleView;
    KeyFrameThirdLevelPop keyFramePop;
    private AddTextPop audioPop;
    private TemplateView adTemplateView;

    private LinearLayout bottomContainer;
    private SurfaceOutRelative surfaceContainer;
    private TextView nextStepText;
    private VisibleListenTextView listenTextView;
    private ViewGroup previewContainer; // 上下拉动的播放视图容器
    private EditMenuBarRl editMenuBar; // 编辑工具栏
    private ImageView drawerImage;

    private SubtitleEditFragment materialPanel;
    private MeihuaFragment audioHelper;
    private MusicSelectFragment musicFragment; // 背景音乐弹窗

    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int barHeight = Tools.dp2px(Tools.getAppContext(), 64.0F);
    public boolean photoMode;
    public boolean fromPicker;
    /**
     * -1 means no current clip. addEffectAt uses this when given -1.
     */
    int currentClipIndex = -1;
    private int insertIndex = 0;

    private int selectedIndex = -1;
    Handler handler = new TimelineHandler(this, Looper.getMainLooper());
    private Handler delayedHandler = new TimeUpdateHandler(this, Looper.getMainLooper());

    long lastTapTime = -1;
    public BaseSticker currentSticker;
    long clipDuration; // 背景音乐使用

    List<ProjectInfo> qualityItems;

    QualitySelectAdapter adHelper;
    private PIPEditPop pipEditPop;

    /**
     * Duration of both the open and the close animation of the preview container.
     */
    private long animDuration = 220; // 进出动画

    int surfaceHeight = 0; // 播放视图高度
    int surfaceWidth = 0; // 播放视图宽度
    /**
     * Set on close, and replayed in reverse on open. Only one of heightRatio and scrollOffset is
     * non-zero at a time.
     */
    float heightRatio = 0; // 高度比率
    float scrollOffset = 0; // 滚动偏移的量
    boolean isWideVideo = false; // 视频比例大于播放视图比例
    boolean isBottomPanelShown = false;

    long currentPosition = -1;
    private int baseMarginOffset;

    private void addTitle(String title, long startTime, boolean showError) {
        addMaterial(false, title, null, -1, -1, startTime, false, false, new TailStickerCallback(this, showError), MediaStyle.tail, false, false);
    }

    @Override
    public void onStickerTimeChanged(StickerObject child, long start, long end) {
        // Only subtitle, chartlet and picture PIP children have an overlay view. The overlay is
        // refreshed at currentTime so it shows or hides at once.
        if (child == null) return;
        if (child instanceof SubtitleSticker || child instanceof ChartletSticker || child instanceof PIPPICSticker) {
            SubtitleView.BaseChildView childView = subtitleView.getChildView(child.getIndex());
            if (childView != null) {
                childView.setTimeRange(start, end);
                subtitleView.refreshVisibility(currentTime);
            }
        }
        // Audio and video PIP ranges are written to the held audioBean and currentSticker, not to
        // child.
        if (child instanceof BaseAudioBean) {
            if (audioBean != null) {
                audioBean.setStartTime(start);
                audioBean.setEndTime(end);
            }
        } else if (child instanceof PIPVideoSticker) {
            if (currentSticker != null) {
                currentSticker.setStartTime(start);
                currentSticker.setEndTime(end);
            }
        }
    }

    @Override
    public void onClipReplaced(int index, MediaData mediaData) {
        Logger2.d("Kevin", "OnRemove " + index, new Object[0]);
        // An empty clip list switches to the empty layout and clears stickers before exitIfEmpty
        // runs.
        if (EditorController.getInstance().getClipList().size() < 1) updateBottomBar(false, true);
        exitIfEmpty();
    }

    @Override
    public void onProgressChanged(final int index, long startTime) {
        Logger2.d("Kevin", "OnClip " + index, new Object[0]);
    }

    @Override
    public void onRangeChanged(int index, long startTime, long endTime) {
        Logger2.d("Kevin", "OnCrop " + index, new Object[0]);
    }

    // 无常驻显示时 按片段数量决定操作按钮是否显示
    @Override
    public void setActionButtonVisible(boolean visible) {
        actionButtonVisible = visible;
        // In photo mode not opened from the picker, the button is always shown. The flag is still
        // stored.
        if (photoMode && !fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean canShowAd(BaseAd ad, int source) {
        return showBannerAd(ad, source);
    }

    @Override
    public boolean hasPlacement(String placement) {
        // Only these two placement names are accepted.
        return TextUtils.equals(placement, "admob_banner") || TextUtils.equals(placement, "pangle_banner");
    }

    @Override
    public String getPlacementName() {
        return "pic_edit_banner";
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {

    }

    class MediaSelection {
        MediaStyle style = null;
        List<MediaBean> mediaBeans;
        ArrayList<SelectedItemAdapter.Item> effectItems;
    }

    private void dealAddRes(MediaSelection resItems) {
        GuideSpInfoUtils.guideFlagA = true;
        Logger2.d("mtest", "剪辑完成OnAddRes");

        Logger2.i("wjw02", "Fragment_Edit--dealAddRes--01-->");
        // The effect items are set before the media is inserted at insertIndex. effectItems must
        // be non-null, because size() is read below.
        setSelectedItems(resItems.effectItems, null);
        timeline.addMediaList(resItems.mediaBeans, resItems.style, insertIndex);
        timeline.onStickerChanged(null);
        /*插入贴纸*/
        if (resItems.effectItems.size() > 0) {
            // Bindings, undo and redo, and a refresh only run when effects were added.
            editor_context.getInstance().updateBindingPositionAt(editor_context.UpdateBindingPositionType.Normal, timeline, editPopListener, subtitleView, 0);
            editor_context.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refresh2();
        }
        Logger2.i("wjw02", "191279q-Fragment_Edit-dealAddRes-99->");
        // The edit layout is shown only once at least one clip exists.
        if (EditorController.getInstance().getClipList().size() >= 1) {
            updateBottomBar(true, false);
        }
    }

    // 根据是否有片段切换标题栏与底部按钮的状态
    private void updateBottomBar(boolean show, boolean clean) {
        if (show) {
            surfaceContainer.setVisibility(View.VISIBLE);
            titleBar.setLeftText(AssetUtils.getString2(R.string.save_draft));
            titleBar.showLeftText();
            titleBar.setRightText(AssetUtils.getString2(R.string.next_step));
            titleBar.showRightText();
            titleBar.showMenu();
            if(LanguageUtil.isRtl()){
                Drawable drawableRight = Tools.getDrawable(getContext(), R.drawable.arrow_right);
                drawableRight.setBounds(0, 0,  ScreenUtils.dp2px(10.0F), ScreenUtils.dp2px(24.0F));//必须设置图片大小，否则不显示
                listenTextView.setCompoundDrawables(null, null, drawableRight, null);
            }else {
                listenTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_draft_back, 0, 0, 0);
            }
            listenTextView.setText("");
            listenTextView.setVisibility(View.VISIBLE);
            drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);
            nextStepText.setVisibility(View.VISIBLE);
            nextStepText.setEnabled(true);
            setToolbarVisible(false);
            timeline.setEmptyMode(false);
        } else {
            editBar.reset();
            titleBar.setLeftText(AssetUtils.getString2(R.string.delete_project));
            titleBar.showLeftText();
            titleBar.hideRightText();
            titleBar.hideMenu();
            titleBar.hideMore();
            // The cast requires listenTextView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listenTextView.getLayoutParams();
            lp.width = ScreenUtils.dp2px(72.0F);
            listenTextView.setLayoutParams(lp);
            listenTextView.setBackground(null);
            listenTextView.setText(AssetUtils.getString2(R.string.delete_project));
            listenTextView.setVisibility(View.VISIBLE);
            nextStepText.setVisibility(View.GONE);
            drawerImage.setVisibility(View.GONE);
            nextStepText.setEnabled(false);
            if (clean) {
                timeline.onStickerChanged(null);
                setToolbarVisible(true);
                timeline.setEmptyMode(true);
                if (previewImage != null) previewImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEditStarted() {
    }

    @Override
    public void onEditFinished() {
    }

    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType scrollState) {
        // In key-frame mode the selected child is hidden while the finger is down or dragging.
        // Pending delayed work is cancelled on touch down, so it cannot re-show the child
        // mid-gesture.
        if (timeline.isKeyFrameMode()) {
            if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
                if (scrollState == SlowScrollView.ScrollType.DONW) {
                    subtitleView.getCurBaseChildView().setForceHideState(true);
                    subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                    delayedHandler.removeCallbacksAndMessages(null);
                } else if (scrollState == SlowScrollView.ScrollType.TOUCH_SCROLL) { // 拖动时隐藏虚线框
                    if (subtitleView.getCurBaseChildView().getVisibility() == View.VISIBLE)
                        subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                } else if (scrollState == SlowScrollView.ScrollType.IDLE) { // 滑动后
                    try {
                        // Operating is enabled only when no position is held and no key frame is
                        // selected. A failure here is caught so the reselect below still runs.
                        if (currentPosition == -1 && timeline.getStickerSlide().getnSelKeyFrame() == -1)
                            keyFramePop.setOperate(true);
                        else keyFramePop.setOperate(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted with no delay so the reselect runs after the current scroll callback
                    // returns.
                    handler.postDelayed(new StickerSelectRunnable(this), 0);
                }
            }
        }
        if (timeline != null) {
            if (scrollState == SlowScrollView.ScrollType.IDLE) {

                setEditBarEnable();
                // getSplitIndex is checked against the clip count before indexing. -1 means there
                // is nothing to split.
                if (getSplitIndex() != -1 && getSplitIndex() < EditorController.getInstance().getClipList().size()) {
                    boolean b = editor_context.getInstance().isClipSplittable((MediaData) EditorController.getInstance().getClipList().get(getSplitIndex()));
                    if(audioPop!=null){
                        audioPop.setSplitEnable(b);
                    }
                }
            }
        }
        // A fling pauses playback.
        if (scrollState == SlowScrollView.ScrollType.FLING && playerLayout != null)
            playerLayout.pause();
    }

    public void skipToMusic(long startTime, int clipIndex) {
        try {
            ProgressDialogHelper.getInstance().show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerLayout.dealStartPause();
        // The start time is kept in this field for later use by the music flow.
        clipDuration = startTime;
        Logger2.i("wjw02", "Fragment_Edit-skipToMusicNative-01->");
        boolean m = false;
        List<BaseAudioBean> list = StickerAudioManager.getInstance().getAudioList();
        if (list != null) {
            for (BaseAudioBean bean : list) {
                // Music counts as present only when a type-0 audio with positive duration covers
                // startTime, ends included. For example, audio 1000..5000 with startTime 3000 sets
                // it.
                if (bean != null && bean.getStartTime() >= 0 && bean.getDuration() > 0 && bean.getType() == 0
                        && clipDuration <= bean.getEndTime() && clipDuration >= bean.getStartTime()) {
                    m = true;
                }
            }
        }

        // One music fragment is reused across calls. Host, flags and callback are reset each time.
        if (musicFragment == null)
            musicFragment = new MusicSelectFragment();
        musicFragment.setHost(EditFragment.this);
        musicFragment.setHasMusic(m);
        musicFragment.setFrom(MusicSelectFragment.FROM_EDIT);
        musicFragment.setCallback(new AddMusicCallback(this, startTime));
        if (subtitleView != null) {
            subtitleView.cancelSelect();
        }
        if (null != subtitleView.onSelectListener) {
            subtitleView.onSelectListener.onSelected(-1);
        }
        MusicItemAnim.openedPosition = -1;
        FragmentRouter.showFragment(musicFragment, 0, 0, 0, 0);
        editor_context.getInstance().log(TAG, "music_select next end.");
        try {
            ProgressDialogHelper.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastTapTime = System.currentTimeMillis();

        Logger2.i("wjw02", "20200309m-Fragment_Edit-skipToMusicNative-99->");
    }

    // 片段带有智能字幕时打开字幕编辑
    private void showAiSubtitleEdit(MediaData data) {
        if (data != null && data.hasAISubtitle()) {
            RecordEditDialogFragment fragment = RecordEditDialogFragment.newInstance();
            AiSubtitleCallback callback = new AiSubtitleCallback(this);
            List list = new ArrayList<>();
            // The texts keep the same order as mlstAISubtilte.
            for (int i = 0; i < data.mlstAISubtilte.size(); i++) {
                list.add(data.mlstAISubtilte.get(i).strText);
            }
            AiSubtitleEditListener listener = new AiSubtitleEditListener(this, list, data, callback);
            fragment.showEdit(getChildFragmentManager(), TAG, data.path, data.mlstAISubtilte, listener);
        }
    }

    // 按时间轴位置找到所在片段 返回片段内时间 需要时添加特效
    public Long addEffectAt(long time, int clipIndex, boolean onlyQuery, boolean showToast, boolean... apply) {
        int index = -1;
        if (clipIndex == -1) {
            clipIndex = currentClipIndex;
        }
        Iterator<MediaData> iterator = editor_context.getInstance().getClipList().iterator();
        long clipEnd = 0L;
        long clipStart = 0L;
        MediaData data;
        while (true) {
            if (!iterator.hasNext()) {
                data = null;
                break;
            }
            data = iterator.next();
            // From the second clip on, a clip with cutToType >= 0 and a positive cutToFrameNum
            // starts earlier by that frame count converted to time. This is the overlap with the
            // clip before it. So the running start can move back before the previous end.
            if (++index > 0 && data.cutToType >= 0) {
                int cutToFrameNum = data.cutToFrameNum;
                if (cutToFrameNum > 0) {
                    clipEnd -= ConvertDataUtils.convertTimeStamp(cutToFrameNum);
                }
            }
            // The clip's timeline end is its real duration added to its (possibly pulled-back)
            // start. For example, clips of 5000 and 4000, where the second overlaps by 500, span
            // 0..5000 and 4500..8500.
            long end = data.getRealDuration() + clipEnd;
            Logger2.i("wjw02",
                    "Fragment_Edit-add_texiao-index_md->" + index + "-md_startTime_to_axis->" + clipEnd
                    + "-md_endTime_to_axis->" + end);
            if (index == clipIndex) {
                clipStart = clipEnd;
                clipEnd = end;
                break;
            }
            clipStart = clipEnd;
            clipEnd = end;
        }
        if (data == null) {
            if (showToast) {
                ToastUtils.show(AssetUtils.getString2(R.string.add_fail_retry));
            }
            return null;
        }
        // The window accepts 1 below the clip start but rejects the last 43 before its end. A time
        // just under the start gives a negative offset, which is clamped to 0 below. Continuing
        // the example above: time 6000 in clip 1 gives offset 1500, plus that clip's beginTime.
        if (time >= clipStart - 1L && time <= clipEnd - 43L) {
            long offset = time - clipStart;
            long beginTime = (offset < 0L ? 0L : offset) + data.beginTime;
            // Query mode returns before any filter is built.
            if (onlyQuery) {
                return beginTime;
            }
            QhEffectFilter filter = new QhEffectFilter();
            filter.effect = QhEffect.effectCoolRotation;
            filter.beginTime = beginTime;
            filter.endTime = filter.beginTime + filter.defaultDuring;
            filter.color = -863872769;
            // The filter is only applied when the first optional flag is true. Otherwise it is
            // built, dropped, and only the time is returned.
            if (apply != null && apply.length > 0 && apply[0]) {
                add_effect_final(data, filter, time, true, false);
            }
            return beginTime;
        }
        if (showToast) {
            ToastUtils.show(AssetUtils.getString2(R.string.add_fail_retry));
        }
        return null;
    }

    public void setVideoAnim(MediaData data, QhVideoAnimFilter filter) {
        editor_context.getInstance().setVideoAnim(data, filter);
    }

    public void updateVideoAnim(MediaData data, QhVideoAnimFilter qhVideoAnimFilter, long time) {
        if (data == null) {
            return;
        }
        editor_context.getInstance().updateVideoAnim(data, qhVideoAnimFilter);
        data.qhVideoAnimFilter = qhVideoAnimFilter;
    }

    private void openSubtitleEdit(SubtitleView.BaseChildView childView, BaseSticker item) {
        editor_context.getInstance().log(TAG, "subtitleEdit ");
        if (item == null) return;
        // item must be a SubtitleSticker, or the cast throws. Mode 0 is photo, 1 is video.
        SubtitleSticker subtitleSticker = (SubtitleSticker) item;
        materialPanel = SubtitleEditFragment.newInstance(subtitleSticker.getEditType());
        materialPanel.setData(childView, subtitleSticker, subtitleView);
        materialPanel.setMode(photoMode ? 0 : 1);
        materialPanel.show(this, R.id.flContainer);
    }

    public void animateBottomPanel(boolean open, int... offsets) {
        if (photoMode && !fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        }
        // Returns before anything is measured. The ratios below divide by these sizes, so all of
        // them must be non-zero. The action button above is still updated in that case.
        if (previewContainer.getWidth() == 0 || previewContainer.getHeight() == 0 || playerLayout.getSurfaceViewHeight() == 0 || playerLayout.getSurfaceViewWidth() == 0)
            return;
        if (null != adTemplateView && adTemplateView.getVisibility() == View.VISIBLE) {
            if (!open) {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
            } else {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.dp2px(5.0F);
            }
        }
        // Drops pending delayed work before a new animation starts.
        delayedHandler.removeCallbacksAndMessages(null);
        // The surface size is cached once, and isWideVideo is decided only then and never
        // recomputed. For example, a 1080x1200 container (0.9) with a 1080x608 surface (about
        // 1.78) counts as wide.
        if (surfaceHeight == 0 || surfaceWidth == 0) { // 缓存播放视图高度 宽度
            surfaceHeight = playerLayout.getSurfaceViewHeight();
            surfaceWidth = playerLayout.getSurfaceViewWidth();
            if ((float) previewContainer.getWidth() / previewContainer.getHeight() < (float) surfaceWidth / surfaceHeight)
                isWideVideo = true;
        }
        if (open) {
            editMenuBar.setTouchAble(true);
            TranslateAnimation trAnim = null;
            ScaleAnimation scAnim = null;

            // Opening plays the reverse of the last close. It translates back from -scrollOffset
            // to 0, or scales back from heightRatio to 1. Only one of the two is non-zero. If
            // neither was set by an earlier close, no animation runs.
            if (scrollOffset != 0) {
                trAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -scrollOffset, Animation.RELATIVE_TO_SELF, 0f);
            } else if (heightRatio != 0) {
                scAnim = new ScaleAnimation(heightRatio, 1f, heightRatio, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
            }
            Animation animation = trAnim;
            if (animation == null) animation = scAnim;
            if (animation != null) {
                animation.setDuration(animDuration);
                animation.setFillAfter(true);
                animation.setAnimationListener(new BottomPanelAnimationListener(this));
                previewContainer.startAnimation(animation);
            }
        } else {
            editMenuBar.setTouchAble(false);
            // By default the bar height is added back. In video mode the caller's first offset,
            // minus baseMarginOffset, replaces it. Photo mode keeps this default for the animation
            // but uses a fixed 216dp panel margin.
            int defMargin = -barHeight;
            int panelMargin;
            if (!photoMode) {
                if (offsets != null && offsets.length > 0) {
                    defMargin = offsets[0] - baseMarginOffset;
                }
                panelMargin = defMargin;
            } else {
                panelMargin = ScreenUtils.dp2px(216.0F);
            }
            // Only set in video mode with a positive margin.
            isBottomPanelShown = panelMargin > 0 && !photoMode;
            Animation animation = null;
            if (isWideVideo) {
                // Wide video is moved up instead of scaled, by half the margin relative to its own
                // height. For example, a margin of 600 in a 1200-high container gives 0.25, which
                // is 300 px up.
                scrollOffset = (float) defMargin / previewContainer.getHeight() / 2;
                heightRatio = 0;
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -scrollOffset);
            } else {
                // The video is scaled from the top centre so its height shrinks by the margin. For
                // example, surface height 1000 and margin 400 give 0.6. The default margin of
                // -barHeight gives a ratio above 1, for example 1.16 with a bar of 160.
                heightRatio = (float) (surfaceHeight - defMargin) / surfaceHeight;
                scrollOffset = 0;
                animation = new ScaleAnimation(1f, heightRatio, 1f, heightRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
            }
            animation.setDuration(animDuration);
            animation.setAnimationListener(new MarginAnimationListener(this, panelMargin));
            // Keeps the transformed state after the animation. The listener receives panelMargin
            // to apply.
            animation.setFillAfter(true);
            previewContainer.startAnimation(animation);
        }
        if (open) {
            // This local Handler hides the field of the same name. Its 1000 ms delay runs well
            // after the 220 ms animation.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new GesturePipMoveRunnable(this), 1000);
        }
    }

    private boolean isTimeInClip(MediaData data, long time) {
        return false;
    }

    private void selectTab(int index) {
    }

    private void selectSubTab(int index) {
    }

    public void refreshState() {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onPlayerReady() {
    }

    // 返回截屏 原图 调节界面可以预览原图
    @Override
    public void getFrameBitmapForLut(Runnable runnable) {
    }

    public void setLocked(boolean locked) {
    }

    @Override
    public int getStrengthLevel(int strLevel) {
        return 0;
    }

    @Override
    public List<String> getEffectIds() {
        return null;
    }

    @Override
    public void onPlayStateChanged(boolean isStart) {
    }
}
