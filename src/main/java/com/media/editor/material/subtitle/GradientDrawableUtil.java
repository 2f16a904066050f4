/*
 * Builds rectangular GradientDrawable backgrounds in code. Each has rounded corners converted from
 * dp to pixels with ScreenUtils.dp2pxByDensity, plus an optional fill, stroke, dashed stroke,
 * fixed width, per-corner radii or two-color linear gradient. Each builder creates a new drawable,
 * sets its parts inside one try block and returns it even when a step throws, so a bad color
 * string yields a drawable with only the earlier steps applied. String colors go through
 * Color.parseColor, and the int variants treat -1 as "skip this part". The two WithContext
 * overloads delegate to the stroke builders with the stroke turned off.
 */
package com.media.editor.material.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtils;

/**
 * 工具类：使用纯代码创建圆角矩形背景
 */
public class GradientDrawableUtil {


    /**
     * 创建圆角矩形背景
     * @param cornorDp 圆角半径(dp)
     * @param colorStr 背景的颜色  例如 #00FFFFFF 这种颜色值代码
     * @return Drawable
     */
    public static GradientDrawable createRoundedColorDrawable(float cornorDp, String colorStr){

        // The radius is converted with the application context, not a caller's context, so this
        // overload needs no Context argument.
        int cornorPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), cornorDp);

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //圆角
            normalRoundedColorDrawable.setCornerRadius(cornorPx);
            //背景颜色
            normalRoundedColorDrawable.setColor(Color.parseColor(colorStr));
        }catch (Exception ex){
            // A color string Color.parseColor cannot read is only printed. The drawable still
            // comes back with shape and radius but no fill color.
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }

    /**
     * 创建圆角矩形背景
     * @param cornorDp 圆角半径(dp)
     * @param colorStr 背景的颜色  例如 #00FFFFFF 这种颜色值代码
     * @return Drawable
     */
    public static GradientDrawable createRoundedColorDrawableWithContext(Context context, float cornorDp, String colorStr){

        // A null stroke color makes createRoundedStrokeDrawable skip setStroke, so the stroke
        // width 0 is never used.
        return createRoundedStrokeDrawable(context,cornorDp ,colorStr, null, 0);
    }

    /**
     * 创建圆角矩形背景
     * @param cornorDp 圆角半径(dp)
     * @param colorValue 背景的颜色值，-1 表示不设置
     * @return Drawable
     */
    public static GradientDrawable createRoundedColorDrawableWithContext(Context context, float cornorDp, int colorValue){

        // Passing -1 as the stroke color turns the stroke off, so only radius and fill are
        // applied.
        return createRoundedStrokeColorDrawable(context,cornorDp, colorValue, -1, 0);
    }



    /**
     * 创建带描边的圆角矩形背景
     * @param cornorDp 圆角半径(dp)
     * @param colorStr 背景的颜色  例如 #00FFFFFF 这种颜色值代码
     * @param strokeColor 描边颜色  例如 #00FFFFFF 这种颜色值代码
     * @param strokeWidth 描边宽度
     * @return Drawable
     */
    public static GradientDrawable createRoundedStrokeDrawable(Context context, float cornorDp, String colorStr, String strokeColor, int strokeWidth){

        int cornorPx = ScreenUtils.dp2pxByDensity(context, cornorDp);

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //圆角
            normalRoundedColorDrawable.setCornerRadius(cornorPx);
            // The stroke width is taken as dp and converted. Because the stroke is set before the
            // fill, a stroke color that fails to parse also leaves the fill unset.
            if(!TextUtils.isEmpty(strokeColor)) {
                normalRoundedColorDrawable.setStroke(ScreenUtils.dp2pxByDensity(context, strokeWidth), Color.parseColor(strokeColor));
            }
            if(!TextUtils.isEmpty(colorStr)) {
                //背景颜色
                normalRoundedColorDrawable.setColor(Color.parseColor(colorStr));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }

    public static GradientDrawable createRoundedGradientDrawable(Context context, float cornorDp, String startColorStr, String endColorStr, GradientDrawable.Orientation orientation){

        int cornorPx = ScreenUtils.dp2pxByDensity(context, cornorDp);

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //圆角
            normalRoundedColorDrawable.setCornerRadius(cornorPx);

            normalRoundedColorDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Both strings must parse, or the exception skips setColors and setOrientation and the
            // drawable has no colors.
            normalRoundedColorDrawable.setColors(new int[]{Color.parseColor(startColorStr), Color.parseColor(endColorStr)});
            // A null orientation keeps GradientDrawable's default orientation.
            if(orientation != null) {
                normalRoundedColorDrawable.setOrientation(orientation);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }


    /**
     * 创建带描边的圆角矩形背景
     * @param cornorDp 圆角半径(dp)
     * @param colorValue 背景的颜色值，-1 表示不设置
     * @param strokeColorValue 描边颜色值，-1 表示不描边
     * @param strokeWidth 描边宽度
     * @return Drawable
     */
    public static GradientDrawable createRoundedStrokeColorDrawable(Context context, float cornorDp, int colorValue, int strokeColorValue, int strokeWidth){

        int cornorPx = ScreenUtils.dp2pxByDensity(context, cornorDp);

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //圆角
            normalRoundedColorDrawable.setCornerRadius(cornorPx);
            // The stroke width is dp, converted like the radius. The color value is used as given,
            // with no parsing.
            if(strokeColorValue != -1) {
                normalRoundedColorDrawable.setStroke(ScreenUtils.dp2pxByDensity(context, strokeWidth), strokeColorValue);
            }
            // Only -1 skips the fill. Any other int, including 0, is set as the color.
            if(colorValue != -1) {
                //背景颜色
                normalRoundedColorDrawable.setColor(colorValue);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }

    /**
     * 创建指定宽度的圆角矩形背景
     * @param widthDp >0 才生效
     * @param cornorDp 圆角半径(dp)
     * @param colorStr 背景的颜色  例如 #00FFFFFF 这种颜色值代码
     * @return Drawable
     */
    public static GradientDrawable createRoundedSizedDrawable(Context context, float cornorDp, String colorStr, int widthDp){

        int cornorPx = ScreenUtils.dp2pxByDensity(context, cornorDp);

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //圆角
            normalRoundedColorDrawable.setCornerRadius(cornorPx);
            // Height -1 sets only an intrinsic width and leaves the intrinsic height unspecified.
            // Zero or negative widthDp leaves the size untouched.
            if(widthDp > 0) {
                normalRoundedColorDrawable.setSize(ScreenUtils.dp2pxByDensity(context, widthDp), -1);
            }
            if(!TextUtils.isEmpty(colorStr)) {
                //背景颜色
                normalRoundedColorDrawable.setColor(Color.parseColor(colorStr));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }


    /**
     * 创建分别为4个角设置的background
     * @param dpCornors 长度为4 的数组(dp)，按顺序对应 左上 右上 右下 左下；数组内容会被转换成px
     * @param colorStr  填充的颜色  例如 #00FFFFFF
     * @param strokeColor  描边颜色 例如#00FFFFFF  可以为null
     * @param strokeWidth  描边粗细
     * @return 数组不合法时返回null
     */
    public static GradientDrawable createPerCornerRadiiDrawable(Context context, float[] dpCornors, String colorStr, String strokeColor, int strokeWidth){

        // This is the one builder that returns null instead of a drawable, when the array is null
        // or not exactly four values long.
        if(dpCornors == null || dpCornors.length != 4){
            return null;
        }

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //描边
            if(!TextUtils.isEmpty(strokeColor)) {
                normalRoundedColorDrawable.setStroke(ScreenUtils.dp2pxByDensity(context, strokeWidth), Color.parseColor(strokeColor));
            }
            if(!TextUtils.isEmpty(colorStr)) {
                //背景颜色
                normalRoundedColorDrawable.setColor(Color.parseColor(colorStr));
            }

            //转成px
            for(int i = 0; i < dpCornors.length; i++){
                // Writes pixel values back into the caller's array, truncated to whole pixels by
                // the int result. The same array passed to a later call therefore arrives holding
                // pixels, not dp.
                dpCornors[i] = ScreenUtils.dp2pxByDensity(context, dpCornors[i]);
            }

            float[] cornors = new float[dpCornors.length * 2];

            // setCornerRadii needs eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left. Index i/2 repeats each corner twice,
            // for example px {8,0,0,8} becomes {8,8,0,0,0,0,8,8}.
            for(int i = 0; i < dpCornors.length * 2; i++){
                cornors[i] = dpCornors[(int)(i / 2)];
            }

            //为4个角落设置弧度值
            normalRoundedColorDrawable.setCornerRadii(cornors);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }



    /**
     * @param cornorDp 圆角
     * @param colorStr 填充色
     * @param widthPx  宽度(dp)，>0 才生效
     * @param strokeDp 线宽
     * @param strokeColor 边框颜色 -1代表不要边框
     * @param dashGap 相邻虚线的间隔，负数按0处理
     * @param dashWidth 虚线的宽度，负数按0处理
     */
    public static GradientDrawable createRoundedStrokeDrawableWithRadii(Context context, float cornorDp, String colorStr, int widthPx, float strokeDp, int strokeColor, float dashGap, float dashWidth){

        int cornorPx = ScreenUtils.dp2pxByDensity(context, cornorDp);

        final GradientDrawable normalRoundedColorDrawable = new GradientDrawable();
        try {
            //形状
            normalRoundedColorDrawable.setShape(GradientDrawable.RECTANGLE);
            //圆角
            normalRoundedColorDrawable.setCornerRadius(cornorPx);
            // widthPx goes through dp2pxByDensity like the other dp values, and height -1 leaves
            // the intrinsic height unspecified.
            if(widthPx > 0) {
                normalRoundedColorDrawable.setSize(ScreenUtils.dp2pxByDensity(context, widthPx), -1);
            }
            if(!TextUtils.isEmpty(colorStr)) {
                //背景颜色
                normalRoundedColorDrawable.setColor(Color.parseColor(colorStr));
            }
            // The int stroke color -1 skips the whole stroke, including the dash settings.
            if(strokeColor != -1) {
                //描边
                int mStrokeWidth = ScreenUtils.dp2pxByDensity(context, strokeDp);
                // Negative dash values are clamped to 0, and a dash width of 0 draws a solid
                // stroke.
                float mDashGap = dashGap < 0  ? 0 : dashGap;
                float mDashWidth = dashWidth < 0  ? 0 : dashWidth;
                // setStroke takes dash width before dash gap, the reverse of this method's
                // parameter order, and both are converted from dp here.
                normalRoundedColorDrawable.setStroke(mStrokeWidth, strokeColor, ScreenUtils.dp2pxByDensity(context, mDashWidth), ScreenUtils.dp2pxByDensity(context, mDashGap));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return normalRoundedColorDrawable;
    }
}
