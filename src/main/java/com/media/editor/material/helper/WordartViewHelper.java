/*
 * Builds a layered wordart view from a template and a restored SubtitleBean, and later edits that
 * view in place. buildFromBean copies the restored values into fields. It then calls
 * createWordartView, which fills in missing defaults from the template layers. createWordartView
 * adds a transparent background child first, then one BaseSubtitleTextView per template layer from
 * the last index down to 0, and sizes the container from the last measurement. The apply* methods
 * reuse the cached fields (text, font path, colors) and change every child, but only when the
 * child count equals the structure's layer count. sendSizeEvent and sendSizeEventConditional
 * re-measure the children and post an ImageEvent with the new size.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.drawable.RoundRectDrawable;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleTvMultiBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.subtitle.FontLoader;
import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import common.event.EventBusHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 艺术字视图的创建与属性修改：
 * 按模板的layer生成若干TextView（文字层、描边层、阴影层），并叠加到一个BaseSubtitleRelativeView中。
 */

public class WordartViewHelper {
    public static final float defaultScale = 0.90f;//默认缩放值
    /**
     * Ten dp converted to pixels and doubled, so it counts padding on both sides. It is added to
     * every measured content width and height, both in createLayer and in recalculateSize.
     */
    public static final int extraPadding = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 10f) * 2;
    private SubtitleTvMultiBean multiBean;
    private SubtitleBean subtitleBean;
    private ArrayList<SubtitleTvMultiBean.LayersBean> layers;
    /**
     * Largest shadow radius seen across shadow layers, after the cap of 10 in createLayer. It only
     * ever grows and is never reset between builds.
     */
    private float maxShadowRadius;//最大的阴影宽度
    /**
     * 传给setJsonWidth/setJsonHeight的宽高
     */
    private int width;
    private int height;

    /**
     * Font file applied to every layer by applyTypeface. An empty path or a missing file falls
     * back to Typeface.DEFAULT.
     */
    private String fontTypefacePath;
    private String text; //艺术字内容，如果没做数据恢复使用template里的默认文字
    private int lines; // 艺术字行数，大于0时优先于template里的行数

    //文字
    private String fontColor;// 字体颜色 -- 来源数据恢复(参见SubtitleBean属性赋值逻辑)
    private float fontAlpha;// 字体透明度，参见 fontColor文档
    private float outlineSize; // 描边线粗细，参见 fontColor文档
    private String outlineColor; // 描边颜色,参见 fontColor文档
    private float outlineX;//只做 数据恢复时 赋值使用
    private float outlineY;//只做 数据恢复时 赋值使用


    // 投影/阴影
    private float projectionAlpha;// 投影透明度，参见 fontColor文档
    private float projectionWidth; // 投影宽度，参见 fontColor文档
    private String projectionColor; // 投影颜色，参见 fontColor文档
    private float projectionX;//只做 数据恢复时 赋值使用
    private float projectionY;//只做 数据恢复时 赋值使用
    // 背景色 -- 来源数据恢复(参见SubtitleBean属性赋值逻辑)
    public  String backgroundColor; // 背景颜色，参见 fontColor文档
    public  float backgroundAlpha; // 背景透明度，参见 fontColor文档
    public  int backgroundRadius; // 背景圆角，参见 fontColor文档

    /**
     * Holds the last positive size given to applyTextSize. The views themselves receive the raw
     * argument, even when it is not positive.
     */
    private int textSize;

    /**
     * Overwritten by every createLayer call, so after the descending build loop both fields hold
     * the measurement of layer 0. calculateSize then copies them into width and height.
     */
    private float contentWidth;//文字相关的宽度
    private float contentHeight;//文字相关的高度

    /**
     * One dp in pixels. applyTextHeightPx uses it as its final correction step.
     */
    static int onePixel = Tools.dp2px(Tools.getAppContext(), 1.0f);

    //各部分写入的文字颜色
    private String textColor = "#FFFFFF";
    private String shadowColor = "#000000";
    private String highlightColor = "#FFFFFF";

    /**
     * The value -1 means "not set". buildFromBean fills it from a restored outline size in [0,30].
     * Otherwise createWordartView takes layer 1's template value, or 0 when that is empty. The
     * shadow layer's paint stroke is this value times density.
     */
    private float strokeWidth = -1;//当前资源的描边宽度
    /**
     * The value -1 means "not set". It is resolved from a restored alpha in [0,1], else from layer
     * 0's template fillAlpha, else 1. It is the alpha of independent layers and of the stroke
     * layer, and it multiplies the shadow alpha.
     */
    private float fillAlpha = -1;//当前资源的填充透明度

    /**
     * Template offsets, stroke widths and shadow radii are in dp-like units and are multiplied by
     * this to get pixels.
     */
    private float density = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;

    private final String logTag = "WordartCreate2Helper";


    /**
     * 根据模板数据和恢复的字幕数据生成艺术字视图
     */
    public BaseSubtitleRelativeView buildFromBean(SubtitleTvMultiBean bean, SubtitleBean subtitleBeen,SubtitleSticker...nSubtitleSticker){
        // A null bean keeps the previously stored template. If none was ever stored,
        // createWordartView returns null.
        if (bean != null) {
            multiBean = bean;
        }
        // Stored even when null. createLayer and applyCommonProperties write the resolved final
        // values back into this bean when it is present.
        this.subtitleBean = subtitleBeen;
        if (subtitleBeen != null) {
            fontTypefacePath = subtitleBeen.getFontTypefacePath();

            //文字属性的临时赋值
            // 描边线宽、描边颜色、描边X,Y相关
            fontColor = subtitleBeen.getFontColor();//若为空，使用模板图层的颜色
            fontAlpha = subtitleBeen.getFontAlpha();
            outlineSize = subtitleBeen.getFontOutlineSize();
            outlineColor = subtitleBeen.getFontOutlineColor();
            outlineX = subtitleBeen.getFontOutlineX();
            outlineY = subtitleBeen.getFontOutlineY();

            // 阴影宽度、阴影颜色、阴影偏移
            projectionAlpha = subtitleBeen.getFontProjectionAlpha();
            projectionWidth = subtitleBeen.getFontProjectionWidth();
            projectionColor = subtitleBeen.getFontProjectionColor();
            projectionX = subtitleBeen.getFontProjectionX();
            projectionY = subtitleBeen.getFontProjectionY();

            backgroundColor = subtitleBeen.backgroundColor;
            backgroundAlpha = subtitleBeen.backgroundAlpha;
            backgroundRadius = subtitleBeen.backgroundRadius;
            text = subtitleBeen.getText();
            lines = subtitleBeen.lines;

            String recordPosition = subtitleBeen.position;//记录的文字位置


            //恢复的值有效时覆盖模板里的填充透明度
            if (fontAlpha != -1 && fontAlpha >= 0 && fontAlpha <= 1) {
                fillAlpha = fontAlpha;
            }

            //恢复的值有效时覆盖模板里的描边线宽
            if (outlineSize != -1 && outlineSize >= 0 && outlineSize <= 30) {
                strokeWidth = outlineSize;
            }


            // A recorded position overrides the template position. For a recovered bean, the next
            // check runs afterwards and clears it to empty, so the clearing wins.
            if (!TextUtils.isEmpty(recordPosition)){
                bean.setPoisition(recordPosition);
            }

            if(subtitleBeen.isRecover()){
                bean.setPoisition("");
            }

        }

        // Must run after all the field assignments above, because createLayer and
        // applyCommonProperties read them.
        BaseSubtitleRelativeView baseSubtitleRelativeView = createWordartView(nSubtitleSticker);

        if (subtitleBeen!=null){
            // The sticker id is parsed as an integer. A non-numeric id, or a null view when the
            // template had no layers, throws inside the try; the error is printed and the view is
            // returned without an id.
            try {
                if (!TextUtils.isEmpty(subtitleBeen.getStickerId())) {
                    baseSubtitleRelativeView.setStickerId(Integer.valueOf(subtitleBeen.getStickerId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        return baseSubtitleRelativeView;
    }






    /**
     * 修改文字内容，并对每个图层重新设置字体
     */
    public void applyText(RelativeLayout art, WordartBean.StructureBean structure, String text) {
        // An empty argument keeps the previous cached text. The loop still reapplies the typeface
        // to every child, but only sets content when the argument itself is non-empty.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
        // The edit is skipped unless the template layer count equals the child count exactly.
        if (!hasMatchingLayers(art, structure)) return;
        int count = art.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                // A child that is not a BaseSubtitleTextView throws a ClassCastException. It is
                // caught and logged per child, and the loop continues with the next one.
                BaseSubtitleTextView textView = (BaseSubtitleTextView) art.getChildAt(i);
                if (!TextUtils.isEmpty(text)) {
                    textView.setContent(text);
                    // Each view wraps the new text with its own line-feed width and line count,
                    // which applyCommonProperties set from the template layer.
                    textView.setText(TextLayoutHelper.wrapText(textView, (int)textView.getLineFeedWidth(), textView.getLines(), text));
                }
                applyTypeface(textView, fontTypefacePath);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(logTag, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }
        }
    }

    /**
     * 修改字体
     */
    public void applyTypefacePath(RelativeLayout art, WordartBean.StructureBean structure, String typefacePath) {
        // An empty path keeps the previous one, and the stored path is still reapplied to all
        // children.
        if (!TextUtils.isEmpty(typefacePath)) {
            fontTypefacePath = typefacePath;
        }
        if (!hasMatchingLayers(art, structure)) return;
        int count = art.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                BaseSubtitleTextView textView = (BaseSubtitleTextView) art.getChildAt(i);
                applyTypeface(textView, fontTypefacePath);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 根据文字相关的宽高计算艺术字宽高
     */
    private void calculateSize() {
        // Takes the size straight from the last createLayer measurement. It runs only at the end
        // of createWordartView.
        width = (int) contentWidth + 0;
        height = (int) contentHeight + 0;
        Logger2.i(logTag, " calculateSize width: " + width + "  height: " + height);
    }

    private boolean hasMatchingLayers(RelativeLayout art, WordartBean.StructureBean
            structure) {
        // Returns true only when both arguments are non-null, the structure has at least one
        // layer, and the child count equals the layer count. For example, 3 layers with 3 children
        // gives true, and 3 layers with 4 children gives false.
        if (art == null || structure == null) return false;
        List<WordartBean.StructureBean.LayersBean> layers = structure.getLayers();
        if (layers != null && layers.size() > 0) {
            int count = art.getChildCount();
            if (count > 0) {
                return layers.size() == count;
            } else return false;
        }
        return false;
    }


    public void applyFillColor(RelativeLayout art, WordartBean.StructureBean structure, String colorText) {
        // Only strings beginning with "#" replace the cached primary color. Any other value is
        // ignored, and the children are recolored with whatever color is already stored.
        if (!TextUtils.isEmpty(colorText)) {
            if (colorText.startsWith("#")) {
                textColor = colorText;
            }
        }
        if (!hasMatchingLayers(art, structure)) return;
        List<WordartBean.StructureBean.LayersBean> layers = structure.getLayers();
        int childCount = art.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                TextView subtitleInput = (TextView) art.getChildAt(i);
                //修改颜色
                int tag = (int) subtitleInput.getTag();
                WordartBean.StructureBean.LayersBean layersBean = layers.get(tag);
                // The layer's fill color is a role name mapped to one of the three cached colors.
                // Any other role leaves that child's color unchanged.
                String colorType = layersBean.getFillColor();
                if ("primaryColor".equals(colorType)) {
                    subtitleInput.setTextColor(Color.parseColor(textColor));
                } else if ("highlightColor".equals(colorType)) {
                    subtitleInput.setTextColor(Color.parseColor(highlightColor));
                } else if ("shadowColor".equals(colorType)) {
                    subtitleInput.setTextColor(Color.parseColor(shadowColor));
                }
                subtitleInput.requestLayout();
                subtitleInput.invalidate();

            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(logTag, "艺术字修改，提供的RelativeLayout子类型非TextView");
            }
        }
    }


    /**
     * 修改大小
     */
    public void applyTextSize(RelativeLayout art, WordartBean.StructureBean structure, int fontSize) {
        // Zero or negative sizes are not cached but are still passed on.
        // TextView.setTextSize(float) interprets the value as sp.
        if (fontSize > 0) {
            textSize = fontSize;
        }
        if (!hasMatchingLayers(art, structure)) return;
        int count = art.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                TextView subtitleInput = (TextView) art.getChildAt(i);
                subtitleInput.setTextSize(fontSize);

            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e(logTag, "艺术字修改，提供的RelativeLayout子类型非TextView");

            }
        }
    }

    /**
     * 按模板的layers生成艺术字视图
     */
    private BaseSubtitleRelativeView createWordartView(SubtitleSticker...nSubtitleSticker) {
        // Without a template, or with a template that has no layers, no view is built and null is
        // returned.
        if (multiBean == null) return null;
        layers = (ArrayList<SubtitleTvMultiBean.LayersBean>) multiBean.getLayers();
        if (layers == null || layers.size() <= 0) return null;
        BaseSubtitleRelativeView baseRelativeLayout = new BaseSubtitleRelativeView(MediaApplication.getAppContext());

        /**
         * 倒序，读取描边线宽和文字透明度的默认值
         */
        for (int i = layers.size() - 1; i >= 0; i--) {
            SubtitleTvMultiBean.LayersBean layersBean = layers.get(i);
            if (layersBean != null) {
                try {
                    // Only layer 1 (stroke width) and layer 0 (text alpha) supply defaults, and
                    // only for fields still at -1. A template value that fails to parse is
                    // swallowed, leaving -1.
                    if (i==1){//描边线宽大小
                        if (strokeWidth ==-1){
                            if (!TextUtils.isEmpty(layersBean.getStrokeWidth())){
                                strokeWidth = Float.valueOf(layersBean.getStrokeWidth());
                            }else {
                                strokeWidth =0f;
                            }
                        }
                    }else if (i==0){//文字图层的alpha

                        if (fillAlpha==-1){
                            if (!TextUtils.isEmpty(layersBean.getFillAlpha())){
                                fillAlpha = Float.valueOf(layersBean.getFillAlpha());
                            }else {
                                fillAlpha =1;
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        }
        // 艺术字背景
        createBackgroundLayer(baseRelativeLayout, layers.get(layers.size() - 1), layers.size());
        // 填充文字部分
        for (int i = layers.size() - 1; i >= 0; i--) {
            // The background was added first, so it is child 0 and is drawn underneath. The layers
            // are then added from the highest index down, so layer 0, the text, is the last child
            // and is drawn on top. recalculateSize relies on this order.
            SubtitleTvMultiBean.LayersBean textLayer = layers.get(i);
            if (textLayer != null) {
                createLayer(baseRelativeLayout, textLayer, i, nSubtitleSticker);
            }
        }
        // Called after every layer is built, so the container takes the size measured for layer 0.
        calculateSize();
        baseRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        baseRelativeLayout.setGravity(Gravity.CENTER);
        // The tag and type mark the container as wordart. recalculateSize refuses any group whose
        // type differs.
        baseRelativeLayout.setTag(SubtitleEditTypeEnum.WORDART.getName());
        baseRelativeLayout.setType(BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType());
        baseRelativeLayout.setJsonWidth(width);
        baseRelativeLayout.setJsonHeight(height);
        baseRelativeLayout.setPosition(multiBean.getPoisition());
        return baseRelativeLayout;
    }

    public int getWidth() {
        return width;
    }

    private TextView createBackgroundLayer(RelativeLayout art, SubtitleTvMultiBean.LayersBean layer, int layerIndex) {
        // 创建背景图层

        BaseSubtitleTextView artBackground = new BaseSubtitleTextView(MediaApplication.getAppContext());
        // Gets layer number layers.size(), one past the highest template index.
        artBackground.setLayerNum(layerIndex);
        // Added before its layout params are read, because RelativeLayout.addView supplies
        // generated RelativeLayout.LayoutParams. The cast below depends on this.
        art.addView(artBackground);
        artBackground.setTextColor(Color.parseColor("#00000000"));//透明
        try {
            // An empty color or "none" means no background drawable. Alpha 0..1 is scaled to
            // 0..255, so 0.5 gives 127. An unparsable color is caught and printed.
            if (!TextUtils.isEmpty(backgroundColor) && !"none".equals(backgroundColor)){
                int alpha =(int)(backgroundAlpha*255);
                artBackground.setBackground(new RoundRectDrawable(Color.parseColor(backgroundColor),alpha, backgroundRadius,true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) (artBackground.getLayoutParams());
        rl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        artBackground.setLayoutParams(rl);
        return artBackground;
    }

    private TextView createLayer(RelativeLayout art, SubtitleTvMultiBean.LayersBean layer, int layerIndex,SubtitleSticker...nSubtitleSticker) {
        // create layer
        if (layer == null) return null;
        BaseSubtitleTextView artLayer = new BaseSubtitleTextView(MediaApplication.getAppContext());
        artLayer.setLayerNum(layerIndex);
        // Added to the container first so the view has RelativeLayout.LayoutParams for the margin
        // and size changes below.
        art.addView(artLayer);
        // Sets size, typeface, lines and text before any color or measurement, because the
        // measurement at the end reads the text and paint.
        applyCommonProperties(artLayer, layer, nSubtitleSticker);

        //模板里的属性
        String fillColor = layer.getFillColor();
        String fillAlpha = layer.getFillAlpha();
        String strokeWidth = layer.getStrokeWidth();
        String strokeColor = layer.getStrokeColor();
        String strokeOffsetX = layer.getStrokeOffsetX();
        String strokeOffsetY = layer.getStrokeOffsetY();
        String offsetX = layer.getOffsetX();
        String offsetY = layer.getOffsetY();
        String shadowColor = layer.getShadowColor();
        String shadowRadius = layer.getShadowRadius();
        String shadowAlpha = layer.getShadowAlpha();
        String isIndependent = layer.getIsIndependent();

        //覆盖艺术字的属性集合
        //文字颜色

        if (!TextUtils.isEmpty(fontColor)){
            fillColor =fontColor;
        }

        if (fontAlpha>=0){
            if (fontAlpha<=1){
                fillAlpha =fontAlpha+"";
            }
        }
        if (outlineSize>=0){
            strokeWidth =outlineSize+"";
        }
        if (!TextUtils.isEmpty(outlineColor)){
            strokeColor =outlineColor;
        }

        if (projectionAlpha>=0){
            if (projectionAlpha<=1){
                shadowAlpha =projectionAlpha+"";
            }
        }
        if (projectionWidth>=0){
            shadowRadius =projectionWidth+"";
        }
        if (!TextUtils.isEmpty(projectionColor)){
            shadowColor =projectionColor;
        }
        //修改过文字的XY相关
        float postionX =projectionX;
        float postionY =projectionY;


        // Layer 0 is the text fill. Its color and alpha are resolved here and written back to the
        // SubtitleBean.
        if (layerIndex == 0) {
            if (TextUtils.isEmpty(fillColor)) {
                artLayer.setTextColor(Color.parseColor(textColor));
                //缓存给出  用于翻译颜色选择框颜色
                artLayer.setFillColor(textColor);
                if (subtitleBean!=null){
                    subtitleBean.setFontColor(textColor);
                }
            } else {
                // An unparsable color is caught and printed, but the string is still recorded as
                // the fill color and written back to the bean.
                try {
                    artLayer.setTextColor(Color.parseColor(fillColor));
                } catch (Exception e) {
                    Logger2.d("mtest","fillColor: " + fillColor);
                    e.printStackTrace();
                }
                artLayer.setFillColor(fillColor);
                if (subtitleBean!=null){
                    subtitleBean.setFontColor(fillColor);
                }

            }
            // A missing alpha defaults to "1", so the block below always runs. For example, "0.8"
            // sets the view alpha, the recorded fill alpha and the bean's font alpha to 0.8.
            if (TextUtils.isEmpty(fillAlpha)){
                fillAlpha ="1";
            }

            if (!TextUtils.isEmpty(fillAlpha)) {
                try {
                    float alpha = Float.valueOf(fillAlpha);
                    artLayer.setAlpha(alpha);
                    artLayer.setFillAlpha(alpha);
                    if(subtitleBean!=null){
                        subtitleBean.setFontAlpha(alpha);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        TextPaint paint = artLayer.getPaint();
        paint.setAntiAlias(true);
        // Layer 1 is the outline. An independent layer is a separate colored copy, shifted by
        // padding, with the cached fill alpha. Otherwise the text is drawn FILL_AND_STROKE with
        // width value × density; for example, 2 at density 3 gives 6 px.
        if (layerIndex == 1) {// 设置描边颜色
            if (!TextUtils.isEmpty(isIndependent) && isIndependent.equals("true")) {
                applyColorAlpha(artLayer, strokeColor, this.fillAlpha);
                applyOffset(artLayer, strokeOffsetX, strokeOffsetY);
            } else if (!TextUtils.isEmpty(strokeWidth)) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                try {
                    float strokeWidthFloat = Float.valueOf(strokeWidth);
                    paint.setStrokeWidth(strokeWidthFloat * density);
                    artLayer.setStrokeWidth(strokeWidthFloat);
                    // A width of 0 hides the outline layer with GONE. Any other width makes it
                    // visible again if an earlier state had hidden it.
                    if (strokeWidthFloat == 0) {
                        artLayer.setVisibility(View.GONE);
                    } else {
                        if (artLayer.getVisibility() == View.GONE) {
                            artLayer.setVisibility(View.VISIBLE);
                        }
                    }
                    if (subtitleBean!=null){
                        subtitleBean.setFontOutlineSize(strokeWidthFloat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(strokeColor)) {
                    try {
                        artLayer.setTextColor(Color.parseColor(strokeColor));
                        artLayer.setStrokeColor(strokeColor);
                        // The outline copies the text's resolved fill alpha, so the text and its
                        // outline fade together.
                        artLayer.setAlpha(this.fillAlpha);
                        if (subtitleBean!=null){
                            subtitleBean.setFontOutlineColor(strokeColor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 没有描边线宽时，描边层透明
                artLayer.setTextColor(Color.parseColor("#00FFFFFF"));
            }
        }
        // Layer 2 is the shadow. An independent layer is shifted by padding. Otherwise a non-zero
        // offset becomes top and left margins of offset × density px and is written back to the
        // bean.
        if (layerIndex == 2) {// 设置阴影颜色
            if (!TextUtils.isEmpty(isIndependent) && isIndependent.equals("true")) {
                applyColorAlpha(artLayer, shadowColor, this.fillAlpha);
                applyOffset(artLayer, offsetX, offsetY);
            } else {
                float offset_x = 0;
                float offset_y = 0;
                if (!TextUtils.isEmpty(offsetX)) {
                    offset_x = Float.valueOf(offsetX);
                }
                if (!TextUtils.isEmpty(offsetY)) {
                    offset_y = Float.valueOf(offsetY);
                }
                if (offset_x != 0 || offset_y != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) artLayer
                            .getLayoutParams();
                    params.topMargin = (int) (offset_y * density);
                    params.leftMargin = (int) (offset_x * density);
                    artLayer.setLayoutParams(params);
                    if(subtitleBean!=null){
                        subtitleBean.setFontProjectionX(offset_x);
                        subtitleBean.setFontProjectionY(offset_y);
                    }
                }

                // 两位十六进制表示透明度 ,从00-FF
                String alphaString = "";
                if (!TextUtils.isEmpty(shadowAlpha)) {
                    try {
                        float shadowAlphaFloat = Float.valueOf(shadowAlpha);
                        if (shadowAlphaFloat < 0 || shadowAlphaFloat > 1) {
                            shadowAlphaFloat = 1.0f;
                        }
                        artLayer.setShadowAlpha(shadowAlphaFloat);
                        if (subtitleBean!=null){
                            subtitleBean.setFontProjectionAlpha(shadowAlphaFloat);
                        }
                        shadowAlphaFloat *= this.fillAlpha;
                        int alpha = (int) (shadowAlphaFloat * 255);
                        alphaString = (alpha < 16 ? "0" : "") + Integer.toHexString(alpha);
                        if (alphaString.equalsIgnoreCase("FF")) {
                            alphaString = "FE";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                String colorStr = "#000000";
                if (!TextUtils.isEmpty(shadowColor)) {
                    // Assumes shadowColor is "#RRGGBB": the alpha prefix replaces the "#". For
                    // example, "#FF0000" with "7f" becomes "#7fFF0000". Without a shadow alpha the
                    // prefix is empty and the color stays as given.
                    colorStr = "#" + alphaString + shadowColor.substring(1);
                    // 未经过透明度处理的原始颜色，用于翻译颜色选择框颜色
                    artLayer.setShadowColorRGB(shadowColor);
                    if (subtitleBean!=null){
                        subtitleBean.setFontProjectionColor(shadowColor);
                    }
                }

                // A missing or unparsable radius becomes 0, and radii above 10 are capped at 10
                // before being recorded.
                if (TextUtils.isEmpty(shadowRadius)){
                    shadowRadius ="0";
                }

                float radius = 0;
                try {
                    radius = Float.valueOf(shadowRadius);
                } catch (Exception e) {
                }
                // 阴影宽度最大为10
                if (radius > 10) {
                    radius = 10;
                }
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The shadow glyphs are thickened by the cached outline width field, not by this
                // layer's own stroke-width string.
                paint.setStrokeWidth(this.strokeWidth * density);
                if (maxShadowRadius < radius) {
                    maxShadowRadius = radius;
                }
                if (subtitleBean!=null){
                    subtitleBean.setFontProjectionWidth(radius);
                }
                // 阴影宽度为0时，直接用阴影颜色绘制文字
                try {
                    // The text is made transparent first. With radius 0 it is redrawn in the
                    // shadow color as a solid copy. With a positive radius only the blurred
                    // shadow, at radius × density, is visible. Parse failures are swallowed.
                    artLayer.setTextColor(Color.parseColor("#00FFFFFF"));
                    if (radius == 0) {
                        artLayer.setTextColor(Color.parseColor(colorStr));
                        artLayer.setShadowLayer(0, 0, 0, Color.parseColor(colorStr));
                    } else {
                        artLayer.setShadowLayer(radius * density, 0, 0, Color.parseColor(colorStr));
                    }
                    //记录阴影宽度
                    artLayer.setShadowWidth(radius);
                } catch (Exception e) {

                }
            }
        }

        // Every layer except the text gets round stroke joins on its paint.
        if (layerIndex != 0) {
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        // The width is the larger of the single-line desired width plus padding and the wrapped
        // width plus padding. The height is the wrapped height plus padding. For example, desired
        // 200 px, wrapped 240 px and padding 60 px keep 260 px.
        contentWidth = (int) Layout.getDesiredWidth(artLayer.getText(), artLayer.getPaint());
        contentWidth+=extraPadding;//加上内边距
        //获取文字相关高度
        int lineFeedWidth = (int) artLayer.getLineFeedWidth();
        int stringW = TextLayoutHelper.measureWidth(artLayer, lineFeedWidth, artLayer.getMinEms(), artLayer.getText().toString());
        float stringH = contentHeight = (int) TextLayoutHelper.measureHeight(artLayer, lineFeedWidth, artLayer.getLines(),0,0);
        contentHeight+=extraPadding;

        if (stringW > contentWidth){
            contentWidth = stringW + extraPadding;
        }
        if (stringH> contentHeight){
            contentHeight = stringH + extraPadding;
        }

        // Independent layers fill the container and are centered. The others get the measured
        // content size so the text is not clipped.
        if (!TextUtils.isEmpty(isIndependent) && isIndependent.equals("true")) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) artLayer.getLayoutParams();
            rl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            artLayer.setLayoutParams(rl);
            artLayer.setGravity(Gravity.CENTER);
        } else {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) artLayer.getLayoutParams();
            rl.width = (int) contentWidth + 0;//让艺术字显示时能显示完整
            rl.height = (int) contentHeight + 0;//让艺术字显示时能显示完整
            artLayer.setLayoutParams(rl);
            artLayer.setGravity(Gravity.CENTER);
        }
        return artLayer;
    }

    /**
     * Shifts the text inside the view with left and top padding rather than margins. For example,
     * (2, 3) at density 3 gives padding (6, 9). A (0, 0) offset leaves the padding and the
     * recorded offsets untouched.
     */
    private void applyOffset(BaseSubtitleTextView text, String xPosi, String yPosi) {
        float offset_x = 0;
        float offset_y = 0;
        if (!TextUtils.isEmpty(xPosi)) {
            offset_x = Float.valueOf(xPosi);
        }
        if (!TextUtils.isEmpty(yPosi)) {
            offset_y = Float.valueOf(yPosi);
        }
        if (offset_x != 0 || offset_y != 0) {
            text.setPadding((int) (offset_x * density), (int) (offset_y * density), 0, 0);
            text.setOffsetX(offset_x);
            text.setOffsetY(offset_y);

        }

    }

    /**
     * An empty color leaves the view untouched. An unparsable color throws before setAlpha, so
     * neither the color nor the alpha is applied.
     */
    private void applyColorAlpha(TextView text, String colorString, float alpha) {
        if (!TextUtils.isEmpty(colorString)) {
            try {
                text.setTextColor(Color.parseColor(colorString));
                text.setAlpha(alpha);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置图层的通用属性：字号、字体、行数和文字
     */
    private void applyCommonProperties(BaseSubtitleTextView textView, SubtitleTvMultiBean.LayersBean
            layer,SubtitleSticker...nSubtitleSticker) {
        if (textView == null) return;

        // The size is chosen in three ways. In draft-to-template mode with a flagged first
        // sticker, it is the template height in px times the recovery ratio, minus 2; for example,
        // 20 × 3 × 0.5 − 2 gives 28 px. Outside that mode, a positive sticker px height or the
        // template dp height is used. With no template height, the sticker px height or 28 dp is
        // used.
        if( multiBean.getSubtitleHeight() > 0 )
        {
            if( TemplateFromDraftHelper.DraftToTemplateMark == true && nSubtitleSticker != null && nSubtitleSticker.length > 0 && nSubtitleSticker[0] != null && nSubtitleSticker[0].draftTemplateChange )
            {
                //草稿转模板时，按模板高度和恢复比例设置字号
                textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, multiBean.getSubtitleHeight() * TemplateFromDraftHelper.DpToPx * nSubtitleSticker[0].per_recoverView_temp - 2 );


                // Letter and line spacing are copied only when all three shared values are
                // positive.
                if( TemplateFromDraftHelper.LetterSpacing > 0 && TemplateFromDraftHelper.LineSpacingExtra > 0 && TemplateFromDraftHelper.LineSpacingMultiplier > 0 )
                {
                    textView.setLetterSpacing( TemplateFromDraftHelper.LetterSpacing );
                    textView.setLineSpacing( TemplateFromDraftHelper.LineSpacingExtra, TemplateFromDraftHelper.LineSpacingMultiplier );
                }

                // Fits the width of a fixed three-character sample to the target width divided by
                // the recovery ratio, one pixel at a time. When growing, the template height in px
                // is the ceiling. When shrinking, it is the floor, and the size is clamped to it
                // if reached.
                if( TemplateFromDraftHelper.TextMeasureWidth > 0 && TemplateFromDraftHelper.TextMeasureHeight > 0 && TemplateFromDraftHelper.TextPxSizeDefault <= 0 )
                {
                    //逐像素调整字号，直到文字宽度达到目标宽度
                    Rect bounds = new Rect();
                    textView.getPaint().getTextBounds( "辑Qj",0, 3, bounds );

                    float width_target = TemplateFromDraftHelper.TextMeasureWidth / nSubtitleSticker[0].per_recoverView_temp;
                    float realSubtitleHeight = multiBean.getSubtitleHeight() * TemplateFromDraftHelper.DpToPx;
                    if(width_target > bounds.width())
                    {
                        boolean widthReached = false;
                        do {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + 1 );
                            textView.getPaint().getTextBounds("辑Qj", 0, 3, bounds);
                            if(width_target <= bounds.width()){
                                widthReached = true;
                                break;
                            }
                        }while (textView.getTextSize() < realSubtitleHeight);
                        // If growing hit the template height before reaching the target width, the
                        // size is set to exactly that height.
                        if (!widthReached) {
                            textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, realSubtitleHeight );
                        }
                    }else{
                        while (true) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
                            textView.getPaint().getTextBounds("辑Qj", 0, 3, bounds);
                            if(width_target >= bounds.width()){
                                break;
                            }
                            if(textView.getTextSize() <= realSubtitleHeight)
                            {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSubtitleHeight);
                                break;
                            }
                        }
                    }
                    Logger2.i("211118p-WordartCreate2Helper-setCommonProperty-in-textView.getTextSize()->" + (textView.getTextSize())+"-width_target->"+width_target);
                }else if( TemplateFromDraftHelper.TextPxSizeDefault > 0 ){
                    // Uses the shared default-size mode: fits by pixel height to the sticker's
                    // template height instead of by width.
                    applyTextHeightPx( textView ,  nSubtitleSticker[0].textTemplateHeightPx);


                }else{
                    textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, multiBean.getSubtitleHeight() );
                }
            }else{
                // Outside draft-to-template mode, a positive stored pixel height from the sticker
                // takes precedence over the template's dp height.
                if(nSubtitleSticker.length>0 && nSubtitleSticker[0]!=null && nSubtitleSticker[0].textTemplateHeightPx>0){
                    applyTextHeightPx(textView, nSubtitleSticker[0].textTemplateHeightPx);
                }else{
                    textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, multiBean.getSubtitleHeight());//单位dp
                }
            }
        }else{
            if(nSubtitleSticker.length>0 && nSubtitleSticker[0]!=null && nSubtitleSticker[0].textTemplateHeightPx>0)
            {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSubtitleSticker[0].textTemplateHeightPx );//单位px

            }else{
                textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 28);//单位dp
            }
        }


        // height_text is computed only for the log line below and does not affect the view.
        Paint paint = new Paint();

        paint.setTextSize(textView.getTextSize());
        int height_text = Tools.getFontHeightReally(paint);

        Logger2.i("211109p-WordartCreate2Helper-setCommonProperty-2-textView.getTextSize()->" + (textView.getTextSize())+
                "-"+"nSubtitleSticker[0].textTemplateHeightPx->"+(nSubtitleSticker.length>0&&nSubtitleSticker[0]!=null?nSubtitleSticker[0].textTemplateHeightPx:"null")+
                "-"+"LetterSpacing->" + textView.getLetterSpacing()+
                "-"+"LineSpacingExtra->" +textView.getLineSpacingExtra()+
                "-"+"LineSpacingMultiplier->" +textView.getLineSpacingMultiplier() + "\n" +
                "-"+"height_text->" +height_text+
                "-"+"subtitleTvMultiBean.type->" +multiBean.type+
                "-"+"subtitleTvMultiBean.getSubtitleHeight()->" +multiBean.getSubtitleHeight());
        // The typeface is applied after the size so the later wrapping measures the final glyphs.
        applyTypeface(textView, fontTypefacePath);

        // Restored lines greater than 0 win over the template's line count.
        if(lines>0){
            textView.setLines(lines);//优先使用恢复的行数
        }else{
            textView.setLines(layer.getLines());
        }

        // Must be set before wrapText below, which reads this width.
        textView.setLineFeedWidth(layer.getLineFeedWidth());
        //当需要数据恢复的时候，就不重置为默认名称
        if (TextUtils.isEmpty(this.text)){
            if (this.subtitleBean!=null && !this.subtitleBean.isRecover()){
                this.text = TextUtils.isEmpty(layer.getArtText()) ? AssetUtils.getString(R.string.click_input) : layer.getArtText();
                this.subtitleBean.setText(this.text);
            }

        }
        
        if (this.subtitleBean!=null){
            // Always records the template's own text, even when restored text is shown.
            this.subtitleBean.jsonArtText=layer.getArtText();
        }

        //缓存给出  用于判断是否重置文字
        textView.setContent(text);
        textView.setText(TextLayoutHelper.wrapText(textView, (int)textView.getLineFeedWidth(), textView.getLines(),text));
    }

    // 按目标像素高度调整字号
    private void applyTextHeightPx(BaseSubtitleTextView textView, float textHeightPx){
        // Starts at the target size in px. If the sample's bounds are shorter than the target it
        // grows, otherwise it shrinks, with Tools.getFontHeightReally as the stop test. When
        // growing, it steps back 1 px and then subtracts onePixel. When shrinking, it adds
        // onePixel, and the final subtraction cancels that.
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, textHeightPx );


        Rect bounds = new Rect();
        textView.getPaint().getTextBounds("辑Qj",0, 3, bounds);
        float realSubtitleHeight = multiBean.getSubtitleHeight() * TemplateFromDraftHelper.DpToPx;
        float realSubtitleHeight2 = textHeightPx;

        if( realSubtitleHeight2 >  bounds.height()) {
            do {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + 1);
                textView.getPaint().getTextBounds("辑Qj", 0, 3, bounds);
                bounds.height();
            }while (textHeightPx > Tools.getFontHeightReally(textView.getPaint()));

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1 );
        }else{
            do {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
                textView.getPaint().getTextBounds("辑Qj", 0, 3, bounds);
                bounds.height();
            }while (textHeightPx < Tools.getFontHeightReally( textView.getPaint() ));
            textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + onePixel );
        }
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - onePixel );
    }




    /**
     * 设置艺术字字体，字体文件不存在时使用默认字体
     */
    private void applyTypeface(BaseSubtitleTextView textView, String typefacePath) {
        // Falls back to the default typeface, without recording a path, when the path is empty or
        // the file does not exist. A null result from FontLoader leaves the current typeface
        // unchanged.
        if (TextUtils.isEmpty(typefacePath) || !new File(typefacePath).exists()) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            Typeface typeface = FontLoader.loadTypeface(typefacePath);
            if (typeface != null) {
                textView.setTypeface(typeface);
                textView.setTypefacePath(typefacePath);
            }
        }
    }

    /**
     * Writes a declared Typeface field by reflection on the given object. A missing field or an
     * access failure is printed and ignored.
     */
    private void setTypefaceField(Object targetObject, String fieldName, Object attributeValue) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(targetObject, attributeValue);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布SizeEvent
     */
    public void sendSizeEvent(RelativeLayout group, int selectIndex) {
        // Posts only when recalculateSize accepted the group as a wordart container. The event
        // carries the recomputed width and height and the caller's index.
        if (recalculateSize(group)) {
            EventbusEvents.ImageEvent e = new EventbusEvents.ImageEvent();
            e.width = width;
            e.height = height;
            e.index = selectIndex;
            EventBusHelper.post(e);
        }
    }

    /**
     * When doNid is false the event's index is -1; otherwise it is selectNid.
     */
    public void sendSizeEventConditional(RelativeLayout group, boolean doNid, int selectNid) {
        if (recalculateSize(group)) {
            EventbusEvents.ImageEvent e = new EventbusEvents.ImageEvent();
            e.width = width;
            e.height = height;
            if (doNid) {
                e.index = selectNid;
            } else {
                e.index = -1;
            }
            EventBusHelper.post(e);
        }
    }

    /**
     * 重新计算艺术字宽高
     */
    private boolean recalculateSize(RelativeLayout group) {
        // Only a BaseSubtitleRelativeView whose type is wordart is resized; anything else returns
        // false and nothing is posted.
        if (group == null) return false;
        if (!(group instanceof BaseSubtitleRelativeView)) return false;
        if (!BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(((BaseSubtitleRelativeView) group).getType()))
            return false;
        int x = 0;
        int y = 0;
        int maxLeftMargin = 0;
        int maxTopMargin = 0;
        // Starts at 1 to skip child 0, the background that createWordartView adds first. The
        // background keeps MATCH_PARENT and follows the container.
        for (int i = 1; i < group.getChildCount(); i++) {

            //艺术字内容
            View view = group.getChildAt(i);
            if (view instanceof BaseSubtitleTextView) {
                //取出最大的左边距 上边距
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (maxLeftMargin < params.leftMargin) {
                    maxLeftMargin = params.leftMargin;
                }
                if (maxTopMargin < params.topMargin) {
                    maxTopMargin = params.topMargin;
                }
            }

            BaseSubtitleTextView text = (BaseSubtitleTextView) view;
            // Each layer is re-measured, padded and resized. x and y are overwritten on every
            // pass, so the container takes the last child's size, which is layer 0, the text. For
            // example, 200×80 plus 60 px padding gives 260×140.
            int contentWidth = TextLayoutHelper.measureContentWidth(text);
            int contentHeight = TextLayoutHelper.measureHeight(text, text.getLineFeedWidth(), text.getLines(),0,0);

            contentWidth += extraPadding;
            contentHeight += extraPadding;
            //计算出艺术字宽高 并且给艺术字一个合适的宽高
            x = contentWidth;
            y = contentHeight;

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.width = x;
            rl.height = y;
            view.setLayoutParams(rl);
        }

        //同时设置RelativeLayout的宽高
        width = x;
        height = y;

        Logger2.i(logTag, " calculateSize width: " + width + "  height: " + height);
        // The group's current layout params must be RelativeLayout.LayoutParams, or this cast
        // throws.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) group.getLayoutParams();
        rl.width = x;
        rl.height = y;
        group.setLayoutParams(rl);

        return true;
    }

}
