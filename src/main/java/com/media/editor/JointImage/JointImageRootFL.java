/*
 * Paints its own background beneath its children, either as a solid colour or as a linear-gradient
 * shader, so drawing it into an offscreen Canvas also captures the background. setBackColor and
 * setBackgroundColor select the solid colour, setDrawBackDrawable selects the gradient, and the
 * shader is rebuilt whenever the size changes. layoutParent pushes the smaller screen dimension
 * into the parent layout's gap on its first call only.
 */
package com.media.editor.JointImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.JointImage.color.GradientInfo;
import com.media.editor.R;
import com.media.editor.util.ImageUtils;

public class JointImageRootFL extends FrameLayout {
    JointImageParentFL parentLayout;
    int backColor = 0;
    /**
     * Records which setter ran last. drawBackground decides what to paint only from useSolidColor.
     */
    enum BgColorType {
        pickColor,
        pureColor,       //纯色
        changeColor;       //缓变色
    }
    public BgColorType bgColorType = BgColorType.pureColor;
    /**
     * True for the solid colour and false for the gradient. setBackColor and setGradient are the
     * only places that change it.
     */
    boolean useSolidColor = true;
    Shader gradientShader = null;
    GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
    Paint paint = new Paint();
    /**
     * Default gradient until setGradient accepts new arrays. Positions and colours are kept at
     * equal length.
     */
    float[] gradientPositions = new float[]{0.3f, 0.8f, .9f};
    int[] gradientColors = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff};
    /**
     * Lets layoutParent apply the gap only once.
     */
    boolean needsInit = true;
    public JointImageRootFL(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void setBackColor(int backColor, boolean isPickColor) {
        if (isPickColor){
            this.bgColorType = BgColorType.pickColor;
        }else {
            this.bgColorType = BgColorType.pureColor;
        }
        useSolidColor = true;
        this.backColor = backColor;
        // Requests both layout and redraw so the new colour shows.
        requestLayout();
        invalidate();
        ImageUtils.isYuvLibAvailableCheck();
    }

    /**
     * Writes this view's screen position into the caller's array, which needs at least two slots.
     * It returns a full render of the background and children, whereas captureBitmap draws only
     * the background.
     */
    public Bitmap captureLocatedBitmap(int[] location) {
        getLocationOnScreen(location);
        Bitmap tmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTmp = new Canvas(tmp);
        draw(canvasTmp);
        return tmp;
    }

    protected void dispatchDraw(android.graphics.Canvas canvas){
        Logger2.i("-210324d-JointImageRootFL-dispatchDraw-01->");

        // The background is painted in dispatchDraw before the children, so children appear over
        // it and it is drawn even when the view skips onDraw.
        drawBackground(canvas);

        super.dispatchDraw(canvas);

    }
    public void draw(android.graphics.Canvas canvas){
        super.draw(canvas);
    }

    /**
     * Returns null while a gradient is active.
     */
    public Integer getDrawBackColor() {
        if (useSolidColor){
            return backColor;
        }else {
            return null;
        }
    }

    protected void onDraw(android.graphics.Canvas canvas){
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        parentLayout = findViewById(R.id.JointImageParentFL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader spans the view's bounds, so it is rebuilt for the new width and height.
        gradientShader = ImageUtils.buildLinearGradient(getWidth(),getHeight(),gradientColors,gradientPositions,gradientOrientation);
        paint.setShader(gradientShader);
    }

    public JointImageRootFL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(@NonNull Context context) {

    }

    @Override
    public void setBackgroundColor(int color) {
        // Sends the standard setter down the solid-colour path instead of setting a view
        // background.
        setBackColor(color,false);
    }

    public void setDrawBackDrawable(GradientInfo gradientData ) {
        bgColorType = BgColorType.changeColor;
        setGradient(gradientData.positions, gradientData.colors, gradientData.orientation);
    }

    private void setGradient(
            @Nullable float[] positions,
            @Nullable int[] colors, GradientDrawable.Orientation orientation){
        // Invalid input returns silently and keeps the previous gradient. For example, three
        // positions with two colours are rejected.
        if (positions==null) return;
        if (colors==null||colors.length==0) return ;

        if (positions==null||positions.length==0) return;
        if (positions.length!=colors.length) return;
        this.gradientPositions = positions;
        this.gradientColors = colors;
        this.gradientOrientation = orientation;
        useSolidColor = false;
        // Built with the current size. Before layout that size is 0, and onSizeChanged rebuilds
        // the shader once real bounds exist.
        gradientShader = ImageUtils.buildLinearGradient(getWidth(),getHeight(),gradientColors,gradientPositions,gradientOrientation);
        paint.setShader(gradientShader);
        requestLayout();
        invalidate();
    }

    protected void drawBackground(android.graphics.Canvas canvas) {
        if (useSolidColor){
            //单一颜色
            canvas.drawColor(backColor);
        }else {
            // Built lazily if no shader exists yet.
            if (gradientShader==null){
                gradientShader = ImageUtils.buildLinearGradient(getWidth(),getHeight(),gradientColors,gradientPositions,gradientOrientation);
                paint.setShader(gradientShader);
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        Logger2.i("-JointImageRootFL-drawBackground-pure_color->"+useSolidColor );
    }

    public Bitmap captureBitmap(int[] location) {
        getLocationOnScreen(location);
        Bitmap tmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTmp = new Canvas(tmp);
        drawBackground(canvasTmp);
        return tmp;
    }

    public void layoutParent() {
        //取屏幕宽高中较小者，仅首次调用时应用到父布局
        int[] screenSize = Tools.getScreenSize(getContext());
        // Picks the smaller of the two screen dimensions. A 1080x2340 screen gives 1080.
        int minSize = screenSize[0];
        if (minSize > screenSize[1]) {
            minSize = screenSize[1];
        }
        if (needsInit){
            needsInit = false;
            parentLayout.changeGap(minSize);
            parentLayout.requestInnerLayout();
        }
    }
}
