/*
 * Handles a tap on a subtitle style by looking up the font that style uses through fontHelper.
 * Depending on that font's download status, it starts a download or marks the style as ready.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.SubtitleTabItemAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.TypefaceBean;

class SubtitleFontClickListener implements SubtitleTabItemAdapter.SubtitleTabClickListener {
    final SubtitleListFragment owner;

    SubtitleFontClickListener(SubtitleListFragment subtitleListFragment) {
        this.owner = subtitleListFragment;
    }

    @Override
    public void onItemClick(int position, SubtitleBean bean, View view) {
        if (bean == null) {
            return;
        }
        // A null bean, or a font id the helper cannot find, ends the tap with no effect.
        TypefaceBean.ListBean typefaceBean = this.owner.fontHelper.findFontItem(bean.getFontid());
        if (typefaceBean == null) {
            return;
        }
        // NONE starts a download with the style passed along, and LOADED sets the style to LOADED
        // and refreshes the list. Other states, including an active download, are ignored.
        switch (typefaceBean.getDownloadStatus()) {
            case NONE:
                this.owner.startDownload(typefaceBean, view, bean);
                return;
            case LOADED:
                bean.setDownloadStatus(DownloadStatus.LOADED);
                this.owner.subtitleAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
