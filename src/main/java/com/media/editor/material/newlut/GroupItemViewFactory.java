/*
 * Builds the header view for one LUT type card. It wraps the inflated group layout in a
 * LutTypeHolder bound to lutTypes[typeIndex] and stores the holder under tag_lut_card_item.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.R;
import com.media.editor.view.cardrecycle.CardScrollView;

class GroupItemViewFactory implements CardScrollView.TypeViewProvider {
    final NewLutFragment fragment;

    GroupItemViewFactory(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createTypeView(int typeIndex) {
        // attachToRoot is false, so the view takes cardScrollView's layout params without being
        // added to it.
        View typeView = fragment.layoutInflater.inflate(R.layout.template_layout_lut_item_group, fragment.cardScrollView, false);
        NewLutFragment.LutTypeHolder holder = fragment.new LutTypeHolder(typeView);
        holder.bindType(fragment.lutTypes.get(typeIndex));
        typeView.setTag(R.id.tag_lut_card_item, holder);
        return typeView;
    }
}
