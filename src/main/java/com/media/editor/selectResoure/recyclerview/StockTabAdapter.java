/*
 * Shows a row of stock tabs, each a title whose color marks whether its position equals the
 * selected index. The caller supplies the list and the selected index through chainable setters,
 * and each setter redraws every tab. Clicks go to an optional listener. A click only reports the
 * position and does not move the selection, so the caller must call setSelectedIndex itself.
 */
package com.media.editor.selectResoure.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.selectResoure.model.StockTabBean;

import java.util.List;

public class StockTabAdapter  extends RecyclerView.Adapter<StockTabAdapter.TabViewHolder> {
    private Context context;
    /**
     * Kept by reference and may be null, which getItemCount treats as zero tabs.
     */
    private List<StockTabBean> tabs;
    private int selectedIndex;

    public StockTabAdapter(Context context) {
        this.context = context;
    }

    public StockTabAdapter setTabs(List<StockTabBean> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
        return this;
    }

    public StockTabAdapter setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
        return this;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_stock_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        final int pos = position;
        StockTabBean bean = tabs.get(position);
        if (bean == null) {
            return;
        }

        holder.titleText.setText(bean.getTitle());
        // The selected tab gets the first color and every other tab the second. With selectedIndex
        // left at its default of 0, the first tab is shown as selected.
        holder.titleText.setTextColor(Color.parseColor(selectedIndex == pos ? "#FFFF3B68" : "#99000000"));

        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onClick(pos);
            }
        });
    }

    public interface OnTabClickListener{
        void onClick(int position);
    }
    private OnTabClickListener tabClickListener;
    public StockTabAdapter setOnTabClickListener(OnTabClickListener clickListener) {
        tabClickListener = clickListener;
        return this;
    }
}
