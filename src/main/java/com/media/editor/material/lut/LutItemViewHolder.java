/*
 * RecyclerView holder for one LUT list row that keeps the row's root view and an item type code.
 * The child view fields are never set here and stay null until outside code assigns them.
 */
package com.media.editor.material.lut;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LutItemViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    /**
     * Row type given at construction; the holder stores it and does not interpret it.
     */
    public int itemType;
    public RelativeLayout contentLayout;
    public ImageView expandView;
    public TextView nameText;
    public ImageView arrowView;
    public ImageView thumbView;
    public ImageView checkView;
    public View divider;

    public LutItemViewHolder(View itemView, int itemType) {
        super(itemView);
        this.itemView = itemView;
        this.itemType = itemType;
    }
}
