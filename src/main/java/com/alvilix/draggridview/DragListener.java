/*
 * Handles platform drag events for the grid. The start point picks the dragged item, each location
 * event lets the controller rearrange items and auto-scroll, and the end shows the hidden view
 * again and stops scrolling.
 */
package com.alvilix.draggridview;

import android.os.Build;
import android.view.DragEvent;
import android.view.View;

class DragListener implements View.OnDragListener {
    float startX;
    float startY;
    float lastX;
    float lastY;

    final DragGridView dragGrid;

    DragListener(DragGridView view) {
        this.dragGrid = view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        final int action = event.getAction();
        int[] location = {0,0};
        dragGrid.getLocationInWindow(location);
        // The local state is the view LongClickListener passed to startDrag and then hid.
        View dragView = (View)event.getLocalState();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                startX = lastX = event.getX();
                startY = lastY = event.getY();
                // Before API 24 the start point comes in window coordinates; from API 24 on it is,
                // like the location events, relative to the grid.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    dragGrid.controller.findDragIndex(dragGrid.viewPool, startX - location[0], startY - location[1]);
                } else {
                    dragGrid.controller.findDragIndex(dragGrid.viewPool, startX, startY);
                }
                dragGrid.isDragging = true;
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Cancelling also clears scrollTimer, so the next drag can start a new timer.
                dragView.setVisibility(View.VISIBLE);
                dragGrid.isDragging = false;
                dragGrid.controller.cancelScroll();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                // Location coordinates are relative to the grid, like the stored item bounds.
                float posX = event.getX();
                float posY = event.getY();

                dragGrid.controller.handleDragMove(dragGrid.viewPool, posX, posY);

                lastX = posX;
                lastY = posY;
                break;
            default:
                dragView.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }
}
