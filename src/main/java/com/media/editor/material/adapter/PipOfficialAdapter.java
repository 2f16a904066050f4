/*
 * Fills a grid of picture-in-picture materials. Each cell shows a thumbnail, size, duration, a
 * selected mark, and a download icon that appears only while the material's status is NONE. Cells
 * are made square: the first thumbnail laid out stores its width in itemHeight through
 * PipOfficialLayoutListener, and every later bind applies that value as the background height. A
 * tap on the download icon goes through PipOfficialClickListener to the PipItemClickListener with
 * the position, the material and the whole row view. getViewAt returns the row view last bound at
 * a position.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.view.LoadingView;

import java.util.List;

public class PipOfficialAdapter extends BaseAdapter {


    private final String tag = "PIPOfficalItemsAdapter";
    List<PIPMaterialBean> items;
    private LayoutInflater inflater;
    private Context context;

    private SparseArray<View> viewCache;

    public PipOfficialAdapter(List<PIPMaterialBean> items, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        viewCache = new SparseArray<>();
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used as given, so it must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply its position.
        return id;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PipOfficialHolder holder = null;
        // Only a freshly inflated row looks up its child views, and a recycled row gets its holder
        // back from the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_pip_offical, null);
            holder = new PipOfficialHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.rlRoot);
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.rlbg);
            holder.thumb = (CustomRoundAngleImageView) convertView.findViewById(R.id.ivBg);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivDownload);
            holder.progress = (LoadingView) convertView.findViewById(R.id.progressWheel);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            holder.durationText = (TextView) convertView.findViewById(R.id.tvVideoTime);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tvVideoSize);
            convertView.setTag(holder);
        } else {
            holder = (PipOfficialHolder) convertView.getTag();
        }
        // Runs on recycled rows too, so each bind registers a fresh one-shot layout listener on
        // the thumbnail.
        bindItemHeight(holder);
        // Lets getViewAt find the row view most recently bound to this position.
        viewCache.put(position, convertView);
        PIPMaterialBean bean = this.items.get(position);

        if (bean.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Records which position this row currently shows.
        holder.position = position;
        if (items.size() > 0 && items.size() > position) {
            holder.sizeText.setText(bean.getSizeformat());
            ImageLoader.loadImage(context, bean.getThumb(), holder.thumb, R.drawable.material_item_default);
            // Any status other than NONE hides the download icon.
            if(bean.getDownloadStatus()== DownloadStatus.NONE){
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }else{
                holder.downloadIcon.setVisibility(View.GONE);
            }
        }
        if(items!=null && items.size()>position&&position>-1){
            holder.durationText.setText(bean.getDuration());
        }

        // Rebinding replaces the icon's listener, so a tap always reports the row's current
        // position and row view.
        holder.downloadIcon.setOnClickListener(new PipOfficialClickListener(this, position, convertView));
        return convertView;
    }

    private void bindItemHeight(PipOfficialHolder holder) {
        holder.thumb.getViewTreeObserver().addOnGlobalLayoutListener(new PipOfficialLayoutListener(this, holder));

        // Before any thumbnail has been laid out, itemHeight is 0 and the background keeps its
        // layout height. For example, once a 300 px wide thumbnail lays out, every later bind sets
        // the background to 300 px.
        if (itemHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bg.getLayoutParams();
            params.height = itemHeight;
            holder.bg.setLayoutParams(params);
        }
    }

    private String trimDuration(String origin) {
        String trimed = "00:00";
        if (TextUtils.isEmpty(origin)) {
            origin = "00:00";
        }
        if (origin.length() == 11) {
            trimed = origin.substring(3, 8);
            if (trimed.equals("00:00") && Integer.valueOf(origin.substring(9)) > 0) {
                trimed = "00:01";
            }
        } else if (origin.length() == 8) {
            trimed = origin.substring(3, 8);
        }
        return trimed;
    }

    public View getViewAt(int position) {
        if (viewCache == null) {
            return null;
        }
        return viewCache.get(position);
    }

    public interface PipItemClickListener {
        void onItemClick(int position, PIPMaterialBean material, View view);

    }

    /**
     * Package-visible so PipOfficialClickListener can call it, and taps are ignored while it is
     * null.
     */
    PipItemClickListener listener;

    public void setItemClickListener(PipItemClickListener listener) {
        this.listener = listener;
    }


    public class PipOfficialHolder{

        public RelativeLayout root;

        public RelativeLayout bg;

        public CustomRoundAngleImageView thumb;

        public ImageView downloadIcon;

        public LoadingView progress;

        public ImageView selectedIcon;

        public TextView durationText;

        public TextView sizeText;

        public int position;

    }
    private float density;
    /**
     * Written by PipOfficialLayoutListener from the thumbnail width, and 0 until the first layout
     * pass.
     */
    int itemHeight;
}
