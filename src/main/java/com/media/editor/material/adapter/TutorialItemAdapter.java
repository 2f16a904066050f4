/*
 * Binds tutorial entries into TutorialHolder views for BaseListAdapter using the tutorial_item
 * layout. Each view shows a thumbnail with 8.0 rounded corners, loaded with tutorial_loading
 * passed for both drawable arguments, plus the title and the formatted duration.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.base.ImageLoader;
import com.media.editor.tutorial.TutorialItem;

public class TutorialItemAdapter extends BaseListAdapter<TutorialItem, TutorialHolder> {
    public TutorialItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(TutorialHolder holder, TutorialItem bean) {

        ImageLoader.loadRoundedImage(context,holder.item.getThumb(),R.drawable.tutorial_loading,R.drawable.tutorial_loading,8.0f, holder.icon);
        if (!TextUtils.isEmpty(holder.item.getTitle())){
            holder.titleText.setText(holder.item.getTitle());
        }

        if (!TextUtils.isEmpty(holder.item.getDurationformat())){
            holder.durationText.setText(holder.item.getDurationformat());
        }
    }

    @Override
    public TutorialHolder createViewHolder(View contentView) {
        return new TutorialHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tutorial_item;
    }
}
