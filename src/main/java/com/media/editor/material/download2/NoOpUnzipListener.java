/*
 * The unzip listener that BorderDownloadListener passes to ZipUtil.unzip. Every callback body is
 * empty, so unpacking progress, success and failure go unreported. The owner reference is stored
 * but never read.
 */
package com.media.editor.material.download2;

import com.media.editor.util.ZipUtil;

import java.util.ArrayList;

class NoOpUnzipListener implements ZipUtil.UnzipProgressListener {

    final BorderDownloadListener owner;

    NoOpUnzipListener(BorderDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onUnZipProgress(long progress, long total) {

    }

    public void onFileExtracted(String filePath) {

    }

    @Override
    public void onUnZipSuccess(ArrayList<String> localFilePaths) {

    }

    @Override
    public void onUnZipFail(String message) {

    }
}
