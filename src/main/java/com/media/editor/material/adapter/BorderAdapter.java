/*
 * Adapter for a horizontal list of border choices that marks one selected index and reports taps
 * through OnBorderClickListener. Position 0 is drawn as a restore button instead of a thumbnail,
 * and later positions load bean.thumb with a default placeholder. Each bind also sets a fixed
 * 84x110 dp size and start/end margins, so the first and last rows get 16 dp of outer padding. The
 * setters return this so calls can be chained, and each one redraws all rows.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.bean.BorderBean;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;

import java.util.List;

public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.BorderViewHolder> {
    private Context context;
    private List<BorderBean> borders;
    private OnBorderClickListener clickListener;
    /**
     * Starts at 0, so the restore item is selected until setSelectedIndex is called; the value is
     * not checked against the list size.
     */
    private int selectedIndex = 0;

    public BorderAdapter(Context context) {
        this.context = context;
    }

    public BorderAdapter setBorders(List<BorderBean> borders) {
        this.borders = borders;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Redraws every row because both the old and the new selected row need their marker updated.
     */
    public BorderAdapter setSelectedIndex(int value) {
        this.selectedIndex = value;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        return borders == null ? 0 : borders.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @NonNull
    @Override
    public BorderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_border, parent, false);
        return new BorderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BorderViewHolder holder, int position) {
        // A null bean skips the rest, leaving the recycled row's views, size and click handler as
        // they were from its previous bind.
        BorderBean bean = borders.get(position);
        if (bean == null) {
            return;
        }
        BorderViewHolder model = holder;
        // Both image views are set on every bind because a recycled holder can come from either
        // kind of row.
        if (position == 0) {
            model.restoreView.setVisibility(View.VISIBLE);
            model.coverView.setVisibility(View.INVISIBLE);
        } else {
            model.restoreView.setVisibility(View.INVISIBLE);
            model.coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, bean.thumb, model.coverView, R.drawable.material_item_default);
        }
        if (selectedIndex == position) {
            model.selectView.setVisibility(View.VISIBLE);
        } else {
            model.selectView.setVisibility(View.INVISIBLE);
        }
        // Margin example with 5 items: row 0 gets start 16 dp and end 0; rows 1 to 3 get start 12
        // dp and end 0; row 4 gets start 12 dp and end 16 dp. With a single item only the first
        // branch applies, so that row gets no end margin.
        if (position == 0) {
            ((RecyclerView.LayoutParams) model.itemView.getLayoutParams()).setMarginStart(ScreenUtils.dp2pxApp(16.0F));
            ((RecyclerView.LayoutParams) model.itemView.getLayoutParams()).setMarginEnd(0);
        } else if (position == borders.size() -1) {
            ((RecyclerView.LayoutParams) model.itemView.getLayoutParams()).setMarginStart(ScreenUtils.dp2pxApp(12.0F));
            ((RecyclerView.LayoutParams) model.itemView.getLayoutParams()).setMarginEnd(ScreenUtils.dp2pxApp(16.0F));
        } else {
            ((RecyclerView.LayoutParams) model.itemView.getLayoutParams()).setMarginStart(ScreenUtils.dp2pxApp(12.0F));
            ((RecyclerView.LayoutParams) model.itemView.getLayoutParams()).setMarginEnd(0);
        }

        model.itemView.getLayoutParams().width = ScreenUtils.dp2pxApp(84.0F);
        model.itemView.getLayoutParams().height = ScreenUtils.dp2pxApp(110.0F);

        // The lambda captures this bind's position and bean, so a tap reports the row as it was
        // last bound, while the listener itself is read at tap time.
        holder.itemView.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onBorderClick(position, bean);
            }
        });
    }

    public BorderAdapter setOnBorderClickListener(OnBorderClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public interface OnBorderClickListener {
        void onBorderClick(int position, BorderBean border);
    }

    class BorderViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private ImageView restoreView;
        private View selectView;

        public BorderViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.border_cover);
            restoreView = itemView.findViewById(R.id.restore_btn);
            selectView = itemView.findViewById(R.id.select_iv);
        }
    }
}
