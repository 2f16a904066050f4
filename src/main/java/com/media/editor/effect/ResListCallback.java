/*
 * Wraps each picked bean in a SelectedItemAdapter item holding its video flag, its selection index
 * and the bean itself. It passes both lists to addResCallback, then either returns to the fragment
 * or hides it, depending on finishOnAdd.
 */
package com.media.editor.effect;

import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

class ResListCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    ResListCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // A null list returns before addResCallback is called, and the fragment stays where it is.
        if (list == null) return;
        ArrayList<SelectedItemAdapter.Item> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
            MediaBean mediaBean = list.get(i);
            item.isVideo = mediaBean.isVideo();
            // The item position is the bean's selection index, not its place i in the list.
            item.position = mediaBean.getSelectIndex();
            item.media = mediaBean;
            items.add(item);
        }
        fragment.addResCallback.OnAddResList(list, items, null);
        // With finishOnAdd the router adds the fragment back. Otherwise it is hidden with the
        // animated hide call.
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
