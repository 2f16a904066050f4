/*
 * Runnable that creates the sticker store directory and writes the given string to one file in it.
 * The append flag only picks which file: the list file when true, the banner file when false.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

import java.io.File;

class FileWriteTask implements Runnable {
    final StickerStoreFragment owner;
    final boolean append;
    final String content;

    FileWriteTask(StickerStoreFragment owner, boolean append, String content) {
        this.owner = owner;
        this.append = append;
        this.content = content;
    }

    @Override
    public void run() {
        String path = MaterialPaths.STICKER_STORE_DIR;
        FileUtil.createDir(path);
        FileUtil.writeFile(new File(path, append ? MaterialPaths.STICKER_STORE_LIST_FILE : MaterialPaths.STICKER_STORE_BANNER_FILE), content);
    }
}
