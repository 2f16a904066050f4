/*
 * Applies one top-margin rule to each material cell's background when the cell attaches to the
 * window: selected cells drop a marginDp4 margin and unselected cells gain it. Subclasses supply
 * the list through setItems and must use holders extending MaterialBaseHolder, because the attach
 * handler casts to it.
 */
package com.media.editor.material.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.bean.BaseMaterialBean;
import com.media.editor.material.helper.AnimationHelper;

import java.util.List;

public abstract class MaterialBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<? extends BaseMaterialBean> items;

    /**
     * Must be called before any holder attaches, since the attach handler reads the list without a
     * null check.
     */
    protected void setItems(List<? extends BaseMaterialBean> items) {
        this.items = items;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //选中项去掉顶部间距，未选中项加上顶部间距
        int position = holder.getAdapterPosition();
            // A holder with no adapter position, which getAdapterPosition reports as -1, is left
            // unchanged.
            if(position>=0&&items.size()>0&&items.size()>position) {
                if (items.get(position).isSelected()) {
                    MaterialBaseHolder baseHolder = (MaterialBaseHolder) holder;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseHolder.background.getLayoutParams();
                    // The margin is cleared only when it equals marginDp4, so any other margin a
                    // subclass set is kept.
                    if(params.topMargin==AnimationHelper.marginDp4) {
                        params.topMargin = 0;
                        baseHolder.background.requestLayout();
                    }
                }else {
                    MaterialBaseHolder baseHolder = (MaterialBaseHolder) holder;
                    ((RelativeLayout.LayoutParams) baseHolder.background.getLayoutParams()).topMargin = AnimationHelper.marginDp4;
                    baseHolder.background.requestLayout();
                }
            }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public static abstract class MaterialBaseHolder extends RecyclerView.ViewHolder{
        public RelativeLayout background;
        public MaterialBaseHolder(View view) {
            super(view);
            background=(RelativeLayout)view.findViewById(R.id.rlbg);
        }
    }

}
