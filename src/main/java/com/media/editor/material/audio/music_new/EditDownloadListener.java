/*
 * Follows the file download of MusicSelectFragment's selected track; only completed and error act.
 * Both log a cloud-music download event with the track title and the time since
 * fragment.downloadStartTime, and then post to fragment.uiHandler. On success the track gets its
 * local path and, depending on autoPlay, is either added straight away or previewed. On error,
 * DownloadFailTask reports the failure and cleans up.
 */
package com.media.editor.material.audio.music_new;

import java.util.HashMap;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.util.EventLogger;

class EditDownloadListener implements FileDownloadHelper.DownloadCallback {
    final MusicSelectFragment fragment;
    final HashMap params;
    final String path;
    /**
     * True adds the track to the edit through addSelectedMusic once the file is there. False only
     * updates the preview and the audio view.
     */
    final boolean autoPlay;

    EditDownloadListener(MusicSelectFragment fragment, HashMap params, String path, boolean autoPlay) {
        this.fragment = fragment;
        this.params = params;
        this.path = path;
        this.autoPlay = autoPlay;
    }

    @Override
    public void pending(long totalBytes, long soFarBytes) {

    }

    @Override
    public void progress(long totalBytes, long soFarBytes, int progress) {

    }

    @Override
    public void paused(long totalBytes, long soFarBytes) {

    }

    @Override
    public void completed() {
        params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
        params.put("attr", fragment.selectedMusic.getTitle());
        params.put("ext2", "success");
        EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
        fragment.uiHandler.post(() -> {
            if (fragment.netMusicFragment != null) {
                fragment.netMusicFragment.closeDatabase();
            }
            // The path is set before the calls below receive selectedMusic, so they get the
            // downloaded path.
            fragment.selectedMusic.setFilePath(path);
            if (autoPlay) {
                fragment.addSelectedMusic();
            } else {
                if (fragment.netMusicFragment != null) {
                    fragment.netMusicFragment.updatePlayState(fragment.selectedMusic, true);
                }
                fragment.audioView.setData(fragment.selectedMusic);
            }
            // Closes the loading dialog that EditDownloadCallback showed before the download
            // began, on both autoPlay paths.
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void error(Throwable e) {
        params.put("ext2", "fail");
        params.put("ext3", "errMsg:" + e.getMessage());
        params.put("attr", fragment.selectedMusic.getTitle());
        params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
        EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
        fragment.uiHandler.post(new DownloadFailTask(this));
    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void warn() {

    }
}
