/*
 * Holds a sticker store list row showing a paged banner of sticker packs, with one dot per page.
 * bindItems sets up the pager, dots and page listener once per holder and ignores later calls,
 * even with different items. While bound, a message re-posted 5 seconds after each start advances
 * the pager through BannerAutoScrollHandler. BannerPageChangeListener cancels that timer during
 * scrolls and restarts it when a page settles. Page taps reach itemClickListener through
 * StickerItemClickListener.
 */
package com.media.editor.stickerstore;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.R;
import com.media.editor.material.adapter.StickerStoreAdapter;
import com.media.editor.util.DensityUtils;

import java.util.List;

public class StickerStoreViewHolder extends RecyclerView.ViewHolder {
    public ViewPager viewPager = null;
    public LinearLayout dotContainer = null;
    /**
     * Becomes true on the first non-empty bindItems and is never reset; startAutoScroll does
     * nothing before then.
     */
    private boolean initialized = false;
    BannerPagerAdapter adapter = null;
    StickerStoreAdapter.OnStickerItemClickListener itemClickListener;

    /**
     * Message code shared with BannerAutoScrollHandler, which ignores every other code.
     */
    public static final int AUTO_SCROLL_WHAT = 1001;

    public StickerStoreViewHolder(View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.view_pager);
        dotContainer =  itemView.findViewById(R.id.bottom_red_dot);
    }

    /**
     * BannerAutoScrollHandler uses Handler's no-argument constructor, so its messages run on the
     * looper of the thread that creates this holder.
     */
    private Handler autoScrollHandler = new BannerAutoScrollHandler(this);

    public void startAutoScroll() {
        if(!initialized) {
            return;
        }
        // Removing first keeps at most one pending tick, so repeated calls from page callbacks
        // push the next scroll 5 seconds past the latest call instead of stacking ticks.
        autoScrollHandler.removeMessages(AUTO_SCROLL_WHAT);
        autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT,  5000);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(AUTO_SCROLL_WHAT);
    }

    public void setOnItemClickListener(StickerStoreAdapter.OnStickerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindItems(List<StickerStoreBean> items) {
        // Null or empty lists leave the holder uninitialized, so a later call with items can still
        // bind.
        if(items == null || items.size() == 0) {
            return;
        }
        if(initialized) {
            return;
        }
        initialized = true;
        // Scheduling before the adapter exists works because the first tick fires no sooner than 5
        // seconds later, by which time the adapter below is set.
        startAutoScroll();
        adapter = new BannerPagerAdapter(items);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached, so pages are kept rather than
        // destroyed and re-inflated while swiping.
        viewPager.setOffscreenPageLimit(items.size());
        viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
        adapter.notifyDataSetChanged();
        // All dots share one 24 dp square params object; updateDots changes only their padding and
        // drawable.
        int dimen = DensityUtils.dipToPx(itemView.getContext(), 24);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimen, dimen);
        lp.gravity = Gravity.CENTER_VERTICAL;
        for(int i = 0; i< items.size(); i++) {
            ImageView imageView = new ImageView(itemView.getContext());
            dotContainer.addView(imageView, lp);
        }
        // Highlights the first dot to match the pager's initial item.
        updateDots(0);
    }



     /**
      * Selected dots get 6 dp padding and the others 8 dp, leaving 12 dp and 8 dp of image inside
      * the 24 dp box. A position outside the dot range leaves every dot unselected.
      */
     void updateDots(int position) {
        int padding = DensityUtils.dipToPx(itemView.getContext(), 6);
        int paddingUnselect = DensityUtils.dipToPx(itemView.getContext(), 8);
        for(int i=0;i< dotContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) dotContainer.getChildAt(i);
            if(position == i) {
                imageView.setImageResource(R.drawable.sticker_store_dot_select);
                imageView.setPadding(padding, padding, padding, padding);
            } else {
                imageView.setPadding(paddingUnselect, paddingUnselect, paddingUnselect, paddingUnselect);
                imageView.setImageResource(R.drawable.sticker_store_dot_unselect);
            }
        }
    }


    public class BannerPagerAdapter extends PagerAdapter {
        private List<StickerStoreBean> items;
        // Outer holder, reached by the page click listener
        final StickerStoreViewHolder holder = StickerStoreViewHolder.this;

        public BannerPagerAdapter(List<StickerStoreBean> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are the inflated views themselves, which is what instantiateItem returns.
            return view == o;
        }

        private void bindItem(View convertView, int position) {
            // Out-of-range positions leave the inflated page blank instead of throwing.
            if(position < 0 || position >= items.size()) {
                return;
            }
            StickerStoreBean item = items.get(position);
            ImageView imageView = convertView.findViewById(R.id.item_iv);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            options.error(R.drawable.sticker_store_error);
            options.placeholder(R.drawable.sticker_store_loading);

            options.centerCrop();
            com.bumptech.glide.Glide
                    .with(itemView.getContext().getApplicationContext())
                    .applyDefaultRequestOptions(options)
                    .asBitmap()
                    .load(item.getThumb())
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView));
            // Each bound page gets its own listener carrying that page's bean.
            imageView.setOnClickListener(new StickerItemClickListener(this, item));

        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return items == null? 0 : items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater infalter = LayoutInflater.from(container.getContext());
            // Inflated without a parent and added by hand, so the returned view is the same object
            // destroyItem later removes.
            View inflate = infalter.inflate(R.layout.sticker_store_header_item, null, false);
            bindItem(inflate, position);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
