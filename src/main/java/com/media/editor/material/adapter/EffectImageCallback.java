/*
 * Image-load callback for one EffectItemAdapter row. On success it posts an EffectGifLoader to the
 * main looper, so the effect's asset GIF is then loaded into the same row on the UI thread,
 * whichever thread reported success.
 */
package com.media.editor.material.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.util.ImageLoader;

class EffectImageCallback implements ImageLoader.ImageLoadCallback {
    final EffectItemAdapter adapter;
    final DecorationBean.ListBean bean;
    final EffectItemAdapter.StickerTabViewHolder holder;

    EffectImageCallback(EffectItemAdapter stickerTabAdapter, DecorationBean.ListBean listBean, EffectItemAdapter.StickerTabViewHolder stickerTabViewHolder) {
        adapter = stickerTabAdapter;
        bean = listBean;
        holder = stickerTabViewHolder;
    }

    /**
     * A failed first load posts nothing, so no GIF load follows for that row.
     */
    @Override // com.media.editor.util.ImageLoader.ImageLoadCallback
    public void onLoadFailed() {
    }

    @Override // com.media.editor.util.ImageLoader.ImageLoadCallback
    public void onLoadSuccess(Drawable drawable) {
        // The drawable passed in is not used; only the row and bean held by this callback are
        // handed on.
        new Handler(Looper.getMainLooper()).post(new EffectGifLoader(this));
    }
}
