/*
 * Draws group headers over a RecyclerView, with the adapter's getHeaderId deciding which items
 * carry a header (any id other than NO_HEADER_ID). onDrawOver walks the visible children in order
 * and draws each new id's header, taken from HeaderViewCache, above its item. For the first
 * visible child it computes a top that pins the header to the top of the list until the next group
 * pushes it up.
 */
package com.media.editor.selectResoure.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    private StickyAdapter adapter;

    public StickyHeaderDecoration(StickyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        boolean isHeader = isHeader(position);
        // Only the first child gets room for its header. header.getHeight() is the measured height
        // here because the cache already laid the header out.
        if (isHeader && parent.indexOfChild(view) == 0) {
            HeaderViewProvider headerView = HeaderViewCache.getInstance();
            View header = headerView.getHeaderView(parent, position);
            if (header != null) {
                outRect.set(0, header.getHeight(), 0, 0);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        HeaderViewProvider headerViewProvider = HeaderViewCache.getInstance();

        long previousHeaderId = NO_HEADER_ID;
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            boolean isHeader = isHeader(position);
            if (isHeader) {
                long headerId = adapter.getHeaderId(position);
                // Consecutive children that share a header id draw that header only once, at the
                // first of them.
                if (headerId != previousHeaderId) {
                    previousHeaderId = headerId;

                    View header = headerViewProvider.getHeaderView(parent, position);
                    int left = child.getLeft();
                    int top = getHeaderTop(parent, child, header, position, i);
                    c.save();
                    c.translate(left, top);
                    header.draw(c);
                    c.restore();
                }
            }
        }
    }

    /**
     * @param parent      RecyclerView
     * @param child       header对应的数据所绑定的View
     * @param header      header的View
     * @param adapterPos  此时child在RecyclerView中的位置
     * @param layoutPos   此时child在RecyclerView中的layout位置
     * @return y坐标
     */
    private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int headerHeight = header.getHeight();
        // Normally the header sits directly above its item: an item at y 200 with a 40 px header
        // gives a top of 160.
        int top = ((int) child.getY()) - headerHeight;
        if (layoutPos == 0) {
            // 获取RecyclerView中可见的Item个数
            final int count = parent.getChildCount();
            // 获取此时Item对应的headerId
            final long currentId = adapter.getHeaderId(adapterPos);
            // 当第一个可见的Item为HeaderView的时候，需要对当前Header进行偏移
            for (int i = 1; i < count; i++) {
                int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapterPosHere != RecyclerView.NO_POSITION) {
                    final long nextId = adapter.getHeaderId(adapterPosHere);
                    // Example: the first child is at y -30 with a 40 px header, and the next
                    // group's item is at y 60 with a 40 px header. The offset is 60 - (40 + 40) =
                    // -20, which is negative, so the current header is drawn 20 px above the top,
                    // as if pushed out by the next one.
                    if (nextId != currentId) {
                        final View next = parent.getChildAt(i);
                        final int offset = ((int) next.getY()) - (headerHeight + HeaderViewCache.getInstance().getHeaderView(parent, adapterPosHere).getHeight());
                        if (offset < 0) {
                            return offset;
                        } else {
                            // With no push (offset 0 or more) the scan stops at the first
                            // different id, so only the nearest following group is checked.
                            break;
                        }
                    }
                }
            }

            // Clamping pins the header at the top. In the example above, a next item at y 100
            // gives an offset of 20, and top becomes max(0, -30 - 40) = 0.
            top = Math.max(0, top);
        }
        return top;
    }

    private boolean isHeader(int position) {
        return adapter.getHeaderId(position) != NO_HEADER_ID;
    }
}
