/*
 * Supplies one SubtitleTabItemFragment per page of subtitle beans, each built from that page's
 * list and its index. Each call to getItem builds a new fragment. The FragmentStatePagerAdapter
 * base decides when to call getItem, and it keeps saved state for pages it drops.
 */
package com.media.editor.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.fragment.SubtitleListFragment;
import com.media.editor.material.fragment.SubtitleTabItemFragment;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;

/**
 * @description 字幕样式子列表
 */
public class SubtitleTabPagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = "SubtitleTabPagerAdapter";
    private ArrayList<ArrayList<SubtitleBean>> pages;
    private SubtitleListFragment listFragment;

    public SubtitleTabPagerAdapter(FragmentManager fm, ArrayList<ArrayList<SubtitleBean>> pages) {
        super(fm);
        this.pages = pages;
    }

    public void setListFragment(SubtitleListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An index past the last page, or a null page list, is logged and yields null instead of a
        // fragment.
        if (pages != null && pages.size() > position) {
            return SubtitleTabItemFragment.newInstance(pages.get(position), position);
        }
        Logger2.i(TAG, "getItem  position is NULL " + position, new Object[0]);
        return null;
    }
}
