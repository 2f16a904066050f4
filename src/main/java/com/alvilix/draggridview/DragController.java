/*
 * Keeps the grid's scroll and drag state: a vertical offset, the grid and item sizes, and the
 * position of the dragged item. Touch scrolling calls scrollContent, and animateBack springs an
 * overscrolled offset back. Drag-location events call handleDragMove, which slides item views
 * toward the hovered cell and starts a Timer task that scrolls while the finger is near the top or
 * bottom edge. The timer thread and the animation listener change the offset or a counter, then
 * send a message to the handler, so the new layout is done on the handler's thread.
 */
package com.alvilix.draggridview;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * offsetY is the pixel position of the first row's top edge. It is 0 at rest at the top, negative
 * once the list is scrolled, and positive only while pulled past the top. Both the Timer thread
 * and the UI thread write it.
 */
public class DragController {
    //首项显示在可视区以上的距离
    volatile float offsetY;
    //第一个可见Item 序号
    int firstVisible;
    //最后一个可见Item 序号
    int lastVisible;
    //Item总数,行列数量
    int itemCount;
    int rowCount;
    int columnCount;
    //列间距 行间距
    int columnGap;
    int rowGap;
    //item 宽高
    int itemWidth;
    int itemHeight;
    //容器宽高
    int containerWidth;
    int containerHeight;
    //边缘高度，即某范围内定义为边缘，开始滚动
    int edgeZone;

    //动画数量
    int animatingCount = 0;

    //滚动方向
    int scrollDirection = -1;
    int scrollStep = 8;

    /**
     * Non-null from the moment handleDragMove schedules an AutoScrollTask until the timer is
     * cleared; while it is set, no second task is scheduled.
     */
    Timer scrollTimer = null;


    /**
     * Any message sent here makes the grid request a layout on the handler's thread, which is how
     * the timer thread and the animation listener get a moved offset drawn.
     */
    Handler handler;

    ViewPropertyAnimatorListener animListener = new ItemAnimListener(this);

    public DragController(Handler handler) {
        this.handler = handler;
    }

    public void setContainerSize(int width , int height) {
        this.containerHeight = height;
        this.containerWidth = width;
    }

    /**
     * Clearing the field lets the next edge entry schedule a new task; with no timer running it
     * does nothing.
     */
    public void cancelScroll() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Upward scrolling stops exactly at offset 0: offsetY -5 with step 8 scrolls by 5 and
            // cancels this task.
            if (SCROLL_UP_EDGE == scrollDirection) {
                // Example for the upward case: offset -5 with step 8 scrolls by 5 and cancels.
                if (offsetY + scrollStep >= 0) {
                    scrollContent(0, -offsetY, null, null);
                    // cancel() stops this task but leaves scrollTimer set, so no new task starts
                    // until the finger leaves both edge zones or cancelScroll runs.
                    cancel();
                } else {
                    scrollContent(0, scrollStep, null, null);
                }
            } else {
                // Downward scrolling stops with the last row flush against the bottom. With
                // container 1000, rows totalling 1500 and offset -495, 1000 + 495 + 8 >= 1500, so
                // it scrolls by 1000 + 495 - 1500 = -5 to offset -500.
                if (containerHeight - offsetY + scrollStep >= rowCount * itemHeight) {
                    scrollContent(0, containerHeight - offsetY - rowCount * itemHeight, null, null);
                    cancel();
                } else {
                    scrollContent(0, -scrollStep, null, null);
                }
            }

            // Uptime 0 is already past, so the message is handled as soon as the looper reaches
            // it.
            handler.sendEmptyMessageAtTime(0,0);
        }
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public int getLastVisible() {
        return lastVisible;
    }
    //0 不滚动 1向上滚动 -1 向下滚动
    public static int SCROLL_NONE = 0;
    public static int SCROLL_UP = 1;
    public static int SCROLL_DOWN = -1;

    /**
     * scrollDirection starts at -1, which equals neither value; AutoScrollTask treats every value
     * other than SCROLL_UP_EDGE as downward.
     */
    static int SCROLL_UP_EDGE = 1;
    static int SCROLL_DOWN_EDGE = 0;

    //被拖拽item当前所在位置序号
    int dragIndex = 0;
    //拖拽开始时的位置序号
    int targetIndex = 0;

    public void setGridSize(int column, int count) {
        this.columnCount = column;
        this.itemCount = count;
        // Rows are rounded up: 7 items in 3 columns give 2 + 1 = 3 rows. column must not be 0.
        this.rowCount = itemCount%column == 0 ? itemCount/column : itemCount/column + 1;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        // With 200 px items, a finger within 100 px of an edge starts auto-scroll. The call below
        // leaves the offset unchanged, since y is 0, but sets the visible range.
        edgeZone = this.itemHeight / 2;
        //第一次scrollto之前需要确定所有item大小，在这里确保第一次滚动，确保初始状态为不越界
        scrollContent(0,0, null, null);
    }

    public boolean isAnimating() {
        return animatingCount != 0;
    }

    /**
     * Moves the offset by y after damping any overscroll; x is not used. When a pool and parent
     * are given, it also shifts each item's stored bounds by the damped y, so hit tests match the
     * screen before the next measure. It is synchronized because the Timer thread calls it too.
     */
    public synchronized void scrollContent(float x
            , float y
            , ItemViewPool viewPool
            , ViewGroup parent) {
        //阈值
        double zone = 8.0;
        // y is divided by sqrt((8 + overshoot) / 8). At offset 0, a 24 px pull overshoots by 24,
        // the scale is sqrt(32 / 8) = 2, and the offset moves 12.
        if (offsetY + y > 0) {
            //向下太过，开始阻尼
            double a = zone + (double)(offsetY + y);
            float scale = (float)Math.sqrt(a/zone);
            y /= scale;
        } else if (containerHeight - (offsetY + y) > rowCount * itemHeight) {
            // Same damping at the bottom, where the overshoot is the gap that would open below the
            // last row.
            double a = zone + (double)(containerHeight - (offsetY + y) - rowCount * itemHeight);
            float scale = (float)Math.sqrt(a/zone);
            y /= scale;
        }

        // Every position counts as visible. An empty adapter gives a last index of -1, so loops
        // over the range do not run.
        firstVisible = 0;
        lastVisible = itemCount - 1;

        this.offsetY += y;

        // Without a pool only offsetY moves; the next measure pass rebuilds item bounds from
        // getItemY.
        if (viewPool == null) {
            return;
        }

        for (int j = getFirstVisible(); j <= getLastVisible(); j++) {
            View child = viewPool.obtainHolder(j, parent).itemView;
            DragGridView.GridLayoutParams lp = (DragGridView.GridLayoutParams)child.getLayoutParams();

            lp.top += y;
            lp.bottom += y;
            if (lp.bottom >= 0) {
                int top = lp.top;
                int height = containerHeight;
            }
        }
    }

    //按所在行计算item的纵坐标
    public float getItemY(int position) {
        // Position 7 in 3 columns is row 2, so with 100 px items and offset -50 it returns 150.
        int row = position / columnCount;
        return offsetY + row * itemHeight;
    }



    /**
     * The first item whose stored bounds strictly contain the point becomes both dragIndex and
     * targetIndex; a point on a border or outside every item leaves both unchanged.
     */
    public void findDragIndex(ItemViewPool holders, float x, float y) {
        for (int i = getFirstVisible(); i <= getLastVisible(); i++) {
            View child = holders.obtainHolder(i,null).itemView;
            DragGridView.GridLayoutParams lp = (DragGridView.GridLayoutParams)child.getLayoutParams();
            if (x > lp.left && x < lp.right && y > lp.top && y < lp.bottom) {
                dragIndex = i;
                targetIndex = i;
                break;
            }
        }
    }

    /**
     * Springs back over 300 ms. The listener writes each frame straight into offsetY, without
     * damping.
     */
    public void animateBack(View container) {
        float end;

        if (offsetY > 0) {
            end = 0;
        } else if (containerHeight - offsetY > rowCount * itemHeight) {
            // Content shorter than the container returns to 0. Otherwise the last row ends flush
            // at the bottom: container 1000, rows 1500 and offset -600 end at -500.
            end = rowCount * itemHeight < containerHeight ? 0 : containerHeight - rowCount * itemHeight;
        } else {
            //未越界，不需要回弹
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(offsetY, end);
        animator.setDuration(300);
        animator.addUpdateListener(new OffsetAnimatorListener(this, container));
        animator.start();
    }

    /**
     * 拖拽过程中，非拖拽项的移动控制
     */
    public void handleDragMove(ItemViewPool viewPool, float x, float y) {
        // No new move starts until animatingCount falls back to 0.
        if (this.animatingCount != 0) return;

        for (int i = getFirstVisible(); i <= getLastVisible(); i++) {
            View child = viewPool.obtainHolder(i, null).itemView;
            DragGridView.GridLayoutParams lp = (DragGridView.GridLayoutParams)child.getLayoutParams();
            if (x > lp.left && x < lp.right && y > lp.top && y < lp.bottom) {
                if (dragIndex != i) {
                    //从悬停位置开始逐格朝拖拽项所在位置移动，途经的item依次挪到相邻位置
                    int step = dragIndex < i ? -1 : 1;//每步几格，回退移动时需要按反向前进
                    // New position-to-holder pairs are stored only after the loop, so obtainHolder
                    // inside it still finds holders under their old positions. Example: with
                    // dragIndex 2 and hovered cell 5, step is -1. Items at 5, 4 and 3 slide into
                    // the cells of 4, 3 and 2, and the dragged holder from 2 takes cell 5.
                    ArrayMap<Integer, GridAdapter.ItemHolder> replacingHolders = new ArrayMap<>();
                    int currentPos = i;
                    while (dragIndex != currentPos) {
                        //当前位置的holder
                        GridAdapter.ItemHolder movingHolder = viewPool.obtainHolder(currentPos, null);
                        //当前项目下个位置的holder
                        int nextPos = currentPos + step;
                        GridAdapter.ItemHolder nextHolder = viewPool.obtainHolder(nextPos, null);
                        DragGridView.GridLayoutParams nextLP = (DragGridView.GridLayoutParams)nextHolder.itemView.getLayoutParams();
                        animateItemTo(movingHolder.itemView, nextLP);
                        replacingHolders.put(nextPos, movingHolder);
                        viewPool.swapItems(currentPos, nextPos);
                        currentPos = nextPos;
                    }
                    viewPool.moveItem(i, dragIndex);

                    //将拖拽View对应新的holder
                    GridAdapter.ItemHolder targetHolder = viewPool.obtainHolder(dragIndex , null) ;
                    // lp still holds the hovered cell's original bounds, which no other view uses
                    // any more.
                    replacingHolders.put(i, targetHolder);
                    animateItemTo(targetHolder.itemView, lp);

                    for (Integer key : replacingHolders.keySet()) {
                        viewPool.putActiveHolder(key, replacingHolders.get(key));
                    }
                    dragIndex = i;
                    //只可能有一个目标index
                    break;
                }
            }
        }


        //处理拖拽item靠近边缘，容器自动滚动的效果
        //只有当前不能显示所有包含的item时
        if (this.rowCount * this.itemHeight > this.containerHeight) {
            //手指进入顶部edge，开始自动滚动
            if (y > 0 && y < this.edgeZone) {
                // Reached only when the rows are taller than the container; a finger within
                // edgeZone of the top starts upward scrolling.
                scrollDirection = SCROLL_UP_EDGE;
                // Up ticks every 20 ms and down every 16 ms, so 8 px per tick is about 400 and 500
                // px per second.
                if (scrollTimer == null) {
                    scrollTimer = new Timer();
                    scrollTimer.schedule(new AutoScrollTask(), 0, 20);
                }
            } else if (y < this.containerHeight && y > this.containerHeight - this.edgeZone) {
                scrollDirection = SCROLL_DOWN_EDGE;
                if (scrollTimer == null) {
                    scrollTimer = new Timer();
                    scrollTimer.schedule(new AutoScrollTask(), 0 ,16);
                }
            } else {
                // Outside both zones the timer is cancelled and cleared, so re-entering an edge
                // schedules a fresh task.
                if (this.scrollTimer != null) {
                    this.scrollTimer.cancel();
                    this.scrollTimer = null;
                }
            }
        }
    }

    /**
     * The translation runs from the current bounds to the new ones; the local offsetY hides the
     * field. Moving from top 200 to top 100 animates translationY to -100.
     */
    void animateItemTo(View view, DragGridView.GridLayoutParams lp) {
        DragGridView.GridLayoutParams originLP = (DragGridView.GridLayoutParams)view.getLayoutParams();//当前布局参数
        //offset用新布局参数减去动画实际起始布局参数
        int offsetX = lp.left - originLP.left;
        int offsetY = lp.top - originLP.top;
        ViewCompat.animate(view).translationX(offsetX)
                .translationY(offsetY)
                .setDuration(300)
                .setListener(animListener)
                .start();

        // The params are stored at once, so hit tests see the target cell. onLayout is skipped
        // during animations; once they end, it lays the view out there and clears the translation.
        view.setLayoutParams(lp);
    }


}
