/*
 * Handles files picked as image stickers. For each picked file that exists, a material already
 * listed under the same original path is moved to just after the first custom-added entry, and any
 * other path is queued as new. The method then logs how many paths are new, shows the loading
 * view, and passes the material list and the new paths to the sticker helper's download with a
 * ListLoadCallback.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.EventLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ImageStickerAddListener implements AddResListCallback{
    final StickerTabItemFragment owner;

    ImageStickerAddListener(StickerTabItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> items, List<MediaBean> extraList) {
        // A null or empty pick returns before any logging or loading.
        if (list == null || list.size() <= 0) {
            return;
        }
        ArrayList newPaths = new ArrayList();
        int addCount = 0;
        for (int index = 0; index < list.size(); index++) {
            MediaBean mediaBean = list.get(index);
            if (mediaBean != null && new File(mediaBean.path).exists()) {
                // This is the index of the first material added by the user, or -1 if there is
                // none. With -1, customIndex + 1 is 0, so a matched item moves to the front.
                int customIndex = 0;
                while (true) {
                    if (customIndex >= owner.materials.size()) {
                        customIndex = -1;
                        break;
                    } else if (owner.materials.get(customIndex).isCustomerAdd) {
                        break;
                    } else {
                        customIndex++;
                    }
                }
                int existIndex = 0;
                while (true) {
                    if (existIndex >= owner.materials.size()) {
                        existIndex = -1;
                        break;
                    } else if (mediaBean.path.equals(owner.materials.get(existIndex).oriPath)) {
                        break;
                    } else {
                        existIndex++;
                    }
                }
                // The move removes the item before inserting it, which shifts the indices. For
                // example, with [C(custom), A, B], picking B gives customIndex 0 and existIndex 2,
                // so B moves to index 1 and the list becomes [C, B, A].
                if (existIndex != -1) {
                    // 已存在的素材移到自定义素材之后
                    if (existIndex != customIndex + 1) {
                        PIPMaterialBean moved = owner.materials.remove(existIndex);
                        owner.materials.add(customIndex + 1, moved);
                    }
                } else {
                    addCount++;
                    newPaths.add(mediaBean.path);
                }
            }
        }
        HashMap hashMap = new HashMap();
        // The logged action is the number of new paths only; moved items are not counted.
        hashMap.put("action", "" + addCount);
        EventLogger.logEvent(owner.getContext(), "ve_video_imageSticker_add", hashMap);
        if (owner.loadingView != null) {
            owner.loadingLayout.setVisibility(View.VISIBLE);
            owner.loadingView.setVisibility(View.VISIBLE);
            owner.loadingView.startLoading();
        }
        // The helper is created on first use and then reused by later picks.
        if (owner.materialHelper == null) {
            owner.materialHelper = new StickerHelper(owner);
        }
        owner.materialHelper.downloadPipList(owner.dir, owner.materials, newPaths, new ListLoadCallback(this, newPaths));
    }
}
