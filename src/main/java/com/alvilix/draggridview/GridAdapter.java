/*
 * Abstract data source for the grid. The pool calls createHolder and bindHolder to get item views,
 * and moveItem and swapItems when a drag reorders items. Registered observers are notified through
 * a DataSetObservable.
 */
package com.alvilix.draggridview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract  class GridAdapter {


    private final DataSetObservable observable = new DataSetObservable();

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        observable.notifyInvalidated();
    }

    public abstract int getCount();

    public abstract Object getItem();

    public abstract long getItemId() ;

    public boolean hasStableIds() {
        return false;
    }

    public abstract void moveItem(int from , int to);

    public abstract void swapItems(int from , int to);

    public abstract void bindHolder(int index, ItemHolder holder);

    public abstract ItemHolder createHolder(ViewGroup parent);

    /**
     * The grid measures, lays out and hit-tests an item through itemView.
     */
    public static class ItemHolder {
        public ItemHolder(View itemView) {
            this.itemView = itemView;
        }

        View itemView;
    }


}
