/*
 * Handles, on fragment.mainHandler, the reply to the search fragment's download-link request. A
 * reply that is null, empty or exactly "{}" is logged as a failure; it stops playback and shows
 * the expired dialog. Otherwise a current track that is already downloaded just has its play state
 * updated. A track not yet downloaded gets the progress dialog, and a "url" in the JSON is stored
 * on the track and its file download started. Parse errors are logged and close the dialog.
 */
package com.media.editor.material.audio.music_new;

import org.json.JSONException;
import org.json.JSONObject;

import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.EventLogger;

class DownloadResponseTask implements Runnable {
    final DownloadCallback callback;
    final String json;

    DownloadResponseTask(DownloadCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        // The "{}" test is an exact string match. A reply such as "{ }" is parsed instead, and
        // since it has no url it only hides the dialog.
        if (json != null && !json.isEmpty() && !json.equals("{}")) {
            try {
                // The task acts on fragment.currentMusic as it stands when the task runs. The
                // logged title comes from the bean DownloadCallback captured, so a later click
                // changes which track gets downloaded.
                if (callback.parent.fragment.isDownloaded(callback.parent.fragment.currentMusic)) {
                    callback.parent.fragment.updatePlayState(callback.parent.fragment.currentMusic, callback.autoPlay);
                } else {
                    if (callback.parent.fragment.getActivity() != null) {
                        ProgressDialogHelper.getInstance().showDialogInChildThread(callback.parent.fragment.getActivity());
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    // A response without "url" starts no download and hides the dialog.
                    if (jsonObject.has("url")) {
                        String url = jsonObject.getString("url");
                        if (callback.parent.fragment.currentMusic != null) {
                            callback.parent.fragment.currentMusic.setUrl(url);
                            callback.parent.fragment.downloadMusic(callback.parent.fragment.currentMusic);
                        }
                    } else {
                        ProgressDialogHelper.getInstance().hideDialogInChildThread();
                    }
                }
            } catch (JSONException e) {
                callback.params.put("ext2", "fail");
                callback.params.put("ext3", "errMsg:" + e.getMessage());
                callback.params.put("attr", callback.bean.getTitle());
                callback.params.put("seg_time", System.currentTimeMillis() - callback.parent.fragment.downloadStartTime + "");
                EventLogger.logEvent(callback.parent.fragment.getContext(), "ve_video_cloudMusic_download", callback.params);
                e.printStackTrace();
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
            }
        } else {
            callback.params.put("ext2", "fail");
            callback.params.put("attr", callback.bean.getTitle());
            callback.params.put("seg_time", System.currentTimeMillis() - callback.parent.fragment.downloadStartTime + "");
            EventLogger.logEvent(callback.parent.fragment.getContext(), "ve_video_cloudMusic_download", callback.params);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            callback.parent.fragment.stopCurrentPlay();
            callback.parent.fragment.showExpiredDialog();
        }
    }
}
