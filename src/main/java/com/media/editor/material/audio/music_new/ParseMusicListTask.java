/*
 * Runs on the owner's handler with the music type list's JSON text. It keeps the types that have
 * an id and caches each one's tracks and loaded state. It then gives the types to the adapter and
 * the cache and shows the pager and type list. A canceled request only logs a failure. A parse
 * error posts the failure task and logs its own failure.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

class ParseMusicListTask implements Runnable {

    final MusicListCallback callback;

    final String json;

    ParseMusicListTask(MusicListCallback callback, String json) {
      this.callback =  callback;
      this.json = json;
    }

      @Override
      public void run() {
          ProgressDialogHelper.getInstance().dismissDialog();
          // A canceled request logs "fail" and returns before musicTypes or any view is touched.
          if (this.callback.isCanceled()) {
              this.callback.params.put("seg_time", "fail");
              EventLogger.logEvent(this.callback.owner.getContext(), "ve_video_cloudMusic_show", this.callback.params);
              return;
          }
          (this.callback.owner).musicTypes = new ArrayList<>();
          try {
              List<MusicTypeBean> list = JSON.parseArray(this.json, MusicTypeBean.class);
              for (MusicTypeBean musicTypeBean : list) {
                  if (musicTypeBean != null && musicTypeBean.getId() != null)
                      (this.callback.owner).musicTypes.add(musicTypeBean);
              }
              // A type whose list is null is still cached, with null tracks and not loaded.
              for (MusicTypeBean musicTypeBean : this.callback.owner.musicTypes) {
                  if (musicTypeBean == null)
                      continue;
                  List<MusicSingleBean> list1 = musicTypeBean.getList();
                  if (list1 != null)
                      for (MusicSingleBean musicSingleBean : list1)
                          musicSingleBean.setJson_self(musicSingleBean.toJson());
                  MusicCache.getInstance().putMusics(musicTypeBean.getId(), list1);
                  MusicCache instance = MusicCache.getInstance();
                  String typeId = musicTypeBean.getId();
                  // fewer than 20 entries means the whole list has already been fetched
                  boolean loaded = false;
                  // For example, 12 tracks mark the type loaded, while exactly 20 leave it not
                  // loaded.
                  if (musicTypeBean.getList() != null && musicTypeBean.getList().size() < 20)
                      loaded = true;
                  instance.setLoaded(typeId, loaded);
              }
              this.callback.owner.newMusicAdapter.setMusicTypes(this.callback.owner.musicTypes);
              MusicCache.getInstance().setTypes(this.callback.owner.musicTypes);
              ProgressDialogHelper.getInstance().dismissDialog();
          } catch (Exception exception) {
              exception.printStackTrace();
              // onFailure posts MusicListFailureTask to the handler, so that task runs after this
              // one and logs its own show event.
              this.callback.onFailure(1, "");
              ProgressDialogHelper.getInstance().dismissDialog();
              this.callback.params.put("seg_time", "fail");
              EventLogger.logEvent(this.callback.owner.getContext(), "ve_video_cloudMusic_show", this.callback.params);
              return;
          }
          // Reached only after a full parse, and it hides the no-network layout.
          this.callback.owner.netNoneLayout.setVisibility(View.GONE);
          this.callback.owner.musicViewPager.setVisibility(View.VISIBLE);
          this.callback.owner.musicTypeRecycler.setVisibility(View.VISIBLE);
      }
}
