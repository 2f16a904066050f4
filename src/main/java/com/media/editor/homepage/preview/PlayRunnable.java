/*
 * Carries one page's holder, surface, asset path and position so playPage can pass the player
 * start to TaskPoster; when run, it calls startPlayer with the holder's cover image as the view to
 * hide.
 */
package com.media.editor.homepage.preview;

import android.view.Surface;

class PlayRunnable implements Runnable {

    final VideoPagerAdapter adapter;
    final VideoPagerAdapter.PageHolder owner;
    final Surface surface;
    final String path;
    final int position;

    PlayRunnable(VideoPagerAdapter adapter, VideoPagerAdapter.PageHolder owner, Surface surface, String path, int position) {
        this.adapter = adapter;
        this.owner = owner;
        this.surface = surface;
        this.path = path;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.startPlayer(owner.image, surface, path, position);
    }
}
