/*
 * Handles a tap on one row of the album list, using the row position as an index into the album
 * helper's list.
 */
package com.media.editor.effect;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.AdapterItemNotifier;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;

import java.util.List;

/**
 * A tap in the album list shows that album, remembers it for saved state and folds the list.
 */
class AlbumItemClickListener implements AdapterItemNotifier.ItemListener {
    private final SelectFragment fragment;

    AlbumItemClickListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        List<Album> albums = AlbumQueryHelper.getHelper().getAlbums();
        // This guards against a position that no longer fits the album list, for example after the
        // list was shortened or is still null.
        if (albums == null || position < 0 || position >= albums.size()) {
            return;
        }
        fragment.selectionLoader.setSelectedIndex(position);
        fragment.selectAlbum(albums.get(position));
        // performClick runs the container's own click handler, so the list folds just as it would
        // after a real tap on the header.
        fragment.albumContainer.performClick();
    }
}
