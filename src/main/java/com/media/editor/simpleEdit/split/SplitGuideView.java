/*
 * A three-step guide overlay for the split editor, driven by successive onClick calls. Step one
 * shows guideView1 with a pointing hand whose animation setTopPositon starts. Step two swaps in
 * guideView2 and lets onDraw cut highlightRect out of the dark mask. Step three hides both guides
 * and places a snapshot, two arrows, a hint text and an animated hand around the view given to
 * setDragTarget. The next click hides the overlay. setTopPositon must run before the first click
 * and setDragTarget before the second, since those clicks use pointAnimation and dragView.
 */
package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.ScreenUtils;

public class SplitGuideView extends RelativeLayout implements View.OnClickListener {
    private View guideView1;
    private View guideView2;
    private View hand1View;
    private View hand2View;
    private RelativeLayout splitGuideLayout;
    private ImageView dragSnapImage;
    private ImageView arrowLeftTop;
    private ImageView arrowRightBottom;
    private ImageView hand1Image;
    private TextView guideText;
    /**
     * Reused for every frame of the mask; its xfermode is switched to CLEAR only while the hole is
     * drawn.
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built once, by the first setTopPositon call; onDraw only cuts it out after the first step.
     */
    private Rect highlightRect;
    private boolean dragActive;
    private View dragView;
    /**
     * Together with guideFinished this encodes three states: first step, second step, and guide
     * shown (the next click hides the view).
     */
    private boolean firstStep = true;
    private boolean guideFinished = false;
    AnimationDrawable firstAnimationDrawable;
    AnimationDrawable secondAnimationDrawable;
    AnimationDrawable thirdAnimationDrawable;
    private Animation pointAnimation;
    private Animation dragAnimation;

    public SplitGuideView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = inflate(context, R.layout.fragment_split_guide, this);
        guideView1 = rootView.findViewById(R.id.guide_view1);
        guideView2 = rootView.findViewById(R.id.guide_view2);
        hand1View = rootView.findViewById(R.id.iv_hand1);
        hand2View = rootView.findViewById(R.id.iv_hand2);
        splitGuideLayout = (RelativeLayout) rootView.findViewById(R.id.split_guide_layout);
        dragSnapImage = (ImageView) rootView.findViewById(R.id.guide_split_drag_snap);
        arrowLeftTop = (ImageView) rootView.findViewById(R.id.guide_iv_left_top);
        arrowRightBottom = (ImageView) rootView.findViewById(R.id.guide_iv_right_bottom);
        guideText = (TextView) rootView.findViewById(R.id.guide_tv);
        hand1Image = (ImageView) rootView.findViewById(R.id.guide_hand1);
        splitGuideLayout.setBackgroundColor(0xb3000000);
    }




    @Override
    public void onClick(View view) {
        // pointAnimation was created by setTopPositon; if that was never called, this branch fails
        // on the cancel below.
        if (firstStep) {
            guideView1.setVisibility(GONE);
            guideView2.setVisibility(VISIBLE);
            firstStep = false;
            pointAnimation.cancel();
            dragAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_point);
            hand2View.startAnimation(dragAnimation);
            // Redraw so onDraw, now that firstStep is false, punches the highlight hole.
            invalidate();

        } else if (!guideFinished) {

            // Cancels the step-two hand animation before showSplitGuide loads the drag animation
            // into the same field.
            dragAnimation.cancel();
            guideView1.setVisibility(GONE);
            guideView2.setVisibility(GONE);
            // Needs dragView from setDragTarget; the layout is positioned before it is made
            // visible below.
            showSplitGuide();
            guideFinished = true;
            splitGuideLayout.setVisibility(VISIBLE);

        } else {
            // Final click: hides the overlay itself, so later clicks have nothing left to reveal.
            splitGuideLayout.setVisibility(GONE);
            setVisibility(GONE);

        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先创建离屏缓冲区
        int layerId = canvas.saveLayer(0, 0,
                getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //设置一个透明度比较大的画笔
        maskPaint.setColor(Color.parseColor("#B3000000"));//BLACK with 70%
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        if (!firstStep){
        if (highlightRect!=null){
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(highlightRect, maskPaint);
            // Reset so the next frame's full-screen fill draws normally instead of clearing.
            maskPaint.setXfermode(null);

        }
        }
        canvas.restoreToCount(layerId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    public void setTopPositon(int top) {
        // Only the first call builds the rect and starts the hand animation; later calls just
        // redraw, so a new top is not applied.
        if (highlightRect == null) {
            highlightRect = new Rect();
            highlightRect.top = DensityUtils.dipToPx(getContext(), 18) + top;
            highlightRect.top = top;
            highlightRect.left = DensityUtils.dipToPx(getContext(), 62);
            highlightRect.right = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dipToPx(getContext(), 62);
            // The hole is 48dp tall and inset 62dp from both screen edges; at density 3 with top
            // 300 it spans x 186 to width-186 and y 300 to 444.
            highlightRect.bottom = highlightRect.top + DensityUtils.dipToPx(getContext(), 48);
            pointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_point);
            hand1View.startAnimation(pointAnimation);

        }
        invalidate();
    }


    public SplitGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public SplitGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    /**
     * The view stored here is what showSplitGuide reads position, size and rotation from.
     */
    public void setDragTarget(boolean dragActive, View view) {
        this.dragActive = dragActive;
        this.dragView = view;

    }

    private void showSplitGuide() {

        // getX/getY are relative to dragView's own parent, not to the guide layout.
        float drag_x = dragView.getX();
        float drag_y = dragView.getY();
        Logger2.i("split02", "SplitGuideView-showSplitGuide-1--drag_x->" + drag_x + "-drag_y->" + drag_y);


        int[] xy_drag_parent = new int[2];
        ((View) dragView.getParent()).getLocationOnScreen(xy_drag_parent);
        int[] xy_parent = new int[2];
        splitGuideLayout.getLocationOnScreen(xy_parent);

        // Shift into splitGuideLayout coordinates via both screen offsets: with the parent at
        // screen y 500 and the layout at y 100, a view at y 40 lands at 440.
        drag_x = drag_x + xy_drag_parent[0] - xy_parent[0];
        drag_y = drag_y + xy_drag_parent[1] - xy_parent[1];
        Logger2.i("split02", "SplitGuideView-showSplitGuide-2--xy_drag_parent[0]->" + xy_drag_parent[0] + "-xy_drag_parent[1]->" + xy_drag_parent[1] +
                "-xy_parent[0]->" + xy_parent[0] + "-xy_parent[1]->" + xy_parent[1] + "-drag_x->" + drag_x + "-drag_y->" + drag_y);


        dragSnapImage.setX(drag_x);
        dragSnapImage.setY(drag_y);

        // The arrow's measured size is read right after this call to centre and space the arrows.
        Tools.measureView(arrowLeftTop);
        int width = arrowLeftTop.getMeasuredWidth();
        int height = arrowLeftTop.getMeasuredHeight();
        int padding = Tools.dp2px(getContext(), 6);
        int red_padding = Tools.dp2px(getContext(), 1);

        Tools.measureView(guideText);
        int text_width = guideText.getMeasuredWidth();
        int text_height = guideText.getMeasuredHeight();
        Logger2.i("split02", "SplitGuideView-showSplitGuide-arrow_width->" + width + "-text_width->" + text_width);


        hand1Image.setX(drag_x);
        hand1Image.setY(drag_y + Tools.dp2px(getContext(), 6));


        // Any rotation not a multiple of 360 (90, 180, -90) takes the portrait layout; 360 itself
        // reduces to 0.
        float rotation = dragView.getRotation() % (360);
        if (rotation != 0) {
            //竖屏
            dragSnapImage.setRotation(90);
            // Arrows sit above and below the view, centred on its width; width is used as the
            // vertical step because the arrow is rotated 90 degrees.
            arrowLeftTop.setX(dragView.getWidth() / 2 + drag_x - width / 2);
            arrowLeftTop.setY(drag_y - red_padding - width);
            arrowLeftTop.setRotation(90);
            arrowRightBottom.setX(dragView.getWidth() / 2 + drag_x - width / 2);
            arrowRightBottom.setY(drag_y + red_padding + width);
            arrowRightBottom.setRotation(90);

            float guide_text_x = drag_x - padding - text_width;
            // Text goes left of the view; if it would start within 3px of the left edge it moves
            // right. Example: drag_x 50, padding 18, text width 200 gives -168, so it is placed at
            // 50 + view width + 18.
            if (guide_text_x < 3) {
                guide_text_x = drag_x + dragView.getWidth() + padding;
            }
            guideText.setX(guide_text_x);
            guideText.setY(drag_y + dragView.getHeight() / 2 - text_height / 2);

            dragAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_drag_point_portrait);
        } else {
            //横屏
            arrowLeftTop.setX(drag_x - width - red_padding);
            // Landscape: arrows flank the view left and right, vertically centred; the text is
            // centred under it, 35dp below.
            arrowLeftTop.setY(drag_y + dragView.getHeight() / 2 - height / 2);
            arrowRightBottom.setX(drag_x + dragView.getWidth() + red_padding);
            arrowRightBottom.setY(drag_y + dragView.getHeight() / 2 - height / 2);
            guideText.setX(drag_x + dragView.getWidth() / 2 - text_width / 2);
            guideText.setY(drag_y + dragView.getHeight() + Tools.dp2px(getContext(), 35));

            dragAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_split_guide_drag_point_landscape);
        }

        // Runs the orientation-specific drag animation loaded in the chosen branch.
        hand1Image.startAnimation(dragAnimation);


    }


}
