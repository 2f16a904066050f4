/*
 * Runs on the main thread to turn one page of song-list JSON into MusicSingleBean rows for the
 * owning fragment's adapter, then updates paging, the category cache and analytics. A canceled
 * request only logs a failed show event. An empty-object response, or a page of ten or fewer
 * items, appends one blank bean as a trailing item and turns load more off. Past the cancel check,
 * every path dismisses the progress dialog, hides the empty layout and shows the list.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.ProgressDialogHelper;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class MusicListParseTask implements Runnable {
    final SongListCallback holder;
    final String json;

    MusicListParseTask(SongListCallback holder, String json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void run() {
        if (holder.isCanceled()) {
            holder.params.put("seg_time", "fail");
            com.media.editor.util.EventLogger.logEvent(holder.owner.getContext(), "ve_video_cloudMusic_show", holder.params);
            return;
        }
        try {
            List<MusicSingleBean> musicList;
            // A literal "{}" response means there is no data, so load more is turned off and only
            // the blank bean is appended.
            if ("{}".equals(json)) {
                holder.owner.refreshLayout.setEnableLoadMore(false);
                musicList = new ArrayList();
                musicList.add(new MusicSingleBean());
                holder.owner.musicAdapter.appendMusicList(musicList, false);
            } else {
                musicList = new ArrayList<>();
                JSONArray array = new JSONArray(json);
                // Each array element is parsed into a bean, which also keeps its own JSON text
                // through setJson_self.
                for (int i = 0; i < array.length(); i++) {
                    String json_self = array.getJSONObject(i).toString();
                    MusicSingleBean bean = JSON.parseObject(json_self, MusicSingleBean.class);
                    bean.setJson_self(json_self);
                    musicList.add(bean);
                }
                // Ten or fewer parsed items mark the last page: for example, 10 items give
                // lastPage true and 11 give false.
                boolean lastPage = musicList.size() == 0 || musicList.size() <= 10;
                if (lastPage) {
                    musicList.add(new MusicSingleBean());
                    holder.owner.musicAdapter.notifyDataSetChanged();
                    holder.owner.refreshLayout.setEnableLoadMore(false);
                }
                // Report the load time once, then reset the parent's start marker
                if (holder.owner.getParentFragment() != null && holder.owner.getParentFragment() instanceof MusicTypeFragment) {
                    holder.params.put("seg_time", "" + (System.currentTimeMillis() - ((MusicTypeFragment) holder.owner.getParentFragment()).loadStartTime));
                    if (((MusicTypeFragment) holder.owner.getParentFragment()).loadStartTime != -1) {
                        com.media.editor.util.EventLogger.logEvent(holder.owner.getContext(), "ve_video_cloudMusic_show", holder.params);
                    }
                    ((MusicTypeFragment) holder.owner.getParentFragment()).loadStartTime = -1;
                }
                holder.owner.refreshLayout.setVisibility(View.VISIBLE);

                holder.owner.musicAdapter.appendMusicList(musicList, false);
                // The cache stores the adapter's whole list after the append, and the loaded flag
                // records whether this page was the last.
                MusicCache.getInstance().putMusics(holder.owner.category, holder.owner.musicAdapter.getMusicList());
                EventBusHelper.post(new EventbusEvents.ActionEvent());
                MusicCache.getInstance().setLoaded(holder.owner.category, lastPage);
            }
            holder.owner.refreshLayout.finishLoadMore();
        } catch (Exception e) {
            holder.params.put("seg_time", "fail");
            com.media.editor.util.EventLogger.logEvent(holder.owner.getContext(), "ve_video_cloudMusic_show", holder.params);
            e.printStackTrace();
            holder.owner.refreshLayout.finishLoadMore();
        }
        ProgressDialogHelper.getInstance().dismissDialog();
        holder.owner.emptyLayout.setVisibility(View.GONE);
        holder.owner.refreshLayout.setVisibility(View.VISIBLE);
    }
}
