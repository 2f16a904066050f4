/*
 * Text view drawn as a rounded green card with a share icon painted behind the text. The icon
 * bounds and corner radius are fixed in dp when the view is constructed. onDraw clips the canvas
 * to a rounded rectangle the size of the view, paints the icon inside it, and then lets the text
 * view draw its text on top.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;

public class ShareText extends AppCompatTextView {

    private Drawable shareIcon = Tools.getDrawable(Tools.getAppContext(),R.drawable.home_share_pic_c);
    /**
     * The icon spans x 0 to 35 dp and y 19 to 40 dp from the view's top-left, so it is 35 dp wide
     * and 21 dp tall.
     */
    private Rect iconBounds = new Rect(0, Tools.dp2px(Tools.getAppContext(),19),Tools.dp2px(Tools.getAppContext(),35),Tools.dp2px(Tools.getAppContext(),40));
    private float cornerRadius = Tools.dp2px(Tools.getAppContext(), 24);
    private final Path clipPath = new Path();
    /**
     * Eight values, one x/y radius pair per corner in the order addRoundRect expects, all 24 dp.
     */
    private float[] radii = new float[]{
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
    };

    public ShareText(Context context) {
        super(context);
        setupView(context);
    }

    public ShareText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ShareText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }
    private void setupView(final Context context){
       // Bounds are set once here, because draw() uses the drawable's current bounds.
       shareIcon.setBounds(iconBounds);
       this.setBackground(Tools.createRoundDrawable(0xffa4ca39,Tools.dp2px(Tools.getAppContext(),20)));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        Logger2.i("210610p-ShareText-draw-time->" + System.currentTimeMillis());
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger2.i("210610p-ShareText-onDraw-time->" + System.currentTimeMillis());
        // The path is rebuilt on each draw from the current size, so a resize needs no extra
        // handling.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radii, Path.Direction.CW);
        // The background is painted in draw() before onDraw runs, so this clip applies only to the
        // icon and the text.
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        // The icon is drawn before super.onDraw so the text appears above it.
        shareIcon.draw(canvas);
        super.onDraw(canvas);
    }
}
