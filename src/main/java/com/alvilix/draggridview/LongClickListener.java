/*
 * Starts a platform drag with a shadow of the long-clicked view and the view itself as local
 * state, then hides the original; returning true consumes the long click.
 */
package com.alvilix.draggridview;

import android.content.ClipData;
import android.view.View;

class LongClickListener implements View.OnLongClickListener{
    final DragGridView view;

    LongClickListener(DragGridView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

        v.startDrag(ClipData.newPlainText("dot", "Dot : " + v.toString()),
                shadowBuilder,
                v,
                0);

        v.setVisibility(View.INVISIBLE);
        return true;
    }
}
