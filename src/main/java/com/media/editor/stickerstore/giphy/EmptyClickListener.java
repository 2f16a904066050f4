/*
 * Click handler bound to the dialog fragment whose onClick does nothing. Attaching it makes clicks
 * on a view produce no effect.
 */
package com.media.editor.stickerstore.giphy;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final GifDialogFragment fragment;

    EmptyClickListener(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void onClick(View view) {

    }
}
