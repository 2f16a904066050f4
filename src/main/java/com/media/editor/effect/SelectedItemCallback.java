package com.media.editor.effect;

import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.recyclerview.MediaSelectAdapter;

/**
 * Remove-button callback of the selected items panel: the item leaves the selection through the
 * tab that is shown, as a remove click inside the tab does.
 */
class SelectedItemCallback implements MediaSelectAdapter.ItemClickListener {
    final SelectFragment owner;

    SelectedItemCallback(SelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MediaBean bean) {
        if (owner.viewPager == null) {
            return;
        }
        SelectChildBaseFragment fragment = owner.getTabFragment(owner.viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.reduceSelectItem(bean);
        }
    }
}
