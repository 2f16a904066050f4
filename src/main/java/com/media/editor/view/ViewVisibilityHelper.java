/*
 * Hides a wrapped view as INVISIBLE, which keeps its layout space, or shows it again; a null view
 * makes both calls do nothing.
 */
package com.media.editor.view;

import android.view.View;

public abstract class ViewVisibilityHelper {
    private View view;

    public ViewVisibilityHelper(View view) {
        this.view = view;
    }

    public void hide() {
        if(view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
