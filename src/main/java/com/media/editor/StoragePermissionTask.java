package com.media.editor;

import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.scan.ScanMediaManager;

/**
 * Runs once, the first time storage access is confirmed: the local audio is scanned, as after a granted permission
 * request, and the background media scan (albums, thumbnails) starts on the main thread (its handler needs a looper).
 */
class StoragePermissionTask implements Runnable {
    final MainActivity activity;

    StoragePermissionTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScanAudioHelper.getInstance().scanAsync(activity, null);
        activity.runOnUiThread(() -> ScanMediaManager.getInstance().start(activity));
    }
}
