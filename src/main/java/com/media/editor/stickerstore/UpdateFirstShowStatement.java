/*
 * Shared UPDATE that sets isFirstShow for one id. updateFirstShow binds the value, then the id,
 * and releases the statement after each call.
 */
package com.media.editor.stickerstore;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateFirstShowStatement extends SharedSQLiteStatement {
    final StickerStoreDaoImpl dao;

    UpdateFirstShowStatement(StickerStoreDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE sticker_store SET isFirstShow=? WHERE id = ?";
    }
}
