/*
 * Recycler adapter for the sticker store. Its items list mixes StickerHeaderData entries, shown as
 * a StickerStoreViewHolder header, with StickerStoreBean entries, shown as cells with a thumbnail,
 * a title, a download marker and an optional flag image. getItemViewType picks the layout from
 * each entry's class, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it and passes on the shared item click listener. Clicks on cells reach that listener through the
 * holder's fields, which every bind refreshes. setItems replaces the whole list and redraws every
 * row.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.R;
import com.media.editor.base.ImageLoader;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreViewHolder;

import java.util.List;

public class StickerStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener{


    /**
     * Wraps the header's sticker list so it can sit in the mixed items list and be told apart from
     * sticker entries by its class.
     */
    public static class StickerHeaderData {
        public List<StickerStoreBean> stickers = null;
    }


    /**
     * Holds a sticker cell's views plus the position, sticker and listener from the latest bind,
     * which StickerItemClickListener reads on each click.
     */
    public static class StickerItemViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;

        TextView titleView;

        ImageView flagView;

        ImageView downloadIcon;

        int position;

        StickerStoreBean sticker;

        StickerStoreAdapter.OnStickerItemClickListener clickListener;

        public StickerItemViewHolder(View itemView) {
            super(itemView);

            thumbView = (ImageView)itemView.findViewById(R.id.item_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_title);

            flagView= (ImageView)itemView.findViewById(R.id.flag_icon);
            downloadIcon= (ImageView)itemView.findViewById(R.id.download_icon);

            // One click listener per holder, set once here. Because it reads the holder fields at
            // click time, rebinding needs no new listener.
            itemView.setOnClickListener(new StickerItemClickListener(this));
        }
    }


    /**
     * getItemViewType returns these same values as the literals 1 and 0, and onCreateViewHolder
     * compares against TYPE_HEADER.
     */
    public final static int TYPE_HEADER = 1;
    public final static int TYPE_ITEM = 0;


    private RecyclerView recyclerView;
    private Context context;
    private List<Object> items;

    private StickerStoreAdapter.OnStickerItemClickListener itemClickListener;

    public StickerStoreAdapter(RecyclerView recyclerView, Context context) {
        super();
        this.recyclerView = recyclerView;
        this.context = context;
    }


    public List<Object> getItems() {
        return items;
    }


    /**
     * Both header methods look up the holder at adapter position 0 and do nothing when that row is
     * not laid out or is not a header holder.
     */
    public void pauseHeader() {
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null && holder instanceof StickerStoreViewHolder) {
                ((StickerStoreViewHolder)holder).startAutoScroll();
            }
        }
    }

    public void resumeHeader() {
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null && holder instanceof StickerStoreViewHolder) {
                ((StickerStoreViewHolder)holder).stopAutoScroll();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not StickerHeaderData, including a null entry or an out-of-range
        // position, maps to the item type 0.
        if (items != null && position < items.size()) {
            Object object = items.get(position);
            if (object instanceof StickerHeaderData) {
               return 1;
            }
        }
        return 0;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }

        Object object = items.get(position);
        // A null entry is skipped, which leaves the recycled holder showing whatever it was last
        // bound to.
        if (object == null) {
            return;
        }


        if (object instanceof StickerHeaderData) {
            // The cast relies on getItemViewType having given this entry the header type, so that
            // onCreateViewHolder built a StickerStoreViewHolder.
            StickerStoreViewHolder headerViewHolder = (StickerStoreViewHolder) holder;
            headerViewHolder.setOnItemClickListener(itemClickListener);
            StickerHeaderData data = (StickerHeaderData)object;
            headerViewHolder.bindItems(data.stickers);

            return;
        }


        if (object instanceof StickerStoreBean) {
            StickerItemViewHolder itemViewHolder = (StickerItemViewHolder) holder;
            // Stored so that a later click reports this adapter position and this sticker.
            itemViewHolder.position = position;
            itemViewHolder.sticker = (StickerStoreBean)object;
            itemViewHolder.clickListener = itemClickListener;
            // Loads the thumbnail with a corner radius of 8, using the loading drawable as both
            // the placeholder and the error image.
            ImageLoader.loadRoundedImage(context,itemViewHolder.sticker.getThumb(),
                    R.drawable.tutorial_loading,R.drawable.tutorial_loading, 8F,itemViewHolder.thumbView);


            // Falls back to the short name when the title is null or empty.
            if (!TextUtils.isEmpty(itemViewHolder.sticker.getTitle())){
                itemViewHolder.titleView.setText(itemViewHolder.sticker.getTitle());
            }else {
                itemViewHolder.titleView.setText(itemViewHolder.sticker.getShortname());
            }

            // States 1 and 2 hide the download marker; any other state shows it.
            if (itemViewHolder.sticker.getState()==2||itemViewHolder.sticker.getState()==1){
                itemViewHolder.downloadIcon.setVisibility(View.GONE);
            }else{
                itemViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(itemViewHolder.sticker.getFlag())){
                // The flag image is loaded with the application context, with no placeholder or
                // error drawable and a FitCenter transform.
                Glide.with(context.getApplicationContext())
                        .load(itemViewHolder.sticker.getFlag())
                        .placeholder(0)
                        .error(0)
                        .apply(new RequestOptions().transform(new FitCenter()))
                        .into(itemViewHolder.flagView);
                itemViewHolder.flagView.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.flagView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HEADER gets a sticker item cell.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.sticker_store_header, parent, false);
            StickerStoreViewHolder viewHolder = new StickerStoreViewHolder(itemView);
            return viewHolder;
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.sticker_store_item, parent, false);

            StickerItemViewHolder viewHolder = new StickerItemViewHolder(itemView);

            return viewHolder;
        }
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


    public void setOnItemClickListener(StickerStoreAdapter.OnStickerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    public void setItems(List<Object> items) {
        // Keeps the caller's list reference, so later changes to that list appear on the next
        // bind; every call redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when the list changes order or
        // size.
        return position;
    }

    public interface OnStickerItemClickListener{
        void onItemClick(int position, StickerStoreBean stickerStoreBean);
    }
}
