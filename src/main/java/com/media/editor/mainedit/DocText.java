/*
 * Text view that can draw a small circular marker near its top-right corner, over its text.
 * onLayout places the drawable using the measured width, onDraw paints it after the text while the
 * visibility flag is set, and set_doc_dr_visible toggles the flag and requests a redraw.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;

public class DocText extends AppCompatTextView {
    boolean docDrVisible=true;

    private Drawable circleDrawable = Tools.getAppContext().getDrawable(R.drawable.tool_new_circle);
    /**
     * Marker size and gap from the right edge, converted from dp to pixels using the app context.
     */
    int circleSize=Tools.dp2px(Tools.getAppContext(),4);
    int circleOffset=Tools.dp2px(Tools.getAppContext(),20);
    private Rect bounds= new Rect();

    public DocText(Context context) {
        super(context);
        initView(context);

    }

    public DocText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DocText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing after super puts the marker on top of the text.
        super.onDraw(canvas);
        if (docDrVisible) {
            circleDrawable.draw(canvas);
        }

    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // At density 3 with a measured width of 300, the marker spans 228 to 240 across and 0 to
        // 12 down.
        bounds.set(getMeasuredWidth() - circleOffset - circleSize,
                0,
                getMeasuredWidth() - circleOffset,
                circleSize);
        circleDrawable.setBounds(bounds);
        Logger2.i("-DocText-onLayout-bounds.left->" + bounds.left + "-bounds.top->" + bounds.top + "-bounds.right->" + bounds.right +

                "-bounds.bottom->" + bounds.bottom
        );
        super.onLayout(changed, left, top, right, bottom);
    }

    public void set_doc_dr_visible(boolean docDrVisible) {
        this.docDrVisible = docDrVisible;
        invalidate();

    }


}
