/*
 * Image page of the selection grid: its list and its reset go through the shared AlbumQueryHelper
 * image list, and albums load through an AlbumLoader it owns. The loader is attached with this
 * fragment, which implements the loader's index listener through the base class.
 */
package com.media.editor.effect;

import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.model.AlbumLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageSelectFragment extends SelectChildBaseFragment {
  private AlbumLoader albumLoader;

  @Override
  protected void resetSelection() {
    AlbumQueryHelper.getHelper().setImages((CopyOnWriteArrayList<MediaBean>) null);
  }

  @Override
  protected List<MediaBean> getMediaList() {
    AlbumQueryHelper.getHelper().onFinish();
    return AlbumQueryHelper.getHelper().getImages();
  }

  @Override
  protected void loadAlbum(Album album) {
    // Any earlier loader is released before its replacement is created, and onDestroy releases the
    // last one.
    if (albumLoader != null) {
      albumLoader.release();
    }
    albumLoader = new AlbumLoader(2);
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
