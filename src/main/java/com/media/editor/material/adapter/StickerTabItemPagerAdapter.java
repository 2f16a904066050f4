/*
 * Fragment-state pager that builds one StickerTabItemFragment per page of sticker material lists.
 * Each fragment gets its page data, tab type, index and category, plus the display parameters from
 * setParams, which getItem reads when it creates the page. When the StickerTabFragment listener
 * holds a selected index of 0 or more, the page 0 fragment receives it as a pending position. The
 * listener's index is then reset to -1, so the jump happens once.
 */
package com.media.editor.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerTabFragment;
import com.media.editor.material.fragment.StickerTabItemFragment;

import java.util.ArrayList;

public class StickerTabItemPagerAdapter extends FragmentStatePagerAdapter {
    private final String TAG = "StickerTabPagerAdapter";

    private ArrayList<ArrayList<PIPMaterialBean>> pages;
    private String category;

    private int tabType;

    private StickerTabFragment listener;
    private boolean enabled;
    private float scale;
    private boolean flipped;

    public StickerTabItemPagerAdapter(FragmentManager fm,
                                   ArrayList<ArrayList<PIPMaterialBean>> pages, String category,
                                   int tabType) {
        super(fm);
        this.pages = pages;
        this.category = category;
        this.tabType = tabType;
    }

    /**
     * This adapter does not push these values to pages it has already created; only fragments
     * built afterwards receive them.
     */
    public void setParams(boolean enabled, float scale, boolean flipped) {
        this.enabled = enabled;
        this.scale = scale;
        this.flipped = flipped;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches build the fragment the same way; only the enabled branch checks pages and
        // the position first, and it returns null when the position is out of range.
        if (enabled) {
            if (pages != null && pages.size() > position) {
                StickerTabItemFragment fragment = StickerTabItemFragment.newInstance(
                        pages.get(position), tabType, position,
                        category, enabled, scale, flipped);
                // Only position 0 consumes the index, and resetting it to -1 means a recreated
                // page 0 will not jump again.
                if (listener != null) {
                    if (listener.getSelectedIndex() >= 0) {
                        //移到页面打开位置
                        if (position == 0) {
                            fragment.setPendingPosition(listener.getSelectedIndex());
                            listener.setSelectedIndex(-1);
                        }
                    }
                }
                return fragment;
            } else {
                return null;
            }
        } else {
            StickerTabItemFragment fragment = StickerTabItemFragment.newInstance(
                    pages.get(position), tabType, position,
                    category, enabled, scale, flipped);
            if (listener != null) {
                if (listener.getSelectedIndex() >= 0) {
                    //移到页面打开位置
                    if (position == 0) {
                        fragment.setPendingPosition(listener.getSelectedIndex());
                        listener.setSelectedIndex(-1);
                    }
                }
            }
            return fragment;
        }
    }

    public void setListener(StickerTabFragment listener) {
        this.listener = listener;
    }
}
