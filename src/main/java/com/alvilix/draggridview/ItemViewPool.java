/*
 * Maps grid positions to item holders. A position without an active holder reuses a recycled one
 * or gets a new one from the adapter; its view is added to the parent and bound. moveItem and
 * swapItems pass straight to the adapter.
 */
package com.alvilix.draggridview;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

public class ItemViewPool {
    GridAdapter adapter;
    ArrayMap<Integer, GridAdapter.ItemHolder> activeHolders = new ArrayMap<>();
    ArrayMap<Integer, GridAdapter.ItemHolder> recycledHolders = new ArrayMap<>();

    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
    }

    public void moveItem(int from , int to) {
        adapter.moveItem(from , to);
    }

    public void putActiveHolder(int index, GridAdapter.ItemHolder holder) {
        activeHolders.put(index, holder);
    }

    public void recycleHolder(int index , GridAdapter.ItemHolder holder, ViewGroup parent) {
        parent.removeView(holder.itemView);
        activeHolders.remove(index);
        recycledHolders.put(index, holder);
    }

    /**
     * A null parent works only for a position that already has an active holder, since a new
     * holder's view is added to parent.
     */
    public GridAdapter.ItemHolder obtainHolder(int position , ViewGroup parent) {
        GridAdapter.ItemHolder holder = activeHolders.get(position);
        //当position尚未创建过holder时，看回收池是否有，没有再创建新的holder
        if (holder == null) {
            //当前无任何回收holder时，创建一个新的itemView给scroller。
            if (recycledHolders.size() == 0) {
                holder = adapter.createHolder(parent);
                activeHolders.put(position , holder);
            } else {
                holder = takeRecycledHolder(position);
                activeHolders.put(position , holder);
            }
            parent.addView(holder.itemView);
            this.adapter.bindHolder(position, holder);
        }

        return holder;
    }

    /**
     * Called only when the pool is non-empty. It prefers the holder recycled from the same index,
     * otherwise takes the first the map yields, and makes its view visible again.
     */
    GridAdapter.ItemHolder takeRecycledHolder(int index) {
        GridAdapter.ItemHolder holder = recycledHolders.get(index);
        if (holder != null) {
            recycledHolders.remove(index);
        } else {
            //任取一个废弃的item
            for (Integer key : recycledHolders.keySet()) {
                holder = recycledHolders.get(key);
                recycledHolders.remove(key);
                break;
            }
        }
        holder.itemView.setVisibility(View.VISIBLE);
        return holder;
    }

    public void swapItems(int from , int to){
        adapter.swapItems(from, to);
    }
}
