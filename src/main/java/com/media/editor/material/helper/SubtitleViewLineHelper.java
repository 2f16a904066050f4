/*
 * Guides and snaps movable child views on an editing canvas. While a view is dragged, its position
 * is compared with the container center; a SurfaceViewReferenceLine is shown or hidden, and the
 * view's translation is reset onto the center lines. drawAlignmentLines paints lines on a Canvas
 * wherever the current material's rotated bounding box lines up with another material active at
 * the play cursor, and nudges it into place. centerX and centerY must be set first, by
 * updateCenter or computeBoundsPointsWithCenter, because every comparison uses them. posTagLists,
 * keyed by material key, records which alignments were already reached, so each one vibrates only
 * on entry.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView.BaseChildView;
import com.media.editor.view.SurfaceViewReferenceLine;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps mutable drag state in fields: touch anchor, timestamps and tag lists. It calls
 * setTranslation and setVisibility on views, which Android permits only on the thread that owns
 * them, so its methods belong on that UI thread.
 */
public class SubtitleViewLineHelper {

    private final String TAG = SubtitleViewLineHelper.class.getSimpleName();
    // 对齐判定的像素容差
    private int alignThresholdPx = 2;
    // 触摸点移动的容差
    private int touchSlopPx = 2;
    // 辅助线两端额外延伸的长度
    private final int lineOffset = 30;
    /**
     * Last target position worked out by the alignment methods, in the coordinate space of the
     * reference container. Each alignToViewTranslation, alignViewOnScreen and showReferenceLineDo
     * call overwrites it.
     */
    public float viewX;
    public float viewY;
    //参考线view
    private SurfaceViewReferenceLine referenceLine;
    // 画布的中心点
    public int centerX, centerY;
    private float pendingOffset;

    // 震动器（Vibrator）这个对象，调用其vibrate（）方法
    private Vibrator vibrator;
    long lastSnapTime;
    /**
     * Per-kind timestamps from System.currentTimeMillis used by showReferenceLineDo. A vertical,
     * horizontal or cross snap repeats only once snapIntervalMillis have passed since the last
     * snap of the same kind. Starting at 0 lets the first snap of each kind through at once.
     */
    long lastVerticalTime;
    long lastHorizontalTime;
    long lastCrossTime;
    // 每个素材已触发的对齐标签
    private SparseArray<ArrayList<String>> posTagLists = new SparseArray<>();
    private final int maxTags = 5;

    // 普通素材吸附时的默认偏移
    private float defaultTranslateX = 0;
    /**
     * Both defaults stay 0, so a plain material snapped by moveViewToLine ends with zero
     * translation. alignToViewTranslation reads zero translation as sitting exactly on the
     * container center.
     */
    private float defaultTranslateY = 0;
    // 画中画视频的默认位置
    private float pipTranslateX = 0;
    /**
     * Set only through setPipTranslation; until then a PIP video snaps to zero translation like
     * any other material.
     */
    private float pipTranslateY = 0;

    /**
     * The thresholds keep their 2 px field values until updateThresholds runs, and the center
     * stays (0, 0) until updateCenter or computeBoundsPointsWithCenter sets it.
     */
    public SubtitleViewLineHelper() {
        super();
    }

    // 记录吸附时的触摸点xy位置
    private float startX = -100_000;
    /**
     * -100_000 marks "no snap anchored". The isWithinStart methods treat both coordinates holding
     * this value as unanchored and accept any touch. The test is an exact float ==, so a reset
     * must assign exactly this value.
     */
    private float startY = -100_000;

    /**
     * Returns true when no anchor is set; otherwise true only if the touch x is within touchSlopPx
     * of the anchored x, and event_y is only logged. With slop 2 and anchor x 100, x 101.5 passes
     * and 102.5 fails.
     */
    private boolean isWithinStartX(float event_x, float event_y) {
        Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-inEventX-event_x->" + event_x + "-event_y->" + event_y + "-event_x_start->" + startX + "-event_y_start->" + startY);

        if (startX == -100_000 && startY == -100_000) {
            return true;
        }

        return Math.abs(event_x - startX) <= touchSlopPx ? true : false;

    }

    /**
     * Mirror of isWithinStartX on the y axis. Once an anchor exists, event_x is only logged.
     */
    private boolean isWithinStartY(float event_x, float event_y) {
        Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-inEventY-event_x->" + event_x + "-event_y->" + event_y + "-event_x_start->" + startX + "-event_y_start->" + startY);

        if (startX == -100_000 && startY == -100_000) {
            return true;
        }


        return Math.abs(event_y - startY) <= touchSlopPx ? true : false;

    }

    /**
     * Both axes must be within touchSlopPx of the anchor. With slop 3 and anchor (100, 200), the
     * touch (102, 203) passes, while (102, 204) fails on y.
     */
    private boolean isWithinStartBoth(float event_x, float event_y) {
        Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-inEvent-event_x->" + event_x + "-event_y->" + event_y + "-event_x_start->" + startX + "-event_y_start->" + startY);

        if (startX == -100_000 && startY == -100_000) {
            return true;
        }


        // A failing x test returns false at once; a failing y test falls through to the final
        // false.
        if (Math.abs(event_x - startX) <= touchSlopPx) {
            if (Math.abs(event_y - startY) <= touchSlopPx) {
                return true;
            }
        } else {
            return false;
        }

        return false;
    }


    /**
     * Every snap branch in the reference-line methods first checks this view for null, so without
     * it those branches neither show a line nor move the view.
     */
    public void setReferenceLine(SurfaceViewReferenceLine referenceLine) {
        this.referenceLine = referenceLine;
    }


    /**
     * Replaces the 2 px field defaults with values that ScreenUtils.dp2pxByDensity derives from
     * 1.0 and 3.0 using the application context. Call it before dragging starts so the comparisons
     * use the device-scaled values.
     */
    public void updateThresholds() {
        alignThresholdPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 1.0F);
        touchSlopPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 3.0F);
    }

    /**
     * Needs a measured container: before the first measure pass, getMeasuredWidth and
     * getMeasuredHeight return 0 and the center becomes (0, 0). Integer halving rounds down, so a
     * container 1081 px wide gives centerX 540.
     */
    public void updateCenter(View container) {

        if (container == null) {
            return;
        }

        int dw = container.getMeasuredWidth();
        int dh = container.getMeasuredHeight();

        centerX = dw / 2;
        centerY = dh / 2;

        Logger2.i(SubtitleViewLineHelper.class.getName(), " centerX :" + centerX + " centerY: " + centerY, new Object[0]);

    }

    /**
     * @param x      目标view的x坐标
     * @param y      目标view的y坐标
     * @param target 目标view
     */
    private void showReferenceLineDo(float x, float y, BaseChildView target, int key, float event_x, float event_y) {
        // A snap here needs more than the position test. The touch must also stay within
        // touchSlopPx of the anchored touch point, and the same line kind must not have fired
        // within snapIntervalMillis. The branches run cross first, then vertical, then horizontal,
        // so a view near both lines never reaches the single-line branches.
        if (target == null) {
            return;
        }
        viewX = x;
        viewY = y;

        // One tag list per material key, created on first use and kept across calls, so tags added
        // by an earlier move are still present on the next one.
        ArrayList<String> posTagList = posTagLists.get(key);
        if (posTagList == null) {
            posTagList = new ArrayList<>();
            posTagLists.put(key, posTagList);
        }

        // Example with threshold 2 and center (540, 960): a view at (541, 959) with an unanchored
        // touch takes this cross branch. A view at (541, 970) goes to the vertical branch instead.
        if (Math.abs(viewX - centerX) <= alignThresholdPx && Math.abs(viewY - centerY) <= alignThresholdPx && isWithinStartBoth(event_x, event_y)) {
            Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-xy->");
            long currentTime = System.currentTimeMillis();

            // Inside the interval nothing happens at all, because the else-if chain does not fall
            // through to the single-line branches.
            if (currentTime - lastCrossTime > snapIntervalMillis) {
                lastCrossTime = currentTime;
                if (referenceLine != null) {
                    referenceLine.setVisibility(View.VISIBLE);
                    referenceLine.showBothLines();
                    moveViewToLine(target, SurfaceViewReferenceLine.LineEnum.BOTH);
                    // Vibration fires only when the tag is newly added, so holding the view on the
                    // cross does not buzz on every move.
                    if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_CROSS.tag)) {
                        //事实上，只要到达中心点，不管是横竖，都会往里加一个cross
                        posTagList.add(PositionTypeEnum.FULL_CENTER_CROSS.tag);
                        vibrate("区域十字线");
                    }
                }

            }

        } else if (Math.abs(viewX - centerX) <= alignThresholdPx && isWithinStartX(event_x, event_y)) {
            Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-x->");
            long currentTime = System.currentTimeMillis();

            // Vertical and horizontal snaps keep separate timestamps, so a vertical snap does not
            // delay a later horizontal one.
            if (currentTime - lastVerticalTime > snapIntervalMillis) {
                lastVerticalTime = currentTime;
                if (referenceLine != null) {
                    referenceLine.setVisibility(View.VISIBLE);
                    referenceLine.showVerticalLine();
                    moveViewToLine(target, SurfaceViewReferenceLine.LineEnum.VERTICAL);
                    if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_VERTICAL.tag)) {
                        posTagList.add(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                        vibrate("区域中心竖线");
                    }
                }
            }

        } else if (Math.abs(viewY - centerY) <= alignThresholdPx && isWithinStartY(event_x, event_y)) {
            Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-y->");
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastHorizontalTime > snapIntervalMillis) {
                lastHorizontalTime = currentTime;
                if (referenceLine != null) {
                    referenceLine.setVisibility(View.VISIBLE);
                    referenceLine.showHorizontalLine();
                    moveViewToLine(target, SurfaceViewReferenceLine.LineEnum.HORIZONTAL);
                    if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag)) {
                        posTagList.add(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
                        vibrate("区域中心横线");
                    }
                }
            }

        } else {
            // Off every center line, or failing the touch test, the guide is hidden, the anchor
            // cleared, and the vertical and horizontal tags dropped, so the next arrival on those
            // lines vibrates again. The cross tag is not removed in this branch.
            Logger2.e("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-no->");

            if (referenceLine != null) {
                referenceLine.setVisibility(View.INVISIBLE);
                startX = -100_000;
                startY = -100_000;
                posTagList.remove(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
            }

        }
        Logger2.i("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-posTagList.size()->" + posTagList.size() + "-event_x_start->" + startX + "-event_y_start->" + startY);

        // A non-empty tag list with no anchor records this touch as the anchor. Later moves are
        // then measured from the point where the snap first happened; an existing anchor is left
        // as it is.
        if (posTagList.size() > 0) {
            if (startX == -100_000 && startY == -100_000) {
                Logger2.e("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-set->");
                startX = event_x;
                startY = event_y;
            }

        } else {
            // With no tags left, the anchor is cleared and the guide hidden, so the next move
            // starts unanchored.
            Logger2.e("xyz02", "190820s-SubtitleViewLineHelper-showReferenceLineDo-clear2->");
            startX = -100_000;
            startY = -100_000;
            referenceLine.setVisibility(View.INVISIBLE);
            posTagList.remove(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
            posTagList.remove(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
        }

    }

    //设置画中画视频的默认位置
    public void setPipTranslation(float translationX, float translationY) {
        // These are the translations moveViewToLine writes to PIP_VIDEO views when they snap to a
        // center line.
        pipTranslateX = translationX;
        pipTranslateY = translationY;
    }


    /**
     * 根据已经设置好的translationX 和 translationY来定位辅助线的显示
     *
     * @param target
     */
    public void alignToViewTranslation(BaseChildView target, int key, float event_x, float event_y) {
        // Converts translation to container coordinates by adding it to the center, which takes
        // zero translation to mean centered. Example: center (540, 960) with translation (0, -2)
        // gives (540, 958), close enough for a horizontal snap at the default 2 px threshold.
        // event_x and event_y are passed on but not read by showReferenceLineFromTarget.
        viewX = centerX + target.getTranslationX();
        viewY = centerY + target.getTranslationY();
        showReferenceLineFromTarget(viewX, viewY, target, key, event_x, event_y);
    }


    /**
     * 根据目标view在屏幕上的位置来显示辅助线
     *
     * @param view              目标view
     * @param containerOffsetsX 目标view容器和拖动控件容器的左上角x坐标之差（左）
     * @param containerOffsetY  目标view容器和拖动控件容器的左上角坐标之差（上）
     */
    public void alignViewOnScreen(BaseChildView view, int key, int containerOffsetsX, int containerOffsetY, float event_x, float event_y) {
        // getLocationOnScreen fills loc with the screen x and y of the PIP center view.
        // Subtracting the offsets between the two containers moves that point into the coordinate
        // space the center was measured in.
        int[] loc = new int[2];
        view.getPIPCenterShowView().getLocationOnScreen(loc);

        viewX = loc[0] - containerOffsetsX;
        viewY = loc[1] - containerOffsetY;

        showReferenceLineFromTarget(viewX, viewY, view, key, event_x, event_y);

    }

    /**
     * Runs the same cross, vertical and horizontal test as showReferenceLineDo, but without
     * touch-slop or time gating, so every call within threshold snaps the view again. It leaves
     * startX, startY and the timestamps untouched.
     */
    private void showReferenceLineFromTarget(float x, float y, BaseChildView target, int key, float event_x, float event_y) {
        if (target == null || target.getBaseSticker() == null) {
            return;
        }

        // An exception while reading the style is printed, and the method continues as if the
        // material were not tail-styled.
        try {
            // tail 样式的素材不显示参考线
            if (MediaStyle.tail == target.getBaseSticker().mediaStyle) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewX = x;
        viewY = y;
        ArrayList<String> posTagList = posTagLists.get(key);
        if (posTagList == null) {
            posTagList = new ArrayList<>();
            posTagLists.put(key, posTagList);
        }

        if (Math.abs(viewX - centerX) <= alignThresholdPx && Math.abs(viewY - centerY) <= alignThresholdPx) {
            if (referenceLine != null) {
                referenceLine.setVisibility(View.VISIBLE);
                referenceLine.showBothLines();
                moveViewToLine(target, SurfaceViewReferenceLine.LineEnum.BOTH);
                if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_CROSS.tag)) {
                    posTagList.add(PositionTypeEnum.FULL_CENTER_CROSS.tag);
                    vibrate("区域十字线");
                }
            }

        } else if (Math.abs(viewX - centerX) <= alignThresholdPx) {
            if (referenceLine != null) {
                referenceLine.setVisibility(View.VISIBLE);
                referenceLine.showVerticalLine();
                moveViewToLine(target, SurfaceViewReferenceLine.LineEnum.VERTICAL);
                if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_VERTICAL.tag)) {
                    posTagList.add(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                    vibrate("区域中心竖线");
                }
            }

        } else if (Math.abs(viewY - centerY) <= alignThresholdPx) {
            if (referenceLine != null) {
                referenceLine.setVisibility(View.VISIBLE);
                referenceLine.showHorizontalLine();
                moveViewToLine(target, SurfaceViewReferenceLine.LineEnum.HORIZONTAL);
                if (!posTagList.contains(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag)) {
                    posTagList.add(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
                    vibrate("区域中心横线");
                }
            }

        } else {
            // Leaving all center lines hides the guide and clears the vertical and horizontal
            // tags, so reaching them again vibrates again.
            if (referenceLine != null) {
                referenceLine.setVisibility(View.INVISIBLE);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_VERTICAL.tag);
                posTagList.remove(PositionTypeEnum.FULL_CENTER_HORIZENTAL.tag);
            }
        }

    }

    /**
     * 隐藏参考线
     */
    public void hideReferenceLine() {
        // Only hides the view; tags and the touch anchor stay, so returning to a line whose tag is
        // still present does not vibrate.
        if (referenceLine != null) {
            referenceLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 简单实现的 吸附 移动
     *
     * @param view
     * @param lineEnum
     */
    private void moveViewToLine(BaseChildView view, SurfaceViewReferenceLine.LineEnum lineEnum) {
        // Snaps by overwriting translation rather than adding a delta. A horizontal line fixes
        // only Y, a vertical line only X, and BOTH fixes both. PIP videos use the stored PIP
        // position; every other type uses the default of 0.
        if (view == null) {
            return;
        }
        if (view.getType() == MaterialTypeEnum.PIP_VIDEO) {
            switch (lineEnum) {
                case HORIZONTAL:
                    view.setTranslationY(pipTranslateY);
                    break;
                case VERTICAL:
                    view.setTranslationX(pipTranslateX);
                    break;
                case BOTH:
                    view.setTranslationX(pipTranslateX);
                    view.setTranslationY(pipTranslateY);
                    break;
                default:
                    break;
            }

        } else {
            switch (lineEnum) {
                case HORIZONTAL:
                    view.setTranslationY(defaultTranslateY);
                    break;
                case VERTICAL:
                    view.setTranslationX(defaultTranslateX);
                    break;
                case BOTH:
                    view.setTranslationX(defaultTranslateX);
                    view.setTranslationY(defaultTranslateY);
                    break;
                default:
                    break;

            }

        }

    }

    // 同一参考线两次吸附之间的最短间隔。单位：毫秒
    long snapIntervalMillis = 3000;
    long holdDurationMillis = 2000;

    /**
     * Fetches the system Vibrator on first use, caches it in the field, and pulses for 8 ms. name
     * is not read. Any exception from the vibrate call is printed and swallowed, so it never
     * interrupts snapping.
     */
    private void vibrate(String name) {
        if (vibrator == null) {
            vibrator = (Vibrator) MediaApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        try {
            vibrator.vibrate(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 参考线的位置类型
     */
    public enum PositionTypeEnum {

        /**
         * The reference-line methods store the tag text of FULL_CENTER_CROSS, FULL_CENTER_VERTICAL
         * and FULL_CENTER_HORIZENTAL in posTagLists. drawAlignmentLines uses its own literal tag
         * strings instead of these constants.
         */
        POS_NONE(0, "无位置"),
        FULL_CENTER_CROSS(1, "区域水平中心十字线"),
        FULL_CENTER_HORIZENTAL(1, "区域水平中心横线"),
        FULL_CENTER_VERTICAL(2, "区域水平中心竖线"),
        TOP_HORIZENTAL(4, "上横线"),
        CENTER_HORIZENTAL(8, "中横线"),
        BOTTOM_HORIZENTAL(16, "下横线"),
        LEFT_VERTICAL(32, "左竖线"),
        CENTER_VERTICAL(64, "中竖线"),
        RIGHT_VERTICAL(128, "右竖线"),
        ;

        /**
         * tag is the text put into and removed from posTagLists; code is exposed only through
         * getCode.
         */
        private int code;
        private String tag;

        PositionTypeEnum(int code, String tag) {
            this.code = code;
            this.tag = tag;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 计算旋转后矩形的外接框
     *
     * @param width        矩形的宽度，像素
     * @param height       矩形的高度，像素
     * @param scaleFactor  缩放系数
     * @param rotateDegree 矩形所旋转的角度
     * @param offsetX      相对画布中心的x偏移
     * @param offsetY      相对画布中心的y偏移
     * @return {上边y, 右边x, 下边y, 左边x, 中心x, 中心y}
     */
    public int[] computeBoundsPoints(int width, int height, float scaleFactor, float rotateDegree, int offsetX, int offsetY) {
        // Folds the angle into 0–90 degrees, since a rectangle's axis-aligned box is the same for
        // θ, 180−θ, 180+θ and 360−θ. Example: −120 gives abs(−120 % 360) = 120, then 180 − 120 =
        // 60; 200 gives 20, and 300 gives 60. The remainder's magnitude is below 360, so one of
        // the branches always applies.
        float degree = Math.abs(rotateDegree % 360);

        if (degree <= 90) {
            // 0~90 度无需换算
        } else if (degree > 90 && degree <= 180) {
            degree = 180 - degree;
        } else if (degree > 180 && degree <= 270) {
            degree = degree - 180;
        } else if (degree > 270 && degree <= 360) {
            degree = 360 - degree;
        }

        double math_pi_degree = Math.abs(degree) * (Math.PI / 180.0d);
        double cosA = Math.cos(math_pi_degree);
        double sinA = Math.sin(math_pi_degree);

        // scaleFactor is not read in this method; callers pass width and height already multiplied
        // by it.
        double alignRectWidth = (float) width;
        double alignRectHeight = (float) height;


        // Callers pass the material's translate values as offsets, so the box is centered where
        // the material is, not on the container center.
        int canvasCenterX = centerX + offsetX;
        int canvasCenterY = centerY + offsetY;

        // 外接框的半高
        int bottom = (int) (alignRectWidth * sinA + alignRectHeight * cosA) / 2;

        // 外接框的半宽
        int right = (int) (alignRectHeight * sinA + alignRectWidth * cosA) / 2;

        // The (int) cast truncates the sum before the integer halving. Example: 200×100 at 30°,
        // with sin 0.5 and cos ≈0.866, gives half-height (int)(100 + 86.6) / 2 = 93 and half-width
        // (int)(50 + 173.2) / 2 = 111. With center (540, 960) and no offset the result is {867,
        // 651, 1053, 429, 540, 960}.
        int topYPoint = canvasCenterY - bottom;
        int rightXPoint = canvasCenterX + right;
        int bottomYPoint = canvasCenterY + bottom;
        int leftXpoint = canvasCenterX - right;
        int[] angle90DegreePoints = new int[]{topYPoint, rightXPoint, bottomYPoint, leftXpoint, canvasCenterX, canvasCenterY};
        return angle90DegreePoints;
    }


    /**
     * 计算旋转后矩形的外接框，中心点未设置时按容器宽高取中心
     *
     * @param viewWidth    容器宽度
     * @param viewHeight   容器高度
     * @param width        矩形的宽度，像素
     * @param height       矩形的高度，像素
     * @param scaleFactor  缩放系数
     * @param rotateDegree 矩形所旋转的角度
     * @param offsetX      相对画布中心的x偏移
     * @param offsetY      相对画布中心的y偏移
     * @return {上边y, 右边x, 下边y, 左边x, 中心x, 中心y}
     */
    public int[] computeBoundsPointsWithCenter(int viewWidth, int viewHeight, int width, int height, float scaleFactor, float rotateDegree, int offsetX, int offsetY) {

        // A center of 0 counts as unset and is replaced by half the container size. The result is
        // stored in the fields, so later calls and the reference-line methods use it too.
        if (centerX == 0) {
            centerX = viewWidth / 2;
        }
        if (centerY == 0) {
            centerY = viewHeight / 2;
        }

        // From here on the steps match computeBoundsPoints, including the angle folding and the
        // truncate-then-halve rounding.
        float degree = Math.abs(rotateDegree % 360);

        if (degree <= 90) {
            // 0~90 度无需换算
        } else if (degree > 90 && degree <= 180) {
            degree = 180 - degree;
        } else if (degree > 180 && degree <= 270) {
            degree = degree - 180;
        } else if (degree > 270 && degree <= 360) {
            degree = 360 - degree;
        }

        double math_pi_degree = Math.abs(degree) * (Math.PI / 180.0d);
        double cosA = Math.cos(math_pi_degree);
        double sinA = Math.sin(math_pi_degree);

        double alignRectWidth = (float) width;
        double alignRectHeight = (float) height;


        int canvasCenterX = centerX + offsetX;
        int canvasCenterY = centerY + offsetY;

        //bottom
        int bottom = (int) (alignRectWidth * sinA + alignRectHeight * cosA) / 2;

        //right
        int right = (int) (alignRectHeight * sinA + alignRectWidth * cosA) / 2;

        int topYPoint = canvasCenterY - bottom;
        int rightXPoint = canvasCenterX + right;
        int bottomYPoint = canvasCenterY + bottom;
        int leftXpoint = canvasCenterX - right;
        int[] angle90DegreePoints = new int[]{topYPoint, rightXPoint, bottomYPoint, leftXpoint, canvasCenterX, canvasCenterY};
        return angle90DegreePoints;
    }


    /**
     * 横线的起止x：取两个左边中较小者往左延伸，两个右边中较大者往右延伸
     */
    private float[] computeLinePoints(float edgePoint1XPoint, float edgePoint2XPoint, float edgePoint1YPoint, float edgePoint2YPoint) {
        // Callers pass the two left edges as the first pair and the two right edges as the second
        // pair. The result spans both boxes plus lineOffset on each side. Example: lefts 100 and
        // 120 with rights 300 and 280 give {70, 330}.
        float x1 = 0;
        float x2 = 0;
        if (edgePoint1XPoint >= edgePoint2XPoint) {
            x1 = edgePoint2XPoint - lineOffset;
        } else {
            x1 = edgePoint1XPoint - lineOffset;
        }
        if (edgePoint1YPoint >= edgePoint2YPoint) {
            x2 = edgePoint1YPoint + lineOffset;
        } else {
            x2 = edgePoint2YPoint + lineOffset;
        }
        return new float[]{x1, x2};
    }


    /**
     * 竖线的起止y：取两个上边中较小者往上延伸，两个下边中较大者往下延伸
     */
    private float[] computeEdgePoints(float edgePoint1YPoint, float edgePoint2YPoint, float edgePoint1XPoint, float edgePoint2XPoint) {

        // Callers pass the two top edges, then the two bottom edges. The result runs from the
        // smaller top minus lineOffset to the larger bottom plus lineOffset. Example: tops 50 and
        // 80 with bottoms 200 and 260 give {20, 290}.
        float y1 = 0;
        float y2 = 0;
        if (edgePoint1YPoint >= edgePoint2YPoint) {
            y1 = edgePoint2YPoint - lineOffset;
        } else {
            y1 = edgePoint1YPoint - lineOffset;
        }
        if (edgePoint1XPoint >= edgePoint2XPoint) {
            y2 = edgePoint1XPoint + lineOffset;
        } else {
            y2 = edgePoint2XPoint + lineOffset;
        }

        return new float[]{y1, y2};
    }


    /**
     * 当前素材与同一时刻显示的其他素材之间绘制对齐线并吸附
     *
     * @param currentMaterialKey    当前素材的key
     * @param baseChildViews        所有素材view
     * @param materialCursorPercent 当前播放时间点
     */
    public void drawAlignmentLines(Canvas canvas, Paint paint, int currentMaterialKey, HashMap<Integer, BaseChildView> baseChildViews, long materialCursorPercent) {

        // Nothing is drawn for an empty map, a missing current view, or a tail-styled current
        // material. A failure while reading the style is printed, and alignment continues.
        if (baseChildViews == null || baseChildViews.size() == 0) {
            return;
        }

        if (baseChildViews.get(currentMaterialKey) == null) {
            return;
        }

        try {
            // tail 样式的素材不参与对齐
            if (MediaStyle.tail == baseChildViews.get(currentMaterialKey).getBaseSticker().mediaStyle) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The current material's box is built once, before any snapping in this pass, so every
        // group below compares against the pre-snap edges. Width and height are the action
        // container's size times the scale factor, truncated to int.
        int viewContainerWidth = baseChildViews.get(currentMaterialKey).getRlActionContainer().getWidth();
        int viewContainerHeight = baseChildViews.get(currentMaterialKey).getRlActionContainer().getHeight();
        float viewContainerScaleFactor = baseChildViews.get(currentMaterialKey).getScaleFactor();
        int[] edgePointsBox1 = computeBoundsPoints((int) (viewContainerWidth * viewContainerScaleFactor), (int) (viewContainerHeight * viewContainerScaleFactor), viewContainerScaleFactor, baseChildViews.get(currentMaterialKey).getRotateDeg(), (int) baseChildViews.get(currentMaterialKey).getTranslateX(), (int) baseChildViews.get(currentMaterialKey).getTranslateY());

        //topYpoint,rightXpoint,bottomYpoint,leftXpoint,CenterXPoint, CenterYPoint;
        if (edgePointsBox1 == null || edgePointsBox1.length != 6) {
            return;
        }

        // Each other material is tested as an alignment target if it is not GONE, has a sticker,
        // and its time range contains materialCursorPercent.
        for (Map.Entry<Integer, BaseChildView> entry : baseChildViews.entrySet()) {
            int targetMaterialKey = entry.getKey();

            if (targetMaterialKey == currentMaterialKey) {
                continue;
            }
            BaseChildView targetView = entry.getValue();

            if (targetView == null || targetView.getVisibility() == View.GONE) {
                continue;
            }

            BaseSticker sticker = targetView.getBaseSticker();

            if (sticker == null) {
                continue;
            }


            long start = sticker.getStartTime();

            long end = sticker.getEndTime();
            // Both ends are inclusive: a sticker spanning 1000–4000 is tested at cursor 1000 and
            // at 4000, but skipped at 4001.
            if (end < materialCursorPercent || materialCursorPercent < start) {
                continue;
            }

            int viewContainerWidth2 = baseChildViews.get(targetMaterialKey).getRlActionContainer().getWidth();
            int viewContainerHeight2 = baseChildViews.get(targetMaterialKey).getRlActionContainer().getHeight();
            float viewContainerScaleFactor2 = baseChildViews.get(targetMaterialKey).getScaleFactor();

            int[] edgePoints = computeBoundsPoints((int) (viewContainerWidth2 * viewContainerScaleFactor2), (int) (viewContainerHeight2 * viewContainerScaleFactor2), viewContainerScaleFactor2, targetView.getRotateDeg(), (int) targetView.getTranslateX(), (int) targetView.getTranslateY());

            // A return here, or on a null canvas or paint, leaves the whole method. The remaining
            // targets and the translate sync at the end are then skipped.
            if (edgePoints == null || edgePoints.length != 6) {
                return;
            }

            if (canvas == null || paint == null) {
                return;
            }

            // Tags are kept under the target's key, so each pairing of a current edge with a
            // target line vibrates once per target until its group clears it.
            ArrayList<String> posTagList = posTagLists.get(targetMaterialKey);
            if (posTagList == null) {
                posTagList = new ArrayList<String>();
                posTagLists.put(targetMaterialKey, posTagList);
            }


            //topYpoint,rightXpoint,bottomYpoint,leftXpoint,CenterXPoint, CenterYPoint;
            //上横线与对应的上横线、中横线、下横线的平齐，同一时刻只能出现一根横线
            if (Math.abs(edgePointsBox1[0] - edgePoints[0]) <= alignThresholdPx) {
                // Within each of the six groups the first matching target line wins, so a group
                // draws at most one line. The snap shifts translation by the gap: a current top of
                // 503 against a target top of 502 gives a gap of 1, and Y translation drops by 1
                // so the top lands on 502.
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[0], p[1], edgePoints[0], paint);
                // This top group starts from the view's live getTranslationY. The later groups
                // start from getTranslateX or getTranslateY, which hold the value synced from
                // translation at the end of the last completed pass.
                float viewTranslationY = baseChildViews.get(currentMaterialKey).getTranslationY();
                baseChildViews.get(currentMaterialKey).setTranslationY(viewTranslationY - (edgePointsBox1[0] - edgePoints[0]));

                if (!posTagList.contains("上-上横")) {
                    posTagList.add("上-上横");
                    vibrate("上-上横");
                }

            } else if (Math.abs(edgePointsBox1[0] - edgePoints[2]) <= alignThresholdPx) {
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[2], p[1], edgePoints[2], paint);


                float viewTranslationY = baseChildViews.get(currentMaterialKey).getTranslationY();
                baseChildViews.get(currentMaterialKey)
                        .setTranslationY(viewTranslationY - (edgePointsBox1[0] - edgePoints[2]));
                if (!posTagList.contains("上-下横")) {
                    posTagList.add("上-下横");
                    vibrate("上-下横");
                }

            } else if (Math.abs(edgePointsBox1[0] - edgePoints[5]) <= alignThresholdPx) {
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);

                canvas.drawLine(p[0], edgePoints[5], p[1], edgePoints[5], paint);
                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslationY() - (edgePointsBox1[0] - edgePoints[5]));
                if (!posTagList.contains("上-中横")) {
                    posTagList.add("上-中横");
                    vibrate("上-中横");
                }
            } else {
                //清除上横所有标签
                posTagList.remove("上-上横");
                posTagList.remove("上-下横");
                posTagList.remove("上-中横");
            }


            //右竖线与对应的左竖线、中竖线、右竖线的平齐
            if (Math.abs(edgePointsBox1[1] - edgePoints[3]) <= alignThresholdPx) {

                // Right edge (index 1) against the target's left, right and center x. The vertical
                // guide covers both boxes from top to bottom, extended by lineOffset at each end.
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);

                canvas.drawLine(edgePoints[3], p[0], edgePoints[3], p[1], paint);

                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[1] - edgePoints[3]));

                if (!posTagList.contains("右-左竖")) {
                    posTagList.add("右-左竖");
                    vibrate("右-左竖");
                }
            } else if (Math.abs(edgePointsBox1[1] - edgePoints[1]) <= alignThresholdPx) {
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);
                canvas.drawLine(edgePoints[1], p[0], edgePoints[1], p[1], paint);

                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[1] - edgePoints[1]));

                if (!posTagList.contains("右-右竖")) {
                    posTagList.add("右-右竖");
                    vibrate("右-右竖");
                }
            } else if (Math.abs(edgePointsBox1[1] - edgePoints[4]) <= alignThresholdPx) {
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);
                canvas.drawLine(edgePoints[4], p[0], edgePoints[4], p[1], paint);

                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[1] - edgePoints[4]));

                if (!posTagList.contains("右-中竖")) {
                    posTagList.add("右-中竖");
                    vibrate("右-中竖");
                }
            } else {
                //清除右竖所有标签
                posTagList.remove("右-左竖");
                posTagList.remove("右-右竖");
                posTagList.remove("右-中竖");
            }


            //下横线与对应的上横线、中横线、下横线的平齐，同一时刻只能出现一根横线
            if (Math.abs(edgePointsBox1[2] - edgePoints[0]) <= alignThresholdPx) {
                // Bottom edge (index 2) against the target's top, bottom and center y, using the
                // same gap rule on Y.
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[0], p[1], edgePoints[0], paint);
                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslateY() - (edgePointsBox1[2] - edgePoints[0]));
                if (!posTagList.contains("下-上横")) {
                    posTagList.add("下-上横");
                    vibrate("下-上横");
                }
            } else if (Math.abs(edgePointsBox1[2] - edgePoints[2]) <= alignThresholdPx) {
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[2], p[1], edgePoints[2], paint);
                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslateY() - (edgePointsBox1[2] - edgePoints[2]));
                if (!posTagList.contains("下-下横")) {
                    posTagList.add("下-下横");
                    vibrate("下-下横");
                }
            } else if (Math.abs(edgePointsBox1[2] - edgePoints[5]) <= alignThresholdPx) {
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[5], p[1], edgePoints[5], paint);
                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslateY() - (edgePointsBox1[2] - edgePoints[5]));

                if (!posTagList.contains("下-中横")) {
                    posTagList.add("下-中横");
                    vibrate("下-中横");
                }
            } else {
                //清除下横所有标签
                posTagList.remove("下-上横");
                posTagList.remove("下-下横");
                posTagList.remove("下-中横");
            }


            //左竖线与对应的左竖线、中竖线、右竖线的平齐，同一时刻只能出现一根竖线
            if (Math.abs(edgePointsBox1[3] - edgePoints[3]) <= alignThresholdPx) {

                // Left edge (index 3) against the target's left, right and center x.
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);

                canvas.drawLine(edgePoints[3], p[0], edgePoints[3], p[1], paint);

                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[3] - edgePoints[3]));
                if (!posTagList.contains("左-左竖")) {
                    posTagList.add("左-左竖");
                    vibrate("左-左竖");
                }
            } else if (Math.abs(edgePointsBox1[3] - edgePoints[1]) <= alignThresholdPx) {

                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);

                canvas.drawLine(edgePoints[1], p[0], edgePoints[1], p[1], paint);

                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[3] - edgePoints[1]));

                if (!posTagList.contains("左-右竖")) {
                    posTagList.add("左-右竖");
                    vibrate("左-右竖");
                }
            } else if (Math.abs(edgePointsBox1[3] - edgePoints[4]) <= alignThresholdPx) {
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);
                canvas.drawLine(edgePoints[4], p[0], edgePoints[4], p[1], paint);
                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[3] - edgePoints[4]));

                if (!posTagList.contains("左-中竖")) {
                    posTagList.add("左-中竖");
                    vibrate("左-中竖");
                }
            } else {
                //清除左竖所有标签
                posTagList.remove("左-左竖");
                posTagList.remove("左-右竖");
                posTagList.remove("左-中竖");
            }

            //中竖线与对应的左竖线、中竖线、右竖线的平齐
            if (Math.abs(edgePointsBox1[4] - edgePoints[3]) <= alignThresholdPx) {
                // The current box's center x (index 4) against the target's left, right and center
                // x.
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);

                canvas.drawLine(edgePoints[3], p[0], edgePoints[3], p[1], paint);

                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[4] - edgePoints[3]));
                if (!posTagList.contains("中竖-左竖")) {
                    posTagList.add("中竖-左竖");
                    vibrate("中竖-左竖");
                }
            } else if (Math.abs(edgePointsBox1[4] - edgePoints[1]) <= alignThresholdPx) {
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);
                canvas.drawLine(edgePoints[1], p[0], edgePoints[1], p[1], paint);


                baseChildViews.get(currentMaterialKey)
                        .setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[4] - edgePoints[1]));

                if (!posTagList.contains("中竖-右竖")) {
                    posTagList.add("中竖-右竖");
                    vibrate("中竖-右竖");
                }
            } else if (Math.abs(edgePointsBox1[4] - edgePoints[4]) <= alignThresholdPx) {
                float[] p = computeEdgePoints(edgePointsBox1[0], edgePoints[0], edgePointsBox1[2], edgePoints[2]);

                canvas.drawLine(edgePoints[4], p[0], edgePoints[4], p[1], paint);


                baseChildViews.get(currentMaterialKey).setTranslationX(baseChildViews.get(currentMaterialKey).getTranslateX() - (edgePointsBox1[4] - edgePoints[4]));

                if (!posTagList.contains("中竖-中竖")) {
                    posTagList.add("中竖-中竖");
                    vibrate("中竖-中竖");
                }
            } else {
                //清除中竖所有标签
                posTagList.remove("中竖-左竖");
                posTagList.remove("中竖-右竖");
                posTagList.remove("中竖-中竖");
            }


            //中横线与对应的上横线、中横线、下横线的平齐
            if (Math.abs(edgePointsBox1[5] - edgePoints[0]) <= alignThresholdPx) {
                // The current box's center y (index 5) against the target's top, bottom and center
                // y. A horizontal guide spans both boxes plus lineOffset on each side.
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[0], p[1], edgePoints[0], paint);
                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslateY() - (edgePointsBox1[5] - edgePoints[0]));

                if (!posTagList.contains("中横-上横")) {
                    posTagList.add("中横-上横");
                    vibrate("中横-上横");
                }

            } else if (Math.abs(edgePointsBox1[5] - edgePoints[2]) <= alignThresholdPx) {
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[2], p[1], edgePoints[2], paint);

                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslateY() - (edgePointsBox1[5] - edgePoints[2]));

                if (!posTagList.contains("中横-下横")) {
                    posTagList.add("中横-下横");
                    vibrate("中横-下横");
                }

            } else if (Math.abs(edgePointsBox1[5] - edgePoints[5]) <= alignThresholdPx) {
                float[] p = computeLinePoints(edgePointsBox1[3], edgePoints[3], edgePointsBox1[1], edgePoints[1]);
                canvas.drawLine(p[0], edgePoints[5], p[1], edgePoints[5], paint);
                baseChildViews.get(currentMaterialKey).setTranslationY(baseChildViews.get(currentMaterialKey).getTranslateY() - (edgePointsBox1[5] - edgePoints[5]));

                if (!posTagList.contains("中横-中横")) {
                    posTagList.add("中横-中横");
                    vibrate("中横-中横");
                }

            } else {
                //清除中横所有标签
                posTagList.remove("中横-上横");
                posTagList.remove("中横-下横");
                posTagList.remove("中横-中横");
            }
        }

        // Copies the view's translation into its translate values once all targets are done, so
        // the next pass builds the current box from the snapped position.
        baseChildViews.get(currentMaterialKey).setTranslateX(baseChildViews.get(currentMaterialKey).getTranslationX());
        baseChildViews.get(currentMaterialKey).setTranslateY(baseChildViews.get(currentMaterialKey).getTranslationY());

    }

    /**
     * Builds "posTagList: \n" followed by each tag with a trailing underscore; for ["a", "b"] it
     * gives "posTagList: \na_b_". The list must not be null.
     */
    private String tagListToString(ArrayList<String> posTagList) {
        StringBuilder combinationString = new StringBuilder();

        combinationString.append("posTagList: \n");

        for (int i = 0; i < posTagList.size(); i++) {
            combinationString.append(posTagList.get(i) + "_");
        }

        return combinationString.toString();
    }
}
