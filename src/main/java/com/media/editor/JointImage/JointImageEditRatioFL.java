/*
 * Sizes its children to the output aspect ratio held in JointImageHelper.canvasWidth and
 * canvasHeight, centres the JointImageRootFL child, and renders that root into a bitmap that is
 * passed to helper.drawAndNotify. It also drives a floating drag image for swapping cells: one of
 * the startSwap methods places it over the pressed cell, longPressMove offsets it, and longPressUp
 * or startLongPressAnimation animates it back while touches are refused until resetSwapState runs.
 * onFinishInflate must have looked up the child views before any of this is used, and setData must
 * supply the helper before capturing. savePicData re-measures and lays out at output size,
 * captures, then measures and lays out again at the on-screen size.
 */
package com.media.editor.JointImage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.UiHandler;
import com.media.editor.JointImage.color.JIColorPickerShowView;
import com.media.editor.R;

public class JointImageEditRatioFL extends FrameLayout {

    /**
     * Looked up by id in onFinishInflate; it is the child that onLayout centres and that both
     * capture methods draw into the output bitmap.
     */
    private JointImageRootFL rootLayout;
    /**
     * Receives every touch event that dispatchTouchEvent lets through, and has its gap changed and
     * restored around the capture in savePicData.
     */
    private JointImageParentFL parentLayout;
    /**
     * Set only by setData. onMeasure reads it only when a measure spec is 0, but captureRootBitmap
     * and savePicData always dereference it.
     */
    JointImageHelper helper;
    /**
     * Overlay image used during a swap; it is GONE whenever no swap is in progress.
     */
    ImageView dragImageView;
    /**
     * Cached in onFinishInflate so the swap methods can set the overlay's size and margins. The
     * cast fails unless the overlay's parent hands out FrameLayout.LayoutParams.
     */
    private FrameLayout.LayoutParams dragLayoutParams;
    private JIColorPickerShowView colorPickerView;
    /**
     * Installed on this layout by init, so a click that no child consumes reaches it.
     */
    View.OnClickListener clickListener = new HelperCloseClickListener(this);
    /**
     * Offset of the pressed cell from this layout's top-left corner, in pixels, used as the
     * overlay's margins.
     */
    int startLeft,startTop;
    /**
     * startTranslation* is reset to 0 by both startSwap methods. moveX and moveY hold the latest
     * offset given to longPressMove, which longPressUp animates back out.
     */
    float startTranslationX,startTranslationY,moveX,moveY;
    /**
     * Property animators used by startSwapMoveAnimation and startLongPressAnimation;
     * resetSwapState cancels both and nulls them.
     */
    ValueAnimator hideAnimator = null,showAnimator = null;
    /**
     * Set to true while a 600 ms return animation runs. The startSwap methods and resetSwapState
     * set it back to false.
     */
    boolean touchBlocked= false;
    private UiHandler handler = new UiHandler();
    public JointImageEditRatioFL(@NonNull Context context) {
        super(context);
        init(context);
    }

    public JointImageEditRatioFL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 结束交换动画，恢复拖动图与触摸状态
     */
    final void resetSwapState(View view) {
        touchBlocked = false;
        // Removes every pending runnable on this handler, including the delayed ones posted by
        // longPressUp and startLongPressAnimation, so none of them can run after the reset.
        handler.removeCallbacksAndMessages(null);
        // The target view may be null; only a non-null one gets its alpha restored to fully
        // opaque.
        if (view != null) view.setAlpha(1f);
        dragImageView.clearAnimation();
        dragImageView.setVisibility(GONE);
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //交换动画进行中，屏蔽触摸
        if (touchBlocked)return false;

        // Only the touch is forwarded below; neither branch of this check changes what happens to
        // the event.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN ||action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_MOVE|| action == MotionEvent.ACTION_UP) {
        }else {
            int actionIndex = ev.getAction();
        }
        // The parent layout sees each event before normal child dispatch, so it is notified even
        // when a child goes on to consume the event.
        if (parentLayout != null)parentLayout.onSelectedTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void draw(android.graphics.Canvas canvas){
        super.draw(canvas);
    }

    public JIColorPickerShowView getJIColorPickerShowView(){
        // Looked up lazily and cached after the first non-null result.
        if (colorPickerView == null) colorPickerView = findViewById(R.id.JIColorPickerShowView_id);
        return colorPickerView;
    }

    protected void onDraw(android.graphics.Canvas canvas){
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches this layout's descendants, so these views may sit at any depth
        // below it.
        rootLayout = findViewById(R.id.JointImageRootF);
        parentLayout = findViewById(R.id.JointImageParentFL);

        //长按交换时显示的拖动图
        dragImageView = findViewById(R.id.swap_drag_iv);
        dragLayoutParams = (FrameLayout.LayoutParams) dragImageView.getLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places each visible child inside this layout's own box: r-l and b-t are its size, so
        // parent coordinates are never used as offsets.
        Logger2.i("210317d-JointImageEditRatioFL-onLayout-changed->"+changed );
        Logger2.i("210308j-JointImageEditRatioFL-onLayout-01-left->"+l+"-top->"+t+"-right->"+r+"-bottom->"+b);
        int childCount = this.getChildCount();
        for (int i = 0;i<childCount;i++)
        {
            View child = this.getChildAt(i);
            if (child.getVisibility()!= GONE)
            {
                // The root is centred on both axes. With r-l=1080 and a measured root width of
                // 900, cl=(1080-900)/2=90, so it spans 90..990.
                if (child instanceof JointImageRootFL){
                    //根布局居中
                    int cl = (r-l - child.getMeasuredWidth())/2 ;
                    int ct = (b-t - child.getMeasuredHeight())/2;
                    child.layout(cl,ct,cl+child.getMeasuredWidth(),ct+child.getMeasuredHeight());
                }else {
                    // Every other child goes through the FrameLayout-style gravity placement, with
                    // RIGHT gravity honoured because findLeft is false.
                    this.layoutChild(child,l,t,r,b,false);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //按输出图比例测量子布局
        int count = getChildCount();
        // A spec of 0 has size 0 and mode UNSPECIFIED. When either spec is 0 and the helper is
        // marked changed, children are measured with the raw specs and no ratio fitting is done.
        if ((widthMeasureSpec == 0 || heightMeasureSpec == 0) &&  helper.changed){
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }else {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Output width-to-height ratio. The float cast on the width makes this float division.
            float outWHb = (float) JointImageHelper.canvasWidth /( JointImageHelper.canvasHeight);
            // Fits the largest box of the output ratio into the available space. For canvas
            // 2000x1000 (2.0) and space 1080x1920 (0.5625), the height becomes 1080/2=540. For
            // canvas 1000x2000 (0.5), the width becomes 1920*0.5=960.
            if (outWHb>  (float) widthSize/ heightSize){
                //按照宽对齐，输出比例较宽
                heightSize =(int) (widthSize / outWHb);
            }else {
                widthSize =(int) (heightSize * outWHb);
            }
            // The original modes are kept, so an AT_MOST parent passes AT_MOST with the fitted
            // size to the children.
            int mw =  MeasureSpec.makeMeasureSpec(widthSize,widthMode);
            int mh =  MeasureSpec.makeMeasureSpec(heightSize,heightMode);
            this.measureChildren(mw, mh);
        }
        // Own size is computed as in FrameLayout: the furthest child right and bottom edge,
        // counting only left and top margins, plus padding.
        int maxWidth = 0;
        int maxHeight = 0;
        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)child.getLayoutParams();
                int childRight = lp.leftMargin + child.getMeasuredWidth();
                int childBottom = lp.topMargin + child.getMeasuredHeight();
                maxWidth = Math.max(maxWidth, childRight);
                maxHeight = Math.max(maxHeight, childBottom);
            }
        }
        maxWidth += this.getPaddingLeft() + this.getPaddingRight();
        maxHeight += this.getPaddingTop() + this.getPaddingBottom();

        maxHeight = Math.max(maxHeight, this.getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, this.getSuggestedMinimumWidth());
        // resolveSizeAndState clamps the wanted size to the incoming specs. A childState of 0
        // means no too-small flag is reported.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0), resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
        Logger2.i("210317d-JointImageEditRatioFL-onMeasure-99->");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger2.i("210308j-JointImageEditRatioFL-onSizeChanged-01-w->"+w+"-h->"+h);
    }

    public void setData(JointImageHelper helper) {
        this.helper = helper;

    }

    /**
     * 按输出尺寸绘制根布局
     */
    public void captureRootBitmap(){
        //拼图区域与输出大小一致，并且已测量，才能截图
        int tmpWidth = parentLayout.getWidth();
        int tmpHeight = parentLayout.getHeight();
        // The check uses parentLayout's size but draws rootLayout. If the sizes differ from the
        // output size, nothing is captured and helper.changed keeps its value.
        if (tmpWidth ==  JointImageHelper.canvasWidth && tmpHeight == JointImageHelper.canvasHeight){
            // A fresh ARGB_8888 bitmap at output size. rootLayout.draw runs its dispatchDraw, so
            // its painted background and children both land in it.
            Bitmap tmp = Bitmap.createBitmap(JointImageHelper.canvasWidth, JointImageHelper.canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasTmp = new Canvas(tmp);
            rootLayout.draw(canvasTmp);
            // The changed flag is cleared before the bitmap is handed to the helper.
            helper.changed = false;
            helper.drawAndNotify(tmp);
        }
    }

    protected void init(@NonNull Context context) {
        // Runs from both constructors, before inflation has finished.
        setOnClickListener(clickListener);
    }

    void layoutChild(View child, int l, int t, int r, int b,boolean findLeft) {
        int count = this.getChildCount();
        // Bounds are in this view's local coordinates: the left and top padding mark the start,
        // and the size minus the right and bottom padding marks the end.
        int parentLeft = this.getPaddingLeft();
        int parentRight = r - l - this.getPaddingRight();
        int parentTop = this.getPaddingTop();
        int parentBottom = b - t - this.getPaddingBottom();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)child.getLayoutParams();
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int childLeft = 0;
        int childTop = 0;
        int gravity = lp.gravity;
        // With no gravity set, the FrameLayout default is used.
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            gravity = Gravity.TOP | Gravity.START;
        }

        int layoutDirection = ViewCompat.getLayoutDirection(this);
        // Resolves START and END against the layout direction, so START becomes LEFT in LTR and
        // RIGHT in RTL before the horizontal switch.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch(absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Centres, then shifts by the margin difference. With a 1000 px box, no padding, a
                // 400 px child and margins of 0, childLeft=300.
                childLeft = parentLeft + (parentRight - parentLeft - width) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                // When findLeft is true, RIGHT falls through to default and the child is placed at
                // the left edge plus its left margin.
                if (!findLeft) {
                    childLeft = parentRight - width - lp.rightMargin;
                    break;
                }
            default:
                childLeft = parentLeft + lp.leftMargin;
        }

        // Vertical gravity is taken from the unresolved gravity, because layout direction affects
        // only the horizontal axis.
        switch(verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = parentTop + (parentBottom - parentTop - height) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.TOP:
                childTop = parentTop + lp.topMargin;
                break;
            case Gravity.BOTTOM:
                childTop = parentBottom - height - lp.bottomMargin;
                break;
            default:
                childTop = parentTop + lp.topMargin;
        }

        child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

    public void startSwapFadeAnimation(JointImageUnitMiddleFL mUnitP, Bitmap bmpSrc) {
        // Touches stay enabled during this short lift animation.
        touchBlocked = false;
        // 拖动图尺寸与源图一致
        dragLayoutParams.width = bmpSrc.getWidth();
        dragLayoutParams.height = bmpSrc.getHeight();

        int[] mLongPressDragIconCoordinates = new int[2];
        // The screen positions of the cell and of this layout are subtracted to get the cell's
        // offset inside this layout. A cell at (300,500) on screen with this layout at (0,200)
        // gives margins (300,300).
        mUnitP.getLocationOnScreen(mLongPressDragIconCoordinates);
        int[] parentLocationOnScreen = new int[2];
        getLocationOnScreen(parentLocationOnScreen);
        startLeft = mLongPressDragIconCoordinates[0] - parentLocationOnScreen[0];
        startTop = mLongPressDragIconCoordinates[1] - parentLocationOnScreen[1];
        dragLayoutParams.leftMargin = startLeft;
        dragLayoutParams.topMargin = startTop;
        dragImageView.setImageBitmap(bmpSrc);
        dragImageView.setVisibility(VISIBLE);

        // 留出1像素边框
        dragImageView.setPadding(1, 1, 1, 1);
        // Translation is zeroed so the overlay sits exactly on the cell. longPressMove later adds
        // its offsets to these zero starting values.
        dragImageView.setTranslationX(0f);
        dragImageView.setTranslationY(0f);
        startTranslationX = dragImageView.getTranslationX();
        startTranslationY = dragImageView.getTranslationY();
        // Needed so the new size and margins written into the cached params take effect.
        dragImageView.requestLayout();
        // Over 240 ms the image grows to 1.2x about its centre and fades to 0.4; the animation is
        // cleared when it ends.
        AnimationSet animationSet = new AnimationSet(false);
        // With shareInterpolator false, each child keeps its own interpolator. The set's duration
        // and fill flags are also set on each child directly.
        animationSet.setDuration(240);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(240);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
        alphaAnimation.setDuration(240);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);

        // Notified when the set ends.
        animationSet.setAnimationListener(new ClearAnimationListener(this));

        dragImageView.startAnimation(animationSet);

        Logger2.i("-JointImageEditRatioFL-startLongPressMove-swap_drag_iv.getTranslationX()->"+dragImageView.getTranslationX()+ "-swap_drag_iv.getTranslationY()->" +dragImageView.getTranslationY() );
        Logger2.i("210315p-JointImageEditRatioFL-startLongPressMove-swap_drag_iv.getTranslationX()->"+dragImageView.getTranslationX()
                +"-swap_drag_iv.getTranslationY()->" +dragImageView.getTranslationY()+ "-swap_drag_iv.getLeft()->" +dragImageView.getLeft()+ "-swap_drag_iv.getRight()->" +dragImageView.getRight()
                +"-translationX_startLongPressMove->"+startTranslationX+ "-translationY_startLongPressMove->" +startTranslationY + "-leftMargin_startLongPressMove->" +startLeft + "-topMargin_startLongPressMove->" +startTop );
    }

    public void startSwapMoveAnimation(JointImageUnitMiddleFL mUnitP, Bitmap bmpSrc) {
        // Same placement as startSwapFadeAnimation, but with no 1 px padding, and driven by a
        // property animator instead of a view Animation.
        touchBlocked = false;
        // 拖动图尺寸与源图一致
        dragLayoutParams.width = bmpSrc.getWidth();
        dragLayoutParams.height = bmpSrc.getHeight();

        int[] mLongPressDragIconCoordinates = new int[2];
        mUnitP.getLocationOnScreen(mLongPressDragIconCoordinates);
        int[] parentLocationOnScreen = new int[2];
        getLocationOnScreen(parentLocationOnScreen);
        startLeft = mLongPressDragIconCoordinates[0] - parentLocationOnScreen[0];
        startTop = mLongPressDragIconCoordinates[1] - parentLocationOnScreen[1];
        dragLayoutParams.leftMargin = startLeft;
        dragLayoutParams.topMargin = startTop;
        dragImageView.setImageBitmap(bmpSrc);
        dragImageView.setVisibility(VISIBLE);

        dragImageView.setTranslationX(0f);
        dragImageView.setTranslationY(0f);
        startTranslationX = dragImageView.getTranslationX();
        startTranslationY = dragImageView.getTranslationY();
        dragImageView.requestLayout();

        // Any earlier show animator is cancelled first, so only one animator updates the overlay
        // at a time.
        if (showAnimator!=null){
            showAnimator.cancel();
            showAnimator = null;
        }
            // Runs a 0-to-1 fraction over 240 ms. The update listener is given this layout and
            // receives each fraction.
            showAnimator = ValueAnimator.ofFloat(0f, 1f);
            showAnimator.setDuration(240);
            showAnimator.addUpdateListener(new ScaleAlphaUpdateListener(this));
            showAnimator.start();

        Logger2.i("-JointImageEditRatioFL-startLongPressMove-swap_drag_iv.getTranslationX()->"+dragImageView.getTranslationX()+ "-swap_drag_iv.getTranslationY()->" +dragImageView.getTranslationY() );
        Logger2.i("210315p-JointImageEditRatioFL-startLongPressMove-swap_drag_iv.getTranslationX()->"+dragImageView.getTranslationX()
                +"-swap_drag_iv.getTranslationY()->" +dragImageView.getTranslationY()+ "-swap_drag_iv.getLeft()->" +dragImageView.getLeft()+ "-swap_drag_iv.getRight()->" +dragImageView.getRight()
                +"-translationX_startLongPressMove->"+startTranslationX+ "-translationY_startLongPressMove->" +startTranslationY + "-leftMargin_startLongPressMove->" +startLeft + "-topMargin_startLongPressMove->" +startTop );
    }

    public void longPressUp(View upView) {
        // With no target view, the overlay is hidden at once and touches are not blocked.
        if (upView==null){
            dragImageView.clearAnimation();
            dragImageView.setVisibility(GONE);
        }else {
        // Clears the lift animation, whose fillAfter would otherwise keep it applied, before the
        // return animation starts.
        dragImageView.clearAnimation();
            AnimationSet animationSet = new AnimationSet(false);
            long duration = 600;
            animationSet.setDuration(duration);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            // The end listener receives both this layout and the target view.
            animationSet.setAnimationListener(new SwapAnimationEndListener(this,upView));

            ScaleAnimation scaleAnimation =
                    new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            Logger2.i("210315p--JointImageEditRatioFL-longPressUp-swap_drag_iv.getTranslationX()->"+dragImageView.getTranslationX()+ "-swap_drag_iv.getTranslationY()->" +dragImageView.getTranslationY()
                    + "-swap_drag_iv.getLeft()->" +dragImageView.getLeft()+ "-swap_drag_iv.getRight()->" +dragImageView.getRight()
                    +"-translationX_startLongPressMove->"+startTranslationX+ "-translationY_startLongPressMove->" +startTranslationY + "-leftMargin_startLongPressMove->" +startLeft + "-topMargin_startLongPressMove->" +startTop );

            // The translation property still holds the move offset, so animating from 0 to -move
            // slides the overlay back to its start. With moveX=150, the visible offset runs from
            // 150 to 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(startTranslationX,-moveX, startTranslationY,-moveY);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            // Starts from 0.4, the alpha the lift animation ends on. fillBefore applies 0.4 before
            // the first frame.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setFillEnabled(true);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillBefore(true);
            animationSet.addAnimation(alphaAnimation);

        // Touches stay refused until resetSwapState clears this flag.
        touchBlocked = true;
        dragImageView.startAnimation(animationSet);

            // Posted at 620 ms, 20 ms after the set's duration. resetSwapState removes it if the
            // reset happens first.
            handler.postDelayed(new SwapRunnable(this,upView),duration+20);
        }
    }

    public void longPressMove(float moveX, float moveY) {
        int count = 0;
        View tmp = this;
        // Walks up the ancestors, logging each one's layer type. The walk ends when a parent is
        // null or when the cast of a non-View parent throws and is caught.
        while (tmp!=null) {
            Logger2.i("-JointImageEditRatioFL-longPressMove-a-index->"+count+"-this.getLayerType()->"+tmp.getLayerType());
            count++;
            try {
                ViewParent parent = tmp.getParent();
                tmp = (View)parent;
            }catch (Exception e){
                e.printStackTrace();
                tmp=null;
            }
        }

        // The values are total offsets from the press point, not increments: each call replaces
        // the stored offset and sets translation to start + move. moveX=150 gives translationX
        // 150.
        this.moveX = moveX;
        this.moveY = moveY;
        dragImageView.setTranslationX(startTranslationX+moveX);
        dragImageView.setTranslationY(startTranslationY+moveY);
    }


    public void startLongPressAnimation(View upView) {
        // Any view Animation is cleared first, whichever branch runs.
        dragImageView.clearAnimation();
        if (upView==null){
            dragImageView.setVisibility(GONE);
        }else {
            if(hideAnimator !=null )hideAnimator.cancel();
            // Runs a 0-to-1 fraction over 600 ms. The update listener and end listener are given
            // this layout, and the end listener also gets the target view.
            hideAnimator = ValueAnimator.ofFloat(0f, 1f);
            long duration = 600;
            hideAnimator.setDuration(duration);
            hideAnimator.addUpdateListener(new TranslateUpdateListener(this));
            hideAnimator.addListener(new SwapAnimatorListener(this, upView));
            hideAnimator.start();
            touchBlocked = true;
            // Posted at 620 ms, just after the animator's duration. resetSwapState removes it if
            // the reset happens first.
            handler.postDelayed(new SwapDelayRunnable(this,upView),duration+20);
        }
    }

    public void savePicData() {
        Logger2.i("210318c-JointImageEditRatioFL-savePicData-01->");
        // Drops pending swap runnables so none fire while this layout is temporarily sized to the
        // output.
        handler.removeCallbacksAndMessages(null);
        int selfw = getWidth();
        int selfh = getHeight();
        // The current on-screen size is saved as EXACTLY specs so it can be restored after the
        // capture.
        int selfws = MeasureSpec.makeMeasureSpec(selfw,MeasureSpec.EXACTLY);
        int selfhs = MeasureSpec.makeMeasureSpec(selfh,MeasureSpec.EXACTLY);

        int tmpw = JointImageHelper.canvasWidth;
        int tmph = JointImageHelper.canvasHeight;
        int tmpws = MeasureSpec.makeMeasureSpec(tmpw,MeasureSpec.EXACTLY);
        int tmphs = MeasureSpec.makeMeasureSpec(tmph,MeasureSpec.EXACTLY);
        // Marked changed before re-measuring. A successful capture clears it again.
        helper.changed = true;

        int bakGapNobubble = 0;
        // With a positive gapRatio, parentLayout's current width is saved and its gap is changed
        // using canvasHeight for the capture. The saved width is passed back to changeGap
        // afterwards.
        if (JointImageHelper.gapRatio >0) {
            bakGapNobubble = parentLayout.getWidth();
            parentLayout.changeGap(JointImageHelper.canvasHeight);
        }
        //        调用三大测量
//        测量绘制图片，重置尺寸
        Logger2.i("210318c-JointImageEditRatioFL-savePicData-07->");
        // These hooks are called directly, not through measure and layout. The children are
        // measured and laid out for a canvasWidth x canvasHeight box, so onLayout centres the root
        // within it, while this view's own bounds stay the same.
        onMeasure(tmpws, tmphs);
        onSizeChanged(JointImageHelper.canvasWidth,JointImageHelper.canvasHeight,selfw,selfh);
        onLayout(true,0,0,JointImageHelper.canvasWidth,JointImageHelper.canvasHeight);

        Logger2.i("210318c-JointImageEditRatioFL-savePicData-26-this.getWidth()->"+this.getWidth()+"-this.getHeight()->"+this.getHeight()+   "-mJointImageRootFL.getWidth()->"+rootLayout.getWidth()+"-mJointImageRootFL.getHeight()->"+rootLayout.getHeight());
        //拼图区域与输出大小一致，并且已测量，才能截图
        int tmpWidth = rootLayout.getWidth();
        int tmpHeight = rootLayout.getHeight();
        // Here rootLayout's size is compared with the output size. If they differ, nothing is
        // drawn or sent.
        if (tmpWidth ==  JointImageHelper.canvasWidth && tmpHeight == JointImageHelper.canvasHeight){
            Bitmap tmp = Bitmap.createBitmap(JointImageHelper.canvasWidth, JointImageHelper.canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasTmp = new Canvas(tmp);
            rootLayout.draw(canvasTmp);
            helper.changed = false;
            helper.drawAndNotify(tmp);
            // The toast is shown only in debuggable builds.
            if (Tools.isDebuggable(Tools.getAppContext())){
                Toast toast = Toast.makeText(getContext(), "Picture generated successfully ", Toast.LENGTH_SHORT);
                toast.show();
            }
            // Posted after the earlier removeCallbacksAndMessages, so it is not cancelled by it.
            handler.post(new HelperHideRunnable(this));
        }

        //调用三大测量，重置间距宽度
        if (JointImageHelper.gapRatio >0) parentLayout.changeGap(bakGapNobubble);
            onMeasure(selfws, selfhs);
//        测量绘制图片，重置尺寸
            onSizeChanged(selfw,selfh,JointImageHelper.canvasWidth,JointImageHelper.canvasHeight);
            onLayout(true,0,0,selfw,selfh);
    }
}
