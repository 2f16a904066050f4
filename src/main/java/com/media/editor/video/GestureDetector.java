/*
 * Turns raw MotionEvents on a sticker, subtitle or picture-in-picture child view into small
 * incremental callbacks: moves, scale deltas, rotation deltas and crop margins. onTouchEvent sends
 * PIP_PIC and PIP_VIDEO children to onTouchEvent_PIP, which drives GestureListenerPIP and writes
 * the crop box's RelativeLayout margins itself; other children drive GestureListener. The mode
 * comes from controlView, which icon listeners or setControlView set before the touch, and
 * ACTION_UP puts it back to NONE. The helpers share per-gesture baselines (oldX/oldY, oldTanDeg,
 * oldScaledX/Y, old2FingersDistance, oldTimestamp) and each reads and overwrites them. So each
 * helper must run once per event, and a baseline must be zeroed when the finger count changes.
 */
package com.media.editor.video;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.event.EventBusHelper;

import java.util.HashMap;

/**
 * One instance holds state across a whole gesture, so it must see every event of the stream in
 * order. The VelocityTracker obtained in the constructor is kept for the life of the instance.
 */
public class GestureDetector {
    private final String TAG = "GestureDetector";
    private View pointView;
    /**
     * RADIAN_TO_DEGREE below turns Math.atan2 output into degrees, so an atan2 result of PI/2
     * becomes 90.
     */
    public static final float DEGREE_TO_RADIAN = (float) (Math.PI / 180f);
    private static final float RADIAN_TO_DEGREE = (float) (180f / Math.PI);
    /**
     * Set once an event has more than two pointers. While it is set, MOVE and pointer events
     * return true at once. ACTION_UP clears it in both paths, and ACTION_CANCEL clears it as well.
     */
    private boolean moreThan2Fingers = false;
    private Vibrator vibrator;
    private SubtitleView mSubtitleView;
    private SubtitleView.SubtitleViewTouchFull mSubtitleViewTouchFull;
    private GestureListener gestureListener;
    private GestureListenerPIP gestureListenerPIP;
    private GestureDetectorListener gestureDetectorListener;
    /**
     * Reference point for the next move delta: the single finger, or in the non-PIP two-finger
     * case the midpoint of pointers 0 and 1. Each move reports new minus old and then stores new.
     */
    private float oldX = 0;
    private float oldY = 0;

    /**
     * Written only by the non-PIP ACTION_DOWN. The one-finger scale helpers compare it with the
     * child's centre to tell which side of the centre the drag started on.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Last finger angle in degrees, within (-180, 180]. Zero means no baseline, so the next
     * rotation helper only records the angle and returns 0. A real angle of exactly 0 is read the
     * same way.
     */
    private float oldTanDeg = 0;
    /**
     * Same zero-means-unset rule as oldTanDeg. Each one- or two-finger scale helper returns the
     * change since this value, then stores the new span.
     */
    private float oldScaledX = 0; //x轴缩放后的距离
    private float oldScaledY = 0; //y轴缩放后的距离
    /**
     * Shared by the one-finger, two-finger and rotate-handle distance helpers.
     * getRotatedDegEventsPIP_scale seeds it, so only one of these helpers may be in use during a
     * gesture.
     */
    private float old2FingersDistance = 0;

    /**
     * Every MOVE computes deltaTimestamp against this value and then replaces it. The listeners
     * therefore get milliseconds since the previous event, not since the touch-down.
     */
    private long oldTimestamp = 0;

    /**
     * 两次移动事件之间允许的最大角度差
     */
    private static final float MAX_DEGREES_IN_TWO_MOVE_EVENTS = 180;

    private static final float REFERENCE_DEGREES = 180;

    /**
     * In the non-PIP rotate-handle path this is set to true before each move and the one-finger
     * X/Y helpers may clear it. In the two-finger path the sign of the distance change decides it.
     */
    private boolean isScaleBig = true;

    /**
     * Snap window in degrees for adsorbToDegree. With 1, a rising angle of 89.5 snaps to 90 while
     * 88.5 does not.
     */
    private final int ROTATE_ABSORB_MIN_DEGREE = 1;

    /**
     * Previous normalised angle seen by adsorbToDegree. Comparing it with the current angle
     * decides between rising and falling snapping.
     */
    private float lastDegree;

    private float targetCentreXToBigParent;
    private float targetCentreYToBigParent;

    public GestureDetector() {
        vt = VelocityTracker.obtain();
    }

    /**
     * Turns on combined rotate-and-scale when the PIP rotate handle is dragged. setControlView
     * clears this flag, so it must be called after setControlView and not before.
     */
    public void set_rotate_scale_mark(boolean v) {
        rotate_scale_mark = v;
    }

    /**
     * Collects each non-PIP event. At ACTION_UP it yields pixels-per-second velocities and is then
     * cleared for the next gesture.
     */
    private VelocityTracker vt;

    /**
     * Which handle the gesture started on. ROTATE and the four *_RESIZE values change how MOVE is
     * read. NONE means a plain drag or pinch.
     */
    public enum ControlView { // 横向翻转, 纵向翻转, 删除, 旋转, 缩放, none
        HORIZONTAL_REVERAL, VERTICAL_REVERAL, DELETE, ROTATE, BOTTOM_RESIZE, RIGHT_RESIZE, LEFT_RESIZE, TOP_RESIZE, EDIT, NONE
    }

    /**
     * Used only by getViewCenterPos to compute the rotated, scaled bounds and centre of the child.
     */
    private SubtitleViewLineHelper subtitleViewLineHelper = new SubtitleViewLineHelper();
    /**
     * Current target child. It is replaced whenever a touch arrives for a different child, and the
     * icon click listeners read it later.
     */
    private SubtitleView.BaseChildView baseChildView;
    private SubtitleView.ControlActionView controlActionView;
    private ControlView controlView = ControlView.NONE;

    // 旋转或缩放的手势模式
    private boolean rotate_scale_mark = false;
    /**
     * PIP pinch flag. It stays false until the first two-finger MOVE captures the crop-margin
     * ratios, and it is reset on DOWN, on UP/CANCEL and on POINTER_UP back to one finger.
     */
    boolean onScaledStart = false;
    /**
     * -2 means unset. The PIP one-finger move then seeds oldX/oldY from the current position, so
     * the first move after a second finger leaves reports no jump.
     */
    private int first_id = -2;
    /**
     * Pointer count of the current PIP event, written at the top of onTouchEvent_PIP before any
     * case is handled.
     */
    private int allPointerCount = 0;

    public ControlView getControlView() {
        return controlView;
    }

    public void setControlView(ControlView controlView) {//设置模态控制
        this.controlView = controlView;//用来在多点触摸中，区分是旋转图标还是缩放图标, 或者默认不需要额外设定
        // Because the mark is cleared here, set_rotate_scale_mark(true) has effect only if it is
        // called after this method.
        this.rotate_scale_mark = false;
    }

    public void setGestureListener(
            GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }
    public void setGestureListenerPIP(
            GestureListenerPIP gestureListenerPIP) {
        this.gestureListenerPIP = gestureListenerPIP;
    }

    public void setGestureDetectorListener (
            GestureDetectorListener gestureDetectorListener) {
        this.gestureDetectorListener = gestureDetectorListener;
    }

    /**
     * Keeps the given view for later size and location queries. The 1x1 pointView is built from
     * that view's context only the first time, and later calls just swap mSubtitleView.
     */
    public void setSubtitleView(SubtitleView subtitleView) {
        this.mSubtitleView = subtitleView;

        if (pointView == null) {
            pointView = new View(mSubtitleView.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
            pointView.setLayoutParams(layoutParams);
        }
    }

    /**设置画中画的全屏触摸层*/
    public void setSubtitleViewTouchFull(SubtitleView.SubtitleViewTouchFull subtitleViewTouchFull) {
        this.mSubtitleViewTouchFull = subtitleViewTouchFull;
    }

    private int[] xy_center = new int[2];
    private int[] xy_baseChildView = new int[2];
    private int[] xy_subtitleView = new int[2];
    private int[] xy_subtitleViewTouchFull = new int[2]; //mSubtitleViewTouchFull 在屏幕上的位置

    /**
     * Centres of the dragged crop handle (start) and the opposite handle (end). After initClipData
     * they are relative to the PIP touch layer, with y flipped so that up is positive.
     */
    private int[] xy_clip_start = new int[2];
    private int[] xy_clip_end = new int[2];//截取的先后两点
    /**
     * Offset between the rotated handle centre and the rotated touch-down point. clipTransMoveXY
     * adds it, so the values it returns follow the handle rather than the finger.
     */
    private float x_clip_differ_last;//截取的距离差值，截取边框与changeView的边框差距
    private float y_clip_differ_last;
    private float leftMargin_last;
    private int topMargin_last;
    private float rightMargin_last;
    private int bottomMargin_last;
    private float p_left_last;
    private float p_right_last;
    private double resize_differ_last;
    /**
     * Handle centres projected onto axes turned by the child's rotation. Resize moves measure
     * finger travel against clip_start_trans_x/y.
     */
    double clip_start_trans_x;//截取的先后两点，并且带角度旋转后的移动后距离
    double clip_start_trans_y;
    double clip_end_trans_x;//截取的先后两点，并且带角度旋转后的移动后距离
    double clip_end_trans_y;

    /**
     * In rotate-and-scale mode these are first set to the touch-down point and then replaced by
     * the PIP centre in getRotatedDegEventsPIP_scale. Scale distances are therefore measured from
     * the centre.
     */
    float rotate_scale_down_x;//旋转缩放模态按下时的坐标x点
    float rotate_scale_down_y;//旋转缩放模态按下时的坐标y点
    /**
     * Margin of the side being cropped, read at touch-down. Each MOVE sets the margin to
     * margin_last plus the total travel, so values are never summed step by step.
     */
    private int margin_last;//剪切边框上次的位置
    /**
     * Upper clamp for the dragged margin: child extent minus border width minus the opposite
     * margin. For height 500, border 4 and topMargin 100, bottomMargin may reach at most 396, so
     * the box cannot invert.
     */
    int maxMargin;

    /**
     * Looked up again from the child's PIPCenter* views on every PIP ACTION_DOWN, before the
     * resize branches pass them to initClipData.
     */
    private View ivLeftResize;
    private View ivRightResize;
    private View ivTopResize;
    private View ivBottomResize;

    /**初始化剪切数据*/
    private void initClipData(View ivLeftResize, View ivRightResize, MotionEvent event){
        // Both handles must be non-null, otherwise nothing is set and the values from the previous
        // gesture remain. mSubtitleViewTouchFull, baseChildView and actionBoxHere must also be set
        // before this call.
        if (ivLeftResize != null && ivRightResize != null){//初始化边界两点
            ivLeftResize.getLocationOnScreen(xy_clip_start);
            xy_clip_start[0] += ivLeftResize.getWidth() / 2;
            xy_clip_start[1] += ivLeftResize.getHeight() / 2;
            ivRightResize.getLocationOnScreen(xy_clip_end);
            xy_clip_end[0] += ivRightResize.getWidth() / 2;
            xy_clip_end[1] += ivRightResize.getHeight() / 2;
            Logger2.i("wjw02", "GestureDetector-initClipData-1-xy_clip_start[0]->"+xy_clip_start[0]+"-xy_clip_start[1]->"+xy_clip_start[1]);
            Logger2.i("wjw02", "GestureDetector-initClipData-1-xy_clip_end[0]->"+xy_clip_end[0]+"-xy_clip_end[1]->"+xy_clip_end[1]);

            // Subtracting the touch layer's screen origin puts the handle centres in the same
            // frame as the event's local coordinates.
            mSubtitleViewTouchFull.getLocationOnScreen(xy_subtitleViewTouchFull);
            //浮窗移动的差距处理
            xy_clip_start[0] -= xy_subtitleViewTouchFull[0];
            xy_clip_start[1] -= xy_subtitleViewTouchFull[1];
            xy_clip_end[0] -= xy_subtitleViewTouchFull[0];
            xy_clip_end[1] -= xy_subtitleViewTouchFull[1];

            Logger2.i("wjw02", "GestureDetector-initClipData-2-xy_clip_start[0]->"+xy_clip_start[0]+"-xy_clip_start[1]->"+xy_clip_start[1]);
            Logger2.i("wjw02", "GestureDetector-initClipData-2-xy_clip_end[0]->"+xy_clip_end[0]+"-xy_clip_end[1]->"+xy_clip_end[1]);

            // Flipping y makes up positive, so the sin/cos projection below turns in the usual
            // mathematical direction.
            xy_clip_start[1] = - xy_clip_start[1];
            xy_clip_end[1] = - xy_clip_end[1];

            // Event coordinates are used as they are, so they are expected to be relative to the
            // same touch layer as the shifted handle centres.
            float x = event.getX();//移动之前x坐标
            float y = - event.getY();//移动之前y坐标

            float angle = - baseChildView.getRotateDeg();//后面的旋转角度
            double angle_radian = angle * Math.PI / 180;

            Logger2.i("wjw02", "GestureDetector-initClipData-angle->"+angle+"-angle_radian->"+angle_radian);
            Logger2.i("wjw02", "GestureDetector-initClipData-Math.cos(angle)->"+Math.cos(angle_radian)+"-Math.sin(angle)->"+Math.sin(angle_radian));
            // With angle = -rotateDeg, each point becomes (x cos a + y sin a, y cos a - x sin a).
            // For rotateDeg 0 a point stays unchanged. For rotateDeg 90 the point (200, -300)
            // becomes (300, 200).
            clip_start_trans_x = (xy_clip_start[0] * Math.cos(angle_radian) + xy_clip_start[1] * Math.sin(angle_radian));
            clip_start_trans_y = ( xy_clip_start[1] * Math.cos(angle_radian) - xy_clip_start[0] * Math.sin(angle_radian));
            clip_end_trans_x = (xy_clip_end[0] * Math.cos(angle_radian) + xy_clip_end[1] * Math.sin(angle_radian));
            clip_end_trans_y = ( xy_clip_end[1] * Math.cos(angle_radian) - xy_clip_end[0] * Math.sin(angle_radian));

            double clip_move_trans_x = (x * Math.cos(angle_radian) + y * Math.sin(angle_radian));//移动后的x距离
            double clip_move_trans_y = (y * Math.cos(angle_radian) - x * Math.sin(angle_radian));//移动后的y距离

            // Handle minus finger along the rotated axes. A handle at 300 and a finger at 290 give
            // 10, so a later finger at 250 maps to a handle position of 260.
            x_clip_differ_last = (float) (clip_start_trans_x - clip_move_trans_x);
            y_clip_differ_last = (float) (clip_start_trans_y - clip_move_trans_y);
            // margin_last is first taken from topMargin here. Each resize branch in ACTION_DOWN
            // then overwrites it with the margin of the side it drags.
            margin_last = ((RelativeLayout.LayoutParams)actionBoxHere.getLayoutParams()).topMargin;
            Logger2.i("wjw02", "GestureDetector-initClipData-xy_clip_start[0]->"+xy_clip_start[0]+"-xy_clip_start[1]->"+xy_clip_start[1]);
            Logger2.i("wjw02", "GestureDetector-initClipData-xy_clip_end[0]->"+xy_clip_end[0]+"-xy_clip_end[1]->"+xy_clip_end[1]);
        }
    }

    /**
     * Maps an event into the same upward-y, rotated frame as clip_start_trans_x/y, then shifts
     * it by the offset from initClipData. Index 0 holds x and index 1 holds y.
     */
    public double[] clipTransMoveXY(MotionEvent event){//根据MotionEvent返回处理后的坐标值
        float x = event.getX();//移动之前x坐标
        float y = - event.getY();//移动之前y坐标
        float angle = - baseChildView.getRotateDeg();//后面的旋转角度
        double angle_radian = angle * Math.PI / 180;
        // Adding the down-time offset makes the result equal clip_start_trans_x/y at the
        // touch-down point. The difference from those values is then the finger's travel along the
        // child's rotated axes.
        double clip_move_trans_x = (x * Math.cos(angle_radian) + y * Math.sin(angle_radian)) + x_clip_differ_last;//移动后的x距离，处理了差距之后与changeView保持一致
        double clip_move_trans_y = (y * Math.cos(angle_radian) - x * Math.sin(angle_radian)) + y_clip_differ_last;//移动后的y距离
        Logger2.i("wjw02", "GestureDetector-clipTransMoveXY-clip_move_trans_x->"+clip_move_trans_x+"-clip_move_trans_y->"+clip_move_trans_y);
        return new double[]{clip_move_trans_x, clip_move_trans_y};
    }

    /**
     * Wires the action-box icons to the current child. It runs only when onTouchEvent gets a new
     * child, and it returns quietly when there is no child, control view or action box.
     */
    private void setActionDownContronView() {
        if (baseChildView == null) return;
        if (controlActionView == null) return;
        View rlActionBox = controlActionView.getRlActionBox();
        if (rlActionBox == null) {
            Logger2.i(" baseChildView.getRlActionBox return null", null);
            return;
        }
        ImageView ivRotate = (ImageView) rlActionBox
                .findViewById(R.id.ivRotate);
        ImageView ivLeftResize = (ImageView) rlActionBox
                .findViewById(R.id.ivHorizontalReveral);
        ImageView ivVerticalResize = (ImageView) rlActionBox
                .findViewById(R.id.ivVerticalReveral);
        ImageView ivDelete = (ImageView) rlActionBox
                .findViewById(R.id.ivDelete);

        ImageView ivTopResize = (ImageView) rlActionBox
                .findViewById(R.id.ivRightResize);
        ImageView ivBottomResize = (ImageView) rlActionBox
                .findViewById(R.id.ivBottomResize);
        ImageView ivEdit = (ImageView) rlActionBox.findViewById(R.id.ivEdit);

        // Edit is a click, so it does not depend on a drag. It flags EDIT and asks the listener to
        // open editing.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlView = ControlView.EDIT;
                if (gestureListener != null)
                    gestureListener.onEdit();
            }
        });
        // Only flags ROTATE mode and sends an analytics event when the app is not in overseas
        // mode: subtitle and word art use one label, stickers another. It returns false so the
        // touch is not consumed here and normal touch handling goes on.
        ivRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlView = ControlView.ROTATE;
                Logger2.d("GestureDetector", "旋转", new Object[0]);
                if (baseChildView == null) return false;
                if (!MediaApplication.isOverSea()) {
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE || baseChildView.getType() == MaterialTypeEnum.WORDART) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("label", "subtitle");
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_common_rotate", map);
                    } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("label", "sticker");
                        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_common_rotate", map);
                    }
                }

                return false;
            }
        });
        // 翻转
        ivLeftResize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The horizontal-flip icon (R.id.ivHorizontalReveral) triggers onXMirror. The
                // vertical one below triggers onYMirror.
                controlView = ControlView.HORIZONTAL_REVERAL;
                Logger2.d(
                        "GestureDetector",
                        AssetUtils.getString(R.string.toolbar_edit_top2), new Object[0]);
                if (gestureListener != null)
                    gestureListener.onXMirror();
            }
        });

        // 翻转
        ivVerticalResize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlView = ControlView.VERTICAL_REVERAL;
                Logger2.d(
                        "GestureDetector",
                        AssetUtils.getString(R.string.toolbar_edit_top3), new Object[0]);
                if (gestureListener != null)
                    gestureListener.onYMirror();
            }
        });

        // 删除
        ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controlView = ControlView.DELETE;
                Logger2.d(
                        "GestureDetector",
                        AssetUtils.getString(R.string.delete), new Object[0]);
                // Delete reads the child that mSubtitleView currently shows, not the cached field.
                // It posts a TouchEvent on the event bus, hides the controls unless the sticker is
                // a XunfeiSubtitleSticker, calls onDelete, and finally sets the mode back to NONE.
                baseChildView = mSubtitleView.getCurImageView();
                if (baseChildView == null) return;
                EventbusEvents.TouchEvent event = new EventbusEvents.TouchEvent();
                event.stickerId = baseChildView.getStickerID();
                event.control = ControlView.DELETE;
                event.type = baseChildView.getType();
                EventBusHelper.post(event);
                BaseSticker sticker = baseChildView.getBaseSticker();
                if (sticker == null || !(sticker instanceof XunfeiSubtitleSticker)) {
                    controlActionView.setVisibility(View.GONE);
                }
                if (gestureDetectorListener != null) {
                    gestureDetectorListener.onDelete(baseChildView.getStickerID(), ControlView.DELETE, baseChildView.getType());
                }
                controlView = ControlView.NONE;
            }
        });
        Logger2.d("GestureDetector", " getActionDownContronView: " + controlView, new Object[0]);
    }

    /**
     * One-finger scale along x: twice the horizontal distance from the finger to the child's
     * centre, which is translateX plus half the SubtitleView width. Only the change since the
     * previous call is returned.
     */
    private float getDeltaScaledXBetween1Events(MotionEvent event) {
        float curDistanceX = 0;
        if (baseChildView == null) {
            Logger2.e("GestureDetector", "baseChildView == null");
            return 0;
        }
        float bx = baseChildView.getTranslateX();
        float by = baseChildView.getTranslateY();
        int w = mSubtitleView.getWidth();
        int h = mSubtitleView.getHeight();

        // 贴图的位置大小等
        float subtitleX = bx + w / 2;
        float subtitleY = by + h / 2;
        // A finger that started on one side of the centre and now moves toward it marks a shrink.
        // Centre 500, down at 700, old x 650, new x 640: moving left on the right side clears
        // isScaleBig.
        if (downX < subtitleX && oldX < event.getX(0)) {

            isScaleBig = false;
        } else if (downX > subtitleX && oldX > event.getX(0)) {
            isScaleBig = false;
        }
        Logger2.d("GestureDetector",
                "isScaleBig: " + isScaleBig + "  downX: " + downX + " centerX :" + subtitleX + "    oldX: " + oldX
                        + " curX: " + event.getX(0), new Object[0]);
        // 计算手指到中心的x方向距离
        curDistanceX = Math.abs(subtitleX - event.getX(0)) * 2;
        // 第一次只记录距离
        if (oldScaledX == 0) {

            // First call: with centre 500 and finger 640 it stores 280 and returns 0. A later
            // finger at 630 gives 260 and returns -20.
            oldScaledX = curDistanceX;
            return 0;
        }

        float result = curDistanceX - oldScaledX;
        oldScaledX = curDistanceX;
        return result;
    }

    /**
     * Two-finger horizontal span. Its change since the previous event is returned, and the first
     * event after a reset only records the span.
     */
    private float getDeltaScaledXBetween2Events(MotionEvent event) {
        float curDistanceX = 0;
        curDistanceX = Math.abs(event.getX(1) - event.getX(0));

        // 第一次只记录距离
        if (oldScaledX == 0) {

            oldScaledX = curDistanceX;
            return 0;
        }

        float result = curDistanceX - oldScaledX;
        oldScaledX = curDistanceX;
        return result;
    }

    /**
     * Same as the x variant on the vertical axis, with the centre at translateY plus half the
     * SubtitleView height.
     */
    private float getDeltaScaledYBetween1Events(MotionEvent event) {
        float curDistanceY = 0;
        if (baseChildView == null) {
            Logger2.e("GestureDetector", "baseChildView == null");
            return 0;
        }
        float bx = baseChildView.getTranslateX();
        float by = baseChildView.getTranslateY();
        int w = mSubtitleView.getWidth();
        int h = mSubtitleView.getHeight();

        // 贴图的位置大小等
        float subtitleX = bx + w / 2;
        float subtitleY = by + h / 2;

        // Starting above the centre and moving down, or below and moving up, counts as a shrink.
        if (downY < subtitleY && oldY < event.getY(0)) {
            isScaleBig = false;
        } else if (downY > subtitleY && oldY > event.getY(0)) {
            isScaleBig = false;
        }

        // 计算手指到中心的y方向距离
        curDistanceY = Math.abs(subtitleY - event.getY(0)) * 2;

        // 第一次只记录距离
        if (oldScaledY == 0) {

            oldScaledY = curDistanceY;
            return 0;
        }

        float result = curDistanceY - oldScaledY;
        oldScaledY = curDistanceY;
        return result;
    }

    private float getDeltaScaledYBetween2Events(MotionEvent event) {
        float curDistanceY = 0;
        curDistanceY = Math.abs(event.getY(1) - event.getY(0));

        // 第一次只记录距离
        if (oldScaledY == 0) {

            oldScaledY = curDistanceY;
            return 0;
        }

        float result = curDistanceY - oldScaledY;
        oldScaledY = curDistanceY;
        return result;
    }

    /**
     * 根据2个手指的连线计算两次事件之间旋转的角度
     *
     * @param event
     * @return
     */
    private float getRotatedDegBetween2Events(MotionEvent event) {
        float curTanDeg = 0;
        float deltaY = event.getY(1) - event.getY(0);
        float deltaX = event.getX(1) - event.getX(0);

        Logger2.d("GestureDetector", "  event.getX(0): " + event.getX(0) + "  event.getY(0): " + event.getY(0), new Object[0]);
        Logger2.d("GestureDetector", "  event.getX(1): " + event.getX(1) + "  event.getY(1): " + event.getY(1), new Object[0]);

        // atan2 returns a value in (-PI, PI], so curTanDeg lies in (-180, 180].
        curTanDeg = (float) Math.atan2(deltaY, deltaX) * RADIAN_TO_DEGREE;

        // 第一次或角度跨越 ±180 时只记录角度
        if (oldTanDeg == 0 || (curTanDeg - oldTanDeg > MAX_DEGREES_IN_TWO_MOVE_EVENTS && curTanDeg >= 0 && oldTanDeg <= 0) || (oldTanDeg - curTanDeg > MAX_DEGREES_IN_TWO_MOVE_EVENTS && oldTanDeg >= 0
                && curTanDeg <= 0)) {
            // An old angle of -179 and a new one of 179 differ by 358, more than 180 with the
            // signs crossing. The call returns 0 and re-baselines instead of reporting a large
            // jump.
            oldTanDeg = curTanDeg;
            return 0;
        }

        float result = curTanDeg - oldTanDeg;
        oldTanDeg = curTanDeg;
        return result;
    }

    /**
     * 计算控件中心点的坐标
     *
     * @return
     */
    private int[] getViewCenterPos() {
        if (baseChildView == null) {
            return null;
        }
        int width = baseChildView.getWidth();
        int height = baseChildView.getHeight();
        float rotateDeg = baseChildView.getRotateDeg();
        float scaleFactor = baseChildView.getScaleFactor();
        float translateX = baseChildView.getTranslateX();
        float translateY = baseChildView.getTranslateY();


        // The cast needs the child's parent to be a FrameLayout. Its size gives the reference
        // frame for the bounds helper.
        int pw = ((FrameLayout) baseChildView.getParent()).getWidth();
        int ph = ((FrameLayout) baseChildView.getParent()).getHeight();
        // 坐标数组，第 4、5 位为中心点
        int coordinatesArray[] = subtitleViewLineHelper.computeBoundsPointsWithCenter(pw, ph, width, height, scaleFactor, rotateDeg,
                (int) translateX, (int) translateY);
        if (coordinatesArray == null || coordinatesArray.length != 6) return null;


        int centreXCoordinate = coordinatesArray[4];
        int centreYCoordinate = coordinatesArray[5];

        return new int[]{centreXCoordinate, centreYCoordinate};
    }

    /**
     * 根据动作事件和控件中心位置计算角度
     *
     * @param event
     * @return
     */
    private float getRotatedDegEvents(MotionEvent event) {
        int[] centrePos = getViewCenterPos();
        if (centrePos == null) return 0;
        int centreXCoordinate = centrePos[0];
        int centreYCoordinate = centrePos[1];

        float deltaX = 0, deltaY = 0;
        try {
            deltaX = event.getX(0) - centreXCoordinate;
            deltaY = event.getY(0) - centreYCoordinate;
        } catch (Exception e) {
            e.printStackTrace();
            deltaY = 0;
        }
        float curTanDeg = 0;
        curTanDeg = (float) Math.atan2(deltaY, deltaX) * RADIAN_TO_DEGREE;

        // 第一次或角度跨越 ±180 时只记录角度
        if (oldTanDeg == 0 || (curTanDeg - oldTanDeg > MAX_DEGREES_IN_TWO_MOVE_EVENTS && curTanDeg >= 0 && oldTanDeg <= 0) || (oldTanDeg - curTanDeg > MAX_DEGREES_IN_TWO_MOVE_EVENTS && oldTanDeg >= 0
                && curTanDeg <= 0)) {
            oldTanDeg = curTanDeg;
            return 0;
        }

        float result = curTanDeg - oldTanDeg;

        oldTanDeg = curTanDeg;
        return result;
    }

    /**
     * PIP rotation: the pivot is the screen top-left of the PIP centre marker view, moved into the
     * touch layer's frame. It returns the angle change of finger 0 around that pivot.
     */
    private float getRotatedDegEventsPIP(MotionEvent event) {
        int[] xy_center = new int[2];
        baseChildView.getPIPCenterShowView().getLocationOnScreen(xy_center);
        int[] xy_mSubtitleViewTouchFull = new int[2];
        mSubtitleViewTouchFull.getLocationOnScreen(xy_mSubtitleViewTouchFull);
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_center[0]->"+xy_center[0]+"-xy_center[1]->"+xy_center[1]);
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_mSubtitleViewTouchFull[0]->"+xy_mSubtitleViewTouchFull[0]+"-xy_mSubtitleViewTouchFull[1]->"+xy_mSubtitleViewTouchFull[1]);
        //浮窗移动的差距处理
        xy_center[0] -= xy_mSubtitleViewTouchFull[0];
        // Both positions come from getLocationOnScreen, so the difference stays right even after
        // the floating layer has moved on screen.
        xy_center[1] -= xy_mSubtitleViewTouchFull[1];
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-xy_center[0]->"+xy_center[0]+"-xy_center[1]->"+xy_center[1]);

        float deltaX = event.getX(0) - xy_center[0];
        float deltaY = event.getY(0) - xy_center[1];
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-event.getX(0)->"+event.getX(0)+"-event.getY(0)->"+event.getY(0));
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-spanX->"+deltaX+"-spanY->"+deltaY);
        float curTanDeg = 0;
        curTanDeg = (float) Math.atan2(deltaY, deltaX) * RADIAN_TO_DEGREE;

        // 第一次或角度跨越 ±180 时只记录角度
        if (oldTanDeg == 0 || (curTanDeg - oldTanDeg > MAX_DEGREES_IN_TWO_MOVE_EVENTS && curTanDeg >= 0 && oldTanDeg <= 0) || (oldTanDeg - curTanDeg > MAX_DEGREES_IN_TWO_MOVE_EVENTS && oldTanDeg >= 0
                && curTanDeg <= 0)) {
            oldTanDeg = curTanDeg;
            return 0;
        }

        float result = curTanDeg - oldTanDeg;

        oldTanDeg = curTanDeg;
        return result;
    }

    /**
     * Called once at touch-down in rotate-and-scale mode. It stores the PIP centre (touch-layer
     * frame) as rotate_scale_down_x/y and seeds old2FingersDistance with the finger-to-centre
     * distance, so the first scale move reports only real change.
     */
    private double getRotatedDegEventsPIP_scale(MotionEvent event) {
        int[] xy_center = new int[2];
        baseChildView.getPIPCenterShowView().getLocationOnScreen(xy_center);
        int[] xy_mSubtitleViewTouchFull = new int[2];
        mSubtitleViewTouchFull.getLocationOnScreen(xy_mSubtitleViewTouchFull);
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_center[0]->"+xy_center[0]+"-xy_center[1]->"+xy_center[1]);
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_mSubtitleViewTouchFull[0]->"+xy_mSubtitleViewTouchFull[0]+"-xy_mSubtitleViewTouchFull[1]->"+xy_mSubtitleViewTouchFull[1]);
        //浮窗移动的差距处理
        xy_center[0] -= xy_mSubtitleViewTouchFull[0];
        xy_center[1] -= xy_mSubtitleViewTouchFull[1];
        rotate_scale_down_x = xy_center[0];
        rotate_scale_down_y = xy_center[1];
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-xy_center[0]->"+xy_center[0]+"-xy_center[1]->"+xy_center[1]);

        float deltaX = event.getX(0) - xy_center[0];
        float deltaY = event.getY(0) - xy_center[1];
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-event.getX(0)->"+event.getX(0)+"-event.getY(0)->"+event.getY(0));
        Logger2.i("wjw02", "GestureDetector-getRotatedDegEventsPIP-spanX->"+deltaX+"-spanY->"+deltaY);

        float curDistance = 0;
        curDistance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

        old2FingersDistance = curDistance;
        return old2FingersDistance;
    }

    /**
     * Twice the vector from the finger to the child's centre. Doubling treats the finger as one
     * corner of a box held at the centre: a finger 30,40 away gives 100.
     */
    private float getScaledDistanceBetween1Events(MotionEvent event) {
        float curDistance = 0;
        if (baseChildView == null) {
            Logger2.e("GestureDetector", "baseChildView == null");
            return 0;
        }
        float bx = baseChildView.getTranslateX();
        float by = baseChildView.getTranslateY();
        int w = mSubtitleView.getWidth();
        int h = mSubtitleView.getHeight();

        float subtitleX = bx + w/2;
        float subtitleY = by + h/2;
        float deltaX = (subtitleX - event.getX(0)) * 2;
        float deltaY = (subtitleY - event.getY(0)) * 2;

        curDistance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

        // 第一次只记录距离
        if (old2FingersDistance == 0) {
            old2FingersDistance = curDistance;
            return 0;
        }

        float result = curDistance - old2FingersDistance;
        old2FingersDistance = curDistance;
        return result;
    }

    /**
     * Euclidean distance between pointers 0 and 1. Fingers at (0,0) and (30,40) give 50, and the
     * change from the previous event is returned.
     */
    private float getScaledDistanceBetween2Events(MotionEvent event) {
        float curDistance = 0;
        float deltaX = event.getX(1) - event.getX(0);
        float deltaY = event.getY(1) - event.getY(0);

        curDistance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

        // 第一次只记录距离
        if (old2FingersDistance == 0) {
            old2FingersDistance = curDistance;
            return 0;
        }

        float result = curDistance - old2FingersDistance;
        old2FingersDistance = curDistance;
        return result;
    }

    /**
     * Distance from finger 0 to the given point, usually the PIP centre. It shares
     * old2FingersDistance with the other distance helpers.
     */
    private float getScaledDistanceByRotateEvents(MotionEvent event, float rotate_scale_down_x, float rotate_scale_down_y) {
        float curDistance = 0;

        float deltaX = 0, deltaY = 0;
        deltaX = event.getX(0) - rotate_scale_down_x;
        deltaY = event.getY(0) - rotate_scale_down_y;

        curDistance = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

        // 第一次只记录距离
        if (old2FingersDistance == 0) {
            old2FingersDistance = curDistance;
            return 0;
        }

        float result = curDistance - old2FingersDistance;
        old2FingersDistance = curDistance;
        return result;
    }

    /**
     * Tells the listener a snap happened, so it can refresh whatever depends on the angle.
     */
    private void rotateCallback() {
        if (gestureListener != null) {
            gestureListener.onAbsorbRotated();
        }
    }

    /**
     * Snaps the child to the nearest quarter turn when its angle comes within
     * ROTATE_ABSORB_MIN_DEGREE of it in the direction of travel. A rising angle snaps up only and
     * a falling angle snaps down only.
     */
    public void adsorbToDegree(SubtitleView.BaseChildView baseChildView) {
        if (baseChildView == null) return;
        // Java % keeps the sign, so -30 % 360 is -30. Adding 360 below turns that into 330.
        float curDegree = baseChildView.getRotateDeg() % 360;
        if (curDegree < 0) curDegree = 360 + curDegree;
        Logger2.d("GestureDetector", " adsorbToDegree  curDegree: " + curDegree, new Object[0]);
        if (lastDegree < curDegree) {
            // 上升吸附
            if (curDegree < 90 && 90 - curDegree < ROTATE_ABSORB_MIN_DEGREE) {
                // Example: last 88, current 89.4. The angle is rising and 90 - 89.4 = 0.6 < 1, so
                // it snaps to 90.
                baseChildView.setRotation(90);
                vibrate();
                rotateCallback();
            }
            if (curDegree < 180 && 180 - curDegree < ROTATE_ABSORB_MIN_DEGREE) {
                baseChildView.setRotation(180);
                vibrate();
                rotateCallback();
            }
            if (curDegree < 270 && 270 - curDegree < ROTATE_ABSORB_MIN_DEGREE) {
                baseChildView.setRotation(270);
                vibrate();
                rotateCallback();
            }
            if (curDegree < 360 && 360 - curDegree < ROTATE_ABSORB_MIN_DEGREE) {
                baseChildView.setRotation(0);
                vibrate();
                rotateCallback();
            }
        }
        if (lastDegree > curDegree) {
            // 下降吸附
            if (curDegree > 270 && curDegree - 270 < ROTATE_ABSORB_MIN_DEGREE) {
                // Example: last 272, current 270.5. The angle is falling and 0.5 < 1, so it snaps
                // to 270. Exactly 0 is never snapped here because the check needs curDegree > 0.
                baseChildView.setRotation(270);
                vibrate();
                rotateCallback();
            }
            if (curDegree > 180 && curDegree - 180 < ROTATE_ABSORB_MIN_DEGREE) {
                baseChildView.setRotation(180);
                vibrate();
                rotateCallback();
            }
            if (curDegree > 90 && curDegree - 90 < ROTATE_ABSORB_MIN_DEGREE) {
                baseChildView.setRotation(90);
                vibrate();
                rotateCallback();
            }
            if (curDegree > 0 && curDegree - 0 < ROTATE_ABSORB_MIN_DEGREE) {
                baseChildView.setRotation(0);
                vibrate();
                rotateCallback();
            }
        }
        // The pre-snap angle is stored, so the direction test on the next call compares with the
        // angle before snapping.
        lastDegree = curDegree;
    }

    private void dealActionPointerDown(MotionEvent event){
        Logger2.i("wjw04", "GestureDetector-dealActionPointerDown-allPointerCount->"+allPointerCount);
    }

    private void dealActionPointerUp(MotionEvent event){
        Logger2.i("wjw04", "GestureDetector-dealActionPointerDown-dealActionPointerUp->"+allPointerCount);
        // Clearing first_id makes the next one-finger PIP move re-seed oldX/oldY from the finger
        // that stays.
        first_id = -2;
        if (controlView == ControlView.ROTATE){
            controlView = ControlView.NONE;
        } else if (controlView != ControlView.BOTTOM_RESIZE && controlView != ControlView.RIGHT_RESIZE) {
            // The scale baselines are zeroed so a later pinch starts fresh. Bottom and right
            // resize keep them untouched.
            oldScaledX = 0;
            oldScaledY = 0;
            old2FingersDistance = 0;
            // At POINTER_UP the event still contains the lifting pointer, so pointers 0 and 1 both
            // exist and their midpoint becomes the drag reference.
            oldX = (event.getX(1) + event.getX(0)) / 2;
            oldY = (event.getY(1) + event.getY(0)) / 2;
            oldTimestamp = event.getEventTime();
        }
    }

    /**
     * PIP children are handed on at once. For the rest it always returns true, so the whole
     * gesture stream keeps coming to this detector.
     */
    public boolean onTouchEvent(MotionEvent event, SubtitleView.BaseChildView baseChildView, SubtitleView.ControlActionView controlActionView) {
        if (baseChildView.getType() == MaterialTypeEnum.PIP_PIC || baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {

            return onTouchEvent_PIP(event, baseChildView);
        }
        if(gestureListener != null)gestureListener.setRawXY(event.getRawX(), event.getRawY());
        this.controlActionView = controlActionView;

        // Icon listeners are rebuilt only when the target child changes, not on every event.
        if (this.baseChildView != baseChildView) {
            this.baseChildView = baseChildView;
            setActionDownContronView();
        }
        // Once a third finger appears, the gesture is cancelled. MOVE and pointer events are then
        // swallowed until ACTION_UP or ACTION_CANCEL clears the flag.
        if (event.getPointerCount() > 2) {
            moreThan2Fingers = true;
            if(gestureListener != null )gestureListener.onCancel();
        }
        vt.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Zeroing the angle baseline in rotate mode makes the first MOVE only record the
                // angle, with no rotation from the previous gesture.
                if (controlView == ControlView.ROTATE) {
                    oldTanDeg = 0;
                }
                oldX = event.getX(0);
                oldY = event.getY(0);
                oldTimestamp = event.getDownTime();
                downX = event.getX(0);
                downY = event.getY(0);
                // 手指按下
                if(gestureListener != null )gestureListener.onDown(oldX, oldY, oldTimestamp);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moreThan2Fingers) {
                    return true;
                }

                // deltaTimestamp is milliseconds since the previous MOVE, or since the down time
                // for the first MOVE.
                long curTimestamp = event.getEventTime();
                long deltaTimestamp = curTimestamp - oldTimestamp;
                oldTimestamp = curTimestamp;

                if (controlView == ControlView.ROTATE && event.getPointerCount() == 1) {
                    float degrees = getRotatedDegEvents(event);
                    // A rotation already on a multiple of 90 is held unless the step is larger
                    // than 1 degree. At 90 a step of 0.8 is dropped and a step of 1.5 is reported,
                    // which keeps snapped angles steady.
                    if (baseChildView.getRotateDeg() % 90 != 0 || Math.abs(degrees) > 1) {
                        this.gestureListener.onRotated(degrees, deltaTimestamp);
                    }

                    // The rotate handle also scales in the same MOVE. isScaleBig starts true and
                    // the x/y helpers may clear it.
                    isScaleBig = true;
                    float scaleX = getDeltaScaledXBetween1Events(event);
                    float scaleY = getDeltaScaledYBetween1Events(event);
                    float distance = getScaledDistanceBetween1Events(event);
                    if(gestureListener != null ){
                        gestureListener.onScaled(isScaleBig, scaleX, scaleY, distance, deltaTimestamp);
                        Logger2.d("GestureDetector", "onScaled  isScaleBig: " + isScaleBig, new Object[0]);
                    }
                    oldX = event.getX(0);
                    oldY = event.getY(0);
                    break;
                } else if(event.getPointerCount() == 2) {
                    // 两指旋转角度
                    float degrees = getRotatedDegBetween2Events(event);
                    // All three helpers change their baselines, so they must each run exactly once
                    // per MOVE, in this order.
                    float scaleX = getDeltaScaledXBetween2Events(event);
                    float scaleY = getDeltaScaledYBetween2Events(event);
                    float distance = getScaledDistanceBetween2Events(event);
                    // A distance change of zero counts as growing.
                    if (distance >= 0) {
                        isScaleBig = true;
                    } else {
                        isScaleBig = false;
                    }
                    if (gestureListener != null) {
                        gestureListener.onScaled(isScaleBig, scaleX, scaleY, distance,
                                deltaTimestamp);
                        if (baseChildView.getRotateDeg() % 90 != 0 || Math.abs(degrees) > 1) {
                            this.gestureListener.onRotated(degrees, deltaTimestamp);
                        }

                    }
                    // 移动
                    float newX = (event.getX(0) + event.getX(1)) / 2;
                    // The two-finger pan follows the midpoint, so pinching and rotating in place
                    // gives a pan of about zero.
                    float newY = (event.getY(0) + event.getY(1)) / 2;

                    float sumDeltaX = newX - oldX;
                    float sumDeltaY = newY - oldY;

                    oldX = newX;
                    oldY = newY;

                    if (gestureListener != null)
                        gestureListener.onMoved(sumDeltaX, sumDeltaY, deltaTimestamp);
                }else{ //移动
                    float newX = event.getX(0);
                    float newY = event.getY(0);

                    float sumDeltaX = newX - oldX;
                    float sumDeltaY = newY - oldY;

                    oldX = newX;
                    oldY = newY;

                    if (gestureListener != null)
                        gestureListener.onMoved(sumDeltaX, sumDeltaY, deltaTimestamp);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (moreThan2Fingers)
                    return true;
                // 第二指按下，重置基准值
                oldTanDeg = 0;
                // Baselines are zeroed so the first two-finger MOVE only records span and angle.
                // The midpoint stops the pan from jumping when the second finger lands.
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                oldX = (event.getX(0) + event.getX(1)) / 2;
                oldY = (event.getY(0) + event.getY(1)) / 2;
                oldTimestamp = event.getEventTime();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (moreThan2Fingers)
                    return true;
                // 以留下的手指位置为基准
                if (event.getActionIndex() == 0) {
                    // If pointer 0 lifts, pointer 1 stays, and the reverse, so the next one-finger
                    // move is measured from the finger still down.
                    oldX = event.getX(1);
                    oldY = event.getY(1);
                } else if (event.getActionIndex() == 1) {
                    oldX = event.getX(0);
                    oldY = event.getY(0);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (moreThan2Fingers) {
                    moreThan2Fingers = false;
                    return true;
                }
                // 子控件的手指抬起
                controlView = ControlView.NONE; //手指抬起最后再把模态重置

                // Each call here only looks up the crop handle views.
                resetClipShapeStyle(false);
                // The 1000 unit makes velocities pixels per second. They are passed to onUp for a
                // follow-on pan, and clear() drops this gesture's samples.
                vt.computeCurrentVelocity(1000);
                float yVelocity = vt.getYVelocity();
                float xVelocity = vt.getXVelocity();
                vt.clear();
                if (gestureListener != null)
                    gestureListener.onUp(oldX, oldY, oldTimestamp, xVelocity, yVelocity);
                // 复原角度
                oldTanDeg = 0;
                // All baselines are zeroed so the next gesture starts with record-only first
                // events.
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                // NONE发生ACTION_CANCEL时,清除标志
                if (gestureListener != null)
                    gestureListener.onCancel();
                // Cancel ends the mode and the three-finger state so the next gesture starts
                // normally.
                controlView = ControlView.NONE;
                moreThan2Fingers = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Crop box of the PIP child, fetched on a one-finger ACTION_DOWN. The resize branches of
     * ACTION_MOVE read and write its margins.
     */
    private RelativeLayout actionBoxHere = null;//控制条
    private void resetClipShapeStyle(boolean mark){
        View rlActionBox = baseChildView.getRlActionBox();
        if (rlActionBox == null) {
            Logger2.i(" baseChildView.getRlActionBox return null", null);
            return;
        }
        ImageView ivLeftResize = (ImageView) rlActionBox
                .findViewById(R.id.ivLeftResize);
        ImageView ivTopResize = (ImageView) rlActionBox
                .findViewById(R.id.ivTopResize);
        ImageView ivRightResize = (ImageView) rlActionBox
                .findViewById(R.id.ivRightResize);
        ImageView ivBottomResize = (ImageView) rlActionBox
                .findViewById(R.id.ivBottomResize);
    }

    // 向量 BC 在向量 BA 上的投影长度
    private double calculateProjection(Point A, Point B, Point C) {
        float Ax = A.x;
        float Ay = A.y;
        float Bx = B.x;
        float By = B.y;
        float Cx = C.x;
        float Cy = C.y;
        double BA_x = Ax - Bx;
        double BA_y = Ay - By;
        double BC_x = Cx - Bx;
        double BC_y = Cy - By;
        // Dot product of BC and BA divided by |BA|. A(0,10), B(0,0), C(3,4) gives 40/10 = 4. If A
        // equals B the divisor is zero.
        return (BC_x * BA_x + BC_y * BA_y) / Math.sqrt(BA_x * BA_x + BA_y * BA_y);
    }

    /**
     * Resizes the child from a bottom or right handle. The finger is projected onto the axis from
     * the dragged edge's midpoint toward the opposite one, and the layout height or width is cut
     * by that length.
     */
    private void resizeBaseChildView(MotionEvent event) {
        if (baseChildView == null || event == null) return;
        if (controlView == ControlView.BOTTOM_RESIZE) {
            Point[] resizePoint = getBaseChildViewResizePos();

            float x = event.getX();
            float y = event.getY();

            Point point = new Point((int) x, (int) y);
            // resizePoint holds up, left, bottom, right, in the order getBaseChildViewResizePos
            // returns them. Bottom resize projects onto the up-minus-bottom axis, right resize
            // onto left-minus-right.
            double length = calculateProjection(resizePoint[0], resizePoint[2], point);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
            Logger2.d("GestureDetector", " params.height: " + params.height, new Object[0]);

            // A positive projection means the finger moved toward the opposite edge, so the height
            // shrinks by that amount.
            params.height = (int) (params.height - length);
            baseChildView.setLayoutParams(params);

            double rotateX = Math.sin(baseChildView.getRotateDeg()) * length;
            double rotateY = Math.cos(baseChildView.getRotateDeg()) * length;

            if(gestureListener != null )gestureListener.onMoved((int)  -(rotateX/2),(int) -(rotateY/2), 0);
        } else if (controlView == ControlView.RIGHT_RESIZE) {

            float leftX = baseChildView.getX();
            float leftY = baseChildView.getY();

            Point[] resizePoint = getBaseChildViewResizePos();

            float x = event.getX();
            float y = event.getY();
            Logger2.d("GestureDetector", "RIGHT_RESIZE  x: " + x + " y: " + y + "  bx: " + leftX, new Object[0]);

            Point point = new Point((int) x, (int) y);
            double length = calculateProjection(resizePoint[1], resizePoint[3], point);
            Logger2.d("GestureDetector", "RIGHT_RESIZE  length: " + length, new Object[0]);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();

            // Same as the bottom case on the width, using the right-to-left axis.
            params.width = (int) (params.width - length);
            baseChildView.setLayoutParams(params);
            Logger2.d("GestureDetector", "RIGHT_RESIZE  leftMargin: " + params.leftMargin, new Object[0]);

            double rotateX = Math.sin(baseChildView.getRotateDeg()) * length;
            double rotateY = Math.cos(baseChildView.getRotateDeg()) * length;
        }
    }

    /**
     * Rotates (x, y) by degree around (originX, originY). Screen y points down, so positive
     * degrees turn clockwise on screen: (10,0) around (0,0) by 90 gives (0,10). The result is cut
     * to int.
     */
    private Point getAfterDegreePos(float x, float y, float degree, float originX, float originY) {
        double radian = degree * (Math.PI / 180);
        double rotateX = Math.cos(radian) * (x - originX) - Math.sin(radian) * (y - originY);
        rotateX += originX;
        double rotateY = Math.sin(radian) * (x - originX) + Math.cos(radian) * (y - originY);
        rotateY += originY;
        return new Point((int) rotateX, (int) rotateY);
    }

    /**
     * Edge midpoints of the child's image, turned by the child's rotation around the image centre.
     * The order is up, left, bottom, right.
     */
    private Point[] getBaseChildViewResizePos() {
        float ix = baseChildView.getIv().getX();
        float iy = baseChildView.getIv().getY();

        float degree = baseChildView.getRotateDeg();

        float leftX = baseChildView.getX();
        float leftY = baseChildView.getY();

        float imgW = baseChildView.getIv().getWidth();
        float imgH = baseChildView.getIv().getHeight();

        // 反转后实际坐标
        float centerX = leftX + ix + imgW / 2;
        // The centre adds the image's offset inside the child to the child's own position, so all
        // four points share the child's parent frame.
        float centerY = leftY + iy + imgH / 2;


        Point up = getAfterDegreePos(centerX, leftY + iy, degree, centerX, centerY);
        Point left = getAfterDegreePos(leftX + ix, centerY, degree, centerX, centerY);
        Logger2.d("GestureDetector", " leftPoint.x: " + left.x + "  leftPoint.y: " + left.y, new Object[0]);

        Point bottom = getAfterDegreePos(centerX, leftY + iy + imgH, degree, centerX, centerY);

        Point right = getAfterDegreePos(leftX + ix + imgW, centerY, degree, centerX, centerY);
        Logger2.d("GestureDetector", " rightPoint.x: " + right.x + "  rightPoint.y: " + right.y, new Object[0]);

        return new Point[]{up, left, bottom, right};
    }

    /**
     * PIP gestures: crop-handle drags, rotation (optionally with scale) about the PIP centre,
     * two-finger scale and one-finger drag, each reported to GestureListenerPIP.
     */
    public boolean onTouchEvent_PIP(MotionEvent event, SubtitleView.BaseChildView baseChildView) {
        Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-start-event.getAction())->" + event.getAction()+"-----------------------------------");
        if (this.baseChildView != baseChildView) {
            this.baseChildView = baseChildView;
        }
        if(gestureListenerPIP != null)gestureListenerPIP.setRawXY(event.getRawX(), event.getRawY());
        // The pointer count and the raw position are updated before the visibility check, so even
        // a rejected event updates them.
        allPointerCount = event.getPointerCount();
        if (allPointerCount > 2) {
            moreThan2Fingers = true;
            if(gestureListenerPIP != null ) gestureListenerPIP.onCancel();
        }
        // The index of the pointer that caused this action, the same value getActionIndex gives.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-oldX->" + oldX + "-oldY->" + oldY + "-allPointerCount->" + allPointerCount);
        // A hidden or force-hidden child returns false, so the event is not consumed here.
        if (baseChildView != null && (baseChildView.getForceHideState() || baseChildView.getVisibility() != View.VISIBLE)) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture needs the pinch ratios captured again, so the flag is cleared
                // first.
                onScaledStart = false;
                ivLeftResize = baseChildView.findViewById(R.id.PIPCenterLeft);
                ivTopResize = baseChildView.findViewById(R.id.PIPCenterTop);
                ivRightResize = baseChildView.findViewById(R.id.PIPCenterRight);
                ivBottomResize = baseChildView.findViewById(R.id.PIPCenterBottom);
                // An ACTION_DOWN with more than one pointer only goes to dealActionPointerDown and
                // sets no baselines.
                if (allPointerCount > 1) {
                    dealActionPointerDown(event);
                } else {
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_DOWN-allPointerCount->" + allPointerCount);
                    // The crop box must be read before any resize branch, because initClipData and
                    // the margin code below dereference it.
                    actionBoxHere = baseChildView.getRlActionBox();
                    first_id = pointerIndex;
                    if (controlView == ControlView.ROTATE) {
                        oldTanDeg = 0;

                        final View rlActionBox = baseChildView.getRlActionBox();
                        // The action box's pivot in the child's coordinates becomes the rotation
                        // pivot. Its fraction of the child size is stored on the sticker.
                        final float x = rlActionBox.getPivotX() + rlActionBox.getX();
                        final float y = rlActionBox.getPivotY() + rlActionBox.getY();
                        float percentX = x/ baseChildView.getWidth();
                        float percentY = y/ baseChildView.getHeight();

                        baseChildView.getBaseSticker().pivotPerX = percentX;
                        baseChildView.getBaseSticker().pivotPerY = percentY;

                        float resetX = baseChildView.getWidth() * percentX;
                        float resetY = baseChildView.getHeight() * percentY;

                        // Moving the pivot shifts where a rotated or scaled view draws. The hit
                        // rect is compared before and after the change, and translation takes up
                        // the difference: left 100 before and 90 after adds 10 to translateX.
                        Rect rect = new Rect();
                        baseChildView.getHitRect(rect);

                        baseChildView.setPivotX(resetX);
                        baseChildView.setPivotY(resetY);

                        Rect rectNew = new Rect();
                        baseChildView.getHitRect(rectNew);

                        int offX = (rect.left -rectNew.left);
                        int offY = (rect.top -rectNew.top);

                        // 刷新offset
                        baseChildView.setTranslateX(baseChildView.getTranslateX() + offX);
                        baseChildView.setTranslateY(baseChildView.getTranslateY() + offY);
                        baseChildView.setTranslationX(baseChildView.getTranslateX());
                        baseChildView.setTranslationY(baseChildView.getTranslateY());

                        // Rotate-and-scale: the four crop margins are stored as fractions of the
                        // image size in the fields named mTranslateY, endScale, baseScale and
                        // scaleFactor. A topMargin of 50 on an image 200 high gives 0.25. Screen
                        // locations are captured next, and the distance baseline is seeded from
                        // the PIP centre.
                        if (rotate_scale_mark) {//旋转缩放
                            rotate_scale_down_x = event.getX();
                            rotate_scale_down_y = event.getY();
                            float iw = baseChildView.getIv().getWidth();
                            float ih = baseChildView.getIv().getHeight();
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
                            baseChildView.mTranslateY = (lp.topMargin / ih);
                            baseChildView.endScale = (lp.bottomMargin / ih);
                            baseChildView.baseScale = (lp.leftMargin / iw);
                            baseChildView.scaleFactor = (lp.rightMargin / iw);
                            baseChildView.getPIPCenterShowView().getLocationOnScreen(baseChildView.location);
                            mSubtitleView.getLocationOnScreen(mSubtitleView.location);
                            double length = getRotatedDegEventsPIP_scale(event);//初始化缩放点
                        }
                    } else if (controlView == ControlView.BOTTOM_RESIZE) {
                        // The dragged handle is passed first and the opposite handle second, so
                        // clip_start_trans tracks the dragged one.
                        initClipData(ivBottomResize, ivTopResize, event);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                        margin_last = lp.bottomMargin;
                        // The bottom margin may grow only until it meets the top margin minus the
                        // border.
                        maxMargin = baseChildView.getHeight() - mSubtitleView.borderWidth - lp.topMargin;
                        Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-BOTTOM_RESIZE-resize_differ_last->" + resize_differ_last);
                    } else if (controlView == ControlView.RIGHT_RESIZE) {
                        // Right resize: the right margin is clamped against the left margin.
                        initClipData(ivRightResize, ivLeftResize, event);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                        margin_last = lp.rightMargin;
                        maxMargin = baseChildView.getWidth() - mSubtitleView.borderWidth - lp.leftMargin;
                    } else if (controlView == ControlView.LEFT_RESIZE) {
                        // Left resize: the left margin is clamped against the right margin.
                        initClipData(ivLeftResize, ivRightResize, event);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                        margin_last = lp.leftMargin;
                        maxMargin = baseChildView.getWidth() - mSubtitleView.borderWidth - lp.rightMargin;
                    } else if (controlView == ControlView.TOP_RESIZE) {
                        // Top resize: the top margin is clamped against the bottom margin.
                        initClipData(ivTopResize, ivBottomResize, event);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                        margin_last = lp.topMargin;
                        maxMargin = baseChildView.getHeight() - mSubtitleView.borderWidth - lp.bottomMargin;
                    }
                    // 手指按下赋值初值
                    oldX = event.getX(0);
                    oldY = event.getY(0);
                    oldTimestamp = event.getDownTime();

                    // 手指按下
                    if (gestureListenerPIP != null) gestureListenerPIP.onDown(oldX, oldY, oldTimestamp);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_MOVE->");
                if (moreThan2Fingers) {
                    return true;
                }

                long curTimestamp = event.getEventTime();
                long deltaTimestamp = curTimestamp - oldTimestamp;
                oldTimestamp = curTimestamp;
                if (controlView == ControlView.ROTATE) {
                    // Rotation with more than one finger is ignored, so a pinch cannot rotate the
                    // clip.
                    if (allPointerCount > 1) {//防止多指引起旋转
                        break;
                    }
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-ROTATE->");
                    float degrees = getRotatedDegEventsPIP(event);
                    // With the scale mark, the change in finger-to-centre distance is sent as
                    // onScaled with unit sx/sy in the same move as the rotation.
                    if (rotate_scale_mark) {
                        if (gestureListenerPIP != null) {
                            float distance = getScaledDistanceByRotateEvents(event, rotate_scale_down_x, rotate_scale_down_y);
                            gestureListenerPIP.onScaled(
                                    1.0f,
                                    1.0f,
                                    distance, deltaTimestamp);
                            gestureListenerPIP.onRotated(degrees, deltaTimestamp, true);
                        }
                    } else {
                        gestureListenerPIP.onRotated(degrees, deltaTimestamp, true);
                    }
                    break;
                } else if (controlView == ControlView.BOTTOM_RESIZE && allPointerCount == 1) {
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-BOTTOM_RESIZE-2->");
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-BOTTOM_RESIZE-event.getX()->"+event.getX()+"-event.getY()->"+event.getY());
                    // Travel along the child's rotated axes, so a rotated clip still crops along
                    // its own edges.
                    double[] clipTransMoveXY = clipTransMoveXY(event);
                    // Up is positive in this frame, so dragging the bottom handle 30 px down gives
                    // -30. A margin_last of 80 then becomes 50, and the box grows downward.
                    double differ = -(clip_start_trans_y - clipTransMoveXY[1]);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    rlp.bottomMargin = (int) (margin_last + differ);
                    // The margin is kept within [0, maxMargin].
                    if (rlp.bottomMargin > maxMargin) rlp.bottomMargin = maxMargin;
                    if (rlp.bottomMargin < 0) rlp.bottomMargin = 0;
                    actionBoxHere.setLayoutParams(rlp);
                    gestureListenerPIP.onClip(rlp.leftMargin, rlp.topMargin, rlp.rightMargin, rlp.bottomMargin);
                    baseChildView.updateBottomDrawables(rlp);
                    break;
                } else if (controlView == ControlView.TOP_RESIZE && allPointerCount == 1) {//刷新边框
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-TOP_RESIZE-->");
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-TOP_RESIZE-event.getX()->"+event.getX()+"-event.getY()->"+event.getY());
                    double[] clipTransMoveXY = clipTransMoveXY(event);
                    // Dragging the top handle 30 px down gives +30, so topMargin grows and the top
                    // edge moves down.
                    double differ = (clip_start_trans_y - clipTransMoveXY[1]);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    rlp.topMargin = (int) (margin_last + differ);
                    if (rlp.topMargin > maxMargin) rlp.topMargin = maxMargin;
                    if (rlp.topMargin < 0) rlp.topMargin = 0;
                    actionBoxHere.setLayoutParams(rlp);
                    gestureListenerPIP.onClip(rlp.leftMargin, rlp.topMargin, rlp.rightMargin, rlp.bottomMargin);
                    baseChildView.updateTopDrawables(rlp);
                    break;
                } else if (controlView == ControlView.RIGHT_RESIZE && allPointerCount == 1) {//刷新边框
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-RIGHT_RESIZE->");
                    double[] clipTransMoveXY = clipTransMoveXY(event);
                    // Dragging the right handle 20 px left gives +20, so rightMargin grows and the
                    // box narrows.
                    double differ = (clip_start_trans_x - clipTransMoveXY[0]);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    rlp.rightMargin = (int) (margin_last + differ);
                    if (rlp.rightMargin > maxMargin) rlp.rightMargin = maxMargin;
                    if (rlp.rightMargin < 0) rlp.rightMargin = 0;
                    actionBoxHere.setLayoutParams(rlp);
                    gestureListenerPIP.onClip(rlp.leftMargin, rlp.topMargin, rlp.rightMargin, rlp.bottomMargin);
                    baseChildView.updateRightDrawables(rlp);
                    break;
                } else if (controlView == ControlView.LEFT_RESIZE && allPointerCount == 1) {//刷新边框
                    double[] clipTransMoveXY = clipTransMoveXY(event);
                    // Dragging the left handle 20 px right gives +20, so leftMargin grows.
                    double differ = -(clip_start_trans_x - clipTransMoveXY[0]);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    rlp.leftMargin = (int) (margin_last + differ);
                    if (rlp.leftMargin > maxMargin) rlp.leftMargin = maxMargin;
                    if (rlp.leftMargin < 0) rlp.leftMargin = 0;
                    actionBoxHere.setLayoutParams(rlp);
                    gestureListenerPIP.onClip(rlp.leftMargin, rlp.topMargin, rlp.rightMargin, rlp.bottomMargin);
                    baseChildView.updateLeftDrawables(rlp);
                    break;
                } else if (allPointerCount == 2) {
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-放大缩小->");
                    // On the first two-finger MOVE the crop margins are saved as fractions of the
                    // image size, together with the screen locations, as in the rotate-and-scale
                    // set-up.
                    if (!onScaledStart) {//初始化手指放大缩小的基准点
                        onScaledStart = true;
                        float iw = baseChildView.getIv().getWidth();
                        float ih = baseChildView.getIv().getHeight();
                        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
                        baseChildView.mTranslateY = (lp.topMargin/ ih);
                        baseChildView.endScale = (lp.bottomMargin / ih);
                        baseChildView.baseScale = (lp.leftMargin / iw);
                        baseChildView.scaleFactor = (lp.rightMargin / iw);
                        baseChildView.getPIPCenterShowView().getLocationOnScreen(baseChildView.location);
                        mSubtitleView.getLocationOnScreen(mSubtitleView.location);
                    }
                    // The baselines were zeroed at POINTER_DOWN, so these calls return 0 on the
                    // first pinch MOVE and real deltas after that.
                    float scaleX = getDeltaScaledXBetween2Events(event);
                    float scaleY = getDeltaScaledYBetween2Events(event);
                    float distance = getScaledDistanceBetween2Events(event);
                    if(gestureListenerPIP != null ) gestureListenerPIP.onScaled(scaleX, scaleY, distance, deltaTimestamp);
                    break;
                }else{ //一指移动
                    Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-移动-oldX->" + oldX + "-oldY->" + oldY);
                    // Without this seed, a drag after the second finger leaves would measure from
                    // the stale midpoint set by dealActionPointerUp.
                    if (first_id == -2) {//防止出现动作移动与first_id的索引不一致
                        first_id = pointerIndex;
                        oldX = event.getX(0);
                        oldY = event.getY(0);
                        Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-移动-改-oldX->" + oldX + "-oldY->" + oldY);
                    }
                    float newX = event.getX(0);
                    float newY = event.getY(0);

                    float sumDeltaX = newX - oldX;
                    float sumDeltaY = newY - oldY;

                    oldX = newX;
                    oldY = newY;

                    if (gestureListenerPIP != null)
                        gestureListenerPIP.onMoved(sumDeltaX, sumDeltaY, deltaTimestamp);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_POINTER_DOWN->"+allPointerCount);
                if (moreThan2Fingers) return true;
                // Scale baselines are zeroed so the first two-finger MOVE only records. The angle
                // baseline is kept.
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                dealActionPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_POINTER_UP-allPointerCount->"+allPointerCount);
                // Dropping back to one finger clears the pinch flag, so the next pinch captures
                // the margin ratios again.
                if (allPointerCount <= 2) onScaledStart = false;
                if (moreThan2Fingers) return true;
                dealActionPointerUp(event);
                break;

            // UP and CANCEL share one case. Both end the mode and report onUp with zero velocity,
            // so the PIP path has no fling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger2.i("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_UP-allPointerCount->"+allPointerCount);
                onScaledStart = false;
                if (moreThan2Fingers) {
                    moreThan2Fingers = false;
                    return true;
                }
                // 子控件的手指抬起
                controlView = ControlView.NONE; //手指抬起最后再把模态重置

                if (gestureListenerPIP != null) {
                    gestureListenerPIP.onUp(oldX, oldY, oldTimestamp, 0, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void vibrate() {
    }


    /**
     * Told of a deletion after the event-bus post, with the deleted child's sticker id and type.
     */
    public interface GestureDetectorListener {
        void onDelete(int id, GestureDetector.ControlView control, MaterialTypeEnum type);
    }
    /**
     * Callbacks for the non-PIP path: onMoved, onScaled and onRotated take deltas since the
     * previous event, and deltaTimestamp is the time in milliseconds since that event.
     */
    public interface GestureListener {

        // 手指按下回调
        void onDown(float x, float y, long timestamp);

        // 动作取消回调
        void onCancel();

        void onXMirror();

        void onYMirror();

        void onEdit();

        void setRawXY(float x, float y);

        // 手指移动回调
        void onMoved(float distanceX, float distanceY, long deltaTimestamp);

        // 手指抬起回调,如果滑动过快根据x/y轴方向的速度进行二次平移
        void onUp(float x, float y, long curTimestamp, float xVelocity, float yVelocity);

        // 根据旋转角度修改贴图视图的缩放比例
        void onScaled(boolean isBig, float sx, float sy, float distance, long deltaTimestamp);

        // 根据旋转角度修改贴图视图的旋转角度
        void onRotated(float degrees, long deltaTimestamp);

        // 吸附到整角度后的回调
        void onAbsorbRotated();

        void onClip(float left, float top, float right, float bottom);
    }
    /**
     * Callbacks for the PIP path: onClip gets the four crop-box margins after clamping, and
     * onRotated gets deltas in degrees.
     */
    public interface GestureListenerPIP {

        // 手指按下回调
        void onDown(float x, float y, long timestamp);
        void onDown(SubtitleView.BaseChildView baseChildView, float x, float y, long timestamp);

        // 动作取消回调
        void onCancel();

        void setRawXY(float x, float y);

        // 手指移动回调
        void onMoved(float distanceX, float distanceY, long deltaTimestamp);

        // 手指抬起回调
        void onUp(float x, float y, long curTimestamp, float xVelocity, float yVelocity);

        // 根据旋转角度修改贴图视图的缩放比例
        void onScaled(float sx, float sy, float distance, long deltaTimestamp);

        // 根据旋转角度修改贴图视图的旋转角度
        void onRotated(float degrees, long deltaTimestamp, boolean mark);

        void dealClipData(boolean touch_act, float left, float up, float right, float bottom);

        void onClip(float left, float top, float right, float bottom);
    }

}
