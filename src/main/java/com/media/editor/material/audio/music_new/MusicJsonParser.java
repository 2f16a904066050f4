/*
 * Runs on a worker thread to turn a JSON array of music items into MusicSingleBean objects and
 * append them, as online rows, to the host's adapter, creating and attaching the adapter on first
 * use. A "{}" reply hides the list instead, and a parse error also hides it. A non-empty result
 * gets an empty bean appended, which the adapter shows as the footer row. The progress dialog is
 * hidden on each path, and nothing else is done if the owner was cancelled.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.alibaba.fastjson.JSON;

import com.media.editor.helper.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class MusicJsonParser implements Runnable {
    final String json;
    final RecentLoadCallback owner;

    MusicJsonParser(RecentLoadCallback musicListHelper, String json) {
        this.owner = musicListHelper;
        this.json = json;
    }

    @Override
    public void run() {
        // A cancelled owner only has its dialog dismissed; no views are touched.
        if (owner.isCanceled()) {
            //页面已经退出了
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        try {
            // An empty object means no results, so the list area is hidden and the adapter is left
            // alone.
            if ("{}".equals(json)) {
                //结果为0，则不更新界面了
                owner.owner.refreshLayout.setVisibility(View.GONE);
            } else {
                List<MusicSingleBean> list = new ArrayList<>();
                final JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String itemJson = jsonArray.getJSONObject(i).toString();
                    // Each item is parsed separately with fastjson, and its raw JSON is kept on
                    // the bean.
                    MusicSingleBean bean = JSON.parseObject(itemJson, MusicSingleBean.class);

                    //保存该音乐的json
                    bean.setJson_self(itemJson);
                    list.add(bean); //解析数据结束
                }
                // The empty bean has no url, so MusicAdapter gives it the footer view type.
                if (list.size() != 0) {
                    //不等于0，表示还没有到末尾，显示 没有更多了布局
                    list.add(new MusicSingleBean());
                }
                owner.owner.refreshLayout.setVisibility(View.VISIBLE);
                if (owner.owner.musicAdapter == null) {
                    owner.owner.musicAdapter = new MusicAdapter(owner.owner.getContext());
                    owner.owner.recyclerView.setAdapter(owner.owner.musicAdapter);
                }
                // false makes the adapter apply its online rules to the whole list.
                owner.owner.musicAdapter.appendMusicList(list,false);
            }
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        } catch (Exception e) {
            e.printStackTrace();
            owner.owner.refreshLayout.setVisibility(View.GONE);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
        // Runs on every path that was not cancelled, including after a parse failure.
        owner.owner.emptyLayout.setVisibility(View.GONE);  //网络回调则不显示加载动画

        //无论如何，都需要隐藏加载动画
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
