/*
 * Edit text that paints a bitmap behind its text as three slices. The part left of splitLeft sits
 * at the left edge and the part right of splitRight at the right edge. The middle slice repeats
 * across the space between them. setSplitBitmap cuts the slices and builds the repeating paint;
 * until it is called, onDraw draws nothing at all, not even the text.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RepeaTextView extends AppCompatEditText {
    private final String tag = "RepeaTextView";

    Paint borderPaint = new Paint();
    RectF repeatRect = new RectF();
    Paint repeatPaint = new Paint();
    int splitLeft;
    int splitRight;
    /**
     * Width of the end slice, kept so onDraw can pin it to the right edge at any view width.
     */
    int rightWidth;
    int tileWidth;
    int tileHeight;
    int bitmapHeight;
    Bitmap startBitmap = null;
    Bitmap endBitmap = null;
    Bitmap tileBitmap = null;

    public RepeaTextView(Context context) {
        super(context, null);
    }

    public RepeaTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RepeaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {

    }

    /**
     * Each slice must have a positive width, so 0 < splitLeft < splitRight < bitmap width.
     */
    public void setSplitBitmap(Bitmap bitmap, int splitLeft, int splitRight) {
        bitmapHeight = bitmap.getHeight();
        this.splitLeft = splitLeft;
        this.splitRight = splitRight;
        startBitmap = Bitmap.createBitmap(bitmap, 0, 0, splitLeft, bitmap.getHeight(), null, true);
        endBitmap = Bitmap.createBitmap(bitmap, splitRight, 0,
                bitmap.getWidth() - splitRight, bitmap.getHeight(), null, true);
        tileBitmap = Bitmap.createBitmap(bitmap, splitLeft, 0,
                splitRight - splitLeft, bitmap.getHeight(), null, true);
        rightWidth = bitmap.getWidth() - splitRight;
        Shader.TileMode tileModeX = Shader.TileMode.REPEAT;    //横向重复
        Shader.TileMode tileModeY = Shader.TileMode.REPEAT;    //纵向重复
        // The shader is shifted so the tile repeats from splitLeft, not from the canvas origin.
        BitmapShader bmpShader = new BitmapShader(tileBitmap, tileModeX, tileModeY);
        Matrix shaderMatrix = new Matrix();
        shaderMatrix.setTranslate(splitLeft, 0);
        bmpShader.setLocalMatrix(shaderMatrix);
        tileWidth = tileBitmap.getWidth();
        tileHeight = tileBitmap.getHeight();
        repeatPaint.setColor(Color.RED);
        repeatPaint.setShader(bmpShader);
        repeatPaint.setAntiAlias(true);  //抗锯齿
        borderPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        com.badlogic.utils.Logger2.d(tag, " startBmp: " + startBitmap + " endBmp: " + endBitmap);
        if (startBitmap == null) return;
        canvas.drawBitmap(startBitmap, 0, 0, null);
        // Example: a 120px bitmap split at 30 and 90 has a 30px end slice; in a 300px view the
        // tiled band spans x 30 to 270 and the end slice starts at 270. The band is as tall as the
        // bitmap, not the view.
        repeatRect.set(splitLeft, 0, getWidth() - rightWidth, bitmapHeight);
        canvas.drawRect(repeatRect, repeatPaint);
        canvas.drawBitmap(endBitmap, getWidth() - rightWidth, 0, null);
        // Text is drawn last, so it sits over the background slices.
        super.onDraw(canvas);
    }
}
