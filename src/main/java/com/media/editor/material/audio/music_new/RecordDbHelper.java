/*
 * SQLite helper for the recent-music history database at version 1. Its single table stores an
 * autoincrement id that gives newest-first order, an id_j text key used to delete a record, and
 * the record's JSON text.
 */
package com.media.editor.material.audio.music_new;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.badlogic.utils.Logger2;

public class RecordDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "record";
    private static final String DB_NAME = "kjj_music_record.db";
    private static final int DB_VERSION = 1;

    public RecordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                +TABLE_NAME
                +"("
                + "id integer primary key autoincrement,"
                + "id_j text,"
                + "json text)");
        Logger2.i("music02", "DateDaseOpenHelper--onCreate--01->");
    }

    /**
     * onUpgrade is only called once DB_VERSION rises above the stored version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
