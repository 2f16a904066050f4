/*
 * Horizontal strip of cards grouped by type. layoutGroups builds one LinearLayout that holds a
 * frame per TypeGroup. Each frame holds a type view from TypeViewProvider and that group's item
 * views from ItemViewProvider, with a divider icon between groups. Each type and item view carries
 * a GroupTag or ItemTag with its indices and pixel offsets, and these tags and the package-private
 * selection fields are open to the click listener and animator classes built with this view.
 * selectView and animateViewUp treat an item whose top margin is below baseTopMargin as moved by
 * selection. Both providers must be set, and onFinishInflate must have run, before layoutGroups
 * builds anything.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CardScrollUpView extends HorizontalScrollView {
    public static final int DEFAULT_ID = 1314;
    /**
     * Screen width from ScreenUtils, filled in onFinishInflate.
     */
    int screenWidth;
    /**
     * Item most recently passed to selectView; animateViewUp is run on it before the next one
     * replaces it.
     */
    View selectedView;
    private Context context;
    private LinearLayout container;
    private OnScrollChangedListener scrollListener;
    private TypeViewProvider typeViewProvider;
    private ItemViewProvider itemViewProvider;
    /**
     * Milliseconds used by every animation started here.
     */
    private int animationDuration = 350;
    private List<TypeGroup> groups = new ArrayList<>();
    /**
     * groupWidth is the width of both a group frame and its type view, and also the x where that
     * group's items begin.
     */
    int groupWidth;
    /**
     * Width given to every item view, and the step between neighbouring items.
     */
    int itemWidth;
    private int defaultHeight;
    private int itemHeight;
    private int subItemHeight;
    private int itemTopMargin;
    /**
     * Width of the group placed before the current one during layoutGroups; it is zero only while
     * the first group is built.
     */
    private int previousGroupWidth = 0;
    /**
     * One type view per group, in group order; getItemView returns from this list.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Item views per group, kept parallel to groups and to each group's item list, as
     * resetItemMargin expects.
     */
    private List<List<View>> itemViewsByGroup = new ArrayList<>();
    View headerView;
    OnTypeClickListener typeClickListener;
    OnItemClickListener itemClickListener;
    /**
     * These start negative so that no group or item counts as selected; resetItemMargin sets both
     * selected ids to -1 when the item it resets was the selected one.
     */
    int lastSelectTypeId = -1;
    int selectedGroupId = -1;
    int selectedItemId = -12;
    /**
     * Resting top margin of item views. A smaller margin marks an item as moved by selection:
     * selectView will not select such an item again, and only such items are animated by
     * animateViewUp.
     */
    int baseTopMargin;

    /**
     * Single listener instances shared by every type view and every item view built in
     * layoutGroups.
     */
    private View.OnClickListener groupViewClickListener = new CardScrollUpTypeClickListener(this);
    private View.OnClickListener itemViewClickListener = new CardScrollUpItemClickListener(this);

    /**
     * No inflation happens on this path, so onFinishInflate is called by hand to create the
     * container before layoutGroups runs.
     */
    public CardScrollUpView(Context context) {
        super(context);
        init(context);
        onFinishInflate();
    }

    /**
     * On this path the container appears only once the framework calls onFinishInflate after
     * inflating this view.
     */
    public CardScrollUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The container is created here, after inflation or by the code-only constructor, so
        // layoutGroups must not reach container.removeAllViews before then.
        context = getContext();
        screenWidth = ScreenUtils.getScreenWidth(context);

        container = new LinearLayout(context);
        LayoutParams lp =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        container.setLayoutParams(lp);
        container.setOnClickListener(new CardScrollUpEmptyClickListener(this));
        this.addView(container);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change is forwarded, after the superclass has handled it, to the listener
        // set with setOnDealScrollChanged, if one is set.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

        Logger2.i("dev03", "RecordHorizontalScrollView-scrollTo-x->" + x);
    }

    public void setInitItemView(ItemViewProvider itemViewProvider) {
        this.itemViewProvider = itemViewProvider;
    }

    public void setInitTypeView(TypeViewProvider typeViewProvider) {
        this.typeViewProvider = typeViewProvider;
    }

    public void setOnDealScrollChanged(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangedListener { // 在onScrollChanged里回调
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }


    public int getLastSelectTypeId() {
        return lastSelectTypeId;
    }

    public interface OnItemClickListener {
        public void onItemClick(int groudId, int itemTypeId, View itemView, boolean select);
    }

    public interface OnTypeClickListener {
        public void onTypeClick(int groudId, View typeView, boolean select);
    }

    public int getSelectedGroupId() {
        return selectedGroupId;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public interface TypeViewProvider {
        View createTypeView(int typeId);
    }

    public interface ItemViewProvider {
        View createItemView(int typeId, int itemTypId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Convenience layout: the -1 heights fall back to defaultHeight and the zero margins stay 0.
     */
    public void setGroups(List<TypeGroup> groups, int groupWidth, int itemWidth, int defaultHeight) {
        layoutGroups(groups, groupWidth, itemWidth, defaultHeight, -1, 0, -1, 0);
    }

    /**
     * Stores the sizes, turning a non-positive itemHeight or subItemHeight into defaultHeight and
     * a non-positive margin into 0, then rebuilds every group. The sizes are kept even when it
     * returns early because groups or a provider is null.
     */
    public void layoutGroups(List<TypeGroup> groups, int groupWidth, int itemWidth, int defaultHeight, int itemHeight, int itemTopMargin, int subItemHeight, int baseTopMargin) {
        this.groups = groups;
        this.groupWidth = groupWidth;
        this.itemWidth = itemWidth;
        this.defaultHeight = defaultHeight;
        this.itemHeight = itemHeight > 0 ? itemHeight : this.defaultHeight;
        this.subItemHeight = subItemHeight > 0 ? subItemHeight : this.defaultHeight;
        this.itemTopMargin = itemTopMargin > 0 ? itemTopMargin : 0;
        this.baseTopMargin = baseTopMargin > 0 ? baseTopMargin : 0;
        if (this.groups == null || typeViewProvider == null || itemViewProvider == null) {
            return;
        }
        // The child views and the stored view lists are cleared before the groups are rebuilt.
        container.removeAllViews();
        itemViews.clear();
        itemViewsByGroup.clear();

        // This uses the resolved subItemHeight field. groupWidth 60 with subItemHeight -1 and
        // defaultHeight 80 gives 80; with subItemHeight 40 it gives 60.
        int containerHeight = groupWidth <= this.subItemHeight ? this.subItemHeight : groupWidth;
        // Requires layout params already set on this view; the new height takes effect through the
        // requestLayout call.
        getLayoutParams().height = containerHeight;
        requestLayout();

        int offsetLeft = 0;
        previousGroupWidth = 0;
        int groupCounter = 0;
        for (int groupIndex = 0; groupIndex < this.groups.size(); groupIndex++) {
            TypeGroup group = this.groups.get(groupIndex);
            // Group margins are converted from dp to pixels with the application context.
            int leftMarginPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), group.leftMarginDp);
            int rightMarginPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), group.rightMarginDp);

            List<TypeDataItem> items = group.getItems();
            FrameLayout groupContainer = new CardFrameLayout(context);
            LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(this.groupWidth, containerHeight);
            groupParams.leftMargin = leftMarginPx;
            groupParams.rightMargin = rightMarginPx;
            groupContainer.setLayoutParams(groupParams);
            // The frame is groupWidth wide while item views begin at groupWidth plus their offset,
            // so clipping hides the items until the frame's width grows.
            groupContainer.setClipChildren(true);
            container.addView(groupContainer);

            View typeView = typeViewProvider.createTypeView(group.getTypeId());

            FrameLayout.LayoutParams typeLayoutParams = new FrameLayout.LayoutParams(this.groupWidth, this.itemHeight);
            typeLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            typeLayoutParams.topMargin = this.itemTopMargin;
            typeView.setLayoutParams(typeLayoutParams);
            typeView.setOnClickListener(groupViewClickListener);

            groupContainer.addView(typeView);

            // Only the type view goes into itemViews; the item views are collected in
            // groupItemViews.
            itemViews.add(typeView);

            List<View> groupItemViews = new ArrayList<>();
            // offsets accumulate over all groups after the first one
            if (previousGroupWidth > 0) {
                // From the second group on, offsetLeft grows by this group's own left and right
                // margins plus groupWidth; with groupWidth 100 and margins 8 and 8, the second
                // group gets 116 and the third 232.
                offsetLeft += leftMarginPx + rightMarginPx + previousGroupWidth;
            }

            // previousGroupWidth is reset before the loop, so the first group's offsetLeft stays
            // 0 on every call.
            previousGroupWidth = this.groupWidth;
            int groupTotalWidth = 0;
            // offsetRight starts at groupWidth and grows by itemWidth plus margin for each item
            // after the first; with groupWidth 100, itemWidth 50 and 10px margins, items 0 and 1
            // get 100 and 160, while their left margins are 110 and 170.
            int offsetRight = previousGroupWidth;
            int viewLeft = 0;
            int currentItemWidth = 0;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    TypeDataItem item = items.get(i);
                    int marginPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), item.leftMarginDp);
                    // The first item is offset by its margin alone; each later item also steps
                    // past the previous item's itemWidth.
                    if (i == 0) {
                        viewLeft += marginPx;
                    } else {
                        viewLeft += this.itemWidth + marginPx;
                    }

                    View itemView = itemViewProvider.createItemView(group.getTypeId(), item.typeDataItemId);
                    FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(this.itemWidth, this.subItemHeight);
                    itemParams.gravity = Gravity.TOP | Gravity.LEFT;
                    itemParams.leftMargin = this.groupWidth + viewLeft;
                    itemParams.topMargin = this.baseTopMargin;
                    itemView.setLayoutParams(itemParams);

                    if (i > 0) {
                        offsetRight += this.itemWidth + marginPx;
                    }

                    // Counts itemWidth plus margin for every item, the first included, so two 50px
                    // items with 10px margins give 120.
                    currentItemWidth += this.itemWidth + marginPx;
                    itemView.setOnClickListener(itemViewClickListener);
                    // groupCounter always equals groupIndex here; the ItemTag gets offsetRight as
                    // its right bound and the group's offsetLeft as its left bound.
                    itemView.setTag(R.id.tag_view_default, new ItemTag(itemView, groupCounter, i, offsetRight, offsetLeft, items.get(i).typeDataItemId, groupIndex));
                    groupContainer.addView(itemView);
                    groupItemViews.add(itemView);
                }
                // Every group but the last gets an 18dp divider icon placed 4dp after its items,
                // and those 22dp count toward the group's width; a group with a null item list
                // gets no divider.
                if (groupIndex != this.groups.size() - 1) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.videoedit_function_filter_end);
                    int iconWidth = ScreenUtils.dp2pxByDensity(getContext(), 18);
                    int iconEndMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 4);
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(iconWidth, this.subItemHeight);
                    imageParams.gravity = Gravity.BOTTOM;
                    imageParams.leftMargin = this.groupWidth + currentItemWidth + iconEndMargin;
                    imageView.setLayoutParams(imageParams);
                    groupContainer.addView(imageView);
                    currentItemWidth += iconWidth + iconEndMargin;
                }
                groupTotalWidth += currentItemWidth;
            }
            // groupTotalWidth covers the type view, the items and the divider; in the example
            // above a group that is not last totals 100 + 120 px plus the 22dp divider in pixels.
            groupTotalWidth += this.groupWidth;
            itemViewsByGroup.add(groupItemViews);

            typeView.setTag(R.id.tag_view_default, new GroupTag(typeView, groupIndex, group.getTypeId(), offsetLeft, this.groupWidth, groupTotalWidth));
            groupCounter++;
        }
    }

    /**
     * Tag on each type view: leftOffset comes from layoutGroups' offsetLeft, rightOffset receives
     * groupTotalWidth (a width, not a position), and expandOffset starts at 0.
     */
    public class GroupTag {
        List<ItemTag> itemTags = new ArrayList<>();
        View view;
        int groupIndex;
        int typeId;
        int width;
        int leftOffset;
        int rightOffset;
        int expandOffset;

        public GroupTag(View v, int gi, int tid, int loffset, int w, int roffset) {
            view = v;
            groupIndex = gi;
            typeId = tid;
            leftOffset = loffset;
            width = w;
            rightOffset = roffset;
            expandOffset = 0;
        }
    }

    /**
     * Tag on each item view; position repeats itemIndex, and groupPosition repeats groupIndex
     * because layoutGroups passes equal values for both.
     */
    public class ItemTag {
        View view;
        int groupIndex;
        int itemIndex;
        int rightBound;
        int leftBound;
        int typeId;
        int position;
        int groupPosition;

        public ItemTag(View v, int gi, int ii, int r, int l, int tid, int groupPosition) {
            view = v;
            groupIndex = gi;
            itemIndex = ii;
            leftBound = l;
            rightBound = r;
            typeId = tid;
            position = ii;
            this.groupPosition = groupPosition;
        }
    }

    /**
     * Runs a 0-to-1 animator whose frames go to a ScrollUpdater holding endX.
     */
    void animateScrollTo(int endX) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f);

        valueAnimator.addUpdateListener(new ScrollUpdater(this, endX));
        valueAnimator.addListener(new CardScrollUpAnimatorAdapter(this));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    /**
     * Acts only on a non-null view whose top margin is below baseTopMargin; the view must have
     * FrameLayout params.
     */
    private void animateViewUp(View view) {
        if (view == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp.topMargin >= baseTopMargin) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f);

        valueAnimator.addUpdateListener(new CardScrollUpMarginUpdaterAlt(this, view));
        valueAnimator.addListener(new CardScrollUpAnimatorAdapterAlt(this));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    /**
     * animateGroup attaches CardScrollUpExpandWidthListener with CardScrollUpAnimatorAdapterAlt,
     * while animateGroupSelect attaches CardScrollUpCollapseWidthListener with
     * CardScrollUpAnimatorAdapter; both animate from 0 to 1 over animationDuration.
     */
    final void animateGroup(GroupTag groupTag, View groupView) {

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f);

        valueAnimator.addUpdateListener(new CardScrollUpExpandWidthListener(this, groupTag, groupView));
        valueAnimator.addListener(new CardScrollUpAnimatorAdapterAlt(this));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    void animateGroupSelect(GroupTag groupTag, View groupView) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f);
        valueAnimator.addUpdateListener(new CardScrollUpCollapseWidthListener(this, groupTag, groupView));
        valueAnimator.addListener(new CardScrollUpAnimatorAdapter(this));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    /**
     * Returns true when nothing starts: a null view, the view already selected, or one whose
     * margin is already below baseTopMargin. Otherwise it animates the previous selection first,
     * records the new view, runs a 1-to-0 animator on it and returns false.
     */
    boolean selectView(View view) {
        if (view == null) return true;
        if (view == selectedView) return true;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp.topMargin < baseTopMargin) return true;
        //先恢复上一个view的状态
        animateViewUp(selectedView);
        selectedView = view;
        //当前节点执行选中动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        valueAnimator.addUpdateListener(new CardScrollUpMarginUpdater(this, view));
        valueAnimator.addListener(new CardScrollUpAnimatorAdapter(this));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
        return false;
    }

    public View getItemView(int groupPosition) {
        // Returns null until a completed layoutGroups has made itemViews match groups in size, or
        // when groupPosition is out of range.
        if (itemViews == null || itemViews.size() != groups.size() || groupPosition < 0 || groupPosition >= itemViews.size()) {
            return null;
        }
        return itemViews.get(groupPosition);
    }

    /**
     * Sets the item's top margin straight back to baseTopMargin with no animation, after checking
     * that the group index, the item data and the stored views line up. position must be a valid
     * index in that group, and the selected ids are cleared only when they name this item.
     */
    private void resetItemMargin(int groupPos, int position) {
        if (groups == null || groups.size() == 0) return;
        if (groupPos < 0 || groupPos >= groups.size()) return;
        TypeGroup typeGroup = groups.get(groupPos);
        if (typeGroup == null) return;
        List<TypeDataItem> itemsData = typeGroup.getItems();
        if (itemsData == null || itemsData.size() == 0) return;

        if (itemViewsByGroup == null || itemViewsByGroup.size() != groups.size()) return;
        List<View> items = itemViewsByGroup.get(groupPos);
        if (items == null || items.size() != itemsData.size()) return;
        View item = items.get(position);
        if (item == null) return;
        ((FrameLayout.LayoutParams) item.getLayoutParams()).topMargin = baseTopMargin;
        item.requestLayout();
        if (selectedGroupId == groupPos && selectedItemId == position) {
            selectedGroupId = -1;
            selectedItemId = -1;
        }
    }

    /**
     * Applies resetItemMargin to the stored selection; with selectedGroupId at -1 nothing happens.
     */
    public void refreshSelection() {
        resetItemMargin(selectedGroupId, selectedItemId);
    }
}
