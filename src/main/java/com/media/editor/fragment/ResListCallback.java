/*
 * Handles media picked to replace a source clip. Only a single selected item is used: a null item
 * returns quietly, and a file missing on disk shows a toast. Otherwise the edit fragment replaces
 * its source with the bean; the other two lists are not read.
 */
package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ResListCallback implements AddResListCallback {
    final FragmentEditPopListener owner;

    ResListCallback(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void OnAddResList(List<MediaBean> inputData, ArrayList<SelectedItemAdapter.Item> inputInfo, List<MediaBean> booleanInfo) {
        // A null list, or any count other than one (for example two picks), does nothing.
        if (inputData != null && inputData.size() == 1) {
            MediaBean bean = inputData.get(0);
            if (bean == null)
                return;
            File file = new File(bean.path);
            if (!file.exists()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.file_not_exist2));
                return;
            }
            owner.editFragment.replaceSourceWithBean(bean);
        }
    }
}
