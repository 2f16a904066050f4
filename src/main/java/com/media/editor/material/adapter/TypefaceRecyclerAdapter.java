/*
 * Shows typeface thumbnails in a RecyclerView and relays taps to a host fragment. A row tap goes
 * through TypefaceSelectListener, which hands the bean to the host and records the row in
 * selectedPosition. When that row is next bound, the PendingSelectListener gets its index and root
 * view, and the record is cleared to -1. A retry tap goes through TypefaceViewClickListener to the
 * TypefaceRecyclerClickListener, but only while a recorded position is pending. The host is the
 * dialog fragment from the constructor, or the fragment from setFragment if that was null.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FragmentDialogFontTypefaceRecyclerV;
import com.media.editor.material.fragment.FragmentFontTypefaceRecyclerV;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.util.List;

public class TypefaceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "FontTypefaceItemsRecyclerAdapter";
    private Context context;
    private FragmentFontTypefaceRecyclerV fragment;
    /**
     * Read by TypefaceSelectListener, which calls selectItem or selectBean depending on its
     * runtime type.
     */
    Fragment hostFragment;
    List<TypefaceBean.ListBean> items;
    /**
     * Index of the last tapped row awaiting its next bind, or -1 when none is pending.
     */
    int selectedPosition = -1;
    private PendingSelectListener selectListener;

    public interface PendingSelectListener {
        void onSelect(int i, View view);
    }

    public TypefaceRecyclerAdapter(List<TypefaceBean.ListBean> items, Context context, FragmentDialogFontTypefaceRecyclerV fragment) {
        this.items = items;
        this.context = context;
        this.hostFragment = fragment;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Falls back to the setFragment value only when the constructor got null; once set, the
        // host is not replaced here.
        if (this.hostFragment == null) {
            this.hostFragment = this.fragment;
        }
        TypefaceBean.ListBean bean = this.items.get(position);
        // GONE frees the marker's space when the bean isn't selected. The holder is then stored as
        // the tag of the root and the retry area, so TypefaceViewClickListener can reach its
        // itemView.
        if (bean.isSelected()) {
            ((TypefaceViewHolder) holder).ivSelected.setVisibility( View.VISIBLE);
        } else {
            ((TypefaceViewHolder) holder).ivSelected.setVisibility(View.GONE);
        }
        ((TypefaceViewHolder) holder).position = position;
        ((TypefaceViewHolder) holder).itemRoot.setTag(holder);
        ((TypefaceViewHolder) holder).retryLayout.setTag(holder);
        if (this.items.size() > 0 && this.items.size() > position) {
            ImageLoader.loadImage(this.context, bean.getThumb(), ((TypefaceViewHolder) holder).ivBg, R.drawable.material_item_default);
        }
        // Delivers a pending tap once. Example: a tap on row 3 stores 3; the next bind of row 3
        // calls onSelect(3, root), then resets the record to -1.
        if (this.selectedPosition == position) {
            if (this.selectListener != null) {
                this.selectListener.onSelect(this.selectedPosition, ((TypefaceViewHolder) holder).itemRoot);
            }
            this.selectedPosition = -1;
        }
        ((TypefaceViewHolder) holder).retryLayout.setOnClickListener(new TypefaceViewClickListener(this));
        ((TypefaceViewHolder) holder).rlItem.setOnClickListener(new TypefaceSelectListener(this, bean, position));
        // Margins are set on every bind because holders move between edge and middle rows. The
        // last row gets 8dp on the right and the others 6dp; the first row gets 8dp on the left
        // and the others 0. A one-item list gets 8dp on both sides.
        RecyclerView.LayoutParams itemParam = (RecyclerView.LayoutParams) ((TypefaceViewHolder) holder).rlItem.getLayoutParams();
        if (position == this.items.size() - 1) {
            itemParam.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 8.0f);
        } else {
            itemParam.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 6.0f);
        }
        if (position == 0) {
            itemParam.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 8.0f);
        } else {
            itemParam.leftMargin = 0;
        }
        ((TypefaceViewHolder) holder).rlItem.setLayoutParams(itemParam);
        VipManager.getInstance().setVisibleUnlessVip(((TypefaceViewHolder) holder).vipTag, bean.getVip());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the root RecyclerView layout params.
        // The bind casts rlItem's params to that type, which holds only if rlItem is the inflated
        // root.
        View resultView = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_gv_font_typeface, parent, false);
        return new TypefaceViewHolder(resultView);
    }

    public void setFragment(FragmentFontTypefaceRecyclerV fragment) {
        this.fragment = fragment;
    }

    /**
     * Linear scan that returns the first bean flagged selected, or null. It assumes items is not
     * null.
     */
    public TypefaceBean.ListBean getSelectedBean() {
        for (int i = 0; i < this.items.size(); i++) {
            TypefaceBean.ListBean bean = this.items.get(i);
            if (bean.isSelected()) {
                return bean;
            }
        }
        return null;
    }

    public void setPendingSelectListener(PendingSelectListener listener) {
        this.selectListener = listener;
    }

    TypefaceRecyclerClickListener itemClickListener;

    public class TypefaceViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public CustomRoundAngleImageView ivBg;
        public ImageView ivSelected;
        public LoadingView progressWheel;
        public RelativeLayout retryLayout;
        public RelativeLayout rlItem;
        /**
         * Position last bound into this holder.
         */
        public int position;
        public ImageView vipTag;

        public TypefaceViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            this.ivBg = (CustomRoundAngleImageView) itemView.findViewById(R.id.ivBg);
            this.progressWheel = (LoadingView) itemView.findViewById(R.id.progressWheel);
            this.ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
            this.vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
            this.retryLayout = (RelativeLayout) itemView.findViewById(R.id.retry_layout);
        }
    }

    public void setOnItemClickListener(TypefaceRecyclerClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface TypefaceRecyclerClickListener {
        void onItemClick(int i, TypefaceBean.ListBean listBean, View view);
    }
}
