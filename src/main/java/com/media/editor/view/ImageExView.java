/*
 * Draws a bitmap so that it covers the whole canvas at its own aspect ratio, centred and cropped
 * on the longer side, and falls back to the ImageView drawable when no usable bitmap is set.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageExView extends ImageView {

    public ImageExView(Context context) {
        super(context);
    }

    public ImageExView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageExView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        // invalidate makes the new bitmap appear on the next draw pass.
        this.bitmap = bitmap;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (bitmap != null && !bitmap.isRecycled()) {
            int dst_width, dst_height;
            // The side that fills the canvas is chosen by aspect ratio. Example: a 100x100 canvas
            // with a 200x100 bitmap gives ratio 2 >= 1, so dst_height=100 and
            // dst_width=200*100/100=200.
            if( ((float) bitmap.getWidth()/bitmap.getHeight()) >= ((float) width/height) ){
                dst_height=height;
                dst_width=bitmap.getWidth()*height/bitmap.getHeight();
            }else{
                dst_width=width;
                dst_height=bitmap.getHeight()*width/bitmap.getWidth();
            }
            // Centred target; for that example the rect is (-50,0,150,100), so 50px on each side
            // fall outside the canvas.
            Rect rect = new Rect((width-dst_width)/2,(height-dst_height)/2,dst_width+(width-dst_width)/2,dst_height+(height-dst_height)/2);
            Rect src = new Rect(0, 0, bitmap.getWidth() , bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, rect, null);
        }else if (getDrawable() != null){
            // The drawable is drawn with whatever bounds it already has.
            getDrawable().draw(canvas);
        }
    }
}
