/*
 * Unzip listener whose progress, failure and success callbacks all do nothing, so an unzip can run
 * with no follow-up work.
 */
package com.media.editor;

import com.media.editor.util.ZipUtil;

import java.util.ArrayList;

/**
 * 忽略所有事件的解压监听。
 */
class NoOpProgressListener implements ZipUtil.UnzipProgressListener {

    final MainActivity activity;

    NoOpProgressListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnZipProgress(long progress, long max) {
    }

    @Override
    public void onUnZipFail(String message) {
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> descs) {
    }
}
