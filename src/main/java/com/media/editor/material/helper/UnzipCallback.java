/*
 * Relays ZipUtil unzip events for a typeface download to the UI thread of the owner's host
 * activity. Each event first checks that the activity exists; if it does not, the event is logged
 * and dropped. Otherwise a task that wraps this callback, plus the extracted paths on success, is
 * run through runOnUiThread. The fields are package-visible so that each of those tasks can be
 * handed this object.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.util.ZipUtil;

import java.util.ArrayList;

import com.badlogic.utils.Logger2;

class UnzipCallback implements ZipUtil.UnzipProgressListener {
    final String sourcePath;
    final TextView progressView;
    final String destPath;
    final TypefaceDownloadCallback material;
    final TypefaceHelper owner;

    UnzipCallback(TypefaceHelper owner, TextView tv_progress, TypefaceDownloadCallback material, String sourcePath, String destPath) {
        this.owner = owner;
        this.progressView = tv_progress;
        this.material = material;
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    @Override
    public void onUnZipProgress(long totalProgress, long progress) {
        if(owner.getHostActivity() == null){
            Logger2.e(DraftCleaner.class.getName(), " onUnZipProgress getActivity() is null");
            return;
        }
        // Neither progress count is forwarded, because the updater receives only this callback.
        owner.getHostActivity().runOnUiThread(new UnzipTextUpdater(this));
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> paths) {
        if(owner.getHostActivity() == null){
            Logger2.e(DraftCleaner.class.getName(), " onUnZipSuccess getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new ZipCompleteTask(this, paths));
    }

    @Override
    public void onUnZipFail(String s) {
        if(owner.getHostActivity() == null){
            Logger2.e(DraftCleaner.class.getName(), " onUnZipFail getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new ZipFailTask(this));
    }
}
