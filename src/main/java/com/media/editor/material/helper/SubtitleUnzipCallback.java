/*
 * Receives unzip events for subtitle materials in DraftCleaner and moves each one onto the host
 * activity's UI thread. Progress posts UnzippingTextRunnable, success posts ProgressTextResetTask
 * and failure posts SubtitleZipFailTask. The status text, material listener and unzip path are
 * held here for those tasks to read. Any event that arrives while the host activity is null is
 * dropped with a log line.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.material.listener.MaterialUnzipListener;
import com.media.editor.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;

import com.badlogic.utils.Logger2;

class SubtitleUnzipCallback implements ZipUtil.UnzipProgressListener {
    final DraftCleaner owner;
    final TextView statusText;
    final MaterialUnzipListener materialCallback;
    final String unzipPath;

    SubtitleUnzipCallback(DraftCleaner cleaner, TextView textView, MaterialUnzipListener listener, String path) {
        this.owner = cleaner;
        this.statusText = textView;
        this.materialCallback = listener;
        this.unzipPath = path;
    }

    @Override
    public void onUnZipProgress(long progress, long total) {

        if (owner.getHostActivity() == null) {
            Logger2.i(DraftCleaner.class.getName(), " onUnZipProgress getActivity() is null");
            return;
        } else {
            owner.getHostActivity().runOnUiThread(new UnzippingTextRunnable(this));
        }
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> list) {
        if (owner.getHostActivity() == null) {
            Logger2.i(DraftCleaner.class.getName(), " onUnZipSuccess getActivity() is null");
            return;
        }
        // Any exception while checking the index file is printed, and the completion task is still
        // posted below.
        try {
            if (list != null && list.size() > 0) {
                // list 不为null，并且需要size>0;避免NullPointerException
                String pp = list.get(0);
                // Takes the directory of the first extracted entry; for "/a/b/x.png"
                // show_index.json is looked for in "/a/b".
                pp = new File(pp).getParentFile().getAbsolutePath();
                File parameters =new File(pp,"show_index.json");
                long len=parameters.length();
                // File.length() is 0 for a missing file, so generateShowIndex runs exactly when
                // show_index.json does not exist.
                if(!parameters.exists()&&len==0){
                    DraftCleaner.generateShowIndex(list);
                }
             }
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.getHostActivity().runOnUiThread(new ProgressTextResetTask(this));
    }

    @Override
    public void onUnZipFail(String unzipF) {
        if (owner.getHostActivity() == null) {
            Logger2.i(DraftCleaner.class.getName(), " onUnZipFail getActivity() is null");
            return;
        } else {
            owner.getHostActivity().runOnUiThread(new SubtitleZipFailTask(this));
        }
    }
}
