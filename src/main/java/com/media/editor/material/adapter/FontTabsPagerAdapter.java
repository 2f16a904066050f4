/*
 * Builds one typeface-list page per inner list of pages, each a FontTypefaceFragment given its
 * list and index. Every page gets the same header view, subtitle view, child view, editable flag
 * and sticker through setTargets. This happens both when getItem creates a page and when
 * instantiateItem returns one the pager already holds.
 */
package com.media.editor.material.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FontTypefaceFragment;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;

public class FontTabsPagerAdapter extends FragmentStatePagerAdapter {
    private boolean editable;
    private View headerView;
    private ArrayList<ArrayList<TypefaceBean.ListBean>> pages;
    private SubtitleSticker sticker;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;

    public FontTabsPagerAdapter(FragmentManager fm, ArrayList<ArrayList<TypefaceBean.ListBean>> pages, View headerView, SubtitleView subtitleView, SubtitleView.BaseChildView childView, boolean editable, SubtitleSticker sticker) {
        super(fm);
        this.pages = pages;
        this.headerView = headerView;
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.editable = editable;
        this.sticker = sticker;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages, so the pager shows nothing.
        if (pages == null) {
            return 0;
        }
        return pages.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // An index past the end yields null instead of throwing.
        if (pages == null || pages.size() <= pos) {
            return null;
        }
        FontTypefaceFragment ftf = FontTypefaceFragment.newInstance(pages.get(pos), pos);
        ftf.setTargets(headerView, subtitleView, childView, editable, sticker);
        return ftf;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentStatePagerAdapter returns a fragment it already holds, such as one the
        // FragmentManager restored, without calling getItem. The targets are therefore set again
        // here. The cast assumes every page is a FontTypefaceFragment.
        FontTypefaceFragment fragment = (FontTypefaceFragment) super.instantiateItem(container, position);
        fragment.setTargets(headerView, subtitleView, childView, editable, sticker);
        return fragment;
    }

}
