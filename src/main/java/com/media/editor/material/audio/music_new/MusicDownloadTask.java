package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.util.EventLogger;
import com.media.editor.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class MusicDownloadTask implements Runnable {

    final MusicDownloadCallback task;

    final String json;

    MusicDownloadTask(MusicDownloadCallback task, String json) {
      this.task = task;
      this.json = json;
    }

      @Override
      public void run() {
          // An answer of null, empty text or exactly "{}" counts as no data and takes the failure
          // branch at the end.
          if (this.json != null && !this.json.isEmpty() && !this.json.equals("{}")) {
              try {
                  // A downloaded track needs no url, so the answer is not parsed at all in this
                  // case.
                  if (this.task.listener.host.isDownloaded(this.task.listener.host.currentBean)) {
                      this.task.listener.host.updatePlayState(this.task.listener.host.currentBean, this.task.fromCache);
                  } else {
                      if (this.task.listener.host.getActivity() != null) {
                          // The dialog is created once and reused, with the host as its cancel
                          // listener; it is only built and shown while an activity is attached.
                          if (this.task.listener.host.loadingDialog == null) {
                              this.task.listener.host.loadingDialog = new LoadingDialog(this.task.listener.host.getActivity(), R.style.CustomDialog, true);
                              this.task.listener.host.loadingDialog.setOnCancelListener(this.task.listener.host);
                          }
                          this.task.listener.host.loadingDialog.show();
                      }
                      // A malformed body throws JSONException here and goes to the failure path
                      // below.
                      JSONObject jsonObject = new JSONObject(this.json);
                      // An answer for a track tapped before the current one is not stored on it.
                      if (jsonObject.has("url") && this.task.listener.host.currentBean == this.task.music) {
                          String url = jsonObject.getString("url");
                          this.task.listener.host.currentBean.setUrl(url);
                          this.task.listener.host.downloadMusic(this.task.listener.host.currentBean);
                      } else if (this.task.listener.host.loadingDialog != null && this.task.listener.host.loadingDialog.isShowing()) {
                          this.task.listener.host.loadingDialog.dismiss();
                      }
                  }
              } catch (JSONException jsonException) {
                  // These puts overwrite any same-named keys already in the task's eventParams map
                  // before it is logged.
                  this.task.eventParams.put("ext2", "fail");
                  this.task.eventParams.put("ext3", "errMsg:" + jsonException.getMessage());
                  this.task.eventParams.put("attr", this.task.music.getTitle());
                  // Elapsed milliseconds since the download started, e.g. a start at 1000 and a
                  // now of 3500 give "2500".
                  this.task.eventParams.put("seg_time", "" + (System.currentTimeMillis() - this.task.listener.host.downloadStartTime));
                  EventLogger.logEvent(this.task.listener.host.getContext(), "ve_video_cloudMusic_download", this.task.eventParams);
                  if (this.task.listener.host.loadingDialog != null && this.task.listener.host.loadingDialog.isShowing())
                      this.task.listener.host.loadingDialog.dismiss();
                  // The dialog is closed before playback stops.
                  this.task.listener.host.stopPlaying();
                  jsonException.printStackTrace();
              }
          } else {
              // Logs the same failure event as the JSON error path, but without ext3.
              this.task.eventParams.put("ext2", "fail");
              this.task.eventParams.put("attr", this.task.music.getTitle());
              this.task.eventParams.put("seg_time", "" + (System.currentTimeMillis() - this.task.listener.host.downloadStartTime));
              EventLogger.logEvent(this.task.listener.host.getContext(), "ve_video_cloudMusic_download", this.task.eventParams);
              if (this.task.listener.host.loadingDialog != null && this.task.listener.host.loadingDialog.isShowing())
                  this.task.listener.host.loadingDialog.dismiss();
              this.task.listener.host.stopPlaying();
              this.task.listener.host.showCopyrightDialog(this.task.music.getId());
          }
      }
}
