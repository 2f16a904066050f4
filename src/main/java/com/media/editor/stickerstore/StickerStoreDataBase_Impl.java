/*
 * Room's implementation of StickerStoreDataBase. It builds the SQLite open helper around
 * StickerStoreOpenHelperDelegate at schema version 4, tracks changes to sticker_store, clears the
 * table on request and creates the Dao once. The delegate uses callbacks and onDatabaseOpened to
 * reach RoomDatabase internals when the database opens.
 */
package com.media.editor.stickerstore;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

public final class StickerStoreDataBase_Impl extends StickerStoreDataBase {
  private volatile StickerStoreDao daoImpl;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings are what RoomOpenHelper compares with the schema stored on disk when
    // opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new StickerStoreOpenHelperDelegate(this, 4), "22283fe497d8ca1749c447a0f0fe737b", "6ab60a627613655583e88ae80e4d94a3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only sticker_store is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sticker_store");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sticker_store`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint and then VACUUM reclaim the space of the deleted rows; VACUUM runs
      // only outside a transaction because SQLite does not allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // RoomDatabase keeps these protected; the open-helper delegate reaches them through here.
  java.util.List<RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  /**
   * Stores the opened connection as the active database handle, then starts invalidation tracking
   * on it.
   */
  void onDatabaseOpened(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }

  @Override
  public StickerStoreDao getDao() {
    // Volatile double-checked creation gives every caller the same Dao instance.
    if (daoImpl != null) {
      return daoImpl;
    } else {
      synchronized(this) {
        if(daoImpl == null) {
          daoImpl = new StickerStoreDaoImpl(this);
        }
        return daoImpl;
      }
    }
  }
}
