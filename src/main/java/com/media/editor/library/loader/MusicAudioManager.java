/*
 * Queries every image and video row with nonzero size, newest first, and loadInBackground folds
 * those rows into one row per bucket in a MatrixCursor. Each bucket row holds its id, name,
 * first-seen path and file count. Because rows arrive newest first, that path is the bucket's
 * newest file. An "all" row leads, with the newest path overall and the total count. A null source
 * cursor yields an empty MatrixCursor with the same columns and no "all" row.
 */
package com.media.editor.library.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.media.editor.selectResoure.entity.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the album list: one row per MediaStore bucket holding images or videos (newest cover
 * first), led by an "all media" row, in the columns that Album.fromCursor reads.
 */
public class MusicAudioManager extends CursorLoader {
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA};
    /**
     * COLUMNS is PROJECTION plus the count column; every row added below must follow this order.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            Album.COLUMN_COUNT};
    private static final String SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    private MusicAudioManager(Context context) {
        super(context, QUERY_URI, PROJECTION, SELECTION, SELECTION_ARGS,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    public static CursorLoader newInstance(Context context) {
        return new MusicAudioManager(context);
    }

    @Override
    public Cursor loadInBackground() {
        // Column indices 0, 1 and 2 follow PROJECTION: bucket id, display name, data path.
        Cursor rows = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        if (rows == null) {
            return albums;
        }
        // Keyed by bucket id; LinkedHashMap keeps first-appearance order, so buckets come out by
        // their newest file.
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        try {
            while (rows.moveToNext()) {
                String bucketId = rows.getString(0);
                String path = rows.getString(2);
                if (allCover == null) {
                    allCover = path;
                }
                total++;
                Object[] bucket = buckets.get(bucketId);
                if (bucket == null) {
                    // The count starts at 1 as a Long so the MatrixCursor can return it as a long.
                    buckets.put(bucketId, new Object[]{bucketId, rows.getString(1), path, 1L});
                } else {
                    // Unboxes, adds and reboxes in place; a bucket with three files ends at 3L.
                    bucket[3] = (Long) bucket[3] + 1;
                }
            }
        } finally {
            // Closed in finally so the source cursor is released even when reading throws.
            rows.close();
        }
        // With no rows, the "all" row still appears, with a null cover and a count of 0.
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, allCover, (long) total});
        for (Object[] bucket : buckets.values()) {
            albums.addRow(bucket);
        }
        return albums;
    }
}
