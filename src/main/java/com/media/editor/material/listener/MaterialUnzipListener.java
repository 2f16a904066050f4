/*
 * Takes the path of the unzipped material once extraction finishes.
 */
package com.media.editor.material.listener;

/**
 * 素材解压完成
 */
public interface MaterialUnzipListener {

    void onUnzipComplete(String path);
}
