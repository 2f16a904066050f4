/*
 * Draws a number of up to three digits as image views, one image per decimal place, taking the
 * drawables from a fixed 0–9 table. setValue hides the leading places the value doesn't need.
 * updateDigits then splits the value and sets the image for each place.
 */
package com.media.editor.pop.number;

import android.view.View;
import android.widget.ImageView;

import com.media.editor.R;

public class NumberView {
    private View view;
    ImageView hundredsView; // 百位数字
    ImageView tensView; // 十位数字
    private ImageView onesView; // 个位数字

    // 数字对应的静态资源文件
    private int[] digitDrawables = {
            R.drawable.num_0_selector, R.drawable.num_1_selector, R.drawable.num_2_selector,
            R.drawable.num_3_selector, R.drawable.num_4_selector, R.drawable.num_5_selector,
            R.drawable.num_6_selector, R.drawable.num_7_selector, R.drawable.num_8_selector,
            R.drawable.num_9_selector
    };

    public NumberView(View view) {
        this.view = view;
        // 获取视图中的数字Display
        hundredsView = view.findViewById(R.id.ivFirst);
        tensView = view.findViewById(R.id.ivSecond);
        onesView = view.findViewById(R.id.ivThird);
        // 设置默认数字
        setValue(50);
    }

    private void updateDigits(int parti) {
        // 拆分出个位、十位、百位的数字
        int ones = parti % 10;
        // 105 gives ones 5, tens 0 and hundreds 1; digits above the hundreds are dropped, so 1234
        // shows 234.
        int tens = parti / 10 % 10;
        int hundreds = parti / 100 % 10;
        hundredsView.setImageResource(getDigitDrawable(hundreds));
        tensView.setImageResource(getDigitDrawable(tens));
        onesView.setImageResource(getDigitDrawable(ones));
    }

    // 获取对应数字的静态资源文件
    private int getDigitDrawable(int digit) {
        // The digit itself is the index; a negative value gives a negative digit and throws
        // ArrayIndexOutOfBoundsException.
        return digitDrawables[digit];
    }

    public View getView() {
        return view;
    }

    public void setValue(int value) {
        // 7 shows only the ones place, 42 shows tens and ones, and 100 or more shows all three;
        // hidden places use GONE so they take no space.
        if (value > 99) {
            hundredsView.setVisibility(View.VISIBLE);
            tensView.setVisibility(View.VISIBLE);
            onesView.setVisibility(View.VISIBLE);
        } else if (value > 9) {
            hundredsView.setVisibility(View.GONE);
            tensView.setVisibility(View.VISIBLE);
            onesView.setVisibility(View.VISIBLE);
        } else {
            hundredsView.setVisibility(View.GONE);
            tensView.setVisibility(View.GONE);
            onesView.setVisibility(View.VISIBLE);
        }
        // Hidden places still get their image set, which has no visible effect.
        updateDigits(value);
    }
}
