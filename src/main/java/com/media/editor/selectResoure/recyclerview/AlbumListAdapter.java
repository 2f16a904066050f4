/*
 * Shows albums as list rows. onCreateHolder inflates the album row layout with the base class's
 * inflater, and onBindHolder fills each row's name, item count and cover from the Album returned
 * by getItem at that position.
 */
package com.media.editor.selectResoure.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.R;
import com.media.editor.commonui.AdapterItemNotifier;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.util.ImageLoader;

/**
 * 专辑列表的adapter
 */
public class AlbumListAdapter extends AdapterItemNotifier<Album, AlbumViewHolder> {

  public AlbumListAdapter(Context context) {
    super(context);
  }

  @Override
  public AlbumViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    View itemView = inflater.inflate(R.layout.layout_album_list_item, parent, false);
    return new AlbumViewHolder(itemView);
  }

  @Override
  public void onBindHolder(AlbumViewHolder viewHolder, int position) {
    Album topic = getItem(position);
    // A null album returns before any view is touched, so the row keeps whatever it showed when it
    // was last bound.
    if (topic == null) {
      return;
    }
    viewHolder.getNameView().setText(topic.getName());
    // Joining with an empty string makes the int count into text; an int passed straight to
    // setText would be read as a string resource id.
    viewHolder.getCountView().setText("" + topic.getCount());
    ImageLoader.loadImage(context, topic.getCoverPath(), viewHolder.getCoverView(), R.drawable.default_cover);
  }
}
