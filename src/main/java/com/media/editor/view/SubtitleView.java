package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.StickerHitTester;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.utils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;

import common.bus.EventBusHelper;
import common.logger.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtitleView extends FrameLayout {

    public static int surfaceViewWidth = 0;
    public static int surfaceViewHeight = 0;

    private static long lastActionTime = 0L;

    // 屏幕比例
    public static final float RATIO_9_16 = 9 / 16f; // 0.5625
    public static final float RATIO_1_1 = 1.0f;
    public static final float RATIO_16_9 = 16 / 9f; // 1.7777778f

    static final float DEFAULT_SCALE = 0.1388889f;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = 0.1388889f;
    static final float bottomMarginRatio = 0.121875f;
    static final float DEFAULT_SCALE2 = 0.3953125f;
    static final float DEFAULT_HEIGHT_RATIO = 0.41111112f;
    static final float DEFAULT_TEXT_SPACING_RATIO = 0.34444445f;

    public static float defaultPipScale = 0.3953125f;
    public static float mMinScaleRatio = 0.1388889f;
    public static float mMaxScaleRatio = 0.466f;
    public static float DEFAULT_PER_X = 0.03828125f;
    public static float DEFAULT_PADDING_RATIO = 0.068055555f;

    public static float altBottomPadding = 0.12361111f;

    public static final int DEFAULT_TEXT_COLOR = -1314;
    public static boolean interactive = true;
    public static boolean sNeedDealSizeChanged = true;
    public static boolean resolutionChanged;
    public static boolean pendingResolutionSync;

    GestureDetector gestureDetector;
    Runnable mClosePixelationCallback;
    float viewWidth;
    boolean pixelationClosing;
    float viewHeight;
    private PipVideoEditFragment audioHelper;
    public boolean editing;
    private SubtitleViewTouchFull mSubtitleViewTouchFull;
    BaseChildView currentChildView;
    private SubtitleStickerHelper materialHelper;
    SubtitleViewLineHelper lineHelper;
    public float currentScale;
    public float defaultTranslateX;
    public float mDefaultScaleX;
    public float mDefaultScaleY;
    private Paint paint;
    SubtitleView mSelfSubtitleView;
    StickerChangeListener listener;
    private BoundsChangeListener mBoundsListener;
    public int borderWidth;
    public int flagX;
    public int flagY;
    public int limitX;
    public int limitY;
    DeleteListener deleteListener;
    ControlActionView controlActionView;
    private BatchSubtitleHelper mMaterialHelper;
    private XunfeiRecordSubtitleManager mRecordHelper;
    public SelectionListener selectListener;
    private EditFragment fragment;
    private long lastTouchTime;
    float mCenterYStart;
    float mCenterYEnd;
    /**
     * Keys are child ids, kept in insertion order.
     */
    LinkedHashMap<Integer, BaseChildView> childViews;
    private Context context;
    private final String mTag = "SubtitleView";
    /** 当前选中的控制框的index值 */
    int selectedIndex = -1;
    private int lastSelectedIndex = -1;
    private boolean isMoving = false;
    private boolean dirty = false;
    private boolean layoutPending = false;
    boolean lineVisible = false;
    public int[] centerPosition = new int[2];
    public boolean autoSelect = true;
    private boolean mIsIntercepting = false;
    private SparseArray<Boolean> editStates = new SparseArray<>();
    public boolean canSelect = true;
    public boolean canEdit = true;
    public ArrayList<Integer> mChildIndexes = new ArrayList<>();
    private long intervalMillis = 2000L;
    private boolean mIsPlaying = true;
    private boolean mCanHandTouchFlag = true;
    float widthRatioPortrait = 0.24722221f;
    float widthRatioSquare = 0.24722221f;
    float widthRatioLandscape = 0.24722221f;
    float heightRatioPortrait = 0.46242774f;
    float heightRatioSquare = 0.46242774f;
    float heightRatioLandscape = 0.46242774f;
    GestureDetector.GestureListenerPIP pipGestureListener = new PipGestureListener(this);
    public boolean mNeedLayoutAdjust = true;

    public SubtitleView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        initView(context);
    }

    // 根据剪辑的裁剪与位置重新计算讯飞字幕的时间范围，删除已不属于剪辑的字幕
    private void refreshXunfeiStickers() {
        if (childViews == null || childViews.size() <= 0)
            return;

        LinkedHashMap<Integer, BaseChildView> imgs = childViews;
        ArrayList<Integer> needRemoveIndexArray = new ArrayList<>();
        for (Entry<Integer, BaseChildView> entry : imgs.entrySet()) {
            BaseChildView childView = entry.getValue();
            if (childView == null
                    || childView.sticker == null
                    // 不是讯飞识别的字幕,不管
                    || !(childView.sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            XunfeiSubtitleSticker subtitle = (XunfeiSubtitleSticker) childView.sticker;
            if (subtitle == null || TextUtils.isEmpty(subtitle.mStrMediaId)) {
                continue;
            }
            String mediaId = subtitle.mStrMediaId;
            int clipIndex = editor_context.getInstance().indexOfMediaId(mediaId);
            // An index outside the clip list skips the subtitle and keeps it. A clip slot that
            // exists but holds null marks the subtitle for removal below.
            if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= clipIndex || clipIndex < 0) {
                continue;
            }
            MediaData clip = (MediaData) EditorController.getInstance().getClipList().get(clipIndex);
            if (clip == null) {
                needRemoveIndexArray.add(subtitle.getIndex());
                continue;
            }
            if (!clip.mlstXunfeiSubtilteIds.contains(subtitle.getIndex())) {
                needRemoveIndexArray.add(subtitle.getIndex());
                com.badlogic.utils.a_2.e("mtest", "要删除的 index : " + subtitle.getIndex() + "  " + subtitle.getText()
                        + "  startT: " + subtitle.getStartTime() + " endT: " + subtitle.getEndTime());
                continue;
            }
            //此处处理字幕的start endtime
            int cut = (int) (clip.cutToTime * 1000);
            if (clip.cutToFrameNum == 0) {
                cut = 0;
            }
            // Worked numbers: with 10000 before this clip, cut 0, beginTime 2000 and endTime 7000,
            // the clip covers 10000..15000 on the timeline.
            long lMediaStart = editor_context.getInstance().getDurationUpTo(clipIndex) - cut;
            long lMediaEnd = lMediaStart + (clip.endTime - clip.beginTime);

            // Shifts clip-relative times onto the timeline. With the numbers above, a subtitle at
            // 3000..4500 inside the clip becomes 11000..12500.
            long itemStart = subtitle.lStartTimeInClip + lMediaStart - clip.beginTime;
            long itemEnd = subtitle.lEndTimeInClip + lMediaStart - clip.beginTime;

            // A subtitle that ends before the cut point is only hidden from export. It stays in
            // childViews and can reappear after a later refresh.
            if (itemEnd <= lMediaStart + cut) {
                subtitle.needExport = false;
                continue;
            }
            // The start is clamped to the cut point before the overlap test, so a subtitle
            // straddling the cut keeps its tail.
            if (itemStart < lMediaStart + cut) {
                itemStart = lMediaStart + cut;
            }
            if ((itemStart > lMediaEnd)
                    || (itemEnd < lMediaStart)) {
                subtitle.needExport = false;
                continue;
            }

            // The final range is clamped to the clip's span, so a subtitle running past the clip
            // end is shortened rather than dropped.
            long stickerStartTime = Math.max(itemStart, lMediaStart);
            long stickerEndTime = Math.min(itemEnd, lMediaEnd);

            subtitle.setRange(stickerStartTime, stickerEndTime);
            com.badlogic.utils.a_2.e("mtest", "index : " + subtitle.getIndex() + "  " + subtitle.getText() + "  lMediaStart: "
                    + lMediaStart + "  lStartT: " + stickerStartTime + "  lEndTime: " + stickerEndTime);
            continue;
        }

        // Removal happens after the loop because removing from childViews while iterating its
        // entrySet would throw ConcurrentModificationException. Each index is dropped from the
        // controller, then the view, then the map.
        for (int index = 0; index < needRemoveIndexArray.size(); index++) {
            int removeIndex = needRemoveIndexArray.get(index);
            StickerController.getInstance().removeSticker(removeIndex);
            mSelfSubtitleView.deleteView(removeIndex);
            childViews.remove(removeIndex);
        }
        return;
    }


    private void updateCurrentView() {
        selectView(selectedIndex, null, false, true);
    }

    public static int[] getSurfaceViewWidthAndHeight() {
        int targetWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        // Falls back to the size last cached by onSizeChanged while the player layout has no
        // positive width.
        if (targetWidth <= 0) {
            return new int[]{surfaceViewWidth, surfaceViewHeight};
        }
        return new int[]{targetWidth, PlayerLayoutControler.getInstance().getSurfaceViewHeight()};
    }

    final void setControlActionViewSize(ActionType type) {
        syncControlAction(type, -1);
    }

    public enum ActionType {
        ROTATE, SCALE, MOVE, NONE
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanHandTouchFlag) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (currentChildView == null) {
                    currentChildView = childViews.get(selectedIndex);
                } else if (currentChildView.childId != selectedIndex) {
                    currentChildView = childViews.get(selectedIndex);
                }

                // A gesture that starts on a selected PIP video is not consumed, so this view gets
                // none of its later events.
                if (currentChildView != null && currentChildView.type == MaterialTypeEnum.PIP_VIDEO) {
                    return false;
                }
            }
            // When touch handling is turned off, the event is never consumed.
            return handleTouchEvent(event);
        }
        return false;
    }

    /**
     * 设置选中的贴纸
     *
     * @param index 贴纸中对应ImageView的下标
     */
    public void setSelectedSticker(int index) {

        if (childViews == null) {
            return;
        }

        // An unknown index is logged and ignored, so the previous selection stays intact.
        if (childViews.get(index) == null) {
            LogHelper.log(SubtitleView.class.getName(), "setSelectedSticker() imageViewList.get(index)" + index + " null", new Object[0]);
            return;
        }

        // The old view is unselected before selectedIndex changes, because the unselect works on
        // the current index.
        unselectCurrentView();
        selectedIndex = index;
        updateCurrentView();
        // Listeners are told only after the view shows the new selection.
        if (selectListener != null) {
            selectListener.onSelected(selectedIndex);
        }
    }

    public Rect getPositionRect() {
        Rect rect;
        if (lineHelper != null) {
            // This requires a child registered under selectedIndex whenever lineHelper is set.
            int[] center = lineHelper.computeBoundsPoints(childViews.get(selectedIndex).getIv().getWidth(),
                    childViews.get(selectedIndex).getIv().getHeight(),
                    childViews.get(selectedIndex).getScaleFactor(),
                    childViews.get(selectedIndex).getRotateDeg(),
                    (int) childViews.get(selectedIndex).getTranslateX(),
                    (int) childViews.get(selectedIndex).getTranslateY());
            // Rect takes left, top, right, bottom, so the returned points are ordered top, right,
            // bottom, left.
            rect = new Rect(center[3], center[0], center[1], center[2]);
        } else {
            rect = null;
        }
        return rect;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with unregistration on detach, so events only reach attached
        // views.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除eventbus
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Alignment lines are drawn only while lineVisible is set, which requires lineHelper.
        if (lineVisible) {
            lineHelper.drawAlignmentLines(canvas, paint, selectedIndex, childViews, EditFragment.currentTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBaseStickerRecover(EventbusEvents.StickerEvent event) {
        if (event != null && event.sticker != null) {
            // Only subtitle events update this view. Other sticker types are ignored.
            if (event.type == MaterialTypeEnum.SUBTITLE) {
                updateViewFromSticker(event.sticker);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        com.badlogic.utils.a_2.d("mtest", "subtitleView  onFinishInflate");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While mIsPlaying is false, every event is consumed here and reaches neither the children
        // nor onTouchEvent.
        if (!mIsPlaying) {
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The screen position is captured on each ACTION_DOWN so later gesture math uses the
            // view's current location.
            this.getLocationOnScreen(centerPosition);
        }

        return super.dispatchTouchEvent(ev);
    }

    public ControlActionView getControlActionView() {
        return controlActionView;
    }

    /**
     * 获取当前编辑的贴纸
     * @return
     */
    public BaseChildView getCurBaseChildView() {
        // The cached child is re-resolved whenever selection has moved. The result is null when
        // nothing is registered under selectedIndex.
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
        return currentChildView;
    }

    public BaseChildView getCurImageView() {
        // -1 means nothing is selected.
        if (selectedIndex == -1) {
            return null;
        }
        BaseChildView curImageView = null;
        if (childViews != null && childViews.size() != 0) {
            curImageView = childViews.get(selectedIndex);
        }

        if (curImageView == null) {
            return null;
        }
        return curImageView;
    }

    public BaseChildView getCurOnlyChildView() {
        // Returns a child only when exactly one is registered, and null otherwise.
        if (childViews.size() == 1) {
            LinkedHashMap<Integer, BaseChildView> iconList0 = childViews;
            Iterator<Entry<Integer, BaseChildView>> iter0 = iconList0
                    .entrySet().iterator();

            while (iter0.hasNext()) {
                BaseChildView scv = iter0.next().getValue();
                return scv;
            }
        }
        return null;
    }

    public int getCurrentViewIndex() {
        return selectedIndex;
    }

    public GestureDetector.GestureListenerPIP getGesturePIP() {
        return pipGestureListener;
    }

    public LinkedHashMap<Integer, BaseChildView> getImageViewMap() {
        return childViews;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            System.currentTimeMillis();
            // With nothing selected, stale per-sticker edit states are discarded.
            if (selectedIndex == -1) {
                editStates.clear();
            }
            // The hit test records whether the selected sticker was hit. The return value still
            // comes from super, so the hit does not itself intercept.
            mIsIntercepting = StickerHitTester.hitTestStickerById(ev, selectedIndex, childViews);
            if (mIsIntercepting) {
                editStates.put(selectedIndex, mIsIntercepting);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        com.badlogic.utils.a_2.i((com.badlogic.utils.a_2.l) ? "" : "211118p-SubtitleView-onLayout-(right-left)->" + (right - left) + "-(bottom-top)->" + (bottom - top) + "-this.getWidth()->" + this.getWidth() + "-this.getHeight()->" + this.getHeight());
        super.onLayout(changed, left, top, right, bottom);
        // In draft-to-template mode, every layout pushes the current size to the helper.
        if (TemplateFromDraftHelper.DraftToTemplateMark) {
            TemplateFromDraftHelper.setWH_surfaceView(this.getWidth(), this.getHeight());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.RangeEvent event) {
        updateVisibility(false, false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        com.badlogic.utils.a_2.i("wjw02", (com.badlogic.utils.a_2.mark) ? "200426r-SubtitleView-onSizeChanged-needDealSizeChanged->" + sNeedDealSizeChanged + "-ResolutionChanged->" + resolutionChanged + "-w->" + w + "-h->" + h + "-oldw->" + oldw + "-oldh->" + oldh : "");
        // Each step returns early, so the cached surface size and the child rescale only run when
        // no resolution switch is in progress.
        if (!sNeedDealSizeChanged) return;
        if (resolutionChanged) {
            // During a resolution switch, sizes are ignored until the fragment confirms the new
            // size. Then both flags clear and dealResolutionChanged rescales instead of the code
            // below.
            boolean changed = fragment.checkResolutionChanged(w, h);
            if (changed) {
                resolutionChanged = false;
                pendingResolutionSync = false;
                dealResolutionChanged((float) w, (float) h);
            }
            return;
        }
        // A pending sync swallows size changes until the fragment confirms one. Nothing is
        // rescaled for those sizes.
        if (pendingResolutionSync) {
            boolean changed = fragment.checkResolutionChanged(w, h);
            if (changed) {
                pendingResolutionSync = false;
            }
            return;
        }
        // These statics are shared by every instance. The last size seen here is what
        // getSurfaceViewWidthAndHeight falls back to.
        surfaceViewWidth = w;
        surfaceViewHeight = h;
        LogHelper.log("mtest", "SubtitleView  onSizeChanged surfaceViewWidth: " + w + "  surfaceViewHeight: " + h, new Object[0]);
        if (lineHelper != null) {
            lineHelper.updateCenter(this);
        }
        try {
            if (mNeedLayoutAdjust) {
                // Zero old sizes are skipped, which covers the first layout where oldw and oldh
                // are 0, so per_w and per_h never divide by zero.
                if (w != 0 && h != 0 && oldw != 0 && oldh != 0) {
                    float per_w = (float) w / oldw;

                    float per_h = (float) h / oldh;
                    // 宽或高不一致
                    if (oldw != w && oldh != h && Math.abs(oldw - w) >= 1) {
                        if (TemplateFromDraftHelper.DraftToTemplateMark) {
                            TemplateFromDraftHelper.setWH_surfaceView(this.getWidth(), this.getHeight());
                        }
                        for (int i = 0; i < getChildCount(); i++) {
                            View curView = getChildAt(i);
                            if (!(curView instanceof BaseChildView)) continue;
                            // Children not yet laid out have no size to scale from and are
                            // skipped.
                            if (curView.getWidth() == 0 || curView.getHeight() == 0) continue;

                            final BaseChildView hBaseChildView = (BaseChildView) curView;
                            // PIP video and pixelation stickers are handled with both axis ratios
                            // in onChildSizeChanged. Other stickers use the width ratio only.
                            if (hBaseChildView.getType() == MaterialTypeEnum.PIP_VIDEO || (hBaseChildView.sticker != null && hBaseChildView.sticker.isPixelation())) {
                                onChildSizeChanged(hBaseChildView, w, h, oldw, oldh, per_w, per_h);
                                continue;
                            }
                            // Scale and both offsets use per_w. Going from 720 to 1080 wide gives
                            // per_w 1.5, so scale 0.2 becomes 0.3 and translate 100 becomes 150.
                            applyViewScale(hBaseChildView, hBaseChildView.getScaleFactor() * per_w);
                            hBaseChildView.setTranslateX(hBaseChildView.getTranslateX() * per_w);
                            hBaseChildView.setTranslateY(hBaseChildView.getTranslateY() * per_w);
                            // setTranslateX/Y store the sticker's offset, while setTranslationX/Y
                            // move the View. Both must be updated to stay in step.
                            hBaseChildView.setTranslationX(hBaseChildView.getTranslateX());
                            hBaseChildView.setTranslationY(hBaseChildView.getTranslateY());

                            hBaseChildView.requestLayout(); // 需要重新布局

                            hBaseChildView.getTranslateY();

                            if (hBaseChildView.sticker != null) {
                                hBaseChildView.sticker.areaHeight = h;
                            }
                            com.badlogic.utils.a_2.d("mtest", "onSizeChanged stickerId: " + hBaseChildView.sticker.getIndex() + "  per_w: " + per_w + "  areaHeight: " + h + "  hBaseChildView.getTranslateY(): " + hBaseChildView.getTranslateY() + "  hBaseChildView.getScaleFactor(): " + hBaseChildView.getScaleFactor());

                            // 重新刷新贴纸的动画
                            BaseSticker subtitleSticker = hBaseChildView
                                    .getBaseSticker();
                            if (subtitleSticker != null) {
                                // The clip animation is re-applied at its stored time scaled by
                                // 1000, so the sticker shows the frame matching its new size.
                                // Types outside 1 to 5 are not re-applied.
                                if (subtitleSticker.clip_anmia_frame > 0) {
                                    if (subtitleSticker.clip_anmia_time_type == 1) {
                                        applySubtitleAnimation(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 2) {
                                        updateSubtitleTransform(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 3) {
                                        translateSubtitleView(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 4) {
                                        rotateSubtitleView(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 5) {
                                        scaleSubtitleView(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    }
                                }
                            }
                            // 刷新控制点（仅更新）
                            if (controlActionView != null
                                    && controlActionView.getVisibility() == View.VISIBLE
                                    && hBaseChildView.childId == selectedIndex
                                    && getCurBaseChildView() != null
                                    && getCurBaseChildView().getType() != MaterialTypeEnum.PIP_VIDEO) {
                                setControlActionViewSize(null);
                            }
                            // Writes the rescaled view state back to the sticker. This runs after
                            // the animation so the stored values match what is shown.
                            syncViewToSticker(hBaseChildView);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClosePixelationBack(Runnable runnable) {
        mClosePixelationCallback = runnable;
        // The callback is stored and the current child is re-resolved against selectedIndex.
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
    }

    /**
     * 设置控制按钮监听
     *
     * @param listener 回调监听
     */
    public void setControlActioViewListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setMaterialLayoutVisible(boolean isVisible) {
        dirty = isVisible;
    }

    public void setCanHandTouch(boolean l) {
        this.mCanHandTouchFlag = l;
    }

    public void setIsEditSubtitleSticker(boolean isEditSticker) {
        isMoving = isEditSticker;
    }

    public void setPipVideoEditFragment(PipVideoEditFragment pipVideoEditFragment) {
        audioHelper = pipVideoEditFragment;
    }

    /**
     * 画中画贴纸的回调
     */
    public interface StickerChangeListener {
        void onChildDeleted(int index);

        void onViewSelected(int index);

        void onPositionChanged(int index, float lMiddlePointX,
                               float lMiddlePointY);

        void onScaleChanged(int index, float f);

        void onRotationChanged(int index, float currentDeg, boolean animRot);

        void onChildTapped(int index);
    }

    /**
     * 设置画中画贴纸的触摸监听
     *
     * @param listener
     */
    public void setOnPIPTouchListener(StickerChangeListener listener) {
        this.listener = listener;
    }

    public void setPIPViewActionDown(BoundsChangeListener listener) {
        mBoundsListener = listener;
    }

    public interface BoundsChangeListener {
        void onBoundsChanged(Rect pos, float scale, float deg);
    }

    /**
     * 按比例缩放所有贴纸
     *
     * @param scale 缩放比
     */
    public void setStickerScale(float scale) {
        LinkedHashMap<Integer, BaseChildView> iconList0 = childViews;
        if (iconList0 == null) {
            return;
        }
        Iterator<Entry<Integer, BaseChildView>> iter0 = iconList0.entrySet().iterator();
        while (iter0.hasNext()) {

            BaseChildView scv = iter0.next().getValue();
            if (scv == null) {
                continue;
            }
            // This starts from the View's scaleX and moves only the View translation. The stored
            // translateX/Y offsets are left as they were.
            scv.setScaleFactor(scv.getScaleX() * scale);
            scv.setTranslationX(scv.getTranslationX() * scale);
            scv.setTranslationY(scv.getTranslationY() * scale);
        }
    }

    /**
     * 按比例缩放所有贴纸的大小与位置，并刷新控制框
     */
    public void setAreaSizeScale(float scale) {
        if (childViews == null)
            return;
        Iterator<Entry<Integer, BaseChildView>> iter0 = childViews.entrySet()
                .iterator();
        while (iter0.hasNext()) {
            BaseChildView hBaseChildView = iter0.next().getValue();
            if (hBaseChildView == null) {
                continue;
            }
            // Unlike setStickerScale, this scales the stored offsets too. With scale 2, a sticker
            // at 0.2 and offset 50 becomes 0.4 and 100.
            applyViewScale(hBaseChildView, hBaseChildView.getScaleFactor() * scale);
            hBaseChildView.setTranslateX(hBaseChildView.getTranslateX() * scale);
            hBaseChildView.setTranslateY(hBaseChildView.getTranslateY() * scale);
            hBaseChildView.setTranslationX(hBaseChildView.getTranslateX());
            hBaseChildView.setTranslationY(hBaseChildView.getTranslateY());
            // 刷新控制点（仅更新）
            setControlActionViewSize(ActionType.NONE);
        }
    }

    /**
     * 导出分辨率与预览尺寸之比，两方向比例相差过大时为1
     *
     * @return
     */
    private float computeExportPreviewScale() {
        int sw = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int sh = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        int ew = VideoSettingController.getInstance().getResolutionWidth();
        int eh = VideoSettingController.getInstance().getResolutionHeight();
        com.badlogic.utils.a_2.d("mtest", "预览width: " + sw + " 预览 height: " + sh);
        com.badlogic.utils.a_2.d("mtest", "导出width: " + ew + " 导出 height: " + eh);
        if (ew > 0 && eh > 0 && sw > 0 && sh > 0) {
            // 计算比例
            double scaleW = (ew * 1.0) / sw;
            double scaleH = (eh * 1.0) / sh;
            com.badlogic.utils.a_2.d("mtest", "exportPreviewScaleW: " + scaleW
                    + " exportPreviewScaleH: " + scaleH);
            scaleW = utils.roundWithMode(scaleW, 2, 1);
            scaleH = utils.roundWithMode(scaleH, 2, 1);
            com.badlogic.utils.a_2.d("mtest", "ratioScaleW: " + scaleW
                    + " ratioScaleH: " + scaleH);
            double min = scaleW < scaleH ? scaleW : scaleH;
            double max = scaleW > scaleH ? scaleW : scaleH;
            float value = 1;
            // Ratios 0.5 or more apart give 1. The same happens when one ratio is above 1 and the
            // other below, such as 1.2 and 0.9, since neither branch below matches.
            if (Math.abs(scaleW - scaleH) >= 0.500d) {
                value = 1;
            } else if (max <= 1) {
                value = (float) max;
            } else if (min >= 1) {
                value = (float) min;
            }
            com.badlogic.utils.a_2.d("mtest", "value: " + value);
            return value;
        }
        // Any non-positive preview or export size yields 1.
        return 1.0f;
    }

    public void setParentWidth(int parentWidth) {
        viewWidth = parentWidth;
    }

    public void setParentHeight(int parentHeight) {
        viewHeight = parentHeight;
    }

    public void setSurfaceViewReferenceLine(SurfaceViewReferenceLine referenceLine) {
        if (lineHelper != null) {
            lineHelper.setReferenceLine(referenceLine);
        }
    }

    public interface DeleteListener {
        void onDelete(int currntId, GestureDetector.ControlView control, MaterialTypeEnum IMAGE);
    }

    public interface SelectionListener {

        /**
         * 选中的回调
         *
         * @param selectedIndex :  id
         */
        void onSelected(int selectedIndex);

        void onPreRemove();

        /**
         * 点击字幕框事件
         *
         * @param selectedIndex : id
         */
        void onClick(int selectedIndex);
    }

    /**
     * 设置贴纸编辑选中事件响应的监听器
     *
     * @param selectListener 回调监听
     */
    public void setSubtitleviewInterFace(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setFragment_Edit(EditFragment editFragment) {
        fragment = editFragment;
    }

    public void setSubtitleViewTouchFull(SubtitleViewTouchFull subtitleViewTouchFull) {
        this.mSubtitleViewTouchFull = subtitleViewTouchFull;
        // gestureDetector receives the same object, so both share one touch state.
        gestureDetector.setSubtitleViewTouchFull(mSubtitleViewTouchFull);
    }

    public void setSubtitleViewTouchFullTouchMark(boolean Mark) {
        // This requires setSubtitleViewTouchFull to have been called first.
        mSubtitleViewTouchFull.touchMark = Mark;
    }

    public void setTouchEventRecieveMark(boolean released) {
        mIsPlaying = released;
    }

    /**
     * 按贴纸的动画类型播放对应的动画
     * @param sticker 当前贴纸
     * @return true: 已处理该动画类型 false: 未处理
     */
    final boolean applyClipAnimation(BaseSticker sticker) {
        // Returns true only for types 2 to 4 with a positive frame count. Any other type, or no
        // frames, returns false and plays nothing.
        if (sticker != null && sticker.clip_anmia_frame > 0) {
            switch (sticker.clip_anmia_time_type) {
                case 2:
                    applyPipClipAnimation();
                    break;
                case 3:
                    addBottomIn();
                    break;
                case 4:
                    prepareClipAnimation();
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

}
