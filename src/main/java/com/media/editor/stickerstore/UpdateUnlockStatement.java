/*
 * Shared UPDATE that sets unlock for one id. updateUnlock reuses it, binding 1 or 0 first and the
 * id second.
 */
package com.media.editor.stickerstore;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateUnlockStatement extends SharedSQLiteStatement {
    final StickerStoreDaoImpl dao;

    UpdateUnlockStatement(StickerStoreDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE sticker_store SET unlock=? WHERE id = ?";
    }
}
