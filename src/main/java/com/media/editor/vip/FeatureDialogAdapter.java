/*
 * Binds a list of FeatureItem entries into a RecyclerView, filling each inflated row with the
 * item's icon, title and usage text. setItems replaces the list and redraws every row. After each
 * bind a FeatureTextSizeListener is attached to the title, so the font size is chosen only once
 * the row has been laid out.
 */
package com.media.editor.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.List;

public class FeatureDialogAdapter extends RecyclerView.Adapter<FeatureDialogAdapter.FeatureDialogViewHolder> {

    private List<FeatureItem> items;
    private Context context;

    public FeatureDialogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this adapter so calls can be chained; passing null leaves the list with zero rows.
     */
    public FeatureDialogAdapter setItems(List<FeatureItem> items) {
        this.items = items;
        notifyDataSetChanged();
        return this;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public FeatureDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_vip_features_dialog, parent, false);
        return new FeatureDialogViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureDialogViewHolder holder, int position) {
        //将创建的View和数据绑定
        if (items == null || items.size() < 1) {
            return;
        }

        FeatureItem item = items.get(position);
        // A null entry skips binding, so a recycled row keeps whatever content it showed before.
        if (item == null) return;
        holder.featureImage.setImageResource(item.iconRes);
        holder.featureText.setText(item.title);
        holder.usageCountText.setText(item.usageText);

        // A new listener is added on every bind and removes itself after its first layout pass, so
        // the line count is read only after the text has been measured.
        holder.featureText.getViewTreeObserver().addOnGlobalLayoutListener(new FeatureTextSizeListener(this, holder));
    }

    class FeatureDialogViewHolder extends RecyclerView.ViewHolder {
        //获取布局的控件
        private ImageView featureImage;
        TextView featureText;
        private TextView usageCountText;

        public FeatureDialogViewHolder(View itemView) {
            super(itemView);
            featureImage = itemView.findViewById(R.id.features_img);
            featureText = itemView.findViewById(R.id.features_tv);
            usageCountText = itemView.findViewById(R.id.usecount_tv);
        }
    }
}
