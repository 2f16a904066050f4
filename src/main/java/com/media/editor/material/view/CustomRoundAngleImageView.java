/*
 * An image view that clips its drawing to a rounded rectangle whose four corners can each have
 * their own radius. The radii come from styled attributes, and any corner left at 0 falls back to
 * the shared radius. The width and height captured in onLayout drive the clip path that is rebuilt
 * on each onDraw.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.R;

public class CustomRoundAngleImageView extends AppCompatImageView{

    /**
     * 0 serves as both the default and the "not set" marker, so a corner explicitly set to 0 still
     * takes the shared radius.
     */
    private int defaultValue = 0;
    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private float viewWidth,viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context,null);
        initAttributes(context,null);
    }
    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initAttributes(context,attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        // Below API 18 the view is drawn in software, because canvas clipPath needs that on those
        // versions.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.Custom_Round_Image_View);
        //统一的圆角大小
        radius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_radius,defaultValue);
        //左上角，右上角，右下角，左下角的圆角大小
        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_top_left_radius,defaultValue);
        topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_top_right_radius,defaultValue);
        bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_bottom_right_radius,defaultValue);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_bottom_left_radius,defaultValue);

        // For example, radius 12 with only top_left_radius 4 gives corners of 4, 12, 12 and 12, in
        // the order top-left, top-right, bottom-right, bottom-left.
        if(defaultValue== topLeftRadius){
            topLeftRadius=radius;
        }
        if(defaultValue== topRightRadius){
            topRightRadius=radius;
        }
        if(defaultValue== bottomRightRadius){
            bottomRightRadius=radius;
        }
        if(defaultValue== bottomLeftRadius){
            bottomLeftRadius=radius;
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //左侧最大圆角
        int lTopRadiusTotal = Math.max(topLeftRadius,bottomLeftRadius);
        //右侧最大圆角
        int rTopRadiusTotal = Math.max(topRightRadius,bottomRightRadius);
        //宽度方向所需的最小尺寸
        int lrTopRadiusTotal = lTopRadiusTotal+rTopRadiusTotal;

        //上侧最大圆角
        int lBottomRadiusTotal = Math.max(topLeftRadius,topRightRadius);
        //下侧最大圆角
        int rBottomRadiusTotal = Math.max(bottomLeftRadius,bottomRightRadius);
        //高度方向所需的最小尺寸
        int lrBottomRadiusTotal = lBottomRadiusTotal+rBottomRadiusTotal;

        // The clip applies only when the view is wide enough for the larger left corner plus the
        // larger right corner, and tall enough for the larger top plus the larger bottom. Corners
        // of 20 on a view 30 wide skip clipping and draw square.
        if(viewWidth>=lrTopRadiusTotal&&viewHeight>=lrBottomRadiusTotal){
            Path path = new Path();
            // Each corner is a quadratic curve that uses the view's corner point as its control,
            // so it approximates a circular arc rather than tracing one exactly.
            path.moveTo(topLeftRadius,0);
            path.lineTo(viewWidth-topRightRadius,0);
            path.quadTo(viewWidth,0,viewWidth,topRightRadius);
            path.lineTo(viewWidth,viewHeight-bottomRightRadius);
            path.quadTo(viewWidth,viewHeight,viewWidth-bottomRightRadius,viewHeight);
            path.lineTo(bottomLeftRadius,viewHeight);
            path.quadTo(0,viewHeight,0,viewHeight-bottomLeftRadius);
            path.lineTo(0,topLeftRadius);
            path.quadTo(0,0,topLeftRadius,0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are cached here for onDraw; before the first layout both are 0.
        viewWidth=getWidth();
        viewHeight=getHeight();
    }
}
