package com.media.editor.scan;

/**
 * 扫描监听接口
 */
public interface ScanListener2 {
    /**
     * Called per found bean, together with the folder that holds it.
     */
    void onFolderMediaFound(MediaFolder mediaFolder, MediaBean bean);

    void onMediaFound(MediaBean bean);

    void onFinished();
}
