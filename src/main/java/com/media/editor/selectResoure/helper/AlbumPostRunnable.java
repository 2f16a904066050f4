/*
 * Runs on the handler thread AlbumLoadTask posts to and calls that task's completion callback.
 */
package com.media.editor.selectResoure.helper;

class AlbumPostRunnable implements Runnable {
    final AlbumLoadTask loader;
    AlbumPostRunnable(AlbumLoadTask loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        //返回给主线程
        loader.callback.onComplete();
    }
}
