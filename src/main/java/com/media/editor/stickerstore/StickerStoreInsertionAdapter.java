/*
 * Room insertion adapter for sticker_store. createQuery supplies one INSERT OR REPLACE with
 * sixteen placeholders, and bind fills them from a StickerStoreBean: nullable text as NULL,
 * booleans as 1 or 0. StickerStoreDaoImpl.insert runs it for each bean inside one transaction.
 */
package com.media.editor.stickerstore;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class StickerStoreInsertionAdapter extends EntityInsertionAdapter<StickerStoreBean> {
    final StickerStoreDaoImpl dao;

    StickerStoreInsertionAdapter(StickerStoreDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // The column order here fixes the placeholder positions used in bind. If a row with the
        // same id already exists, OR REPLACE replaces it, so inserting id "a" twice leaves one
        // row.
        return "INSERT OR REPLACE INTO `sticker_store` (`thumb`,`sort`,`id`,`title`,`thumb_mini`,`thumb_max`,`amount`,`extra1`,`extra2`,`extra3`,`shortname`,`unlock`,`isFirstShow`,`state`,`tomo_time`,`flag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, StickerStoreBean value) {
        if (value.getThumb() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getThumb());
        }
        if (value.getSort() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getSort());
        }
        // id is NOT NULL with no default, so a null id makes the insert fail with a constraint
        // error instead of storing a row.
        if (value.getId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getId());
        }
        if (value.getTitle() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getTitle());
        }
        if (value.getThumb_mini() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getThumb_mini());
        }
        if (value.getThumb_max() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getThumb_max());
        }
        stmt.bindLong(7, value.getAmount());
        if (value.getExtra1() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getExtra1());
        }
        if (value.getExtra2() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getExtra2());
        }
        if (value.getExtra3() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getExtra3());
        }
        if (value.getShortname() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getShortname());
        }
        final int _tmp;
        // true is stored as 1 and false as 0, which getAll reads back by treating nonzero as true.
        _tmp = value.unlock ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFirstShow ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindLong(14, value.getState());
        stmt.bindLong(15, value.getTomo_time());
        if (value.getFlag() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getFlag());
        }
    }
}
