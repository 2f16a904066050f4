/*
 * Callbacks reporting each media item found, with or without its folder, and the end of the scan.
 */
package com.media.editor.scan;

/**
 * 扫描监听接口
 */
public interface FolderMediaListener {
    void onFolderMediaFound(MediaFolder mediaFolder, MediaBean bean);

    void onMediaFound(MediaBean bean);

    void onFinished();
}
