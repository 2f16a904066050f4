/*
 * Binds a list of audio categories to tab rows in a RecyclerView and tracks the selected tab in a
 * parallel list of boolean flags, indexed by adapter position. setCategories has to run before any
 * row is bound: it stores the list, appends one false flag per category and marks the first one
 * selected. selectTab rewrites the flags so that only the chosen position is true. Each bind then
 * reads its flag to set the indicator's visibility, the text colour and the bold weight. Row
 * clicks go to a TabItemClickListener built with the adapter and the position.
 */
package com.media.editor.material.audio.sound;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SoundTabAdapter extends RecyclerView.Adapter<SoundTabAdapter.TabViewHolder> {
    private Context context;
    private List<BaseAudioBean.CategoryBean> categories;
    /**
     * Holds one flag per category at the same index; onBindViewHolder reads it by position, so it
     * must be at least as long as categories.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();

    public SoundTabAdapter(Context context){
        this.context = context;
    }

    public void setCategories(List<BaseAudioBean.CategoryBean> categories) {
        this.categories    = categories;
        for (BaseAudioBean.CategoryBean bean : categories) {
            selectedFlags.add(false);
        }
        // For a non-empty list the first tab starts selected; an empty list gives no flags, and
        // getItemCount returns 0.
        if (selectedFlags.size() >= 1) {
            selectedFlags.set(0,true);
        }

        notifyDataSetChanged();
    }

    /**
     * Sets exactly one flag true, then redraws every row; for example, position 2 among five tabs
     * gives false, false, true, false, false, and a position out of range clears them all.
     */
    public void selectTab(int position) {
        for (int i = 0; i< selectedFlags.size(); ++i) {
            if (i == position) {
                selectedFlags.set(i,true);
            }else {
                selectedFlags.set(i,false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Stays 0 until setCategories has run, so no row is bound before the flags exist.
        return categories == null ? 0 : categories.size();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rv_sound_tab,parent,false);
        return new TabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
        BaseAudioBean.CategoryBean bean = categories.get(position);
        // A null entry is shown as an empty, unclickable tab; the listener is cleared because a
        // recycled holder may still carry one from an earlier row.
        if (bean == null) {
            holder.titleView.setText("");
            holder.selectImage.setVisibility(View.INVISIBLE);
            holder.signImage.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.titleView.setText(bean.title);
        // Bolding goes through the TextView's paint, so it follows the flag again on every bind.
        TextPaint tp       = holder.titleView.getPaint();
        holder.selectImage.setVisibility(selectedFlags.get(position)?View.VISIBLE:View.INVISIBLE);
        // Selected tabs get opaque white text and the others a translucent white.
        holder.titleView.setTextColor(selectedFlags.get(position)?0xffffffff:Color.parseColor("#66ffffff"));
        tp.setFakeBoldText(selectedFlags.get(position));
        // A new listener is built on each bind, so the captured position matches the row after
        // recycling.
        holder.itemView.setOnClickListener(new TabItemClickListener(this,position));
        // bean.flag must not be null here; an empty value hides the badge, which has to be reset
        // to GONE because holders are reused.
        if (!bean.flag.isEmpty()) {
            ImageLoader.loadImage(bean.flag,holder.signImage);
            holder.signImage.setVisibility(View.VISIBLE);
        }else {
            holder.signImage.setVisibility(View.GONE);
        }

    }

    OnTabClickListener tabClickListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }


    public interface OnTabClickListener {
        public void onClick(int position);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ImageView selectImage;

        ImageView signImage;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView   = itemView.findViewById(R.id.tab_title);
            selectImage = itemView.findViewById(R.id.select_img);
            signImage = itemView.findViewById(R.id.tab_sign);
        }
    }
}
