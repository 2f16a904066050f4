/*
 * Handles a tap on a category tab by moving the pager to that page, which in turn fires
 * PageChangeListener. When MediaApplication.isOverSea() is false it also reports the tapped
 * category's id to analytics.
 */
package com.media.editor.material.audio.sound;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.BaseAudioBean;

import java.util.HashMap;
import java.util.List;

class CategoryTabClickListener implements SoundTabAdapter.OnTabClickListener {
    final SoundTabFragment owner;
    final List list;
    CategoryTabClickListener(SoundTabFragment soundTabFragment, List list) {
        this.owner = soundTabFragment;
        this.list = list;
    }

    @Override
    public void onClick(int i) {
        this.owner.viewPager.setCurrentItem(i);

        // list holds CategoryBean entries in tab order, so index i is the tapped category; a cast
        // or index error only skips the report, and the page has already changed by then.
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("categoryId", ((BaseAudioBean.CategoryBean) list.get(i)).id);
                AnalyticsHelper.reportEventWithParams(this.owner.getContext(), "qhme_video_edit_audio_tab_click", params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
