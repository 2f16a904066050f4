/*
 * Receives the result of unzipping a decoration item's package and, on success, applies that item
 * at its list position. The callback keeps the fragment, item and position from when the unzip was
 * requested. A failed unzip is ignored.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DecorationBean;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

class DecorationUnzipCallback implements MaterialBaseHelper.UnzipCallback {
    final EffectItemFragment fragment;
    final DecorationBean.ListBean bean;
    final int position;

    DecorationUnzipCallback(EffectItemFragment effectitemfragment, DecorationBean.ListBean listbean, int i) {
        fragment = effectitemfragment;
        bean = listbean;
        position = i;
    }

    @Override
    public void onSuccess(String s, ArrayList<String> arraylist) {
        Logger2.i("mtest", " 解压成功 dir" + s, new Object[0]);
        // The file path is set before applyEffectWithProgress, so the callback sees the unzipped
        // directory.
        bean.setFilePath(s);
        // Stored progress is a 0–100 integer scaled to 0–1, so 75 becomes 0.75f.
        fragment.applyEffectWithProgress(position, bean, true, bean.getProgressInt() * 1.0f / 100F);
    }

    @Override
    public void onError(String s) {
    }
}
