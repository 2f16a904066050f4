/*
 * Lays out the cells of an image collage from fractional outlines, keeps cells that share an edge
 * pixel-aligned, and lets the user resize the selected cell with four edge handles or swap images
 * by long-press dragging. onMeasure and updateChildLayout turn each cell's fractions into margins
 * and sizes and push shared edges to linked cells. setChildSizePosition then measures and places
 * children straight from those params. A handle drag runs in two steps: collectDragEdges gathers
 * every cell touching the dragged line, then each moveDragEdges call shifts that line with
 * minimum-size clamping and relays out at once. The gap methods turn a ratio of a shorter side
 * into per-cell padding so every visible gap comes out equal.
 */
package com.media.editor.JointImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.badlogic.utils.UiHandler;
import com.media.editor.JointImage.layout.JointImageLayoutConfig;
import com.media.editor.R;
import com.media.editor.material.audio.record.CancelableTask;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

//拼图切图画框的父布局
public class JointImageParentFL extends FrameLayout {

    /**
     * Added to the left handle's position and subtracted from the right and bottom handles'
     * positions in positionDragHandles, so those handles sit this far inside the image edge. The
     * top handle gets no inset.
     */
    public static final int handleInset = Tools.dp2px(Tools.getAppContext(), 1.0F);// 把拖拽块挤进图的两边的距离
    /**
     * Left and right handles are handleThickness wide and handleLength tall. Top and bottom
     * handles swap the two and use the rotated bitmap.
     */
    public static final int handleLength = Tools.dp2px(Tools.getAppContext(), 27.0F);// 拖拽块的长度
    public static final int handleThickness = Tools.dp2px(Tools.getAppContext(), 18.0F);// 拖拽块的宽度

    /**
     * Pointer count of the last event passed to onSelectedTouch, recorded before the selected cell
     * handles it.
     */
    public int pointerCount;

    private int handleMargin;

    /**
     * Sizes from MeasureSpec.getSize are never negative, so these starting values always differ
     * from the first measured size and force the first onMeasure to compute the cell layout.
     */
    int lastWidth = -3;
    int lastHeight = -3;
    private int defaultGap = 10;
    /**
     * Scratch values that changeGap and changeGapWithBorder fill for each cell before calling
     * setPadding. Afterwards they hold the last processed cell's padding.
     */
    int childPadLeft = 0;
    int childPadTop = 0;
    int childPadRight = 0;
    int childPadBottom = 0;
    /**
     * The four handle views and their params are created together on the first positionDragHandles
     * call. Until then leftHandle is null, and setDragHandleImageVisible and
     * layoutChildrenByTarget treat that as "no handles exist".
     */
    FrameLayout.LayoutParams leftHandleParams;
    JIDragHandleImage leftHandle;
    FrameLayout.LayoutParams topHandleParams;
    JIDragHandleImage topHandle;
    FrameLayout.LayoutParams rightHandleParams;
    JIDragHandleImage rightHandle;
    FrameLayout.LayoutParams bottomHandleParams;
    JIDragHandleImage bottomHandle;
    /**
     * Set by setSelectView and cleared by takeBitmaps. The rotate, mirror, flip,
     * setSelectedBitmap, swapBitmap and onSelectedTouch calls all act on it and do nothing when it
     * is null.
     */
    JointImageUnitOutFL selectedView;// 当前选中子布局
    /**
     * Runs the delayed tasks from postDelayedTask. cancelTask removes them again from this same
     * handler.
     */
    UiHandler handler = new UiHandler();
    /**
     * Decoded once in positionDragHandles. The rotated copy is the same image turned 90 degrees,
     * used by the top and bottom handles.
     */
    Bitmap handleBitmap;
    Bitmap handleBitmapRotated;
    /**
     * True while the four handle views are children of this layout, so positionDragHandles adds
     * them only once.
     */
    boolean handlesAdded = false;

    /**
     * Set by bindHelpers. Swap, drag-swap and gap code dereferences them without null checks, so
     * bindHelpers must run before those are used.
     */
    JointImageHelper helper;
    JointImageEditRatioFL editRatio;
    JointImageRootFL rootLayout;

    /**
     * beginSwap sets dragSourceView to the pressed cell. longPressMove recomputes dropTargetView
     * on every move, leaving it null when no other cell is under the finger. swapSelectedViews
     * reads both.
     */
    private JointImageUnitOutFL dragSourceView;// 拖动的源子布局
    private JointImageUnitOutFL dropTargetView;// 拖动的目标子布局
    /**
     * Bounds from the last onLayout, kept only for the log line in setChildSizePosition.
     */
    private int layoutLeft, layoutTop, layoutRight, layoutBottom;// onLayout时的位置

    /**
     * Which side of the selected cell a handle drags. It is also stored on cells as edgeDirection
     * while collectDragEdges chains neighbours.
     */
    public enum DragHandleDirection {
        left,
        top,
        right,
        bottom
    }

    /**
     * Delay in milliseconds applied by postDelayedTask.
     */
    private int delayMillis = 550;

    /**
     * Position of pointer 0 from the latest ACTION_MOVE seen by dispatchTouchEvent, in this view's
     * coordinates. longPressMove hit-tests with these values.
     */
    float touchX, touchY;
    float dragStartX = 0;
    float dragStartY = 0;
    float dragEndX = 0;
    float dragEndY = 0;

    /**
     * dragEdges reads this to choose which of its four branches runs, so it must be set before
     * moveDragEdges is called.
     */
    DragHandleDirection dragDirection;
    /**
     * Smallest width or height a cell may be dragged down to. dragEdges clamps the moving line to
     * keep it.
     */
    int minEdgeSize = Tools.dp2px(Tools.getAppContext(), 20.0F);

    /**
     * Cells whose left, right, top or bottom edge lies on the line being dragged. collectDragEdges
     * and checkDragEdges fill them, and dragEdges moves them together. The selected cell is always
     * element 0 of the list for its handle's direction, and dragEdges reads that element as the
     * current line position.
     */
    private List<JointImageUnitOutFL> leftDragEdges = new ArrayList<>();
    private List<JointImageUnitOutFL> rightDragEdges = new ArrayList<>();
    private List<JointImageUnitOutFL> topDragEdges = new ArrayList<>();
    private List<JointImageUnitOutFL> bottomDragEdges = new ArrayList<>();
    /**
     * overlapEdges holds the candidate cells found by collectDragEdges. pendingEdges queues
     * matched cells that checkDragEdges still has to search from.
     */
    private List<JointImageUnitOutFL> overlapEdges = new ArrayList<>();
    private List<JointImageUnitOutFL> pendingEdges = new ArrayList<>();

    /**
     * A single listener instance serves all four handles. Each handle tells it apart by the
     * direction it was created with.
     */
    private View.OnTouchListener handleTouchListener = new JointImageDragTouchListener(
            JointImageParentFL.this);

    boolean needsRefresh = false;

    /**
     * Both constructors end in init, so padding and handleMargin are set the same way whether the
     * view is built in code or inflated.
     */
    public JointImageParentFL(@NonNull Context context) {
        super(context);
        init(context);
    }

    public JointImageParentFL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 供拖拽块的触摸监听移动拖拽边
    static void moveDragEdges(JointImageParentFL parent, float dx, float dy) {
        parent.dragEdges(dx, dy);
    }

    protected void init(final Context context) {
        // Padding stays zero because cell margins are computed from fractions of getWidth and
        // getHeight starting at 0. Gaps are made with cell padding and root padding instead.
        setPadding(0, 0, 0, 0);
        handleMargin = Tools.dp2px(context, 15.0F);
    }

    //设置所有工具
    public void bindHelpers(JointImageHelper h, JointImageEditRatioFL e, JointImageRootFL r) {
        // Store the collaborators used for swap animations, hints and root padding.
        helper = h;
        editRatio = e;
        rootLayout = r;
    }

    //显示所有的拖拽块
    public void showDragHandles() {
        // The handle part only has an effect once positionDragHandles has created the handles.
        // Every cell's frame is shown whether or not one is selected.
        setDragHandleImageVisible(true);
        for (int i = 0; i < getChildCount(); i++) {
            View sub = getChildAt(i);
            if (sub instanceof JointImageUnitOutFL) {
                ((JointImageUnitOutFL) sub).showFrame();
            }
        }
    }

    /**
     * Converts each visible cell's fractions into margins. rightMargin and bottomMargin hold
     * absolute right and bottom coordinates, and width and height are the differences. For
     * example, leftPer 0.25 and rightPer 0.75 at width 1000 give margins 250 and 750 and width
     * 500, measured EXACTLY.
     */
    protected void measureChildrenSpec(int widthMeasureSpec,
                                       int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        //遍历设置子布局的位置，大小信息
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View sub = getChildAt(i);
            if (sub instanceof JointImageUnitOutFL && sub.getVisibility() != GONE) {
                //直接获取子布局的记录数据
                Cell rectF = ((JointImageUnitOutFL) sub).outLineRect;
                //获取子布局的参数
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub
                        .getLayoutParams();
                //根据记录数据，设置实际大小
                params.leftMargin = (int) (rectF.leftPer * parentWidth);
                params.topMargin = (int) (rectF.topPer * parentHeight);
                params.rightMargin = (int) (rectF.rightPer * parentWidth);
                params.bottomMargin = (int) (rectF.bottomPer * parentHeight);
                params.width = params.rightMargin - params.leftMargin;
                params.height = params.bottomMargin - params.topMargin;
                sub.measure(
                        View.MeasureSpec.makeMeasureSpec(params.width,
                                View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(params.height,
                                View.MeasureSpec.EXACTLY));
            }
        }
        // This view's own size is only its padding or the suggested minimum, resolved against the
        // specs, so an EXACTLY spec yields the spec size.
        int maxX = getPaddingLeft() + getPaddingRight() + 0;
        int maxY = Math.max(getPaddingTop() + getPaddingBottom() + 0, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(Math.max(maxX, getSuggestedMinimumWidth()), widthMeasureSpec, 0),
                resolveSizeAndState(maxY, heightMeasureSpec, 0));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only ACTION_MOVE stores state, the pointer-0 position. Every event is still passed on
        // unchanged to FrameLayout's dispatch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.i("210304p-JointImageParentFL-dispatchTouchEvent-ACTION_DOWN->");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger2.i("210304p-JointImageParentFL-dispatchTouchEvent-ACTION_POINTER_DOWN->");
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX(0);
                touchY = event.getY(0);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                event.getAction();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger2.i("210317d-JointImageParentFL-onLayout-changed->" + changed);
        // Kept for logging in setChildSizePosition. The real child placement is left to
        // FrameLayout.
        layoutLeft = l;
        layoutTop = t;
        layoutRight = r;
        layoutBottom = b;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 测量当前视图大小，为父视图大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        Logger2.i("210317d-JointImageParentFL-onMeasure--w->" + w + "-h->" + h);
        // The cell params are rebuilt only when the spec size changes. Otherwise FrameLayout
        // measures the children with the params computed last time, which keeps dragged or gapped
        // positions between passes.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            measureChildSize(w, h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger2.i("210317d-JointImageParentFL-onSizeChanged->");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Places each visible cell at the padding origin with its measured size. Child 0 first gets an
     * extra layout call from its margins, and the second call decides its final bounds.
     */
    protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View sub = getChildAt(i);
            if (sub instanceof JointImageUnitOutFL && sub.getVisibility() != GONE) {
                //直接获取,子布局的记录数据
                Cell rectF = ((JointImageUnitOutFL) sub).outLineRect;
                //获取子布局的参数
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub
                        .getLayoutParams();
                if (i == 0) {
                    sub.layout(params.leftMargin, params.topMargin,
                            params.rightMargin, params.bottomMargin);
                }

                int paddingLeft = getPaddingLeft();
                int paddingTop = getPaddingTop();
                sub.layout(paddingLeft, paddingTop, sub.getMeasuredWidth() + paddingLeft,
                        sub.getMeasuredHeight() + paddingTop);
            }
        }
    }

    //根据目标值计算各子view的宽高信息
    protected void measureChildSize(int targetWidth, int targetHeight) {
        // Entry point from onMeasure. It differs from updateChildLayout by not requesting a layout
        // afterwards.
        Logger2.i("wjw02", "JointImageParentFL-measureChildSize-");
        layoutChildrenByTarget(targetWidth, targetHeight);
    }

    //根据目标值设置各子view的宽高信息
    private void layoutChildrenByTarget(int targetWidth, int targetHeight) {
        Logger2.i("210317d-JointImageParentFL-updateChildLayoutDo-w_target->" + targetWidth + "-h_target->" + targetHeight
                + "-getPaddingLeft()->" + getPaddingLeft()
                + "-getPaddingRight()->" + getPaddingRight()
                + "-getPaddingTop()->" + getPaddingTop()
                + "-getPaddingBottom()->" + getPaddingBottom());
        // A zero width or height happens when this runs before the view is laid out. The early
        // return leaves every cell's params and fixed edges as they were.
        if (targetWidth == 0 || targetHeight == 0) {
            return;
        }
        Logger2.i("wjw02", "210304p-JointImageParentFL-updateChildLayoutDo-w_target->" + targetWidth + "-h_target->" + targetHeight);
        // Fixed edges are cleared first so values from an earlier pass cannot leak in. Cells then
        // publish their pixel edges to linked cells in child order, so a cell takes exact
        // coordinates from cells before it instead of truncating its own fractions, which could
        // differ by a pixel.
        for (int i = 0; i < getChildCount(); i++) {
            View sub = getChildAt(i);
            if (sub instanceof JointImageUnitOutFL) {
                ((JointImageUnitOutFL) sub).outLineRect.resetFixedEdges();
            }
        }
        boolean b_Select = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof JointImageUnitOutFL) {
                //直接获取子布局的记录数据
                JointImageUnitOutFL unitFL = ((JointImageUnitOutFL) childView);
                Cell rectF = unitFL.outLineRect;
                //获取子布局的参数
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView
                        .getLayoutParams();
                // Child 0 always uses its fractions and ignores fixed values. Other children use a
                // fixed edge wherever one is set, and a negative value means not fixed.
                if (i == 0) {
                    params.leftMargin = (int) (rectF.leftPer * targetWidth);
                    params.topMargin = (int) (rectF.topPer * targetHeight);
                    params.width = (int) ((rectF.rightPer - rectF.leftPer) * targetWidth);
                    params.height = (int) ((rectF.bottomPer - rectF.topPer) * targetHeight);
                } else {
                    // 已被相邻单元格固定的边优先使用固定值
                    if (rectF.fixedLeft >= 0) {
                        // A fixed left comes from a cell earlier in child order whose
                        // leftLinkedIndexes named this cell, so both share the same pixel.
                        params.leftMargin = rectF.fixedLeft;
                    } else {
                        params.leftMargin = (int) (rectF.leftPer * targetWidth);
                    }
                    if (rectF.fixedTop >= 0) {
                        params.topMargin = rectF.fixedTop;
                    } else {
                        params.topMargin = (int) (rectF.topPer * targetHeight);
                    }
                    if (rectF.fixedRight >= 0) {
                        // The width is measured from the fixed right back to the chosen left. A
                        // cell with both edges fixed therefore spans exactly between its
                        // neighbours' pixel edges.
                        params.width = rectF.fixedRight - params.leftMargin;
                    } else {
                        params.width = (int) (rectF.rightPer * targetWidth) - params.leftMargin;
                    }
                    if (rectF.fixedBottom >= 0) {
                        params.height = rectF.fixedBottom - params.topMargin;
                    } else {
                        // Right and bottom are computed as absolute coordinates before subtracting
                        // the margin. For example, topPer 0.5 and bottomPer 1.0 at height 801 give
                        // top 400 and height 401, so the cell still reaches the bottom edge at
                        // 801.
                        params.height = (int) (rectF.bottomPer * targetHeight) - params.topMargin;
                    }
                }

                // Marks that this cell received its params during this pass.
                rectF.laidOut = true;

                // 把本单元格的边同步给共边的单元格，保证无缝贴合
                if (rectF.leftLinkedIndexes != null) {
                    for (int index = 0; index < rectF.leftLinkedIndexes.length; index++) {
                        ((JointImageUnitOutFL) getChildAt(rectF.leftLinkedIndexes[index])).outLineRect
                                .setFixedLeft(params.leftMargin);
                    }
                }
                if (rectF.topLinkedIndexes != null) {
                    for (int index = 0; index < rectF.topLinkedIndexes.length; index++) {
                        ((JointImageUnitOutFL) getChildAt(rectF.topLinkedIndexes[index])).outLineRect
                                .setFixedTop(params.topMargin);
                    }
                }
                if (rectF.rightLinkedIndexes != null) {
                    for (int index = 0; index < rectF.rightLinkedIndexes.length; index++) {
                        ((JointImageUnitOutFL) getChildAt(rectF.rightLinkedIndexes[index])).outLineRect
                                .setFixedRight(params.leftMargin + params.width);
                    }
                }
                if (rectF.bottomLinkedIndexes != null) {
                    for (int index = 0; index < rectF.bottomLinkedIndexes.length; index++) {
                        ((JointImageUnitOutFL) getChildAt(rectF.bottomLinkedIndexes[index])).outLineRect
                                .setFixedBottom(params.topMargin + params.height);
                    }
                }
                // The handles are placed from the selected cell's final params of this pass, after
                // its edges have been shared.
                if (rectF.selected) {
                    positionDragHandles(unitFL, params, rectF);
                    b_Select = true;
                }
                Logger2.i("210304p-JointImageParentFL-updateChildLayoutDo-rectF.leftPer->" + rectF.leftPer
                        + "-rectF.topPer->" + rectF.topPer + "-rectF.rightPer->" + rectF.rightPer
                        + "-rectF.bottomPer->" + rectF.bottomPer + "\n-Params.leftMargin->" + params.leftMargin
                        + "-Params.topMargin->" + params.topMargin + "-Params.width->" + params.width
                        + "-Params.height->" + params.height);
            }
        }
        // Handles are hidden when no cell is flagged selected and shown when one is. The null
        // check skips this before any handle exists.
        if (leftHandle != null) {
            setDragHandleImageVisible(b_Select);
        }
    }

    //刷新布局
    protected void refreshChildLayout() {
        // Recomputes the params and applies them right away instead of waiting for a layout pass.
        // dragEdges uses this so cells follow the finger within the same move event.
        layoutChildrenByTarget(this.getWidth(), this.getHeight());
        setChildSizePosition();
    }

    //按当前大小更新子布局
    public void updateChildLayout() {
        Logger2.i("wjw02", "JointImageParentFL-updateChildLayout-");
        // Recomputes the params from the current size and leaves applying them to the next measure
        // and layout pass.
        layoutChildrenByTarget(this.getWidth(), this.getHeight());
        requestLayout();
    }

    //配置当前子view位置信息
    public void setChildSizePosition() {
        Logger2.i("210317d-JointImageParentFL-setChildSizePosition-" +
                "this.getWidth()->" + this.getWidth() +
                "-this.getHeight()->" + this.getHeight() +
                "-left_onLayout->" + layoutLeft +
                "-top_onLayout->" + layoutTop +
                "-right_onLayout->" + layoutRight +
                "-bottom_onLayout->" + layoutBottom +
                "-getLeft()->" + getLeft() +
                "-getTop()->" + getTop() +
                "-getRight()->" + getRight() +
                "-getBottom()->" + getBottom());
        // Every child, handles included, is placed at leftMargin and topMargin with its params
        // size. Only cells are remeasured here. The handles' params hold fixed pixel sizes from
        // positionDragHandles.
        for (int i = 0; i < getChildCount(); i++) {
            View sub = getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub.getLayoutParams();
            if (sub instanceof JointImageUnitOutFL) {
                sub.measure(View.MeasureSpec.makeMeasureSpec(params.width,
                        View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
            }
            sub.layout(params.leftMargin, params.topMargin, params.leftMargin + params.width, params.topMargin + params.height);
        }
    }

    //获取当前选中的view
    public JointImageUnitOutFL getSelectView() {
        return selectedView;
    }

    //取出各子布局的bitmap集合
    public Bitmap[] takeBitmaps() {
        // Collects the bitmaps of all cells except the selected one, in child order, then clears
        // the edge lists and the selection.
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < getChildCount(); i++) {
            View sub = getChildAt(i);
            if (sub instanceof JointImageUnitOutFL && selectedView != sub) {
                bitmaps.add(((JointImageUnitOutFL) sub).bitmap);
            }
        }
        Bitmap[] cellBitmaps = bitmaps.toArray(new Bitmap[bitmaps.size()]);

        leftDragEdges.clear();
        rightDragEdges.clear();
        topDragEdges.clear();
        bottomDragEdges.clear();
        overlapEdges.clear();
        pendingEdges.clear();

        selectedView = null;
        handlesAdded = false;

        return cellBitmaps;
    }

    public void rotateSelected() {
        if (selectedView != null) {
            selectedView.rotate();
        }
    }

    public void mirrorSelected() {
        if (selectedView != null) {
            selectedView.mirror();
        }
    }

    public void flipSelected() {
        if (selectedView != null) {
            selectedView.flip();
        }
    }

    //交换拖动源与目标单元格的图片
    public void swapSelectedViews() {
        // Needs beginSwap to have set dragSourceView. With no drop target the source goes back to
        // editRatio. With a target the two bitmaps are exchanged through tmp, and only this branch
        // restores the source's alpha to 1, which beginSwap had set to 0.
        dragSourceView.showFrame();
        if (dropTargetView == null) {// 如果没有拖到目标单元格上
            editRatio.longPressUp(dragSourceView);
        } else {
            dropTargetView.showFrame();
            // 交换两个单元格的图片
            Bitmap tmp = dropTargetView.bitmap;
            dropTargetView.setBitmap(dragSourceView.bitmap);
            dragSourceView.setBitmap(tmp);
            editRatio.longPressUp(null);

            // 图片交换之后才设置可见
            dragSourceView.setAlpha(1f);
        }
    }

    //给选中单元格设置图片
    public void setSelectedBitmap(Bitmap bitmap) {
        // With no selection the bitmap is dropped.
        if (selectedView == null) {
            return;
        } else {
            selectedView.setBitmap(bitmap);
        }

    }

    //与选中单元格交换图片
    public void swapBitmap(JointImageUnitOutFL view, Bitmap bitmap) {
        // The given view receives the selected cell's old bitmap. helper.resetSwapState runs only
        // when a swap actually happened.
        if (selectedView == null) {
            return;
        }
        Bitmap tmp = selectedView.bitmap;
        selectedView.setBitmap(bitmap);
        view.setBitmap(tmp);

        helper.resetSwapState();

    }

    //提交任务
    public void postDelayedTask(Runnable runnable) {
        // A null runnable is ignored. Anything else runs on the handler after delayMillis.
        if (runnable == null) {
            return;
        }

        handler.postDelayed(runnable, delayMillis);
    }

    //删除任务
    public void cancelTask(CancelableTask task) {
        if (task == null) {
            return;
        }
        // Marks the task cancelled and also removes any pending post of it from the same handler
        // used by postDelayedTask.
        task.cancelled = true;
        handler.removeCallbacks(task);
    }

    //开始切换
    public void beginSwap(JointImageUnitMiddleFL view, Bitmap bitmap) {
        EventLogger.logEvent("ve_collage_layout_swap");
        // 开始拖动替换
        dragSourceView = (JointImageUnitOutFL) view.getParent();
        dragSourceView.setAlpha(0);

        editRatio.startSwapFadeAnimation(view, bitmap);
        helper.dismissHint();

    }

    //长按拖动时查找手指下的目标单元格
    public void longPressMove(float start_x, float start_y, float now_x, float now_y) {
        // The start coordinates are not used. The hit test below uses touchX and touchY recorded
        // by dispatchTouchEvent, not now_x and now_y.
        editRatio.longPressMove(now_x, now_y);// 显示待替换子布局的图片

        dropTargetView = null;
        Logger2.i("210316t-JointImageParentFL-longPressMove-01-x_now->" + touchX + "-y_now->" + touchY);
        boolean find = false;
        // The first cell in child order whose bounds contain the touch becomes the target and
        // hides its frame, and every other cell shows its frame. Bounds are inclusive, so a point
        // exactly on a shared edge picks the earlier child.
        for (int i = 0; i < this.getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof JointImageUnitOutFL && v != dragSourceView) {// 排除拖动源单元格

                JointImageUnitOutFL cellViewFL = (JointImageUnitOutFL) v;
                Logger2.i("210316t-JointImageParentFL-longPressMove-i->" + i
                        + "-find->" + find
                        + "-.getLeft()->" + v.getLeft()
                        + "-.getRight()->" + v.getRight()
                        + "-.getTop()->" + v.getTop()
                        + "-.getBottom()->" + v.getBottom());
                // 判定位置
                if (!find && touchX >= v.getLeft() && touchX <= v.getRight() && touchY >= v.getTop()
                        && touchY <= v.getBottom()) {
                    dropTargetView = cellViewFL;
                    cellViewFL.hideFrame();
                    find = true;
                } else {
                    cellViewFL.showFrame();
                }
            }

        }
    }

    public void onSelectedTouch(MotionEvent ev) {
        // The pointer count is stored even when no cell is selected. The event is forwarded only
        // to the selected cell.
        pointerCount = ev.getPointerCount();

        if (selectedView != null) {
            selectedView.handleTouch(ev);
        }
    }

    public void clearSelection() {
        // Hides the handles and all frames but leaves selectedView and the cells' selected flags
        // unchanged.
        setDragHandleImageVisible(false);

        for (int i = 0; i < getChildCount(); i++) {
            View childViewTemp = getChildAt(i);
            if (childViewTemp instanceof JointImageUnitOutFL) {
                JointImageUnitOutFL cellViewFLTemp = (JointImageUnitOutFL) childViewTemp;
                cellViewFLTemp.hideFrame();
            }
        }
    }

    public void setSelectView(Cell selectedRect) {

        // The match is by reference, so exactly the cell owning selectedRect is flagged and every
        // other cell is unflagged. If none matches, selectedView stays null and the handles are
        // hidden.
        selectedView = null;
        boolean find = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof JointImageUnitOutFL) {
                JointImageUnitOutFL cellViewFL = (JointImageUnitOutFL) childView;
                Cell rectF = cellViewFL.outLineRect;
                if (rectF == selectedRect) {
                    selectedRect.selected = true;
                    cellViewFL.middleFL.selected = true;
                    selectedView = cellViewFL;

                    // 布置拖拽滑块
                    positionDragHandles(cellViewFL, (FrameLayout.LayoutParams) cellViewFL.getLayoutParams(),
                            selectedRect);

                    find = true;
                } else {
                    rectF.selected = false;
                    cellViewFL.middleFL.selected = false;
                }
                ((ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(0)).getChildAt(0).requestLayout();
                ((ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(0)).getChildAt(0).invalidate();
                ((ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(0)).invalidate();

            }
        }

        setDragHandleImageVisible(find);
    }

    //把原有布局设置到各子布局
    public void setOriginalLayout(JointImageLayoutConfig layout) {
        // cells is indexed by child position, so the config needs an entry at every index that
        // holds a cell.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof JointImageUnitOutFL) {
                JointImageUnitOutFL outView = ((JointImageUnitOutFL) v);
                // Each cell gets the config entry at its own child index.
                outView.setOriginalLayout(layout.cells[i]);
            }
        }

        // The cells' new fractions take effect through a fresh params pass and a layout request.
        updateChildLayout();
    }

    //按目标值修改间距，同时设置根布局的内边距
    public void changeGap(int targetValue) {
        Logger2.i("210318c-JointImageParentFL-change_gap-01-targetValue_->" + targetValue);
        // A negative target means the shorter side of the root layout is used as the base size.
        if (targetValue < 0) {
            if (rootLayout.getWidth() > rootLayout.getHeight()) {
                targetValue = rootLayout.getHeight();
            } else {
                targetValue = rootLayout.getWidth();
            }
        }
        float size = targetValue;
        Logger2.i("210318c-JointImageParentFL-change_gap-02-his.getHeight()->" + getHeight());
        // Odd gaps are split unevenly. For gap 7, halfGap is 3 and halfGapUp is 4. Two
        // neighbouring cells give 4 (right pad) plus 3 (left pad) between them, and an outer cell
        // gives 3 plus 4 of root padding at the border, so every visible gap is 7. Even gaps split
        // equally.
        int gap = (int) (JointImageHelper.gapRatio * size);
        int halfGap;
        int halfGapUp;
        if (gap % 2 == 1) {
            halfGap = gap / 2;
            halfGapUp = halfGap + 1;
        } else {
            halfGapUp = gap / 2;
            halfGap = halfGapUp;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof JointImageUnitOutFL) {
                JointImageUnitOutFL cellViewFL = (JointImageUnitOutFL) childView;
                Cell rectF = cellViewFL.outLineRect;
                // Left and top padding are halfGap on both branches. Only the right and bottom
                // sides depend on whether the edge is outer.
                if (rectF.leftOuter == 1) {
                    childPadLeft = halfGap;
                } else {
                    childPadLeft = halfGap;
                }
                if (rectF.topOuter == 1) {
                    childPadTop = halfGap;
                } else {
                    childPadTop = halfGap;
                }
                if (rectF.rightOuter == 1) {
                    childPadRight = halfGap;
                } else {
                    childPadRight = halfGapUp;
                }
                if (rectF.bottomOuter == 1) {
                    childPadBottom = halfGap;
                } else {
                    childPadBottom = halfGapUp;
                }
                childView.setPadding(childPadLeft, childPadTop, childPadRight, childPadBottom);
                // Handles are placed relative to the cell's padding, so they must be recomputed
                // after the padding changes.
                if (rectF.selected) {
                    positionDragHandles(cellViewFL, (FrameLayout.LayoutParams) childView.getLayoutParams(), rectF);
                }
            }
        }
        // The root padding makes up the rest of the gap at the outer border.
        rootLayout.setPadding(halfGapUp, halfGapUp, halfGapUp, halfGapUp);
        requestLayout();
        Logger2.i("210318c-JointImageParentFL-change_gap-99->");
    }

    public void applyDefaultGap() {
        // The -1 makes changeGap base the gap on the root layout's shorter side.
        changeGap(-1);
    }

    //按目标值修改间距，外边缘使用整个间距
    public void changeGapWithBorder(int targetValue) {
        // A negative target here uses this view's shorter side, not the root's. The root padding
        // is left untouched.
        if (targetValue < 0) {
            if (getWidth() > getHeight()) {
                targetValue = getHeight();
            } else {
                targetValue = getWidth();
            }
        }
        float size = targetValue;
        int gap = (int) (JointImageHelper.gapRatio * size);
        int halfGap;
        int halfGapUp;
        if (gap % 2 == 1) {
            halfGap = gap / 2;
            halfGapUp = halfGap + 1;
        } else {
            halfGap = gap / 2;
            halfGapUp = halfGap;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof JointImageUnitOutFL) {
                JointImageUnitOutFL cellViewFL = (JointImageUnitOutFL) childView;
                Cell rectF = cellViewFL.outLineRect;
                // Outer edges carry the whole gap in the cell's own padding. For gap 7 that is 7
                // at the border, and between two cells 4 (right pad) plus 3 (left pad), again 7.
                if (rectF.leftOuter == 1) {
                    childPadLeft = gap;
                } else {
                    childPadLeft = halfGap;
                }
                if (rectF.topOuter == 1) {
                    childPadTop = gap;
                } else {
                    childPadTop = halfGap;
                }
                if (rectF.rightOuter == 1) {
                    childPadRight = gap;
                } else {
                    childPadRight = halfGapUp;
                }
                if (rectF.bottomOuter == 1) {
                    childPadBottom = gap;
                } else {
                    childPadBottom = halfGapUp;
                }
                childView.setPadding(childPadLeft, childPadTop, childPadRight, childPadBottom);
                if (rectF.selected) {
                    positionDragHandles(cellViewFL, (FrameLayout.LayoutParams) childView.getLayoutParams(), rectF);
                }
            }
        }
        requestLayout();
    }

    //所有子布局使用统一间距
    public void applyUniformGap() {
        // Every cell pads halfGapUp on each side and the root layout pads halfGap. With gap 7 that gives
        // 4 + 4 between cells and 3 + 4 at the border.
        float size = getWidth() > getHeight() ? getHeight() : getWidth();
        int gap = (int) (JointImageHelper.gapRatio * size);
        int halfGap;
        int halfGapUp;
        if (gap % 2 == 1) {
            halfGap = gap / 2;
            halfGapUp = halfGap + 1;
        } else {
            halfGap = gap / 2;
            halfGapUp = halfGap;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The padding is applied to every child, the handle views included while they are
            // attached.
            getChildAt(i).setPadding(halfGapUp, halfGapUp, halfGapUp, halfGapUp);
        }
        rootLayout.setPadding(halfGap, halfGap, halfGap, halfGap);
        layoutChildrenByTarget(getWidth(), getHeight());
        requestLayout();
    }

    public void requestInnerLayout() {
        // Any exception from an unexpected nesting of child views is caught and printed, so the
        // loop stops at that cell without crashing.
        try {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof JointImageUnitOutFL) {
                    ((ViewGroup) ((ViewGroup) getChildAt(i)).getChildAt(0)).getChildAt(0).requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves each cell's edge on screen directly with setLeft, without a layout pass. It also
     * stores the new fraction so the next layoutChildrenByTarget keeps the position. The other
     * three setters work the same way for their edge.
     */
    private void setLeftEdges(int left, float leftPer) {
        for (JointImageUnitOutFL item : leftDragEdges) {
            item.setLeft(left);
            item.outLineRect.leftPer = leftPer;
        }
    }

    private void setTopEdges(int top, float topPer) {
        for (JointImageUnitOutFL item : topDragEdges) {
            item.setTop(top);
            item.outLineRect.topPer = topPer;
        }
    }

    private void setRightEdges(int right, float rightPer) {
        for (JointImageUnitOutFL item : rightDragEdges) {
            item.setRight(right);
            item.outLineRect.rightPer = rightPer;
        }
    }

    private void setBottomEdges(int bottom, float bottomPer) {
        for (JointImageUnitOutFL item : bottomDragEdges) {
            item.setBottom(bottom);
            item.outLineRect.bottomPer = bottomPer;
        }
    }

    // 按拖拽方向移动边，保证每个单元格不小于最小尺寸
    private void dragEdges(float dx, float dy) {
        // Works in this view's pixels. Each new edge is turned back into a fraction of the width
        // or height before storing.
        int width = getWidth();
        int height = getHeight();
        DragHandleDirection direction = dragDirection;
        if (direction == DragHandleDirection.left) {
            if (dx > 0.0F) {
                int edge = (int) (leftDragEdges.get(0).getLeft() + dx);
                for (JointImageUnitOutFL item : leftDragEdges) {
                    if (item.getRight() - edge < minEdgeSize) {
                        edge = item.getRight() - minEdgeSize;
                    }
                }
                float percent = (float) edge / width;
                setLeftEdges(edge, percent);
                setRightEdges(edge, percent);
            } else if (dx < 0.0F) {
                // When the line moves left it stops at 0. The cells to its left, whose right edges
                // lie on it, must keep the minimum size, which can push the edge back right.
                int edge = (int) (leftDragEdges.get(0).getLeft() + dx);
                // The edge cannot pass the container. Cells on the other side of the line may
                // still hold it further right.
                if (edge < 0) {
                    edge = 0;
                }
                float percent;
                if (rightDragEdges.size() > 0) {
                    for (JointImageUnitOutFL item : rightDragEdges) {
                        if (edge - item.getLeft() < minEdgeSize) {
                            edge = item.getLeft() + minEdgeSize;
                        }
                    }
                    percent = (float) edge / width;
                    setRightEdges(edge, percent);
                } else {
                    percent = (float) edge / width;
                }
                setLeftEdges(edge, percent);
            }
        } else if (direction == DragHandleDirection.right) {
            if (dx > 0.0F) {
                // When a right edge moves right it is capped at the width. The cells beyond it,
                // whose left edges lie on the line, must keep minEdgeSize.
                int edge = (int) (rightDragEdges.get(0).getRight() + dx);
                if (edge > width) {
                    edge = width;
                }
                float percent;
                if (leftDragEdges.size() > 0) {
                    for (JointImageUnitOutFL item : leftDragEdges) {
                        if (item.getRight() - edge < minEdgeSize) {
                            edge = item.getRight() - minEdgeSize;
                        }
                    }
                    percent = (float) edge / width;
                    setLeftEdges(edge, percent);
                } else {
                    percent = (float) edge / width;
                }
                setRightEdges(edge, percent);
            } else if (dx < 0.0F && rightDragEdges.size() > 0) {
                int edge = (int) (rightDragEdges.get(0).getRight() + dx);
                for (JointImageUnitOutFL item : rightDragEdges) {
                    if (edge - item.getLeft() < minEdgeSize) {
                        edge = minEdgeSize + item.getLeft();
                    }
                }
                float percent = (float) edge / width;
                setRightEdges(edge, percent);
                setLeftEdges(edge, percent);
            }
        } else if (direction == DragHandleDirection.top) {
            // The vertical cases mirror the horizontal ones, with top for left, bottom for right
            // and height for width.
            if (dy > 0.0F) {
                int edge = (int) (topDragEdges.get(0).getTop() + dy);
                for (JointImageUnitOutFL item : topDragEdges) {
                    if (item.getBottom() - edge < minEdgeSize) {
                        edge = item.getBottom() - minEdgeSize;
                    }
                }
                float percent = (float) edge / height;
                setTopEdges(edge, percent);
                setBottomEdges(edge, percent);
            } else if (dy < 0.0F) {
                int edge = (int) (topDragEdges.get(0).getTop() + dy);
                if (edge < 0) {
                    edge = 0;
                }
                float percent;
                if (bottomDragEdges.size() > 0) {
                    for (JointImageUnitOutFL item : bottomDragEdges) {
                        if (edge - item.getTop() < minEdgeSize) {
                            edge = item.getTop() + minEdgeSize;
                        }
                    }
                    percent = (float) edge / height;
                    setBottomEdges(edge, percent);
                } else {
                    percent = (float) edge / height;
                }
                setTopEdges(edge, percent);
            }
        } else {
            // Any direction not matched above is treated as bottom.
            if (dy > 0.0F) {
                int edge = (int) (bottomDragEdges.get(0).getBottom() + dy);
                if (edge > height) {
                    edge = height;
                }
                float percent;
                if (topDragEdges.size() > 0) {
                    for (JointImageUnitOutFL item : topDragEdges) {
                        if (item.getBottom() - edge < minEdgeSize) {
                            edge = item.getBottom() - minEdgeSize;
                        }
                    }
                    percent = (float) edge / height;
                    setTopEdges(edge, percent);
                } else {
                    percent = (float) edge / height;
                }
                setBottomEdges(edge, percent);
            } else if (dy < 0.0F) {
                int edge = (int) (bottomDragEdges.get(0).getBottom() + dy);
                for (JointImageUnitOutFL item : bottomDragEdges) {
                    if (edge - item.getTop() < minEdgeSize) {
                        edge = minEdgeSize + item.getTop();
                    }
                }
                float percent = (float) edge / height;
                setBottomEdges(edge, percent);
                setTopEdges(edge, percent);
            }
        }
        // Recomputes every cell from the fractions just stored and applies them, so the layout
        // stays consistent with the edges moved by the setters.
        refreshChildLayout();
    }

    //设置拖动块显示状态
    private void setDragHandleImageVisible(boolean visible) {
        // All four handles are created together, so a null left handle means none exist.
        // setVisibility is called only when the state actually changes, and hidden handles use
        // GONE.
        if (leftHandle == null) {
            return;
        }
        if (visible) {
            if (leftHandle.getVisibility() != View.VISIBLE)
                leftHandle.setVisibility(View.VISIBLE);
            if (topHandle.getVisibility() != View.VISIBLE)
                topHandle.setVisibility(View.VISIBLE);
            if (rightHandle.getVisibility() != View.VISIBLE)
                rightHandle.setVisibility(View.VISIBLE);
            if (bottomHandle.getVisibility() != View.VISIBLE)
                bottomHandle.setVisibility(View.VISIBLE);
        } else {
            if (leftHandle.getVisibility() == View.VISIBLE)
                leftHandle.setVisibility(View.GONE);
            if (topHandle.getVisibility() == View.VISIBLE)
                topHandle.setVisibility(View.GONE);
            if (rightHandle.getVisibility() == View.VISIBLE)
                rightHandle.setVisibility(View.GONE);
            if (bottomHandle.getVisibility() == View.VISIBLE)
                bottomHandle.setVisibility(View.GONE);
        }
    }

    /**
     * True when start2 falls in [start, end) or end2 falls in (start, end]. For example (0, 100,
     * 100, 200) is false, and (10, 20, 0, 30) is also false because neither endpoint of the second
     * range lies inside the first.
     */
    private boolean isRangeTouching(int start, int end, int start2, int end2) {
        if (start <= start2 && start2 < end) {
            return true;
        }
        if (start < end2 && end2 <= end) {
            return true;
        }
        return false;
    }

    private boolean isRangeTouchingEdge(int start, int end, int start2, int end2) {
        return (start <= start2 && start2 < end) || (start < end2 && end2 <= end);
    }

    /**
     * Open-interval overlap, so ranges that only share an endpoint do not count. (0, 100, 100,
     * 200) is false and (0, 100, 50, 150) is true.
     */
    private boolean isRangeOverlapEdge(int start, int end, int start2, int end2) {
        return (start2 < end && end2 > start);
    }

    private boolean isRangeOverlap(int start, int end, int start2, int end2) {
        return (start2 < end && end2 > start);
    }

    /**
     * The parameter shadows the selectedView field. The lists are cleared, then the list for the
     * handle's direction is seeded with the dragged cell, which gives dragEdges its element 0.
     * Other cells become candidates, and checkDragEdges keeps those connected to the line.
     */
    public void collectDragEdges(JointImageUnitOutFL selectedView, DragHandleDirection direction) {
        leftDragEdges.clear();
        topDragEdges.clear();
        rightDragEdges.clear();
        bottomDragEdges.clear();
        overlapEdges.clear();
        pendingEdges.clear();
        // The cell bounds are logged only in debuggable builds.
        if (Tools.isDebuggable(Tools.getAppContext())) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof JointImageUnitOutFL) {
                    JointImageUnitOutFL cellView = (JointImageUnitOutFL) child;
                    Logger2.i("210304p-JointImageParentFL-sureDragEdgeView-id->" + cellView.id
                            + "-getLeft()->" + cellView.getLeft()
                            + "-getTop()->" + cellView.getTop()
                            + "-getRight()->" + cellView.getRight()
                            + "-getBottom()->" + cellView.getBottom());
                }
            }
        }
        if (direction == DragHandleDirection.left) {
            leftDragEdges.add(selectedView);
        } else if (direction == DragHandleDirection.top) {
            topDragEdges.add(selectedView);
        } else if (direction == DragHandleDirection.right) {
            rightDragEdges.add(selectedView);
        } else {
            bottomDragEdges.add(selectedView);
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof JointImageUnitOutFL && child != selectedView) {
                JointImageUnitOutFL cellViewFL = (JointImageUnitOutFL) child;
                if (direction == DragHandleDirection.left) {
                    // For a left handle the candidates are cells whose right edge meets the
                    // selected left edge, or cells that share its left x. The other directions
                    // pick the matching pair of coordinates.
                    if (cellViewFL.getRight() == selectedView.getLeft()) {// 线边重合
                        overlapEdges.add(cellViewFL);
                    } else if (cellViewFL.getLeft() == selectedView.getLeft()) {
                        overlapEdges.add(cellViewFL);
                    }
                } else if (direction == DragHandleDirection.top) {
                    if (cellViewFL.getBottom() == selectedView.getTop()) {// 线边重合
                        overlapEdges.add(cellViewFL);
                    } else if (cellViewFL.getTop() == selectedView.getTop()) {
                        overlapEdges.add(cellViewFL);
                    }
                } else if (direction == DragHandleDirection.right) {
                    if (cellViewFL.getRight() == selectedView.getRight()) {// 线边重合
                        overlapEdges.add(cellViewFL);
                    } else if (cellViewFL.getLeft() == selectedView.getRight()) {
                        overlapEdges.add(cellViewFL);
                    }
                } else {
                    if (cellViewFL.getBottom() == selectedView.getBottom()) {// 线边重合
                        overlapEdges.add(cellViewFL);
                    } else if (cellViewFL.getTop() == selectedView.getBottom()) {
                        overlapEdges.add(cellViewFL);
                    }
                }

            }
        }
        // 递归查交叉边
        checkDragEdges(selectedView, overlapEdges, direction);
        if (Tools.isDebuggable(Tools.getAppContext())) {
            for (JointImageUnitOutFL item : leftDragEdges) {
                Logger2.i("210304p-JointImageParentFL-sureDragEdgeView-last-leftDragEdgeList-item.mJIOutLineRectF.id->"
                        + item.outLineRect.id);
            }
            for (JointImageUnitOutFL item : topDragEdges) {
                Logger2.i("210304p-JointImageParentFL-sureDragEdgeView-last-topDragEdgeList-item.mJIOutLineRectF.id->"
                        + item.outLineRect.id);
            }
            for (JointImageUnitOutFL item : rightDragEdges) {
                Logger2.i("210304p-JointImageParentFL-sureDragEdgeView-last-rightDragEdgeList-item.mJIOutLineRectF.id->"
                        + item.outLineRect.id);
            }
            for (JointImageUnitOutFL item : bottomDragEdges) {
                Logger2.i("210304p-JointImageParentFL-sureDragEdgeView-last-bottomDragEdgeList-item.mJIOutLineRectF.id->"
                        + item.outLineRect.id);
            }
        }
    }

    /**
     * Candidates whose opposite edge lies on the given cell's line, with an overlapping span, go
     * into the list for the opposite side and are tagged with that direction. Each of them then
     * searches the remaining candidates from its own side. For a left edge at x 300 spanning y 0
     * to 500, cell A with right 300 and y 0 to 300 joins the right list. Cell B with left 300 and
     * y 200 to 700 is then found from A, which extends the line past the selected cell.
     */
    public void checkDragEdges(JointImageUnitOutFL selectedView, List<JointImageUnitOutFL> overlapEdgeList, DragHandleDirection direction) {
        Logger2.i("210304p-JointImageParentFL-checkDragEdgeView--first---------------------------->");
        // 下个循环递归继续
        List<JointImageUnitOutFL> nextEdgeList = new ArrayList<>();
        int left_target = selectedView.getLeft();
        int top_target = selectedView.getTop();
        int right_target = selectedView.getRight();
        int bottom_target = selectedView.getBottom();

        Logger2.i("210304p-JointImageParentFL-checkDragEdgeView-01-id->" + selectedView.id
                + "-left_target->" + left_target
                + "-top_target->" + top_target
                + "-right_target->" + right_target
                + "-bottom_target->" + bottom_target);
        for (int i = 0; i < overlapEdgeList.size(); i++) {
            JointImageUnitOutFL item = overlapEdgeList.get(i);
            int left_temp = item.getLeft();
            int top_temp = item.getTop();
            int right_temp = item.getRight();
            int bottom_temp = item.getBottom();
            boolean remove = false;
            if (direction == DragHandleDirection.left) {
                // The open overlap check leaves out cells that only touch the target at a corner,
                // since their span shares just one endpoint.
                if (left_target == right_temp && isRangeOverlap(top_target, bottom_target, top_temp, bottom_temp)) {
                    item.edgeDirection = DragHandleDirection.right;
                    rightDragEdges.add(item);
                    remove = true;
                }
            } else if (direction == DragHandleDirection.top) {
                if (top_target == bottom_temp && isRangeOverlapEdge(left_target, right_target, left_temp, right_temp)) {
                    item.edgeDirection = DragHandleDirection.bottom;
                    bottomDragEdges.add(item);
                    remove = true;
                }
            } else if (direction == DragHandleDirection.right) {
                if (right_target == left_temp && isRangeOverlap(top_target, bottom_target, top_temp, bottom_temp)) {
                    item.edgeDirection = DragHandleDirection.left;
                    leftDragEdges.add(item);
                    remove = true;
                }
            } else {
                if (bottom_target == top_temp && isRangeOverlapEdge(left_target, right_target, left_temp, right_temp)) {
                    item.edgeDirection = DragHandleDirection.top;
                    topDragEdges.add(item);
                    remove = true;
                }
            }
            Logger2.i("210304p-JointImageParentFL-checkDragEdgeView-in-i->" + i
                    + "-id->" + item.id
                    + "-remove->" + remove
                    + "-left_temp->" + left_temp
                    + "-top_temp->" + top_temp
                    + "-right_temp->" + right_temp
                    + "-bottom_temp->" + bottom_temp);
            // Unmatched candidates form the list that matched cells search next, so a cell placed
            // in a list at this level is not offered again to the cells searched from it.
            if (remove) {
                pendingEdges.add(item);
            } else {
                nextEdgeList.add(item);

            }
        }
        // Matched cells are searched from in queue order, each with the direction it was tagged
        // with.
        while (pendingEdges.size() > 0) {
            JointImageUnitOutFL item = pendingEdges.remove(0);
            checkDragEdges(item, nextEdgeList, item.edgeDirection);
        }
    }

    // 布置拖拽控件
    public void positionDragHandles(JointImageUnitOutFL viewFrame,
                                    FrameLayout.LayoutParams params, Cell rect) {

        // The handle bitmaps and all four handle views are created on the first call only. Each
        // handle shares handleTouchListener and keeps the direction it was created with.
        if (handleBitmap == null) {
            handleBitmap = Tools.decodeResource(getResources(),
                    R.drawable.ji_drag_handle_image);
            handleBitmapRotated = ImageUtils.rotateBitmap(handleBitmap, 90);

            leftHandle = new JIDragHandleImage(getContext(), DragHandleDirection.left);
            leftHandleParams = new FrameLayout.LayoutParams(handleThickness,
                    handleLength);
            leftHandle.setLayoutParams(leftHandleParams);
            leftHandle.setImageBitmap(handleBitmap);
            leftHandle.setOnTouchListener(handleTouchListener);

            rightHandle = new JIDragHandleImage(getContext(), DragHandleDirection.right);
            rightHandleParams = new FrameLayout.LayoutParams(handleThickness,
                    handleLength);
            rightHandle.setLayoutParams(rightHandleParams);
            rightHandle.setImageBitmap(handleBitmap);
            rightHandle.setOnTouchListener(handleTouchListener);

            topHandle = new JIDragHandleImage(getContext(), DragHandleDirection.top);
            topHandleParams = new FrameLayout.LayoutParams(handleLength,
                    handleThickness);
            topHandle.setLayoutParams(topHandleParams);
            topHandle.setImageBitmap(handleBitmapRotated);
            topHandle.setOnTouchListener(handleTouchListener);

            bottomHandle = new JIDragHandleImage(getContext(), DragHandleDirection.bottom);
            bottomHandleParams = new FrameLayout.LayoutParams(handleLength,
                    handleThickness);
            bottomHandle.setLayoutParams(bottomHandleParams);
            bottomHandle.setImageBitmap(handleBitmapRotated);
            bottomHandle.setOnTouchListener(handleTouchListener);
        }
        // Handles are appended after the cells, so cells keep the child positions used by linked
        // indexes and cells. takeBitmaps clears this flag, so the next call adds them again.
        if (!handlesAdded) {
            handlesAdded = true;
            addView(leftHandle);
            addView(rightHandle);
            addView(topHandle);
            addView(bottomHandle);
        }
        // A handle on an outer edge is made fully transparent, not hidden, so its visibility still
        // follows setDragHandleImageVisible. For example, leftMargin 100, padding 4, a
        // 54-pixel-wide handle and a 3-pixel inset give 100 + 4 - 27 + 3 = 80, centring the handle
        // 3 pixels inside the image edge at 104.
        leftHandle.setAlpha(rect.leftOuter == 1 ? 0f : 1f);
        leftHandleParams.leftMargin = params.leftMargin + viewFrame.getPaddingLeft()
                - leftHandleParams.width / 2 + handleInset;
        // Centres the handle vertically on the image area, which starts after the top padding and
        // is the cell height minus both paddings.
        leftHandleParams.topMargin = params.topMargin + viewFrame.getPaddingTop()
                + (params.height - viewFrame.getPaddingTop() - viewFrame.getPaddingBottom()) / 2
                - leftHandleParams.height / 2;

        rightHandle.setAlpha(rect.rightOuter == 1 ? 0f : 1f);
        rightHandleParams.leftMargin = params.leftMargin + params.width - viewFrame.getPaddingRight()
                - rightHandleParams.width / 2 - handleInset;
        // The right handle shares the left handle's vertical position because both centre on the
        // same image height.
        rightHandleParams.topMargin = leftHandleParams.topMargin;

        topHandle.setAlpha(rect.topOuter == 1 ? 0f : 1f);
        topHandleParams.leftMargin = params.leftMargin + viewFrame.getPaddingLeft()
                + (params.width - viewFrame.getPaddingLeft() - viewFrame.getPaddingRight()) / 2
                - (topHandleParams.width) / 2;
        // The top handle has no inset, so it is centred exactly on the image's top edge.
        topHandleParams.topMargin = params.topMargin + viewFrame.getPaddingTop()
                - (topHandleParams.height) / 2;

        bottomHandle.setAlpha(rect.bottomOuter == 1 ? 0f : 1f);
        // The bottom handle reuses the top handle's horizontal centre. These param changes take
        // effect at the next layout pass or setChildSizePosition call, since this method requests
        // neither.
        bottomHandleParams.leftMargin = topHandleParams.leftMargin;
        bottomHandleParams.topMargin = params.topMargin + params.height - viewFrame.getPaddingBottom()
                - (bottomHandleParams.height) / 2 - handleInset;

    }
}
