/*
 * Orders QhEffectFilter objects by ascending beginTime, and filters with equal begin times compare
 * as 0, so a stable sort keeps their order.
 */
package com.media.editor.uiInterface;

import com.qihoo.vue.configs.QhEffectFilter;

import java.util.Comparator;

class EffectFilterTimeComparator implements Comparator<QhEffectFilter> {
    final MediaData mediaData;

    EffectFilterTimeComparator(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    @Override
    public int compare(QhEffectFilter qhEffectFilter, QhEffectFilter qhEffectFilter2) {
        long s1 = qhEffectFilter.beginTime;
        long s2 = qhEffectFilter2.beginTime;
        // Comparing instead of subtracting keeps a large long difference from overflowing when
        // narrowed to the int result.
        if (s1 > s2) {
            return 1;
        } else if (s1 < s2) {
            return -1;
        }
        return 0;
    }
}
