/*
 * Builds sticky header views from a RecyclerView's StickyAdapter and keeps one per header id in a
 * single process-wide instance, so the decoration can draw the same measured view on every frame.
 * A header is created, bound and measured only the first time its id is asked for. Later calls
 * return the stored view as it was then bound, until clear() empties the cache.
 */
package com.media.editor.selectResoure.recyclerview.sticky;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewCache implements HeaderViewProvider {

    private LongSparseArray<View> headerCache;

    /**
     * volatile, together with the double check in getInstance, lets other threads see a fully
     * built instance while the lock is taken only before that instance exists.
     */
    private static volatile HeaderViewCache sInstance;

    private HeaderViewCache() {
        headerCache = new LongSparseArray<>();
    }

    public static HeaderViewCache getInstance() {
        if (sInstance == null) {
            synchronized (HeaderViewCache.class) {
                if (sInstance == null) {
                    sInstance = new HeaderViewCache();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void clear() {
        headerCache.clear();
    }

    @Override
    public View getHeaderView(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (!(adapter instanceof StickyAdapter)) {
            return null;
        }

        StickyAdapter stickyAdapter = (StickyAdapter) adapter;
        long headerId = stickyAdapter.getHeaderId(position);
        View header = headerCache.get(headerId);

        if (header == null) {
            RecyclerView.ViewHolder viewHolder = stickyAdapter.createHeaderViewHolder(rv);
            header = viewHolder.itemView;
            stickyAdapter.bindHeaderViewHolder(viewHolder, position);

            // The header is never attached to the RecyclerView, so it must be measured and laid
            // out by hand here. The width is fixed at the list's width less its padding for a
            // match_parent header, and the height is left open so a wrap_content header takes its
            // natural height. The header's layout params must be set, because their width and
            // height are read.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(rv.getMeasuredWidth(),
                    View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(rv.getMeasuredHeight(),
                    View.MeasureSpec.UNSPECIFIED);

            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    rv.getPaddingLeft() + rv.getPaddingRight(),
                    header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    rv.getPaddingTop() + rv.getPaddingBottom(),
                    header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, header);
        }

        return header;
    }

}
