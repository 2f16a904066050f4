/*
 * The unzip callback that DecorationDownloadListener gives to EffectHelper. On success it logs the
 * extracted directory, and an error is ignored. The owner reference is stored but not read here.
 */
package com.media.editor.material.download2;

import com.media.editor.material.MaterialBaseHelper;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

class UnzipLogListener implements MaterialBaseHelper.UnzipCallback {

    final DecorationDownloadListener owner;

    UnzipLogListener(DecorationDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String localFileDir, ArrayList<String> localFilePaths) {
        Logger2.i("mtest", " 解压成功 dir" + localFileDir, new Object[0]);
    }

    @Override
    public void onError(String msg) {

    }
}
