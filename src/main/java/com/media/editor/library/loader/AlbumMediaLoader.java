/*
 * Builds a MediaStore files query for the media of one album and runs it as a CursorLoader, newest
 * first. newInstance turns loadType into media-type arguments and adds a nonzero-size filter.
 * Unless the album is the "all" album, it also adds a bucket filter whose id goes last in the
 * arguments. The private constructor only passes the query on and keeps the album for getAlbum.
 */
package com.media.editor.library.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.media.editor.selectResoure.entity.Album;

/**
 * Loads the media of one album, newest first. loadType 1 keeps videos, 2 images, any other value
 * both (the modes that AlbumQueryHelper.queryMedia filters by).
 */
public class AlbumMediaLoader extends CursorLoader {
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT};
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private final Album album;

    private AlbumMediaLoader(Context context, Album album, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
        this.album = album;
    }

    public static CursorLoader newInstance(Context context, Album album, int loadType) {
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        String[] types = loadType == 1 ? new String[]{video} : loadType == 2 ? new String[]{image} : new String[]{image, video};
        StringBuilder selection = new StringBuilder("(");
        for (int i = 0; i < types.length; i++) {
            // Each media type adds one placeholder, so both types give "(media_type=? OR
            // media_type=?) AND _size>0" with two arguments.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
        }
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");
        // Without a bucket filter, the arguments are the types array itself.
        String[] args = types;
        if (!album.isAll()) {
            selection.append(" AND ").append(MediaStore.Images.ImageColumns.BUCKET_ID).append("=?");
            // Placeholder order must match argument order: for both types plus a bucket the
            // arguments are image, video, then the bucket id.
            args = new String[types.length + 1];
            System.arraycopy(types, 0, args, 0, types.length);
            args[types.length] = album.getId();
        }
        return new AlbumMediaLoader(context, album, selection.toString(), args);
    }

    public Album getAlbum() {
        return album;
    }
}
