/*
 * Backs a grid of decoration thumbnails from a list of DecorationBean.ListBean items. getView
 * inflates a row or reuses one, sizes its background, records the row in a cache keyed by
 * position, then loads the thumbnail and sets the VIP tag. The cache lets getCachedView return the
 * view now showing a position, so other code can reach a visible item. It holds only rows that
 * getView has bound, and each view sits under at most one position.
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

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.vip.VipManager;
import com.media.editor.view.LoadingView;

import java.util.List;

public class DecorationAdapter extends BaseAdapter {

    private final String tag = "DecorationItemsAdapter";
    private LayoutInflater inflater;
    private Context context;
    private List<DecorationBean.ListBean> decorations;
    /**
     * Maps each adapter position to the row view last bound to it; getView keeps one entry per
     * view, so a recycled row moves to its new position.
     */
    private SparseArray<View> viewCache;
    private DecorationClickListener itemClickListener;
    private float density;

    /**
     * Background height in pixels, applied to every bound row when positive. This class never
     * assigns it, so it stays zero until something else in the package sets it, and until then
     * rows keep their inflated height.
     */
    int itemHeight;

    public DecorationAdapter(List<DecorationBean.ListBean> decorations, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.decorations = decorations;
        this.context = context;
        viewCache = new SparseArray<View>();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return decorations.size();
    }

    @Override
    public Object getItem(int position) {
        return decorations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DecorationViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated, and its
        // child views are looked up once and kept in the holder tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_gv_decoration, null);
            viewHolder = new DecorationViewHolder();

            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
            viewHolder.background = (RelativeLayout) view.findViewById(R.id.rlbg);
            viewHolder.thumb = (CustomRoundAngleImageView) view.findViewById(R.id.ivBg);
            viewHolder.progress = (LoadingView) view.findViewById(R.id.progressWheel);
            viewHolder.vipTag = (ImageView) view.findViewById(R.id.vip_tag);
            view.setTag(viewHolder);

        } else {
            viewHolder = (DecorationViewHolder) view.getTag();
        }

        // Runs on every bind, whether the row is new or recycled, so a recycled row picks up the
        // current itemHeight.
        initItemLayout(viewHolder);

        // SparseArray.indexOfValue compares by identity, so this finds the old position of a
        // recycled view. For example, a row that showed position 2 and now shows 9 loses key 2
        // before it is stored under 9, and getCachedView(2) then returns null rather than a row
        // displaying item 9.
        int oldIndex = viewCache.indexOfValue(view);
        if (oldIndex >= 0) {
            viewCache.removeAt(oldIndex);
        }
        viewCache.put(i, view);

        DecorationBean.ListBean item = decorations.get(i);

        viewHolder.position = i;
        if (decorations.size() > 0 && decorations.size() > i) {

            // Loads the thumbnail into the rounded image view, with material_item_default as the
            // placeholder.
            ImageLoader.loadImage(context, item.getThumb(), viewHolder.thumb,
                    R.drawable.material_item_default);

        }
            VipManager.getInstance().setVisibleUnlessVip(viewHolder.vipTag, item.getVip());
        return view;
    }

    /**
     * Adds a GridLayoutListener to the thumbnail's view tree observer. If itemHeight is positive
     * it then sets the background height to it; with itemHeight zero or below, the background
     * keeps its inflated height.
     */
    private void initItemLayout(DecorationViewHolder viewHolder) {
        viewHolder.thumb.getViewTreeObserver()
                .addOnGlobalLayoutListener(new GridLayoutListener(this, viewHolder));
        if (itemHeight > 0) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.background.getLayoutParams();
            layoutParams.height = itemHeight;
            viewHolder.background.setLayoutParams(layoutParams);

        }
    }

    /**
     * Returns null for a position that has no bound row, or whose row has been recycled to another
     * position.
     */
    public View getCachedView(int position) {
        if (viewCache == null) {
            return null;
        }
        return viewCache.get(position);
    }

    public void setOnItemClickListener(DecorationClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface DecorationClickListener {
        void onItemClick(int position, PIPMaterialBean bean, View v);
    }

    public class DecorationViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout background;
        public CustomRoundAngleImageView thumb;
        public ImageView vipTag;
        public LoadingView progress;
        public int position;
    }

}
