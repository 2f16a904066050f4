/*
 * Shows a horizontal list of color swatches built from color strings, marks one selected position
 * with an icon, and scrolls a chosen swatch to the middle of the RecyclerView. Centering takes two
 * steps. scrollToItemCentered jumps to the position and registers a one-shot
 * ScrollOnLayoutListener. After the next layout pass, that listener calls centerItem, which can
 * then read the visible range. The scrolling flag is set before animated scrolls and is cleared by
 * ScrollEndInterpolator when a smooth scroll toward a later item finishes.
 */
package com.media.editor.JointImage.color;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Extra padding at the ends of the list, 8dp in pixels; the first item gets twice this on its
     * left and the last item gets this on its right.
     */
    private int edgePadding = 0;
    private List<String> colors = new ArrayList<>();
    private Context context;
    private View.OnClickListener itemClickListener;
    /**
     * -1 means no item shows the selection icon, because positions start at 0.
     */
    private int selectedPosition = -1;
    private boolean selectable = false;
    /**
     * Width of one swatch in pixels (40dp), which centerItem uses to compute offsets from the
     * list's center.
     */
    private int itemWidth;
    /**
     * Pending one-shot layout listener from scrollToItemCentered; each call replaces it, and the
     * listener clears it when it fires.
     */
    ViewTreeObserver.OnGlobalLayoutListener scrollListener;
    /**
     * True while an animated scroll started here is running; ScrollEndInterpolator resets it.
     */
    boolean scrolling;

    public ColorAdapter(Context context, List<String> colors) {
        this.edgePadding = Tools.dp2px(Tools.getAppContext(),8f);
        this.scrolling = false;
        this.itemWidth = Tools.dp2px(Tools.getAppContext(),40f);
        this.context = context;
        this.colors = colors;
    }

    /**
     * Moves position toward the horizontal center; z true scrolls at once and false animates. If
     * the item is at or before the first visible item, or past the last one, the list scrolls left
     * or right by half the free width, (width - itemWidth) / 2; a width of 1080 and an itemWidth
     * of 120 give 480. Otherwise the on-screen child is measured directly.
     */
    final void centerItem(RecyclerView recyclerView, int position, boolean z) {
        int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int offset;
        int distance;
        if (position <= findFirstVisibleItemPosition) {
            offset = (recyclerView.getWidth() - this.itemWidth) / 2;
            if (z) {
                recyclerView.scrollBy(-offset, 0);
            } else {
                recyclerView.smoothScrollBy(-offset, 0);
            }
        } else if (position <= findLastVisibleItemPosition) {
            // The child index counts from the first visible item; the result is the item's center
            // x, e.g. a left of 300 plus 60 gives 360.
            findFirstVisibleItemPosition = recyclerView.getChildAt(position - findFirstVisibleItemPosition).getLeft() + (this.itemWidth / 2);
            // Distance from the item's center to the list center; with a width of 1080 this is 540
            // - 360 = 180, and scrolling by -180 moves the content right so the item lands at 540.
            distance = (recyclerView.getWidth() / 2) - findFirstVisibleItemPosition;
            if (z) {
                recyclerView.scrollBy(-distance, 0);
            } else {
                recyclerView.smoothScrollBy(-distance, 0);
            }
        } else {
            offset = (recyclerView.getWidth() - this.itemWidth) / 2;
            if (z) {
                recyclerView.scrollBy(offset, 0);
            } else {
                this.scrolling = true;
                // The interpolator clears scrolling once the animation reaches its end.
                recyclerView.smoothScrollBy(offset, 0, new ScrollEndInterpolator(this));
            }
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    /**
     * Must be set before view holders are created, because each holder attaches this listener to
     * its swatch in its constructor.
     */
    public void setOnItemClickListerInf(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    @Override
    public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(this.context, R.layout.ji_pure_color_list_item, null);
        return new ColorAdapter.ColorViewHolder(view);
    }

    public void setSelectable(boolean z) {
        this.selectable = z;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, final int position) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so every
        // entry must use a format it accepts.
        String color = this.colors.get(position);
        if (this.colors.size() > position) {
            holder.colorView.setBackgroundColor(Color.parseColor(color));
            if (this.selectedPosition == position) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            // Padding is set in every branch because a recycled holder keeps the padding of the
            // position it last showed.
            if (position == 0) {
                holder.root.setPadding(edgePadding * 2, 0, 0, 0);
            } else if (position == this.colors.size() - 1) {
                holder.root.setPadding(0, 0, edgePadding, 0);
            } else {
                holder.root.setPadding(0, 0, 0, 0);
            }
            // Stores the position on the clickable view so the shared click listener can tell
            // which swatch was tapped.
            holder.colorView.setTag(position);
        }
    }

    /**
     * Jumps to position now and defers centering to the next global layout, when child positions
     * are valid. Any earlier pending listener is removed first so only the latest request runs.
     */
    public void scrollToItemCentered(RecyclerView recyclerView, int position, boolean z) {
        if (!z)
            this.scrolling = true;
        recyclerView.scrollToPosition(position);
        if (this.scrollListener != null) {
            Tools.removeOnGlobalLayoutListener(recyclerView.getViewTreeObserver(), this.scrollListener);
            this.scrollListener = null;
        }
        this.scrollListener = new ScrollOnLayoutListener(this, recyclerView, position, z);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this.scrollListener);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;
        public ImageView colorView;
        public ImageView selectedIcon;

        public ColorViewHolder(View view) {
            super(view);
            this.root = (FrameLayout) view.findViewById(R.id.rlItem);
            this.colorView = (ImageView) view.findViewById(R.id.ivColor);
            this.selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);
            this.colorView.setOnClickListener(ColorAdapter.this.itemClickListener);
        }
    }
}
