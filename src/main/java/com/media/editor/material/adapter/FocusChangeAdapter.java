/*
 * Shows a row of focus change covers in a RecyclerView, one item_list_focus_change view per
 * FocusChangeItemBean. Each cover is loaded from the bean's drawable resource id, and the selected
 * mark is visible only for beans flagged as selected. Each bind attaches a
 * FocusChangeItemClickListener holding the bound position, which reports clicks to the adapter's
 * listener, and dispatchItemClick sends the same callback without a touch. Nothing here changes
 * the selection flags, so the caller must update the beans and rebind for the mark to move.
 */
package com.media.editor.material.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.FocusChangeItemBean;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusChangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FocusChangeItemBean> items;
    OnFocusChangeItemListener listener;

    /**
     * Fires the same onItemSelected callback a tap would, and does nothing when no listener is
     * set.
     */
    public void dispatchItemClick(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public FocusChangeAdapter(List<FocusChangeItemBean> items) {
        // A null list becomes an empty one so getItemCount returns 0. Otherwise the caller's list
        // itself is kept, so later changes to it show up after a notify.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FocusChangeItemBean item = items.get(position);
        if (items.size() > 0 && items.size() > position) {
            ImageLoader.loadImage(MediaApplication.getAppContext(), Integer.valueOf(item.getResId()),  ((FocusChangeViewHolder) holder).coverImage, R.drawable.default_cover);
        }

        ((FocusChangeViewHolder) holder).rootLayout.setOnClickListener(new FocusChangeItemClickListener(this, position));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((FocusChangeViewHolder) holder).rootLayout.getLayoutParams();
        // The outer edges of the row get 12dp: the first item gets 12dp left and 8dp right, middle
        // items 0 left and 4dp right, and the last item 0 left and 12dp right. The last-item test
        // runs first, so a one-item list gets 12dp on both sides.
        if (position == items.size() - 1) {
            layoutParams.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12.0F);
        } else if (position == 0) {
            layoutParams.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 8.0F);
        } else {//设置 View 的右边距为 4dp
            layoutParams.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 4.0F);
        }
        if (position == 0) {
            //设置 View 的左边距为 12dp
            layoutParams.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12.0F);
        } else {
            // The reset is needed because a recycled holder may still carry the first item's 12dp
            // left margin.
            layoutParams.leftMargin = 0;
        }
        ((FocusChangeViewHolder) holder).rootLayout.setLayoutParams(layoutParams);
        if (item.isSelected()) {
            ((FocusChangeViewHolder) holder).selectedMark.setVisibility(View.VISIBLE);
        } else {
            ((FocusChangeViewHolder) holder).selectedMark.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_focus_change,
                parent, false);
        return new FocusChangeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        return viewType;
    }

    public void setListener(OnFocusChangeItemListener listener) {
        this.listener = listener;
    }

    public class FocusChangeViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public RelativeLayout rootLayout;
        public View selectedMark;

        public FocusChangeViewHolder(View v) {
            super(v);
            rootLayout = v.findViewById(R.id.rl);
            coverImage = (ImageView) v.findViewById(R.id.iv);
            selectedMark = v.findViewById(R.id.vSelected);
        }
    }

    public interface OnFocusChangeItemListener {
        void onItemSelected(int position);
    }
}
