package com.media.editor.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.animation.SubtitleAnimaSet;
import com.media.editor.animation.SubtitleFadeAnima;
import com.media.editor.animation.SubtitleScaleAnima;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubtitleView extends FrameLayout {

    private static long lastActionTime;

    SubtitleView mSelfSubtitleView;
    private Context context;

    public static final float RATIO_9_16 = 0.5625f;
    public static final float RATIO_1_1 = 1f;
    public static final float RATIO_16_9 = 1.7777778f;
    public static int dimensionA;
    public static int dimensionB;

    float viewWidth;

    public static float defaultPipScale = 0.3953125f;
    // Default PIP scales for the 9:16, 1:1 and 16:9 ratios
    float mDefaultScaleX;
    float mDefaultScaleY;
    float lastScale;

    static final float DEFAULT_SCALE = 0.1388889f;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = 0.1388889f;

    static final float DEFAULT_SCALE2 = 0.3953125f;

    static final float bottomMarginRatio = 0.121875f;

    // Vertical centre ratios used to place the bottom PIP sticker
    float baseScale = 0;

    float mCenterYStart;

    float mCenterYEnd;

    public static float DEFAULT_PADDING_RATIO = 0.068055555f;

    public boolean editing = false;


    public int currentState = 0;
    public int childCount = 0;
    public int borderWidth = 0;
    public int flagX = 0;
    public int flagY = 0;


    ControlActionView controlActionView;
    public SelectionListener selectListener;
    StickerChangeListener listener;

    private PipVideoEditFragment audioHelper;

    private SubtitleStickerHelper materialHelper;
    SubtitleViewLineHelper lineHelper;

    private BoundsChangeListener mBoundsListener;

    private final String mTag;

    BaseChildView currentChildView;
    LinkedHashMap<Integer, BaseChildView> childViews;
    int selectedIndex;
    private int lastSelectedIndex;
    private boolean dragging;
    boolean moveStarted;
    GestureDetector.GestureListenerPIP pipGestureListener;

    public MaterialTypeEnum resolveMaterialType(BaseSticker sticker) {
        if (sticker == null) {
            // A null sticker and any type not listed below both fall back to SUBTITLE.
            return MaterialTypeEnum.SUBTITLE;
        }
        MaterialTypeEnum type = MaterialTypeEnum.SUBTITLE;

        if (sticker instanceof SubtitleSticker) {
            type = MaterialTypeEnum.SUBTITLE;
        } else if (sticker instanceof ChartletSticker) {
            type = MaterialTypeEnum.STICKER;
        } else if (sticker instanceof PIPVideoSticker) {
            type = MaterialTypeEnum.PIP_VIDEO;
        } else if (sticker instanceof PIPPICSticker) {
            type = MaterialTypeEnum.PIP_PIC;
        }
        return type;
    }

    public void resetGesture() {
        // Feeds the PIP gesture listener a down, a move and a rotate with zero offsets for the
        // current child. pipGestureListener must be set before this is called.
        pipGestureListener.onDown(getCurBaseChildView(), 0, 0, 0);
        pipGestureListener.onMoved(0, 0, -1314);
        pipGestureListener.onRotated(0, 0, false);
    }

    /**
     * Places the sticker at the bottom, sized and positioned for the current aspect ratio
     */
    public void applyPipBottomLayout(BaseSticker sticker) {
        Logger2.i("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-1-sticker.width_original->" + sticker.width_original + "-sticker.height_original->" + sticker.height_original);
        //提示框的原始大小
        sticker.width_original = 192;
        sticker.height_original = 66;
        float sticker_rate_hw = (float) sticker.width_original / (float) sticker.height_original;

        float scale_will = mDefaultScaleX;
        float perY = baseScale;

        float rateBtimap4Pic = AlbumSelectUtils.widthRatio;

        if (rateBtimap4Pic <= RATIO_9_16) {
            //9_16

        } else if (rateBtimap4Pic < RATIO_1_1) {
            //between 9_16 and 1_1
            scale_will = mDefaultScaleX - (mDefaultScaleX - mDefaultScaleY) * ((rateBtimap4Pic - RATIO_9_16) / (RATIO_1_1 - RATIO_9_16));
            perY = (baseScale + mCenterYStart) / 2;
        } else if (rateBtimap4Pic < RATIO_16_9) {
            //between 1_1 and 16_9
            scale_will = mDefaultScaleY - (mDefaultScaleY - lastScale) * ((rateBtimap4Pic - RATIO_1_1) / (RATIO_16_9 - RATIO_1_1));
            perY = (mCenterYStart + mCenterYEnd) / 2;
        } else {
            //16_9
            scale_will = lastScale;
            perY = mCenterYEnd;
        }
        // Only an aspect ratio at least as wide as the 192:66 box (about 2.909) reaches this
        // branch, so none of the four named ratios does. The scale is then recomputed as
        // rateBtimap4Pic / (2.909 * scale_will).
        if (rateBtimap4Pic >= sticker_rate_hw) {
            scale_will = 1 / sticker_rate_hw / (scale_will / rateBtimap4Pic);
        }
        sticker.setScaleFactor(scale_will);
        sticker.setScalePIP(scale_will);
        sticker.setCentreX_Per(0.5f);
        sticker.setCentreY_Per(perY);

        float translateY = 0;

        // The height follows from the fixed 192:66 box, not from the view. For example, a 1080 px
        // wide view at scale 0.3953125 gives 426.9 px wide and about 146.8 px high, and both are
        // truncated to ints.
        float logicWidth = this.getWidth() * scale_will;
        float logicHeight = logicWidth / sticker_rate_hw;
        sticker.setWidth((int) logicWidth);
        sticker.setHeight((int) logicHeight);

        sticker.setTranslateX(0);
        sticker.setTranslateY(0);

        float positionY = this.getHeight() * perY;
        // Translation is measured from the view centre, and the integer halving floors odd
        // heights. For example, height 1920 and perY 0.8 give 1536 - 960 = 576.
        translateY = positionY - (this.getHeight() / 2);
        sticker.setTranslateY(translateY);

        Logger2.i("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-sticker.getWidth()->" + sticker.getWidth() + "-sticker.getHeight()->" + sticker.getHeight()
                + "-sticker.width_original->" + sticker.width_original + "-sticker.height_original->" + sticker.height_original
                + "-translateX->" + 0f + "-translateY->" + translateY + "-scale_will->" + scale_will + "-perY->" + perY);
    }

    private void mirrorHorizontal(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.i("SubtitleView", "左右镜像", new Object[0]);
        // PIP video views are not flipped on screen here. Their mirror travels only in the posted
        // event.
        if (baseChildView.type != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleX(baseChildView.getxMirror());
        }
        EventbusEvents.TouchEvent touchEvent = new EventbusEvents.TouchEvent();
        touchEvent.stickerId = baseChildView.getStickerID();
        touchEvent.control = GestureDetector.ControlView.HORIZONTAL_REVERAL;
        touchEvent.type = baseChildView.getType();
        touchEvent.xMirror = baseChildView.getxMirror();
        EventBusHelper.post(touchEvent);
    }

    public boolean selectCurrentView() {
        // Removes the view at the current index and returns the result of deleteView.
        return deleteView(getCurrentViewIndex());
    }


    private void syncViewToSticker(BaseChildView childView) {
        if (childView == null) {
            return;
        }

        BaseSticker sticker = StickerController.getInstance().getSticker(childView.childId);
        if (sticker == null) {
            return;
        }
        // The size is copied only once the image view is measured, so an unlaid-out view does not
        // zero the sticker's size.
        if (childView.getIv().getWidth() > 0 && childView.getIv().getHeight() > 0) {
            sticker.setWidth(childView.getIv().getWidth());
            sticker.setHeight(childView.getIv().getHeight());
        }

        sticker.setScaleFactor(childView.mScaleFactor);
        sticker.setRotateDeg(childView.downX);
        sticker.setTranslateX(childView.downY);
        sticker.setTranslateY(childView.mOriginTranslateY);

        StickerController.getInstance().updateStickerNoSave(sticker, false);
    }

    public void clearViews() {
        if (childViews == null) {
            return;
        }

        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView childView = entry.getValue();
            if (childView == null) {
                continue;
            }
            // Remove this view from its parent
            removeView(childView);
        }

        // Clear the list
        childViews.clear();
        // -1 marks no selection. Lookups with it return null, so the scale, rotate and move
        // actions then do nothing.
        selectedIndex = -1;
        lastSelectedIndex = -1;
        if (controlActionView != null) {
            controlActionView.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        childCount = Tools.dp2px(getContext(), 20f);
        // borderWidth is the 20 dp childCount plus a separately converted 29 dp.
        borderWidth = childCount + Tools.dp2px(getContext(), 29f);
        flagX = Tools.dp2px(getContext(), 1f);
        // Integer halving: with flagX at 1 px, flagY becomes 0.
        flagY = flagX / 2;
        currentState = Tools.dp2px(getContext(), 28f);
        mSelfSubtitleView = this;

        this.context = context;
        childViews = new LinkedHashMap<>();
        initGestureDetector();
        lineHelper = new SubtitleViewLineHelper();
        lineHelper.updateThresholds();
        initPaint();

        controlActionView = new ControlActionView(this.context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        controlActionView.setLayoutParams(lp);
        controlActionView.setVisibility(View.GONE);
        // Added last, so the control view draws above the children added so far. It stays hidden
        // until a selection.
        addView(controlActionView);
    }

    /**
     * Applies the scale to the child view, its action container and its sticker
     *
     * @param childView
     * @param scale
     */
    final void applyViewScale(BaseChildView childView, final float scale) {
        if (childView == null) {
            return;
        }
        if (scale <= 0) {
            return;
        }
        // PIP video and pixelation stickers skip this whole method, so their views and scale
        // factors stay unchanged.
        if (childView.getType() != MaterialTypeEnum.PIP_VIDEO &&
                (childView.sticker == null || !childView.sticker.isPixelation())) {
            // From 1 upward the enlargement is carried by the action container's scale. Below 1
            // the whole child view is scaled instead and the container is kept at 1.
            if (scale >= 1) {
                //1.Scale the action container
                if (childView.getRlActionContainer() != null) {
                    if (childView.getType() != MaterialTypeEnum.PIP_VIDEO &&
                            (childView.sticker == null || !childView.sticker.isPixelation())) {
                        childView.getRlActionContainer().setScaleX(scale);
                        childView.getRlActionContainer().setScaleY(scale);
                    }
                    childView.setScaleFactor(scale);
                    if(childView.getBaseSticker()!=null){
                        childView.getBaseSticker().setScaleFactor(scale);
                    }
                }
                //scale view
                if (childView.getScaleX() < 1) {//reset scale = 1
                    childView.setScaleX(1);
                    childView.setScaleY(1);
                }
                // pipVideo and subtitle resize
                if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView.getRlActionWindow().getLayoutParams();
                    if (params != null) {
                        float width_will = childView.getRlActionContainer().getWidth() * scale + childView.getMargin();
                        float height_will = childView.getRlActionContainer().getHeight() * scale + childView.getMargin();

                        params.width = (int) width_will;
                        params.height = (int) height_will;
                        childView.getRlActionWindow().setLayoutParams(params);
                    }
                }

                //2.Resize the child view
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                // The layout is resized only after the container is measured, otherwise the frame
                // would collapse to just the margin. For example, a 200x80 container at scale 1.5
                // with margin 40 gives 340x160.
                if (params != null && childView.getRlActionContainer().getWidth() > 0) {
                    float width_will = childView.getRlActionContainer().getWidth() * scale + childView.getMargin();
                    float height_will = childView.getRlActionContainer().getHeight() * scale + childView.getMargin();

                    params.width = (int) width_will;
                    params.height = (int) height_will;
                    childView.setLayoutParams(params);
                }

            } else {
                //1.Reset size
                if (childView != null) {
                    //rlActionContainer reset scaleX=1
                    if (childView.getRlActionContainer() != null) {
                        childView.getRlActionContainer().setScaleX(1f);
                        childView.getRlActionContainer().setScaleY(1f);
                    }
                    if (childView.getType() == MaterialTypeEnum.PIP_VIDEO ||
                            (childView.sticker != null && childView.sticker.isPixelation())) {

                        childView.setScaleFactor(scale);
                        if(childView.getBaseSticker()!=null){
                            childView.getBaseSticker().setScaleFactor(scale);
                        }
                        if (childView.getRlActionContainer() != null) {
                            childView.getRlActionContainer().setScaleX(1f);
                            childView.getRlActionContainer().setScaleY(1f);
                        }

                    }else{
                        childView.setScaleX(scale);
                        childView.setScaleY(scale);
                        childView.setScaleFactor(scale);
                        if(childView.getBaseSticker()!=null){
                            childView.getBaseSticker().setScaleFactor(scale);
                        }
                        if (childView.getRlActionContainer() != null) {
                            childView.getRlActionContainer().setScaleX(1f);
                            childView.getRlActionContainer().setScaleY(1f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the child views whose sticker is a tail sticker
     */
    public void removeTailViews() {
        try {
            // Views are collected first and removed afterwards, because removing while indexing
            // with getChildAt would shift later children and skip some.
            List<View> removeViewList = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof BaseChildView) {
                    BaseChildView childView = (BaseChildView) view;
                    if (MediaStyle.tail == childView.getBaseSticker().mediaStyle) {
                        removeViewList.add(view);
                    }
                }
            }
            for (View view : removeViewList) {
                removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mirrorVertical(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.i("SubtitleView", "上下镜像", new Object[0]);
        // As with the horizontal mirror, PIP video views get only the event, not an on-screen
        // flip.
        if (baseChildView.type != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleY(baseChildView.getyMirror());
        }
        EventbusEvents.TouchEvent touchEvent = new EventbusEvents.TouchEvent();
        touchEvent.stickerId = baseChildView.getStickerID();
        touchEvent.control = GestureDetector.ControlView.VERTICAL_REVERAL;
        touchEvent.type = baseChildView.getType();
        touchEvent.yMirror = baseChildView.getyMirror();
        EventBusHelper.post(touchEvent);
    }

    private void updatePipPosition(BaseChildView baseChildView) {
        if (baseChildView.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }

        int width_baseChildView = baseChildView.getWidth();

        int width_content = width_baseChildView - baseChildView.getMargin();
        int height_content = baseChildView.getHeight() - baseChildView.getMargin();

        float width_surface = getWidth();
        float height_surface = getHeight();
        // With an unmeasured surface the divisions below would give Infinity or NaN, so nothing is
        // written to the sticker.
        if (Math.abs(width_surface) == 0
                || Math.abs(height_surface) == 0) {
            return;
        }

        float per = 1;
        if (baseChildView.sticker.widthToHuaFuMark) {
            // per is the content size as a fraction of the surface: width or height, depending on
            // widthToHuaFuMark. For example, 540 px of content on a 1080 px surface gives 0.5. The
            // margin is removed first so only the content counts.
            per = width_content / width_surface;
        } else {
            per = height_content / height_surface;
        }

        // Centres are stored as fractions of the surface, so 0.5 means the middle whatever the
        // pixel size.
        float centreX = (baseChildView.getX() + (width_baseChildView / 2)) / width_surface;
        float centreY = (baseChildView.getY() + baseChildView.getHeight() / 2) / height_surface;
        // Capped at 10 so a child far larger than the surface cannot push an extreme scale into
        // the sticker.
        if (per > 10) {
            per = 10;
        }
        Logger2.i("trace02", "200426r-SubtitleView-dealPIP_XY-width_surface->" + width_surface + "-height_surface->" + height_surface
                + "-width_content->" + width_content + "-height_content->" + height_content + "-per->" + per);
        baseChildView.sticker.setPosition(centreX, centreY, per, per);
        baseChildView.sticker.setScaleFactor(per);
        baseChildView.sticker.setScalePIP(per);
        baseChildView.sticker.setCentreX_Per(centreX);
        baseChildView.sticker.setCentreY_Per(centreY);
        baseChildView.sticker.setWidth(width_content);
        baseChildView.sticker.setHeight(baseChildView.getHeight() - baseChildView.getMargin());

        Logger2.i("trace02", "SubtitleView-dealPIP_XY-baseChildView.getX()->" + baseChildView.getX() + "-baseChildView.getY()->" + baseChildView.getY());
        Logger2.i("trace02", "SubtitleView-dealPIP_XY-baseChildView.getTranslateX()->" + baseChildView.getTranslateX() + "-baseChildView.getTranslateY()->" + baseChildView.getTranslateY());
        Logger2.i("trace02", "200426r-SubtitleView-dealPIP_XY-width_baseChildView->" + width_baseChildView + "-width_content->" + width_content + "-width_surface->" + width_surface
                +"-per->"+per);
        Logger2.i("trace02", "SubtitleView-dealPIP_XY-centreX->" + centreX + "-centreY->" + centreY);
        Logger2.i("trace02", "SubtitleView-dealPIP_XY-getScaleX->" + baseChildView.getScaleX());
    }

    /**
     * Scale the selected Sticker
     */
    public void scaleCurrentSubtitle(float scale) {
        scaleSubtitleView(null, scale);
    }

    public void scaleSubtitleView(BaseChildView curSubtitleView, float scale) {
        // With no view given, the current child is used only while it is still the selected one;
        // otherwise the view is looked up by selectedIndex. When nothing is selected (-1) the
        // lookup yields null and the call does nothing.
        if (null == curSubtitleView) {
            curSubtitleView = currentChildView;
            if (curSubtitleView == null) {
                curSubtitleView = childViews.get(selectedIndex);
            } else { //Check if they are the same
                if (curSubtitleView.childId != selectedIndex) {//Not the same
                    curSubtitleView = childViews.get(selectedIndex);//Change to the currently selected subtitle
                }
            }
        }
        if (curSubtitleView == null || curSubtitleView.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        if (curSubtitleView.getBaseSticker() instanceof SubtitleSticker) {
            SubtitleSticker subtitleSticker = (SubtitleSticker) curSubtitleView.getBaseSticker();
            setSubtitleAnimation(curSubtitleView, subtitleSticker, scale, curSubtitleView.getRotateDeg());
        }

    }

    /**
     * Rotate the selected Sticker
     */
    public void rotateCurrentSubtitle(float rotate) {
        rotateSubtitleView(null, rotate);
    }

    public void rotateSubtitleView(BaseChildView curSubtitleView, float rotate) {
        // The same fallback as for scaling: the current child must match selectedIndex, or the
        // selected one is looked up. Only subtitle views with a SubtitleSticker are rotated.
        if (null == curSubtitleView) {
            curSubtitleView = currentChildView;
            if (curSubtitleView == null) {
                curSubtitleView = childViews.get(selectedIndex);
            } else { //Check if they are the same
                if (curSubtitleView.childId != selectedIndex) {//Not the same
                    curSubtitleView = childViews.get(selectedIndex);//Change to the currently selected subtitle
                }
            }
        }
        if (curSubtitleView == null || curSubtitleView.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        if (curSubtitleView.getBaseSticker() instanceof SubtitleSticker) {
            SubtitleSticker subtitleSticker = (SubtitleSticker) curSubtitleView.getBaseSticker();
            buildRotateAnimation(curSubtitleView, subtitleSticker, rotate, curSubtitleView.getRotateDeg());
        }

    }


    public boolean selectTailSubtitle() {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof BaseChildView) {
                    BaseChildView childView = (BaseChildView) view;

                    BaseSticker sticker = childView.getBaseSticker();

                    // Only the first tail subtitle with tail_pos 2, in child order, is selected.
                    // Selection, the listener callback and the click happen in that order.
                    if (MediaStyle.tail == sticker.mediaStyle && sticker.tail_pos == 2
                            && sticker instanceof SubtitleSticker) {
                        setSelectedSticker(sticker.getIndex());
                        selectListener.onClick(sticker.getIndex());
                        view.performClick();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the views whose time slot contains the given time and hides the others
     */
    public void refreshVisibility(long realtime) {
        if (childViews == null) {
            return;
        }
        boolean isTailClip = editor_context.getInstance().isTailClip();
        // The last 3000 ms of the timeline belong to the tail clip. For example, with a 20000 ms
        // total, non-tail stickers are shown only before 17000 ms.
        long totalDuration = isTailClip ? editor_context.getInstance().getTotalDuration() - 3000 : 0;

        // Controls are hidden first and shown again only if a visible child still has its controls
        // on. This keeps them from staying over a sticker that just went out of its time slot.
        controlActionView.setVisibility(View.INVISIBLE);

        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView imageView = entry.getValue();
            if (imageView == null) {
                continue;
            }
            long startTime = -1;
            long endTime = 0;

            if (imageView.sticker != null) {
                if (imageView.sticker instanceof XunfeiSubtitleSticker) {
                    // These stickers are skipped entirely, so this method never changes their
                    // visibility.
                    continue;
                }
                startTime = imageView.sticker.getStartTime();
                endTime = imageView.sticker.getEndTime();
            }
            //no sticker bound to this view
            if (startTime == -1) {
                break;
            }


            // Both ends are inclusive, so a sticker is visible at exactly its start and its end
            // time.
            boolean realTimeInThisTimeSlot = realtime >= startTime && realtime <= endTime;
            //With a tail clip, only tail stickers stay visible in the last 3000 ms
            boolean specailFlagAdded = isTailClip ? imageView.sticker != null ? MediaStyle.tail == imageView.sticker.mediaStyle
                    ? true : realtime < totalDuration : true : true;
            boolean isShow = realTimeInThisTimeSlot && specailFlagAdded;

            if (isShow) {
                // A zero scale factor would make the view vanish while it counts as shown, so it
                // is repaired to 1.
                if (imageView.mScaleFactor == 0) {
                    imageView.mScaleFactor = 1;
                    Logger2.i(SubtitleView.class.getName(), " imageView.scaleFactor == 0 " + imageView.getStickerID(), new Object[0]);
                }
                if (imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (imageView.showControls && imageView.getType() != MaterialTypeEnum.PIP_VIDEO) {
                    controlActionView.setVisibility(View.VISIBLE);
                }

                if (imageView.getType() == MaterialTypeEnum.SUBTITLE) {
                    imageView.getBaseSticker().applyAnima(imageView, startTime, endTime, realtime);
                }
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }


        }
    }

    /**
     * Translate the selected Sticker
     */
    public void translateCurrentSubtitle(float distance) {

        translateSubtitleView(null, distance);
    }

    public void translateSubtitleView(BaseChildView curSubtitleView, float distance) {
        // The same fallback as for scaling. Non-subtitle views are ignored.
        if (null == curSubtitleView) {
            curSubtitleView = currentChildView;
            if (curSubtitleView == null) {
                curSubtitleView = childViews.get(selectedIndex);
            } else { //Check if they are the same
                if (curSubtitleView.childId != selectedIndex) {//Not the same
                    curSubtitleView = childViews.get(selectedIndex);//Change to the currently selected subtitle
                }
            }
        }
        if (curSubtitleView == null || curSubtitleView.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        if (curSubtitleView.getBaseSticker() instanceof SubtitleSticker) {
            SubtitleSticker subtitleSticker = (SubtitleSticker) curSubtitleView.getBaseSticker();

            Point k = new Point((int) curSubtitleView.getTranslateX(), (int) curSubtitleView.getTranslateY());
            // s lies half the view height below the current translation and d half above, because
            // screen y grows downwards. For example, translateY 100 and height 80 give 140 and 60.
            // The same half height is stored in difference.
            Point s = new Point((int) curSubtitleView.getTranslateX(), (int) curSubtitleView.getTranslateY() + (curSubtitleView.getHeight() / 2));
            Point d = new Point((int) curSubtitleView.getTranslateX(), (int) curSubtitleView.getTranslateY() - (curSubtitleView.getHeight() / 2));
            buildMoveAnimation(curSubtitleView, subtitleSticker, distance, s, d, k, false);
            subtitleSticker.difference = curSubtitleView.getHeight() / 2;
        }

    }

    public void prepareClipAnimation(){
        // This also repoints currentChildView at the selected view, a side effect the other
        // actions rely on when they resolve their target.
        if (currentChildView == null) {
            currentChildView  = childViews.get(selectedIndex);//Change to the currently selected subtitle
        }else{ //Check if they are the same
            if (currentChildView.childId != selectedIndex) {//Not the same
                currentChildView = childViews.get(selectedIndex);//Change to the currently selected subtitle
            }
        }
        if (currentChildView != null && currentChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {

            BaseSticker sticker = currentChildView.getBaseSticker();
            float surfaceWidth = getWidth();
            float surfaceHeight = getHeight();
            // Fresh 18-value arrays are made on every call. The start copy is turned 90 degrees
            // and the end copy -90 degrees, and earlier arrays on the sticker are replaced.
            sticker.clip_anmia_start = new float[18];
            float[] matrix_shunshizhen = sticker.clip_anmia_start;
            copyClipValues(matrix_shunshizhen,sticker);
            rotateClipPoints(matrix_shunshizhen,surfaceWidth,surfaceHeight,90);

            sticker.clip_anmia_end = new float[18];
            float[] matrix_nishizhen = sticker.clip_anmia_end;
            copyClipValues(matrix_nishizhen,sticker);
            rotateClipPoints(matrix_nishizhen,surfaceWidth,surfaceHeight,-90);
        }
    }

    public interface DeleteListener {
        /**
         * 删除列表中对应的元素后回调
         */
        void onDelete(int index, GestureDetector.ControlView controlView, MaterialTypeEnum type);
    }

    public void unselectView(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView imageView = childViews.get(index);
        if (imageView != null) {
            // A view without controls shown is left untouched, so calling this twice is harmless.
            if (imageView.showControls) {
                if (imageView.getRlActionWindow() != null) {
                    imageView.getRlActionWindow().setVisibility(View.GONE);
                }
                if (controlActionView != null) {
                    controlActionView.setVisibility(View.GONE);
                }

                imageView.showControls = false;
                imageView.selected = false;
                // selectedIndex is cleared whenever the given view had its controls on, even if
                // index is not the selected one.
                selectedIndex = -1;
            }
        } else {
            Logger2.i(SubtitleView.class.getName(), "unSelectedView() imageViewList.get(index)" + index + " null", new Object[0]);
        }
    }


    /**
     * process animation
     *
     * @param baseChildView
     */
    private void setSubtitleAnimation(final BaseChildView baseChildView, final BaseSticker sticker, float scale, float rotate) {
        // Any earlier animation is recovered before new entrance and exit sets replace the
        // sticker's pair.
        recoverAnimation(baseChildView);

        // The animation base never exceeds 1. For example, a sticker scale of 0.8 enters from 0.4
        // to 0.8 and exits from 0.8 to 1.2, while a scale of 2 uses 0.5 to 1 and 1 to 1.5.
        float tempScale = sticker.getScaleFactor() < 1 ? sticker.getScaleFactor() : 1;

        SubtitleAnimaSet anima = new SubtitleAnimaSet();
        // Subtitle appears different effects
        anima.setDuring(scale);
        SubtitleScaleAnima scaleAnimation = new SubtitleScaleAnima(true);
        scaleAnimation.setValues(tempScale * 0.5f, tempScale * 1f);
        anima.addAnima(scaleAnimation);
        SubtitleFadeAnima alphaAnimation = new SubtitleFadeAnima(true);
        alphaAnimation.setValues(0, 1);
        anima.addAnima(alphaAnimation);

        //Subtitle disappears different effects
        SubtitleAnimaSet anima_logout = new SubtitleAnimaSet();
        anima_logout.setDuring(scale);
        SubtitleFadeAnima alphaAnimation1 = new SubtitleFadeAnima(false);
        alphaAnimation1.setValues(1, 0);
        anima_logout.addAnima(alphaAnimation1);
        SubtitleScaleAnima scaleAnimation1 = new SubtitleScaleAnima(false);
        scaleAnimation1.setValues(tempScale * 1f, tempScale * 1.5f);
        anima_logout.addAnima(scaleAnimation1);

        sticker.setSubtitleAnima(anima, anima_logout);

    }

    public void onStickerChanged(BaseSticker sticker) {
        // Forwards the sticker to audioHelper.onStickerRemoved. Nothing happens while no helper is
        // set.
        if (audioHelper != null) {
            audioHelper.onStickerRemoved(sticker);
        }
    }

    public interface StickerChangeListener {
        void onViewSelected(int index);
        void onScaleChanged(int index, float factor);
        void onPositionChanged(int index, float x, float y);
        void onRotationChanged(int index, float degrees, boolean reset);
        void onChildTapped(int index);
        void onChildDeleted(int index);
    }

    public interface BoundsChangeListener {
        void onBoundsChanged(Rect bounds, float centerX, float centerY);
    }

    public enum ActionType {
        ROTATE,
        SCALE,
        MOVE,
        NONE
    }
}
