/*
 * UI-thread Runnable that makes the given status view visible; the view must not be null.
 */
package com.media.editor.material;

import android.view.View;
import android.widget.TextView;

class ShowViewTask implements Runnable {
    final MaterialBaseHelper helper;
    final TextView view;

    ShowViewTask(MaterialBaseHelper helper, TextView view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
