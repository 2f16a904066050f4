package com.media.editor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.MaterialHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.material.subtitle.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.SubtitleSticker;
import common.event.EventBusHelper;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubtitleView extends FrameLayout {

    public static final float RATIO_9_16 = 0.5625f;
    public static final float RATIO_1_1 = 1f;
    public static final float RATIO_16_9 = 1.7777778f;
    static final float DEFAULT_SCALE = 0.1388889f;// 默认缩放
    static final float bottomMarginRatio = 0.121875f;
    public static float defaultPipScale = 0.3953125f;
    public static float mMinScaleRatio = 0.1388889f;
    public static float horizontalOffsetRatio = 0.03828125f;
    public static float verticalOffsetRatio = 0.068055555f;
    public static final int DEFAULT_TEXT_COLOR = -1314;
    public static boolean debugMode = false;
    private static long lastActionTime;


    float viewWidth, viewHeight;
    public boolean autoSelect;


    /**
     * 当前手势动作控件
     */
    BaseChildView currentChildView;
    boolean pendingReset;
    /**
     * Keyed by layer index. Insertion order is the order in which updateStickers walks the views.
     */
    LinkedHashMap<Integer, BaseChildView> childViews;
    ControlActionView controlActionView;

    /**
     * the Id of current selected view
     */
    int selectedIndex;
    /**
     * 是否正在编辑
     */
    public boolean editing;


    public SelectionListener selectListener;// 点击以及选中监听
    GestureDetector gestureDetector;


    public float currentScale;
    public int flagX;
    public int currentState;


    SubtitleViewLineHelper lineHelper;
    private MaterialHelper materialHelper;



    private boolean isMoving;
    private int lastSelectedIndex;
    // 触摸的时间
    private long lastTouchTime;

    public float defaultTranslateX;
    public float defaultTranslateY;
    private Paint paint;
    SubtitleView subtitleView;
    StickerChangeListener stickerChangeListener;
    private Context context;

    public void updateStickers(Activity activity) {
        long t1 = System.currentTimeMillis();
        float currentPreviewScale = computeExportPreviewScale();

        if (null != childViews && childViews.size() > 0) {
            // The dialog is shown and dismissed only when an activity is given. With no child
            // views nothing happens at all.
            if (activity != null)
                ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
            // Mark every subtitle as needing export
            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
                BaseChildView baseChildView = entry.getValue();
                if (null == baseChildView || baseChildView.sticker == null)
                    continue;
                if (baseChildView.sticker instanceof SubtitleSticker) {
                    SubtitleSticker subtitleSticker = (SubtitleSticker) baseChildView.sticker;
                    subtitleSticker.needExport = true;
                    Logger2.e("mtest", "index all : " + subtitleSticker.getIndex() + "  " + subtitleSticker.getText() + "  startT: " + subtitleSticker.getStartTime() + " endT: " + subtitleSticker.getEndTime());
                }
            }

            // The surface size is re-read here because both the draw origin and the canvas size
            // are derived from it.
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            VideoSettingController.getInstance().getResolutionWidth();
            VideoSettingController.getInstance().getResolutionHeight();

            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
                BaseChildView baseChildView = entry.getValue();

                if (null == baseChildView) {
                    continue;
                }
                // PIP_VIDEO views are never exported by this method.
                if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    continue;
                }

                BaseSticker sticker = StickerController.getInstance().getSticker(baseChildView.childId);
                if (null != sticker) {
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                        // A SUBTITLE view is taken to map to a SubtitleSticker in
                        // StickerController. Any other class throws ClassCastException.
                        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;


                        // The sticker read here comes from StickerController by childId, not from
                        // the view. The view's own sticker is checked again below, for WORDART as
                        // well.
                        if (!subtitleSticker.needExport) {
                            baseChildView.sticker.setSdcardPath("");
                            continue;
                        } else if (sticker.applyAnimaAble()) {
                            sticker.applyAnimaAble_mark = true;

                            updateStickerFromView(baseChildView);
                            continue;
                        }
                    } else {
                        sticker.applyAnimaAble_mark = false;
                    }

                }

                if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE || baseChildView.getType() == MaterialTypeEnum.WORDART) {

                    if (baseChildView.sticker != null && baseChildView.sticker instanceof SubtitleSticker) {
                        if (!((SubtitleSticker) baseChildView.sticker).needExport) {
                            baseChildView.sticker.setSdcardPath("");
                            continue;
                        }
                    }

                    //片尾字幕text为提示词
                    if (baseChildView.sticker != null && baseChildView.sticker instanceof SubtitleSticker && (baseChildView.sticker.mediaStyle == MediaStyle.tail) && AssetUtils.getString(R.string.tail_text_hint).equals(baseChildView.sticker.getText())) {
                        continue;
                    }
                    scaleViewBitmap(baseChildView, currentPreviewScale);
                }

                // Scale and rotate a copy of the view bitmap, then draw it at its place on a surface-sized canvas
                if (baseChildView.bitmap != null && !baseChildView.bitmap.isRecycled()) {
                    // This works on a mutable ARGB_8888 copy, so the view's own bitmap is not
                    // scaled or rotated. On success the copy, the scaled bitmap and the rotated
                    // bitmap all go to ExportBitmapCallback, and none of them is recycled here.
                    Bitmap bitmap = baseChildView.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (bitmap != null && bitmap.getWidth() != 0) {
                        Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap,
                                baseChildView.contentWidth / bitmap.getWidth() * baseChildView.scale * currentPreviewScale);
                        // If scaling or rotating fails, every bitmap made so far and the view's
                        // bitmap are recycled. The view then keeps no bitmap and is left out of
                        // this export.
                        if (scaledBitmap == null) {
                            bitmap.recycle();
                            if (!baseChildView.bitmap.isRecycled()) {
                                baseChildView.bitmap.recycle();
                            }
                            baseChildView.bitmap = null;
                            continue;
                        }
                        Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(scaledBitmap, baseChildView.degree);
                        if (rotatedBitmap == null) {
                            bitmap.recycle();
                            scaledBitmap.recycle();
                            if (!baseChildView.bitmap.isRecycled()) {
                                baseChildView.bitmap.recycle();
                            }
                            baseChildView.bitmap = null;
                            continue;
                        }
                        // The offset size depends on the type. SUBTITLE and WORDART use the
                        // unscaled copy, STICKER uses the scaled bitmap, and every other type uses
                        // 0 x 0, which puts its origin at the offset point itself.
                        float bitmapWidth = 0f;
                        float bitmapHeight;
                        if (baseChildView.getType() != MaterialTypeEnum.SUBTITLE && baseChildView.getType() != MaterialTypeEnum.WORDART) {
                            if (baseChildView.getType() != MaterialTypeEnum.STICKER) {
                                bitmapHeight = 0f;
                            } else {
                                bitmapWidth = scaledBitmap.getWidth();
                                bitmapHeight = scaledBitmap.getHeight();
                            }
                        } else {
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                        }
                        // The X origin is offsetX*s + viewWidth*s/2 - (int)bitmapWidth/2, where s
                        // is the preview scale. The width half uses integer division, so a 201 px
                        // width subtracts 100, while the height half stays fractional. Example:
                        // offsetX 20, viewWidth 1080, s 0.5 and width 200 give 10 + 270 - 100 =
                        // 180.
                        RotatedOrigin origin = RotatedOrigin.compute(
                                baseChildView.offsetX * currentPreviewScale + viewWidth * currentPreviewScale / 2.0f - (int) bitmapWidth / 2,
                                baseChildView.offsetY * currentPreviewScale + viewHeight * currentPreviewScale / 2.0f - bitmapHeight / 2.0f,
                                bitmapWidth, bitmapHeight, baseChildView.degree);
                        // The canvas is the surface size times the preview scale, truncated to
                        // int. For example, 1080 x 1920 at 0.5 gives 540 x 960.
                        BitmapUtil.drawOnCanvas(rotatedBitmap, (int) (viewWidth * currentPreviewScale), (int) (viewHeight * currentPreviewScale),
                                origin.x, origin.y,
                                new ExportBitmapCallback(this, baseChildView, currentPreviewScale, rotatedBitmap, scaledBitmap, bitmap));
                        continue;
                    }
                    // This is reached when the copy is null or has zero width. The view's bitmap
                    // is released and not drawn.
                    if (!baseChildView.bitmap.isRecycled()) {
                        baseChildView.bitmap.recycle();
                    }
                    baseChildView.bitmap = null;
                }
            }
            if (activity != null)
                ProgressDialogHelper.getInstance().dismissDialogInChildThread();
            Logger2.d("mtest", " updateSticker() over duration: " + (System.currentTimeMillis() - t1));
        }
    }

    /**
     * Effect stickers are ignored, matching addStickerView.
     */
    public void previewSticker(BaseSticker sticker, boolean needJudgeEffect) {
        if (sticker == null) {
            Logger2.e("SubtitleView", " previewView sticker is null sticker: " + sticker);
            return;
        }
        if (sticker instanceof EffectSticker) {
            return;
        }

        int id = sticker.getIndex();
        Bitmap bitmap = sticker.getBitmap();
        MaterialTypeEnum type = resolveMaterialType(sticker);
        float scale = sticker.getScaleFactor();
        showStickerView(id, bitmap, scale, type, sticker, needJudgeEffect);
    }

    /**
     * set the starttime and endtime of current selected view
     */
    public void setStickerTime(long startTime, long endTime) {
        // This does nothing when there is no view at selectedIndex.
        if (getChildView(selectedIndex) == null)
            return;
        getChildView(selectedIndex).startTime = startTime;
        getChildView(selectedIndex).endTime = endTime;
    }


    /**
     * @param event
     * @return true only if itself handles this event, false to let it pass through.
     */
    public boolean handleTouchEvent(MotionEvent event) {

        // Outside editing, every event is consumed and neither the children nor the gesture
        // detector see it. The toast appears only while isMoving and not within isRecentCall.
        if (!editing) {
            if (isRecentCall()) {
                return true;
            }
            if (isMoving) {
                ToastUtils.showToast(AssetUtils.getString(R.string.confirm_before_edit));
            }

            return true;
        }
        // This is resynced on every event, so gestures always target the view at selectedIndex. It
        // becomes null when no view has that id.
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else {
            if (currentChildView.childId != selectedIndex) {
                currentChildView = childViews.get(selectedIndex);
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no children a DOWN returns false, the only path that lets a touch through.
                // lastTouchTime is set only here, so the 200 ms tap checks on UP measure from the
                // last DOWN.
                if (null != childViews && childViews.size() > 0) {
                    lastTouchTime = System.currentTimeMillis();
                } else
                    return false;
                break;
            case MotionEvent.ACTION_UP:
                clearLineHelper();
                //for controlActionView
                GestureDetector.ControlView view = null;
                // An UP that ends on a control handle skips the click and deselect handling and
                // goes straight to the gesture detector.
                if (currentChildView != null && currentChildView.hasControls) {
                    view = gestureDetector.getControlView();
                    if (view != null && view != GestureDetector.ControlView.NONE) {
                        break;
                    }
                }
                // Tail stickers consume the UP. Only tail_pos 2 fires onClick, throttled, and the
                // gesture detector does not see this UP. Exceptions, such as no view at
                // selectedIndex, fall through to the normal tap handling.
                try {
                    BaseSticker baseSticker = childViews.get(selectedIndex).getBaseSticker();

                    if (baseSticker.mediaStyle != null) {
                        if (MediaStyle.tail == baseSticker.mediaStyle) {//片尾处理
                            if (baseSticker.tail_pos == 2) {
                                if (ClickThrottle.getInstance().isAllowed()) {
                                    selectListener.onClick(childViews.get(selectedIndex).childId);
                                }
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A tap under 200 ms on a view that is already selected, pressed and has controls
                // counts as a click. pressed is cleared only when the throttle allows it, and this
                // UP is not passed to the gesture detector.
                if(System.currentTimeMillis() - lastTouchTime < 200 && null != childViews.get(selectedIndex) && childViews.get(selectedIndex).selected && childViews.get(selectedIndex).pressed && childViews.get(selectedIndex).hasControls ){
                    if (ClickThrottle.getInstance().isAllowed()) {
                        if (null != selectListener) {

                            selectListener.onClick(childViews.get(selectedIndex).childId);

                        }
                        childViews.get(selectedIndex).pressed = false;
                    }
                    return true;
                }

                // A quick tap that did not press the selected view deselects it when autoSelect is
                // on. onPreRemove comes first, then the unselect, then onSelected(-1) for no
                // selection.
                if (System.currentTimeMillis() - lastTouchTime < 200 && null != childViews.get(selectedIndex) && !childViews.get(selectedIndex).pressed) {

                    if (autoSelect) {
                        if (null != selectListener) {
                            selectListener.onPreRemove();
                        }
                        unselectCurrentView();
                        if (null != selectListener)
                            selectListener.onSelected(-1);
                    }
                }
                // Every UP that gets this far clears pressed, so the next tap starts fresh.
                if(null != childViews.get(selectedIndex)){//at the end
                    childViews.get(selectedIndex).pressed = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                clearLineHelper();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Only a view with controls is passed to the gesture detector.
        if (currentChildView != null && currentChildView.hasControls)
            gestureDetector.onTouchEvent(event, currentChildView, controlActionView);
        return true;
    }

    public boolean deleteView(int id) {
        // -1 stands for no view and is refused.
        if(id ==  -1  ){
            return false;
        }
        if (null != childViews && childViews.size() > 0) {
            View child = childViews.get(id);
            if (child != null) {
                Logger2.d("mtest", "deleteView 删除成功 " + id);
                removeView(child);
                childViews.remove(id);
                // remember to clear
                selectedIndex = -1;
                // The selection is reset even when the deleted id was not the selected one. The
                // method returns true only when a view existed under id.
                lastSelectedIndex = -1;
                if (lineHelper != null)
                    lineHelper.clearAll();
                if (controlActionView != null) {
                    controlActionView.setVisibility(GONE);
                }
            } else {
                return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * 设置位置
     *
     * @param position
     * @param childWidth
     * @param childHeight
     * @param baseChildView
     */
    private void setPosition(String position, int childWidth, int childHeight, BaseChildView baseChildView) {
        if (childWidth > 0 && childHeight > 0 && baseChildView != null) {

            // The position holds four bracketed values in the order top, left, bottom, right, each
            // multiplied by scaledDensity. If parsing fails midway, the values read so far stay
            // and the rest remain 0.
            String[] maEdges = SubtitleLayoutBuilder.splitBracketValues(position);
            if (maEdges != null && maEdges.length == 4) {
                viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
                viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
                float scaledDensity = MediaApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;

                float bottomMargin = 0f, topMargin = 0f, leftMargin = 0f, rightMargin = 0f;
                try {
                    topMargin = Float.valueOf(maEdges[0]) * scaledDensity;
                    leftMargin = Float.valueOf(maEdges[1]) * scaledDensity;
                    bottomMargin = Float.valueOf(maEdges[2]) * scaledDensity;
                    rightMargin = Float.valueOf(maEdges[3]) * scaledDensity;
                } catch (Exception e) {
                    Logger2.e("SubtitleView setPosition", "字幕 position 格式不对 numberFormatException");
                }

                // At most one vertical and one horizontal edge may be positive. Setting both top
                // and bottom, or both left and right, leaves the view where it is.
                if ((topMargin == bottomMargin && topMargin > 0) || ((leftMargin == rightMargin) && leftMargin > 0) ||
                        (leftMargin > 0 && rightMargin > 0) ||
                        (topMargin > 0 && bottomMargin > 0)) {
                    return;
                }


                //只判断四个有关键的属性
                //上偏移
                if (topMargin > 0) {
                    // Offsets are measured from the centre. Example: viewHeight 1920, topMargin
                    // 100 and childHeight 200 give 960 - 100 - 100 = 760, so the view moves up 760
                    // and its top sits 100 px from the top. childHeight / 2 is integer division.
                    float offsetHeight = viewHeight / 2 - topMargin - childHeight / 2;
                    baseChildView.setTranslateY(-offsetHeight);
                    baseChildView.setTranslationY(-offsetHeight);
                }

                //左偏移
                if (leftMargin > 0) {
                    float offsetWidth = viewWidth / 2 - leftMargin - childWidth / 2;
                    baseChildView.setTranslateX(-offsetWidth);
                    baseChildView.setTranslationX(-offsetWidth);
                }


                //下偏移
                if (bottomMargin > 0) {
                    float offsetHeight = viewHeight / 2 - bottomMargin - childHeight / 2;
                    baseChildView.setTranslateY(offsetHeight);
                    baseChildView.setTranslationY(offsetHeight);
                }

                //rightMargin offset
                if (rightMargin > 0) {
                    float offsetWidth = viewWidth / 2 - rightMargin - childWidth / 2;
                    baseChildView.setTranslateX(offsetWidth);
                    baseChildView.setTranslationX(offsetWidth);
                }
            }

        }
    }


    public static boolean interactive = true;


    private void applyTailSet(BaseSticker baseSticker, float per) {
        // Width is the view width times mMinScaleRatio and height is width / per, so per is width
        // over height. For example, 1080 px wide at per 0.5625 gives about 150 x 266.
        float appendSpace = getWidth() * mMinScaleRatio;

        baseSticker.setWidth((int) appendSpace);
        baseSticker.setHeight((int) (appendSpace / per));
        // The sticker takes the defaults from before this call; they are then reset for the next
        // call.
        baseSticker.setTranslateX(defaultTranslateX);
        baseSticker.setTranslateY(defaultTranslateY);

        defaultTranslateX = 0;
        // Example: a height of 1920 gives 1920 * 0.3953125 - 960 = 759 - 960 = -201, above the
        // centre.
        defaultTranslateY = (getHeight() * defaultPipScale) - (getHeight() / 2);
        Logger2.i("trace02", "190918t-SubtitleView-applyTailSet_pip_top-sticker.getWidth()->" + baseSticker.getWidth() + "-sticker.getHeight()->" + baseSticker.getHeight() + "-translateX->" + defaultTranslateX + "-translateY->" + defaultTranslateY + "-scale_will->" + mMinScaleRatio + "-perY->" + defaultPipScale);
    }

    private BaseChildView addStickerView(BaseSticker baseSticker, int layerIndex, Bitmap bitmapSource, float translateX, float scaleNons, float translateY, float degree, long startTime, long endTime, MaterialTypeEnum type_add, boolean isSelect) {
        // Effect stickers never get a view, and callers get null.
        if (baseSticker instanceof EffectSticker)
            return null;
        // A NaN or non-positive scale falls back to 1.
        if (Float.isNaN(scaleNons) || scaleNons <= 0f) {
            scaleNons = 1.0f;
        }

        BaseChildView baseChildView = new BaseChildView(context,
                baseSticker, translateX, scaleNons, translateY, degree,
                type_add, baseSticker.getPath(), baseSticker.getWidth(),baseSticker.getHeight());
        if (baseChildView.getType() == MaterialTypeEnum.STICKER ||
                baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {

            if (baseSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) baseSticker;
                subtitleSticker.getView();
                baseChildView.setView(subtitleSticker.getView());
            } else
                baseChildView.getIv();
        }
        baseChildView.setxMirror(baseSticker.getXMirror());
        baseChildView.setyMirror(baseSticker.getYMirror());
        try {
            Logger2.e("trace02","191119q-SubtitleView-addView-sticker.getBindingId()->"+baseSticker.getBindingId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean applyScale = false;
        // The sticker is registered with editor_context only when mReUndoType is nothing.
        if(EditorController.getInstance().mReUndoType == EditorController.ReUndoType.nothing){
            if(TextUtils.isEmpty(baseSticker.getBindingId())){
                editor_context.getInstance().addSticker(baseSticker);
            }else
                editor_context.getInstance().addSticker(baseSticker);
        }

        if (bitmapSource != null) {
            baseChildView.bitmap = bitmapSource;
        }

        if (isSelect) {
            selectedIndex = layerIndex;
        }
        baseChildView.childId = layerIndex;
        baseChildView.startTime = startTime;
        baseChildView.endTime = endTime;
        pendingReset = false;
        if(baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
            if (baseSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) baseSticker;
                if (subtitleSticker.getView() != null) {
                    // The subtitle view is taken to be a BaseSubtitleRelativeView.
                    BaseSubtitleRelativeView baseSubtitleRelativeView = (BaseSubtitleRelativeView) subtitleSticker.getView();
                    if(baseSubtitleRelativeView != null){
                        int childWidth = baseSubtitleRelativeView.getJsonWidth();
                        int childHeight = baseSubtitleRelativeView.getJsonHeight();
                        // The JSON size replaces the sticker size. The preset position applies
                        // only to an untouched transform (no offset, no rotation, scale 1), so
                        // restored positions are not overwritten.
                        if(childWidth>0 && childHeight>0){
                            baseSticker.setWidth(childWidth);
                            baseSticker.setHeight(childHeight);
                            //We only consider the default state
                            if(translateY == 0 && degree == 0 && translateX == 0 && scaleNons ==1){
                                setPosition( baseSubtitleRelativeView.getPosition(), childWidth, childHeight, baseChildView);
                            }
                        }
                    }
                }
            }

            // The size includes the view margin in both directions. Without a known size the view
            // wraps its content.
            if (baseSticker.getWidth() > 0 && baseSticker.getHeight() > 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(baseSticker.getWidth() + baseChildView.getMargin(), baseSticker.getHeight() + baseChildView.getMargin());
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            }

            if (baseSticker != null) {
                Logger2.d("mtest", "addView  sticker.screenChangePer: " + baseSticker.screenChangePer + "  sticker.areaHeight: " + baseSticker.areaHeight + "  surfaceViewHeight: " + centreYPer);

                // Text templates keep their translation and only have the View translation and
                // scale reapplied.
                if(baseSticker.textTemplateHeightPx > 0){//文字模板
                    baseChildView.setTranslateX(baseChildView.getTranslateX());
                    baseChildView.setTranslateY(baseChildView.getTranslateY());

                    baseChildView.setTranslationX(baseChildView.getTranslateX());
                    baseChildView.setTranslationY(baseChildView.getTranslateY());
                    applyViewScale(baseChildView, baseChildView.getScaleFactor());

                    applyScale = true;
                } else if (baseSticker.areaHeight > 0 && centreYPer > 0 && baseSticker.areaHeight != centreYPer) {
                    float per = centreYPer * 1.0f / baseSticker.areaHeight;
                    Logger2.d("mtest", "addView  sticker: " + baseSticker.getIndex() + "  recover位置大小 :" + per + " baseChildView.getTranslateY()：" + baseChildView.getTranslateY() + " baseChildView.getScaleFactor()： " + baseChildView.getScaleFactor());
                    // With draftTemplateChange the position is kept, but the scale is still
                    // multiplied by per.
                    if(!baseSticker.draftTemplateChange) {
                        baseChildView.setTranslateX(baseChildView.getTranslateX() * per);
                        baseChildView.setTranslateY(baseChildView.getTranslateY() * per);

                        baseChildView.setTranslationX(baseChildView.getTranslateX());
                        baseChildView.setTranslationY(baseChildView.getTranslateY());
                    }
                    // Zeroing areaHeight makes this rescale happen only once per sticker.
                    baseSticker.areaHeight = 0;
                    float scaleThis = baseChildView.getScaleFactor() * per;
                    applyViewScale(baseChildView, scaleThis);
                    applyScale = true;
                }
            }
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            baseChildView.setLayoutParams(lp);
        }

        Logger2.i("trace02","210413p-SubtitleView-addView-a2-addViewByLayer->");
        addViewByLayer(baseChildView);

        // 添加pip smallview
        if (baseChildView.getType() == MaterialTypeEnum.PIP_PIC || type_add == MaterialTypeEnum.PIP_VIDEO) {

            resizeChildView(baseChildView,baseSticker.getWidth(),baseSticker.getHeight());

            //恢复大小 origin
            baseSticker.width_original = baseSticker.getWidth();
            baseSticker.height_original = baseSticker.getHeight();


        } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) { // 矫正位置宽度

            // A sticker with no size takes the bitmap's size, which also becomes its original
            // size.
            if ((baseSticker.getWidth()==0 || baseSticker.getHeight()==0) && null != bitmapSource) {
                int bitmapWidth = bitmapSource.getWidth();
                int bitmapHeight = bitmapSource.getHeight();
                baseSticker.setWidth(bitmapWidth);
                baseSticker.setHeight(bitmapHeight);
                baseSticker.width_original = bitmapWidth;
                baseSticker.height_original = bitmapHeight;

            }

            resizeChildView(baseChildView, baseSticker.getWidth(),baseSticker.getHeight());
        }

        // The view is registered before selectChildView is called with layerIndex.
        childViews.put(layerIndex, baseChildView);

        // Only SUBTITLE, STICKER, PIP_PIC and PIP_VIDEO are selected here. Other types only get
        // selectedIndex set.
        if (isSelect && type_add == MaterialTypeEnum.SUBTITLE) {
            selectChildView(layerIndex, bitmapSource, true, true);
        } else if (isSelect && (type_add == MaterialTypeEnum.STICKER|| type_add == MaterialTypeEnum.PIP_PIC)) {
            selectChildView(layerIndex, bitmapSource, true, true);
        } else if (type_add == MaterialTypeEnum.PIP_VIDEO && isSelect) {
            selectChildView(layerIndex, bitmapSource, true, true);
        }
        if (baseChildView.getType() == MaterialTypeEnum.STICKER ||
                baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {
            // This is skipped for subtitles already scaled through applyViewScale. Scales of 1 or
            // more go to the action container when it exists; smaller scales go to the whole view.
            if (baseChildView.getType() != MaterialTypeEnum.SUBTITLE || !applyScale) {
                if (scaleNons >= 1.0f) {
                    if(baseChildView.getRlActionContainer() != null){
                        baseChildView.getRlActionContainer().setScaleX(scaleNons);
                        baseChildView.getRlActionContainer().setScaleY(scaleNons);
                    }
                } else {
                    baseChildView.setScaleX(scaleNons);
                    baseChildView.setScaleY(scaleNons);
                }
            }
        }
        {
            syncViewToSticker(baseChildView);
        }
        EventBusHelper.post(new EventbusEvents.MoveEvent());
        return baseChildView;
    }

    public interface StickerChangeListener {
        void onScaleChanged(int childId, float scalefactor);

        void onPositionChanged(int childId, float translateX, float translateY);

        void onRotationChanged(int childId, float degree, boolean isShow);

        void onViewSelected(int childId);

        void onChildDeleted(int childId);

        void onChildTapped(int childId);
    }

    public interface DeleteListener {
        void onDelete(int id, GestureDetector.ControlView control, MaterialTypeEnum materialType);
    }

    public static int centreXPer;
    /**
     * centreYPer is compared with each sticker's areaHeight; a value of 0 turns that rescale off.
     */
    public static int centreYPer;

    /**
     * onSelected(-1) means nothing is selected. onPreRemove is called before the current view is
     * unselected.
     */
    public interface SelectionListener {

        void onSelected(int childId);

        void onClick(int childId);

        void onPreRemove();
    }

}
