/*
 * Shows FeatureItem2 entries as image tiles in a RecyclerView, loading each picture from its URL
 * and adding a badge chosen by the item type. Tile height is scaled from the screen height, and
 * width follows from the type, so sticker tiles are square and other tiles are portrait.
 */
package com.media.editor.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.RoundImageView;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureListViewHolder> {

    private List<FeatureItem2> items;
    private Context context;

    public FeatureListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<FeatureItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public FeatureListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_feature_vip, parent, false);
        return new FeatureListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureListViewHolder holder, int position) {
        //将创建的View和数据绑定
        FeatureItem2 item = items.get(position);
        // Binding relies on setItems having supplied a non-null list; a null entry skips the row
        // and leaves the recycled view unchanged.
        if (item == null) return;

        ImageLoader.loadImage(context, item.getImageUrl(), holder.featureImage);

        // Type 1 gets the sticker badge; type 0 and every other value get the template badge.
        if(item.getType() == 0) {
            holder.signImage.setImageResource(R.drawable.ic_nav_set_template);
        }else if(item.getType() == 1){
            holder.signImage.setImageResource(R.drawable.ic_nav_set_sticker);
        }else {
            holder.signImage.setImageResource(R.drawable.ic_nav_set_template);
        }

        // 设置图片大小：高度按屏幕高度比例计算（以812为基准），宽度根据比例得到
        holder.featureImage.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(context) * 120f / 812f);
        // Worked example: a 1624 px screen gives a height of 1624 × 120 / 812 = 240 px; type 1 is
        // then 240 × 240, and other types are 240 × 80 / 120 = 160 px wide.
        if(item.getType() == 1){//贴纸固定1：1
            holder.featureImage.getLayoutParams().width = holder.featureImage.getLayoutParams().height;
        }else {
            holder.featureImage.getLayoutParams().width = (int) (holder.featureImage.getLayoutParams().height * 80f / 120f);
        }
    }

    class FeatureListViewHolder extends RecyclerView.ViewHolder {
        //获取布局的控件
        private RoundImageView featureImage;
        private ImageView signImage;

        public FeatureListViewHolder(View itemView) {
            super(itemView);
            featureImage = itemView.findViewById(R.id.features_img);
            signImage = itemView.findViewById(R.id.feature_sign_img);
        }
    }
}
