/*
 * Runs one Android loader per media type to fetch an album's media rows, then hands the cursor to
 * the shared AlbumQueryHelper. AlbumQueryHelper reports indexing progress through IndexCallback to
 * an IndexListener. attach must be called first, because it sets the context reference and the
 * LoaderManager that loadAlbum and every callback read. Each callback returns early once the
 * weakly held activity is gone, and release destroys the loader and drops the listener.
 */
package com.media.editor.selectResoure.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.media.editor.library.loader.AlbumMediaLoader;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;

import java.lang.ref.WeakReference;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle keys that carry the album and the media type from loadAlbum to onCreateLoader.
     */
    private static final String albumKey = "args_album";
    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private static final String loadTypeKey = "args_loadType";
    IndexListener listener;

    private int loadType;
    private int loaderId;
    /**
     * Distinct ids let the image, audio and video loaders coexist in one LoaderManager; for
     * example, MEDIA_TYPE_IMAGE maps to 61.
     */
    private static final int loaderId1 = 61;
    private static final int loaderId2 = 62;
    private static final int loaderId3 = 63;


    /**
     * Any type other than image, audio or video leaves loaderId at its default of 0.
     */
    public AlbumLoader(int loadType) {
        this.loadType = loadType;
        if (loadType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            this.loaderId = loaderId1;
        } else if (loadType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            this.loaderId = loaderId2;
        } else if (loadType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            this.loaderId = loaderId3;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null)
            return null;

        // loadAlbum accepts a null album, and in that case no loader is created.
        Album album = args.getParcelable(albumKey);
        if (album == null)
            return null;


        // The type is read from the Bundle rather than the field, but both come from the same
        // constructor value.
        return AlbumMediaLoader.newInstance(context, album, args.getInt(loadTypeKey));

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null)
            return;
        if (listener != null)
            listener.onLoadReset();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Context context = contextRef.get();
        if (context == null)
            return;

        // A null cursor is ignored, and only cursors from AlbumMediaLoader are scanned, with
        // progress routed through IndexCallback to the listener.
        if (data != null) {
            if (loader instanceof AlbumMediaLoader) {
                AlbumQueryHelper.getHelper().queryMedia(contextRef, loadType, data, new IndexCallback(this));
            } else {
                return;
            }
        }
    }

    public void attach(@NonNull FragmentActivity activity, @NonNull IndexListener callback) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = activity.getSupportLoaderManager();
        listener = callback;
    }

    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(loaderId);
        }
        listener = null;
    }

    public void loadAlbum(@Nullable Album album) {
        Bundle args = new Bundle();
        args.putParcelable(albumKey, album);
        args.putInt(loadTypeKey, loadType);
        // initLoader reuses a loader already registered under this id, so onCreateLoader runs only
        // when none exists.
        loaderManager.initLoader(loaderId, args, this);
    }




    public interface IndexListener {
        void onLoadReset();

        void onIndexChanged(int index);
    }
}
