/*
 * Runnable that sets the given TextView to VISIBLE when run; it also holds a TypefaceHelper passed
 * in at construction.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

class ViewVisibleRunnable implements Runnable {
    final TypefaceHelper owner;
    final TextView view;

    ViewVisibleRunnable(TypefaceHelper owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
