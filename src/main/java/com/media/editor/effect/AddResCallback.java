/*
 * Handles a media pick by turning the chosen beans into SelectedItemAdapter items. Each item
 * carries its bean, its video flag and its selection index. The bean list and the item list both
 * go to the fragment's addResCallback, with null as the third argument. The fragment is then
 * either routed back through FragmentRouter.addFragment when finishOnAdd is set, or hidden with
 * the animated hide call.
 */
package com.media.editor.effect;

import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

class AddResCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    AddResCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        ArrayList<SelectedItemAdapter.Item> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
            MediaBean mediaBean = list.get(i);
            item.isVideo = mediaBean.isVideo();
            // position comes from the bean's getSelectIndex, not from the loop counter i, so the
            // items keep the pick order that the beans hold.
            item.position = mediaBean.getSelectIndex();
            item.media = mediaBean;
            items.add(item);
        }
        fragment.addResCallback.OnAddResList(list, items, null);
        // The fragment leaves the screen only after OnAddResList has received the items.
        if (fragment.finishOnAdd) {
            FragmentRouter.addFragment(fragment);
        } else {
            FragmentRouter.hideFragmentWithAnim(fragment, false);
        }
    }

    @Override
    public void onEmpty() {
    }
}
