package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贴纸(包括动图和字幕)view的控制器
 *
 * @描述 用来添加/更新贴纸<br>
 * 用来添加相关联的view元素
 */
public class SubtitleView extends FrameLayout {
    /**
     * Static, so shared by every SubtitleView instance.
     */
    public static int centreXPer;
    public static int centreYPer;
    /**
     * Static timestamp used by isRecentCall, shared across instances.
     */
    private static long lastActionTime;
    // 尺寸比例
    public static final float RATIO_9_16 = 0.5625F;
    public static final float RATIO_1_1 = 1.0F;
    public static final float RATIO_16_9 = 1.7777778F;
    static final float DEFAULT_SCALE = 0.1388889F;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = 0.1388889F;
    static final float bottomMarginRatio = 0.121875F;
    static final float DEFAULT_HEIGHT_RATIO = 0.41111112F;
    static final float DEFAULT_TEXT_SPACING_RATIO = 0.34444445F;
    public static float defaultPipScale = 0.3953125F;
    public static float DEFAULT_PER_X = 0.03828125F;
    public static float DEFAULT_PADDING_RATIO = 0.068055555F;
    public static float altBottomPadding = 0.12361111F;
    public static final int INVALID_VALUE = -1314;
    public static boolean interactive = true;
    public static boolean sNeedDealSizeChanged = true;
    public static boolean debugMode;
    public static boolean debugLog;
    // 手势控制类
    GestureDetector gestureDetector;
    // view宽
    float viewWidth;
    // view高
    float viewHeight;
    private PipVideoEditFragment audioHelper;
    public boolean dirty;
    // 当前view
    BaseChildView currentChildView;
    private SubtitleStickerHelper materialHelper;
    // 移动控制类
    SubtitleViewLineHelper lineHelper;
    public float currentScale;
    public float defaultTranslateX;
    private Paint paint;
    /**
     * 自身引用, 用于刷新
     */
    SubtitleView mSelfSubtitleView;
    StickerChangeListener listener;
    public int currentState;
    ControlActionView controlActionView;
    private BatchSubtitleHelper mMaterialHelper;
    // 讯飞字幕管理类
    private XunfeiRecordSubtitleManager mRecordHelper;
    /**
     * 记录当前子view集合
     */
    LinkedHashMap<Integer, BaseChildView> childViews;
    // 上下文
    private Context context;
    private final String mTag;
    /**
     * 当前选中view的角标
     */
    int selectedIndex;
    private boolean isAnimating;
    private boolean isMoving;
    private boolean isMultiTouch;
    boolean referenceLineVisible;
    public int[] location;
    public boolean dirty2;
    private long lastTime;
    // 画中画手势监听器
    GestureDetector.GestureListenerPIP pipGestureListener;

    public interface OnDeleteListener {
        void onDelete(int index, GestureDetector.ControlView controlView, MaterialTypeEnum type);
    }

    final void stopAudio() {
        PipVideoEditFragment helper = audioHelper;
        if (helper != null) {
            helper.stopPlay();
        }
    }

    final void clearLineHelper() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        referenceLineVisible = false;
        mSelfSubtitleView.invalidate();
    }

    final void updateControlActionState() {
        if (controlActionView == null) {
            return;
        }

        // dirty2 alone decides whether the edit control is shown.
        if (this.dirty2) {
            controlActionView.setEditVisibility(true, null);
        } else
            controlActionView.setEditVisibility(false, null);
    }

    /**
     * 初始化手势检测器
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector();
        gestureDetector.setSubtitleView(this);
        gestureDetector.setGestureListenerPIP(pipGestureListener);
        gestureDetector.setGestureListener(new SubtitleGestureListener(this));
        gestureDetector.setGestureDetectorListener(new SubtitleDetectorListener(this));
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FF0000"));
        // A 1 dp stroke, converted to pixels with the screen density.
        paint.setStrokeWidth(ScreenUtils.dp2pxByDensity(MediaApplication
                .getAppContext(), 1.0F));
    }

    /**
     * 更新所有讯飞字幕贴纸的导出时间
     */
    private void updateSubtitleExportTimes() {
        List<RecordBean> recordBeans = editor_context.getInstance().getRecordBeans();
        if (recordBeans != null && recordBeans.size() > 0) {
            // 循环遍历record
            for (int i = 0; i < recordBeans.size(); i++) {
                RecordBean recordBean = recordBeans.get(i);
                if (recordBean != null
                        && recordBean.getXfSubtitleVoiceTransfer() != null
                        && recordBean.getXfSubtitleVoiceTransfer().stickerIds.size() > 0
                ) {
                    long clipSt = recordBean.getStartTime();//剪辑开始时间
                    long clipEt = recordBean.getEndTime();//剪辑结束时间
                    long xfLeftCut = recordBean.getPlayOffsetTime();//剪辑左切
                    long xfRightCut = recordBean.getPlayOffSetEndTime();//剪辑右切
                    // Times are in the clip's own timeline, shifted back by the left cut. With
                    // start 10000, end 20000, left cut 2000 and right cut 3000, the base is 8000,
                    // the logical end is 23000 and the logical duration is 15000.
                    long logicStartT = clipSt - xfLeftCut;//设置导出时间的逻辑起始基准
                    long logicEndT = clipEt + xfRightCut;//设置导出时间的逻辑结束基准
                    long logicDuration = logicEndT - logicStartT;
                    List<Integer> ids1 = recordBean.getXfSubtitleVoiceTransfer().stickerIds;
                    // 因为一段音频可能对应多个贴纸 所以需要遍历设置每一个贴纸的导出时间
                    for (int j = 0; j < ids1.size(); j++) {
                        BaseChildView baseChildView = childViews.get(ids1.get(j));
                        if (baseChildView == null || baseChildView.sticker == null
                                || !(baseChildView.sticker instanceof XunfeiSubtitleSticker)) {
                            continue;
                        }
                        long baseStartTime = ((XunfeiSubtitleSticker) baseChildView.sticker).lStartTimeInClip;
                        long baseEndTime = ((XunfeiSubtitleSticker) baseChildView.sticker).lEndTimeInClip;
                        // 如果左切点大于贴纸终点 则不导出
                        if (xfLeftCut > baseEndTime) {
                            ((XunfeiSubtitleSticker) baseChildView.sticker).needExport = false;
                            continue;
                        }
                        // 如果右切后的终点小于贴纸起点 则不导出
                        else if (logicDuration - xfRightCut < baseStartTime) {
                            ((XunfeiSubtitleSticker) baseChildView.sticker).needExport = false;
                            continue;
                        }
                        // 如果左切点大于贴纸起点 则以左切点为导出起点
                        if (xfLeftCut > baseStartTime) {
                            baseStartTime = xfLeftCut;
                        }
                        // The end is pulled in only by the part of the right cut that goes past
                        // the gap. A sticker at 1000..14000 gets a gap of 23000 - 14000 = 9000, so
                        // a right cut of 3000 leaves its end unchanged.
                        long endGap = logicEndT - baseEndTime;
                        if (xfRightCut > endGap) {
                            baseEndTime -= xfRightCut - endGap;
                        }
                        // Continuing the example, a sticker clamped to 2000..14000 exports at 8000
                        // + 2000 = 10000 through 8000 + 14000 = 22000.
                        long exportStartT = logicStartT + baseStartTime;
                        long exportEndT = logicStartT + baseEndTime;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportStartT = exportStartT;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportEndT = exportEndT;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportClipStart = baseStartTime;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportClipEnd = baseEndTime;
                        com.badlogic.utils.Logger2.d("mtest", "baseChildView.mBaseSticker :" + baseChildView.sticker.getIndex() + "  st: " + exportStartT + "  et: " + exportEndT);
                    }
                }
            }
        }
    }

    // 添加贴纸view并先隐藏
    public void addInvisibleStickerView(BaseSticker mBaseSticker) {
        // Effect stickers never get a child view.
        if (mBaseSticker instanceof EffectSticker) {
            return;
        }
        int replaceStickerIndex = mBaseSticker.getIndex();
        // An index that already has a view is left alone; nothing is replaced.
        if (!childViews.containsKey(replaceStickerIndex)) {
            MaterialTypeEnum type = resolveMaterialType(mBaseSticker);
            BaseChildView baseChildView = addStickerView(mBaseSticker, mBaseSticker.getIndex(),
                    mBaseSticker.getBitmap(), mBaseSticker.getRotateDeg(),
                    mBaseSticker.getScaleFactor(), mBaseSticker.getTranslateX(),
                    mBaseSticker.getTranslateY(), mBaseSticker.getStartTime(),
                    mBaseSticker.getEndTime(), type, false);
            // The time range is set even if addStickerView returned null.
            setStickerTime(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
            if (baseChildView != null) {
                baseChildView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 显示/更新贴纸动图view
    public void updateOrAddSticker(BaseSticker mBaseSticker) {
        if (mBaseSticker == null) {

            return;
        }

        int replaceStickerIndex = mBaseSticker.getIndex();
        // An existing view is reselected and shown with the new bitmap. A new one is added
        // visible, unlike addInvisibleStickerView.
        if (childViews.containsKey(replaceStickerIndex)) {
            selectedIndex = replaceStickerIndex;
            showChildView(mBaseSticker.getIndex(), mBaseSticker.getBitmap(), false, true);
        } else {
            MaterialTypeEnum type = resolveMaterialType(mBaseSticker);
            addStickerView(mBaseSticker, mBaseSticker.getIndex(),
                    mBaseSticker.getBitmap(), mBaseSticker.getRotateDeg(),
                    mBaseSticker.getScaleFactor(), mBaseSticker.getTranslateX(),
                    mBaseSticker.getTranslateY(), mBaseSticker.getStartTime(),
                    mBaseSticker.getEndTime(), type, true);
            setStickerTime(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
        }
    }

    // 更新view信息 与updateOrAddSticker 区别是不创建View,仅仅只更新bitmap和生命周期
    public void updateViewFromSticker(BaseSticker mBaseSticker) {
        if (childViews == null) {
            return;
        }

        int replaceStickerIndex = mBaseSticker.getIndex();
        if (childViews.containsKey(replaceStickerIndex)) {
            BaseChildView baseChild = childViews.get(replaceStickerIndex);
            if (baseChild == null) {
                return;
            }
            if (baseChild.getType() == MaterialTypeEnum.SUBTITLE) {
                // The cast assumes a child typed SUBTITLE always holds a SubtitleSticker under the
                // same index.
                SubtitleSticker sticker = (SubtitleSticker) mBaseSticker;
                if (sticker.getView() == null) {
                    return;
                } else {
                    // A view that already has a parent cannot be attached to another one in
                    // Android, so it is only handed over while detached.
                    if (sticker.getView().getParent() == null) {
                        baseChild.setView(sticker.getView());
                    }
                }
            } else if (baseChild.getType() == MaterialTypeEnum.STICKER
                    || baseChild.getType() == MaterialTypeEnum.PIP_PIC) {
                baseChild.getIv().setImageBitmap(
                        mBaseSticker.getBitmap());
                baseChild.bitmap = mBaseSticker.getBitmap();
                LayoutParams Image_LayoutParams = (LayoutParams) baseChild
                        .getLayoutParams();
                if (baseChild.bitmap != null) {
                    // Only the width follows the new bitmap; the height in the layout params is
                    // left unchanged.
                    Image_LayoutParams.width = baseChild.bitmap.getWidth();
                    baseChild.setLayoutParams(Image_LayoutParams);
                    baseChild.requestLayout();
                }
            }
            // Updates only an existing child. An index with no view is ignored here rather than
            // created.
            baseChild.childId = replaceStickerIndex;
            baseChild.startTime = mBaseSticker.getStartTime();
            baseChild.endTime = mBaseSticker.getEndTime();
        }
    }

    /**
     * 按当前尺寸更新选中字幕的大小
     */
    public void updateSubtitleScale() {
        onChildSizeChanged(getCurBaseChildView(), getWidth(),
                getHeight(), -1, -1, 1.0F, 1.0F);
    }

    // 隐藏参考线并刷新
    public void resetLineHelper() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        referenceLineVisible = false;
        mSelfSubtitleView.invalidate();
    }

    // 隐藏所有讯飞字幕view及没有贴纸的view
    public void hideXunfeiViews() {
        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null) continue;
            // Views without a sticker are hidden as well. Views holding other sticker types keep
            // their current visibility.
            if (baseChildView.sticker == null) {
                baseChildView.setVisibility(View.INVISIBLE);
                continue;
            }
            if (baseChildView.sticker instanceof XunfeiSubtitleSticker) {
                baseChildView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 取当前选中的子view, 并将其透明度置零
    public void selectCurrentView2() {
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else {
            // The cached view is reused only while its childId still matches selectedIndex.
            if (currentChildView.childId != selectedIndex) {
                currentChildView = childViews.get(selectedIndex);
            }
        }
        if (currentChildView.getAlpha() != 0f) {
            currentChildView.setAlpha(0f);
        }
    }

    // 与上次调用的间隔是否小于lastTime
    public boolean isRecentCall() {
        // lastActionTime is static, so this interval is shared by every instance. The timestamp is
        // refreshed on every call, whether or not the call counted as recent.
        boolean isRecent = System.currentTimeMillis() - lastActionTime < lastTime;
        lastActionTime = System.currentTimeMillis();
        return isRecent;
    }

    /**
     * Delivered on the main thread, so the view changes below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventbusEvents.ImageEvent event) {
        if (event == null) {
            return;
        }
        // Events without a positive width and height are ignored completely.
        if (event.width > 0 && event.height > 0) {
            BaseChildView baseChildView = childViews.get(event.index);
            if (baseChildView == null) {
                // If the event's index has no view, the selected view is used only when the event
                // asks for it.
                if (event.useSelectedIfMissing) {
                    baseChildView = childViews.get(selectedIndex);
                } else {
                    return;
                }
            }
            ImageView imageView = null;
            if (baseChildView == null) {
                com.badlogic.utils.Logger2.e(SubtitleView.class.getName(), "showView() imageViewList.get(index) null");
                return;
            } else {
                imageView = baseChildView.getIv();
            }
            imageView.setImageBitmap(event.bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The image is filled with the new bitmap but hidden. The size is applied first, and
            // the layout listener is registered after that.
            imageView.setVisibility(View.GONE);
            baseChildView.bitmap = event.bitmap;
            baseChildView.initWidth = event.width;
            baseChildView.initHeight = event.height;
            baseChildView.mOriginWidth = event.width;
            if (event.height > 0) {
                baseChildView.mOriginHeight = event.height;
            }
            resizeChildView(baseChildView, event.width, event.height);
            baseChildView.getViewTreeObserver().addOnGlobalLayoutListener(new ChildLayoutListener(this, baseChildView, event));
        }
    }

    //清理当前的
    public void clearSelection() {
        // -1 marks that no view is selected.
        unselectView(selectedIndex);
        selectedIndex = -1;
    }

    public void refreshAllViews() {
        // Walks the real child list, not childViews. Image-like types refresh clip points, text
        // types refresh percent positions, and other types are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (!(v instanceof BaseChildView)) {
                continue;
            }
            BaseChildView baseChildView = (BaseChildView) v;
            if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO ||
                    baseChildView.getType() == MaterialTypeEnum.DYNAMIC_STICKER ||
                    baseChildView.getType() == MaterialTypeEnum.PIP_PIC ||
                    baseChildView.getType() == MaterialTypeEnum.STICKER) {
                baseChildView.updateClipPoints();
            } else if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE ||
                    baseChildView.getType() == MaterialTypeEnum.WORDART) {
                baseChildView.updatePercentPosition();
            }
        }
    }

    // 打印画中画视频的位置
    public void logPipPositions() {
        // Logging only; any exception is printed and swallowed.
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (!(v instanceof BaseChildView)) {
                    continue;
                }
                BaseChildView baseChildView = (BaseChildView) v;
                if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    // Integer division: a width of 101 gives 50.
                    float centreX_show = baseChildView.getWidth() / 2;
                    float centreY_show = baseChildView.getHeight() / 2;

                    View lineoutview = baseChildView.getLineOutView();

                    float width_pip = lineoutview.getWidth();
                    float height_pip = lineoutview.getHeight();

                    com.badlogic.utils.Logger2.i("wjw02", "1906245pip"
                            + "-SubtitleView"
                            + "-updatePosPip"

                            + "-width_parent->" + (float) getWidth() + "-height_parent->" + (float) getHeight() + "-width_pip->"
                            + (float) (baseChildView.getWidth() - currentState) + "-height_pip->" + (float) (baseChildView.getHeight() - currentState) + "-centreX->" + centreX_show
                            + "-centreY->" + centreY_show);

                    //show 代表实际显示画面时的进行一系列变换后的中心点坐标
                    View mRlActionBox = baseChildView.getRlActionBox();
                    // Centre in this view's coordinates: pivot inside the action box, plus the box
                    // offset, plus the child's own position.
                    centreX_show = mRlActionBox.getPivotX() + mRlActionBox.getX() + baseChildView.getX();
                    centreY_show = mRlActionBox.getPivotY() + mRlActionBox.getY() + baseChildView.getY();


                    com.badlogic.utils.Logger2.i("wjw02", "200426r"
                            + "-SubtitleView"
                            + "-updatePosPip"

                            + "-centreX_show->" + centreX_show
                            + "-centreY_show->" + centreY_show);

                    com.badlogic.utils.Logger2.i("wjw02", "200519pip"
                            + "-SubtitleView"
                            + "-updatePosPip"

                            + "-getTranslateX->" + baseChildView.getTranslateX()
                            + "-getTranslateY->" + baseChildView.getTranslateY()
                            + "-getTranslationX->" + baseChildView.getTranslationX()
                            + "-getTranslationY->" + baseChildView.getTranslationY()
                            + "-getX->" + baseChildView.getX()
                            + "-getY->" + baseChildView.getY());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 对当前view置为非选中状态
    public void unselectCurrentView() {
        com.badlogic.utils.Logger2.d(SubtitleView.class.getName(), " unSelectedCurrentView ", new Object[0]);
        unselectView(selectedIndex);
    }

    private void scaleViewBitmap(BaseChildView baseChildView, float rate) {
        if (baseChildView == null) {
            return;
        }
        // A non-positive rate is treated as 1, and the result is multiplied by the child's scale
        // factor. A failed render keeps the previous bitmap.
        if (rate <= 0) {
            rate = 1;
        }
        rate *= baseChildView.getScaleFactor();
        Bitmap bitmap = BitmapUtil.viewToBitmap(baseChildView.getRlActionContainer(), rate);
        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }
    }

    // 单独显示某一个view
    public void showStickerView(BaseSticker mBaseSticker) {
        showChildView(mBaseSticker.getIndex(), mBaseSticker.getBitmap(), false, true);
        setStickerTime(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
    }

    /**
     * 按图层顺序添加子view: 画中画视频在最底层, 其上为画中画图片/贴纸, 字幕在最上层
     */
    private void addViewByLayer(BaseChildView baseChildView) {
        if (baseChildView == null) {
            com.badlogic.utils.Logger2.w("SubtitleView", " addViewByLayer baseChildView is null baseChildView: " + baseChildView);
            return;
        }
        // Layer order from bottom to top is PIP_VIDEO, then PIP_PIC/STICKER, then SUBTITLE. Any
        // other type is logged and never added.
        int childCount = getChildCount();
        MaterialTypeEnum type = baseChildView.getType();
        boolean isLegalType;
        if (MaterialTypeEnum.PIP_PIC != type && MaterialTypeEnum.STICKER != type && MaterialTypeEnum.SUBTITLE != type
                && MaterialTypeEnum.PIP_VIDEO != type) {
            com.badlogic.utils.Logger2.w("SubtitleView", " addViewByLayer addViewType is not legal : " + type.getName());
            isLegalType = false;
        } else {
            isLegalType = true;
        }
        if (isLegalType) {
            if (childCount > 0) {
                int lastIndex = childCount - 1;
                int pipVideoIndex = -1;
                int subtitleIndex = -1;
                int stickerIndex = -1;
                // 从上往下找同类型的最上层view
                int index;
                // Scans from the top. It stops at the highest child of exactly the same type, so a
                // STICKER stacks only above STICKERs, not above PIP_PICs.
                for (index = lastIndex; index >= 0; index--) {
                    try {
                        View childAt = getChildAt(index);
                        if (childAt instanceof BaseChildView) {
                            BaseChildView child = (BaseChildView) childAt;
                            MaterialTypeEnum childType = child.getType();
                            if (type == childType) {
                                break;
                            }
                            if (MaterialTypeEnum.SUBTITLE == childType) {
                                if (subtitleIndex == -1) {
                                    subtitleIndex = index;
                                }
                            } else if (MaterialTypeEnum.PIP_PIC != childType && MaterialTypeEnum.STICKER != childType) {
                                if (MaterialTypeEnum.PIP_VIDEO == childType && pipVideoIndex == -1) {
                                    pipVideoIndex = index;
                                }
                            } else if (stickerIndex == -1) {
                                stickerIndex = index;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // No child of the same type exists. SUBTITLE goes on top, PIP_VIDEO at the very
                // bottom, and PIP_PIC/STICKER just above the highest PIP_VIDEO, or at the bottom
                // if there is none.
                if (index == -1) {
                    if (MaterialTypeEnum.PIP_PIC != type && MaterialTypeEnum.STICKER != type) {
                        if (MaterialTypeEnum.SUBTITLE == type) {
                            addView(baseChildView);
                            return;
                        }
                        if (MaterialTypeEnum.PIP_VIDEO == type) {
                            addView(baseChildView, 0);
                        }
                        return;
                    }
                    if (pipVideoIndex != -1) {
                        addView(baseChildView, pipVideoIndex + 1);
                        return;
                    }
                    addView(baseChildView, 0);
                    return;
                }
                if (index == lastIndex) {
                    addView(baseChildView);
                    com.badlogic.utils.Logger2.e("error",
                            "\u5b57\u5e55\u3001\u8d34\u7eb8\u3001\u753b\u4e2d\u753b\u6dfb\u52a0\u6210\u529findex == count-1  count: "
                            + childCount + " index: " + index);
                    return;
                }
                // The new view goes directly above the highest child of its own type.
                addView(baseChildView, index + 1);
                com.badlogic.utils.Logger2.e("error",
                        "\u5b57\u5e55\u3001\u8d34\u7eb8\u3001\u753b\u4e2d\u753b\u6dfb\u52a0\u6210\u529findex == count-1  count: "
                        + childCount + " index: " + index);
                return;
            }
            // With no children yet, any legal type is simply appended.
            addView(baseChildView);
        }
    }

    /**
     * @description 把子view的位置、缩放、旋转等信息刷入对应的BaseSticker
     */
    public void updateStickerFromView(BaseChildView baseChildView) {
        if (baseChildView == null || baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {//子view为空或者是画中画视频则不处理
            return;
        }
        // Subtitles are rendered again at rate 1 first, so the bitmap pushed to the sticker
        // matches the text as it is drawn now.
        if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
            scaleViewBitmap(baseChildView, 1.0F);
        }
        // A recycled bitmap cannot be drawn or measured, so nothing is written in that case.
        if (baseChildView == null || baseChildView.bitmap == null
                || baseChildView.bitmap.isRecycled())
            return;
        Bitmap bitmap = baseChildView.bitmap;

        BaseSticker mBaseSticker = StickerController.getInstance().getSticker(baseChildView.childId);

        if (mBaseSticker == null) {
            return;
        }

        mBaseSticker.setBitmap(bitmap);

        float widthSticker = bitmap.getWidth();
        float heightSticker = bitmap.getHeight();
        float scale;
        // The scale is the sticker's share of the view along the side that fills first. In a
        // 1080x1920 view, a 540x200 bitmap is wider in ratio (2.7 > 0.5625), so scale = 540 / 1080
        // = 0.5.
        if (viewWidth == viewHeight) {
            scale = widthSticker > heightSticker ? widthSticker / viewWidth : heightSticker
                    / viewWidth;
        } else {
            if (viewWidth / viewHeight > widthSticker / heightSticker) {
                scale = heightSticker / viewHeight;
            } else {
                scale = widthSticker / viewWidth;
            }
        }

        // Translation is measured from the view centre. translateX = 108 in a 1080-wide view gives
        // centreX 648, which is 0.6 as a fraction.
        float centreX = viewWidth / 2.0F + baseChildView.translateX;
        float centreY = viewHeight / 2.0F + baseChildView.translateY;
        com.badlogic.utils.Logger2.i("wjw02"
                , "SubtitleView" +
                        "-updateSticker"

                        + "-baseChildView.translateX->" + baseChildView.translateX
                        + "-baseChildView.translateY->" + baseChildView.translateY
        );
        float centrePerX = centreX / viewWidth;
        float centrePerY = centreY / viewHeight;

        // Float division by zero gives NaN or Infinity rather than throwing. This check keeps such
        // fractions and the scale out of the sticker when the view has no size yet.
        if (Math.abs(viewWidth) != 0.0F && Math.abs(viewHeight) != 0.0F) {
            mBaseSticker.setCentreX_Per(centrePerX);
            mBaseSticker.setCentreY_Per(centrePerY);
            mBaseSticker.setScalePIP(scale);

            com.badlogic.utils.Logger2.i("wjw02"
                    , "SubtitleView" +
                            "-updateSticker"
                            + "-centrePerX->" + centrePerX
                            + "-centrePerY->" + centrePerY
                            + "-scale->" + scale
            );

            mBaseSticker.setRange(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
            mBaseSticker.setScaleFactor(baseChildView.scaleFactor);
            mBaseSticker.setRotateDeg(baseChildView.rotateDeg);
            mBaseSticker.setTranslateX(baseChildView.translateX);
            mBaseSticker.setTranslateY(baseChildView.translateY);

            // 根据动效类型设置动效起止区域
            int type = mBaseSticker.clip_anmia_time_type;
            // Types 0, 1, 4 and any type not handled below leave the animation start and end
            // rectangles untouched.
            if (type != 0 && type != 1 && type != 4) {
                if (type == 5) {
                    // Same centre, growing from half the scale to 1.5 times the scale. Scale 0.5
                    // goes from 0.25 to 0.75.
                    float[] animStart = new float[4];
                    animStart[0] = centrePerX;
                    animStart[1] = centrePerY;
                    animStart[3] = animStart[2] = 0.5F * scale;
                    mBaseSticker.subtitle_rect_anmia_start = animStart;
                    float[] animEnd = new float[4];
                    animEnd[0] = centrePerX;
                    animEnd[1] = centrePerY;
                    animEnd[3] = animEnd[2] = scale * 1.5F;
                    mBaseSticker.subtitle_rect_anmia_end = animEnd;
                } else if (type == 2) {
                    // Horizontal slide by difference pixels, from left of the centre to right of
                    // it. Centre 648 with difference 108 in a 1080-wide view gives 0.5 to 0.7.
                    int difference = mBaseSticker.difference;
                    mBaseSticker.subtitle_rect_anmia_start = new float[]{(centreX - difference) / viewWidth, centrePerY, scale, scale};
                    mBaseSticker.subtitle_rect_anmia_end = new float[]{(centreX + difference) / viewWidth, centrePerY, scale, scale};
                } else if (type == 3) {
                    // Vertical slide: it starts difference pixels below the centre and ends the
                    // same distance above it.
                    int difference = mBaseSticker.difference;
                    mBaseSticker.subtitle_rect_anmia_start = new float[]{centrePerX, (difference + centreY) / viewHeight, scale, scale};
                    mBaseSticker.subtitle_rect_anmia_end = new float[]{centrePerX, (centreY - difference) / viewHeight, scale, scale};
                }
            }
            // Runs only when the view has a non-zero size. Otherwise the sticker keeps the new
            // bitmap but none of the position, scale or rotation values.
            StickerController.getInstance().updateSticker(mBaseSticker, true);
        }
    }

    public void refreshCurrentView() {
        deleteView(getCurrentViewIndex());
    }

    private void applyXunfeiSubtitles(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        float vx = baseChildView.translateX;
        float vy = baseChildView.translateY;
        float vr = baseChildView.rotateDeg;
        float vs = baseChildView.scaleFactor;
        float scaleX = baseChildView.getScaleX();
        BaseSticker baseSticker = baseChildView.getBaseSticker();
        if (baseSticker == null) {
            return;
        }
        if (baseSticker instanceof XunfeiSubtitleSticker) {
            // 获取视频/音频的辅助管理类
            String mediaId = baseSticker.mStrMediaId;
            if (mRecordHelper == null) {
                mRecordHelper = new XunfeiRecordSubtitleManager();
            }
            // 讯飞贴纸id集合
            List<Integer> ids = null;
            XunfeiSubtitleSticker stickerTemp = (XunfeiSubtitleSticker) baseSticker;
            // The id list comes from the video clip or from the audio record transfer, depending
            // on xfType. Any other xfType leaves ids null, and the method returns below.
            if (stickerTemp.xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                // 通过媒体id找到类
                MediaData clip = mRecordHelper.findClipById(mediaId);
                if (clip == null || clip.mlstXunfeiSubtilteIds == null
                        || clip.mlstXunfeiSubtilteIds.size() == 0) {
                    return;
                }
                ids = clip.mlstXunfeiSubtilteIds;
            } else if (stickerTemp.xfType == XFSubtitleTypeEnum.AUDIO_RECORD
                    .getId()) {
                // 通过媒体id找到类
                XfSubtitleTransfer recList = mRecordHelper
                        .findTransferByMediaId(mediaId);
                if (recList == null || recList.stickerIds == null
                        || recList.stickerIds.size() == 0) {
                    return;
                }
                ids = recList.stickerIds;
            }
            // 批量更新帮助类
            if (mMaterialHelper == null) {
                mMaterialHelper = new BatchSubtitleHelper();
            }
            if (ids == null || ids.size() == 0) {
                return;
            }
            // 找到最后一个贴纸id
            int lastId = ids.get(ids.size() - 1);

            // The transform is captured now, before the batch update, so the runnable applies
            // these values rather than whatever the view holds when it runs.
            Runnable resetRunnable = new SubtitleStickerUpdater(this, scaleX, vx, vy, vr, vs, lastId);
            mMaterialHelper.applyFontStyle(this, ids, resetRunnable);
        }
    }

    public BaseChildView getChildView(int position) {
        // Returns null when the map is null or empty, and also when the position has no entry.
        return childViews != null && childViews.size() > 0 ? childViews.get(position) : null;
    }

}
