/*
 * Callback contract that returns the selected media, the selected album items and the deselected
 * media together in one call.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

public interface AddResListCallback {
    void OnAddResList(List<MediaBean> selectedBeans, ArrayList<SelectedItemAdapter.Item> selectedAlbums, List<MediaBean> unSelectedBeans);
}
