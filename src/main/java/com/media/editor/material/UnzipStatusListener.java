package com.media.editor.material;

import android.widget.TextView;

import com.media.editor.util.ZipUtil;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

/**
 * Unzip progress listener that posts each progress, success or failure event onto the host
 * activity's UI thread, where the matching task updates the optional status view and callback. If
 * the host activity is gone, the event is logged and dropped, so the callback is never told.
 * Progress events ignore the total and current counts, and on success the list is passed through.
 */
class UnzipStatusListener implements ZipUtil.UnzipProgressListener {
    final MaterialBaseHelper helper;
    final TextView statusView;
    final MaterialBaseHelper.UnzipCallback callback;
    final String targetPath;

    UnzipStatusListener(MaterialBaseHelper helper, TextView statusView, MaterialBaseHelper.UnzipCallback callback, String targetPath) {
        this.helper = helper;
        this.statusView = statusView;
        this.callback = callback;
        this.targetPath = targetPath;
    }

    @Override
    public void onUnZipProgress(long total, long current) {
        // The activity is fetched once for the check and again for posting, so the posting call
        // relies on it still being present.
        if (helper.getHostActivity() == null) {
            Logger2.i(MaterialBaseHelper.class.getName(), " onUnZipProgress getActivity() is null");
            return;
        }
        // The progress numbers are not passed on; each event only resets the same text.
        helper.getHostActivity().runOnUiThread(new UnzipProgressTask(this));
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> targetPath) {
        if (helper.getHostActivity() == null) {
            Logger2.i(MaterialBaseHelper.class.getName(), " onUnZipSuccess getActivity() is null");
            return;
        }
        // The extracted path list goes to the task, while targetPath, the field set in the
        // constructor, is reported as the root.
        helper.getHostActivity().runOnUiThread(new UnzipSuccessTask(this, targetPath));
    }

    @Override
    public void onUnZipFail(String s) {
        if (helper.getHostActivity() == null) {
            Logger2.i(MaterialBaseHelper.class.getName(), " onUnZipFail getActivity() is null");
            return;
        }
        // The failure string from the unzip call is not passed to the task.
        helper.getHostActivity().runOnUiThread(new UnzipFailTask(this));
    }
}
