/*
 * Orders stickers by descending per_w_h_show for ScanManager.sortStickersByRatio. A null on either
 * side, or two equal values, compares as zero, so such pairs keep their relative order in the
 * stable sort.
 */
package com.media.editor.scan;

import com.media.editor.video.data.BaseSticker;

import java.util.Comparator;

final class StickerRatioComparator implements Comparator<BaseSticker> {

    @Override
    public int compare(BaseSticker sticker1, BaseSticker sticker2) {
        if (sticker1 != null && sticker2 != null) {
            int result = 0;
            try {
                if (sticker1.per_w_h_show > sticker2.per_w_h_show) {
                    return -1;
                }

                if (sticker1.per_w_h_show < sticker2.per_w_h_show) {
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
