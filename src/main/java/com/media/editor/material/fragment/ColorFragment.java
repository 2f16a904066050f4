/*
 * Edits a subtitle's fill color and opacity: a horizontal palette built from the font_color.json
 * asset lists the colors, and a seek bar shows opacity on a 0 to 100 scale. Callers first hand in
 * the sticker's values through setParams, initFromSticker or bindSticker. onViewCreated then
 * builds the palette and syncs the seek bar and highlight, and refreshSelection repeats that sync
 * when the page is shown again. Alpha changes reach the text layer of the sticker's RelativeLayout
 * and then its stroke and shadow layers, while color changes reach the text layer only.
 * applyStickerStyle writes both back into the SubtitleSticker.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.subtitle.ColorHexUtil;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SeekBarLayoutView;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 颜色
 */
public class ColorFragment extends BaseStyleFragment {

    /**
     * Palette JSON is cached in a static field, so the asset is read only while the cache is
     * empty, and every later instance reuses it.
     */
    private static String fontJson;
    private final String tag = "FragmentDialogFontColor";

    private RelativeLayout titleLayout;
    String fontColor;
    float fontAlpha;
    SeekBarLayoutView seekBar;
    private RecyclerView colorRecycler;
    private GridView colorGrid;
    /**
     * Swatches are built from fontColors in the same order; the selected flag on each entry
     * decides which swatch the adapter highlights.
     */
    List<WordartBean.ColorBean> colorList;
    WordartColorAdapter colorAdapter;
    /**
     * Last color applied to the text layer; applyStickerStyle copies it into the sticker model
     * when it is not empty.
     */
    String selectedColor;
    private RelativeLayout containerLayout;
    /**
     * Current fill opacity from 0 to 1, equal to seek bar progress divided by (alphaMax -
     * alphaMin); the stroke and shadow layers reuse it.
     */
    float alphaValue;
    View stickerView;
    private EditTitleBarHolder titleHelper;
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;
    SubtitleSticker subtitleSticker;
    TextView progressText;
    private List<String> fontColors;
    /**
     * Seek bar scale: a progress p maps to alpha p / (alphaMax - alphaMin), so 40 becomes 0.4, and
     * an alpha a maps back to (int) (a * 100).
     */
    int alphaMin = 0;
    int alphaMax = 100;
    private RelativeLayout colorLayout;
    /**
     * Added to layerIndex to give the child index of the text layer inside the sticker's
     * RelativeLayout; at 0 that is the LAYER_TEXT slot.
     */
    private int layerOffset = 0;
    private boolean showTitle = true;
    /**
     * Stroke and shadow values captured from the sticker; applyShadow reads the projection alpha,
     * width and color.
     */
    private float outlineSize;
    private String outlineColor;
    private float projectionAlpha;
    private float projectionWidth;
    private String projectionColor;
    private float projectionX;
    private float projectionY;
    /**
     * Set by setParams to true when the bound child's sticker is a XunfeiSubtitleSticker, and to
     * false otherwise, including when there is no child.
     */
    boolean isXunfeiSticker = false;
    private int layerIndex = BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer;

    public static ColorFragment newInstance() {
        Bundle args = new Bundle();
        ColorFragment fragment = new ColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindColorListener() {
        applyStyle(subtitleView, items, new SubtitleStickerUpdater(this));
    }

    /**
     * Builds colorList with one ColorBean per color string, in palette order. If parsing throws,
     * the exception is only printed and colorList keeps whatever it held before; a null result
     * from the parser builds nothing.
     */
    private void loadFontColors() {
        if (TextUtils.isEmpty(fontJson)) fontJson = AssetUtils.readAssetText("font_color.json");
        try {
            FontColorBean bean = JsonUtil.fromJson(fontJson, FontColorBean.class);
            if (null != bean) {
                fontColors = bean.getFontColors();
                colorList = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i++) {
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
     * Re-syncs the palette highlight and the seek bar with the bound sticker, whose current values
     * override the ones captured by setParams. Matching ignores case, so #ff0000 on the sticker
     * matches #FF0000 in the palette.
     */
    private void refreshSelection() {
        if (subtitleSticker != null) {
            fontColor = subtitleSticker.getFontColor();
            fontAlpha = subtitleSticker.getFontAlpha();
        }
        int selectedIndex = -1;
        if (!TextUtils.isEmpty(fontColor)) {
            selectedColor = fontColor;
            // Flags are cleared one by one until a match is found; on a match, clearSelection
            // resets the whole list so that only that swatch stays selected, and the list scrolls
            // to it.
            for (int i = 0; i < colorList.size(); i++) {
                String primaryColor = colorList.get(i).getPrimaryColor();
                colorList.get(i).setSelected(false);
                if (fontColor.equalsIgnoreCase(primaryColor)) {
                    selectedIndex = i;
                    clearSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(i);
                    break;
                }
            }
        }

        // The seek bar is synced whether or not the color is in the palette.
        //处理字体透明度
        if (fontAlpha >= 0.0f && fontAlpha <= 1.0f) {
            // Only an alpha from 0 to 1 is used; 0.75 gives 0.75 * (100 - 0) = 75 as progress, and
            // the int cast truncates any fraction.
            alphaValue = fontAlpha;
            int progress = (int) (fontAlpha * (alphaMax - alphaMin));
            seekBar.setSeekBarProgress(progress);
            progressText.setText("" + progress);
        } else {
            // An out-of-range alpha, such as the -1 default used when nothing was read, shows full
            // opacity 100 and leaves alphaValue unchanged.
            seekBar.setSeekBarProgress(100);
            progressText.setText("" + 100);
        }
        // When no swatch matched, the loop has cleared every flag, so the adapter is redrawn to
        // drop the old highlight; with an empty color the flags are left as they were and the list
        // is only redrawn.
        if (selectedIndex < 0) {
            if (null == colorAdapter) return;
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs colorRecycler looked up and colorList loaded first, because the adapter is built over
     * that list; the select listener is given this fragment.
     */
    private void init() {
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorAdapter = new WordartColorAdapter(colorList);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new ColorPickerSelectListener(this));
        // Paired with onDestroy, which passes true for the same child view; false is passed here
        // while the color page is open.
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    public void clearSelection() {
        if (colorList != null) {
            for (WordartBean.ColorBean colorBean : colorList) {
                colorBean.setSelected(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reports the last opacity as an analytics parameter. A failure in reporting is only
        // printed, so teardown still reaches the subtitle view call below.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("qhme_subtitle_alpha_value", "" + alphaValue);
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_subtitle_color", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-syncs only for this host key, and only when the page is being shown, not when it is
        // hidden.
        if ("FragmentSubtitleViewEdit".equals(key)) {
            if (!hidden) {
                Logger2.i("mtest", "字颜色 字幕内容编辑  设置选中态", new Object[0]);
                refreshSelection();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_color_layout;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // The palette must be loaded before init builds the adapter over colorList.
        loadFontColors();
        titleLayout = v.findViewById(R.id.rlTitle);
        seekBar = v.findViewById(R.id.seekBarView);
        colorLayout = v.findViewById(R.id.rlColor);
        colorRecycler = v.findViewById(R.id.rvColor);
        colorGrid = v.findViewById(R.id.gvColor);
        containerLayout = v.findViewById(R.id.rlContainer);
        progressText = v.findViewById(R.id.progress_tv111);
        titleHelper = new EditTitleBarHolder(v);
        titleHelper.setTitle(AssetUtils.getString(R.string.color));
        seekBar.setLeftTvWithMargin(AssetUtils.getString(R.string.alpha), 20);
        // In voice-edit style the seek bar gets a 16dp bottom margin and the color row gets a 36dp
        // top margin.
        if (style != null && style == SubtitleEditStyleEnum.VOICE_EDIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16.0f);
            seekBar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            colorParams.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 36.0f);
            colorLayout.setLayoutParams(colorParams);
        }

        // When set, text is parsed as a color string for the container background;
        // Color.parseColor throws on a value it cannot parse.
        if (!TextUtils.isEmpty(text)) {
            containerLayout.setBackgroundColor(Color.parseColor(text));
        }
        // init runs after all the view lookups above, since it uses colorRecycler.
        init();
        titleHelper.getCancelButton().setOnClickListener(new ApplyValueClickListener(this));
        titleHelper.getConfirmButton().setOnClickListener(new ColorClickListener(this));

        //处理字体透明度
        if (fontAlpha >= 0.0f && fontAlpha <= 1.0f) {
            alphaValue = fontAlpha;
            int progress = (int) (fontAlpha * (alphaMax - alphaMin));
            seekBar.setSeekBarProgress(progress);
            progressText.setText("" + progress);
        } else {
            seekBar.setSeekBarProgress(100);
            progressText.setText("" + 100);
        }

        // Pushes the progress set just above onto the sticker view, which also writes the alpha
        // back into the sticker model; after an out-of-range alpha that progress is 100, so the
        // text becomes fully opaque.
        applyAlphaToSticker(seekBar.getSeekBarProgress(), stickerView, subtitleSticker);

        // Same case-insensitive palette match as refreshSelection, but nothing is cleared or
        // redrawn when no swatch matches.
        if (!TextUtils.isEmpty(fontColor)) {
            selectedColor = fontColor;
            for (int i = 0; i < colorList.size(); i++) {
                String primaryColor = colorList.get(i).getPrimaryColor();
                if (fontColor.equalsIgnoreCase(primaryColor)) {
                    clearSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(i);
                    break;
                }
            }
        }
        // The listener is attached only after the initial progress is set, so that setup does not
        // pass through it.
        seekBar.setSeekBarListener(new FontSizeSeekListener(this));

        // A positive sizePx overrides the container's layout height.
        if (sizePx > 0) {
            ViewGroup.LayoutParams params1 = containerLayout.getLayoutParams();
            params1.height = sizePx;
            containerLayout.setLayoutParams(params1);
            containerLayout.requestLayout();

        }

        if (!showTitle) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.i("mtest", "setUserVisibleHint 字幕颜色  isVisibleToUser: " + isVisibleToUser, new Object[0]);
        // refreshSelection uses colorAdapter and seekBar, so it runs only once onViewCreated has
        // created them.
        if (isVisibleToUser && colorAdapter != null && seekBar != null) {
            refreshSelection();
        }
    }

    /**
     * Recolors the projection layer so the shadow fades with the text: the shadow's own alpha is
     * multiplied by alphaValue and written as the alpha byte of an ARGB color string. For example,
     * alphaValue 0.5 and projectionAlpha 1.0 give (int) (0.5 * 1.0 * 255) = 127.
     */
    private void applyShadow(View stickerView) {
        if (null == stickerView) return;
        RelativeLayout contentLayout = (RelativeLayout) stickerView;
        BaseSubtitleTextView projection = (BaseSubtitleTextView) contentLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        if (null == projection) return;
        float shadowSize = this.projectionWidth;
        // horizontal and vertical shadow offsets
        float dx = projection.getOffsetX();
        float dy = projection.getOffsetY();
        float alpha = this.projectionAlpha;
        // A projection alpha outside 0 to 1, such as the -1 default, counts as 0, which makes the
        // shadow fully transparent.
        if (alpha < 0.f || alpha > 1.f) alpha = 0.f;
        String alphaHex = ColorHexUtil.toHex((int) (alphaValue * alpha * 255));
        // A full FF alpha byte is lowered to FE.
        if ("FF".equalsIgnoreCase(alphaHex)) alphaHex = "FE";
        String shadowColor = this.projectionColor;
        // A 7-character #RRGGBB value stored on the projection view takes priority over the
        // captured projection color.
        String shadowColorRGB = projection.getShadowColorRGB();
        if (!TextUtils.isEmpty(shadowColorRGB) && shadowColorRGB.length() == 7) {
            shadowColor = shadowColorRGB;
        }
        try {
            if (!TextUtils.isEmpty(shadowColor)) {
                // substring(1) drops the leading '#', so shadowColor is expected as #RRGGBB and
                // the result has the form #AARRGGBB.
                String argbColor = "#" + alphaHex + shadowColor.substring(1);
                projection.setTextColor(Color.parseColor("#00FFFFFF"));
                // With zero width, the projection text itself is painted in the faded color and
                // gets an opaque zero-radius shadow; otherwise the text stays transparent and only
                // the shadow layer carries the faded color.
                if (shadowSize == 0.f) {
                    projection.setTextColor(Color.parseColor(argbColor));
                    projection.setShadowLayer(shadowSize, dx, dy, Color.parseColor(shadowColor));
                } else {
                    projection.setShadowLayer(shadowSize, dx, dy, Color.parseColor(argbColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void applyFontColor(String fontColor) {
        applyStyle(subtitleView, items, new SubtitleFontApplier(this, fontColor));
    }

    final void applyAlpha(int alpha) {
        applyStyle(subtitleView, items, new SubtitleStickerEditApplier(this, alpha));
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created; false hides the
     * title bar.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * 针对字体描边处理透明度
     */
    private void applyStrokeAlpha(View view) {
        if (view == null) return;
        RelativeLayout contentLayout = (RelativeLayout) view;
        BaseSubtitleTextView strokeWidgetView = (BaseSubtitleTextView) contentLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_STROKE.layer);
        // The stroke follows the fill opacity through the view alpha, so it must run after
        // alphaValue is updated.
        if (null != strokeWidgetView) {
            strokeWidgetView.setAlpha(alphaValue);
        }
    }

    /**
     * Takes a progress from 0 to 100 and ignores values outside that range. Progress 40 gives 40 /
     * (100 - 0) = 0.4, which becomes the text layer's view alpha and fill alpha, is stored in
     * alphaValue and the sticker model, and is then reused by the stroke and shadow layers.
     */
    void applyAlphaToSticker(int alpha, View stickerView, SubtitleSticker subtitleSticker) {
        if (alpha < 0 || alpha > 100) {
            return;
        }
        if (!isTextLayerValid(stickerView)) return;
        RelativeLayout contentLayout = (RelativeLayout) stickerView;
        BaseSubtitleTextView textWidgetView = (BaseSubtitleTextView) contentLayout.getChildAt(layerIndex + layerOffset);
        try {
            float aphaPercent = alpha * 1.0f / (alphaMax - alphaMin);
            textWidgetView.setAlpha(aphaPercent);
            alphaValue = aphaPercent;
            textWidgetView.setFillAlpha(alphaValue);
            applyStickerStyle(subtitleSticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stroke and shadow run even when the block above threw, using whatever alphaValue holds
        // at that point.
        applyStrokeAlpha(stickerView);
        applyShadow(stickerView);
    }


    /**
     * An empty color falls back to the fill color already on the text view and re-applies it; if
     * that is empty too, nothing changes.
     */
    void applyColorToSticker(String fontColor, View stickerView, SubtitleSticker subtitleSticker) {
        if (!isTextLayerValid(stickerView)) return;
        RelativeLayout contentLayout = (RelativeLayout) stickerView;
        BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) contentLayout.getChildAt(layerIndex + layerOffset);
        try {
            String fillColor = fontColor;
            if (TextUtils.isEmpty(fillColor)) {
                fillColor = subtitleTextView.getFillColor();
                if (TextUtils.isEmpty(fillColor)) return;
            }
            // Color.parseColor throws on a string it cannot parse, and the catch then skips
            // storing the color in selectedColor and the model.
            subtitleTextView.setTextColor(Color.parseColor(fillColor));
            selectedColor = fillColor;
            subtitleTextView.setFillColor(selectedColor);
            applyStickerStyle(subtitleSticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the sticker view is a RelativeLayout with a TextView at index layerIndex +
     * layerOffset; callers cast that child to BaseSubtitleTextView after this check.
     */
    private boolean isTextLayerValid(View stickerView) {
        if (stickerView == null) return false;
        if (!(stickerView instanceof RelativeLayout)) return false;
        RelativeLayout contentLayout = (RelativeLayout) stickerView;
        if (contentLayout.getChildCount() <= (layerIndex + layerOffset)) return false;
        View view = contentLayout.getChildAt(layerIndex + layerOffset);
        if (!(view instanceof TextView)) return false;
        return true;
    }

    private int scaleAlpha(int alpha, int maxAlpha) {
        if (alpha < 0 || alpha > 0xFF) return 0;
        return (int) (((float) 0xFF) / maxAlpha * alpha);
    }

    /**
     * Stores the values that a later onViewCreated or refreshSelection will show; it touches no
     * views, so it can be called before the fragment's view exists. stickerView is taken from the
     * child's content only when a child is given.
     */
    public void setParams(SubtitleView.BaseChildView childView, SubtitleView subtitleView, String fontColor, float fontAlpha,
                          float outlineSize, String outlineColor,
                          float projectionAlpha, float projectionWidth, String projectionColor,
                          float projectionX, float projectionY) {
        this.childView = childView;
        if (childView != null) {
            this.stickerView = childView.getViewContent();
        }
        if (childView != null) {
            BaseSticker baseSticker = childView.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                isXunfeiSticker = true;
            } else {
                isXunfeiSticker = false;
            }
        } else {
            isXunfeiSticker = false;
        }
        this.subtitleView = subtitleView;
        this.fontColor = fontColor;
        this.fontAlpha = fontAlpha;
        this.outlineSize = outlineSize;
        this.outlineColor = outlineColor;
        this.projectionAlpha = projectionAlpha;
        this.projectionWidth = projectionWidth;
        this.projectionColor = projectionColor;
        this.projectionX = projectionX;
        this.projectionY = projectionY;
    }

    /**
     * Reads the style values from a SubtitleSticker and forwards them to setParams on the given
     * fragment; the click event is reported before the null checks. A sticker that is not a
     * SubtitleSticker ends the call with nothing stored, while a null sticker passes the defaults.
     */
    public void initFromSticker(ColorFragment colorFragment, SubtitleView.BaseChildView childView, BaseSticker sticker, SubtitleView mSubtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_color_click");
        if (childView == null || colorFragment == null) return;

        String fontColor = null;
        // -1 marks a value as unset; it falls outside 0 to 1, so the alpha range checks treat it
        // as missing.
        float fontAlpha = -1.0f;
        float outlineSize = -1.0f;
        String outlineColor = "";
        float projectionAlpha = -1.0f;
        float projectionWidth = -1.0f;
        String projectionColor = "";
        float projectionX = 0;
        float projectionY = 0;
        if (sticker != null) {
            if (!(sticker instanceof SubtitleSticker)) {
                return;
            }
            // Stored on this instance, where refreshSelection and applyStickerStyle read it later.
            subtitleSticker = (SubtitleSticker) sticker;
            try {
                fontColor = ((SubtitleSticker) sticker).getFontColor();
                fontAlpha = ((SubtitleSticker) sticker).getFontAlpha();
                outlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                outlineColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                projectionAlpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                projectionWidth = ((SubtitleSticker) sticker).getFontProjectionWidth();
                projectionColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                projectionX = ((SubtitleSticker) sticker).getFontProjectionX();
                projectionY = ((SubtitleSticker) sticker).getFontProjectionY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        colorFragment.setParams(childView, mSubtitleView, fontColor, fontAlpha, outlineSize, outlineColor,
                projectionAlpha, projectionWidth, projectionColor, projectionX, projectionY);
    }

    /**
     * Writes the current color and alpha back into the sticker model, skipping an empty color or
     * an alpha outside 0 to 1.
     */
    private void applyStickerStyle(SubtitleSticker subtitleSticker) {
        if (subtitleSticker == null) return;
        if (!TextUtils.isEmpty(selectedColor)) {
            subtitleSticker.setFontColor(selectedColor);
        }
        if (alphaValue >= 0.0f && alphaValue <= 1.0f) {
            subtitleSticker.setFontAlpha(alphaValue);
        }
    }

    /**
     * Binds straight to a sticker view and applies the sticker's saved color and alpha to it,
     * without touching the palette or seek bar; enabled is cleared first.
     */
    public void bindSticker(BaseSubtitleRelativeView stickerView, BaseSticker sticker) {
        if (stickerView == null || sticker == null) return;
        enabled = false;
        String fontColor = null;
        float fontAlpha = -1.0f;
        float outlineSize = -1.0f;
        String outlineColor = "";
        float projectionAlpha = -1.0f;
        float projectionWidth = -1.0f;
        String projectionColor = "";
        float projectionX = 0;
        float projectionY = 0;
        if (sticker != null) {
            subtitleSticker = (SubtitleSticker) sticker;
            try {
                fontColor = ((SubtitleSticker) sticker).getFontColor();
                fontAlpha = ((SubtitleSticker) sticker).getFontAlpha();
                outlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                outlineColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                projectionAlpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                projectionWidth = ((SubtitleSticker) sticker).getFontProjectionWidth();
                projectionColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                projectionX = ((SubtitleSticker) sticker).getFontProjectionX();
                projectionY = ((SubtitleSticker) sticker).getFontProjectionY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.stickerView = stickerView;
        this.fontColor = fontColor;
        this.fontAlpha = fontAlpha;
        this.outlineSize = outlineSize;
        this.outlineColor = outlineColor;
        this.projectionAlpha = projectionAlpha;
        this.projectionWidth = projectionWidth;
        this.projectionColor = projectionColor;
        this.projectionX = projectionX;
        this.projectionY = projectionY;

        // Color is applied before alpha, so the alpha pass writes the model while selectedColor
        // already holds this color.
        if (!TextUtils.isEmpty(this.fontColor)) {
            applyColorToSticker(this.fontColor, this.stickerView, subtitleSticker);
        }

        if (fontAlpha >= 0.f && fontAlpha <= 1.f) {
            // The model alpha is turned back into progress for applyAlphaToSticker; for example,
            // 0.3 becomes 30, which divides back to 0.3.
            applyAlphaToSticker((int) (fontAlpha * (alphaMax - alphaMin)), this.stickerView, subtitleSticker);
        }
    }
}
