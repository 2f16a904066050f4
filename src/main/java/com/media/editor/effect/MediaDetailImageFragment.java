/*
 * Shows one media item's image as a page of a detail view: newInstance stores the item as a
 * serializable argument, onCreate reads it back, and once the layout exists its image view gets a
 * global-layout listener built with this fragment.
 */
package com.media.editor.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;

public class MediaDetailImageFragment extends Fragment {

  public static final String ARG_MEDIA_BEAN = "mediaBean";
  /**
   * Package-visible, like imageView; stays null when the arguments held no bean.
   */
  MediaBean mediaBean;
  private View rootView;
  ImageView imageView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mediaBean = (MediaBean) getArguments().getSerializable(ARG_MEDIA_BEAN);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The root view is kept across view recreation, so inflation and listener registration happen
    // once per fragment instance; with no bean the listener is never added.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.layout_fragment_mediadetail_image, container, false);
      imageView = rootView.findViewById(R.id.imageView);
      if (mediaBean != null) {
        imageView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new PreviewLayoutListener(this));
      }
    }
    return rootView;
  }

  public static MediaDetailImageFragment newInstance(MediaBean mediaBean) {

    Bundle args = new Bundle();
    args.putSerializable(ARG_MEDIA_BEAN, mediaBean);
    MediaDetailImageFragment mediaDetailImageFragment = new MediaDetailImageFragment();
    mediaDetailImageFragment.setArguments(args);
    return mediaDetailImageFragment;
  }
}
