/*
 * Handles taps on the font list by the download status of fragment.beanList at the tapped
 * position. NONE starts downloadFont with the tapped view, DOWNLOADING does nothing so a second
 * download is not started, and LOADED marks the passed bean as loaded.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;

/**
 * 字体列表下载事件
 */
class FontTypefaceDownloadListener implements TypefaceRecyclerAdapter.TypefaceRecyclerClickListener {
    final FragmentFontTypefaceRecyclerV fragment;

    FontTypefaceDownloadListener(FragmentFontTypefaceRecyclerV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, TypefaceBean.ListBean bean, View view) {
        // Positions past the end of the list are ignored. The status is read from the list item,
        // but LOADED is written to the bean argument.
        if (position < this.fragment.beanList.size()) {
            TypefaceBean.ListBean item = (TypefaceBean.ListBean) this.fragment.beanList.get(position);
            switch (item.getDownloadStatus()) {
                case NONE:
                    this.fragment.downloadFont(item, view);
                    break;
                case DOWNLOADING:
                    break;
                case LOADED:
                    bean.setDownloadStatus(DownloadStatus.LOADED);
                    break;
                default:
                    break;
            }
        }

    }
}
