package com.media.editor.material.listener;

import com.media.editor.helper.FileDownloadHelper;

/**
 * 素材页签里一个素材的下载进度与完成
 */
public interface TabListener {

    /**
     * @param angle   下载进度换算成 0-360 度
     * @param percent 下载进度 0-100
     */
    void onProgress(FileDownloadHelper downloader, int angle, int percent);

    void onCompleted(String name);
}
