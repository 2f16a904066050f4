/*
 * Selection tab backed by AlbumQueryHelper. Loading an album swaps in a new AlbumLoader attached
 * to this fragment, the media list is read from the helper's video list, and resetting clears that
 * list.
 */
package com.media.editor.effect;

import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.model.AlbumLoader;

import java.util.List;

public class StockAlbumFragment extends SelectChildBaseFragment {
    private AlbumLoader albumLoader;

    //重置当前的选择列表
    @Override
    protected void resetSelection()
    {
        AlbumQueryHelper.getHelper().setVideos(null);
    }

    //获取当前的相册列表
    @Override
    protected List<MediaBean> getMediaList() {
        // onFinish is called on the helper before every read of the video list.
        AlbumQueryHelper.getHelper().onFinish();
        return AlbumQueryHelper.getHelper().getVideos();
    }

    @Override
    protected void loadAlbum(Album album) {
        // The previous loader is released first, so only one loader stays attached when albums are
        // switched in quick succession.
        if(albumLoader != null){
            albumLoader.release();
        }
        albumLoader = new AlbumLoader(1);
        albumLoader.attach(getActivity(),this);
        albumLoader.loadAlbum(album);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is null if loadAlbum never ran, so the check is needed.
        if(albumLoader != null){
            albumLoader.release();
        }
    }
}
