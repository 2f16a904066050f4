package com.media.editor.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.badlogic.utils.Logger2;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout {
    public static int centreXPer = 0;
    public static int centreYPer = 0;
    public static final float RATIO_9_16 = 9f / 16f; //宽：高  0.5625
    public static final float RATIO_1_1 = 1f / 1f;
    public static final float RATIO_16_9 = 16f / 9f;
    static final float DEFAULT_SCALE = 0.13888889f;
    static final float bottomMarginRatio = 78f / 640f;
    public float defaultTranslateX;
    public static float DEFAULT_PADDING_RATIO = 0.068055555f;
    float viewWidth, viewHeight;
    LinkedHashMap<Integer, BaseChildView> childViews;

    public boolean editing;

    int selectedIndex;
    private int lastSelectedIndex;

    BaseChildView currentChildView;

    private SubtitleStickerHelper materialHelper;


    public float currentScale;
    public int currentState;

    private static long lastActionTime;

    public static boolean debugLog = false;

    StickerChangeListener listener;

    private boolean isMoving = false;

    ControlActionView controlActionView;

    private boolean isAnimating;

    boolean isInitialized;

    private BoundsChangeListener mBoundsListener;

    public interface StickerChangeListener {
        void onChildDeleted(int id);

        void onScaleChanged(int id, float scale);

        void onPositionChanged(int id, float widthRatio, float heightRatio);

        void onRotationChanged(int id, float degree, boolean isCancel);

        void onChildTapped(int id);

        void onViewSelected(int id);
    }


    public interface DeleteListener {
        void onDelete(int id, GestureDetector.ControlView onControlView, MaterialTypeEnum materialTypeEnum);
    }

    /**
     * Lays out a PIP video child from its cached pivot ratios, which mark the centre of the inner
     * box inside the frame lines. It then stores the clip geometry, centre and scale on the
     * sticker and applies a key frame. The sticker must be a PIPVideoSticker, or the final cast
     * throws ClassCastException.
     */
    public void applyPipPercentLayout(float parentWidth, float parentHeight, BaseChildView childView) {
        float centerX_percent = childView.cachedPivotX;
        float centerY_percent = childView.cachedPivotY;
        float centreX_show = centerX_percent * parentWidth;
        float centreY_show = centerY_percent * parentHeight;

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-width_parent->" + parentWidth +
                "-height_parent->" + parentHeight +
                "-centreX_show->" + centreX_show + "-centreY_show->" + centreY_show +
                "\n-.centrePerX_show->" + centerX_percent + "-.centrePerY_show->" + centerY_percent +
                "-.centrePerX->" + childView.cachedTranslateX + "-.centrePerY->" + childView.cachedTranslateY +
                "-.getRotateDeg->" + childView.sticker.getRotateDeg()
        );

        // The action box must sit in a RelativeLayout. Its margins are copied into the sticker
        // before any geometry is derived from them.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) childView.getRlActionBox().getLayoutParams();

        float leftMarginPIP = childView.sticker.leftMarginPIP = rlParams.leftMargin;
        float topMarginPIP = childView.sticker.topMarginPIP = rlParams.topMargin;
        float rightMarginPIP = childView.sticker.rightMarginPIP = rlParams.rightMargin;
        float bottomMarginPIP = childView.sticker.bottomMarginPIP = rlParams.bottomMargin;

        // currentState is subtracted from the measured child size to give the outer frame size.
        // Each margin then lies between the outer frame and the inner clip box.
        float width_pip = childView.getWidth() - currentState;
        float height_pip = childView.getHeight() - currentState;

        float viewWidth = width_pip - leftMarginPIP - rightMarginPIP;//线内的宽度
        float viewHeight = height_pip - topMarginPIP - bottomMarginPIP;//线内的高度

        //线内右下角的坐标
        float linePerX = centreX_show + (viewWidth / 2);
        float linePerY = centreY_show + (viewHeight / 2);

        //线内左上角的坐标
        float line2PerX = centreX_show - (viewWidth / 2);
        float line2PerY = centreY_show - (viewHeight / 2);

        //线外左上角的坐标
        float line_out_Per_x = line2PerX - leftMarginPIP;
        float line_out_Per_y = line2PerY - topMarginPIP;

        float left = line_out_Per_x + childView.getPivotX();
        float top = line_out_Per_y + childView.getPivotY();

        //线外中心点的坐标
        float childCentreX_show = line_out_Per_x + width_pip / 2.0f;
        // Unequal margins move the outer centre away from the inner one. With centreX_show 540,
        // width_pip 400, left margin 40 and right margin 0, the inner width is 360, the inner left
        // edge 360, the outer left edge 320 and the outer centre 520.
        float childCentreY_show = line_out_Per_y + height_pip / 2.0f;

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-width_parent->" + parentWidth +
                "-height_parent->" + parentHeight +
                "-centreX_show->" + centreX_show + "-centreY_show->" + centreY_show +
                "\n-.centrePerX_show->" + centerX_percent + "-.centrePerY_show->" + centerY_percent +
                "-.centrePerX->" + childView.cachedTranslateX + "-.centrePerY->" + childView.cachedTranslateY +
                "-.getRotateDeg->" + childView.sticker.getRotateDeg()
        );

        float left_top_percent_view_x = leftMarginPIP / width_pip;
        float left_top_percent_view_y = topMarginPIP / height_pip;

        float right_bottom_percent_view_x = rightMarginPIP / width_pip;
        float right_bottom_percent_view_y = bottomMarginPIP / height_pip;

        float centerPoint_x = left;
        float centerPoint_y = top;

        float clipPointLeftTop_x = line2PerX;
        float clipPointLeftTop_y = line2PerY;

        float clipPointRightTop_x = linePerX;
        float clipPointRightTop_y = line2PerY;

        float clipPointLeftBottom_x = line2PerX;
        float clipPointLeftBottom_y = linePerY;

        float clipPointRightBottom_x = linePerX;
        float clipPointRightBottom_y = linePerY;

        float clipWidth = (width_pip - leftMarginPIP - rightMarginPIP);//线内 的宽度
        float clipHeight = (height_pip - topMarginPIP - bottomMarginPIP);//线内 的高度

        clipWidth = clipWidth / parentWidth;
        clipHeight = clipHeight / parentHeight;

        float pip_width_origin = width_pip / parentWidth;
        float pip_height_origin = height_pip / parentHeight;

        // The slot order is fixed and the reads below depend on it. Slots 0-3 are margin ratios,
        // 4-5 the pivot point, 6-13 the four inner corners in pixels, 14-15 the inner size ratios
        // and 16-17 the outer size ratios.
        float[] clip_array = {
                left_top_percent_view_x,
                left_top_percent_view_y,
                right_bottom_percent_view_x,
                right_bottom_percent_view_y,
                centerPoint_x,
                centerPoint_y,
                clipPointLeftTop_x,
                clipPointLeftTop_y,
                clipPointRightTop_x,
                clipPointRightTop_y,
                clipPointLeftBottom_x,
                clipPointLeftBottom_y,
                clipPointRightBottom_x,
                clipPointRightBottom_y,
                clipWidth, clipHeight,
                pip_width_origin, pip_height_origin};

        // The corners are turned by the negative sticker angle while still in pixels.
        rotateClipArray(clip_array, -childView.sticker.getRotateDeg());

        childView.sticker.transform_clip_left = clip_array[0];
        childView.sticker.transform_clip_top = clip_array[1];
        childView.sticker.transform_clip_right = clip_array[2];
        childView.sticker.transform_clip_bottom = clip_array[3];


        // Unlike the corners, the centre comes straight from the unrotated cached pivot.
        childView.sticker.transform_clip_center_x = centreX_show / parentWidth;
        childView.sticker.transform_clip_center_y = centreY_show / parentHeight;

        // 角点在旋转后才换算为相对父布局的比例
        childView.sticker.clipPointLeftTop_x = clip_array[6] / parentWidth;
        childView.sticker.clipPointLeftTop_y = clip_array[7] / parentHeight;
        childView.sticker.clipPointRightTop_x = clip_array[8] / parentWidth;
        childView.sticker.clipPointRightTop_y = clip_array[9] / parentHeight;
        childView.sticker.clipPointLeftBottom_x = clip_array[10] / parentWidth;
        childView.sticker.clipPointLeftBottom_y = clip_array[11] / parentHeight;
        childView.sticker.clipPointRightBottom_x = clip_array[12] / parentWidth;
        childView.sticker.clipPointRightBottom_y = clip_array[13] / parentHeight;
        childView.sticker.clipWidth = clip_array[14];
        childView.sticker.clipHeight = clip_array[15];


        childView.sticker.transform_clip_width_origin = clip_array[16];
        childView.sticker.transform_clip_height_origin = clip_array[17];

        //线外中心点相对父布局中心的偏移，使图片与线框对齐
        float pos_x_show = childCentreX_show - (parentWidth / 2.0f);
        float pos_y_show = childCentreY_show - (parentHeight / 2.0f);

        // Both the child's own translate fields and the View translation get the same offset from
        // the parent centre, so the stored values match what is drawn.
        childView.setTranslateX(pos_x_show);
        childView.setTranslateY(pos_y_show);
        childView.setTranslationX(pos_x_show);
        childView.setTranslationY(pos_y_show);

        childView.requestLayout();

        // The returned Y is negated before it is stored, so the stored centre ratio has the
        // opposite Y sign to view coordinates.
        float[] centrePer = rotatePoint(centreX_show, centreY_show, childCentreX_show, childCentreY_show, -childView.sticker.getRotateDeg());
        float centre_x = centrePer[0];
        float centre_y = centrePer[1];
        centre_y = -centre_y;

        childView.sticker.setCentreX_Per(centre_x / parentWidth);
        childView.sticker.setCentreY_Per(centre_y / parentHeight);

        // The scale is the outer box size relative to the parent, taken along the height when the
        // parent's aspect is wider than the box's and along the width otherwise. For a 1080x1920
        // parent and a 300x800 box, 0.5625 > 0.375, so the scale is 800/1920, about 0.417. A zero
        // parentHeight or height_pip gives Infinity or NaN in float, not an exception.
        float pipScale = pip_width_origin;
        if ((parentWidth / parentHeight) > (width_pip / height_pip)) {
            pipScale = pip_height_origin;
        }

        childView.sticker.setScalePIP(pipScale);

        editor_context.getInstance().applyPipKeyFrame((PIPVideoSticker) childView.getBaseSticker());

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-99");
    }

    /**
     * Adds a view using only the sticker's own stored index, bitmap, transform and time range.
     */
    public void previewStickerView(BaseSticker sticker) {
        MaterialTypeEnum type = resolveMaterialType(sticker);
        float scaleX = sticker.getScaleFactor();
        float rotateX = sticker.getRotateDeg();

        addStickerView(sticker, sticker.getIndex(), sticker.getBitmap(), rotateX, scaleX, sticker.getTranslateX(),
                sticker.getTranslateY(), sticker.getStartTime(), sticker.getEndTime(), type, true);
    }


    private void addStickerViewWithScale(BaseSticker sticker, int index, Bitmap bitmap, float scaleX, MaterialTypeEnum type,
                                         float rotateX, float translateX, float translateY) {
        // A zero or negative scale falls back to 1.0 before the view is added.
        if (scaleX <= 0 || scaleX == Float.NaN) {
            scaleX = 1.0f;
        }
        addStickerView(sticker, index, bitmap, rotateX, scaleX, translateX, translateY,
                sticker.getStartTime(), sticker.getEndTime(), type, true);
    }

    /**
     * Makes the child at index the visible one. It hides the previous selection's frame, swaps in
     * a new bitmap where the type allows it, and shows the frame and controls. It returns without
     * change if childViews is null or has no entry for index.
     */
    private void showView(int index, Bitmap subtitleBitmap, boolean animated, boolean isCheckBounds) {
        if (childViews == null) {
            return;
        }

        BaseChildView lastChildView = childViews.get(lastSelectedIndex);
        if (lastChildView != null) {
            lastChildView.shown = false;
        }

        if (lastChildView != null && lastChildView.getRlActionWindow() != null) {
            lastChildView.getRlActionWindow().setVisibility(GONE);//把上一个的控制线框隐藏了
        }

        if (childViews != null) {
            BaseChildView childView = childViews.get(index);
            if (childView == null) {
                Logger2.e("SubtitleView", "showView() imageViewList.get(index) null");
                return;
            }

            // Only STICKER, SUBTITLE and PIP_PIC children take the new bitmap, and a null bitmap
            // leaves the image unchanged.
            boolean isScaleAndRotateChanged = subtitleBitmap != null && childView.getType() == MaterialTypeEnum.STICKER;
            isScaleAndRotateChanged |= subtitleBitmap != null && childView.getType() == MaterialTypeEnum.SUBTITLE;
            isScaleAndRotateChanged |= subtitleBitmap != null && childView.getType() == MaterialTypeEnum.PIP_PIC;

            if (isScaleAndRotateChanged) {
                childView.getIv().setImageBitmap(subtitleBitmap);
                childView.bitmap = subtitleBitmap;
            } else if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                // A PIP video child instead saves the child at selectedIndex, not at index. It
                // re-applies that child's position with the PIP scale on both axes, but only while
                // a listener is set.
                saveSelectedSticker(false, true);
                if (listener != null) {
                    float scalePIP = childView.sticker.getScalePIP();
                    childView.sticker.setPosition(childView.sticker.getCentreX_Per(), childView.sticker.getCentreY_Per(), scalePIP, scalePIP);
                }
            }

            childView.shown = true;

            // This stores selectedIndex, not index, and the next call hides the view under that
            // key.
            lastSelectedIndex = selectedIndex;

            childView.setVisibility(VISIBLE);
            if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                RelativeLayout rlActionContainer = childView.getRlActionContainer();
                if (rlActionContainer != null) {
                    rlActionContainer.setVisibility(VISIBLE);
                    if (childView.getRlActionWindow() != null) {
                        childView.getRlActionWindow().setVisibility(VISIBLE);//显示上框线
                        // A PIP video child shows only its frame, and the shared control buttons
                        // stay hidden.
                        controlActionView.setVisibility(GONE);//隐藏控制按钮，删除之类
                    }
                }
            } else {
                RelativeLayout rlActionContainer = childView.getRlActionContainer();
                if (rlActionContainer != null) {
                    rlActionContainer.setVisibility(VISIBLE);
                    currentChildView = childView;
                    // An animated display always waits for a layout pass, even when the container
                    // already has a size.
                    if (animated) {
                        OnGlobalLayoutListener aListener = new ConditionalControlsListener(this, rlActionContainer, isCheckBounds, childView);
                        rlActionContainer.getViewTreeObserver().addOnGlobalLayoutListener(aListener);
                    } else {
                        if (childView.getRlActionContainer().getWidth() == 0) {//还没布局完成，等布局回调后再设置控制框
                            OnGlobalLayoutListener vto_rlActionContainer = new ControlsLayoutListener(this, rlActionContainer, childView);
                            rlActionContainer.getViewTreeObserver().addOnGlobalLayoutListener(vto_rlActionContainer);
                        } else {
                            setControlActionViewSize(null);
                            controlActionView.bringToFront();//显示在最上面
                            controlActionView.setVisibility(VISIBLE);
                            if (childView.getType() == MaterialTypeEnum.SUBTITLE) {
                                controlActionView.setSubtitleMode(true, childView.getBaseSticker());
                                BaseSticker baseSticker = childView.getBaseSticker();
                                // Only an XunfeiSubtitleSticker refreshes the control state before
                                // the subtitle actions are updated.
                                if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                                    updateControlActionState();
                                }

                                controlActionView.updateSubtitleActions(true, childView.getBaseSticker());
                            } else {
                                controlActionView.setSubtitleMode(false, childView.getBaseSticker());
                            }
                        }
                    }
                }
            }
        }
    }

    private void prepareStickerView(int index, Bitmap bitmap, float scaleX, MaterialTypeEnum type, BaseSticker sticker, boolean isDeleteCurView) {
        float rotateX = 0;
        float translateX = 0;
        float translateY = 0;
        // Only a STICKER inherits the transform of the selected child, and only while that child
        // is shown, so a replacement takes over its place, angle and size. A selectedIndex of -1
        // means nothing is selected.
        if (childViews != null && selectedIndex > -1 && type == MaterialTypeEnum.STICKER) {
            BaseChildView lastChildView = childViews.get(selectedIndex);
            if (lastChildView != null && lastChildView.shown) {
                rotateX = lastChildView.getRotateDeg();
                scaleX = lastChildView.getScaleFactor();
                translateX = lastChildView.getTranslateX();
                translateY = lastChildView.getTranslateY();

                // A non-positive inherited scale falls back to 0.5 before the area match below.
                if (scaleX == Float.NaN || scaleX <= 0) {
                    scaleX = 0.5f;
                }

                if (bitmap != null && lastChildView.getBitmap() != null) {

                    float widthRatio = computeScaleRatio(lastChildView.getBitmap().getWidth(),
                            lastChildView.getBitmap().getHeight(),
                            scaleX,
                            bitmap.getWidth(),
                            bitmap.getHeight());

                    // 0 means computeScaleRatio met a zero size or scale, so the old child's scale
                    // is kept.
                    if (widthRatio == 0) {
                        widthRatio = lastChildView.getScaleFactor();
                    }

                    scaleX = widthRatio;
                }

            }
        }
        // For SUBTITLE and PIP_VIDEO, the sticker's own stored transform overrides everything
        // above. With a null sticker, rotation and translation stay 0 and the passed scale is
        // kept.
        if (type == MaterialTypeEnum.SUBTITLE || type == MaterialTypeEnum.PIP_VIDEO) {
            //新建字幕之后，调整字幕大小了，就用原先的！
            if (sticker != null) {
                rotateX = sticker.getRotateDeg();
                scaleX = sticker.getScaleFactor();
                translateX = sticker.getTranslateX();
                translateY = sticker.getTranslateY();
            }
        }

        if (isDeleteCurView) {
            Logger2.d("mtest", "isDeleteCurView");
            //如果当前选中的被删了
            refreshCurrentView();
        }
        addStickerViewWithScale(sticker, index, bitmap, scaleX, type, rotateX, translateX, translateY);
    }

    /**
     * This works like applyPipPercentLayout, except that cachedTranslateX/Y give the centre of the
     * outer box rather than the inner one. The corners are turned into parent ratios before
     * rotation, and rotation uses the positive angle through rotateNormalizedClipArray. The
     * sticker must be a PIPVideoSticker, or the final cast throws ClassCastException.
     */
    public void applyPipCenterLayout(float parentWidth, float parentHeight, BaseChildView childView) {
        float centreX = childView.cachedTranslateX * parentWidth;
        float centreY = childView.cachedTranslateY * parentHeight;
        childView.getLineOutView();
        float width_pip = childView.getWidth() - currentState;
        float height_pip = childView.getHeight() - currentState;
        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-width_parent->" + parentWidth +
                "-height_parent->" + parentHeight +
                "-width_pip->" + width_pip + "-height_pip->" + height_pip +
                "-centreX->" + centreX + "-centreY->" + centreY);

        float pos_x_show = centreX - parentWidth / 2.0f;
        float pos_y_show = centreY - parentHeight / 2.0f;

        childView.setTranslateX(pos_x_show);
        childView.setTranslateY(pos_y_show);
        childView.setTranslationX(pos_x_show);
        childView.setTranslationY(pos_y_show);

        childView.requestLayout();

        View rlActionBox = childView.getRlActionBox();
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();

        float leftMarginPIP = childView.sticker.leftMarginPIP = rlParams.leftMargin;
        float topMarginPIP = childView.sticker.topMarginPIP = rlParams.topMargin;
        float rightMarginPIP = childView.sticker.rightMarginPIP = rlParams.rightMargin;
        float bottomMarginPIP = childView.sticker.bottomMarginPIP = rlParams.bottomMargin;

        float boxWidth = childView.getWidth() - currentState;
        float boxHeight = childView.getHeight() - currentState;

        float[] clip_array = new float[18];
        clip_array[0] = leftMarginPIP / boxWidth;
        clip_array[1] = topMarginPIP / boxHeight;
        clip_array[2] = rightMarginPIP / boxWidth;
        clip_array[3] = bottomMarginPIP / boxHeight;

        //线内四边的坐标
        float halfWidth = width_pip / 2.0f;
        // The inner edges sit inside the outer box by the margins. With centreX 540, width_pip
        // 400, left margin 40 and right margin 0, clipLeft is 380, clipRight 740 and the inner
        // width 360.
        float clipRight = centreX + halfWidth - rightMarginPIP;
        float clipLeft = centreX - halfWidth + leftMarginPIP;
        float clipWidthShow = clipRight - clipLeft;
        float halfHeight = height_pip / 2.0f;
        float clipBottom = centreY + halfHeight - bottomMarginPIP;
        float clipTop = centreY - halfHeight + topMarginPIP;
        float clipHeightShow = clipBottom - clipTop;

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-centreX_show->" + clipWidthShow + "-centreY_show->" + clipHeightShow);
        float[] rotated = rotatePoint(centreX, centreY, clipWidthShow, clipHeightShow, childView.sticker.getRotateDeg());
        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-2-centreX_show->" + rotated[0] + "-centreY_show->" + -rotated[1]);

        // (currentState + width_pip) is the full child width, so the bracket is the child's left
        // edge when it is centred at centreX. Adding the action box's offset and pivot gives the
        // box pivot in parent pixels.
        float pivotX = rlActionBox.getPivotX() + rlActionBox.getX() + (centreX - (currentState + width_pip) / 2.0f);
        float pivotY = rlActionBox.getPivotY() + rlActionBox.getY() + (centreY - (currentState + height_pip) / 2.0f);

        clip_array[4] = pivotX / parentWidth;
        clip_array[5] = pivotY / parentHeight;
        float leftPer = clip_array[6] = clipLeft / parentWidth;
        float topPer = clip_array[7] = clipTop / parentHeight;
        float rightPer = clip_array[8] = clipRight / parentWidth;
        // Before rotation the box is axis-aligned, so corners share edges: both top corners use
        // topPer, both left corners use leftPer, and so on.
        clip_array[9] = topPer;
        clip_array[10] = leftPer;
        float bottomPer = clip_array[11] = clipBottom / parentHeight;
        clip_array[12] = rightPer;
        clip_array[13] = bottomPer;
        clip_array[14] = (width_pip - leftMarginPIP - rightMarginPIP) / parentWidth;
        clip_array[15] = (height_pip - topMarginPIP - bottomMarginPIP) / parentHeight;
        float pip_width_origin = clip_array[16] = width_pip / parentWidth;
        float pip_height_origin = clip_array[17] = height_pip / parentHeight;

        rotateNormalizedClipArray(clip_array, parentWidth, parentHeight, childView.sticker.getRotateDeg());

        childView.sticker.transform_clip_left = clip_array[0];
        childView.sticker.transform_clip_top = clip_array[1];
        childView.sticker.transform_clip_right = clip_array[2];
        childView.sticker.transform_clip_bottom = clip_array[3];
        childView.sticker.transform_clip_center_x = clip_array[4];
        childView.sticker.transform_clip_center_y = clip_array[5];
        childView.sticker.clipPointLeftTop_x = clip_array[6];
        childView.sticker.clipPointLeftTop_y = clip_array[7];
        childView.sticker.clipPointRightTop_x = clip_array[8];
        childView.sticker.clipPointRightTop_y = clip_array[9];
        childView.sticker.clipPointLeftBottom_x = clip_array[10];
        childView.sticker.clipPointLeftBottom_y = clip_array[11];
        childView.sticker.clipPointRightBottom_x = clip_array[12];
        childView.sticker.clipPointRightBottom_y = clip_array[13];
        childView.sticker.clipWidth = clip_array[14];
        childView.sticker.clipHeight = clip_array[15];
        childView.sticker.transform_clip_width_origin = clip_array[16];
        childView.sticker.transform_clip_height_origin = clip_array[17];

        childView.sticker.setCentreX_Per(centreX / parentWidth);
        childView.sticker.setCentreY_Per(centreY / parentHeight);

        // The same axis rule as applyPipPercentLayout applies: height ratio when the parent is
        // wider in aspect, width ratio otherwise.
        float pipScale = parentWidth / parentHeight > width_pip / height_pip ? pip_height_origin : pip_width_origin;
        childView.sticker.setScalePIP(pipScale);

        editor_context.getInstance().applyPipKeyFrame((PIPVideoSticker) childView.getBaseSticker());

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-99");
    }

    /**
     * Returns the scale that gives the new bitmap the same on-screen area as the old bitmap has at
     * scaleOld, by comparing the geometric means of the sides. An old 200x100 bitmap at 1.0
     * becomes a new 100x50 bitmap at 141.42 / 70.71 = 2.0. Any zero argument returns 0.
     */
    private float computeScaleRatio(int widthOld, int heightOld, float scaleOld, int widthCurrent, int heightCurrent) {
        float widthRatio = 0;
        if (widthOld == 0 || heightOld == 0 || scaleOld == 0 || widthCurrent == 0 || heightCurrent == 0) {
            return widthRatio;
        }
        widthRatio = (float) ((Math.sqrt(widthOld * heightOld) * scaleOld) / Math.sqrt(heightCurrent * widthCurrent));
        return widthRatio;
    }

    /**
     * @param isRefresh 是否调用 updateSticker 刷新
     */
    private void saveStickerAt(int index, boolean isRefresh, boolean saveAudio) {
        // Writes the on-screen position and transform of the child at index back to its sticker,
        // and childViews must be non-null. PIP video children go through calculatePosAndSavePIP
        // instead.
        BaseChildView imageView = childViews.get(index);
        if (imageView == null) return;
        if (imageView.type == MaterialTypeEnum.PIP_VIDEO) {
            calculatePosAndSavePIP(imageView, isRefresh, saveAudio);
        } else {
            // The surface size is read again on every save and overwrites viewWidth and
            // viewHeight.
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            Rect imageViewRect = new Rect();
            imageView.getHitRect(imageViewRect);
            int x = imageViewRect.left + (int) imageView.getIv().getX();
            int y = imageViewRect.top + (int) imageView.getIv().getY();
            int imageViewWidth = imageView.getIv().getWidth();
            int imageViewHeight = imageView.getIv().getHeight();

            int xCenter = x + imageViewWidth / 2; //控件中心XY 坐标
            int yCenter = y + imageViewHeight / 2;

            //控件宽高
            Rect r3 = new Rect();
            imageView.getDrawingRect(r3);
            int layoutWidth = r3.width(); //控件宽高
            int layoutHeight = r3.height();

            // A zero centre X is taken to mean the child is not laid out yet. The centre then
            // falls back to the middle of the surface, and the size to initWidth and initHeight.
            if (xCenter == 0) {
                xCenter = (int) viewWidth / 2; //控件中心XY 坐标
                yCenter = (int) viewHeight / 2;

                layoutWidth = (int) imageView.initWidth; //控件宽高
                layoutHeight = (int) imageView.initHeight;
            }

            BaseSticker sticker = StickerController.getInstance().getSticker(imageView.childId);

            if (sticker != null) {
                // The position is stored as ratios of the surface: the centre, then the centre
                // plus the size. A 1080x1920 surface with centre (540, 960) and size 300x100 gives
                // 0.5, 0.5, 0.7778 and 0.5521. A zero surface size yields Infinity or NaN, not an
                // exception.
                sticker.setPosition((xCenter * 1.0 / viewWidth)
                        , (yCenter * 1.0 / viewHeight)
                        , (xCenter + layoutWidth) * 1.0 / viewWidth
                        , (yCenter + layoutHeight) * 1.0 / viewHeight);

                sticker.setRange(sticker.getStartTime(), sticker.getEndTime());

                sticker.setScaleFactor(imageView.mScaleFactor);
                sticker.setRotateDeg(imageView.downX);
                sticker.setTranslateX(imageView.downY);
                sticker.setTranslateY(imageView.mOriginTranslateY);

                // Only with isRefresh is the change pushed through
                // StickerController.updateSticker.
                if (isRefresh)
                    StickerController.getInstance().updateSticker(sticker, false);

                if (sticker instanceof PIPVideoSticker) {
                    if (saveAudio) {
                        StickerAudioManager.getInstance().removeSticker((PIPVideoSticker) sticker);
                    }
                }
            }
        }

    }

    /**
     * @param isRefresh 是否调用 updateSticker 刷新
     */
    private void saveSelectedSticker(boolean isRefresh, boolean saveAudio) {
        // Does the same as saveStickerAt, but for the child at selectedIndex.
        BaseChildView imageView = childViews.get(selectedIndex);
        if (imageView == null) return;
        if (imageView.type == MaterialTypeEnum.PIP_VIDEO) {
            calculatePosAndSavePIP(imageView, isRefresh, saveAudio);
        } else {
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            Rect imageViewRect = new Rect();
            imageView.getHitRect(imageViewRect);
            int x = imageViewRect.left + (int) imageView.getIv().getX();
            int y = imageViewRect.top + (int) imageView.getIv().getY();
            int imageViewWidth = imageView.getIv().getWidth();
            int imageViewHeight = imageView.getIv().getHeight();

            int xCenter = x + imageViewWidth / 2; //控件中心XY 坐标
            int yCenter = y + imageViewHeight / 2;

            //控件宽高
            Rect r3 = new Rect();
            imageView.getDrawingRect(r3);
            int layoutWidth = r3.width(); //控件宽高
            int layoutHeight = r3.height();

            if (xCenter == 0) {
                xCenter = (int) viewWidth / 2; //控件中心XY 坐标
                yCenter = (int) viewHeight / 2;

                layoutWidth = (int) imageView.initWidth; //控件宽高
                layoutHeight = (int) imageView.initHeight;
            }

            BaseSticker sticker = StickerController.getInstance().getSticker(imageView.childId);

            if (sticker != null) {
                sticker.setPosition((xCenter * 1.0 / viewWidth)
                        , (yCenter * 1.0 / viewHeight)
                        , (xCenter + layoutWidth) * 1.0 / viewWidth
                        , (yCenter + layoutHeight) * 1.0 / viewHeight);

                sticker.setRange(sticker.getStartTime(), sticker.getEndTime());

                sticker.setScaleFactor(imageView.mScaleFactor);
                sticker.setRotateDeg(imageView.downX);
                sticker.setTranslateX(imageView.downY);
                sticker.setTranslateY(imageView.mOriginTranslateY);

                if (isRefresh)
                    StickerController.getInstance().updateSticker(sticker, false);

                if (sticker instanceof PIPVideoSticker) {
                    if (saveAudio) {
                        StickerAudioManager.getInstance().removeSticker((PIPVideoSticker) sticker);
                    }
                }
            }
        }

    }
}
