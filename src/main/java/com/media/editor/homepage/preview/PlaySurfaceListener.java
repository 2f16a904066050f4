/*
 * Starts the first page's video as soon as its TextureView surface exists, because playPage
 * returns early while the surface texture is still null.
 */
package com.media.editor.homepage.preview;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class PlaySurfaceListener implements TextureView.SurfaceTextureListener {

    final VideoPagerAdapter adapter;

    PlaySurfaceListener(VideoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        adapter.playPage(0);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to the app; the adapter's
        // destroyItem releases it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
