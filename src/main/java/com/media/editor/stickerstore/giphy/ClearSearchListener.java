/*
 * Click handler that clears the dialog fragment's search field by setting its text to an empty
 * string.
 */
package com.media.editor.stickerstore.giphy;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final GifDialogFragment fragment;

    ClearSearchListener(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void onClick(View textView) {
        fragment.searchEdit.setText("");
    }
}
