/*
 * Text view that paints its text with a horizontal two-color linear gradient spanning the full
 * measured width, and centers the text by hand from its bounds. setGradientColors stores new end
 * colors and invalidates, so the next onDraw builds a fresh gradient from them; the default colors
 * apply until then.
 */
package com.media.editor.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientColorTextView extends androidx.appcompat.widget.AppCompatTextView{

    private int viewWidth = 0;
    private Paint paint;
    private LinearGradient gradient;
    /** 文本的高度宽度信息 */
    private Rect mTextBounds = new Rect();
    /** 开始颜色 */
    private int startColor = 0xFF467FFF;
    /** 结束颜色 */
    private int endColor   = 0xFFD64AF9;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置渐变颜色
     * @param start 开始颜色
     * @param end   结束颜色
     */
    public void setGradientColors(int start, int end){
        this.startColor = start;
        this.endColor   = end;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this single drawText call renders everything: one line,
        // no wrapping, centered with integer division. For example, a 300 px wide view with 120 px
        // of text starts at x = 90. Width, bounds and gradient are rebuilt on every draw, so the
        // gradient follows size changes.
        viewWidth = getMeasuredWidth();
        // 获取画笔
        paint = getPaint();
        // 拿到文本的高宽信息
        paint.getTextBounds(getText().toString(), 0, getText().toString().length(), mTextBounds);
        // 生成 线性渐变 LinearGradient, x0, y0, x1 ,y1, color0, color1, tile，
        // 注意这里使用绝对像素,点(x0, y0)表示梯度的开始、(x1, y1)表示梯度的结束，然后必须提供至少两个颜色
        gradient = new LinearGradient(
                0, 0, viewWidth, 0,
                new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        // 设置Shader模式
        paint.setShader(gradient);
        // 绘制文字 ,(getMeasuredWidth() / 2 - mTextBounds.width() / 2)这是获得其横向中心点,[ (getMeasuredHeight() / 2) + (mTextBounds.height() / 2) ]是其纵向中心点
        canvas.drawText(getText().toString(), getMeasuredWidth() / 2 - mTextBounds.width() / 2, getMeasuredHeight() / 2 + mTextBounds.height() / 2, paint);
    }

}
