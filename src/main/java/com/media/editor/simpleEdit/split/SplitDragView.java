/*
 * Acts as a draggable divider handle between split-screen panes. setDragData stores the
 * orientation and the panes on each side, then computes for each side how far the divider may move
 * before a pane shrinks below Fragment_SplitScreen.barHeight. onDrag clamps the touch's raw
 * coordinate to startX..maxX or startY..maxY, subtracts the drag offset and passes the result to
 * every pane on both sides, and refreshViews asks those panes to save their margins. Portrait uses
 * only the top and bottom lists, otherwise only the left and right lists. SplitFrameLayout
 * positions the handle through the params cached by saveLayoutParams.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.simpleEdit.PipSplitView;

import java.util.List;

public class SplitDragView extends androidx.appcompat.widget.AppCompatImageView {
    private FrameLayout.LayoutParams layoutParams;
    /**
     * These start at -3 so that the first measure pass always counts as a size change.
     */
    int viewWidth = -3;
    int viewHeight = -3;
    boolean portrait;
    /**
     * These hold the per-side drag limits computed by checkDragRange, and are zero when no pane on
     * that side has positive slack.
     */
    int leftDiffer;
    int topDiffer;
    int rightDiffer;
    int bottomDiffer;
    /**
     * Clamp bounds and drag offset read by onDrag; they are package-private and are not assigned
     * anywhere in this class.
     */
    float startX;
    float startY;
    float maxX;
    float maxY;
    float dragOffsetX;
    float dragOffsetY;
    private List<PipSplitView> leftViews;
    private List<PipSplitView> topViews;
    private List<PipSplitView> rightViews;
    private List<PipSplitView> bottomViews;
    /**
     * One listener instance per view, bound to this view, which initListener installs from both
     * constructors.
     */
    private View.OnTouchListener touchListener = new SplitDragTouchListener(this);
    public SplitDragView(@NonNull Context context) {
        super(context);
        initListener(context);
    }

    public FrameLayout.LayoutParams getLayoutParamsSelf() {
        // Returns the params cached by saveLayoutParams, or null before that is first called;
        // placeDragView in SplitFrameLayout writes margins into this object.
        return layoutParams;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // onMeasuredSize runs only on a real size change and before the superclass measures; here
        // it is an empty hook.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            onMeasuredSize(viewWidth, viewHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onMeasuredSize(int w, int h) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    /**
     * 更新分割
     */
    final void refreshViews()
    {
        // Only the panes that move in this orientation save their margins; the other two lists are
        // left untouched.
        if(portrait)
        {
            if(topViews!=null&&topViews.size()>0)
            {
                for(PipSplitView pipSplitView:topViews)
                    pipSplitView.saveMargins();
            }
            if(bottomViews!=null&&bottomViews.size()>0)
            {
                for(PipSplitView pipSplitView:bottomViews)
                    pipSplitView.saveMargins();
            }
        }
        else
        {
            if(leftViews!=null&&leftViews.size()>0)
            {
                for(PipSplitView pipSplitView:leftViews)
                    pipSplitView.saveMargins();
            }
            if(rightViews!=null&&rightViews.size()>0)
            {
                for(PipSplitView pipSplitView:rightViews)
                    pipSplitView.saveMargins();
            }
        }
    }

    public void saveLayoutParams() {
        // The cast expects the handle to sit in a FrameLayout, so call this after the view has
        // been added; the cached object is what later positioning edits.
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
    }

    protected void initListener(Context context) {
        setOnTouchListener(touchListener);
    }

    public void setDragData(boolean portrait, List<PipSplitView> leftViews, List<PipSplitView> topViews, List<PipSplitView> rightViews, List<PipSplitView> bottomViews)
    {
        this.portrait = portrait;
        this.leftViews = leftViews;
        this.topViews = topViews;
        this.rightViews = rightViews;
        this.bottomViews = bottomViews;
        // The ranges are computed right away, so the lists for the chosen orientation must be
        // non-null and their frame views already laid out. Unlaid frames report size 0, which
        // gives negative slack and a range of 0.
        checkDragRange();
    }

    public SplitDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListener(context);
    }

    /**
     * For each side, the drag range is the smallest positive slack over that side's views, where
     * slack is frame size minus Fragment_SplitScreen.barHeight. Example: with barHeight 50
     * and top heights 300 and 200, the slacks are 250 and 150, so topDiffer is 150. Frame sizes
     * are read as currently laid out.
     */
    public void checkDragRange()
    {
        if(portrait)
        {
            int temDiffer=0;
            for(int i=0;i<topViews.size();i++)
            {
                int temH=topViews.get(i).getFrameView().getHeight()-Fragment_SplitScreen.barHeight;
                temDiffer=computeDiffer(i,temDiffer,temH);
            }
            topDiffer=temDiffer;
            temDiffer=0;
            for(int i=0;i<bottomViews.size();i++)
            {
                int temH=bottomViews.get(i).getFrameView().getHeight()-Fragment_SplitScreen.barHeight;
                temDiffer=computeDiffer(i,temDiffer,temH);
            }
            bottomDiffer=temDiffer;
        }
        else
        {
            int temDiffer=0;
            for(int i=0;i<leftViews.size();i++)
            {
                int temW=leftViews.get(i).getFrameView().getWidth()-Fragment_SplitScreen.barHeight;
                temDiffer=computeDiffer(i,temDiffer,temW);
            }
            leftDiffer=temDiffer;
            temDiffer=0;
            for(int i=0;i<rightViews.size();i++)
            {
                int temW=rightViews.get(i).getFrameView().getWidth()-Fragment_SplitScreen.barHeight;
                temDiffer=computeDiffer(i,temDiffer,temW);
            }
            rightDiffer=temDiffer;

        }
        Logger2.i("wjw02","SplitDragView-checkDragRange-portrait_mark->"+portrait
                +"-topDiffer->"+topDiffer+"-bottomDiffer->"+bottomDiffer
                +"-leftDiffer->"+leftDiffer+"-rightDiffer->"+rightDiffer);
    }

    /**
     * Keeps the smallest positive slack seen so far. A negative first slack starts at 0, and later
     * values replace it only when they are both smaller and positive, so the result then stays 0.
     * Slacks -10 and 40 give 0, while 40 and -10 give 40.
     */
    private int computeDiffer(int i,int differ,int result)
    {
        if(i==0)
        {
            if(result<0)
            {
                differ=0;
            }
            else
            {
                differ=result;
            }
        }
        else
        {
            if(result<differ)
            {
                if(result>0)
                {
                    differ=result;
                }
            }
        }
        return differ;
    }

    void onDrag(View v, MotionEvent event)
    {
        // The analytics event is sent on every drag call, but only when
        // MediaApplication.isOverSea() is false.
        if(!MediaApplication.isOverSea())
        {
            AnalyticsHelper.reportEvent(v.getContext(), "qhme_splitscreen_outline_drag_adjust");
        }
        if(portrait)
        {
            // Example: with startY 100, maxY 500 and dragOffsetY 20, a raw Y of 620 is clamped to
            // 500 and becomes 480, the value handed to the panes.
            float offsetTopY=event.getRawY();
            if(event.getRawY()<startY)
            {
                offsetTopY=startY;
            }
            else if(event.getRawY()>maxY)
            {
                offsetTopY=maxY;
            }
            offsetTopY=offsetTopY-dragOffsetY;
            // Top panes receive the position as the fourth argument and bottom panes as the
            // second; the other arguments are null.
            if(topViews!=null&&topViews.size()>0)
            {
                for(PipSplitView pipSplitView:topViews)
                    pipSplitView.onDrag(null,null,null,offsetTopY);
            }
            if(bottomViews!=null&&bottomViews.size()>0)
            {
                for(PipSplitView pipSplitView:bottomViews)
                    pipSplitView.onDrag(null,offsetTopY,null,null);
            }
        }
        else
        {
            float offsetX=event.getRawX();
            if(event.getRawX()<startX)
            {
                offsetX=startX;
            }
            else if(event.getRawX()>maxX)
            {
                offsetX=maxX;
            }
            offsetX=offsetX-dragOffsetX;
            // Left panes receive the position as the third argument and right panes as the first.
            if(leftViews!=null&&leftViews.size()>0)
            {
                for(PipSplitView pipSplitView:leftViews)
                    pipSplitView.onDrag(null,null,offsetX,null);
            }
            if(rightViews!=null&&rightViews.size()>0)
            {
                for(PipSplitView pipSplitView:rightViews)
                    pipSplitView.onDrag(offsetX,null,null,null);
            }
        }
    }
}
