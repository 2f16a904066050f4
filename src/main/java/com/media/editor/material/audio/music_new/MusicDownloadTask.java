package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.util.EventLogger;
import com.media.editor.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the download address response for the owner's current track.
 */
class MusicDownloadTask implements Runnable {

    final MusicDownloadCallback task;

    final String json;

    MusicDownloadTask(MusicDownloadCallback task, String json) {
      this.task = task;
      this.json = json;
    }

      @Override
      public void run() {
          if (this.json != null && !this.json.isEmpty() && !this.json.equals("{}")) {
              try {
                  // An already downloaded track skips the request and only updates its play state.
                  if (this.task.listener.owner.isDownloaded(this.task.listener.owner.currentBean)) {
                      this.task.listener.owner.updatePlayState(this.task.listener.owner.currentBean, this.task.fromCache);
                  } else {
                      if (this.task.listener.owner.getActivity() != null) {
                          // The loading dialog is created once and reused. Cancelling it calls
                          // back into the owner.
                          if (this.task.listener.owner.sideSeekLayoutView == null) {
                              this.task.listener.owner.sideSeekLayoutView = new LoadingDialog(this.task.listener.owner.getActivity(), R.style.CustomDialog, true);
                              this.task.listener.owner.sideSeekLayoutView.setOnCancelListener(this.task.listener.owner);
                          }
                          this.task.listener.owner.sideSeekLayoutView.show();
                      }
                      JSONObject jsonObject = new JSONObject(this.json);
                      if (jsonObject.has("url")) {
                          String url = jsonObject.getString("url");
                          // The url is stored on currentBean before downloadMusic reads it.
                          if (this.task.listener.owner.currentBean != null) {
                              this.task.listener.owner.currentBean.setUrl(url);
                              this.task.listener.owner.downloadMusic(this.task.listener.owner.currentBean);
                          }
                      }
                  }
              } catch (JSONException jsonException) {
                  this.task.eventParams.put("ext2", "fail");
                  this.task.eventParams.put("ext3", "errMsg:" + jsonException.getMessage());
                  this.task.eventParams.put("attr", this.task.music.getTitle());
                  this.task.eventParams.put("seg_time", "" + (System.currentTimeMillis() - this.task.listener.owner.downloadStartTime));
                  EventLogger.logEvent(this.task.listener.owner.getContext(), "ve_video_cloudMusic_download", this.task.eventParams);
                  jsonException.printStackTrace();
              }
          } else {
              this.task.eventParams.put("ext2", "fail");
              this.task.eventParams.put("attr", this.task.music.getTitle());
              this.task.eventParams.put("seg_time", "" + (System.currentTimeMillis() - this.task.listener.owner.downloadStartTime));
              EventLogger.logEvent(this.task.listener.owner.getContext(), "ve_video_cloudMusic_download", this.task.eventParams);
              if (this.task.listener.owner.sideSeekLayoutView != null && this.task.listener.owner.sideSeekLayoutView.isShowing())
                  this.task.listener.owner.sideSeekLayoutView.dismiss();
              this.task.listener.owner.stopPlaying();
              this.task.listener.owner.showCopyrightDialog(this.task.music.getId());
          }
      }
}
