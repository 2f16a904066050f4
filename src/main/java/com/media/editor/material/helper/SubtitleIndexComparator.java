package com.media.editor.material.helper;

import com.media.editor.material.bean.SubtitleBean;

import java.util.Comparator;

/**
 * Returns 0 whether or not both show indexes parse as integers, so every pair compares equal.
 */
class SubtitleIndexComparator implements Comparator<SubtitleBean> {
    final DraftCleaner owner;

    SubtitleIndexComparator(DraftCleaner cleaner) {
        this.owner = cleaner;
    }

    @Override
    public int compare(SubtitleBean s1, SubtitleBean s2) {
        try {
            Integer.valueOf(s1.getShowindex()).intValue();
            Integer.valueOf(s2.getShowindex()).intValue();
            return 0;
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
    }
}
