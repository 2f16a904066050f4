/*
 * Drag handle built in code. A vertical line, a slider image under it, a time chip at the top and
 * two small dots are stacked with RelativeLayout rules. Their top offsets come from totalWidth and
 * handleSpan. setContentWidth and centerHorizontally size and place the view with marginOffset
 * padding on each side. An attached SlowIntoControl can veto presses through dispatchTouchEvent.
 * setTimeStr shows or hides the chip, and playPulseAnimation gives feedback when the handle is
 * pressed.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

public class SpannerView extends RelativeLayout
{
    //手柄大小
    private int handleSpan;

    /**
     * Set to 30 dp at the end of initViews. It is added on both sides by setContentWidth and
     * subtracted from half the screen width by centerHorizontally.
     */
    private int marginOffset;

    private float contentWidth; // 内容宽度
    private float contentRight; // 内容右侧X坐标

    TextView timeLabel;

    SlowIntoControl slowIntoControl;

    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint();

    /**
     * Set to 152 dp. Together with the 56 dp handleSpan it gives the vertical gap sideHeight =
     * (152 − 56) / 2 = 48 dp.
     */
    private int totalWidth; // 总宽度

    public SpannerView(Context context)
    {
        super(context);
        initViews(context);
    }

    public SpannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Any running pulse is cleared first, so repeated presses restart from rest. The first set
     * scales the chip to 1.2x, anchored at its bottom centre, and fades it to 0.5 alpha over 240
     * ms. The second set, handed to SpannerPulseListener, reverses both changes.
     */
    public void playPulseAnimation()
    {
        timeLabel.clearAnimation();
        ScaleAnimation sa =new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation aa = new AlphaAnimation(1,0.5f);
        AnimationSet as = new AnimationSet(false);
        as.setFillEnabled(true);
        // fillAfter keeps each set's end state instead of snapping back when the set finishes.
        as.setFillAfter(true);
        as.setDuration(240);

        ScaleAnimation sa2 =new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation aa2 = new AlphaAnimation(0.5f,1);
        AnimationSet as2 = new AnimationSet(false);
        as2.addAnimation(sa2);
        as2.addAnimation(aa2);
        as2.setFillEnabled(true);
        as2.setFillAfter(true);
        as2.setDuration(240);

        as.setAnimationListener(new SpannerPulseListener(this, as2));

        as.addAnimation(aa);
        as.addAnimation(sa);
        timeLabel.startAnimation(as);
    }



    public String getTimeStr()
    {
        return timeLabel.getText().toString();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // When a control is attached and areSpannersInBounds is false, a press returns false. The
        // whole gesture is then refused, so no child or touch listener sees it. Without a control,
        // dispatch is normal.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && slowIntoControl!=null)
        {
            if (slowIntoControl.areSpannersInBounds() == false)
                return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 设置内容宽度
    public void setContentWidth(int width)
    {
        this.contentWidth = width;
        // contentRight is the content width plus the left padding. For a 600 px width and a 90 px
        // marginOffset, contentRight is 690 and the layout width is 780.
        this.contentRight = contentWidth + marginOffset;

        // The view must already hold RelativeLayout.LayoutParams; the cast fails otherwise.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) (width + 2 * marginOffset);
        requestLayout();
    }

    // 水平居中
    public void centerHorizontally()
    {
        int width = ScreenUtils.getScreenWidth(getContext());
        // This left margin puts the padded content start at screen centre. For example, a 1080 px
        // screen and a 90 px offset give 450. No layout is requested here.
        int offset = (int) (width /2 - marginOffset);

        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) getLayoutParams();
        pp.leftMargin = offset;
        pp.rightMargin = offset;
    }

    public void setSlowIntoControl(SlowIntoControl slowIntoControl)
    {
        this.slowIntoControl = slowIntoControl;
    }

    // 空字符串时隐藏时间标签
    public void setTimeStr(String s)
    {
        // Null or empty text hides the chip through alpha 0. The old text stays, and so does its
        // layout space.
        if (s != null && !s.equals(""))
        {
            if (timeLabel.getAlpha() == 0f)
            {
                timeLabel.setAlpha(1f);
            }
            timeLabel.setText(s);
        } else
        {
            timeLabel.setAlpha(0f);
        }
    }


    private void initViews(Context context)
    {
        handleSpan = (int) Tools.dp2px(context, 56);
        totalWidth = (int) Tools.dp2px(context, 152);

        // 1 dp wide. Like the other sizes here, it is converted with Tools.dp2px when used.
        float lineWidth = 1f;
        // 手柄上下两侧的留白高度
        int sideHeight = (totalWidth - handleSpan) / 2;


        TextView line = new TextView(context);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams((int) Tools.dp2px(context, lineWidth), (int) Tools.dp2px(context, 70));
        lineParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lineParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The line starts sideHeight below the top, and the upper dot sits at the same point.
        lineParams.topMargin = sideHeight;
        line.setBackgroundColor(0xFFFA323C);
        line.setLayoutParams(lineParams);
        addView(line);

        ImageView handleImage = new ImageView(context);
        RelativeLayout.LayoutParams handleParams = new RelativeLayout.LayoutParams((int) Tools.dp2px(context, 20), (int) Tools.dp2px(context, 25));
        handleParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        handleParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The layout params height is already in pixels, so the image sits directly under the
        // line, 70 dp plus sideHeight from the top.
        handleParams.topMargin = line.getLayoutParams().height + sideHeight;
        handleImage.setLayoutParams(handleParams);
        handleImage.setImageResource(R.drawable.videoedit_function_main_music_volume_slider);
        addView(handleImage);

        timeLabel = new TextView(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) Tools.dp2px(context, 44));
        labelParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        labelParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        labelParams.topMargin = 0;
        timeLabel.setLayoutParams(labelParams);
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        timeLabel.setTextColor(0xff000000);
        timeLabel.setGravity(Gravity.CENTER);
        timeLabel.setPadding(0, 0, 0, (int) Tools.dp2px(context, 4));
        timeLabel.setBackgroundResource(R.drawable.videoedit_function_main_music_volume_chip);
        timeLabel.setMinWidth((int) Tools.dp2px(context, 44));

        addView(timeLabel);
        // Turning off clipping lets the chip draw past the view's bounds when the pulse scales it
        // up.
        setClipChildren(false);

        int dotRadius = (int) (Tools.dp2px(context, 2));
        GradientDrawable gradientdrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {
                -1, -1
        });
        gradientdrawable.setCornerRadius(dotRadius);
        gradientdrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientdrawable.setShape(GradientDrawable.OVAL);


        //小白点 4dp,4dp
        View circle1 = new View(context);
        RelativeLayout.LayoutParams layoutCircle1 = new RelativeLayout.LayoutParams((int) Tools.dp2px(context, 4), (int) Tools.dp2px(context, 4));
        layoutCircle1.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutCircle1.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Subtracting dotRadius centres the 4 dp dot on the lower mark. With the default sizes
        // that mark is 152 − 48 = 104 dp.
        layoutCircle1.topMargin = totalWidth - sideHeight - dotRadius;
        circle1.setBackground(gradientdrawable);
        circle1.setLayoutParams(layoutCircle1);
        addView(circle1);

        //小白点 4dp,4dp
        View circle2 = new View(context);
        RelativeLayout.LayoutParams layoutCircle2 = new RelativeLayout.LayoutParams((int) Tools.dp2px(context, 4), (int) Tools.dp2px(context, 4));
        layoutCircle2.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutCircle2.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The upper dot is centred on sideHeight, where the line begins.
        layoutCircle2.topMargin = sideHeight - dotRadius;
        circle2.setBackground(gradientdrawable);
        circle2.setLayoutParams(layoutCircle2);
        addView(circle2);

        // This is set after the children are added because only the sizing methods read it.
        marginOffset = (int) Tools.dp2px(context, 30);

        // 竖线画笔
        linePaint.setColor(0x33FFFFFF);
        linePaint.setAntiAlias(true);

        // 时间标签画笔
        textPaint.setColor(0x7FEDEDED);
        textPaint.setTextSize(Tools.dp2px(context, 10));
        textPaint.setAntiAlias(true);
    }



}
