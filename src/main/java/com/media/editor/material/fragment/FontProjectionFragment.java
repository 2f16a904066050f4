/*
 * Edits the shadow ("projection") of a subtitle sticker using a preset color strip, an alpha
 * slider (0–100) and a width slider (0–10). Either bindSticker or bindSubtitleView (reached
 * through onShadowClick) must run before the view exists, because they store the sticker's current
 * color, alpha and width in the initial fields. onViewCreated then loads the preset colors, uses
 * those values to pick a list entry and set both sliders, and attaches listener classes. Those
 * listeners call applyShadow, which redraws the third-from-last child TextView of the subtitle's
 * RelativeLayout and keeps the chosen values in fields. On destroy the fields are written back to
 * the sticker when multiSelect is set, and the change is committed through setupSubtitle.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.subtitle.ColorHexUtil;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

public class FontProjectionFragment extends BaseSubtitleFragment {

    private final String logTag = "FragmentDialogFontProjection";

    private com.media.editor.material.helper.EditTitleBarHolder shadowHelper;
    private RecyclerView colorRecycler;
    /**
     * The alpha slider runs from minProgress to maxProgress, and alpha is computed as progress /
     * (max - min). For example, progress 40 gives an alpha of 0.4.
     */
    static int minProgress = 0;
    static int maxProgress = 100;
    private com.media.editor.material.helper.SeekBarHelper transparencyHelper;
    private com.media.editor.material.helper.SeekBarHelper featherHelper;
    List<WordartBean.ColorBean> colorList;
    com.media.editor.material.adapter.WordartColorAdapter colorAdapter;
    private SubtitleView.BaseChildView childView;
    private TextView transparencyText;
    private TextView featherText;
    //投影的颜色
    String fontProjectionColor;
    /**
     * Shadow width in width-slider units. applyShadow and applyShadowColor set it, and
     * applyFontProjection copies it to the sticker.
     */
    float fontProjectionWidth;
    //投影的透明度
    int alphaProgress;

    /**
     * Holds the last two-character alpha produced by alphaToHex.
     */
    private String hexAlpha = "FF";
    //投影的透明度拖动条
    SeekBar transparencySeekBar;
    //投影的大小拖动条
    SeekBar featherSeekBar;
    /**
     * Upper bound of the width slider. onViewCreated clamps initialWidth to it, so a stored width
     * of 14 shows as 10.
     */
    private int featherMax = 10;
    /**
     * The initial values come from the sticker. A value of -1 (the default in onShadowClick and
     * bindSticker) means the sticker had no value.
     */
    String initialColor;
    float initialAlpha;
    float initialWidth;
    private SubtitleSticker subtitleSticker;
    private SubtitleView subtitleView;
    String cachedValue;
    private GridView colorGrid;
    private RelativeLayout titleLayout;
    private RelativeLayout containerLayout;
    View viewContent;

    /**
     * Asset text shared by all instances. It is read only while empty, so later instances reuse
     * the first read.
     */
    private static String fontColorJson;

    /**
     * The shadow TextView is the child at getChildCount() - 3 in the subtitle's content layout.
     * getFillAlpha reads the last child instead.
     */
    private final int childIndexOffset = 3;
    /**
     * Must be set through setTitleVisible before onViewCreated runs. A value of false hides the
     * title bar and pins the container to the top.
     */
    private boolean titleVisible = true;
    /**
     * Read once here. applyShadowColor multiplies the width by it to get a blur radius in pixels.
     */
    private float density;

    public FontProjectionFragment() {
        density = ScreenUtils.getDensity(MediaApplication.getAppContext());
    }

    public static FontProjectionFragment newInstance() {
        Bundle args = new Bundle();
        FontProjectionFragment fragment = new FontProjectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onDestroy. It hands the selected ids and a ProjectionStyleListener to the
     * inherited setupSubtitle.
     */
    private void commitShadow() {
        ProjectionStyleListener mCommitListener = new ProjectionStyleListener(this);
        setupSubtitle(subtitleView, selectedIds, mCommitListener);
    }

    /**
     * Wraps each preset color string from the JSON in a ColorBean as its primary color. If parsing
     * throws or returns null, the error is printed or ignored and colorList keeps its previous
     * value.
     */
    private void loadFontColors() {
        if (TextUtils.isEmpty(fontColorJson))
            fontColorJson = AssetUtils.readAssetText("font_color.json");
        try {
            FontColorBean fontColorBean = JsonUtil.fromJson(fontColorJson, FontColorBean.class);
            if (fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colorList = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i ++) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colorList.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Alpha is alphaProgress / 100, so 35 becomes 0.35. Nothing is written unless a sticker is
     * bound and a color was chosen. Width is written only when it is 0 or more.
     */
    private void applyFontProjection() {
        if (subtitleSticker != null) {
            float value = alphaProgress * 1.0f / (maxProgress - minProgress);
            if (!TextUtils.isEmpty(fontProjectionColor)) {
                subtitleSticker.setFontProjectionColor(fontProjectionColor);
                if(value >= 0 && value <= 1) {
                    subtitleSticker.setFontProjectionAlpha(value);
                }
                if(this.fontProjectionWidth >= 0){
                    subtitleSticker.setFontProjectionWidth(this.fontProjectionWidth);
                }
            }
        }
    }

    /**
     * Sets up the color strip as a horizontal list. It also turns off selection control on the
     * subtitle view while the editor is open; onDestroy turns it back on.
     */
    private void init() {
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorAdapter = new com.media.editor.material.adapter.WordartColorAdapter(colorList);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new ShadowColorSelectListener(this));

        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    /**
     * Clears every selection flag so that only one color ends up marked.
     */
    public void clearColorSelection() {
        if (colorList != null) {
            for (com.media.editor.material.bean.WordartBean.ColorBean colorBean : colorList) {
                colorBean.setSelected(false);
            }
        }
    }

    /**
     * The steps run in this order: selection control is turned back on, the dismiss listener is
     * told, the values are written to the sticker only for multi-select, and the shadow is
     * committed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null)
            subtitleView.setControlSelection(childView, true);
        if (getOnDismissListener() != null)
            getOnDismissListener().onDismiss(getDialog());
        if (multiSelect)
            applyFontProjection();//将投影属性写回贴纸
        commitShadow();
    }

    @Override
    public int getLayoutResId() {
        return com.media.editor.R.layout.dialog_font_projection_layout;
    }

    /**
     * The color list must be loaded before init(), because init hands colorList to the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!skipGuideRefresh)
        EditFragment.refreshTutorialGuide(false);
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        loadFontColors();
        titleLayout = view.findViewById(com.media.editor.R.id.rlTitle);
        colorRecycler = view.findViewById(com.media.editor.R.id.rvColor);
        colorGrid = view.findViewById(com.media.editor.R.id.gvColor);
        containerLayout = view.findViewById(com.media.editor.R.id.rlContainer);
        shadowHelper = new com.media.editor.material.helper.EditTitleBarHolder(view);
        shadowHelper.setTitle(AssetUtils.getString(R.string.shadow));
        transparencyHelper = new com.media.editor.material.helper.SeekBarHelper(view.findViewById(com.media.editor.R.id.llTransparency));
        transparencyHelper.setTransparencyText(AssetUtils.getString(R.string.transparency));
        transparencyText = transparencyHelper.getPercentView();
        transparencySeekBar = transparencyHelper.getSeekBar();
        featherHelper = new com.media.editor.material.helper.SeekBarHelper(view.findViewById(com.media.editor.R.id.llFeather));
        featherHelper.setTransparencyText(AssetUtils.getString(R.string.feather));
        featherText = featherHelper.getPercentView();
        featherSeekBar = featherHelper.getSeekBar();
            featherSeekBar.setMax(featherMax);
        // For Xunfei subtitles the width row is hidden and only color and alpha can be edited.
        if (isXunfeiSticker) {//讯飞字幕不做投影粗细属性
            view.findViewById(com.media.editor.R.id.llFeather).setVisibility(View.GONE);
        }

        init();

        setInitialized(true);
        shadowHelper.getCancelButton().setOnClickListener(new ShadowCancelClickListener(this));
        shadowHelper.getConfirmButton().setOnClickListener(new SubtitleShadowClickListener(this));

        //textwordart color change init(color is init)begin
        if (!TextUtils.isEmpty(initialColor)) {
            fontProjectionColor = initialColor;
            for (int i = 0; i < colorList.size(); i++) {
                String colorInt = colorList.get(i).getPrimaryColor();
                if (initialColor.equalsIgnoreCase(colorInt)) {
                    clearColorSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(i);
                    break;
                }
            }
        }
        // A stored alpha of 0.35 becomes progress 35. An out-of-range value such as -1 moves the
        // slider to 0 and leaves alphaProgress unchanged.
        if (initialAlpha >= 0 && initialAlpha <= 1) {
            int initProgress = (int) (initialAlpha * (maxProgress - minProgress));
            transparencySeekBar.setProgress(initProgress);
            alphaProgress = initProgress;
        } else {
            transparencySeekBar.setProgress(0);
        }
        transparencyHelper.setProgressAndRefresh(transparencySeekBar.getProgress());
        // A negative width, such as the -1 default, moves the slider to 0 and leaves
        // fontProjectionWidth unchanged. The (int) cast drops fractions, so 2.7 becomes 2.
        if (initialWidth >= 0) {
            if (initialWidth > featherMax) {
                initialWidth = featherMax;
            }
            featherSeekBar.setProgress((int) initialWidth);
            this.fontProjectionWidth = initialWidth;
        } else {
            featherSeekBar.setProgress(0);
        }
        featherHelper.setProgressAndRefresh(featherSeekBar.getProgress());
        //end
        transparencyHelper.setSeekBarOnChangeListener(new com.media.editor.material.fragment.ShadowAlphaSeekBarListener(this));
        featherHelper.setSeekBarOnChangeListener(new com.media.editor.material.fragment.ShadowFeatherSeekBarListener(this));

        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns "#FFFFFF" when the view is not a RelativeLayout or when getChildAt returns null for
     * an index that is out of range.
     */
    public static String getShadowColor(View viewContent) {
        if (viewContent == null || !(viewContent instanceof RelativeLayout)){
            return "#FFFFFF";
        }

        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        int childIndex = relativeLayout.getChildCount() - 3;
        com.media.editor.material.view.BaseSubtitleTextView textView = (com.media.editor.material.view.BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
        if (textView != null) {
            return textView.getShadowColorRGB();
        }
        return "#FFFFFF";
    }

    /**
     * Returns a fallback of 1 when the view is not a RelativeLayout, but 0 when the shadow child
     * is missing.
     */
    public static float getShadowWidth(View viewContent) {
        if (viewContent == null  || !(viewContent instanceof RelativeLayout)){
            return 1;
        }
        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        int childIndex = relativeLayout.getChildCount() - 3;
        com.media.editor.material.view.BaseSubtitleTextView textView = (com.media.editor.material.view.BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
        if (textView != null) {
            return textView.getShadowWidth();
        }
        return 0;
    }

    /**
     * Reports true only when the layout has at least childIndexOffset children and the child at
     * that offset from the end is a TextView. The apply methods check this before they cast the
     * child.
     */
    private boolean isShadowLayoutValid(View viewContent){
        if(viewContent == null){
            return false;
        }
        if(!(viewContent instanceof RelativeLayout)){
            return false;
        }
        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        if(relativeLayout.getChildCount() < childIndexOffset){
            return false;
        }
        View childView = relativeLayout.getChildAt(relativeLayout.getChildCount() -childIndexOffset);//投影用的TextView
        if(childView instanceof TextView) {
            return true;
        }
        return false;
    }

    /**
     * Scales progress 0–100 to 0–255 and formats it in hex. Progress 50 gives 127.5, truncated to
     * 127, which becomes "7f". Progress 100 gives "ff", which is turned into "FE". Values below 16
     * give a single digit. Out-of-range input returns "" and leaves hexAlpha as it was.
     */
    private String alphaToHex(int alphaProgress){
        if(alphaProgress >= minProgress && alphaProgress <= maxProgress){
            String alphaHex = Integer.toHexString((int) ((255f / (maxProgress - minProgress)) * alphaProgress));
            if ("FF".equalsIgnoreCase(alphaHex))
                alphaHex = "FE";
            hexAlpha = alphaHex;
           return hexAlpha;
        }
        return "";
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public static float getShadowAlpha(View viewContent) {
        if (viewContent == null || !(viewContent instanceof RelativeLayout)){
            return 1.0f;
        }

        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        int childIndex = relativeLayout.getChildCount() - 3;
        com.media.editor.material.view.BaseSubtitleTextView textView = (com.media.editor.material.view.BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
        if (textView != null) {
            return textView.getShadowAlpha();
        }
        return 1.0f;
    }

    /**
     * Reads the fill alpha of the last child. The shadow alpha is multiplied by this value, so the
     * shadow fades along with the text fill.
     */
    public static float getFillAlpha(View viewContent) {
        if (viewContent == null || !(viewContent instanceof RelativeLayout)){
            return 1.0f;
        }

        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        int childIndex = relativeLayout.getChildCount() -1;
        com.media.editor.material.view.BaseSubtitleTextView textView = (com.media.editor.material.view.BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
        if (textView != null) {
            return textView.getFillAlpha();
        }
        return 1.0f;
    }

    /**
     * A negative width is treated as 0. At width 0 the text itself is drawn in the shadow color
     * with a zero-radius shadow. Otherwise the text is made transparent and only a shadow with
     * radius width × density is drawn. The color stored on the view is taken from
     * fontProjectionColor, not from shadowColorRGB.
     */
    final void applyShadowColor(String shadowColorRGB, int widthValue, View viewContent) {
        if(!isShadowLayoutValid(viewContent)){
            return;
        }

        int shadowWidth = widthValue;
        if (widthValue < 0) {
            shadowWidth = 0;
        }

        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        int childIndex = relativeLayout.getChildCount() - childIndexOffset;
        com.media.editor.material.view.BaseSubtitleTextView textView = (com.media.editor.material.view.BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
        try {
            textView.setTextColor(Color.parseColor("#00FFFFFF"));
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            if (shadowWidth == 0) {
                textView.setTextColor(Color.parseColor(shadowColorRGB));
                textView.setShadowLayer(0, 0, 0, Color.parseColor(shadowColorRGB));
            } else {
                textView.setShadowLayer(shadowWidth * density, 0, 0, Color.parseColor(shadowColorRGB));
            }
            fontProjectionWidth = shadowWidth;

            textView.setShadowColorRGB(fontProjectionColor);
            textView.setShadowWidth((int) fontProjectionWidth);
            textView.setShadowAlpha(alphaProgress * 1.0f / (maxProgress - minProgress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps progress to 0–100 and scales alpha by the fill alpha. For example, progress 60 with
     * fill alpha 0.5 gives 76.5, truncated to 76. An empty color becomes white. The alpha text
     * replaces the leading '#' of the RGB, so the input must begin with '#'.
     */
    String buildShadowColor(String shadowColorRGB, int progress, View viewContent){
        int sliderValue = progress;
        if (sliderValue < minProgress) {
            sliderValue = minProgress;
        }
        if (sliderValue > maxProgress) {
            sliderValue = maxProgress;
        }
        float alphaF = 255f / (maxProgress - minProgress) * sliderValue * getFillAlpha(viewContent);//滑块的允许范围是0-100
        String alpha = ColorHexUtil.toHex((int) alphaF);
        if ("FF".equalsIgnoreCase(alpha))
            alpha = "FE";

        if (TextUtils.isEmpty(shadowColorRGB))
            shadowColorRGB = "#ffffff";
        return "#" + alpha + shadowColorRGB.substring(1);
    }

    /**
     * @param sliderValue 透明度进度
     * @param widthValue 投影大小
     * @param shadowRGB 带#的颜色,为空时使用当前投影颜色
     * @param viewContent 字幕内容视图
     */
    void applyShadow(int sliderValue, float widthValue, String shadowRGB, View viewContent) {
        if(!isShadowLayoutValid(viewContent)){
            return;
        }

        float shadowWidth = widthValue;
        if (widthValue < 0) {
            shadowWidth = 0;
        }

        RelativeLayout relativeLayout = (RelativeLayout) viewContent;
        int childIndex = relativeLayout.getChildCount() - childIndexOffset ;
        com.media.editor.material.view.BaseSubtitleTextView textView = (com.media.editor.material.view.BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);

        // A slider value outside 0–100 changes nothing.
        if ( sliderValue >= minProgress && sliderValue <= maxProgress) {
            float alphaF = 255f / (maxProgress - minProgress) * sliderValue * getFillAlpha(viewContent);//滑块的允许范围是0-100
            String alpha = ColorHexUtil.toHex((int) alphaF);
            // An alpha of "FF" is lowered to "FE", so the combined color never has full alpha.
            if ("FF".equalsIgnoreCase(alpha))
                alpha = "FE";
            try {
                // With no color given, the color already stored on the shadow view is reused. If
                // that is empty too, the method returns without drawing.
                if (TextUtils.isEmpty(shadowRGB)) {
                    fontProjectionColor = textView.getShadowColorRGB();
                    if (TextUtils.isEmpty(fontProjectionColor))
                        return;
                    shadowRGB = "#" + alpha + fontProjectionColor.substring(1);
                }else {
                    this.fontProjectionColor = shadowRGB;
                    shadowRGB = "#" + alpha + shadowRGB.substring(1);
                }

                // Only the drawn radius is capped at 10 dp before conversion to pixels.
                // fontProjectionWidth still stores the uncapped width, so 14 is drawn at 10 dp but
                // saved as 14.
                float cappedWidth = Float.valueOf(shadowWidth);
                final float MAX_SHADOW_PIXELS = 10;
                if (cappedWidth > MAX_SHADOW_PIXELS) {
                    cappedWidth = MAX_SHADOW_PIXELS;
                }
                float shadowPixels = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), cappedWidth);

                textView.setTextColor(Color.parseColor("#00FFFFFF"));
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // If the width converts to 0 pixels, the text is drawn solid in the shadow color
                // instead of as a blurred shadow.
                if (shadowPixels == 0) {
                    textView.setTextColor(Color.parseColor(shadowRGB));
                    textView.setShadowLayer(0, 0, 0, Color.parseColor(shadowRGB));
                } else {
                    textView.setShadowLayer(shadowPixels, 0, 0, Color.parseColor(shadowRGB));
                }
                fontProjectionWidth = shadowWidth;
                // The slider value is recorded only after drawing succeeds, so applyFontProjection
                // later writes the same alpha that was drawn.
                alphaProgress = sliderValue;

                textView.setShadowColorRGB(fontProjectionColor);
                textView.setShadowWidth((int) fontProjectionWidth);
                textView.setShadowAlpha(alphaProgress * 1.0f / (maxProgress - minProgress));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Raw preset color strings from the asset JSON. colorList wraps each one.
     */
    private List<String> fontColors;

    /**
     * Set by bindSubtitleView: true only when the bound child's sticker is a
     * XunfeiSubtitleSticker.
     */
    boolean isXunfeiSticker;

    /**
     * Stores the views and initial values for onViewCreated. It also sets the shadow TextView's
     * paint to fill-and-stroke with a stroke width of fontSize × density. For example, an outline
     * size of 2 at density 3 gives a 6 px stroke. It then invalidates the view so the change is
     * drawn.
     */
    public void bindSubtitleView(SubtitleView.BaseChildView childView, String initialColor, float alphaProgress, float initWidth, float fontSize, SubtitleView subtitleView) {
        if (childView != null) {
            BaseSticker content = childView.getBaseSticker();
            if (content != null) {
                if (content instanceof XunfeiSubtitleSticker) {
                    isXunfeiSticker = true;
                } else {
                    isXunfeiSticker = false;
                }
            } else {
                isXunfeiSticker = false;
            }
        } else {
            isXunfeiSticker = false;
        }
        this.childView = childView;
        this.subtitleView = subtitleView;

        viewContent = childView.getViewContent();
        this.initialColor = initialColor;
        this.initialAlpha = alphaProgress;
        this.initialWidth = initWidth;

        if (viewContent != null) {
            RelativeLayout relativeLayout = (RelativeLayout) viewContent;
            int childIndex = relativeLayout.getChildCount() - childIndexOffset ;
            BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
            if (textView != null) {
                TextPaint paint = textView.getPaint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                float density = ScreenUtils.getDensity(MediaApplication.getAppContext());
                paint.setStrokeWidth(fontSize * density);
                textView.invalidate();
            }
        }
    }

    /**
     * Logs the click, then reads the color, alpha, width and outline size from a SubtitleSticker.
     * Any other sticker type returns without binding. A null sticker binds with the -1 defaults.
     * subtitleSticker is set on this instance, while the values are bound to the fragment
     * argument.
     */
    public void onShadowClick(FontProjectionFragment fragment, SubtitleView.BaseChildView view, BaseSticker sticker, SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_shadow_click");
        if (view == null || fragment == null) {
            return;
        }
        String color = null;
        float alpha = -1;
        float width = -1;
        float fontSize = -1;
        if (sticker != null) {
            if (sticker instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) sticker;
                try {
                    color = ((SubtitleSticker) sticker).getFontProjectionColor();
                    alpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                    width = ((SubtitleSticker) sticker).getFontProjectionWidth();
                    fontSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
        fragment.bindSubtitleView(view, color, alpha, width, fontSize, subtitleView);
    }

    /**
     * Handles a single sticker: it clears multiSelect and casts the sticker to SubtitleSticker.
     * Missing values are normalized: no color becomes white, an alpha outside 0–1 becomes 0, and a
     * negative width becomes 0. The shadow is then drawn right away with progress alpha × 100, so
     * 0.35 gives 35.
     */
    public void bindSticker( BaseSubtitleRelativeView layout, BaseSticker sticker) {
        multiSelect = false;
        String color = null;
        float alpha = -1;
        float width = -1;
        float fontSize = -1;
        if (sticker != null) {
            subtitleSticker = (SubtitleSticker) sticker;
            try {
                color = ((SubtitleSticker) sticker).getFontProjectionColor();
                alpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                width = ((SubtitleSticker) sticker).getFontProjectionWidth();
                fontSize = ((SubtitleSticker) sticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewContent = layout;
        this.initialColor = color;
        this.initialAlpha = alpha;
        this.initialWidth = width;

        if (viewContent != null) {
            RelativeLayout relativeLayout = (RelativeLayout) viewContent;
            int childIndex = relativeLayout.getChildCount() - childIndexOffset ;
            BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(childIndex);
            if (textView != null) {
                TextPaint paint = textView.getPaint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                float density = ScreenUtils.getDensity(MediaApplication.getAppContext());
                paint.setStrokeWidth(fontSize * density);
                textView.invalidate();
            }
        }

        if (TextUtils.isEmpty(initialColor))
            initialColor = "#ffffff";
        if (initialAlpha < 0 || initialAlpha > 1)
            initialAlpha = (float) 0;
        if (initialWidth < 0)
            initialWidth = 0;

        if (!TextUtils.isEmpty(initialColor) && initialAlpha >= 0 && initialAlpha <= 1) {
            int initProgress = (int) (initialAlpha * (maxProgress - minProgress));
            applyShadow(initProgress, initialWidth, initialColor, viewContent);
        }
    }

    /**
     * Sends the given color and progress through setupSubtitle, wrapped in an
     * XunfeiSubtitleCallback.
     */
    void notifyShadowChanged(String initialColor, int initProgress) {
        setupSubtitle(subtitleView, selectedIds, new XunfeiSubtitleCallback(this, initialColor, initProgress));
    }
}
