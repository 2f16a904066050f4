/*
 * RecyclerView adapter for a row of text tabs with one selected at a time. Titles come from
 * setItems, and a parallel list of flags comes from selectTab. Binding shows unselected titles at
 * half alpha, shows the marker only on the selected tab and attaches a click listener for each
 * position.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitleTabAdapter extends RecyclerView.Adapter<SubtitleTabAdapter.TabViewHolder> {

    private Context context;
    private List<String> items;
    /**
     * Holds one flag per title, parallel to items. It is created in selectTab, so selectTab must
     * run after setItems and before binding or getSelectedTitle.
     */
    private List<Boolean> selected;

    OnTabClickListener listener;

    public SubtitleTabAdapter setOnTabClickListener(OnTabClickListener l) {
        listener = l;
        return this;
    }

    public SubtitleTabAdapter(Context context) {
        this.context = context;
    }

    public String getSelectedTitle() {
        // Returns the first selected title, or an empty string when no flag is set.
        for (int i = 0; i < selected.size(); i ++) {
            if (selected.get(i)) {
                return items.get(i);
            }
        }
        return "";
    }

    public void selectTab(int index) {
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // The flags are rebuilt from scratch so their count matches items: three titles and
        // selectTab(1) give false, true, false.
        selected.clear();
        for (String item : items) {
            selected.add(false);
        }
        // index must lie within items; an index out of range makes ArrayList.set throw.
        selected.set(index, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_subtitle_tab, parent, false);
        return new TabViewHolder(view);
    }

    public void setItems(List<String> s) {
        items = s;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
        holder .titleView.setText(items.get(position));
        holder.titleView.setAlpha(selected.get(position) ? 1.0f : 0.5f);
        holder.selectView.setVisibility(selected.get(position) ? View.VISIBLE : View.GONE);
        // Each bind creates a new listener that carries this adapter and the bound position.
        holder.itemView.setOnClickListener(
           new SubtitleTabTitleClickListener(this,position)
        );
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View selectView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_title);
            selectView = itemView.findViewById(R.id.select_tab);
        }
    }

    public interface OnTabClickListener {
        /**
         * 子控件点击回调
         * @param position item位置
         */
        void onTabClick(int position);
    }
};
