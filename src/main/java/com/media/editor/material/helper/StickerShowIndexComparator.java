/*
 * Orders stickers ascending by the integer value of their show index.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.StickerBean;

import java.util.Comparator;

class StickerShowIndexComparator implements Comparator<StickerBean> {

    final StickerHelper fragment;

    StickerShowIndexComparator(StickerHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(StickerBean lhs, StickerBean rhs) {
        try {
            // Any exception while reading either index makes the pair compare as equal (0).
            int lhsIndex = Integer.valueOf(lhs.getShowindex()).intValue();
            int rhsIndex = Integer.valueOf(rhs.getShowindex()).intValue();
            // The plain subtraction requires indexes small enough that their difference fits in an
            // int.
            return lhsIndex - rhsIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
