/*
 * Room data-access object for the sticker_store table. insert writes whole StickerStoreBean rows
 * through StickerStoreInsertionAdapter, and getAll maps every row back into a bean. updateUnlock
 * and updateFirstShow each set one boolean column for a given id through a reusable shared
 * statement. Each write runs in its own transaction. All helpers are built once in the constructor
 * against the same RoomDatabase, so they share its connection and transaction state.
 */
package com.media.editor.stickerstore;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerStoreDaoImpl implements StickerStoreDao {
    private final RoomDatabase database;

    // Compiles the INSERT OR REPLACE once and binds the sixteen columns of each bean in turn.
    private final EntityInsertionAdapter<StickerStoreBean> insertionAdapter;

    // A shared statement is handed out by acquire and must be given back with release after each
    // use, as both update methods do in finally.
    private final SharedSQLiteStatement unlockStatement;

    private final SharedSQLiteStatement firstShowStatement;

    public StickerStoreDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new StickerStoreInsertionAdapter(this, database);
        this.unlockStatement = new UpdateUnlockStatement(this, database);
        this.firstShowStatement = new UpdateFirstShowStatement(this, database);
    }

    @Override
    public void insert(StickerStoreBean... stickerStoreBeans) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole array. If any row fails, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already written. An empty array commits
        // nothing.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(stickerStoreBeans);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Reads the whole table in no set order, since the query has no ORDER BY. An empty table gives
    // an empty list, not null.
    @Override
    public List<StickerStoreBean> getAll() {
        final String _sql = "SELECT * FROM sticker_store";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop. A missing column, such as
            // isFirstShow before it has been added, throws here instead of reading wrong data.
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfThumbMini = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_mini");
            final int _cursorIndexOfThumbMax = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_max");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
            final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
            final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
            final int _cursorIndexOfShortname = CursorUtil.getColumnIndexOrThrow(_cursor, "shortname");
            final int _cursorIndexOfUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock");
            final int _cursorIndexOfIsFirstShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstShow");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTomoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tomo_time");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final List<StickerStoreBean> _result = new ArrayList<StickerStoreBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StickerStoreBean _item;
                _item = new StickerStoreBean();
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfThumb);
                _item.setThumb(_tmp);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfSort);
                _item.setSort(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfThumbMini);
                _item.setThumb_mini(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfThumbMax);
                _item.setThumb_max(_tmp_5);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfAmount);
                _item.setAmount(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfExtra1);
                _item.setExtra1(_tmp_7);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfExtra2);
                _item.setExtra2(_tmp_8);
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfExtra3);
                _item.setExtra3(_tmp_9);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfShortname);
                _item.setShortname(_tmp_10);
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfUnlock);
                // SQLite stores booleans as integers, so any nonzero value counts as true: a
                // stored 2 still gives unlock true.
                _item.unlock = _tmp_11 != 0;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfIsFirstShow);
                _item.isFirstShow = _tmp_12 != 0;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmp_13);
                final long _tmp_14;
                _tmp_14 = _cursor.getLong(_cursorIndexOfTomoTime);
                // tomo_time is read with getLong to match the bindLong in the insert adapter;
                // getInt would cut off larger values.
                _item.setTomo_time(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfFlag);
                _item.setFlag(_tmp_15);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when a column lookup throws. Closing the cursor ends the read, and release
            // returns the acquired RoomSQLiteQuery to Room's pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    // Sets unlock on the row with a matching id and discards the changed-row count. An id with no
    // row changes nothing.
    @Override
    public void updateUnlock(String id, boolean unlock) {
        this.database.assertNotSuspendingTransaction();
        // Binding order follows the statement text: position 1 is the new value as 1 or 0, and
        // position 2 is the id.
        final SupportSQLiteStatement _stmt = this.unlockStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = unlock ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null id binds NULL, and id = NULL is never true in SQL, so the update touches no rows.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release comes after endTransaction, so the shared statement is handed back only once
            // the write is finished. The next call can then reuse it instead of compiling a new
            // one.
            this.unlockStatement.release(_stmt);
        }
    }

    // Same steps as updateUnlock, but for isFirstShow. For example, ("a", false) binds 0 and then
    // "a", giving UPDATE sticker_store SET isFirstShow=0 WHERE id = 'a'.
    @Override
    public void updateFirstShow(String id, boolean isFirstShow) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.firstShowStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = isFirstShow ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally, so even a failed update frees the shared statement for the next
            // call.
            this.firstShowStatement.release(_stmt);
        }
    }
}
