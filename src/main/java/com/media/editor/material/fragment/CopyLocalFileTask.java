/*
 * Background task for BaseListFragment.saveToCache: it creates the list cache directory if needed
 * and writes the given string to the file named by the owner's getCacheFileName.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * 将内容写入列表缓存文件
 */
class CopyLocalFileTask implements Runnable {
    final BaseListFragment owner;
    final String path;

    CopyLocalFileTask(BaseListFragment baseListFragment, String path) {
        owner = baseListFragment;
        this.path = path;
    }

    public void run() {
        String dir = MaterialPaths.listCacheDir;
        FileUtil.createDir(dir);
        FileUtil.writeFile(new File(dir, owner.getCacheFileName()), this.path);
    }
}
