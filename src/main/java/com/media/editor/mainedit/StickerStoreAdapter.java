/*
 * RecyclerView adapter that shows sticker-store entries as square thumbnails loaded with Glide.
 * setItems replaces the list and redraws every row. Each element must be a StickerStoreBean,
 * because binding casts to it. A row click forwards its bound position and bean to the optional
 * OnItemClickListener.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.R;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.RoundImageView;

import java.util.List;

public class StickerStoreAdapter  extends RecyclerView.Adapter<StickerStoreAdapter.StickerViewHolder>{

    private List<Object> items;
    private Context context;

    public StickerStoreAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StickerStoreBean item);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public @NonNull
    StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_sticker_store, parent, false);
        return new StickerViewHolder(view);
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        StickerStoreBean item = (StickerStoreBean) items.get(position);

        // The lambda captures the position at bind time, so the click reports that position until
        // the row is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener!=null){
                itemClickListener.onItemClick(position,item);
            }
        });

        // Shows the loading drawable while the thumb loads and the error drawable if the load
        // fails, cropped to fill the cell.
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.sticker_store_error);
        options.placeholder(R.drawable.sticker_store_loading);
        options.centerCrop();

        // Loading with the application context ties the request to the application rather than to
        // an activity.
        Glide.with(context.getApplicationContext()).applyDefaultRequestOptions(options).asDrawable().load(item.getThumb())
                .into(new DrawableImageViewTarget(holder.cover));

        // Each cell is square, with side (screen width − 76dp) / 4. Example: a 1080px-wide screen
        // at 3x density gives (1080 − 228) / 4 = 213px.
        holder.itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2pxApp(76.0F)) / 4;
        holder.itemView.getLayoutParams().height = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2pxApp(76.0F)) / 4;

        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = ScreenUtils.dp2pxApp(6.0F);
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = ScreenUtils.dp2pxApp(6.0F);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        RoundImageView cover;

        public StickerViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sticker_cover);
        }
    }
}
