package com.media.editor.effect;

import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.model.AlbumLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * "All" tab: pictures and videos of the chosen album; it reacts to refresh events of type 3.
 */
public class AllTabFragment extends SelectChildBaseFragment {
    private AlbumLoader albumLoader;

    @Override
    protected void resetSelection() {
        AlbumQueryHelper.getHelper().setHiddenItems((CopyOnWriteArrayList<MediaBean>) null);
    }

    @Override
    protected List<MediaBean> getMediaList() {
        AlbumQueryHelper.getHelper().onFinish();
        return AlbumQueryHelper.getHelper().getHiddenItems();
    }

    @Override
    protected void loadAlbum(Album album) {
        if (albumLoader != null) {
            albumLoader.release();
        }
        // Loader type 3, the number this tab uses for refresh events and syncSelectionByType.
        albumLoader = new AlbumLoader(3);
        albumLoader.attach(getActivity(), this);
        albumLoader.loadAlbum(album);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumLoader != null) {
            albumLoader.release();
        }
    }
}
