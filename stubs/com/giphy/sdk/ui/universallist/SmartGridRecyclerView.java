package com.giphy.sdk.ui.universallist;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the list inside a grid view.
 */
public class SmartGridRecyclerView extends RecyclerView {
    private final SmartGridAdapter gifsAdapter = new SmartGridAdapter();

    public SmartGridRecyclerView(Context context) {
        super(context);
    }

    public SmartGridAdapter getGifsAdapter() {
        return gifsAdapter;
    }
}
