package com.media.editor.material;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;

/**
 * LinearLayoutManager for lists whose data changes while a layout is running: the
 * IndexOutOfBoundsException RecyclerView throws when an adapter shrinks under it is logged instead
 * of crashing the app.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger2.e("RecyclerViewNoBugLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
