/*
 * Removes from a material list each entry that the user did not add and whose local file is unset
 * or missing, and clears the multi-select flag on every such entry. The list is saved through the
 * owner's savePipList only if something was removed, and a NotifySuccessTask is posted either way.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.callback.DownloadCallback;

import common.TaskPoster;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

class RemoveMissingMaterialsTask implements Runnable {
    final StickerHelper owner;
    final CopyOnWriteArrayList materials;
    final String cacheDir;
    final DownloadCallback callback;

    RemoveMissingMaterialsTask(StickerHelper mgr, CopyOnWriteArrayList materials, String localPath, DownloadCallback callback) {
        owner = mgr;
        this.materials = materials;
        cacheDir = localPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The category id is read before any removal, so it is the one saved even if the first
        // entry goes.
        String category_id = ((PIPMaterialBean) materials.get(0)).getCategoryid();
        String path = cacheDir;
        boolean isCustomer;
        boolean isChanged = false;
        for (int i = 0; i < materials.size(); i++) {
            isCustomer = ((PIPMaterialBean) materials.get(i)).isCustomerAdd;
            // User-added entries are kept, even when their file is gone.
            if (!isCustomer) {
                ((PIPMaterialBean) materials.get(i)).isShowSelectedMulti = false;
                boolean isLocalNotExist = TextUtils.isEmpty(((PIPMaterialBean) materials.get(i)).localPath)
                        || !new File(((PIPMaterialBean) materials.get(i)).localPath).exists();
                if (isLocalNotExist) {
                    // With no directory given, the save path becomes the parent folder of the
                    // first removed entry that still has a path, plus a separator.
                    if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(((PIPMaterialBean) materials.get(i)).localPath)) {
                        String parent = new File(((PIPMaterialBean) materials.get(i)).localPath).getParent();
                        if (!TextUtils.isEmpty(parent)) {
                            path = parent + File.separator;
                        }
                    }
                    materials.remove(i);
                    // 删除后回退一位，使下一轮检查顶替到当前位置的元素
                    i -= 1;
                    isChanged = true;
                }
            }
        }
        if (isChanged) {
            owner.savePipList(path, category_id, materials);
        }
        TaskPoster.post(new NotifySuccessTask(this));
    }
}
