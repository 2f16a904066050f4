/*
 * Callback for the media picker that opens the audio extract and trim screen. It acts only when
 * exactly one item is returned and that item's file still exists on disk; a missing file shows a
 * toast instead. An empty list, or more than one item, is ignored without feedback.
 */
package com.media.editor;

import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.AudioExtractTrimFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ResListAddListener implements AddResListCallback {
    final MainActivity activity;

    ResListAddListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void OnAddResList(List<MediaBean> reslist, ArrayList<SelectedItemAdapter.Item> checkedItemsList, List<MediaBean> canceledMedias) {
        if (reslist != null && reslist.size() == 1) {
            MediaBean mediaBean = reslist.get(0);
            if (mediaBean != null) {
                if (!(new File(mediaBean.path)).exists()) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.file_not_exist2));
                    return;
                }
                // The audio path is taken only when exactly one medium was cancelled. Otherwise an
                // empty string is passed, including when the list is null, empty, or holds two or
                // more items.
                String audioPath = canceledMedias != null && canceledMedias.size() == 1 ? canceledMedias.get(0).path : "";
                FragmentRouter.showFragment(AudioExtractTrimFragment.newInstance(mediaBean.path, mediaBean.duration, audioPath), 0, 0, 0, 0);
            }
        }
    }
}
