/*
 * Binds one swatch per preset in ColorPresets. Each holder's color view gets a GradientDrawable
 * built from the preset's orientation and colors, and a check icon that shows only at the selected
 * position. It also gets a ChangeColorHolder tag, so index and preset can be read back from the
 * view.
 */
package com.media.editor.JointImage.color;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.ArrayList;

/**
 * The gradient swatch list: the pure color list's items and scrolling, with one swatch per
 * preset. Each swatch's tag is its ChangeColorHolder.
 */
public class ChangeColorAdapter extends ColorAdapter {
    private final int edgePadding;

    public ChangeColorAdapter(Context context) {
        super(context, new ArrayList<>());
        // 8 dp in pixels, the unit for the inset at both ends of the row.
        edgePadding = com.badlogic.utils.Tools.dp2px(com.badlogic.utils.Tools.getAppContext(), 8f);
    }

    @Override
    public int getItemCount() {
        // The list handed to the superclass is empty; the count comes from the preset table
        // instead, so adding a preset there adds a swatch here.
        return ColorPresets.colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        GradientInfo item = ColorPresets.colors[position];
        holder.colorView.setBackground(new GradientDrawable(item.orientation, item.colors));
        holder.selectedIcon.setVisibility(getSelectedPosition() == position ? View.VISIBLE : View.GONE);
        // First swatch gets 16 dp on its left and the last 8 dp on its right; middle ones are set
        // back to zero because a recycled holder may still carry an end item's padding.
        if (position == 0) {
            holder.root.setPadding(edgePadding * 2, 0, 0, 0);
        } else if (position == ColorPresets.colors.length - 1) {
            holder.root.setPadding(0, 0, edgePadding, 0);
        } else {
            holder.root.setPadding(0, 0, 0, 0);
        }
        holder.colorView.setTag(new ChangeColorHolder(position, item));
    }

    public static class ChangeColorHolder {
        public final int index;
        public final GradientInfo item;

        ChangeColorHolder(int index, GradientInfo item) {
            this.index = index;
            this.item = item;
        }
    }
}
