package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CardScrollView extends HorizontalScrollView {
    public static final int DEFAULT_CODE = 1314;
    /**
     * Header views in group order, rebuilt by setData. selectGroup indexes into this list, and it
     * is null until setData runs.
     */
    private List<View> groupViews;
    /**
     * One list of item views per group, in the same order as groupViews. selectItem reads
     * [groupPosition][itemPosition] from it.
     */
    private List<List<View>> childViewLists;
    private OnItemClickListener onItemClickListener;//子级点击事件
    private OnTypeClickListener onTypeClickListener;//分类点击事件

    private LinearLayout contentLayout;

    /**
     * Holds width_groupWithItem, which is also each group's collapsed width. Collapsing uses it to
     * centre the group on screen.
     */
    private int itemWidth;//父view宽度

    private TypeViewProvider typeViewProvider;
    private ItemViewProvider itemViewProvider;
    private Context context;
    /**
     * Holds only an in-group index. Item positions start at 0, so -12 matches none, and before any
     * item is picked an expanded group scrolls to its own offset.
     */
    private int selectedPosition = -12;//选中的位置
    /**
     * Child item width, used to centre an item when it is selected.
     */
    private int subItemWidth;
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * The Span list last passed to setData. Each entry's getEnd() sets that group's item count.
     */
    private List<Span>  dataList = new ArrayList<>();

    private View activeView;//选中的父view

    /**
     * Package-private. Set by lowerItemView, and raised and cleared when a different group is
     * opened.
     */
    View selectedView;//当前下沉的子view

    private int groupTopMargin;//父view顶部间距
    /**
     * Items are laid out resting at this margin. Package-private because CardScrollMarginUpdater
     * reads it as the raise target, and a value of 0 turns off lowering in selectItemView.
     */
    int selectedTopMargin;//子view顶部间距
    private int defaultHeight;//默认高度

    private int groupHeight;//父view高度
    private int subItemHeight;//子view高度

    /**
     * One shared instance serves every header. It calls selectView with isTrigger false.
     */
    private OnClickListener groupClickListener = new CardScrollGroupClickListener(this);

    /**
     * One shared instance serves every item. It calls selectItemView with isTrigger false.
     */
    private OnClickListener itemClickListener = new CardScrollItemClickListener(this);//子级点击事件

    /**
     * Pixel sizes for 1, 4, 8, 12 and 22 dp, filled in onFinishInflate from the display density.
     */
    private int dp1,dp4,dp8,dp12,dp22;
    private int screenWidth;
    /**
     * Duration in milliseconds for every expand, collapse, raise, lower and scroll animator this
     * view starts.
     */
    private int animationDuration = 350;

    public CardScrollView(Context context) {
        super(context);
        init(context);
        onFinishInflate();
    }

    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public List<List<View>> getChildViewLists() {
        return childViewLists;
    }
    public List<View> getGroupViewList() {
        return groupViews;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * contentLayout, the dp sizes and screenWidth are created only here, after inflation or by the
     * code-only constructor, so this must have run before setData or any select call.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        dp1 = ScreenUtils.dp2pxByDensity(context, 1);
        dp4 = ScreenUtils.dp2pxByDensity(context, 4);
        dp8 = ScreenUtils.dp2pxByDensity(context, 8);
        dp12 = ScreenUtils.dp2pxByDensity(context, 12);
        dp22 = ScreenUtils.dp2pxByDensity(context, 22);
        screenWidth = ScreenUtils.getScreenWidth(context);
        contentLayout = new LinearLayout(context);
        // Width wraps its content so the scroll range grows as groups are added or expanded.
        // HorizontalScrollView accepts only one direct child, and this layout is it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        this.setClickable(true);
        addView(contentLayout);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards every scroll change, including those from the animated scrolls, when a listener
        // is set.
        if(onScrollChangedListener != null )
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        com.badlogic.utils.Logger2.i("tag03","RecordHorizontalScrollView-scrollTo-x->"+x);
    }

    /**
     * 请在setData之前调用
     * @param itemViewProvider
     */
    public void setInitItemView(ItemViewProvider itemViewProvider){
        this.itemViewProvider = itemViewProvider;
    }
    /**
     * 请在setData之前调用
     * @param typeViewProvider
     */
    public void setInitTypeView(TypeViewProvider typeViewProvider){

        this.typeViewProvider = typeViewProvider;
    }

    public void setOnDealScrollChanged(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener{
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    /**
     * Rebuilds all groups and items from list. Heights of 0 or less fall back to height_default,
     * and margins of 0 or less fall back to 0. width_groupWithItem is used both as the collapsed
     * group width and as a height candidate. Both providers must be set beforehand.
     */
    public void setData(List<Span> list,
                        int width_groupWithItem,//父view宽度（父view和子view的总宽度）
                        int width_item,//子view宽度
                        int height_default,//默认高度
                        int height_groupView, //父view高度
                        int margin_groupViewTop, //父view 顶部间距
                        int height_itemView,//子view高度
                        int margin_itemViewTop,//子view 顶部间距
                        int margin_groupHorizontal//父view 水平间距
                        ) {
        this.dataList = list;
        this.itemWidth = width_groupWithItem;
        this.subItemWidth = width_item;
        this.defaultHeight = height_default;
        // Example: height_groupView 0 with height_default 120 gives groupHeight 120, while a
        // positive value is kept as is.
        this.groupHeight = height_groupView <= 0 ? defaultHeight:height_groupView;
        this.groupTopMargin =  margin_groupViewTop <= 0 ? 0 : margin_groupViewTop;
        this.subItemHeight = height_itemView<= 0 ? defaultHeight:height_itemView;
        this.selectedTopMargin =  margin_itemViewTop <= 0 ? 0 : margin_itemViewTop;

        // The lists are replaced before the checks below, so after an early return they are empty
        // and selectItem throws IndexOutOfBoundsException.
        groupViews = new ArrayList<>();
        childViewLists = new ArrayList<>();
        if(dataList == null || typeViewProvider == null || itemViewProvider == null){
            return;
        }
        // contentLayout is only created in onFinishInflate, so reaching here before it ran throws
        // NullPointerException.
        contentLayout.removeAllViews();
        int size = dataList.size();
        //高度取第一个尺寸参数和子view高度中的较大值
        int height_groupWithItem = (width_groupWithItem > subItemHeight)?width_groupWithItem:subItemHeight;
        // This needs layout params already attached, which means the view must be in a parent.
        // Otherwise getLayoutParams returns null and this throws.
        getLayoutParams().height = height_groupWithItem;
        requestLayout();
        // index advances once per group, so it always equals i. It reaches each ItemViewBean as
        // flatIndex.
        int index = 0;
        for (int i = 0; i < size; i++) {
            //该组子view数量
            int subSize = dataList.get(i).getEnd();
            FrameLayout groupView = new CardFrameLayout(context);
            android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(width_groupWithItem, height_groupWithItem);
            // The first group gets dp12 on the left and the last gets dp12 on the right, except a
            // lone group, which takes the i == 0 branch and gets 0.
            if(i == 0){
                params1.leftMargin = dp12;
            }else{
                params1.leftMargin = margin_groupHorizontal;
            }
            if(i == 0){
                params1.rightMargin = 0;
            }else if(i == size - 1){
                params1.rightMargin = dp12;
            }else{
                params1.rightMargin = 0;
            }
            groupView.setLayoutParams(params1);
            groupView.setClipChildren(true);
            contentLayout.addView(groupView);

            View timeView = typeViewProvider.createTypeView(i);
            groupViews.add(timeView);
            LayoutParams layoutParams = new LayoutParams(width_groupWithItem, groupHeight);
            layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
            layoutParams.topMargin = groupTopMargin;
            timeView.setLayoutParams(layoutParams);
            timeView.setOnClickListener(groupClickListener);
            groupView.addView(timeView);
            // The stored offset ignores margins. Example: width 80 and i = 2 give an xOffset of
            // 160.
            int collapseWidth = (width_groupWithItem) * i ;//折叠宽度距离前面的组的距离
            int expandWidth_group = width_groupWithItem;//分类展开宽度
            if(subSize > 0) {
                // Example at density 3 (dp1 = 3, dp22 = 66): width 80, item 60 and 4 items in a
                // middle group give 80 + 63 × 4 + 66 = 398. The last group adds 2.5 dp instead of
                // dp22.
                expandWidth_group += (width_item + dp1) * subSize + ((i != size - 1) ? 0 : ScreenUtils.dp2pxApp(2.5f)) + ((i != size - 1) ? dp22:0);
            }
            TypeViewBean typeViewBean = new TypeViewBean(timeView, i, collapseWidth, width_groupWithItem,expandWidth_group);
            timeView.setTag(R.id.tag_view_default, typeViewBean);

            List<View> itemViews = new ArrayList<>();
            if(subSize > 0) {
                for (int j = 0; j < subSize; j++) {
                    View timeTemplateView = itemViewProvider.createItemView(i, j);
                    itemViews.add(timeTemplateView);
                    LayoutParams layoutParams2 = new LayoutParams(width_item, subItemHeight);
                    layoutParams2.gravity = Gravity.TOP|Gravity.LEFT;
                    // Items follow the header with 2.5 dp gaps. Calling that gap s, item j = 1
                    // with width 80 and item 60 starts at 80 + 60 + 2s.
                    layoutParams2.leftMargin = width_groupWithItem + width_item * j + ScreenUtils.dp2pxApp(2.5f)*(j+1) + 0;
                    // Every item starts at the resting margin that raiseItemView later restores.
                    layoutParams2.topMargin = selectedTopMargin;
                    timeTemplateView.setLayoutParams(layoutParams2);
                    timeTemplateView.setOnClickListener(itemClickListener);
                    // Both position and indexInGroup receive j, and xParentToContainer receives
                    // the group's collapseWidth.
                    ItemViewBean itemViewBean = new ItemViewBean(timeTemplateView, index, j, layoutParams2.leftMargin, collapseWidth,i);
                    timeTemplateView.setTag(R.id.tag_view_default, itemViewBean);
                    typeViewBean.itemViewBeans.add(itemViewBean);
                    groupView.addView(timeTemplateView);
                }
                // The arrow is only added after groups that have a group following them.
                if(i != size - 1){
                    ImageView arrowView = new ImageView(getContext());
                    arrowView.setImageResource(R.drawable.videoedit_function_filter_end);

                    int width_arrow = ScreenUtils.dp2pxByDensity(getContext(), 18);
                    // Bottom-aligned, and as tall as the item minus its top margin, so it lines up
                    // with resting items.
                    LayoutParams layoutParams2 = new LayoutParams(width_arrow, subItemHeight - selectedTopMargin);
                    layoutParams2.gravity = Gravity.BOTTOM;
                    // Placed dp4 past the item run, measured with dp1 per item as in the expanded
                    // width.
                    layoutParams2.leftMargin = width_groupWithItem + (width_item+dp1) * subSize + dp4;
                    arrowView.setLayoutParams(layoutParams2);
                    groupView.addView(arrowView);
                }

            }
            childViewLists.add(itemViews);
            index++;

        }


    }



    /**
     * Animates the group container's width from collapsedWidth to expandedWidth over
     * animationDuration, using CardScrollExpandWidthListener.
     */
    private void expandGroupView(TypeViewBean groupBean, View groupView) {
        //展开分类view
        ValueAnimator expendAnimator = ValueAnimator.ofFloat(0f, 1f);
        expendAnimator.addUpdateListener(new CardScrollExpandWidthListener(this, groupBean, groupView));
        expendAnimator.addListener(new CardScrollAnimatorAdapter(this));
        expendAnimator.setDuration(animationDuration);
        expendAnimator.start();
    }


    /**
     * Puts an item back at selectedTopMargin. A null item, or one already at or below that margin,
     * is left untouched. Otherwise its margin animates from 0 up to selectedTopMargin.
     */
    private void raiseItemView(View itemView) {
        if (itemView == null) {
            return;
        }
        LayoutParams clickItemPosition = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        if(clickItemPosition.topMargin >= selectedTopMargin){
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new CardScrollMarginUpdater(this, itemView));
        animator.addListener(new CardScrollAnimatorAdapterAlt(this));
        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * Throws IndexOutOfBoundsException for indices that setData did not create.
     */
    public void selectItem(int groupPosition, int itemPosition, boolean isTrigger) {
        View itemView = childViewLists.get(groupPosition).get(itemPosition);
        selectItemView(itemView, isTrigger);
    }

    /**
     * The view must carry an ItemViewBean tag. It stores the in-group position, scrolls to centre
     * the item, and reports to onItemClickListener.
     */
    public void selectItemView(View itemView, boolean isTrigger) {
        final ItemViewBean clickItemBean = (ItemViewBean) itemView.getTag(R.id.tag_view_default);
        selectedPosition = clickItemBean.position;
        // Example: xStartToParent 700, xParentToContainer 800, subItemWidth 60 and screenWidth
        // 1080 give 1500 + 30 − 540 = 990.
        int x_dest = clickItemBean.xStartToParent + clickItemBean.xParentToContainer+ subItemWidth / 2 - screenWidth / 2;

        com.badlogic.utils.Logger2.i("tag03", "CardScrollView-itemClick-mItemViewBean.xStartToParent->" + clickItemBean.xStartToParent
                + "-mItemViewBean.xParentToContainer->" + clickItemBean.xParentToContainer
                + "-x_dest->" + x_dest );
        smoothScrollTo(x_dest);
        // This stays true when lowering is off or lowerItemView declines. It is false only when a
        // new lowering animation started.
        boolean raiseView = true;
        if(selectedTopMargin > 0)
            raiseView = lowerItemView(itemView);
        if(onItemClickListener != null) {
            onItemClickListener.onItemClick(clickItemBean.groupIndex, clickItemBean.position, itemView,
                    raiseView,isTrigger);
        }
    }
    /**
     * Starts a 0→1 animator that hands xMove to CardScrollToUpdater, which does the per-frame
     * scrolling.
     */
    private void smoothScrollTo(int xMove){
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new CardScrollToUpdater(this, xMove));
        animator.addListener(new CardScrollAnimatorAdapterAlt(this));
        animator.setDuration(animationDuration);
        animator.start();
    }
    /**
     * Returns true without animating when the item is null, already selectedView, or its margin is
     * already under selectedTopMargin.
     */
    private boolean lowerItemView(View itemView) {
        if(itemView == null){
            return true;
        }
        if (itemView == selectedView) {
            return true;
        }
        FrameLayout.LayoutParams clickItemPosition = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        if(clickItemPosition.topMargin < selectedTopMargin){
            return true;
        }
        // The previous lowered item is raised before the new one replaces it, so only the new item
        // animates down.
        raiseItemView(selectedView);
        selectedView = itemView;
        // Runs from 1 to 0 through TopMarginUpdater. Returning false tells the caller an animation
        // was started.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new TopMarginUpdater(this, itemView));
        animator.addListener(new CardScrollAnimatorAdapter(this));
        animator.setDuration(animationDuration);
        animator.start();
        return false;
    }
    /**
     * Positions at or beyond the header count are ignored, as is any call before setData builds
     * groupViews.
     */
    public void selectGroup(int groupPosition, boolean isTrigger) {
        List<View> groupViews = this.groupViews;
        if (groupViews != null && groupViews.size() > groupPosition) {
            View groupView = groupViews.get(groupPosition);
            selectView(groupView, isTrigger);
        }
    }

    public void selectView(View groupView, boolean isTrigger) {
        selectGroupView(groupView, isTrigger, true);
    }

    /**
     * The view must carry a TypeViewBean tag. With dealTypeClick false, shouldInterceptTypeSelect
     * is skipped, but onTypeSelected still fires at the end.
     */
    public void selectGroupView(View groupView, boolean isTrigger, boolean dealTypeClick) {
        //分类点击
        TypeViewBean groupBean = (TypeViewBean) groupView.getTag(R.id.tag_view_default);
        View parentView = (View) groupView.getParent();
        // The state comes from the current layout width, so a group partway through an animation
        // counts as expanded once it is wider than collapsedWidth.
        boolean isExpended = parentView.getLayoutParams().width > groupBean.collapsedWidth;//分类view是否拓展宽度
        if (onTypeClickListener != null && dealTypeClick) {
            if (onTypeClickListener.shouldInterceptTypeSelect(groupBean.index, groupView, isExpended, isTrigger)) {
                return;
            }
        }
        if (!isExpended) {
            //不是展开状态
            //需要切换选中的view
            if (activeView != null) {
                // The old group collapses and its lowered item is raised and forgotten before the
                // new group opens.
                TypeViewBean clickGroupBean = (TypeViewBean) activeView.getTag(R.id.tag_view_default);
                collapseGroupView(clickGroupBean, (View) activeView.getParent());
                raiseItemView(selectedView);
                selectedView = null;
            }
            activeView = groupView;
            expandGroupView(groupBean, parentView);
            List<ItemViewBean> itemViewBeanList = groupBean.itemViewBeans;
            ItemViewBean haveItemViewBean = null;
            // Matches by in-group index only. A selectedPosition of 2 picks this group's third
            // item even if the earlier pick was in another group.
            for (int i = 0; i < itemViewBeanList.size(); i++) {
                ItemViewBean tempItemViewBean = itemViewBeanList.get(i);
                if(tempItemViewBean.position == selectedPosition){
                    haveItemViewBean = tempItemViewBean;
                    break;
                }
            }
            // This puts the group, or the remembered item, at the left edge. For example, xOffset
            // 160 plus xStartToParent 147 gives 307.
            int x_dest = groupBean.xOffset;
            if(haveItemViewBean != null){
                x_dest += haveItemViewBean.xStartToParent;
            }

            smoothScrollTo(x_dest);
        } else {
            //是展开状态
            activeView = null;
            collapseGroupView(groupBean, parentView);
            // Centres the collapsed group. With xOffset 800, itemWidth 80 and screenWidth 1080,
            // the target is 800 + 40 − 540 = 300.
            int x_dest = groupBean.xOffset + itemWidth / 2 - screenWidth / 2;
            smoothScrollTo(x_dest);

        }
        // isExpended is the state before the click, so true means this call collapsed the group.
        if(onTypeClickListener != null) {
            onTypeClickListener.onTypeSelected(groupBean.index, groupView,
                    isExpended,isTrigger);
        }
    }


    /**
     * Animates the container's width back from expandedWidth to collapsedWidth, using
     * CardScrollCollapseWidthListener.
     */
    private void collapseGroupView(TypeViewBean groupBean, View groupView) {
        //收回分类view
            ValueAnimator widthAnimator = ValueAnimator.ofFloat(0f, 1f);
        widthAnimator.addUpdateListener(new CardScrollCollapseWidthListener(this, groupBean, groupView));
        widthAnimator.addListener(new CardScrollAnimatorAdapter(this));
        widthAnimator.setDuration(animationDuration);
        widthAnimator.start();
    }

    /**
     * Gets the group index, the in-group index, the item view, and whether no lowering animation
     * was started.
     */
    public interface OnItemClickListener {
        public void onItemClick(int groupIndex, int childIndex,View childView, boolean raiseView,boolean isTrigger);
    }

    /**
     * shouldInterceptTypeSelect runs first and can cancel the whole selection by returning true.
     * onTypeSelected runs after the animations start.
     */
    public interface OnTypeClickListener {
        public void onTypeSelected(int groupIndex, View groupView,boolean isExpand,boolean isTrigger);
        boolean shouldInterceptTypeSelect(int groupIndex, View groupView,boolean isExpand,boolean isTrigger);
    }

    /**
     * Called once per group by setData. The returned view becomes the header and gets this class's
     * click listener and tag.
     */
    public interface TypeViewProvider {
        View createTypeView(int groupIndex);
    }

    /**
     * Called by setData for each child index from 0 up to the group's item count.
     */
    public interface ItemViewProvider {
        View createItemView(int groupIndex, int childIndex);
    }



     /**
      * A per-group record stored as the header's tag. setData fills itemViewBeans in item order,
      * and selectGroupView reads the widths to decide between expanding and collapsing.
      */
     public class TypeViewBean {
        View view;
        int index;//第几组
        int xOffset;//折叠时距容器左边的距离
        int collapsedWidth;//折叠宽度
        int expandedWidth;//展开宽度
        List<ItemViewBean> itemViewBeans = new ArrayList<>();

        public TypeViewBean(View view, int index, int xOffset, int collapsedWidth,int expandedWidth) {
            this.view = view;
            this.index = index;
            this.xOffset = xOffset;
            this.collapsedWidth = collapsedWidth;
            this.expandedWidth = expandedWidth;
        }
    }
    /**
     * A per-item record stored as the item's tag. position and indexInGroup both hold the in-group
     * index, groupIndex names the group, and xParentToContainer copies the group's xOffset for
     * scroll targets.
     */
    public class ItemViewBean {

        View view;
        int flatIndex;//所在组的序号
        int position;//第几组当中第几个
        int indexInGroup;
        int xStartToParent;//距离父view的左边距离（包括上一个view的宽度）xStartToParent就是当前view距离父view的左边距离
        int xParentToContainer;//折叠时父view距容器左边的距离
        int groupIndex;//在第几组的index

        public ItemViewBean(View view, int flatIndex, int indexInGroup
                , int startX
                , int xLeftCollapse
                , int groupIndex) {
            this.view = view;
            this.flatIndex = flatIndex;
            this.indexInGroup = indexInGroup;
            this.xParentToContainer = xLeftCollapse;
            this.xStartToParent = startX;
            this.position = indexInGroup;
            this.groupIndex = groupIndex;

        }
    }

}
