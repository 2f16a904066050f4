/*
 * Drives a single loader, id 60, whose MusicAudioManager cursor AlbumQueryHelper.loadAlbums scans
 * once per run. On completion, CursorCallback marks the run finished and signals
 * LoadListener.onAlbumLoaded. The class also keeps the index of the selected album, which
 * saveState and restoreState carry across a Bundle. attach must come before startLoading, since it
 * supplies the LoaderManager and the weak context reference that the callbacks check first.
 */
package com.media.editor.selectResoure.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.media.editor.library.loader.MusicAudioManager;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;

import java.lang.ref.WeakReference;

public class SelectionLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String STATE_KEY = "state_current_selection";
    LoadListener listener;
    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private static final int LOADER_ID = 60;
    /**
     * Package-visible so that CursorCallback can set it; onCreateLoader clears it for each new
     * loader run.
     */
    boolean finished;
    private int selectedIndex;

    public void saveState(Bundle bundle) {
        bundle.putInt(STATE_KEY, selectedIndex);
    }

    /**
     * After release the listener is null, so a CursorCallback that completes late skips
     * onAlbumLoaded.
     */
    public void release() {
        if (loaderManager != null) loaderManager.destroyLoader(LOADER_ID);
        listener = null;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null)
            return null;
        finished = false;
        return MusicAudioManager.newInstance(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Context context = contextRef.get();
        if (context == null)
            return;

        // scan only once per loader run; the callback marks it finished
        if (!finished) {
            AlbumQueryHelper.getHelper().loadAlbums(cursor, new CursorCallback(this));
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null)
            return;
        if (listener != null)
            listener.onAlbumReset();
    }


    public void startLoading() {
        // No arguments are passed because onCreateLoader builds the loader from the context alone.
        loaderManager.initLoader(LOADER_ID, null, this);
    }


    public void attach(FragmentActivity activity, LoadListener selectCallback) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = activity.getSupportLoaderManager();
        this.listener = selectCallback;
    }


    public void restoreState(Bundle savedState) {
        if (savedState == null)
            return;

        // getInt returns 0 when the key is absent, so a Bundle that was not filled by saveState
        // restores index 0.
        selectedIndex = savedState.getInt(STATE_KEY);
    }


    public int getSelectedAlbumIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }



    public interface LoadListener{
        void onAlbumLoaded();
        void onAlbumReset();
    }
}
