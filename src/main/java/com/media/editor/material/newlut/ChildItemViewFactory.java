/*
 * Builds the view for one LUT item inside a type card. It wraps the inflated layout in a
 * LutItemHolder bound to lutTypes[typeIndex].list[itemIndex].
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.R;
import com.media.editor.view.cardrecycle.CardScrollView;

class ChildItemViewFactory implements CardScrollView.ItemViewProvider {
    final NewLutFragment fragment;

    ChildItemViewFactory(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createItemView(int typeIndex, int itemIndex) {
        // Passing cardScrollView with attachToRoot false gives the view that parent's layout
        // params without adding it.
        View itemView = fragment.layoutInflater.inflate(R.layout.template_layout_lut_item_child, fragment.cardScrollView, false);
        NewLutFragment.LutItemHolder holder = fragment.new LutItemHolder(itemView);
        holder.bindItem(fragment.lutTypes.get(typeIndex).list.get(itemIndex));
        // Stores the holder under tag_lut_card_item so it can be read back from the view.
        itemView.setTag(R.id.tag_lut_card_item, holder);
        return itemView;
    }
}
