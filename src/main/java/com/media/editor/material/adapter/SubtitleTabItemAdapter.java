/*
 * Backs a grid of subtitle thumbnails from a list of SubtitleBean items. getView inflates a row or
 * reuses one, keeps a cache from position to view, shows the selected icon, loads the small image
 * and wires the retry area to a BorderItemClickListener. Subclasses can change the row layout
 * through getLayoutRes, but that layout must still contain the ids looked up in getView. Row
 * height comes from itemHeight and is applied only when a row is first inflated.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;

import java.util.List;

public class SubtitleTabItemAdapter extends BaseAdapter {

    private final String tag = "SubtitleTabItemAdapter";
    protected LayoutInflater inflater;
    float itemSpacing = ScreenUtils.getDensity(MediaApplication.getAppContext());
    /**
     * Row background height in pixels, used when positive and truncated to int when applied. This
     * class never assigns it.
     */
    float itemHeight;
    private Context context;
    protected List<SubtitleBean> subtitles;
    protected SparseArray<View> viewCache;
    protected SubtitleTabClickListener itemClickListener;

    public SubtitleTabItemAdapter(List<SubtitleBean> subtitles, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.subtitles = subtitles;
        this.context = context;
        viewCache = new SparseArray<View>();
    }

    @Override
    public int getCount() {
        return subtitles.size();
    }

    @Override
    public Object getItem(int position) {
        return subtitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SubtitleTabViewHolder viewHolder;
        if (view == null) {
            // getLayoutRes is called here so that a subclass's layout is used for every new row.
            view = inflater.inflate(getLayoutRes(), null);
            viewHolder = new SubtitleTabViewHolder();
            viewHolder.itemRoot = (RelativeLayout) view.findViewById(R.id.rlbg);
            viewHolder.thumb = (CustomRoundAngleImageView) view.findViewById(R.id.ivBg);
            viewHolder.progress = (LoadingView) view.findViewById(R.id.progressWheel);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);
            viewHolder.retryLayout = (RelativeLayout) view.findViewById(R.id.retry_layout);
            view.setTag(viewHolder);
            // Only new rows are sized, so a recycled row keeps the height it got when inflated,
            // even if itemHeight has changed since.
            initItemLayout(viewHolder);
        } else {
            viewHolder = (SubtitleTabViewHolder) view.getTag();
        }

        // Moves a recycled view's cache entry to its new position, so getCachedView does not
        // return a row that now shows another item.
        int oldIndex = viewCache.indexOfValue(view);
        if (oldIndex >= 0) {
            viewCache.removeAt(oldIndex);
        }
        viewCache.put(i, view);
        SubtitleBean item = subtitles.get(i);

        // A null bean leaves the row as it was. After recycling, the row still shows the previous
        // item's thumbnail and selection, although the cache already maps i to it.
        if (item == null) {
            return view;
        }

        // Both cases set visibility because recycled rows carry the previous item's state.
        if (item.isSelected()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        viewHolder.position = i;
        if (subtitles.size() > 0 && subtitles.size() > i) {
            ImageLoader.loadImage(context, item.getSmallPath(), viewHolder.thumb,
                    R.drawable.material_item_default);
        }

        // A new listener on each bind captures the current position and row view.
        viewHolder.retryLayout.setOnClickListener(new BorderItemClickListener(this, i, view));

        return view;
    }

    /**
     * Protected so subclasses can change the sizing. The default registers an ImageLayoutListener
     * and applies itemHeight when it is positive.
     */
    protected void initItemLayout(SubtitleTabViewHolder viewHolder) {
        viewHolder.thumb.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ImageLayoutListener(this, viewHolder));

        if(itemHeight > 0) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.itemRoot.getLayoutParams();
            layoutParams.height = (int) itemHeight;
            viewHolder.itemRoot.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns null for a position with no bound row, or whose row has moved to another position.
     */
    public View getCachedView(int position) {
        if(viewCache == null) {
            return null;
        }
        return viewCache.get(position);
    }

    public void setOnItemClickListener(SubtitleTabClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface SubtitleTabClickListener {
        void onItemClick(int position, SubtitleBean bean, View v);
    }

    /**
     * Overridable row layout; the default is the same layout that SubtitleRecyclerAdapter
     * inflates.
     */
    public int getLayoutRes() {
        return R.layout.item_gv_subtitle_tab_item;
    }

    public class SubtitleTabViewHolder {
        public RelativeLayout itemRoot;
        public CustomRoundAngleImageView thumb;
        public LoadingView progress;
        public ImageView selectedIcon;
        public TextView nameView;
        public TextView titleView;
        public int position;
        public RelativeLayout retryLayout;
    }
}
