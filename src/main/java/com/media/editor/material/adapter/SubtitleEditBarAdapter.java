/*
 * Lays out a bar of subtitle edit operations, one item_subtitle_edit_bar view per OpraBean showing
 * its icon and name. A selected bean tints its icon with its selected color using SRC_IN and uses
 * its selected text color. An unselected bean clears the tint and uses its normal text color. Item
 * widths come from the screen width minus the paddings set through setLeftPadding and
 * setRightPadding. That width is either shared equally among all items or, once configureWidth
 * turns on ratio mode, divided by a number of items per screen. Taps pass the tapped view to the
 * listener given to setOnItemClickListener.
 */
package com.media.editor.material.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.OpraBean;
import com.media.editor.pop.PopAdapter;
import com.media.editor.util.ScreenMetrics;

import java.util.List;

public class SubtitleEditBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OpraBean> items;
    private int leftPadding;
    private int rightPadding;
    private PopAdapter.OnItemClickListener clickListener;
    private float itemsPerScreen = 5.5f;
    private boolean useRatioWidth;

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public SubtitleEditBarAdapter(List<OpraBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.size() > 0 && items.size() > position) {
            OpraBean bean = items.get(position);
            OpraViewHolder vh = (OpraViewHolder) holder;
            vh.icon.setImageResource(bean.getResId());
            vh.label.setText(bean.getName());
            if (bean.isSelected()) {
                // An empty selected icon color means no tint. Color.parseColor throws
                // IllegalArgumentException for any color string it cannot parse, and that includes
                // the text colors below.
                if (!bean.getSelectedResColor().isEmpty()) {
                    vh.icon.setColorFilter(Color.parseColor(bean.getSelectedResColor()), PorterDuff.Mode.SRC_IN);
                } else {
                    vh.icon.clearColorFilter();
                }
                vh.label.setTextColor(Color.parseColor(bean.getSelectedTextColor()));
            } else {
                // Clearing here matters because a recycled view may still hold an earlier selected
                // tint.
                vh.icon.clearColorFilter();
                vh.label.setTextColor(Color.parseColor(bean.getTextColor()));
            }

            // 设置宽度
            if (useRatioWidth) {
                // A zero ratio falls back to 5.5 so the division below cannot go to Infinity. For
                // example, 1080px with no padding at 5.5 items per screen gives (int) 196.36 =
                // 196px, so five and a half items fit across.
                if (itemsPerScreen == 0) {
                    itemsPerScreen = 5.5f;
                }
                int width = (int) ((ScreenMetrics.getScreenWidth() - leftPadding - rightPadding) / itemsPerScreen);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = width;
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                int totalItems = items.size();
                // This is an equal split with integer division; for example, 1080px over 4 items
                // gives 270px each.
                int width = (ScreenMetrics.getScreenWidth() - leftPadding - rightPadding) / totalItems;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = width;
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_subtitle_edit_bar,
                parent, false);
        return new OpraViewHolder(view);
    }

    public void setOnItemClickListener(PopAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public class OpraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView label;

        public OpraViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv);
            label = v.findViewById(R.id.tv);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v);
            }
        }
    }

    /**
     * These settings take effect on the next bind, so call this before the list binds or notify
     * afterwards.
     */
    public void configureWidth(float itemsPerScreen, boolean useRatioWidth) {
        this.useRatioWidth = useRatioWidth;
        this.itemsPerScreen = itemsPerScreen;
    }


    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
