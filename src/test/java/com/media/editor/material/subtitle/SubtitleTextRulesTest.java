package com.media.editor.material.subtitle;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules typed subtitle text goes through before it is drawn (J37, J38): wrapping to a line
 * width with a line limit, keeping a template's line count, counting and cutting text, and the
 * alpha part of a colour.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTextRulesTest {

    @Test
    public void wrapsAtTheLineWidthAndKeepsTheRestOnTheLastAllowedLine() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        float density = view.getResources().getDisplayMetrics().density;
        // A line width (dp) that fits three 'a' and not four.
        int threeCharsDp = (int) Math.ceil(3 * view.getPaint().measureText("a") / density);
        assertEquals("aaa\naaa\naa", TextLayoutHelper.wrapText(view, threeCharsDp, 0, "aaaaaaaa"));
        assertEquals("aaa\naaaaa", TextLayoutHelper.wrapText(view, threeCharsDp, 2, "aaaaaaaa"));
        // A typed line break starts a new line and counts towards the limit.
        assertEquals("a\naaa\na", TextLayoutHelper.wrapText(view, threeCharsDp, 0, "a\naaaa"));
        assertEquals("a\naaaa", TextLayoutHelper.wrapText(view, threeCharsDp, 2, "a\naaaa"));
        // No width means no wrapping; no text gives an empty string.
        assertEquals("aaaaaaaa", TextLayoutHelper.wrapText(view, 0, 2, "aaaaaaaa"));
        assertEquals("", TextLayoutHelper.wrapText(view, threeCharsDp, 2, null));
    }

    @Test
    public void aTemplateKeepsItsLineCount() {
        assertEquals("x\nyz", TextLayoutHelper.formatLines(2, "x\ny\nz"));
        assertEquals("x\ny", TextLayoutHelper.formatLines(3, "x\ny"));
        assertEquals("x\ny\nz", TextLayoutHelper.formatLines(0, "x\ny\nz"));
        assertEquals("", TextLayoutHelper.formatLines(2, null));
    }

    @Test
    public void fullWidthCharactersCountTwiceAndLongTextIsCut() {
        assertEquals(6, TextLayoutHelper.getCharCount("ab\u4e2d\u6587"));
        assertEquals(0, TextLayoutHelper.getCharCount(null));
        assertEquals("abcd", TextLayoutHelper.limitText("abcdef", 4));
        assertEquals("abcdef", TextLayoutHelper.limitText("abcdef", 0));
    }

    @Test
    public void alphaBecomesTwoHexDigitsWithinRange() {
        assertEquals("00", ColorHexUtil.toHex(0));
        assertEquals("0A", ColorHexUtil.toHex(10));
        assertEquals("7F", ColorHexUtil.toHex(127));
        assertEquals("FF", ColorHexUtil.toHex(300));
        assertEquals("00", ColorHexUtil.toHex(-5));
    }
}
