/*
 * Main-thread step that turns a search page reply into list items, then updates paging and the
 * no-result text. A reply of "{}" means no results, and anything else is read as a JSON array of
 * songs.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseResultTask implements Runnable {
    final PageResponseCallback callback;
    final String json;

    ParseResultTask(PageResponseCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        // A canceled callback means a newer search replaced this one, so its reply is dropped.
        if (callback.isCanceled()) return;
        try {
            List<MusicSingleBean> list;
            if ("{}".equals(json)) {
                callback.owner.refreshLayout.setVisibility(View.GONE);
                list = new ArrayList<>();
                callback.owner.adapter.appendMusicList(list, false);
                callback.owner.refreshLayout.setEnableLoadMore(false);
            } else {
                list = new ArrayList();
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String musicBeanStr = obj.toString();
                    MusicSingleBean musicBean = JSON.parseObject(musicBeanStr, MusicSingleBean.class);
                    // Each bean keeps its own JSON text alongside the parsed fields.
                    musicBean.setJson_self(musicBeanStr);
                    list.add(musicBean);
                }
                // Load-more stays on only for a full first page: page 1 with 20 songs turns it on,
                // while page 1 with 12 songs, or any later page, gets a blank trailing bean and
                // turns load-more off.
                if (callback.page != 1 || list.size() < 20) {
                    list.add(new MusicSingleBean());
                    callback.owner.refreshLayout.setEnableLoadMore(false);
                } else {
                    callback.owner.refreshLayout.setEnableLoadMore(true);
                }
                callback.owner.refreshLayout.setVisibility(View.VISIBLE);
                callback.owner.adapter.appendMusicList(list, false);
                callback.owner.refreshLayout.finishLoadMore();
            }
            if (callback.owner.adapter.getMusicList() != null) {
                // The no-result text shows when the list is empty or holds a single entry without
                // a URL, such as the blank trailing bean on its own.
                if (callback.owner.adapter.getMusicList().size() == 1 && (callback.owner.adapter.getMusicList().get(0).getUrl() == null || callback.owner.adapter.getMusicList().get(0).getUrl().isEmpty()) || callback.owner.adapter.getMusicList().size() == 0) {
                    callback.owner.noResultText.setVisibility(View.VISIBLE);
                } else {
                    callback.owner.noResultText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure still stops the load-more spinner.
            callback.owner.refreshLayout.finishLoadMore();
        }
    }
}
