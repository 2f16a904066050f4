/*
 * Album value built from one row of the album cursor or from a Parcel, and written to a Parcel in
 * the same field order: id, cover path, name, count. Equality and hash use only the id, so two
 * albums with the same bucket id are equal whatever their names or counts. isAll picks out the
 * all-media entry by its id.
 */
package com.media.editor.selectResoure.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One folder (MediaStore bucket) of the album list, or the "all media" entry (id ALBUM_ID_ALL).
 * Built from a row of the album cursor: bucket_id, bucket_display_name, _data (cover) and count.
 */
public class Album implements Parcelable {
    /**
     * The string "-1", matched by string equality in isAll.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "All";
    public static final String COLUMN_COUNT = "count";

    private final String id;
    private final String coverPath;
    private final String name;
    private long count;

    public Album(String id, String coverPath, String name, long count) {
        this.id = id;
        this.coverPath = coverPath;
        this.name = name;
        this.count = count;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them.
     */
    Album(Parcel source) {
        id = source.readString();
        coverPath = source.readString();
        name = source.readString();
        count = source.readLong();
    }

    /**
     * Throws IllegalArgumentException when any of the four columns is absent from the cursor. The
     * cover path comes from the _data column of the row.
     */
    public static Album fromCursor(Cursor cursor) {
        return new Album(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Album)) {
            return false;
        }
        Album other = (Album) o;
        // A null id equals only another null id.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the id's hash, or 0 when the id is null.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(coverPath);
        dest.writeString(name);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
