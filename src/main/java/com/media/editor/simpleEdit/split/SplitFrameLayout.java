/*
 * Lays out the split-screen pane frames from normalized crop rectangles and places each pane's
 * four drag handles on its edges. Each child's CropParams tag holds fractions of the container,
 * which are multiplied by the width and height to give margins and sizes. layoutChildrenSnapped
 * runs on size changes and from updateChildLayout, and it also pulls edges within snapThreshold
 * pixels onto the container border or onto a neighbour's edge. layoutChildren applies the
 * fractions without snapping. Handles are shown only for touchable panes and are positioned with
 * an edgeOffset shift.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.simpleEdit.Fragment_SplitScreen;

public class SplitFrameLayout extends FrameLayout {
    int viewWidth = -3;
    int viewHeight = -3;
    /**
     * This is 15dp converted to pixels in init, and it is subtracted from a handle's anchor point
     * on both axes.
     */
    private int edgeOffset;
    public SplitFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        edgeOffset = Tools.dp2px(context, 15.0F);
    }

    public SplitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
/**
 * The snap distance is in raw pixels and is not scaled by density; only differences strictly below
 * it snap.
 */
private int snapThreshold=10;

    public void layoutChildrenSnapped(int w, int h) {
        Logger2.i("wjw02","SplitFrameLayout-updateChildLayoutDo-w->"+w+"-h->"+h);
        // A zero size occurs before the first layout, and returning here leaves every child's
        // params as they were.
        if(w==0||h==0)
        {
            return;
        }
        // Visible panes are placed in slots by their split data index, so each index must be below
        // Fragment_SplitScreen.columnCount. Panes are then processed in index order whatever their
        // child order, and a later pane with the same index replaces an earlier one.
        SplitItemViewFrame[] childViews = new SplitItemViewFrame[Fragment_SplitScreen.columnCount];
        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            if(child instanceof SplitItemViewFrame && child.getVisibility() == View.VISIBLE)
            {
                SplitItemViewFrame childSplit = (SplitItemViewFrame)child;
                childViews[childSplit.getSelfSplitSingleData().getIndex()] = childSplit;
            }
        }

        for(int i=0;i<childViews.length;i++)
        {
            if (childViews[i] != null) {
                SplitItemViewFrame child=childViews[i];
                // Panes without a CropParams tag are not placed.
                if(child.getVisibility() != View.GONE && child.getTag()!= null)
                {
                        CropParams cropParams = (CropParams)child.getTag();
                        FrameLayout.LayoutParams lpParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                        lpParams.gravity = Gravity.LEFT | Gravity.TOP;
                        if (child instanceof SplitItemViewFrame) {
                            // Example: w 1080, x 0.25 and width 0.5 give leftMargin 270 and width
                            // 540; the int cast truncates the fractions toward zero.
                            lpParams.leftMargin = (int) (cropParams.x * w);
                            lpParams.topMargin = (int) (cropParams.y * h);
                            lpParams.width = (int) (cropParams.width * w);
                            lpParams.height = (int) (cropParams.height * h);
                            Logger2.i("wjw02","SplitFrameLayout-updateChildLayoutDo-i->"+i+"-leftMargin->"+lpParams.leftMargin
                                    +"-topMargin->"+lpParams.topMargin
                                    +"-width->"+lpParams.width
                                    +"-height->"+lpParams.height);
                            // A left margin under 10 px snaps to 0. Otherwise the first entry of
                            // rightEdges names a neighbour index, and that neighbour's right edge
                            // (its leftMargin plus width) is the snap target.
                            if(Math.abs(lpParams.leftMargin-0)<snapThreshold) {
                                lpParams.leftMargin = 0;
                            }  else {
                                try {
                                    if(cropParams.rightEdges != null&& cropParams.rightEdges.length > 0) {
                                        // A neighbour with a lower index has already been
                                        // recomputed in this pass, while a higher one still holds
                                        // its last layout. A missing neighbour throws; the
                                        // exception is caught and the margin keeps its unsnapped
                                        // value.
                                        int otherXRight=((FrameLayout.LayoutParams)childViews[cropParams.rightEdges[0][0]].getLayoutParams()).leftMargin+((FrameLayout.LayoutParams)childViews[cropParams.rightEdges[0][0]].getLayoutParams()).width;
                                        if(Math.abs(lpParams.leftMargin-otherXRight)<snapThreshold) {
                                            lpParams.leftMargin = otherXRight;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The same rule applies vertically, snapping the top to 0 or to the
                            // bottom edge of the pane named by the first entry of topEdges.
                            if(Math.abs(lpParams.topMargin-0)<snapThreshold) {
                                lpParams.topMargin = 0;
                            } else {
                                try {
                                    if(cropParams.topEdges != null&& cropParams.topEdges.length > 0) {
                                        int otherYBottom=((FrameLayout.LayoutParams)childViews[cropParams.topEdges[0][0]].getLayoutParams()).topMargin+((FrameLayout.LayoutParams)childViews[cropParams.topEdges[0][0]].getLayoutParams()).height;

                                        if(Math.abs(lpParams.topMargin-otherYBottom)<snapThreshold) {
                                            lpParams.topMargin =otherYBottom ;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // This compares against the w and h passed in. Only the width
                            // changes, so the left edge stays
                            // where it snapped.
                            if(Math.abs(lpParams.leftMargin+lpParams.width-w)<snapThreshold) {
                                lpParams.width = w - lpParams.leftMargin;
                            }
                            // Example: topMargin 600 and height 1312 in an h of 1920 end at 1912,
                            // which is within 10, so the height becomes 1320 and the pane reaches
                            // the bottom.
                            if(Math.abs(lpParams.topMargin+lpParams.height-h)<snapThreshold) {
                                lpParams.height = h - lpParams.topMargin;
                            }

                            if(child.dragEnabled) {
                                // Handles stay visible only while the pane is touchable and are
                                // set to GONE otherwise. Visibility is changed only when it
                                // differs.
                                int v = !child.touchable ? View.GONE : View.VISIBLE;
                                if(child.dragView1 != null) {
                                    if(child.dragView1.getVisibility() != v) {
                                        child.dragView1.setVisibility(v);
                                    }
                                }

                                if(child.dragView2 != null) {
                                    if(child.dragView2.getVisibility() != v) {
                                        child.dragView2.setVisibility(v);
                                    }
                                }

                                if(child.dragView3 != null) {
                                    if(child.dragView3.getVisibility() != v) {
                                        child.dragView3.setVisibility(v);
                                    }
                                }

                                if(child.dragView4 != null) {
                                    if(child.dragView4.getVisibility() != v) {
                                        child.dragView4.setVisibility(v);
                                    }
                                }

                                if(child.dragView1 != null) {
                                    // Handle anchors use the snapped rectangle: 1 at top centre, 2
                                    // at bottom centre, 3 at left middle, 4 at right middle.
                                    // Example: margins 270,0 and size 540x960 put handle 1 at
                                    // (540, 0) and handle 4 at (810, 480), and each is then
                                    // shifted by edgeOffset.
                                    placeDragView(child.dragView1, 	lpParams.leftMargin  + lpParams.width/2, lpParams.topMargin);
                                }

                                if(child.dragView2 != null) {
                                    placeDragView(child.dragView2, lpParams.leftMargin + lpParams.width/2, lpParams.topMargin + lpParams.height);
                                }

                                if(child.dragView3 != null) {
                                    placeDragView(child.dragView3, lpParams.leftMargin,   lpParams.topMargin + lpParams.height/2);
                                }

                                if(child.dragView4 != null) {
                                    placeDragView(child.dragView4, lpParams.leftMargin + lpParams.width, lpParams.topMargin + lpParams.height/2);
                                }
                            }
                        }
                    }
            }
        }
    }
    /**
     * Children are visited in view order and the fractions are applied without snapping. INVISIBLE
     * children are placed too, and children with a tag that are not SplitItemViewFrame only get
     * their gravity set.
     */
    public void layoutChildren(int w, int h) {
        Logger2.i("wjw02","SplitFrameLayout-updateChildLayoutDo-w->"+w+"-h->"+h);
        if(w==0||h==0)
        {
            return;
        }
        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            if(child.getVisibility() != View.GONE && child.getTag()!= null) {
                CropParams cropParams = (CropParams)child.getTag();
                FrameLayout.LayoutParams lpParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                lpParams.gravity = Gravity.LEFT | Gravity.TOP;
                if (child instanceof SplitItemViewFrame) {
                    lpParams.leftMargin = (int) (cropParams.x * w);
                    lpParams.topMargin = (int) (cropParams.y * h);
                    lpParams.width = (int) (cropParams.width * w);
                    lpParams.height = (int) (cropParams.height * h);

                    SplitItemViewFrame itemView = (SplitItemViewFrame) child;
                    if(itemView.dragEnabled) {
                        int v = !itemView.touchable ? View.GONE : View.VISIBLE;
                        if(itemView.dragView1 != null) {
                            if(itemView.dragView1.getVisibility() != v) {
                                itemView.dragView1.setVisibility(v);
                            }
                        }

                        if(itemView.dragView2 != null) {
                            if(itemView.dragView2.getVisibility() != v) {
                                itemView.dragView2.setVisibility(v);
                            }
                        }

                        if(itemView.dragView3 != null) {
                            if(itemView.dragView3.getVisibility() != v) {
                                itemView.dragView3.setVisibility(v);
                            }
                        }

                        if(itemView.dragView4 != null) {
                            if(itemView.dragView4.getVisibility() != v) {
                                itemView.dragView4.setVisibility(v);
                            }
                        }

                        if(itemView.dragView1 != null) {
                            placeDragView(itemView.dragView1, 	lpParams.leftMargin  + lpParams.width/2, lpParams.topMargin);
                        }

                        if(itemView.dragView2 != null) {
                            placeDragView(itemView.dragView2, lpParams.leftMargin + lpParams.width/2, lpParams.topMargin + lpParams.height);
                        }

                        if(itemView.dragView3 != null) {
                            placeDragView(itemView.dragView3, lpParams.leftMargin,   lpParams.topMargin + lpParams.height/2);
                        }

                        if(itemView.dragView4 != null) {
                            placeDragView(itemView.dragView4, lpParams.leftMargin + lpParams.width, lpParams.topMargin + lpParams.height/2);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        Logger2.i("wjw02","VideoParentFrame--onMeasure--w->"+w+"-h->"+h);
        // The relayout runs before super.onMeasure, so children are measured with the new margins
        // and sizes.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            onLayoutSized(viewWidth, viewHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    protected void onLayoutSized(int w, int h) {
        layoutChildrenSnapped(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger2.i("wjw02","SplitFrameLayout-onSizeChanged-");
        // The children are laid out again with the final size, before the superclass callback
        // runs.
        layoutChildrenSnapped(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void updateChildLayout() {
        Logger2.i("wjw02","SplitFrameLayout-updateChildLayout-");
        // This uses the current size, so a call before the first layout returns early at the zero
        // check.
        layoutChildrenSnapped(getWidth(), getHeight());
    }

    private void placeDragView(SplitDragView dv, int x, int y) {
        // This relies on SplitDragView.saveLayoutParams having been called first. Margins are
        // written into that cached object in place, and nothing here requests a new layout.
        FrameLayout.LayoutParams lpParams = dv.getLayoutParamsSelf();
        lpParams.leftMargin = x - edgeOffset;
        lpParams.topMargin = y - edgeOffset;
    }
}
