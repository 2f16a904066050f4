/*
 * Imports user-picked files into a material category. Each existing file is compressed, for
 * pictures other than GIFs, or copied into the target directory, and wrapped in a new loaded
 * PIPMaterialBean. The new beans go to the front of the list, behind the user-add entry if there
 * is one. The list is then saved through the owner's savePipList and a SuccessCallbackRunnable is
 * posted.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.FileUtil;

import common.TaskPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class SaveLocalMaterialsTask implements Runnable {
    final StickerHelper owner;
    final CopyOnWriteArrayList materials;
    final ArrayList filePaths;
    final String targetDir;
    final DownloadCallback callback;

    SaveLocalMaterialsTask(StickerHelper mgr, CopyOnWriteArrayList materials,
                           ArrayList filePaths, String localPath, DownloadCallback callback) {
        owner = mgr;
        this.materials = materials;
        this.filePaths = filePaths;
        targetDir = localPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every new bean gets the category id of the list's first entry.
        String categoryid = ((PIPMaterialBean) materials.get(0)).getCategoryid();

        ArrayList<PIPMaterialBean> list = new ArrayList<>();
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < filePaths.size(); i++) {
            int flag = 0;
            String oriPath = (String) filePaths.get(i);
            String suffix = FileUtil.getExtension(oriPath);
            File f = new File(oriPath);
            // A missing source file gets no bean, so its index i is skipped in the ids below.
            if(!f.exists()){
                continue;
            }
            String title= FileUtil.getFileNameNoExtension(f.getName()); // 标题为文件名去掉后缀
            sBuilder.delete(0, sBuilder.length());
            // Target path joins targetDir, title and suffix directly, with no separator added
            // here.
            sBuilder.append(targetDir).append(title).append(suffix);
            // A picture is compressed when its extension is empty or does not end in gif,
            // case-insensitively: photo.JPG is compressed, anim.gif is copied.
            if ("pic".equals(FileUtil.getFileType(oriPath)) && (TextUtils.isEmpty(suffix) || !suffix.toLowerCase().endsWith("gif"))) {
                flag = 1;
            }
            // 非gif图片压缩保存，其余文件直接复制
            if (flag == 1) {
                BitmapUtil.compressImage(oriPath, 720, sBuilder.toString());
            } else {
                FileUtil.copyFile(oriPath, sBuilder.toString());
            }
            PIPMaterialBean materialBean = new PIPMaterialBean();
            materialBean.setFiletype(2 + "");
            materialBean.setThumb(sBuilder.toString());
            materialBean.setCategoryid(categoryid);
            materialBean.setTitle(title);
            // The md5 field holds the source file's name with its extension.
            materialBean.setMd5(f.getName());
            // Ids continue from the current list size: with 5 entries, the second picked file gets
            // id 6.
            materialBean.setId(String.valueOf(materials.size() + i));
            materialBean.setDownloadStatus(DownloadStatus.LOADED);
            materialBean.setFilePath(sBuilder.toString());
            materialBean.oriPath = oriPath;
            materialBean.localPath = sBuilder.toString();
            list.add(materialBean);
        }

        PIPMaterialBean customerBean = null;
        // The user-add entry is taken from the front, or else from its first position elsewhere,
        // so it can be put back at index 0.
        if (materials.size() > 0 && ((PIPMaterialBean) materials.get(0)).isCustomerAdd) {
            customerBean = (PIPMaterialBean) materials.get(0);
            materials.remove(0);
        } else {
            for (int i = 0; i < materials.size(); i++) {
                if (((PIPMaterialBean) materials.get(i)).isCustomerAdd) {
                    customerBean = (PIPMaterialBean) materials.get(i);
                    materials.remove(i);
                    break;
                }
            }
        }
        // Final order: the user-add entry, then the new beans in pick order, then the remaining
        // old entries.
        materials.addAll(0, list);
        list.clear();
        if (customerBean != null) {
            materials.add(0, customerBean);
        }

        owner.savePipList(targetDir, categoryid, materials);
        TaskPoster.post(new SuccessCallbackRunnable(this));
    }
}
