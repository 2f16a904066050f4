/*
 * Deletes the local files of multi-selected materials and drops those materials from the owner's
 * list. When anything was removed, it persists the shortened list under the same category. In
 * every case it then posts a ShowViewsRunnable through TaskPoster.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;

import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.util.FileUtil;

import common.TaskPoster;

//目地:删除选中项
class DeleteSelectedMaterialsTask implements Runnable {
    final StickerTabItemFragment owner;

    DeleteSelectedMaterialsTask(StickerTabItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.materials != null && owner.materials.size() > 0) {
                // The category id is read from the first item before any removal, so it is still
                // available if that item is deleted.
                String categoryid = owner.materials.get(0).getCategoryid();
                boolean needdb = false;
            for (int i = 0; i < owner.materials.size(); i++) {
                if (owner.materials.get(i).isSelectedMulti && !TextUtils.isEmpty(owner.materials.get(i).localPath)) {
                    FileUtil.deleteFile(owner.materials.get(i).localPath);//删除本地素材
                    if (owner.materials != null && owner.materials.size() > i) {
                        owner.materials.remove(i);
                        // Stepping i back re-checks the element that shifts into slot i. For
                        // example, removing index 2 moves the old index 3 into index 2.
                        i--;
                        needdb = true;
                    }
                }
            }
            if (owner.materialHelper == null) {
                owner.materialHelper = new StickerHelper(owner);
            }
            if(needdb){
                owner.materialHelper.savePipList(owner.dir, categoryid, owner.materials);
            }
        }
        TaskPoster.post(new ShowViewsRunnable(this));
    }
}
