/*
 * A loading indicator: an endlessly spinning image with a percentage label centred over it.
 * initView builds both children and the animation from the constructors. The spin starts when the
 * view is attached to a window and is cleared on detach. setLoadingPer shows "N%" for positive
 * values and hides the label through alpha for zero or negative values.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

public class LoadingPerView extends RelativeLayout{
    private ImageView loading;
    /**
     * Built in initView, which every constructor calls, so attachWindow never sees it missing.
     */
    private RotateAnimation animation;
    private TextView hintText;

    public LoadingPerView(Context context) {
        super(context);
        initView();
    }

    public LoadingPerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * true starts the rotation and false clears it. Only the window attach and detach callbacks
     * call it here.
     */
    protected void attachWindow(boolean open) {
        if (open) {
            loading.startAnimation(animation);
        } else {
            loading.clearAnimation();
        }
    }

    protected void initView()
    {
        loading = new ImageView(getContext());
        loading.setImageResource(R.drawable.video_loading);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        // hintText is added after loading, so it draws on top of the spinning image.
        addView(loading,layoutParams);

        hintText = new TextView(getContext());
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        hintText.setGravity(Gravity.CENTER);
        LayoutParams tv_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_layoutParams.addRule(CENTER_IN_PARENT);
        addView(hintText,tv_layoutParams);

        // Rotates from 0 to 361 degrees around the image's own centre; RELATIVE_TO_SELF 0.5 on
        // both axes marks the centre.
        animation = new RotateAnimation(
                0,361,
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f
        );
        // RESTART with INFINITE restarts from 0 every 700 ms until clearAnimation runs.
        animation.setRepeatMode(RotateAnimation.RESTART);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setDuration(700);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachWindow(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachWindow(false);
    }

    public void setLoadingPer(int per)
    {
        // The label is hidden by alpha and keeps its old text. After setLoadingPer(50) and then
        // setLoadingPer(0), "50%" is still set but invisible.
        if (per<=0)
        {
            if (hintText.getAlpha()!=0)
            {
                hintText.setAlpha(0);
            }
        }
        else
        {
            // The alpha is set only when it differs, so frequent progress updates change only the
            // text.
            if (hintText.getAlpha()!=1)
            {
                hintText.setAlpha(1);
            }
            // There is no upper limit: 150 shows "150%".
            hintText.setText(per+"%");
        }
    }
}
