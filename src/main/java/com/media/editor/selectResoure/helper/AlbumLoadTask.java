/*
 * Drains every remaining cursor row into Album objects, closes the cursor and publishes the list
 * as owner.albums. It then posts AlbumPostRunnable to owner.mainHandler so the completion callback
 * runs on that handler's thread.
 */
package com.media.editor.selectResoure.helper;

import android.database.Cursor;

import com.media.editor.selectResoure.entity.Album;

import java.util.concurrent.CopyOnWriteArrayList;

class AlbumLoadTask implements Runnable {
    final AlbumQueryHelper owner;
    final Cursor cursor;
    final AlbumQueryHelper.CompletionListener callback;
    AlbumLoadTask(AlbumQueryHelper owner, Cursor cursor, AlbumQueryHelper.CompletionListener listener) {
        this.owner = owner;
        this.cursor = cursor;
        this.callback = listener;
    }

    @Override
    public void run() {
        // 处理数据，回调
        CopyOnWriteArrayList<Album> list = new CopyOnWriteArrayList<>();
        while (cursor.moveToNext()) {
            list.add(Album.fromCursor(cursor));
        }
        cursor.close();
        // Assigned before the post, so the callback sees the new list.
        owner.albums = list;
        //切换线程
        owner.mainHandler.post(new AlbumPostRunnable(this));
    }
}
