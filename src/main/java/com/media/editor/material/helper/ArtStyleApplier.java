/*
 * Copies an art-text style of exactly three layers (fill, stroke, shadow, with the shadow layer
 * also carrying the background) onto a text container view and onto its subtitle sticker.
 * applyArtStyle first checks that the view is a RelativeLayout whose children are all TextViews.
 * It then paints each layer on its own child view through the private apply methods, and finally
 * copies the same values into the sticker through applyArtStyleToSticker. Each layer's child is
 * found either by a fixed index from BaseSubtitleTextView.TextLayerEnum or by a position counted
 * from the end of the child list, so the container's child order must match those indices. Color
 * strings go through Color.parseColor, and parse failures are caught and printed instead of
 * thrown.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;

import com.media.editor.MediaApplication;
import com.media.editor.drawable.RoundRectDrawable;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.fragment.OutlineFragment;
import com.media.editor.material.fragment.SubtitleProjectionFragment;
import com.media.editor.material.subtitle.ColorHexUtil;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.SubtitleSticker;

/**
 * 艺术字样式应用工具类
 * 负责将艺术字样式（ArtStyleBean）应用到编辑界面的文字视图和贴纸对象
 */
public class ArtStyleApplier {

    /**
     * 应用艺术字样式到文字视图和贴纸
     * @param view 待应用样式的文字视图（RelativeLayout容器）
     * @param listBean 艺术字样式数据
     * @param info 对应的贴纸对象
     */
    public void applyArtStyle(View view, ArtStyleBean.ListBean listBean, SubtitleSticker info) {
        // A null style, null layers, or any layer count other than three leaves both the view and
        // the sticker untouched.
        if (listBean != null && listBean.layers != null && listBean.layers.size() == 3) {
            // 0-填充，1-描边，2-阴影
            //判断是否包含文字图层
            if (!isTextLayout(view)) {
                return;
            }
            // isTextLayout has already confirmed the view is a RelativeLayout, so this cast cannot
            // fail.
            RelativeLayout baseLayout=(RelativeLayout)view;
            //填充
            ArtStyleBean.ListBean.ArtTextBean fillBean = listBean.layers.get(0);
            // A null layer ends the method at that point, so every later layer, the background and
            // the sticker update are skipped; for example, a null stroke layer keeps the new fill
            // but never reaches the shadow or the sticker.
            if (fillBean == null) {
                return;
            }
            // The cast needs the child at index LAYER_TEXT.layer to be a BaseSubtitleTextView;
            // isTextLayout only proves that it is a TextView.
            applyFillLayer((BaseSubtitleTextView) baseLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer), fillBean.fillColor, fillBean.fillAlpha);

            //描边
            ArtStyleBean.ListBean.ArtTextBean strokeBean = listBean.layers.get(1);
            if (strokeBean == null) {
                return;
            }
            applyStrokeLayer(view, strokeBean.strokeColor, strokeBean.strokeWidth);

            //阴影
            ArtStyleBean.ListBean.ArtTextBean shadowBean = listBean.layers.get(2);
            if (shadowBean == null) {
                return;
            }
            applyShadowLayer(view, shadowBean.shadowColor, shadowBean.shadowRadius, shadowBean.shadowAlpha, shadowBean.offsetX, shadowBean.offsetY);
            //背景
            applyBackground((BaseSubtitleTextView)baseLayout.getChildAt(baseLayout.getChildCount() - 4), shadowBean.backgroundColor, shadowBean.radius, shadowBean.alpha);
            //需要应用到贴纸信息
            applyArtStyleToSticker(info, listBean,false);
        }
    }

    /**
     * 应用艺术字样式到贴纸对象（更新贴纸属性）
     * @param subtitleSticker 待更新的贴纸对象
     * @param listBean 艺术字样式数据
     */
    public void applyArtStyleToSticker(SubtitleSticker subtitleSticker, ArtStyleBean.ListBean listBean,boolean isFromPreset) {
        // Unlike applyArtStyle, each null layer is skipped on its own here, so a null fill still
        // lets the stroke and shadow values through; the sticker fields of a skipped layer keep
        // their old values.
        if (subtitleSticker == null || listBean == null|| listBean.layers == null||listBean.layers.size()!=3) {
            return;
        }
        ArtStyleBean.ListBean.ArtTextBean fillBean = listBean.layers.get(0);
        if(fillBean!=null) {
            subtitleSticker.setFontColor(fillBean.fillColor);
            subtitleSticker.setFontAlpha(fillBean.fillAlpha);//透明度调整
        }
        ArtStyleBean.ListBean.ArtTextBean strokeBean = listBean.layers.get(1);
        if(strokeBean!=null) {
            subtitleSticker.setFontOutlineSize(strokeBean.strokeWidth);
            subtitleSticker.setFontOutlineColor(strokeBean.strokeColor);
        }
        ArtStyleBean.ListBean.ArtTextBean shadowBean = listBean.layers.get(2);
        if(shadowBean!=null) {
            subtitleSticker.setFontProjectionColor(shadowBean.shadowColor);
            subtitleSticker.setFontProjectionAlpha(shadowBean.shadowAlpha);
            // The raw shadow radius is stored as the projection width, without the 10 cap or dp
            // conversion that applyShadowLayer uses for drawing.
            subtitleSticker.setFontProjectionWidth(shadowBean.shadowRadius);

            subtitleSticker.setFontProjectionX(shadowBean.offsetX);
            subtitleSticker.setFontProjectionY(shadowBean.offsetY);
        }
        if(shadowBean!=null) {
            subtitleSticker.backgroundColor=shadowBean.backgroundColor;
            // The float radius is truncated, so 4.7 is stored as 4.
            subtitleSticker.backgroundRadius=(int)shadowBean.radius;
            subtitleSticker.backgroundAlpha=shadowBean.alpha;//透明度调整
        }
    }

    /**
     * 判断视图是否为文字布局（全由TextView组成）
     * @param baseLayout 父容器视图
     * @return 是否为文字布局
     */
    private boolean isTextLayout(View baseLayout) {
        if (baseLayout == null) {
            return false;
        }
        if (!(baseLayout instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout layout = (RelativeLayout) baseLayout;
        // A RelativeLayout with no children passes the loop and counts as a text layout.
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {// 存在一个非TextView视图，都认定为不是文字布局
            if (!(layout.getChildAt(i) instanceof TextView)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断倒数第targetindex个子视图是否为文字视图
     * @param baseLayout 父容器视图
     * @param targetindex 倒数位置
     * @return 是否为文字视图
     */
    private boolean hasTextLayerAt(View baseLayout,int targetindex) {
        if (baseLayout == null) {
            return false;
        }
        if (!(baseLayout instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout layout = (RelativeLayout) baseLayout;
        int count = layout.getChildCount();
        // targetindex counts from the end: with 5 children and targetindex 2, the checked child is
        // index 3. A layout with fewer children than targetindex returns false.
        if (count<targetindex) {
            return false;
        }
        if (!(layout.getChildAt(count-targetindex) instanceof TextView)) {
            return false;
        }

        return true;
    }

    /** 应用样式-1-填充 */
    private void applyFillLayer(BaseSubtitleTextView textView, String fillColor, @FloatRange(from = 0, to = 1) float alpha) {
        if (textView == null) {
            return;
        }
        //填充不传颜色，取消掉默认填充色
        if(TextUtils.isEmpty(fillColor)){
            // Only the stored fill color is cleared; the text color and alpha keep their previous
            // values.
            textView.setFillColor(fillColor);
            return;
        }
        // If Color.parseColor rejects the string, neither color setter runs, but execution still
        // continues to the alpha step below.
        try {
            textView.setTextColor(Color.parseColor(fillColor));
            textView.setFillColor(fillColor);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Values outside 0..1 skip the alpha step. NaN fails both comparisons and is skipped as
        // well.
        if (!(alpha >= 0 && alpha <= 1)) {
            return;
        }
        try {
            textView.setAlpha(alpha);
            textView.setFillAlpha(alpha);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /** 应用样式-2-描边 */
    private void applyStrokeLayer(View baseLayout, String strokeColor, float strokeWidth) {
        if (baseLayout == null) {
            return;
        }
        int currentLayer = BaseSubtitleTextView.TextLayerEnum.LAYER_STROKE.layer;
        // hasTextLayerAt counts LAYER_STROKE.layer from the end of the child list, while
        // getChildAt below uses the same number as a plain index from the start.
        if(!hasTextLayerAt(baseLayout,currentLayer)){
            return;
        }
        RelativeLayout layout = (RelativeLayout) baseLayout;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) layout.getChildAt(currentLayer);
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(strokeColor) || strokeWidth <= 0) {//不需要描边效果，置隐藏
            // The hidden stroke view still records the given color and width.
            textView.setVisibility(View.GONE);
            textView.setStrokeColor(strokeColor);
            textView.setStrokeWidth(strokeWidth);
            return;
        }
        int strokeSdkWidth = 0;
        try {
            // A stroke view hidden by an earlier empty stroke is shown again once a valid stroke
            // arrives.
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            // The stroke view's own text takes the stroke color and the same alpha as the fill
            // layer, read through SubtitleProjectionFragment.getTextFillAlpha.
            textView.setTextColor(Color.parseColor(strokeColor));
            textView.setStrokeColor(strokeColor);
            textView.setAlpha(SubtitleProjectionFragment.getTextFillAlpha(baseLayout));
            TextPaint paint = textView.getPaint();
            paint.setAntiAlias(true);//抗锯齿
            // FILL_AND_STROKE both fills the glyphs and strokes their edges, widening them by the
            // stroke width after conversion from dp to pixels.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokeSdkWidth = ScreenUtils.dp2pxApp(strokeWidth);
            paint.setStrokeWidth(strokeSdkWidth);
            textView.setStrokeColor(strokeColor);
            // The view stores the width in dp as given, not the pixel value set on the paint.
            textView.setStrokeWidth(strokeWidth);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /** 应用样式-3-阴影 */
    private void applyShadowLayer(View baseLayout, String shadowColor, float shadowRadius, float shadowAlpha, float shadowOffsetX, float shadowOffsetY) {
        if (baseLayout == null) {
            return;
        }
        int currentLayer = BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer;
        if(!hasTextLayerAt(baseLayout,currentLayer)){
            return;
        }
        RelativeLayout layout = (RelativeLayout) baseLayout;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) layout.getChildAt(currentLayer);
        if (TextUtils.isEmpty(shadowColor) ) {

        }
        // Margins are set when either offset is at least 0, and then both offsets are converted
        // from dp and applied. For example, offsets 2 and -1 give a left margin from 2dp and a top
        // margin from -1dp.
        if (shadowOffsetX >= 0 || shadowOffsetY >= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2pxApp(shadowOffsetY);
            layoutParams.leftMargin = ScreenUtils.dp2pxApp(shadowOffsetX);
            textView.setLayoutParams(layoutParams);
            textView.setOffsetX(shadowOffsetX);
            textView.setOffsetY(shadowOffsetY);
        }

        if (shadowRadius < 0) {
            shadowRadius = 00;
        }
        // The alpha byte is the shadow alpha scaled by the fill layer's alpha: 0.5 × 255 × 1.0 and
        // 1.0 × 255 × 0.5 both truncate to 127.
        String aaPrefix = ColorHexUtil.toHex((int) (shadowAlpha*255*SubtitleProjectionFragment.getTextFillAlpha(baseLayout)));
        if("FF".equalsIgnoreCase(aaPrefix)){//避免没有阴影
            aaPrefix = "FE";
        }
        try{
            String shadowColorFixAlpha;
            if (!TextUtils.isEmpty(shadowColor)){
                // The first character of the color (normally #) is dropped and the alpha prefix is
                // put in its place, so #336699 with prefix 80 becomes #80336699. An empty color
                // gives a fully transparent shadow.
                shadowColorFixAlpha = "#"+aaPrefix+shadowColor.substring(1);
            }else{
                shadowColorFixAlpha = "#00000000";
            }

            float radius = Float.valueOf(shadowRadius);
            // The drawn radius is capped at 10 before the dp-to-pixel conversion, so 15 is drawn
            // as 10.
            if(radius > 10.0f){
                radius = 10.0f;
            }
            radius = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), radius);

            // The shadow view's own text is made transparent so that only its shadow shows.
            textView.setTextColor(Color.parseColor("#00FFFFFF"));
            // In Android, a shadow radius of 0 removes the shadow layer, so in that case the text
            // itself is painted in the shadow color instead.
            if (radius==0f) {
                textView.setTextColor(Color.parseColor(shadowColorFixAlpha));//是避免没有阴影
                textView.setShadowLayer(0f, 0f, 0f, Color.parseColor(shadowColorFixAlpha));
            }else{//android纯阴影，填充色需要特殊处理
                textView.setShadowLayer(radius, 0f, 0f, Color.parseColor(shadowColorFixAlpha));
            }
            //保存参数
            textView.setShadowColorRGB(shadowColor);
            // The stored values are the raw color and the uncapped radius truncated to int, so a
            // radius of 15 is stored as 15 even though it is drawn as 10.
            textView.setShadowWidth((int)shadowRadius);
            textView.setShadowAlpha(shadowAlpha);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 应用样式-4-背景 */
    public static void applyBackground(BaseSubtitleTextView baseSubtitleTextView, String backgroundColor, float radius, float alpha ) {
        if (baseSubtitleTextView == null) {
            return;
        }
        try {
            // An empty color or OutlineFragment.noColor removes the background, and that color
            // value is still recorded in extraText.
            if (TextUtils.isEmpty(backgroundColor)
                    || OutlineFragment.noColor.equals(backgroundColor)) {
                // 透明
                baseSubtitleTextView.setBackground(null);
                baseSubtitleTextView.extraText = backgroundColor;
                return;
            }

            // An alpha in 0..1 becomes 0..255 by truncation; for example, 0.5 gives 127.
            int alphaValue = (int)(alpha*255);
            // An existing RoundRectDrawable is updated in place. Any other background, including
            // none, is replaced with a new drawable.
            if (baseSubtitleTextView.getBackground() != null && baseSubtitleTextView.getBackground() instanceof RoundRectDrawable) {// 首次不进入
                ((RoundRectDrawable) baseSubtitleTextView.getBackground()).updateAll(Color.parseColor(backgroundColor), (int)radius, alphaValue, true);
            } else {
                baseSubtitleTextView.setBackground(new RoundRectDrawable(Color.parseColor(backgroundColor), alphaValue, (int)radius, true));
            }
            // The applied color, radius and alpha byte are recorded in the view's extraText,
            // textAlign and layerIndex fields.
            baseSubtitleTextView.extraText = backgroundColor;
            baseSubtitleTextView.textAlign = (int)radius;
            baseSubtitleTextView.layerIndex = alphaValue;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 应用样式-上层样式 */
    private void setLayerAlpha(View baseLayout, @FloatRange(from = 0, to = 1) float alpha) {
        if (baseLayout == null) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) baseLayout;
        // This targets the second-to-last child, for example index 3 of 5. The casts require a
        // RelativeLayout whose child at that position is a BaseSubtitleTextView.
        int currentAlphaLayer = layout.getChildCount()-2;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) layout.getChildAt(currentAlphaLayer);
        if (textView == null) {
            return;
        }

        textView.setAlpha(alpha);
    }

}
