/*
 * Relays the progress, success and failure of unzipping a sticker package to the UI. Each event
 * posts one task to the host activity's UI thread, and each task reads this listener's status
 * view, callback and target path. If the helper's host activity is gone, the event is only logged
 * and dropped, so no status change or callback happens.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.util.ZipUtil;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

class UnzipListener implements ZipUtil.UnzipProgressListener {

    final StickerHelper fragment;

    final TextView statusView;

    final StickerCallback callback;

    final String targetPath;

    UnzipListener(StickerHelper fragment, TextView statusView, StickerCallback callback, String targetPath) {
        this.fragment = fragment;
        this.statusView = statusView;
        this.callback = callback;
        this.targetPath = targetPath;
    }

    @Override
    public void onUnZipProgress(long current, long total) {
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " unZipFile onUnZipProgress getActivity() is null");
            return;
        }
        // current and total are not passed on. Every progress event posts the same unzipping text.
        fragment.getHostActivity().runOnUiThread(new UnzipProgressRunnable(UnzipListener.this));
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> files) {
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " UnZipFolder onUnZipSuccess getActivity() is null");
            return;
        }
        // The extracted file list is not forwarded. The callback instead receives targetPath.
        fragment.getHostActivity().runOnUiThread(new UnzipCompleteRunnable(UnzipListener.this));
    }

    @Override
    public void onUnZipFail(String message) {
        if (fragment.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " UnZipFolder onUnZipFail getActivity() is null");
            return;
        }
        fragment.getHostActivity().runOnUiThread(new UnzipFailRunnable(UnzipListener.this));
    }
}
