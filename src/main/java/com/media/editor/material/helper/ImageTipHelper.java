/*
 * Shows an image tip positioned against an anchor view inside a parent layout. Callers call
 * setup() first, may call setMargins() and setCentered(), and then call show(). show() inflates
 * the tip into the parent, adds a layout-change listener to the anchor and posts a task 1600 ms
 * later. updatePosition() computes the tip's x and y from the anchor's screen location and then
 * makes the tip visible. It also caches the tip width and left margin so that setCentered() can
 * shift the tip without a full recompute. detach() takes the tip layout out of the parent, and
 * startBlink() runs a looping animator from 0 to 6 dp.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

import common.TaskPoster;

/**
 * 显示在指定view没顶部的图片提示view
 */
public class ImageTipHelper {
    /**
     * Starts INVISIBLE after inflation and is made VISIBLE by updatePosition(), so the tip is not
     * seen at its default spot before it is placed.
     */
    ImageView tipImage;
    private int backgroundRes;
    private ViewGroup parent;
    private PositionEnum position;
    View anchorView;

    /**
     * 展示左、中 or 右
     */
    public static enum PositionEnum {
        // 左
        LEFT,
        // 中间
        CENTER,
        // 右
        RIGHT
    }

    private int widthDp;
    private int heightDp;
    private int marginLeftDp;
    private int marginTopDp;
    private TipClickListener clickListener;
    private final String TAG = "ImageTipHelper";
    /**
     * Only one animator is kept at a time; startBlink() cancels the previous one and removes its
     * listeners before it creates a new one.
     */
    private ValueAnimator blinkAnimator;
    /**
     * Added to the parent at MATCH_PARENT size. detach() does not clear this field, which is why
     * isAttached() asks the parent whether it still holds this view.
     */
    RelativeLayout tipLayout;
    boolean enabled = true;
    /**
     * When true, updatePosition() and setCentered() ignore position and center the tip
     * horizontally on centerX.
     */
    private boolean centered = false;
    private int centerX;
    /**
     * Cached by updatePosition(). It stays 0 until that method runs, and while it is 0,
     * setCentered() only stores the new values and does not move the tip.
     */
    private int targetWidth;
    private int marginLeftPx;
    /**
     * Reset to false by each show().
     */
    boolean dismissed = false;

    /**
     * 设置setup配置的父布局、位置、anchor等配置
     *
     * @param backgroundRes
     * @param parent        父布局 必填 需要添加到RelativeLayout的布局（否则无法动态设置位置）
     * @param position      显示在什么位置 必填
     * @param anchorView    锚点view 必传指定view
     */
    public void setup(int backgroundRes, ViewGroup parent, PositionEnum position, View anchorView, int widthDp, int heightDp) {
        // Only stores the values. Nothing is inflated or placed until show() is called.
        this.backgroundRes = backgroundRes;
        this.parent = parent;
        this.position = position;
        this.anchorView = anchorView;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * 是否已添加到parent
     */
    public boolean isAttached() {
        // Returns false before setup() or before any inflation. After that it is true only while
        // the parent still holds tipLayout.
        if (parent == null) {
            return false;
        }
        if (tipLayout == null) {
            return false;
        }
        return parent.indexOfChild(tipLayout) != -1;
    }

    //显示图片
    private void inflateView() {
        if (parent == null) {
            return;
        }
        // A resource id that is not positive means no tip is built. show() still goes on, but on a
        // first call tipImage is null, so updatePosition() returns early.
        if (backgroundRes <= 0) {
            return;
        }
        LayoutInflater inflater = null;
        try {
            inflater = LayoutInflater.from(MediaApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "inflate error: " + e.getMessage());
        }
        if (inflater == null) {
            return;
        }
        // Removes the tip layout from an earlier show() so that repeated calls do not stack copies
        // in the parent.
        detach();
        View view = inflater.inflate(R.layout.view_tip_iv, null);
        tipLayout = (RelativeLayout) view.findViewById(R.id.rl);
        tipImage = (ImageView) view.findViewById(R.id.iv);
        tipImage.setVisibility(View.INVISIBLE);
        parent.addView(tipLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipImage.setBackgroundResource(backgroundRes);
        // Both dp sizes must be positive to override the layout's own size. The cast needs the
        // image's parent in view_tip_iv to be a RelativeLayout.
        if (widthDp > 0 && heightDp > 0) {
            int widthPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), widthDp);
            int heightPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), heightDp);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
            params.width = widthPx;
            params.height = heightPx;
            tipImage.setLayoutParams(params);
        }
    }

    /**
     * 位置检查，目前各位置均无需额外处理
     */
    private void checkPosition() {
        if (PositionEnum.LEFT == position || PositionEnum.RIGHT == position) {
            //指定view就行
        } else if (PositionEnum.CENTER == position) {
        }
    }

    /***
     * 外部通过本方法显示提示
     * @param clickListener
     */
    public void show(TipClickListener clickListener) {
        inflateView();
        setClickListener(clickListener);
        checkPosition();
        // Each show() re-arms the tip by resetting both flags.
        dismissed = false;
        enabled = true;
        // Without an anchor, no listener or delayed task is set up, so nothing here positions or
        // reveals the tip.
        if (anchorView == null) {
            return;
        }
        anchorView.addOnLayoutChangeListener(new TipLayoutChangeListener(this));
        TaskPoster.postDelayed(new ImageTipShowTask(this), 1600L);
    }

    //使能否起作用
    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    //居中显示
    public void setCentered(boolean b, int centerX) {
        this.centered = b;
        this.centerX = centerX;
        // Repositions at once only if updatePosition() has already cached a positive targetWidth;
        // otherwise the new center is used on the next updatePosition(). For example, centerX 540,
        // targetWidth 120 and a left margin of 10 px give x = 540 - 60 + 10 = 490.
        if (centered && tipImage != null && targetWidth > 0) {
            tipImage.setX(centerX - targetWidth / 2 + marginLeftPx);
        }
    }

    //设置外边距
    public void setMargins(int marginLeftDp, int marginTopDp) {
        // Both values are in dp and are converted on each updatePosition(). marginTop applies to
        // every mode, but marginLeft is added only in centered mode and in CENTER mode.
        this.marginLeftDp = marginLeftDp;
        this.marginTopDp = marginTopDp;
    }

    //定位位置
    final void updatePosition() {
        if (anchorView == null || tipImage == null) {
            return;
        }
        // Setting x and y to 0 first makes getLocationOnScreen() report where the parent origin
        // lies on screen, so the vertical offset below is measured from that point.
        tipImage.setX(0);
        tipImage.setY(0);
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int[] targetPos = new int[2];
        tipImage.getLocationOnScreen(targetPos);
        Tools.measureView(tipImage);
        int targetW = tipImage.getMeasuredWidth();
        int targetH = tipImage.getMeasuredHeight();
        // If measuring returns a width of zero, the laid-out size is used instead.
        if (targetW == 0) {
            targetW = tipImage.getWidth();
            targetH = tipImage.getHeight();
        }


        Tools.measureView(anchorView);
        int anchorW = anchorView.getMeasuredWidth();
        int anchorH = anchorView.getMeasuredHeight();
        if (anchorW == 0) {
            anchorW = anchorView.getWidth();
            anchorH = anchorView.getHeight();
        }
        // Uses whichever is larger: the measured width or the current right-minus-left span.
        int anchorW2 = anchorView.getRight() - anchorView.getLeft();
        if (anchorW2 > anchorW) {
            anchorW = anchorW2;
        }

        int marginLeft = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), this.marginLeftDp);
        int marginTop = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), this.marginTopDp);
        targetWidth = targetW;
        marginLeftPx = marginLeft;

        // Puts the tip's bottom edge at the anchor's top plus marginTop. For example, an anchor
        // top at 800, a tip base at 200, a tip height of 100 and a marginTop of 10 give y = 510,
        // so the tip spans screen y 710 to 810.
        int diffY = (anchorPos[1] - targetPos[1] - targetH + marginTop);
        tipImage.setY(diffY);
        // Centered mode takes priority over position. For example, with an anchor at x 100, an
        // anchor width of 200 and a tip width of 60, LEFT gives 70, RIGHT gives 270, and CENTER
        // gives 170 plus marginLeft.
        if (centered) {
            int diffX = (centerX - targetW / 2 + marginLeft);
            tipImage.setX(diffX);
        } else if (PositionEnum.LEFT == position) {
            int diffX = (anchorPos[0] - targetW / 2);
            tipImage.setX(diffX);
            Logger2.d("mtest", "at left anchorPos[0]: " + anchorPos[0] + "  targetW/2: " + targetW / 2
                    + "  marginLeft: " + marginLeft);
        } else if (PositionEnum.RIGHT == position) {
            int diffX = (anchorPos[0] + anchorW - targetW / 2);
            tipImage.setX(diffX);
            Logger2.d("mtest", "at left anchorPos[0]: " + anchorPos[0] + " anchorW: " + anchorW +
                    "  targetW/2: " + targetW / 2 + "  marginLeft: " + marginLeft);
        } else if (PositionEnum.CENTER == position) {
            int diffX = (anchorPos[0] + anchorW / 2 - targetW / 2 + marginLeft);
            tipImage.setX(diffX);
            Logger2.d("mtest", "at left anchorPos[0]: " + anchorPos[0] + "  targetW/2: " + targetW / 2 + "  anchorW/2: " + anchorW / 2);
        }

        if (tipImage.getVisibility() != View.VISIBLE) {
            tipImage.setVisibility(View.VISIBLE);
        }
    }

    //取消显示
    public void detach() {
        // Keeps tipLayout referenced after it is removed from the parent.
        if (parent == null) {
            return;
        }
        if (tipLayout == null) {
            return;
        }
        parent.removeView(tipLayout);
    }

    //设置点击事件
    private void setClickListener(TipClickListener clickListener) {
        // Needs an inflated layout. A null listener leaves any earlier click listener in place.
        if (tipLayout == null) {
            return;
        }
        if (clickListener == null) {
            return;
        }
        tipLayout.setOnClickListener(new ImageTipClickRelay(this, clickListener));
    }

    public interface TipClickListener {
        void onClick(View view);
    }

    //开始闪动效果
    public void startBlink() {
        // Stops any earlier animator first so that only one animator sends updates.
        if (blinkAnimator != null) {
            blinkAnimator.removeAllUpdateListeners();
            blinkAnimator.cancel();
        }
        // Animates from 0 to 6 dp in pixels, taking 600 ms each way and reversing without end, so
        // one full cycle takes 1200 ms.
        blinkAnimator = ValueAnimator.ofInt(0, ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 6.0F));
        blinkAnimator.setDuration(600);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.setInterpolator(new LinearInterpolator());
        blinkAnimator.addUpdateListener(new ImageTipAnimationListener(this));
        blinkAnimator.start();
    }

    //点击事件监听
    public void setListener(TipClickListener listener) {
        clickListener = listener;
    }
}
