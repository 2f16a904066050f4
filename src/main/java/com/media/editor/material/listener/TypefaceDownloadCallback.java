package com.media.editor.material.listener;

import java.util.ArrayList;

/**
 * 字体下载并解压完成
 */
public interface TypefaceDownloadCallback {

    /**
     * @param srcPath  下载的压缩包
     * @param files    解压出的文件
     * @param destPath 解压目录
     */
    void onComplete(String srcPath, ArrayList<String> files, String destPath);
}
