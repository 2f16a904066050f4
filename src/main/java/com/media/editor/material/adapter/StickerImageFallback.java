/*
 * First image callback for a sticker cell thumbnail. A successful load hides the placeholder; a
 * failed one retries with the bundled asset for the same sticker id, and StickerImageCallback
 * handles that second attempt.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.ImageLoader;

class StickerImageFallback implements ImageLoader.ImageLoadCallback {

    final StickerTabItemAdapter adapter;
    final StickerTabItemAdapter.TabGridViewHolder viewHolder;
    final PIPMaterialBean bean;

    StickerImageFallback(StickerTabItemAdapter adapter, StickerTabItemAdapter.TabGridViewHolder holder, PIPMaterialBean bean) {
        this.adapter = adapter;
        this.viewHolder = holder;
        this.bean = bean;
    }

    @Override
    public void onLoadSuccess(Drawable drawable) {
        this.viewHolder.placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        // Retry with the sticker bundled in the assets
        (new Handler(Looper.getMainLooper())).post(() -> {
            // Runs through the handler posted to the main looper, so the loader call and view
            // access happen on the UI thread, whichever thread reported the failure.
            StickerTabItemAdapter adapter = this.adapter;
            Context context = adapter.context;
            StringBuilder assetPath = new StringBuilder();
            assetPath.append("file:///android_asset/stickers/sticker_");
            assetPath.append(this.bean.getId());
            assetPath.append(".png");
            ImageLoader.loadImageWithCallback(context, assetPath.toString(), 4,
                    this.viewHolder.backgroundImage, new StickerImageCallback(this, this.viewHolder));
        });
    }
}
