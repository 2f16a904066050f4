/*
 * Serves one FragmentFontArtStylePage per page of art style beans. Every page gets the same anchor
 * view, subtitle view, child view, editable flag, sticker and selected id list that were given to
 * the constructor. getItem builds a fresh page for an index in range and returns null beyond it.
 * instantiateItem applies the targets and selected ids again to whatever fragment the base class
 * returns, because a page restored from saved state comes back without getItem being called.
 */
package com.media.editor.material.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.fragment.FragmentFontArtStylePage;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 文字-字体-艺术字tab分页列表
 */
public class FontArtStylePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each inner list is the bean set for one page, and the outer index is the page position.
     */
    private ArrayList<ArrayList<ArtStyleBean.ListBean>> pages;
    private View anchorView;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    private boolean editable;
    private SubtitleSticker sticker;
    private List<Integer> selectedIds;
    public FontArtStylePagerAdapter(FragmentManager fm, ArrayList<ArrayList<ArtStyleBean.ListBean>> pages,
                                    View anchorView, SubtitleView subtitleView,
                                    SubtitleView.BaseChildView childView, boolean editable, SubtitleSticker sticker, List<Integer> selectedIds
    ) {
        super(fm);
        Logger2.i("mtest","FontArtStylePagerAdapter  ", new Object[0]);
        this.pages = pages;
        this.anchorView = anchorView;
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.editable = editable;
        this.sticker = sticker;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Logger2.i("mtest","FontArtStylePagerAdapter  getItem  position: "+position, new Object[0]);
        if (pages != null && pages.size() > position) {
            FragmentFontArtStylePage fragment = FragmentFontArtStylePage.newInstance(pages.get(position), position);
            fragment.setTargets(anchorView, subtitleView, childView, editable, sticker);
            fragment.setColors(selectedIds);
            return fragment;
        }
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cast assumes every fragment in this pager is a FragmentFontArtStylePage, which holds
        // as long as getItem only creates that type.
        FragmentFontArtStylePage fragment = (FragmentFontArtStylePage) super.instantiateItem(container, position);
        fragment.setTargets(anchorView, subtitleView, childView, editable, sticker);
        fragment.setColors(selectedIds);
        return fragment;
    }
}
