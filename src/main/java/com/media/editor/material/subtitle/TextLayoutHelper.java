/*
 * Breaks subtitle text into lines and measures it with the view's Paint. wrapText inserts line
 * breaks by measured character width, and formatLines caps the number of lines. The measure
 * methods return pixel sizes from the widest line and the newline count. wrapText converts
 * lineFeedWidth from dp with the display density, and every size returned is in px.
 */
package com.media.editor.material.subtitle;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.media.editor.material.view.BaseSubtitleTextView;

/**
 * 文字换行与尺寸计算。lineFeedWidth 是一行的最大宽度（dp），lines 是最多的行数。
 */
public class TextLayoutHelper {

    /**
     * 按一行的最大宽度给文字加换行。达到 lines 行后其余文字留在最后一行；lineFeedWidth 或 lines 不大于 0 时不限制。
     */
    public static String wrapText(TextView textView, int lineFeedWidth, int lines, String text) {
        if (text == null) {
            return "";
        }
        if (textView == null || lineFeedWidth <= 0) {
            return text;
        }
        Paint paint = textView.getPaint();
        // dp to px: lineFeedWidth 100 at density 3 gives a 300 px limit.
        float maxWidth = lineFeedWidth * textView.getResources().getDisplayMetrics().density;
        StringBuilder result = new StringBuilder();
        int lineCount = 1;
        float lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Newlines already in the text are kept, and each starts a new line with zero width.
            if (c == '\n') {
                result.append(c);
                lineCount++;
                lineWidth = 0;
                continue;
            }
            float w = paint.measureText(String.valueOf(c));
            // A break goes in only when the line already holds text, so a single character wider
            // than the limit still sits alone on its line. Once lineCount reaches lines, no more
            // breaks are added and the rest runs on.
            if (lineWidth > 0 && lineWidth + w > maxWidth && (lines <= 0 || lineCount < lines)) {
                result.append('\n');
                lineCount++;
                lineWidth = 0;
            }
            result.append(c);
            lineWidth += w;
        }
        return result.toString();
    }

    /**
     * 最宽一行的宽度（px），不小于 minEms 个字宽
     */
    public static int measureWidth(TextView textView, int lineFeedWidth, int minEms, String text) {
        if (textView == null) {
            return 0;
        }
        Paint paint = textView.getPaint();
        float width = 0;
        if (!TextUtils.isEmpty(text)) {
            // Each line is measured on its own. split drops trailing empty strings, which would
            // add no width anyway.
            for (String line : text.split("\n")) {
                width = Math.max(width, paint.measureText(line));
            }
        }
        if (minEms > 0) {
            // Uses the width of "M" as one em, so minEms 4 gives at least four M widths.
            width = Math.max(width, minEms * paint.measureText("M"));
        }
        return (int) Math.ceil(width);
    }

    /**
     * 文字当前内容的高度（px）：行数乘行高，加上上下边距 paddingTop、paddingBottom
     */
    public static int measureHeight(TextView textView, int lineFeedWidth, int lines, int paddingTop, int paddingBottom) {
        if (textView == null) {
            return 0;
        }
        CharSequence text = textView.getText();
        int lineCount = 1;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    lineCount++;
                }
            }
        }
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        return lineCount * (fm.bottom - fm.top) + paddingTop + paddingBottom;
    }

    /**
     * 文字当前内容的宽度（px）
     */
    public static int measureContentWidth(BaseSubtitleTextView textView) {
        if (textView == null) {
            return 0;
        }
        CharSequence text = textView.getText();
        return measureWidth(textView, textView.getLineFeedWidth(), textView.getMinEms(), text == null ? "" : text.toString());
    }

    /**
     * 截到最多 maxLength 个字符；maxLength 不大于 0 时不截
     */
    public static String limitText(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (maxLength > 0 && text.length() > maxLength) {
            return text.substring(0, maxLength);
        }
        return text;
    }

    /**
     * 文字长度：全角字符（如汉字）算 2，其余算 1
     */
    public static int getCharCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0xff counts 2, so "ab中" counts 4.
            count += text.charAt(i) > 0xff ? 2 : 1;
        }
        return count;
    }

    /**
     * 文字控件当前内容的宽度（px）
     */
    public static int getTextWidth(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return 0;
        }
        return measureWidth(textView, 0, 0, textView.getText().toString());
    }

    /**
     * 文字最多保留 lines 行：多出的换行去掉，其余文字接在最后一行；lines 不大于 0 时不限制
     */
    public static String formatLines(int lines, String text) {
        if (text == null) {
            return "";
        }
        // Limit -1 keeps trailing empty parts, so the number of parts is the number of newlines
        // plus one.
        String[] parts = text.split("\n", -1);
        if (lines <= 0 || parts.length <= lines) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0 && i < lines) {
                result.append('\n');
            }
            result.append(parts[i]);
        }
        return result.toString();
    }
}
