/*
 * Recycler adapter for sticker tab items, built on MaterialBaseAdapter. Each row shows a bean's
 * thumbnail, a download icon while the bean's status is NONE, and a VIP tag, with outer margins
 * added to the first and last rows. Each bind attaches a StickerTabClickListener that forwards the
 * tap to the optional OnTabClickListener and, for a new selection, to the
 * StickerTabRecyclerFragment callback; selectedPosition tracks the current selection across those
 * clicks.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerTabRecyclerFragment;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.util.List;

public class StickerTabAdapter extends MaterialBaseAdapter {

    private final String TAG = "StickerTabItemRecyclerViewAdapter";

    OnTabClickListener tabClickListener;

    private List<PIPMaterialBean> beans;
    private LayoutInflater inflater;

    private SparseArray<View> viewCache;

    private Context context;

    StickerTabRecyclerFragment tabCallback;

    /**
     * -1 means nothing is selected. StickerTabClickListener sets it after telling the fragment
     * about a new selection.
     */
    public int selectedPosition = -1;

    public StickerTabAdapter(List<PIPMaterialBean> beans, Context context, StickerTabRecyclerFragment callback) {
        super();
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());

        this.beans = beans;
        this.context = context;
        this.tabCallback = callback;
        this.viewCache=new SparseArray<>();
        // The same list reference is also given to the base adapter.
        super.setItems(beans);
    }


    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_gv_sticker_tab_item, parent, false);
        TabRecyclerViewHolder viewHolder = new TabRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read before the bounds check below, so position must already lie within the
        // list.
        PIPMaterialBean bean = beans.get(position);

        TabRecyclerViewHolder viewHolder = (TabRecyclerViewHolder)holder;

        viewHolder.itemView.setTag(holder);
        viewHolder.retryLayout.setTag(holder);

        if (beans.size() > 0 && beans.size() > position) {//判断值的合法性
            ImageLoader.loadImage(context, bean.getThumb(), viewHolder.backgroundImage, R.drawable.material_item_default);

            // The download icon is visible only while the bean's status is NONE.
            if (bean.getDownloadStatus() == DownloadStatus.NONE) {
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadIcon.setVisibility(View.GONE);
            }
        }

        // A new listener is created on each bind and captures this position and bean, so a
        // recycled row reports its current data.
        viewHolder.itemLayout.setOnClickListener(new StickerTabClickListener(this, position, holder, bean));

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemLayout.getLayoutParams();

        // Rows at the edges get a 12dp outer margin. For example, with 5 beans, row 0 gets 12dp
        // left and 2dp right, row 4 gets 0 left and 12dp right, and rows 1 to 3 get 0 left and 2dp
        // right. A single bean gets 12dp on both sides.
        if (position == beans.size() - 1) {
            lp.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12);
        } else {
            lp.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2);
        }

        if (position == 0) {
            lp.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12);
        } else {
            lp.leftMargin = 0;
        }
        viewHolder.itemLayout.setLayoutParams(lp);

        VipManager.getInstance().setVisibleUnlessVip(viewHolder.vipTag, bean.getVip());
    }

    @Override
    public int getItemCount() {
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public class TabRecyclerViewHolder extends MaterialBaseAdapter.MaterialBaseHolder {
        public RelativeLayout background2;
        public CustomRoundAngleImageView backgroundImage;
        public LoadingView progressWheel;
        public ImageView selectedIcon;
        public ImageView downloadIcon;
        public ImageView vipTag;

        public RelativeLayout itemLayout;
        public RelativeLayout retryLayout;


        public TabRecyclerViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);

            background2 = (RelativeLayout) itemView.findViewById(R.id.rlbg);
            backgroundImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.ivBg);


            downloadIcon = (ImageView) itemView.findViewById(R.id.ivDownload);
            progressWheel = (LoadingView) itemView.findViewById(R.id.progressWheel);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ivSelected);
            vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);

            retryLayout = (RelativeLayout) itemView.findViewById(R.id.retry_layout);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position, View view);
    }

    public View getCachedView(int position) {
        // Returns null for any position that has no cached view.
        return viewCache == null ? null : viewCache.get(position);
    }

}
