package com.media.editor.material.helper;

import com.media.editor.material.bean.SubtitleBean;

import java.util.Comparator;

/**
 * Orders subtitles by their show index; pairs whose indexes do not parse compare equal.
 */
class SubtitleIndexComparator implements Comparator<SubtitleBean> {
    final DraftCleaner owner;

    SubtitleIndexComparator(DraftCleaner cleaner) {
        this.owner = cleaner;
    }

    @Override
    public int compare(SubtitleBean s1, SubtitleBean s2) {
        try {
            return Integer.compare(Integer.valueOf(s1.getShowindex()).intValue(),
                    Integer.valueOf(s2.getShowindex()).intValue());
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
    }
}
