package com.media.editor.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.GestureDetector;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout {
    private static final String TAG = "wjw02";
    public int width;
    public int height;

    public int[] location;

    public static final float RATIO_1_1=1f;
    public static final float RATIO_16_9=16f/9f;

    public static int displayMode;

    BaseChildView currentChildView;

    static final float bottomMarginRatio = 0.121875f;
    public static float DEFAULT_PADDING_RATIO = 0.068055555f;
    public float baseOffset;

    public static final int DEFAULT_TEXT_COLOR = -1314;

    float lastScale;
    public float currentScale;

    GestureDetector gestureDetector;

    public boolean editing;

    SubtitleView mSelfSubtitleView;

    boolean lineVisible;

    int selectedIndex;// 选中indexView
    SubtitleViewLineHelper lineHelper;

    public int currentState;

    StickerChangeListener stickerChangeListener;
    public OnSelectListener selectListener;
    LinkedHashMap<Integer, BaseChildView> childViews;

    private long lastTouchTime;
    private PipVideoEditFragment audioHelper;
    private static long lastActionTime;
    private boolean isMoving;
    private boolean isAnimating;

    public interface DeleteListener {
        void onDelete(int index, GestureDetector.ControlView type, MaterialTypeEnum typeEnum);
    }

    public interface OnSelectListener {
        void onClick(int childId);

        void onPreRemove();

        void onSelected(int index);
    }

    /**
     * Applies a new sticker size to the image view, the action box and the child view, then
     * re-derives the pivot, and if scaleMark is set, the translation. A size of zero or below
     * leaves that dimension unchanged, so one axis can be updated alone.
     */
    private void setStickerViewSize(BaseChildView baseChildView, boolean scaleMark,int stickerViewWidth, int stickerViewHeight) {
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "stickerViewWidth-" + ">" + stickerViewWidth + "-stickerViewHeight-" + ">" + stickerViewHeight
                + "-scaleMark-" + ">" + scaleMark);
        if (baseChildView == null) {
            return;
        }
        if (baseChildView.getIv() != null) {
            RelativeLayout.LayoutParams sticker_iv_params = (RelativeLayout.LayoutParams) baseChildView.getIv().getLayoutParams();
            if (stickerViewWidth > 0) {
                sticker_iv_params.width = stickerViewWidth;
            }
            if (stickerViewHeight > 0) {
                sticker_iv_params.height = stickerViewHeight;
            }
            baseChildView.getIv().setLayoutParams(sticker_iv_params);
        }
        RelativeLayout.LayoutParams rlActionBox_params = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
        if (stickerViewWidth > 0) {
            rlActionBox_params.width = stickerViewWidth + baseChildView.getMargin();
        }
        if (stickerViewHeight > 0) {
            rlActionBox_params.height = stickerViewHeight + baseChildView.getMargin();
        }
        baseChildView.getRlActionBox().setLayoutParams(rlActionBox_params);
        FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        if (stickerViewWidth > 0) {
            childParams.width = stickerViewWidth + baseChildView.getMargin();
        }
        if (stickerViewHeight > 0) {
            childParams.height = stickerViewHeight + baseChildView.getMargin();
        }
        // 根据轴心点的百分比，重新设置轴心点
        float pivotX_new = baseChildView.sticker.pivotPerX * childParams.width;
        float pivotY_new = baseChildView.sticker.pivotPerY * childParams.height;
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "pivotPerX-" + ">" + baseChildView.sticker.pivotPerX
                + "-pivotPerY-" + ">" + baseChildView.sticker.pivotPerY);
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "pivotX_new-" + ">" + pivotX_new
                + "-pivotY_new-" + ">" + pivotY_new);
        baseChildView.setPivotX(pivotX_new);
        baseChildView.setPivotY(pivotY_new);

        baseChildView.setLayoutParams(childParams);
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "params.width-" + ">" + childParams.width + "-params.height-" + ">" + childParams.height);

        // 根据缩放后的尺寸做位置偏移，修改 translateX,translateY
        if (scaleMark) {
            // Both location arrays are read as absolute positions, so their difference is the
            // child's anchor point relative to this view. They must describe the same coordinate
            // space.
            int xy_SubtitleView[] = location;
            float pivotX_new_1 =baseChildView.location[0] - xy_SubtitleView[0];
            float pivotY_new_1 = baseChildView.location[1] - xy_SubtitleView[1];
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "baseChildView.xy_center_start_scale[0]-" + ">" + baseChildView.location[0]
                    + "-xy_SubtitleView[0]-" + ">" + location[0]);

            RelativeLayout.LayoutParams rlActionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
            int leftMargin = rlActionBoxParams.leftMargin;
            int topMargin = rlActionBoxParams.topMargin;
            int rightMargin = rlActionBoxParams.rightMargin;
            int bottomMargin = rlActionBoxParams.bottomMargin;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "leftMargin-" + ">" + leftMargin + "-topMargin-" + ">" + topMargin);
            int stickerIvWidth = childParams.width - leftMargin - rightMargin;
            int stickerIvHeight = childParams.height - topMargin - bottomMargin;

            // Integer halves are used here (stickerIvWidth/2, childParams.width/2, getWidth()/2),
            // so odd sizes lose half a pixel. For example, an anchor x of 400, a child width of
            // 300 and margins of 10 each side give an inner width of 280, so xLeft = 400 - 140 -
            // 10 = 250 and the content centre is 250 + 150 = 400. In a 1080-wide view the
            // translation is 400 - 540 = -140.
            float xLeft = pivotX_new_1 - stickerIvWidth/2-leftMargin;
            float yTop = pivotY_new_1 - stickerIvHeight/2-topMargin;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "xLeft-" + ">" + xLeft + "-yTop-" + ">" + yTop);
            float xCentreContent = xLeft+childParams.width/2;
            float yCentreContent = yTop+childParams.height/2;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "xCentreContent-" + ">" + xCentreContent + "-yCentreContent-" + ">" + yCentreContent);
            // Translation is measured from this view's centre, so a centred child has a
            // translation of 0.
            float translateX_new = xCentreContent-getWidth()/2;
            float translateY_new = yCentreContent-getHeight()/2;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "1-TranslationX-" + ">" + baseChildView.getTranslationX() + "-1-TranslationY-" + ">" + baseChildView.getTranslationY());
            baseChildView.setTranslationX(translateX_new);
            baseChildView.setTranslationY(translateY_new);
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "TranslationX-" + ">" + translateX_new + "-TranslationY-" + ">" + translateY_new);
        }
    }

    /**
     * Touch entry for the picture-in-picture child. Returning true consumes the event and false
     * lets it pass on. When not editing, every event is consumed and ignored, whatever
     * isRecentCall() returns.
     */
    public boolean dealTouchEvent(MotionEvent motionEvent, boolean anAction) {
        Logger2.i(TAG, "SubtitleView-dealTouchEventPIP-" + "1-event.getAction()-" + ">" + motionEvent.getAction());
        if (!editing) {
            if(isRecentCall()){
                return true;
            }
            return true;
        }
        // Re-resolve the cached child whenever the selection index no longer matches its childId.
        // A missing entry for selectedIndex leaves it null, and the event is swallowed below.
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
        if (currentChildView==null){
            return true;
        }
        // Stickers with the tail media style are not handled here and the event is left
        // unconsumed.
        if (currentChildView.getBaseSticker()!=null && MediaStyle.tail==currentChildView.getBaseSticker().mediaStyle){
            return false;
        }
        // 尚未完成布局时，先按原始宽高设置子视图大小。
        if (currentChildView.getHeight() <= 0) {
            FrameLayout.LayoutParams fl_ParamsSticker = (FrameLayout.LayoutParams) currentChildView.getLayoutParams();
            fl_ParamsSticker.width = (int) currentChildView.getOriginWidth();
            fl_ParamsSticker.height = (int) currentChildView.getOriginHeight();
            currentChildView.setLayoutParams(fl_ParamsSticker);
            currentChildView.requestLayout();
            currentChildView.invalidate();
        }

        if (currentChildView != null && currentChildView.getBaseSticker() != null
                && currentChildView.getBaseSticker().hasKeyFrame()) {
            // A keyframed sticker that is hidden or force-hidden cannot be edited. The toast shows
            // once per gesture on ACTION_DOWN, while the rest of the gesture is still consumed
            // silently.
            if (((currentChildView.getForceHideState()) || currentChildView.getVisibility() != View.VISIBLE)) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    ToastUtils.showToast(AssetUtils.getString2(R.string.have_keyframe_cannot_edit));
                }
                return true;
            }
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (currentChildView.getRlActionBox().getVisibility() == View.VISIBLE) {
                    // Integer division happens before the float widening, so odd widths truncate.
                    // The offset passed to lineHelper places the reference lines relative to this
                    // view's centre.
                    float halfWidth = getWidth() / 2;
                    float halfHeight = getHeight() / 2;
                    View rlActionBox = currentChildView.getRlActionBox();
                    RelativeLayout.LayoutParams rlActionBox_params =(RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
                    float rlActionBox_X_pip = halfWidth - rlActionBox_params.leftMargin -rlActionBox.getWidth() / 2 + currentChildView.getWidth() / 2;
                    float rlActionBox_Y_pip = halfHeight -rlActionBox_params.topMargin-rlActionBox.getHeight() / 2+ currentChildView.getHeight() / 2;
                    lineHelper.setPipTranslation(rlActionBox_X_pip - halfWidth,rlActionBox_Y_pip - halfHeight);
                }
                if (childViews == null || childViews.size() <= 0) {
                    return false;
                }
                // Timestamp for tap detection. An ACTION_UP less than 200 ms later counts as a
                // short tap.
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // The branch order matters. With audioHelper set, a quick tap is consumed before
                // any click or deselect logic, and the gesture detector does not see this
                // ACTION_UP either.
                if ((System.currentTimeMillis() - lastTouchTime) < 200 && childViews.get(selectedIndex) != null && audioHelper != null) {
                    return true;
                } else if ((System.currentTimeMillis() - lastTouchTime) < 200 && childViews.get(selectedIndex) != null && childViews.get(selectedIndex).selected &&
                        childViews.get(selectedIndex).pressed) {
                    // 短按已选中的子视图
                    Logger2.i(TAG, "SubtitleView-dealTouchEventPIP-" + "ACTION_UP" + "-A-" + ">");
                    // This branch returns early, so the gesture detector never receives the
                    // ACTION_UP of a click.
                    selectListener.onClick(childViews.get(selectedIndex).childId);
                    childViews.get(selectedIndex).pressed = false;
                    if (lineHelper != null) {
                        lineHelper.hideReferenceLine();
                    }
                    lineVisible = false;
                    mSelfSubtitleView.invalidate();
                    return true;
                } else if ((System.currentTimeMillis() - lastTouchTime) < 200 && !childViews.get(selectedIndex).pressed) {
                    // 短按空白处，取消选中
                    Logger2.i(TAG, "SubtitleView-dealTouchEventPIP-" + "ACTION_UP" + "-B-" + ">");
                    if (selectListener != null) {
                        selectListener.onPreRemove();
                    }
                    unselectCurrentView();
                    if (selectListener != null) {
                         selectListener.onSelected(-1);
                    }
                    if (lineHelper != null) {
                        lineHelper.hideReferenceLine();
                    }
                    lineVisible = false;
                    mSelfSubtitleView.invalidate();
                }

                // Clear the pressed flag on every ACTION_UP so the next gesture starts unpressed.
                if (childViews.get(selectedIndex) != null) {
                    childViews.get(selectedIndex).pressed = false;
                }
                break;
        }

        // Gestures reach the detector only for children with touch enabled. The event is consumed
        // either way.
        if (currentChildView!=null&&currentChildView.touchEnabled){
            gestureDetector.onTouchEvent_PIP(motionEvent, currentChildView);
        }
        return true;
    }

    /**
     * Lays out a picture-in-picture child to match the player area of size w by h. It sets the
     * action box margins for any clip, the child and line view sizes, the pivot, the translation
     * and the rotation, then schedules follow-up work for after layout.
     */
    private void onChildSizeChanged(final BaseChildView hBaseChildView, int w, int h, int oldw, int oldh, float x_flt_1_pip, float y_flt_1_pip) {

        if (ImageUtils.isYuvLibAvailable()) {
            hBaseChildView.setBackground(Tools.createRoundDrawable(570425599, 0, 3, 872349696));
        }

        View rlActionBox = hBaseChildView.getRlActionBox();
        View lineOutView = hBaseChildView.getLineOutView();
        RelativeLayout.LayoutParams lineOutViewParams = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();

        int width_lineOut = lineOutView.getWidth();
        Logger2.e(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "===================start=============================-" + ">" : "");
        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "getRlActionWindow.getVisibility()-" + ">" + hBaseChildView.getRlActionWindow().getVisibility() + "-lineOutView.getVisibility()-" + ">" + lineOutView.getVisibility() + "-width_lineOut-" + ">" + width_lineOut + "-hBaseChildView.width_lineOut_temp-" + ">" + hBaseChildView.zIndex + "-hBaseChildView.width-" + ">" + hBaseChildView.initWidth + "-hBaseChildView.height-" + ">" + hBaseChildView.initHeight : "");
        // Skip until the line view has a real width, or while the action window is not visible. No
        // sizes are changed in that case.
        if (width_lineOut <= 0) {
            return;
        }

        if (hBaseChildView.getRlActionWindow().getVisibility() != View.VISIBLE) {
            return;
        }
        // zIndex is reused here to store the last line-view width.
        hBaseChildView.zIndex = width_lineOut;

        float x_centre_show, y_centre_show;
        float x_centre_allPip, y_centre_allPip; //相对于视频索引0，0 左上角为基础点。
        float width_show, height_show;
        float width_baseView, height_baseView;

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "d--w-" + ">" + w + "-h-" + ">" + h + "-hBaseChildView.mBaseSticker.clipWidth-" + ">" + hBaseChildView.sticker.clipWidth : "");
        // -100000.0F marks a sticker without a clip. Otherwise every clip value is a fraction of w
        // or h.
        if (hBaseChildView.sticker.clipWidth != -100000.0F) {
            x_centre_show = w * hBaseChildView.sticker.transform_clip_center_x;//显示中心坐标x
            y_centre_show = h * hBaseChildView.sticker.transform_clip_center_y;//显示中心坐标y
            width_show = w * hBaseChildView.sticker.clipWidth;  //显示宽度
            height_show = h * hBaseChildView.sticker.clipHeight;  //显示高度
            width_baseView = w * hBaseChildView.sticker.transform_clip_width_origin;
            height_baseView = h * hBaseChildView.sticker.transform_clip_height_origin;
            // Math.abs keeps each margin at zero or above. The cast truncates toward zero.
            mParams.leftMargin = (int) Math.abs((width_baseView * hBaseChildView.sticker.transform_clip_left));
            if (mParams.leftMargin < 0) {
                mParams.leftMargin = 0;
            }
            mParams.rightMargin = (int) Math.abs((width_baseView * hBaseChildView.sticker.transform_clip_right));
            if (mParams.rightMargin < 0) {
                mParams.rightMargin = 0;
            }

            mParams.topMargin = (int) Math.abs(height_baseView * hBaseChildView.sticker.transform_clip_top);
            if (mParams.topMargin < 0) {
                mParams.topMargin = 0;
            }
            mParams.bottomMargin = (int) Math.abs((height_baseView * hBaseChildView.sticker.transform_clip_bottom));
            if (mParams.bottomMargin < 0) {
                mParams.bottomMargin = 0;
            }
            mParams.width = (int) width_baseView;
            mParams.height = (int) height_baseView;
            // 含裁剪边距在内的整体区域中心
            float x1 = x_centre_show - width_show / 2 - mParams.leftMargin;
            float x2 = x_centre_show + width_show / 2 + mParams.rightMargin;
            float y1 = y_centre_show - height_show / 2 - mParams.topMargin;
            float y2 = y_centre_show + height_show / 2 + mParams.bottomMargin;
            x_centre_allPip = (x1 + x2) / 2;
            y_centre_allPip = (y1 + y2) / 2;
            Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "clipWidth-" + "transform_clip_center_x-" + ">" + hBaseChildView.sticker.transform_clip_center_x + "-transform_clip_center_y-" + ">" + hBaseChildView.sticker.transform_clip_center_y + "-clipWidth-" + ">" + hBaseChildView.sticker.clipWidth + "-clipHeight-" + ">" + hBaseChildView.sticker.clipHeight : "");

        } else {  // 没有裁剪
            float per_wh_play = ((float) w) / h;
            float per_wh_self = hBaseChildView.sticker.width_original / hBaseChildView.sticker.height_original;
            x_centre_allPip = hBaseChildView.sticker.getCentreX_Per() * w;
            y_centre_show = hBaseChildView.sticker.getCentreY_Per() * h;//显示中心坐标y
            float scale = hBaseChildView.sticker.getScalePIP();
            // Fits the sticker inside the player by aspect ratio, scaled by getScalePIP(). For
            // example, with w=1080 and h=1920 the player ratio is 0.5625. A 1920x1080 sticker has
            // a ratio of about 1.78, so it is width-limited: scale 0.5 gives a width of 540 and a
            // height of about 304.
            if (per_wh_self > per_wh_play) { //宽高比大于播放区域时按宽度填充
                width_show = w * scale;
                height_show = width_show / per_wh_self;
            } else { //小于或等于都使用高度填充
                height_show = h * scale;
                width_show = height_show * per_wh_self;
            }
            Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "clipWidth-no-" + "hBaseChildView.mBaseSticker.width_original-" + ">" + hBaseChildView.sticker.width_original + "-hBaseChildView.mBaseSticker.height_original-" + ">" + hBaseChildView.sticker.height_original + "-hBaseChildView.mBaseSticker.getCentreX_Per()-" + ">" + hBaseChildView.sticker.getCentreX_Per() + "-hBaseChildView.mBaseSticker.getCentreY_Per()-" + ">" + hBaseChildView.sticker.getCentreY_Per() + "-hBaseChildView.mBaseSticker.getScalePIP()-" + ">" + hBaseChildView.sticker.getScalePIP() + "-per_wh_play-" + ">" + per_wh_play + "-per_wh_self-" + ">" + per_wh_self + "-width_original-" + ">" + hBaseChildView.sticker.width_original + "-height_original-" + ">" + hBaseChildView.sticker.height_original + "-getCentreX_Per-" + ">" + hBaseChildView.sticker.getCentreX_Per() + "-getCentreY_Per-" + ">" + hBaseChildView.sticker.getCentreY_Per() + "-scale-" + ">" + scale : "");
            // Without a clip, the shown area and the base view are the same rectangle with the
            // same centre.
            x_centre_show = x_centre_allPip;
            width_baseView = width_show;
            height_baseView = height_show;
            y_centre_allPip = y_centre_show;
        }

        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "width_lineOut-" + ">" + width_lineOut + "-hBaseChildView.width_lineOut_temp-" + ">" + hBaseChildView.zIndex + "-hBaseChildView.width-" + ">" + hBaseChildView.initWidth + "-hBaseChildView.height-" + ">" + hBaseChildView.initHeight + "-x_centre_show-" + ">" + x_centre_show + "-y_centre_show-" + ">" + y_centre_show + "-x_centre_allPip-" + ">" + x_centre_allPip + "-y_centre_allPip-" + ">" + y_centre_allPip : "");

        // The child view is larger than the content by getMargin(), so the action box border fits
        // around it.
        width_baseView = width_baseView + hBaseChildView.getMargin();
        height_baseView = height_baseView + hBaseChildView.getMargin();
        lineOutViewParams.width = (int) width_show;
        lineOutViewParams.height = (int) height_show;

        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "mParams.leftMargin-" + ">" + mParams.leftMargin + "-mParams.rightMargin-" + ">" + mParams.rightMargin + "-mParams.topMargin-" + ">" + mParams.topMargin + "-mParams.bottomMargin-" + ">" + mParams.bottomMargin + "-mParams.width-" + ">" + mParams.width + "-mParams.height-" + ">" + mParams.height : "");

        float x_baseView = x_centre_allPip - width_baseView / 2;
        float y_baseView = y_centre_allPip - height_baseView / 2;
        // The translation is taken from this view's centre, matching how dealTouchEvent and
        // setStickerViewSize position children.
        float x_flt_1_pip_1 = x_centre_allPip - getWidth() / 2;
        float y_flt_1_pip_1 = y_centre_allPip - getHeight() / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hBaseChildView.getLayoutParams();
        params.width = (int) width_baseView;
        params.height = (int) height_baseView;

        // These are recorded as the child's initial size from the newly computed params.
        hBaseChildView.initWidth = params.width;
        hBaseChildView.initHeight = params.height;

        RelativeLayout.LayoutParams params_temp = (RelativeLayout.LayoutParams) (hBaseChildView.getRlActionBox()).getLayoutParams();
        FrameLayout.LayoutParams params_temp_baseView = (FrameLayout.LayoutParams) (hBaseChildView.getLayoutParams());
        // The pivot sits at the centre of the shown line-view area, offset by the left or top clip
        // margin and half the border margin. Rotation therefore turns around the visible content
        // and not around the whole box.
        float x_BaseView_Pivot_1 = (float) ((lineOutViewParams.width) / 2 + params_temp.leftMargin + hBaseChildView.getHalfMargin());
        float y_BaseView_Pivot_1 = (float) ((lineOutViewParams.height) / 2 + params_temp.topMargin + hBaseChildView.getHalfMargin());

        // These hit rects before and after the pivot change are used only for logging.
        Rect mRectOld = new Rect();
        hBaseChildView.getHitRect(mRectOld);

        Logger2.i(TAG,Logger2.mark?"200519pip-SubtitleView-onSizeChanged-in-" + "translateX_baseView-" + ">" + x_flt_1_pip_1 + "-translateY_baseView-" + ">" + y_flt_1_pip_1 : "");
        hBaseChildView.setPivotX(x_BaseView_Pivot_1);
        hBaseChildView.setPivotY(y_BaseView_Pivot_1);
        Rect mRectNew = new Rect();
        hBaseChildView.getHitRect(mRectNew);

        int x_left_old = mRectOld.left;
        int x_left_new = mRectNew.left;
        int y_top_old = mRectOld.top;
        int y_top_new = mRectNew.top;
        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "mRectOld.toString()-" + ">" + mRectOld.toString() + "-mRectNew.toString()-" + ">" + mRectNew.toString() : "");

        float x_flt_1_pip_2_step2_translation_baseView = x_flt_1_pip_1 + 0;
        float y_flt_1_pip_2_step2_translation_baseView = y_flt_1_pip_1 + 0;

        hBaseChildView.setTranslateX(x_flt_1_pip_2_step2_translation_baseView);
        hBaseChildView.setTranslateY(y_flt_1_pip_2_step2_translation_baseView);

        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in" + "\n" +
                        "-x_centre_show_new-" + ">" + x_centre_show  + "-y_centre_show_new-" + ">" + y_centre_show + "-width_show_new-" + ">" + width_show + "-height_show_new-" + ">" + height_show + "\n" +
                        "-translateX_baseView_will-" + ">" + x_flt_1_pip_2_step2_translation_baseView + "-translateY_baseView_will-" + ">" + y_flt_1_pip_2_step2_translation_baseView + "-x_baseView-" + ">" + x_baseView + "-y_baseView-" + ">" + y_baseView + "-width_baseView-" + ">" + width_baseView+ "-height_baseView-" + ">" + height_baseView+ "\n" +
                        "-hBaseChildView.getX()-" + ">" + hBaseChildView.getX() + "-hBaseChildView.getY()-" + ">" + hBaseChildView.getY()+ "-hBaseChildView.getWidth()-" + ">" + hBaseChildView.getWidth() + "-hBaseChildView.getHeight()-" + ">" + hBaseChildView.getHeight()+ "-hBaseChildView.getTranslateX()-" + ">" + hBaseChildView.getTranslateX() + "-hBaseChildView.getTranslateY()-" + ">" + hBaseChildView.getTranslateY() +"\n" : "");

        // The rotation is stored on the child and also applied to the view, so both stay in step
        // with the sticker.
        hBaseChildView.setRotateDeg(hBaseChildView.sticker.getRotateDeg());
        hBaseChildView.setRotation(hBaseChildView.sticker.getRotateDeg());

        // The same translation goes to a global-layout listener and to a runnable posted 50 ms
        // later. Both receive it after the size changes above have had a chance to lay out.
        hBaseChildView.getViewTreeObserver().addOnGlobalLayoutListener(new PipLayoutListener(this, hBaseChildView, x_flt_1_pip_2_step2_translation_baseView, y_flt_1_pip_2_step2_translation_baseView));
        this.postDelayed(new PipLayoutRunnable(this, hBaseChildView, x_flt_1_pip_2_step2_translation_baseView, y_flt_1_pip_2_step2_translation_baseView), 50);
    }

}
