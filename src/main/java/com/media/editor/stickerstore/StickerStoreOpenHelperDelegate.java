/*
 * Room open-helper hooks for the sticker_store database, called by RoomOpenHelper. They create the
 * table and Room's identity row, and drop the table for destructive migration. They pass create,
 * open and destructive events on to any registered callbacks, and check that the live table
 * matches the expected shape. Each hook reaches the owning StickerStoreDataBase_Impl through the
 * database field for its callback list and open notice.
 */
package com.media.editor.stickerstore;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
class StickerStoreOpenHelperDelegate extends RoomOpenHelper.Delegate {
    final StickerStoreDataBase_Impl database;

    StickerStoreOpenHelperDelegate(StickerStoreDataBase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Types and NOT NULL flags here must agree with onValidateSchema and with the column added
        // by AddIsFirstShowMigration. id is the only primary-key column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_store` (`thumb` TEXT, `sort` TEXT, `id` TEXT NOT NULL, `title` TEXT, `thumb_mini` TEXT, `thumb_max` TEXT, `amount` INTEGER NOT NULL, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT, `shortname` TEXT, `unlock` INTEGER NOT NULL, `isFirstShow` INTEGER NOT NULL, `state` INTEGER NOT NULL, `tomo_time` INTEGER NOT NULL, `flag` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash that Room compares on later opens to detect a
        // schema that differs from this code. INSERT OR REPLACE keeps it to a single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22283fe497d8ca1749c447a0f0fe737b')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sticker_store`");
        if (database.callbacks() != null) {
            int _size = database.callbacks().size();
            for (int _i = 0; _i < _size; _i++) {
                database.callbacks().get(_i).onDestructiveMigration(db);
            }
        }
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        if (database.callbacks() != null) {
            int _size = database.callbacks().size();
            for (int _i = 0; _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database records the open first, so callbacks see it already set up when their
        // onOpen runs.
        database.onDatabaseOpened(db);
        if (database.callbacks() != null) {
            int _size = database.callbacks().size();
            for (int _i = 0; _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before migrations such as AddIsFirstShowMigration and removes any FTS sync triggers
        // Room created.
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Nothing is needed after a migration; the schema is checked in onValidateSchema.
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    // Builds the expected sticker_store description and compares it with TableInfo.read of the
    // live table. On a mismatch it returns an invalid result holding both descriptions, and Room
    // fails the open with that text.
    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsStickerStore = new HashMap<String, TableInfo.Column>(16);
        // Column arguments are name, type, NOT NULL, primary-key position (0 for none), default
        // value and origin. For example, id is TEXT, NOT NULL, position 1.
        _columnsStickerStore.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("sort", new TableInfo.Column("sort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("thumb_mini", new TableInfo.Column("thumb_mini", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("thumb_max", new TableInfo.Column("thumb_max", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("shortname", new TableInfo.Column("shortname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("unlock", new TableInfo.Column("unlock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("isFirstShow", new TableInfo.Column("isFirstShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("tomo_time", new TableInfo.Column("tomo_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerStore.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets mean the table is expected to have no foreign keys and no indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerStore = new TableInfo("sticker_store", _columnsStickerStore, _foreignKeysStickerStore, _indicesStickerStore);
        final TableInfo _existingStickerStore = TableInfo.read(db, "sticker_store");
        if (! _infoStickerStore.equals(_existingStickerStore)) {
            return new RoomOpenHelper.ValidationResult(false, "sticker_store(com.media.editor.stickerstore.StickerStoreBean).\n"
                    + " Expected:\n" + _infoStickerStore + "\n"
                    + " Found:\n" + _existingStickerStore);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
