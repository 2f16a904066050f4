/*
 * Fills a grid with art style cells, each showing the image at its bean's imagePath inside a
 * rounded image view. getView inflates item_gv_font_art_style only when no recycled view is passed
 * in, and reuses it through an ArtStyleViewHolder kept in the view tag. Before binding, getView
 * asks the MGridView parent whether layout is done, and until then cells come back unsized and
 * without an image. Once a cell is bound, its height is derived from the screen width so that
 * eight cells and their gaps fill one row.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;

import java.util.List;

public class ArtStyleGridAdapter extends BaseAdapter {

    private final String tag = "FontArtStylePageItemsAdapter";
    private List<ArtStyleBean.ListBean> items;
    private LayoutInflater inflater;
    private Context context;
    private int itemSize;
    private int columnCount;
    private float density;


    public ArtStyleGridAdapter(List<ArtStyleBean.ListBean> items, int col, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.columnCount = col;
    }

    public class ArtStyleViewHolder {
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView selectedIcon;
        public int position;
        public ImageView vipTag;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Cell height is the screen width minus 32dp of margin and seven 1dp gaps, divided by eight
     * with integer division. For example, if the conversions give 96px and 3px on a 1080px screen,
     * (1080 - 96 - 21) / 8 = 120px. Only the height is set, and the cast requires rlbg's parent in
     * the layout to be a RelativeLayout.
     */
    private void applyItemSize(ArtStyleViewHolder holder) {
        int totalSpace =  ScreenUtils.dp2pxApp(32.0F);
        int spaceBetween = ScreenUtils.dp2pxApp(1.0F);
        itemSize = (ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) - totalSpace - spaceBetween * 7) / 8;
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
        Params.height = itemSize;
        holder.bgLayout.setLayoutParams(Params);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ArtStyleViewHolder holder;
        // viewGroup must be an MGridView, otherwise this cast throws ClassCastException.
        MGridView parent = (MGridView) viewGroup;
        parent.getLayoutDone();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_font_art_style, null);
            holder = new ArtStyleViewHolder();
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rlbg);
            holder.bgImage = (CustomRoundAngleImageView) convertView.findViewById(R.id.ivBg);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            holder.vipTag = convertView.findViewById(R.id.vip_tag);
            convertView.setTag(holder);
        } else {
            holder = (ArtStyleViewHolder) convertView.getTag();
        }
        if (!parent.getLayoutDone()) {
            return convertView;
        }
        applyItemSize(holder);
        final ArtStyleBean.ListBean bean = items.get(i);
        holder.position = i;
        if (items.size() > 0 && items.size() > i) {
            ImageLoader.loadImage(context, bean.imagePath, holder.bgImage);
        }

        return convertView;
    }


}
