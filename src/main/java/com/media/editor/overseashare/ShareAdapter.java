/*
 * RecyclerView adapter that shows share targets as an icon, a name and an optional looping Lottie
 * badge, and reports taps to one listener. The constructor sizes every item once, from the screen
 * width less 12 dp. It aims at 4.5 items per row and changes the count until each width lies
 * between 70 dp and 130 dp. Each new view holder applies that width. Clicks go through
 * ShareItemClickListener, which reads the listener at click time, so setListener can be called
 * after binding.
 */
package com.media.editor.overseashare;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.ScreenUtils;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    /**
     * Width bounds in pixels, computed once when the class loads, using the application context.
     */
    private static final int minItemSize = DensityUtils.dipToPx(MediaApplication.getAppContext(), 70f);

    private static final int maxItemSize = DensityUtils.dipToPx(MediaApplication.getAppContext(), 130f);

    private Context context;
    private List<OverSeaShareParams> items;

    /**
     * Item width in pixels; 0 keeps the layout's own width. computeItemWidth also overwrites it at
     * each recursion step.
     */
    private int itemWidth;

    public interface OnShareItemListener {
        void onItemClick(OverSeaShareParams param);
    }

    OnShareItemListener listener;

    public ShareAdapter(Context context) {
        this.context = context;
        itemWidth = computeItemWidth(ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(MediaApplication.getAppContext(), 12f), 4.5f, true);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(OnShareItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_share_compose, parent, false);
        return new ShareViewHolder(view);
    }

    /**
     * The first pass (small true) lowers itemNum by 1 while items come out narrower than
     * minItemSize. It then switches to a second pass that raises itemNum by 1 while items come out
     * wider than maxItemSize. Example with conWidth 900, min 210 and max 390: 900/4.5=200 is too
     * narrow, 900/3.5=257 passes, and the second pass keeps 257. A conWidth of 0 or less returns
     * the field unchanged.
     */
    public int computeItemWidth(int conWidth, float itemNum, boolean small) {
        if (conWidth > 0) {
            itemWidth = (int) (conWidth / itemNum);
            if (small) {
                if (itemWidth < minItemSize) {
                    return computeItemWidth(conWidth, itemNum - 1, true);
                }
                // 不再过窄后，检查是否过宽
                return computeItemWidth(conWidth, itemNum, false);
            }
            if (itemWidth > maxItemSize) {
                return computeItemWidth(conWidth, itemNum + 1, false);
            }
        }
        return itemWidth;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        LottieAnimationView hotBadge;

        public ShareViewHolder(View itemView) {
            super(itemView);
            // The width goes onto the inflated layout params, which exist because inflate was
            // given the parent.
            if (itemWidth > 0) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = itemWidth;
                itemView.setLayoutParams(params);
            }
            icon = itemView.findViewById(R.id.share_icon);
            name = itemView.findViewById(R.id.share_name);
            hotBadge = itemView.findViewById(R.id.share_hot);
        }
    }

    /**
     * Stores the list reference as given and redraws everything. A null list shows no items.
     */
    public ShareAdapter setItems(List<OverSeaShareParams> items) {
        this.items = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        // A null entry returns early without rebinding the holder.
        OverSeaShareParams xp = items.get(position);
        if (xp == null)
            return;

        if (xp.hot) {
            // The badge animation and its image folder are loaded from assets and loop
            // indefinitely. Items that are not hot hide the badge, so a recycled holder does not
            // keep a previous one.
            holder.hotBadge.setAnimation("lottie_share_hot.json");
            holder.hotBadge.setImageAssetsFolder("images/");
            holder.hotBadge.setRepeatCount(ValueAnimator.INFINITE);
            holder.hotBadge.playAnimation();
            holder.hotBadge.setVisibility(View.VISIBLE);
        } else {
            holder.hotBadge.setVisibility(View.GONE);
        }


        // A new listener is made on each bind and captures this item, so a recycled view always
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(new ShareItemClickListener(this, xp));

        holder.icon.setImageResource(xp.iconRes);
        holder.name.setText(xp.name);
    }
}
