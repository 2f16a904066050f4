/*
 * Orders media beans by descending w_h_per, so larger values come first. A null on either side, or
 * two equal values, compares as zero.
 */
package com.media.editor.scan;

import java.util.Comparator;

final class MediaRatioDescComparator implements Comparator<MediaBean> {

    @Override
    public int compare(MediaBean bean1, MediaBean bean2) {
       if (bean1 != null && bean2 != null) {
           int result = 0;
            try {
                if (bean1.w_h_per > bean2.w_h_per) {
                    return -1;
                }

                if (bean1.w_h_per < bean2.w_h_per) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
       } else {
           return 0;
       }
    }
}
