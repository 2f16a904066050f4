/*
 * Decides what a tap on a font row does from that font's download status. NONE starts downloadFont
 * with the tapped view. DOWNLOADING and any other unlisted state are ignored, and LOADED marks the
 * clicked bean as LOADED.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;

class FontItemClickListener implements TypefaceRecyclerAdapter.TypefaceRecyclerClickListener {
    final FragmentDialogFontTypefaceRecyclerV owner;

    FontItemClickListener(FragmentDialogFontTypefaceRecyclerV fragmentDialogFontTypefaceRecyclerV) {
        this.owner = fragmentDialogFontTypefaceRecyclerV;
    }

    @Override
    public void onItemClick(int i, TypefaceBean.ListBean clickedBean, View view) {
        // Positions past the end of fontBeans are ignored. The status is read from fontBeans at i,
        // while the LOADED update goes to the bean the adapter passed in.
        if (i < this.owner.fontBeans.size()) {
            TypefaceBean.ListBean bean = this.owner.fontBeans.get(i);
            switch (bean.getDownloadStatus()) {
                case NONE:
                    this.owner.downloadFont(bean, view);
                    return;
                case DOWNLOADING:
                    return;
                case LOADED:
                    clickedBean.setDownloadStatus(DownloadStatus.LOADED);
                    return;
                default:
                    return;
            }
        }
    }
}
