/*
 * Edits the outline (stroke) of a subtitle sticker: the user picks a color from a horizontal
 * palette and a thickness from a seek bar capped at maxOutlineSize. The values are drawn onto the
 * stroke and projection text layers of the sticker's RelativeLayout content and written back to
 * the SubtitleSticker. A bind call (showForSticker, bindSticker or bindView) stores the sticker's
 * current color and size. onViewCreated then loads the palette, builds the list and uses those
 * stored values to set the slider and the highlighted color. UI changes reach the inherited
 * applyStyle through callback objects built in applyColor and applyOutlineSize, while
 * applyOutlineColor and applyOutlineWidth both persist through saveToSticker.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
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
import java.util.List;

public class FontOutlineFragment extends BaseStyleFragment {

    private final String TAG = "FragmentDialogFontOutline";

    List<WordartBean.ColorBean> colors;
    private List<String> fontColors;
    /**
     * Palette JSON shared by all instances; it is read from the asset only while still empty, so
     * later fragments reuse the cached text.
     */
    private static String fontColorJson;

    private int minOutlineSize = 0;
    /**
     * Upper end of the seek bar range; stored sizes are also capped to it, so a sticker size of 12
     * is shown and applied as 10.
     */
    private int maxOutlineSize = 10;
    private TextView titleText;
    private RelativeLayout containerLayout;
    private EditTitleBarHolder titleBar;
    private RelativeLayout colorLayout;
    /**
     * Palette position of the color matching the sticker's outline, or -1 when none matched.
     */
    int selectedIndex = -1;
    private RelativeLayout titleLayout;
    private RecyclerView colorList;
    private GridView colorGrid;
    SeekBarLayoutView seekBar;

    WordartColorAdapter colorAdapter;

    /**
     * Outline color and size copied from the sticker by the bind methods; a size of -1 means the
     * sticker gave none, and the slider then starts at 0.
     */
    String outlineColor;
    float outlineSize;

    SubtitleSticker sticker;
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;
    private boolean titleVisible = true;
    /**
     * Last width passed to applyOutlineWidth, already clamped to at least 0; saveToSticker writes
     * it back.
     */
    float outlineWidth;
    /**
     * Last color applied to the stroke layer; saveToSticker only writes it when non-empty, so an
     * empty value leaves the sticker's color as it was.
     */
    String selectedColor;
    /**
     * Child index of the stroke text layer inside the sticker's RelativeLayout; isValidLayout and
     * both apply methods read that child.
     */
    private int strokeLayerIndex = BaseSubtitleTextView.TextLayerEnum.LAYER_STROKE.layer;
    private float shadowRadius;
    /**
     * Color for the projection layer's text and shadow; the bind methods rebuild it from the
     * projection color and a combined alpha whenever that color is non-empty.
     */
    private String shadowColor = "#feffffff";

    /**
     * Read once when the fragment is constructed; multiplies widths before they reach
     * Paint.setStrokeWidth and setShadowLayer.
     */
    private float density = ScreenUtils.getDensity(MediaApplication.getAppContext());

    View contentView;

    /**
     * True only when the bound child view's sticker is an XunfeiSubtitleSticker; recomputed on
     * every bindSticker call.
     */
    boolean xunfeiFlag = false;

    /**
     * Parses the cached palette JSON into one unselected ColorBean per color string, in file
     * order, replacing colors. If parsing throws or yields null, colors keeps its previous value,
     * which is null on a first run.
     */
    private void loadColors(){
        if(TextUtils.isEmpty(fontColorJson))
            fontColorJson = AssetUtils.readAssetText("font_color.json");

        try {
            FontColorBean fontColorBean = JsonUtil.fromJson(fontColorJson, FontColorBean.class);
            if(fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colors = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); ++i) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colors.add(colorBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs colors and the looked-up views, so onViewCreated calls it after loadColors. The
     * adapter holds the same colors list, so selection flags set on it later show after
     * notifyDataSetChanged. Selection controls on the bound child view are switched off while this
     * panel is open and switched back on in onDestroy.
     */
    private void init() {
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(linearLayoutManager);
        colorAdapter = new WordartColorAdapter(colors);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new WordartColorSelectListener(this));
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    /**
     * Clears the selected flag on every palette entry; does nothing before the palette has loaded.
     */
    public void clearSelection() {
        if (colors != null) {
            for (WordartBean.ColorBean bean : colors) {
                bean.setSelected(false);
            }
        }
    }

    public static FontOutlineFragment newInstance() {
        Bundle args = new Bundle();
        FontOutlineFragment fragment = new FontOutlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Simulates a confirm tap on destroy, so whatever the confirm listener does also runs when
        // the fragment goes away without one.
        if(titleBar != null && titleBar.getConfirmButton() != null) titleBar.getConfirmButton().performClick();
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }
    }

    /**
     * Re-reads the sticker's current outline and re-syncs the palette and slider for when the
     * panel is shown again. The slider is only updated when the color matches a palette entry;
     * otherwise the list is just redrawn. Example: size 3.7 with a matched color gives progress 3,
     * size 15 is capped to 10, and -1 gives 0.
     */
    private void restoreSelection(){
        if(sticker != null) {
            outlineColor = sticker.getFontOutlineColor();
            outlineSize = sticker.getFontOutlineSize();
        }

        int index = -1;
        if (!TextUtils.isEmpty(outlineColor)) {
            selectedColor = outlineColor;

            for (int i = 0; i < colors.size(); ++i) {
                String color = colors.get(i).getPrimaryColor();
                colors.get(i).setSelected(false);
                if (outlineColor.equalsIgnoreCase(color)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                selectedIndex = index;
                // Clears every flag, including entries after the match that the loop above never
                // reached, before marking the match.
                clearSelection();
                colors.get(index).setSelected(true);
                colorAdapter.notifyDataSetChanged();
                colorList.scrollToPosition(index);
            }
        }

        if(index  >= 0) {
            if(outlineSize >= 0) {
                if(outlineSize > maxOutlineSize) {
                    outlineSize = maxOutlineSize;
                }
                outlineWidth = (int) outlineSize;
                seekBar.setSeekBarProgress((int)outlineWidth);
            } else seekBar.setSeekBarProgress(0);
            // The right-hand label shows the progress the slider actually took.
            seekBar.setRightTvWithMargin(seekBar.getSeekBarProgress() + "", 16);
        }else {
            // colorAdapter is null until init has run.
            if(colorAdapter == null) return;
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the inherited key names the subtitle content edit screen does the panel
        // re-sync on becoming visible again.
        if ("FragmentSubtitleViewEdit".equals(key)) {
            if(!hidden){
                Logger2.i("mtest", "字描边 字幕内容编辑  设置选中态");
                restoreSelection();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_outline_layout;
    }

    /**
     * The click event is reported before any check, so it is logged even when nothing gets bound.
     * A non-SubtitleSticker returns without binding, and a null sticker binds with no color and
     * size -1. The sticker is stored on this instance while the values are bound into item, which
     * may be a different fragment.
     */
    public void showForSticker(FontOutlineFragment item, SubtitleView.BaseChildView viewGroup, BaseSticker baseSticker, SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_outline_click");
        if (viewGroup == null || item == null)
            return;
        String color = null;
        float size = -1;
        if (baseSticker != null) {
            if (!(baseSticker instanceof SubtitleSticker))
                return;
            this.sticker = (SubtitleSticker) baseSticker;
            try {
                color = ((SubtitleSticker) baseSticker).getFontOutlineColor();
                size = ((SubtitleSticker) baseSticker).getFontOutlineSize();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        item.bindSticker(viewGroup, color,  size, subtitleView);
    }

    /**
     * Stores the child view, its content view and the sticker values for onViewCreated, widens the
     * projection layer to the outline size, and rebuilds shadowColor from the projection settings.
     * Nothing is drawn on the stroke layer here.
     */
    public void bindSticker(SubtitleView.BaseChildView viewGroup, String color, float size,
                             SubtitleView subtitleView) {

        if (viewGroup != null) {
            BaseSticker baseSticker = viewGroup.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                xunfeiFlag = true;
            } else xunfeiFlag = false;
        } else xunfeiFlag = false;

        // Caps size at 10, the value of maxOutlineSize; negative sizes pass through unchanged.
        if(size > maxOutlineSize) size = 10;
        childView = viewGroup;
        if(viewGroup != null) contentView = viewGroup.getViewContent();
        this.subtitleView = subtitleView;
        outlineSize = size;
        outlineColor = color;
        // When viewGroup is null, contentView keeps the value from an earlier bind;
        // applyShadowWidth ignores a null view.
        applyShadowWidth(size, contentView);

        float fillAlpha = FontProjectionFragment.getFillAlpha(contentView);
        float shadowAlpha = FontProjectionFragment.getShadowAlpha(contentView);
        String tempColor = FontProjectionFragment.getShadowColor(contentView);
        shadowRadius = FontProjectionFragment.getShadowWidth(contentView);

        // Combines fill and shadow alpha into one 0–255 value; for example 1.0 × 0.5 × 255 =
        // 127.5, truncated to 127.
        int alpha = (int) (fillAlpha * shadowAlpha * 255);
        String alphaStr = ColorHexUtil.toHex(alpha);
        // Full opacity is written as FE instead of FF, the same alpha byte as the default
        // shadowColor.
        if("FF".equalsIgnoreCase(alphaStr)) alphaStr = "FE";
        // substring(1) drops the first character, so tempColor is expected to start with '#'; a
        // value of the form '#RRGGBB' becomes '#' + alpha + 'RRGGBB'.
        if(!TextUtils.isEmpty(tempColor))
            shadowColor = "#" +alphaStr + tempColor.substring(1);
    }

    /**
     * Applies a thickness to the stroke layer, stores it, and widens the projection layer to
     * match. Width 0 hides the stroke layer and any positive width shows it again; negative widths
     * are treated as 0. Example: width 2 at density 3 sets a 6-pixel paint stroke, while the
     * view's own setStrokeWidth receives the unscaled 2.
     */
    void applyOutlineWidth(float width, View view, SubtitleSticker subtitleSticker) {
        if(!isValidLayout(view)) return;

        if(width < 0) width = 0;
        RelativeLayout relativeLayout = (RelativeLayout) view;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(strokeLayerIndex);
        if(textView == null) return;
        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width * ScreenUtils.getDensity(MediaApplication.getAppContext()));
        if(width == 0) textView.setVisibility(View.GONE);
        else if(textView.getVisibility() == View.GONE) textView.setVisibility(View.VISIBLE);
        textView.invalidate();
        outlineWidth = width;
        textView.setStrokeWidth(outlineWidth);

        // Saved before the projection step, so the sticker is updated even if the projection child
        // is missing.
        saveToSticker(subtitleSticker);

        TextView textView1 = (BaseSubtitleTextView) relativeLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        if(textView1 == null) return;
        TextPaint paint1 = textView1.getPaint();
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setStrokeWidth(width * density);
        // Projection text is made fully transparent first, so normally only its shadow shows.
        textView1.setTextColor(Color.parseColor("#00FF0000"));
        // A zero radius makes setShadowLayer remove the shadow, so the projection text itself
        // takes shadowColor instead.
        if(shadowRadius == 0) {
            textView1.setTextColor(Color.parseColor(shadowColor));
        }
        textView1.invalidate();
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint1.setShadowLayer(shadowRadius * density, 0, 0, Color.parseColor(shadowColor));

    }

    /**
     * Writes outlineWidth and, when non-empty, selectedColor to the sticker; a null sticker is
     * skipped.
     */
    private void saveToSticker(SubtitleSticker subtitleSticker) {
        if(subtitleSticker != null) {
            if(outlineWidth >= 0) {
                subtitleSticker.setFontOutlineSize(outlineWidth);
                if(!TextUtils.isEmpty(selectedColor)) subtitleSticker.setFontOutlineColor(selectedColor);
            }
        }
    }

    /**
     * Colors the stroke layer and saves the color. An empty color falls back to the layer's
     * current stroke color, and if that is also empty nothing changes. The layer is made visible
     * even when a width of 0 had hidden it, and its alpha follows the text layer's fill alpha.
     */
    void applyOutlineColor(String color, View view, SubtitleSticker subtitleSticker) {
        if(!isValidLayout(view)) return;

        BaseSubtitleTextView textView = (BaseSubtitleTextView) ((RelativeLayout) view).getChildAt(strokeLayerIndex);
        if(textView == null) return;

        // Color.parseColor throws IllegalArgumentException on an unparsable string; it is caught
        // here after selectedColor was already set, and nothing is saved.
        try {
            if(TextUtils.isEmpty(color)) {
                color = textView.getStrokeColor();
                if(TextUtils.isEmpty(color)) return;
            }
            if(textView.getVisibility() != View.VISIBLE) textView.setVisibility(View.VISIBLE);
            selectedColor = color;
            textView.setTextColor(Color.parseColor(selectedColor));
            textView.setStrokeColor(selectedColor);
            textView.setAlpha(getTextAlpha(view));

            saveToSticker(subtitleSticker);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fill alpha of the main text layer, or 1.0 when the view is not a RelativeLayout or that
     * layer is missing.
     */
    private float getTextAlpha(View view){
        float alpha = 1.0f;
        BaseSubtitleTextView textView = null;
        if(view != null && view instanceof RelativeLayout){
            textView = (BaseSubtitleTextView) ((RelativeLayout)view).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer);
            if(textView != null) alpha = textView.getFillAlpha();
        }
        return alpha;
    }

    /**
     * Binds and draws in one step, without the panel's views: stores the sticker values, rebuilds
     * shadowColor as bindSticker does, then applies color followed by width. The order matters,
     * because applyOutlineColor makes the stroke layer visible and applyOutlineWidth hides it
     * again when the width is 0. A negative size is applied as 0, so a sticker without an outline
     * ends with the stroke hidden.
     */
    public void bindView(BaseSubtitleRelativeView v, BaseSticker baseSticker) {
        if(v == null || baseSticker == null) return;
        enabled = false;
        String color = null;
        float size = -1;
        if (baseSticker != null) {
            this.sticker = (SubtitleSticker) baseSticker;
            try {
                color = ((SubtitleSticker) baseSticker).getFontOutlineColor();
                size = ((SubtitleSticker) baseSticker).getFontOutlineSize();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(size > maxOutlineSize) size = 10;
        this.contentView = v;
        outlineSize = size;
        outlineColor = color;
        applyShadowWidth(size, v);

        float fillAlpha = FontProjectionFragment.getFillAlpha(v);
        float shadowAlpha = FontProjectionFragment.getShadowAlpha(v);
        String tempColor = FontProjectionFragment.getShadowColor(v);
        shadowRadius = FontProjectionFragment.getShadowWidth(v);

        int alpha = (int) (fillAlpha * shadowAlpha * 255);
        String alphaStr = ColorHexUtil.toHex(alpha);
        if("FF".equalsIgnoreCase(alphaStr)) alphaStr = "FE";
        if(!TextUtils.isEmpty(tempColor))
            shadowColor = "#" +alphaStr + tempColor.substring(1);

        if(!TextUtils.isEmpty(outlineColor))
            applyOutlineColor(outlineColor, v, this.sticker);
        if (this.outlineSize >= 0)
            applyOutlineWidth(this.outlineSize,v, this.sticker);
        else applyOutlineWidth(0,v, this.sticker);

    }

    /**
     * Builds the panel from state the bind methods left behind, so a bind call must come before
     * view creation for the slider and highlight to reflect the sticker.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The palette must load before init hands it to the adapter.
        loadColors();
        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        titleText = (TextView) view.findViewById(R.id.title);
        containerLayout = (RelativeLayout) view.findViewById(R.id.rlContainer);
        colorLayout = (RelativeLayout) view.findViewById(R.id.rlColor);
        colorList = (RecyclerView) view.findViewById(R.id.rvColor);
        colorGrid = (GridView) view.findViewById(R.id.gvColor);
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.outline));
        seekBar = (SeekBarLayoutView) view.findViewById(R.id.seekBarView);
        seekBar.setLeftTvWithMargin(AssetUtils.getString(R.string.thickness), 16);
        seekBar.setSeekBarMax( maxOutlineSize);
        // text is inherited and, when set, holds a background color string for the container.
        if (!TextUtils.isEmpty(text)) {
            containerLayout.setBackgroundColor(Color.parseColor(text));
        }
        init();
        titleBar.getCancelButton().setOnClickListener(new MaterialClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new OutlineClickListener(this));

        // Same mapping as restoreSelection: 7.9 shows as 7, anything above 10 as 10, and -1 as 0.
        if(outlineSize >= 0) {
            if(outlineSize > maxOutlineSize) {
                outlineSize = maxOutlineSize;
            }
            outlineWidth = (int) outlineSize;
            seekBar.setSeekBarProgress((int)outlineWidth);
        } else seekBar.setSeekBarProgress(0);
        seekBar.setRightTvWithMargin(seekBar.getSeekBarProgress() + "", 16);

        int index = -1;
        if (!TextUtils.isEmpty(outlineColor)) {
            selectedColor = outlineColor;

            for (int i = 0; i < colors.size(); ++i) {
                String color = colors.get(i).getPrimaryColor();
                if (outlineColor.equalsIgnoreCase(color)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                selectedIndex = index;
                clearSelection();
                colors.get(index).setSelected(true);
                colorAdapter.notifyDataSetChanged();
                colorList.scrollToPosition(index);
            }
        }
        // Thickness stays locked until a color is chosen, but only when the sticker has no outline
        // color at all; a sticker color outside the palette leaves the slider usable.
        if(index < 0 && sticker != null && TextUtils.isEmpty(sticker.getFontOutlineColor())){
            seekBar.setSeekBarEnable(false);
        }

        seekBar.setSeekBarListener(new ProgressSeekBarListener(this));

        // sizePx is inherited; a positive value overrides the container height.
        if(sizePx > 0) {
            ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
            lp.height = sizePx;
            containerLayout.setLayoutParams(lp);
            containerLayout.requestLayout();
        }

        // setTitleVisible must be called before the view is created to take effect here.
        if(!titleVisible) titleLayout.setVisibility(View.GONE);

        // The voice edit layout adds a 36 dp top margin above the palette and a 16 dp bottom
        // margin below the slider.
        if(style != null && style == SubtitleEditStyleEnum.VOICE_EDIT){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            param.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 36);
            colorLayout.setLayoutParams(param);

            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            param1.bottomMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16);
            seekBar.setLayoutParams(param1);
        }
    }

    public void setTitleVisible(boolean titleVisible){
        this.titleVisible = titleVisible;
    }

    /**
     * Accepts only a RelativeLayout whose child at strokeLayerIndex is a TextView; getChildAt
     * returns null for an index out of range, which fails the instanceof check.
     */
    private boolean isValidLayout(View view){
        if(view == null) return false;
        if(!(view instanceof RelativeLayout)) return false;
        RelativeLayout relativeLayout = ((RelativeLayout) view);
        if(relativeLayout.getChildCount() < strokeLayerIndex) return false;
        if(!(relativeLayout.getChildAt(strokeLayerIndex) instanceof TextView)) return false;
        return true;
    }

    /**
     * Wraps the value in a callback object and hands it, with the inherited items, to the
     * inherited applyStyle for the bound subtitleView.
     */
    void applyColor(String color) {
        applyStyle(subtitleView, items, new SubtitleStickerCallback(this, color));
    }


    void applyOutlineSize(float size) {
        applyStyle(subtitleView, items, new StickerSelectCallback(this, size));
    }

    private void applyDefaultOutline(){
        applyStyle(subtitleView, items, new OutlineStickerCallback(this));
    }


    /**
     * Shows the projection layer and sets its paint stroke to shadowSize times density; the bind
     * methods pass the outline size, so the projection stroke starts at the outline thickness.
     */
    private void applyShadowWidth(float shadowSize, View view) {
        if(view != null) {
            BaseSubtitleTextView textView1 = (BaseSubtitleTextView) ((RelativeLayout)view).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if(textView1 != null) {
                textView1.setVisibility(View.VISIBLE);
                TextPaint paint1 = textView1.getPaint();
                paint1.setStyle(Paint.Style.FILL_AND_STROKE);
                paint1.setStrokeWidth(shadowSize * density);
                textView1.invalidate();
            }
        }
    }

}
