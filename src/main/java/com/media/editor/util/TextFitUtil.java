/*
 * Shrinks a TextView's text size until a string, measured with the view's own Paint, fits a width
 * in pixels. Each method tests the current size first and, only if too wide, steps from 30 dip
 * down to 1 dip, stopping at the first size that fits; the string is measured, never set on the
 * view.
 */
package com.media.editor.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class TextFitUtil {

    /**
     * @param tx    目标控件
     * @param text  内容
     * @param width 目标宽度
     */
    public static int fitTextSize(TextView tx, String text, float width) {
        // Returns -1 for a null view, empty text or missing Paint; if the text already fits it
        // returns 30 without changing the size, so the result need not be the view's current size.
        if (null == tx || TextUtils.isEmpty(text))
            return -1;
        Paint p = tx.getPaint();
        if (null == p) {
            return -1;
        }
        float width_tx = p.measureText(text);
        // 如果内容宽度小于指定宽度则不做调整
        int fontSize = 30;
        if (width_tx > width) {
            for (int max = fontSize; max > 0; max--) {
                tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, max);
                float width_tx1 = tx.getPaint().measureText(text);
                if (width_tx1 <= width) {
                    return max;
                }
            }
            // Reached when even 1 dip is too wide; the view is left at 1 dip and 0 is returned.
            fontSize = 0;
        }
        tx.invalidate();

        return fontSize;
    }

    public static void shrinkTextToFit(TextView tx, String text, float width) {
        if (null == tx || TextUtils.isEmpty(text))
            return;
        Paint p = tx.getPaint();
        if (null == p) {
            return;
        }
        float width_tx = p.measureText(text);
        // 如果内容宽度小于指定宽度则不做调整
        if (width_tx > width) {
            int fontSize = 30;
            // The search restarts at 30 dip even when the current size was smaller, and if nothing
            // fits the view stays at 1 dip.
            for (int max = fontSize; max > 0; max--) {
                tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, max);
                float width_tx1 = tx.getPaint().measureText(text);
                if (width_tx1 <= width) {
                    break;
                }
            }
        }
        tx.invalidate();

    }

    public static void fitTextToDpWidth(TextView tx, String text, int dpWidth) {
        if (null == tx || TextUtils.isEmpty(text))
            return;
        //dp to px
        float width = ScreenUtils.dp2pxApp(dpWidth);
        Paint p = tx.getPaint();
        if (null == p) {
            return;
        }
        // measureText works in pixels, which is why dpWidth was converted before this comparison.
        float width_tx = p.measureText(text);
        // 如果内容宽度小于指定宽度则不做调整
        if (width_tx > width) {
            int fontSize = 30;
            for (int max = fontSize; max > 0; max--) {
                tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, max);
                float width_tx1 = tx.getPaint().measureText(text);
                if (width_tx1 <= width) {
                    break;
                }
            }
        }
        tx.invalidate();
    }


}
