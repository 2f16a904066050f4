/*
 * Receives the result of unzipping a finished decoration download; success only logs the given
 * path, and errors are ignored.
 */
package com.media.editor.material.download;

import com.media.editor.material.MaterialBaseHelper;

import java.util.ArrayList;

import com.badlogic.utils.Logger2;

class UnzipListener implements MaterialBaseHelper.UnzipCallback {
    final DecorationDownloadListener owner;

    UnzipListener(DecorationDownloadListener listener) {
        owner = listener;
    }

    @Override
    public void onSuccess(String filePath, ArrayList<String> unzipFiles) {
        Logger2.i("mtest", " 解压成功 dir" + filePath);
    }

    @Override
    public void onError(String s) {
    }
}
