/*
 * Image callback for a sticker cell's retry from the bundled asset. A successful load hides the
 * holder's placeholder, and a failed one swaps the placeholder to the error drawable, so the cell
 * shows an error state rather than a loading one.
 */
package com.media.editor.material.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ImageLoader;

class StickerImageCallback implements ImageLoader.ImageLoadCallback {

    final StickerImageFallback fallback;
    final StickerTabItemAdapter.TabGridViewHolder viewHolder;

    StickerImageCallback(StickerImageFallback outer, StickerTabItemAdapter.TabGridViewHolder viewHolder) {
        this.fallback = outer;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadSuccess(Drawable drawable) {
        this.viewHolder.placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        this.viewHolder.placeholder.setImageResource(R.drawable.sticker_item_error_placeholder);
    }
}
