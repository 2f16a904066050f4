/*
 * Horizontal scroll view that declines to intercept a drag when it is already at the edge the drag
 * pushes toward, so the move stays with the child that received the touch. Each intercept call
 * first classifies the scroll position as left edge, right edge or in between, and the x saved on
 * ACTION_DOWN is the reference for every later move.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.badlogic.utils.Logger2;

public class InsideHorizontalScrollView extends HorizontalScrollView {
    public InsideHorizontalScrollView(Context context) {
        super(context);
    }

    public InsideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Maximum scroll offset is the first child's measured width minus this view's, so a child
        // at index 0 is required. When the content fits, this is 0: scrollX 0 sets ratio 0 and the
        // right-edge test below also matches, so moves in both directions go uncaptured.
        int measuredWidth = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        int scrollX = getScrollX();

        if (getScrollX() == 0) {
            ratio = 0f;
        } else if (getScrollX() == measuredWidth) {
            ratio = 1f;
        } else {
            ratio = 0.5f;
        }
        Logger2.i("scroll", "maxScrollX: " + measuredWidth + "  scrollX: " + scrollX, new Object[0]);
        final float x = event.getX();
        float y = event.getY();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                Logger2.i("scroll", "x: " + x + "  mDownPosX: " + mDownPosX, new Object[0]);
                // Compares against the down position, not the previous move: at scrollX 0, a down
                // at 100 and a move at 130 returns false, while a move at 70 falls through to the
                // normal intercept logic.
                if (ratio == 0f) {   // 在左边缘  mDownPosX < x   手指向右移动
                    if (mDownPosX < x)
                        return false;
                }
                    if (ratio == 1f || measuredWidth == scrollX) {   // 在右边缘  mDownPosX > x   手指向左移动
                    if (mDownPosX > x)
                        return false;
                }

                break;

            case MotionEvent.ACTION_DOWN:
                // 保存按下位置
                mDownPosX = x;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    private float mDownPosX = 0;
    private float ratio = 0 ;


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger2.i("scroll", "l: " + l+"  oldl: "+oldl, new Object[0]);

    }
}
