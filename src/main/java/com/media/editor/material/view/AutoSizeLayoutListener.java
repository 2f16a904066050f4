/*
 * One-shot layout callback that sizes a TensileTileBgEditText to its text once the view has been
 * laid out. It lays the tiles out for the current height, pads the left and right sides by the
 * start and end tile widths, and measures the text with TextLayoutHelper. It then resizes the
 * view, records the resulting size as the parent size, and finally tells drawDoneListener that the
 * text is ready.
 */
package com.media.editor.material.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.media.editor.material.helper.ViewSizeHelper;
import com.media.editor.material.subtitle.TextLayoutHelper;

/**
 * 自动尺寸布局监听器
 */
class AutoSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TensileTileBgEditText editText;
    final int paddingTop;
    final int paddingBottom;
    final String text;

    AutoSizeLayoutListener(TensileTileBgEditText editText, int paddingTop, int paddingBottom, String text) {
        this.editText = editText;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first because setLayoutParams below starts another layout
        // pass, which would otherwise call this method again.
        editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        editText.layoutBySize(editText.getHeight());
        editText.setPadding(editText.startWidth, paddingTop, editText.endWidth, paddingBottom);
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        int needWidth = TextLayoutHelper.measureWidth(editText, editText.getLineFeedWidth(), editText.getMinEms(), editText.getText().toString());
        int needHeight = TextLayoutHelper.measureHeight(editText, editText.getLineFeedWidth(), editText.getLines(), paddingTop, paddingBottom);
        // The width covers the text plus both end tiles. For example, a needWidth of 200 with
        // 20-pixel start and end tiles gives 240.
        layoutParams.width = needWidth + editText.startWidth + editText.endWidth;
        layoutParams.height = needHeight + paddingTop + paddingBottom;
        editText.setLayoutParams(layoutParams);

        int[] editTextSize = ViewSizeHelper.getViewSize(editText);
        // The parent size is recorded only when a size came back and both of its dimensions are
        // positive.
        if (editTextSize != null && editTextSize[0] > 0 && editTextSize[1] > 0) {
            editText.setParentSize(editTextSize[0], editTextSize[1]);
        }
        if (editText.drawDoneListener != null) {
            editText.drawDoneListener.onDone(text);
        }
    }
}
