/*
 * A view that fills its whole area with a horizontal two-colour linear gradient inside a rounded
 * rectangle. The colours and corner radius come from styled attributes, with fixed default colours
 * when either colour is missing. Both colours are parsed again on every draw.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.media.editor.R;

public class GradientProgressView extends View {
    private float cornerRadius;
    private String endColor;
    private String startColor;

    public GradientProgressView(Context context) {
        this(context, null);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressView);
        // Only attributes actually present are iterated. An absent corner radius therefore keeps
        // the field's 0, and the 1dp default inside getDimension never takes effect.
        int attrCount = array.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int index = array.getIndex(i);
            switch (index) {
                case R.styleable.GradientProgressView_gpvEndColor://终点色值

                    endColor = array.getString(index);
                    break;
                case R.styleable.GradientProgressView_gpvCornerRadius://圆角

                    // The dimension is cast to int, dropping any fraction, so 4.5px becomes 4.
                    cornerRadius = (int) array.getDimension(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.GradientProgressView_gpvStartColor://起点色值

                    startColor = array.getString(index);
                    break;
            }
        }
        array.recycle();

        // Empty or missing colours fall back to fixed hex strings. A colour string that
        // Color.parseColor cannot read throws in onDraw, not here.
        if (TextUtils.isEmpty(startColor)) {
            startColor = "#01a9fe";
        }
        if (TextUtils.isEmpty(endColor)) {
            endColor = "#2062ee";
        }
    }

    /*
     * @desc 重写ondraw进行绘制
     * @param canvas 画布
     * @return void
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取当前view的宽度
        int w = getWidth();
        // A new Paint and LinearGradient are built on each draw from the current size, spanning x
        // 0 to w and constant down the height, so a resize needs no extra handling.
        int h = getHeight();
        //解析线性渐变的起点色值
        int startC = Color.parseColor(startColor);
        //解析线性渐变的终点色值
        int endC = Color.parseColor(endColor);

        //创建画笔
        Paint paint = new Paint();
        //设置画笔为线性渐变，并传入相关数据
        paint.setShader(new LinearGradient(0f, 0f, w, 0f, new int[]{startC, endC}, null, Shader.TileMode.CLAMP));
        //创建绘制区域
        final RectF rectF = new RectF(0f, 0f, w, h);
        //绘制出这个View
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }


}
