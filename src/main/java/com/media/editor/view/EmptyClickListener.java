/*
 * Does nothing on click, though setting it on a view still makes that view clickable.
 */
package com.media.editor.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MaskFrameLayout frame;

    EmptyClickListener(MaskFrameLayout layout) {
        frame=layout;
    }

    @Override
    public void onClick(View view) {
    }
}
