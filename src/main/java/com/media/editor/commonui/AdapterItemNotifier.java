/*
 * Keeps the list behind a RecyclerView and leaves building and filling each row to subclasses
 * through onCreateHolder and onBindHolder. Every bind also tags the row view with its holder and
 * makes this adapter its click listener. A tap is therefore traced back from the view to the
 * holder and its current position before the item listener hears of it.
 */
package com.media.editor.commonui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list whose item views report taps to an {@link ItemListener}: each
 * bound item view is tagged with its holder and passes its clicks to {@link #onClick(View)}.
 */
public abstract class AdapterItemNotifier<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener {

    /** Told which item was tapped. */
    public interface ItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    private List<T> data = new ArrayList<>();
    private ItemListener itemListener;

    public AdapterItemNotifier(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, int position);

    public void setData(List<T> items) {
        // A null list is replaced by an empty one, so getItemCount and getItem never see null. A
        // non-null list is kept as given, not copied.
        data = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // A position out of range gives null instead of throwing. With 3 items, getItem(3) and
        // getItem(-1) both return null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The tags are written on every bind, so a recycled view always points at the holder that
        // is using it now.
        holder.itemView.setTag(R.id.tag_base_recyclerView_click, holder);
        holder.itemView.setTag(R.id.tag_base_recyclerView_click_isItemView, Boolean.TRUE);
        holder.itemView.setOnClickListener(this);
        onBindHolder(holder, position);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.tag_base_recyclerView_click);
        // A view without a holder tag, or a tap that comes before any listener is set, is ignored.
        if (!(tag instanceof RecyclerView.ViewHolder) || itemListener == null) {
            return;
        }
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) tag;
        // The position is read when the tap happens, not stored at bind, so it follows items that
        // have moved. NO_POSITION suppresses the callback.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            itemListener.onItemClick(holder, position);
        }
    }
}
