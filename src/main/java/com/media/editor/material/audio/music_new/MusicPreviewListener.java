/*
 * Adapter item listener for MusicNetworkFragment: it forwards play-state changes and use clicks to
 * the fragment's select listener, reports previews to analytics, and opens the delete dialog on a
 * long press.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class MusicPreviewListener implements MusicAdapter.PlayListener {
    final MusicNetworkFragment owner;

    MusicPreviewListener(MusicNetworkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayStateChanged(MusicSingleBean bean, boolean playing) {
        if (owner.selectListener != null) {
            owner.selectListener.onSinglePlayed(bean, playing);
        }

        // The report is skipped for overseas builds, and any exception it raises is only printed,
        // so play-state handling still finishes.
        try {
            // report the preview with its source, category and music type

            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                // type is "1" in search mode and "2" otherwise; mType is the bean's type turned
                // into a string.
                params.put("type", owner.searchMode ? "1" : "2");
                params.put("categoryId", owner.category);
                params.put("mType", "" + bean.getMtype());
                AnalyticsHelper.reportEventWithParams(owner.getContext(), "qhme_video_preview_music", params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(MusicSingleBean musicSingleBean) {
        // Only recent-history items can be deleted; category must be non-null here or this call
        // throws.
        if (owner.category.equals("recently")) {
            if (musicSingleBean != null) {
                MusicNetworkFragment.openDeleteDialog(owner, musicSingleBean.getId());
            }
        }
    }

    @Override
    public void onUseClick(MusicSingleBean musicSingleBean) {
        if (owner.selectListener != null) {
            owner.selectListener.onSingleSelected(musicSingleBean);
        }
    }
}
