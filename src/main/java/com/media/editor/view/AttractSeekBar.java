/*
 * Extends SeekBar with a snap point at attractFraction of the track, drawn as a dot: when the
 * finger moves into a band around it, progress jumps to attractProgress and the device vibrates.
 * Band geometry is computed on ACTION_DOWN, so later MOVE and UP events depend on those fields.
 * While snapped, events inside a window around the pinned x are moved onto it, and events beyond
 * the window are shifted inward by attractOffset. onTouchEvent chains adjustTouchLocation, the
 * SeekBar handling and handleAttractTouch; the two dispatch methods are separate entry points with
 * their own band sizes, and every path relays start, change and stop to seekListener.
 */
package com.media.editor.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.badlogic.utils.Logger2;

/**
 * 带吸附点的进度条
 */

public class AttractSeekBar extends SeekBar {

    /**
     * A new animator is made for each snap; it drives touchPointX through setAttractTouchPointX,
     * which is found by the property name attractTouchPointX.
     */
    private ObjectAnimator attractAnimator;
    private AttractSeekBarListener seekListener;
    private Vibrator vibrator;  //震动（反馈震动效果）

    public interface AttractSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    int attractProgress;    //吸附目标点对应的进度值
    float attractTargetX;   //吸附圆心点位x坐标
    private float attractMinX;      //触摸点的过滤最小x坐标
    private float attractMaxX;      //触摸点的过滤最大x坐标
    float attractMinTarget; //吸附圆心的吸附范围最小x坐标
    float attractMaxTarget; //吸附圆心的吸附范围最大x坐标
    float touchTargetX;     //吸附后触摸点被设定到的x坐标
    private int attractStep = 3;    //吸附范围半径对应的单位进度数
    /**
     * True once the dot bounds below have been computed; setAttractParams clears it so that onDraw
     * recomputes them.
     */
    boolean attractDrawn = false;
    float attractLeft;
    float attractRight;
    float attractTop;
    float attractBottom;
    Paint attractPaint = new Paint();   //吸附圆心画笔
    private float attractFraction;//吸附位置在SeekBar中的位置的百分比
    private float attractRadius;  //吸附圆心的半径

    private float stepScale = 5f;       //触摸偏移量对应的单位进度数
    float touchPointX = 0;      //外部传入（或由吸附动画设置）的触摸点x坐标
    private float attractOffset;        //吸附激活后，过滤范围之外的触摸点的偏移量
    /**
     * Set when a MOVE first lands in the band and cleared on UP or CANCEL; while it is set,
     * adjustTouchLocation and dispatchTouchWithVibrate remap x positions.
     */
    boolean attractActive;
    /**
     * Limits vibration to once per entry into the window; leaving the window resets it, and
     * handleAttractTouch also resets it on UP.
     */
    private boolean vibrated;
    private int attractPerValue;
    private int attractTarget;
    int progress;
    boolean fromUser;

    /**
     * 外部设置吸附步调的系数，同时影响吸附范围和触摸偏移量
     */
    public void setAttractStepLength(int length) {
        // One value sets both the band radius in progress units and the window half-width
        // multiplier, so 3 gives a band of 3 units and a window of 3 units on each side.
        attractStep = length;
        stepScale = length;
    }

    /**
     * 设置吸附位置在SeekBar中的百分比以及吸附圆心的半径
     */
    public void setAttractParams(float fraction, int radius) {
        // Makes the dot visible, and clearing attractDrawn makes the next draw recompute its
        // bounds for the new fraction and radius.
        attractVisible = true;
        //吸附位置在SeekBar中的位置的百分比
        this.attractFraction = fraction;
        //吸附圆心的半径
        this.attractRadius = radius;
        attractDrawn = false;
        Logger2.i("dev02", "AttractSeekBar-setAttractPer-target->"+attractTarget);
    }

    public void setAttractPer(int target) {
        attractPerValue = target;
        Logger2.i("dev02", "AttractSeekBar-setAttractPer-target->"+attractTarget);
    }


    public void setAttractPerVisible(boolean visible) {
        // Hiding the dot also empties the band in handleAttractTouch from the next DOWN and
        // silences the vibration on the onTouchEvent path.
        attractVisible = visible;
    }

    public void setAttractTouchPointX(float mTouchPointX) {
        // Property setter for the snap animator; dispatchTouchWithVibrate pins to this x while it
        // stays inside the band.
        touchPointX = mTouchPointX;
    }

    /**
     * An overload that takes the nested interface rather than SeekBar's own listener type; the
     * touch paths call it directly.
     */
    public void setOnSeekBarChangeListener(AttractSeekBarListener listener) {
        this.seekListener = listener;
    }

    public void setSeekListener(AttractSeekBarListener listener, int i) {
        this.seekListener = listener;
    }

    public AttractSeekBar(Context context) {
        super(context);
        attractPaint.setColor(0xffffffff);
        stepScale = 5;
        attractActive = false;
        vibrated = false;
        touchPointX = 0;
        attractVisible = false;
        init(context);
    }

    public AttractSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        attractPaint.setColor(0xffffffff);
        stepScale = 5;
        attractActive = false;
        vibrated = false;
        touchPointX = 0;
        attractVisible = false;
        init(context);
    }

    public void init(Context context) {
        // The vibrator is looked up once here and used by every snap path.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        setOnSeekBarChangeListener(new com.media.editor.view.AttractSeekBarListener(this));
    }

    public void adjustTouchLocation(MotionEvent motionEvent) {
        // Runs before SeekBar handles the event, so the moved location is what sets the thumb;
        // handleAttractTouch later reads the moved x as well.
        float touchX = motionEvent.getX();
        if (this.attractActive) {
            if ((touchX >= this.attractMinX) && (touchX <= this.attractMaxX)) {
                // Inside the window the event is pinned to touchTargetX, which holds the snapped
                // progress.
                motionEvent.setLocation(this.touchTargetX, motionEvent.getY());
                if (!vibrated) {
                    vibrated = true;
                    if (attractVisible) {
                        vibrator.vibrate(10);
                    }
                }
            } else {
                // Outside the window x moves inward by attractOffset, so the thumb trails the
                // finger by that distance: with offset 26 and the window ending at 326, a finger
                // at 350 becomes 324.
                if (touchX > this.attractMaxX) {
                    motionEvent.setLocation(touchX - this.attractOffset,
                            motionEvent.getY());
                    this.vibrated = false;
                } else if (touchX < this.attractMinX) {
                    motionEvent.setLocation(touchX + this.attractOffset,
                            motionEvent.getY());
                    this.vibrated = false;
                }
            }
        }
        if ((motionEvent.getAction() != MotionEvent.ACTION_DOWN)
                && (motionEvent.getAction() != MotionEvent.ACTION_MOVE)
                && (motionEvent.getAction() != MotionEvent.ACTION_UP)) {
            motionEvent.getAction();
        }
    }

    public boolean dispatchTouchSimple(MotionEvent motionEvent) {
        //先交给SeekBar处理触摸，再根据吸附范围修正进度
        boolean onTouchEventResult = super.onTouchEvent(motionEvent);
        float touchX = motionEvent.getX();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The usable track starts half a thumb in from the left padding and spans the width
            // less both paddings and one thumb; a max of 0 would make the unit length infinite.
            float trackStartX = getPaddingLeft()
                    + getThumb().getBounds().width() / 2;
            float trackLength = getWidth() - getPaddingLeft()
                    - getPaddingRight()
                    - getThumb().getBounds().width();
            //计算出每一个进度单位对应的实际长度
            float everyProgressLength = trackLength / getMax();
            //将吸附的百分比作用在进度条实际有效长度上，再加上进度条实际起始坐标，得出吸附的目标位置
            attractTargetX = trackStartX + trackLength * attractFraction;

            //以一个单位进度的长度作为吸附范围的半径
            attractMinTarget = attractTargetX - everyProgressLength;
            attractMaxTarget = attractTargetX + everyProgressLength;
            //计算出吸附目标位置对应的实际进度的值
            attractProgress = (int) (getMax() * attractFraction);

            Logger2.i("dev02", "AttractSeekBar-onProgressChanged-target_f->" + attractTargetX + "-target_min_f->" + attractMinTarget
                    + "-target_max_f->" + attractMaxTarget + "-target_int->" + attractProgress);

            // Unlike the other paths this one never sets attractActive, so it only snaps while the
            // finger is in the band and never remaps positions.
            if ((touchX >= attractMinTarget) && (touchX <= attractMaxTarget)) {
                setProgress(attractProgress);
            }
            if (seekListener != null) {
                seekListener.onStartTrackingTouch(this);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Snaps on every MOVE inside the band, using the range set on DOWN.
            if ((touchX >= attractMinTarget) && (touchX <= attractMaxTarget)) {
                setProgress(attractProgress);
            }

            if (seekListener != null) {
                seekListener.onProgressChanged(this, getProgress(), fromUser);
            }
        } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP)
                || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
            if ((touchX >= attractMinTarget) && (touchX <= attractMaxTarget)) {
                setProgress(attractProgress);
            }
            if (seekListener != null) {
                seekListener.onStopTrackingTouch(this);
            }
        }
        return onTouchEventResult;
    }

    /**
     * 分发震动触摸事件
     */
    public boolean dispatchTouchWithVibrate(MotionEvent motionEvent) {
        float touchX = motionEvent.getX();
        // Remapping runs before SeekBar sees the event, so the thumb follows the corrected x.
        if (this.attractActive) {
            if ((touchX >= this.attractMinX) && (touchX <= this.attractMaxX)) {
                // During the snap animation touchPointX slides from the finger toward the dot, so
                // the pinned x follows it while it stays inside the band.
                if ((touchPointX >= attractMinTarget)
                        && (touchPointX <= attractMaxTarget)) {
                    touchTargetX = touchPointX;
                }

                motionEvent.setLocation(this.touchTargetX, motionEvent.getY());

                if (!this.vibrated) {
                    this.vibrated = true;
                    // This path vibrates even when the dot is hidden, unlike the other paths.
                    vibrator.vibrate(50);
                }
            } else {
                if (touchX > this.attractMaxX) {
                    motionEvent.setLocation(touchX - this.attractOffset,
                            motionEvent.getY());
                    this.vibrated = false;
                } else if (touchX < this.attractMinX) {
                    motionEvent.setLocation(touchX + this.attractOffset,
                            motionEvent.getY());
                    this.vibrated = false;
                }
            }

        }
        if ((motionEvent.getAction() != MotionEvent.ACTION_DOWN)
                && (motionEvent.getAction() != MotionEvent.ACTION_MOVE)
                && (motionEvent.getAction() != MotionEvent.ACTION_UP)) {
            motionEvent.getAction();
        }

        //触摸点修正之后再交给SeekBar处理
        boolean onTouchEventResult = super.onTouchEvent(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            float trackStartX = getPaddingLeft()
                    + getThumb().getBounds().width() / 2;
            float trackLength = getWidth() - getPaddingLeft()
                    - getPaddingRight()
                    - getThumb().getBounds().width();
            //计算出真实进度条中的每个单元进度对应的长度实际值
            float everyProgressLength = trackLength / getMax();

            //计算出吸附目标点的实际坐标
            attractTargetX = trackStartX + trackLength * attractFraction;
            //以3个单位进度的长度作为吸附范围的半径
            float attractRange = 3 * everyProgressLength;
            // setAttractStepLength does not change this band; it only changes the offset below,
            // through stepScale.
            attractMinTarget = attractTargetX - attractRange;
            attractMaxTarget = attractTargetX + attractRange;
            attractProgress = (int) (getMax() * attractFraction);
            //计算出吸附激活后触摸点的偏移量
            this.attractOffset = everyProgressLength * stepScale;

            Logger2.i("dev02", "AttractSeekBar-onProgressChanged-target_f->" + attractTargetX + "-target_min_f->" + attractMinTarget
                    + "-target_max_f->" + attractMaxTarget + "-target_int->" + attractProgress);

            if (seekListener != null) {
                seekListener.onStartTrackingTouch(this);
            }
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if ((!attractActive) && (touchX >= attractMinTarget) && (touchX <= attractMaxTarget)) {
                    // Here touchTargetX keeps the finger x, so the window is centred on the
                    // finger.
                    touchTargetX = touchX;
                    attractActive = true;
                    setProgress(attractProgress);
                    attractMinX = touchTargetX - attractOffset;//过滤范围左边临界值
                    attractMaxX = touchTargetX + attractOffset;
                    //过滤范围右边临界值
                    if (!vibrated) {
                        vibrated = true;
                        //开启动画效果
                        startAttractAnimator(touchX);
                        vibrator.vibrate(50);
                    }
                }
                Logger2.i("dev02", "AttractSeekBar-onProgressChanged-x->" + touchX + "-target_min_f->"
                        + attractMinTarget + "-target_max_f->" + attractMaxTarget
                        + "-target_int->" + attractProgress
                        + "-AttractSeekBar.this.getProgress()->" + getProgress());
                if (seekListener != null) {
                    seekListener.onProgressChanged(this, getProgress(), fromUser);
                }
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                // Unlike in handleAttractTouch, vibrated is not cleared on UP here.
                this.attractActive = false;
                if ((touchX >= attractMinTarget) && (touchX <= attractMaxTarget)) {
                    setProgress(attractProgress);
                }
                if (seekListener != null) {
                    seekListener.onStopTrackingTouch(this);
                }
            }
        }
        return onTouchEventResult;
    }

    private void startAttractAnimator(float startValue) {
        // A running animator is cancelled first so that only one animator writes touchPointX.
        if (attractAnimator != null) {
            attractAnimator.cancel();
            attractAnimator = null;
        }
        //针对自定义属性 attractTouchPointX 的属性动画，从真实的触摸值过渡到吸附目标值
        attractAnimator = ObjectAnimator.ofFloat(this, "attractTouchPointX", startValue, attractTargetX);
        attractAnimator.setDuration(80);
        attractAnimator.start();

        Logger2.i("dev02", "AttractSeekBar-startAttractAnimator-startValue->" + startValue + "-target_f->" + attractTargetX);
    }

    boolean attractVisible;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!attractVisible)
            return;
        // Bounds are computed once per setAttractParams call and only when the view has a size; a
        // zero size skips drawing and retries on the next draw.
        if (!attractDrawn) {
            if (getWidth() > 0 && getHeight() > 0) {
                // Uses the same track formula as the touch paths: width 600, padding 20 on each
                // side and a 40 thumb give start 40 and length 520, so fraction 0.5 places the dot
                // at 300.
                attractTargetX = getPaddingLeft()
                        + getThumb().getBounds().width()
                        / 2
                        + (getWidth() - getPaddingLeft()
                        - getPaddingRight() - getThumb()
                        .getBounds().width()) * attractFraction;
                attractLeft = attractTargetX - (float) attractRadius;
                attractRight = attractTargetX + (float) attractRadius;
                // The radius is the same horizontally and vertically, so drawOval draws a circle
                // centred on the view's vertical middle.
                attractTop = getHeight() / 2 - attractRadius;
                attractBottom = getHeight() / 2 + attractRadius;
                attractDrawn = true;
            } else {
                return;
            }
        }

        // The cached bounds are used, so a later resize does not move the dot until
        // setAttractParams is called again.
        canvas.drawOval(attractLeft, attractTop, attractRight, attractBottom, attractPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false when disabled leaves the gesture unconsumed and skips every snap step.
        if (!isEnabled()) {
            return false;
        }
        event.getX();
        //吸附时修正触摸位置
        adjustTouchLocation(event);
        // Order matters: the location is corrected before SeekBar moves the thumb, and snapping
        // runs afterwards so that setProgress overrides SeekBar's own value.
        boolean ret = super.onTouchEvent (event);
        handleAttractTouch(event);
        return ret;
    }

    /**
     * 处理与吸附相关的触摸事件
     */
    public void handleAttractTouch(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float trackStartX = getPaddingLeft() + getThumb().getBounds().width() / 2;
            float trackLength = getWidth() - getPaddingLeft() - getPaddingRight() - getThumb().getBounds().width();
            // Continuing the example, a max of 100 gives 5.2 px per unit; with attractStep 3 the
            // band runs from 284.4 to 315.6, attractProgress is 50 and, with stepScale 5,
            // attractOffset is 26.
            float everyProgressLength = trackLength / getMax();   //计算出进度条中每个单元进度的实际长度

            //计算吸附点
            attractTargetX = trackStartX + attractFraction * trackLength;
            if (attractVisible) {
                //计算吸附范围
                attractMinTarget = attractTargetX - attractStep * everyProgressLength;
                attractMaxTarget = attractTargetX + attractStep * everyProgressLength;
            } else {
                //不可见时吸附范围为空，不会命中
                attractMinTarget = -1000;
                attractMaxTarget = -20000;
            }
            // Truncated, so fraction 0.333 with a max of 100 gives 33.
            attractProgress = (int) (attractFraction * getMax());
            attractOffset = everyProgressLength * stepScale;

            Logger2.i("dev02", "AttractSeekBar-onProgressChanged-target_f->" + attractTargetX + "-target_min_f->" + attractMinTarget + "-target_max_f->" + attractMaxTarget + "-target_int->" + attractProgress);
            if (seekListener != null) {
                seekListener.onStartTrackingTouch(this);
            }
        } else {
            //处理 ACTION_MOVE 事件
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //如果吸附未被激活并且触摸值在吸附范围内
                if (!attractActive && (x >= attractMinTarget) && (x <= attractMaxTarget)) {
                    touchTargetX = x;
                    // The second assignment wins, so the window is centred on the dot rather than
                    // the finger, running from 274 to 326 in the example.
                    touchTargetX = attractTargetX;
                   attractActive = true;
                    // Snaps only on entry; later moves inside the window keep this progress
                    // because adjustTouchLocation pins them to the dot.
                    setProgress(attractProgress);
                    attractMinX = touchTargetX - attractOffset;//过滤范围左边临界值
                    attractMaxX = touchTargetX + attractOffset;//过滤范围右边临界值
                    if (!vibrated) {
                        vibrated = true;
                        if (attractVisible) vibrator.vibrate(50);
                    }
                }
                Logger2.i("dev02", "AttractSeekBar-onProgressChanged-x->" + x + "-target_min_f->" + attractMinTarget + "-target_max_f->" + attractMaxTarget + "-target_int->" + attractProgress + "-AttractSeekBar.this.getProgress()->" + getProgress());

                // Reported on every MOVE, snapped or not, with the progress after any snap.
                if (seekListener != null) {
                    seekListener.onProgressChanged(this, getProgress(), fromUser);
                }
            } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                // Both flags are reset so the next gesture can snap and vibrate again.
                attractActive = false;
                vibrated = false;
                // Lifting inside the band snaps once more and reports the change before the stop
                // callback.
                if ((x >= attractMinTarget) && (x <= attractMaxTarget)) {
                    setProgress(attractProgress);
                    if (seekListener != null) {
                        seekListener.onProgressChanged(this, getProgress(), fromUser);
                    }
                }
                if (seekListener != null) {
                    seekListener.onStopTrackingTouch(this);
                }
            }
        }
    }
}
