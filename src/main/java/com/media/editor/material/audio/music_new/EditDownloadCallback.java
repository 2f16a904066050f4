package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.EventLogger;
import com.media.editor.widget.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class EditDownloadCallback extends HttpCallback{
    final MusicSelectFragment fragment;
    final HashMap params;

    EditDownloadCallback(MusicSelectFragment fragment, HashMap params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onFailure(int code, String msg) {
        params.put("ext2", "fail");
        params.put("ext3", "errMsg:" + msg);
        params.put("attr", fragment.selectedMusic.getTitle());
        // seg_time is elapsed milliseconds as a string: a start of 1000 and a failure at 1800 give
        // "800".
        params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
        EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
        fragment.uiHandler.post(new EditDownloadFailTask(this, code));
    }

    @Override
    public void onResponse(String json) {
        // Everything after the reply, checks included, runs as one posted task on
        // fragment.uiHandler, in order with the fragment's other posted work.
        fragment.uiHandler.post(() -> {
            if (json != null && !json.isEmpty() && !json.equals("{}")) {
                try {
                    // An already downloaded track skips the network step and the dialog, and is
                    // replayed with auto-play true.
                    if (fragment.isMusicDownloaded(fragment.selectedMusic)) {
                        if (fragment.netMusicFragment != null) {
                            fragment.netMusicFragment.updatePlayState(fragment.selectedMusic, true);
                        }
                    } else {
                        if (fragment.getActivity() != null) {
                            // The dialog is created once and reused. The fragment itself is its
                            // cancel listener, so a cancel reaches the fragment.
                            if (fragment.loadingDialog == null) {
                                fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.style.CustomDialog, true);
                                fragment.loadingDialog.setOnCancelListener(fragment);
                            }
                            // On the url path this callback leaves the dialog open; every other
                            // branch below dismisses it.
                            fragment.loadingDialog.show();
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        // Without a "url" key, no download starts and the dialog is closed.
                        if (jsonObject.has("url")) {
                            String url = jsonObject.getString("url");
                            if (fragment.selectedMusic != null) {
                                fragment.selectedMusic.setUrl(url);
                                fragment.downloadSelectedMusic(false);
                            }
                        } else if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                            fragment.loadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and the loading dialog closed; this path shows no
                    // expired dialog.
                    params.put("ext2", "fail");
                    params.put("ext3", "errMsg:" + e.getMessage());
                    params.put("attr", fragment.selectedMusic.getTitle());
                    params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
                    EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
                    e.printStackTrace();
                    if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                    if (fragment.netMusicFragment != null) {
                        fragment.netMusicFragment.stopPlaying();
                    }
                }
            } else {
                params.put("ext2", "fail");
                params.put("attr", fragment.selectedMusic.getTitle());
                params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
                EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
                if (fragment.netMusicFragment != null) {
                    fragment.netMusicFragment.stopPlaying();
                }
                fragment.showCopyrightExpiredDialog(fragment.selectedMusic.getId());
            }
        });
    }
}
