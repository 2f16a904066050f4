/*
 * Room migration that adds the NOT NULL isFirstShow column to sticker_store for the version step
 * given to its constructor.
 */
package com.media.editor.stickerstore;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AddIsFirstShowMigration extends Migration {

    AddIsFirstShowMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The default 0 fills rows that already exist, as NOT NULL requires, and getAll reads them
        // back as false.
        database.execSQL("ALTER TABLE sticker_store ADD COLUMN isFirstShow INTEGER NOT NULL default 0");
    }
}
