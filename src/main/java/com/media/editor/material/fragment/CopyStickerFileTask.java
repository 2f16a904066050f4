/*
 * Background task that creates the sticker store directory and writes the given string into one of
 * two cache files there. useAltDir set to true picks the list file, and false picks the banner
 * file.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

import java.io.File;

class CopyStickerFileTask implements Runnable {
    final StickerStoreFragment owner;
    final String fileName;
    final boolean useAltDir;

    CopyStickerFileTask(StickerStoreFragment stickerStoreFragment, boolean useAltDir, String fileName) {
        owner = stickerStoreFragment;
        this.useAltDir = useAltDir;
        this.fileName = fileName;
    }

    public void run() {
        String dir = MaterialPaths.STICKER_STORE_DIR;
        FileUtil.createDir(dir);
        // useAltDir决定写入的缓存文件名
        File outFile = new File(dir, this.useAltDir ? MaterialPaths.STICKER_STORE_LIST_FILE : MaterialPaths.STICKER_STORE_BANNER_FILE);
        FileUtil.writeFile(outFile, fileName);
    }
}
