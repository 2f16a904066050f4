/*
 * Two-page PagerAdapter for the split-screen panel: page 0 is a horizontal RecyclerView of
 * outlines driven by SplitOutlineAdapter, and page 1 is a strip of five aspect-ratio labels driven
 * by SplitScaleAdapter. Each page view is inflated on first request and reused afterwards, so
 * instantiateItem and destroyItem add and remove the same instance. moveToPosition jumps the
 * outline list to an index and leaves centring to ScrollAfterLayoutListener, which calls
 * scrollOutlineTo after layout. Pixel sizes are converted from dp in the constructor before
 * buildScaleItems copies them.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitPagerAdapter extends PagerAdapter {

    private Context context;

    private View outlineView;
    private RecyclerView scaleList;

    /**
     * Set only when page 0 is first built, so moveToPosition and scrollOutlineTo need that page to
     * exist.
     */
    RecyclerView outlineList;
    private SplitOutlineAdapter outlineAdapter;
    SplitScaleAdapter scaleAdapter;

    /**
     * The pending ScrollAfterLayoutListener, or null; kept so a newer moveToPosition can
     * unregister the older one before it fires.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    Fragment_SplitScreen fragment;
    /**
     * Filled by buildScaleItems in the order 9:16, 16:9, 1:1, 3:4, 4:3; entry i is paired with
     * scaleAdapter.ratios[i] when the scale page is built.
     */
    List<ScaleItem> items = new ArrayList<>();
    private View scaleView;
    int squareSize;
    int scaleBottomMargin;
    int itemMargin;
    int wideWidth;
    int tallWidth;
    int smallMargin;
    int strokeWidth;
    private int outlineWidth;
    /**
     * True during a programmatic outline scroll; set by moveToPosition and scrollOutlineTo, and
     * cleared by ScrollInterpolator when its animation reaches the end.
     */
    boolean scrolling = false;

    public SplitPagerAdapter(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        squareSize = Tools.dp2px(context, 80);
        scaleBottomMargin = Tools.dp2px(context, 68);
        itemMargin = Tools.dp2px(context, 12);
        wideWidth = Tools.dp2px(context, 45);
        tallWidth = Tools.dp2px(context, 60);
        smallMargin = Tools.dp2px(context, 8);
        strokeWidth = Tools.dp2px(context, 2);

        buildScaleItems();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View curInflateView = null;
        if (position < getCount()) {
            if (position == 0) {
                curInflateView = getOutlineView(container);
            } else if (position == 1) {
                curInflateView = getScaleView(container);
            }
            container.removeView(curInflateView);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            if (position == 0) {
                return AssetUtils.getString(R.string.select_frame);
            } else if (position == 1) {
                return AssetUtils.getString(R.string.frame_scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int count = getCount();
        View curInflateView = null;
        if (position < count) {
            if (position == 0) {
                curInflateView = getOutlineView(container);
            } else if (position == 1) {
                curInflateView = getScaleView(container);
            }
            container.addView(curInflateView);
        }
        return curInflateView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Centres the outline item at position, choosing one of three cases from the visible range. At
     * or before the first visible item, the list moves left by half the width not covered by one
     * item; a 1080px list with 240px items moves (1080-240)/2=420px. Inside the range, it moves by
     * the offset between the child's centre and the list's centre. Past the last visible item, it
     * moves right by the same half-gap. When smooth is true the move is immediate through
     * scrollBy; otherwise smoothScrollBy animates it.
     */
    final void scrollOutlineTo(int position, boolean smooth) {
        int firstVisible = ((LinearLayoutManager) outlineList.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisible = ((LinearLayoutManager) outlineList.getLayoutManager()).findLastVisibleItemPosition();
        int left;
        int distance;
        if (position <= firstVisible) {
            distance = (outlineList.getWidth() - outlineWidth) / 2;
            if (smooth) {
                outlineList.scrollBy(-distance, 0);
            } else {
                outlineList.smoothScrollBy(-distance, 0);
            }
        } else if (position <= lastVisible) {
            // Laid-out children start at firstVisible, so position - firstVisible picks the
            // target's view.
            left = outlineList.getChildAt(position - firstVisible).getLeft();
            distance = ((left + outlineWidth / 2) - outlineList.getWidth() / 2);
            if (smooth) {
                outlineList.scrollBy(distance, 0);
            } else {
                outlineList.smoothScrollBy(distance, 0);
            }
        } else {
            distance = (outlineList.getWidth() - outlineWidth) / 2;
            if (smooth) {
                outlineList.scrollBy(distance, 0);
            } else {
                // Only this branch animates with ScrollInterpolator, so only here does the flag
                // get cleared when the animation ends.
                scrolling = true;
                ScrollInterpolator interpolator = new ScrollInterpolator(this);
                outlineList.smoothScrollBy(distance, 0, interpolator);
            }
        }
    }

    /**
     * A non-smooth call sets scrolling before the jump. Any listener left from an earlier call is
     * removed first, so only the latest target is centred after the next layout pass.
     */
    public void moveToPosition(int position, boolean smoothScroll) {
        if(!smoothScroll)
            scrolling = true;
        outlineList.scrollToPosition(position);
        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(outlineList.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }
        // 等布局完成后再滚动到目标位置
        layoutListener = new ScrollAfterLayoutListener(this, position, smoothScroll);
        outlineList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private View getOutlineView(View container) {
        if (outlineView == null) {
            // Item width used by scrollOutlineTo, so centring depends on this page having been
            // built.
            outlineWidth = Tools.dp2px(context, 80);
            outlineView = View.inflate(container.getContext(), R.layout.fragment_split_screen_outline, null);
            outlineList = outlineView.findViewById(R.id.rv_outline);
            outlineList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            outlineList.setAdapter(outlineAdapter = new SplitOutlineAdapter(fragment, this));
            outlineAdapter.setSelectedPosition(0);
            outlineAdapter.notifyDataSetChanged();
        }
        return outlineView;
    }

    /**
     * Builds the ratio page once: a bottom-centred HorizontalScrollView holding a LinearLayout
     * with one inflated item per ScaleItem. Each item is sized from its ScaleItem and tagged with
     * it so ScaleTabClickListener can read it back.
     */
    private View getScaleView(View container) {
        if (scaleView == null) {
            scaleView = View.inflate(container.getContext(), R.layout.fragment_split_screen_scale, null);
            scaleAdapter = new SplitScaleAdapter(fragment);
            HorizontalScrollView scrollView = new HorizontalScrollView(container.getContext());
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, squareSize);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.bottomMargin = scaleBottomMargin;
            scrollView.setLayoutParams(lp);

            final LinearLayout llRatio = new LinearLayout(container.getContext());
            scrollView.addView(llRatio);
            final ViewGroup root = (ViewGroup)scaleView;
            root.addView(scrollView);

            // These params exist only because scrollView.addView gave llRatio default params;
            // reading them before that call would return null.
            llRatio.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            llRatio.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            for (int i = 0; i < items.size(); i++) {
                final ScaleItem bean = items.get(i);
                // scaleAdapter.ratios needs at least as many entries as items, five here.
                bean.option = scaleAdapter.ratios[i];
                View item = View.inflate(container.getContext(), R.layout.item_split_scale, null);
                item.findViewById(R.id.type_out);
                bean.index = i;
                llRatio.addView(item);
                bean.labelView = (TextView)item.findViewById(R.id.type);
                // This cast holds because llRatio.addView above gave the item LinearLayout params.
                LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                itemParams.width = bean.width;
                itemParams.height = bean.height;

                // Every item gets a left margin and only the last also gets a right margin, so
                // each gap between items is one itemMargin wide.
                itemParams.leftMargin = itemMargin;
                if (i == items.size() - 1) {
                    itemParams.rightMargin = itemMargin;
                }
                Logger2.i("dbg02", "TopVPAdapter-initScaleView-onClick-hScaleBean.w_out->" + bean.width);

                bean.labelView.getLayoutParams().width = bean.textWidth;
                bean.labelView.getLayoutParams().height = bean.textHeight;
                ((FrameLayout.LayoutParams) bean.labelView.getLayoutParams()).gravity = Gravity.BOTTOM;
                bean.labelView.setText(bean.label);
                bean.normalBackground = Tools.createRoundDrawable(0x14ffffff, 0);
                bean.selectedBackground = Tools.createRoundDrawable(0x14ffffff, 0, strokeWidth, 0xfffa323c);
                bean.labelView.setBackground(bean.normalBackground);
                bean.labelView.setTextColor(0x80ffffff);

                bean.labelView.setTag(bean);
                item.setTag(bean);
                bean.labelView.setOnClickListener(new ScaleTabClickListener(this, scrollView));
            }
            // Shows the first ratio, 9:16, as selected by default.
            try {
                items.get(0).labelView.setBackground(items.get(0).selectedBackground);
                items.get(0).labelView.setTextColor(0xffffffff);
            } catch (Exception e) {
                e.printStackTrace();
            }
            scaleAdapter.notifyDataSetChanged();
        }
        return scaleView;
    }


    /**
     * Per-ratio state for the scale page: outer item size, label size and text, and the label view
     * with its two backgrounds once built. Also holds the SplitScaleAdapter ratio applied on tap.
     */
    class ScaleItem {
        int    index;
        int    width;
        int    height;
        int    textWidth;
        int    textHeight;
        String label;
        TextView labelView;
        Drawable normalBackground;
        Drawable selectedBackground;

        SplitScaleAdapter.ScaleRatio option;
    }

    /**
     * The sizes shape each preview. 9:16 uses a 45dp-wide item and 3:4 a 60dp-wide item, both 80dp
     * high. 16:9 and 4:3 use a full 80dp box with the label cut to 45dp and 60dp high, and 1:1 is
     * 80dp square.
     */
    private void buildScaleItems() {
        ScaleItem item;
        item = new ScaleItem();
        item.label = "9:16";
        item.width = wideWidth;
        item.height = squareSize;
        item.textWidth = wideWidth;
        item.textHeight = squareSize;
        items.add(item);

        item = new ScaleItem();
        item.label = "16:9";
        item.width = squareSize;
        item.height = squareSize;
        item.textWidth = squareSize;
        item.textHeight = wideWidth;
        items.add(item);

        item = new ScaleItem();
        item.label = "1:1";
        item.width = squareSize;
        item.height = squareSize;
        item.textWidth = squareSize;
        item.textHeight = squareSize;
        items.add(item);

        item = new ScaleItem();
        item.label = "3:4";
        item.width = tallWidth;
        item.height = squareSize;
        item.textWidth = tallWidth;
        item.textHeight = squareSize;
        items.add(item);

        item = new ScaleItem();
        item.label = "4:3";
        item.width = squareSize;
        item.height = squareSize;
        item.textWidth = squareSize;
        item.textHeight = tallWidth;
        items.add(item);
    }
}
