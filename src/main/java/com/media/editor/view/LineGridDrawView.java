/*
 * Draws the border with the owning LineView's mLinePaint and two horizontal and two vertical lines
 * at the thirds with its mMaskPaint, reading both on each draw. The thirds use integer division,
 * so height 100 puts lines at 33 and 66.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * View that draws an outer frame and a three-by-three grid.
 *
 */
class LineGridDrawView extends View {
    final VideoSplitEditFL.LineView lineView;

    LineGridDrawView(VideoSplitEditFL.LineView lineView, Context context) {
        super(context);
        this.lineView=lineView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int width = getWidth();

        int startX = 0;
        int startY = 0;
        int stopX = startX + width;
        int stopY = startY + height;
        // 最外框
        canvas.drawLine(startX, startY, stopX, startY, lineView.mLinePaint);
        canvas.drawLine(startX, stopY, stopX, stopY, lineView.mLinePaint);
        canvas.drawLine(startX, startY, startX, stopY, lineView.mLinePaint);
        canvas.drawLine(stopX, startY, stopX, stopY, lineView.mLinePaint);

        //网格线
        canvas.drawLine(0, height / 3, width, height / 3, lineView.mMaskPaint);
        canvas.drawLine(0, height / 3 * 2, width, height / 3 * 2, lineView.mMaskPaint);

        canvas.drawLine(width / 3, 0, width / 3, height, lineView.mMaskPaint);
        canvas.drawLine(width / 3 * 2, 0, width / 3 * 2, height, lineView.mMaskPaint);

    }

}
