/*
 * Click handler that dismisses the sticker view's vipDialog and then sets that field to null,
 * dropping the view's reference to it.
 */
package com.media.editor.view.frameslide;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final NewStickerSlideView stickerView;

    DismissClickListener(NewStickerSlideView view) {
        this.stickerView = view;
    }

    @Override
    public void onClick(View view) {
        stickerView.vipDialog.dismiss();
        stickerView.vipDialog = null;
    }
}
