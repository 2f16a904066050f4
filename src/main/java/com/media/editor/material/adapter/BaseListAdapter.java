/*
 * Generic RecyclerView adapter that leaves the row layout, holder creation and binding to
 * subclasses. setItems replaces the whole list and redraws every row. onCreateViewHolder inflates
 * getLayoutId() and wraps the view with createViewHolder. onBindViewHolder copies the position,
 * the item and the click listener into the BaseViewHolder before calling bindItem, so the holder's
 * own click handler can report them.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * Stored exactly as passed to setItems; null counts as an empty list both here and in binding.
     */
    private List<T> items;
    protected final Context context;
    private OnItemClickListener<T> clickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract VH createViewHolder(View itemView);

    /**
     * 绑定数据
     */
    public abstract void bindItem(VH holder, T item);

    @Override
    public long getItemId(int position) {
        // An item's id is its current position, not anything tied to the item itself.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    public void setItems(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public VH onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A null list or null item returns early, so a recycled holder keeps the item, position
        // and listener from its previous bind.
        if (items == null) return;
        T item = items.get(position);
        if (item == null) return;
        holder.position = position;
        holder.item = item;
        // The listener is copied at bind time, so a listener set later only reaches rows bound
        // after that.
        holder.clickListener = clickListener;
        bindItem(holder, item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
