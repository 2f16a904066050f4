/*
 * Fragment for a subtitle's text outline, with a horizontal list of preset colors read from
 * font_color.json and a thickness seek bar from 0 to 10. Callers seed it first through
 * showForChild/initFromChild or showForSticker. These read the sticker's stored outline color and
 * size and the shadow values from FontProjectionFragment, and draw an initial stroke;
 * onViewCreated then builds the views and selects the matching bar position and color.
 * applyOutlineWidth and applyOutlineColor draw on a subtitle RelativeLayout by layer position from
 * the end: last child for fill alpha, second-to-last for the stroke, third-to-last for fill and
 * shadow. onDestroy restores control selection, writes the outline to currentSticker in
 * multi-select mode and rebinds the subtitle view.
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
import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.subtitle.ColorHexUtil;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.SeekBarHelper;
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

public class FragmentFontOutlineDialog extends BaseSubtitleFragment {
    private final String tag = "FragmentDialogFontOutline";
    private RelativeLayout titleLayout;
    private TextView titleView;
    private RelativeLayout containerLayout;
    private RecyclerView colorRecycler;
    private GridView colorGrid;
    private SeekBar seekBar;
    private EditTitleBarHolder toolbarHelper;
    SeekBarHelper seekBarHelper;
    List<WordartBean.ColorBean> colorBeans;
    WordartColorAdapter colorAdapter;
    View contentView;
    private SubtitleView subtitleView;
    private SubtitleSticker currentSticker;
    private SubtitleView.BaseChildView baseChildView;
    private List<String> fontColors;
    String selectedColor;
    /**
     * Thickness last applied, kept in unscaled units; it is multiplied by density only when set on
     * a paint, and applyOutlineToSticker reads it.
     */
    float outlineSize;
    /**
     * Holds the value from FontProjectionFragment.getShadowWidth, not an alpha. It becomes the
     * fill paint's shadow radius, and 0 makes the fill take defaultColorHex instead of staying
     * transparent.
     */
    private float shadowAlpha;
    private int selectedIndexValue = 0;

    /**
     * Upper bound for thickness: it is the seek bar maximum and the clamp for incoming sizes, so a
     * stored 14 shows as 10.
     */
    private int maxOutlineSize = 10;
    /**
     * Incoming thickness, set before the view exists; -1 means none was read, and the seek bar
     * then starts at 0.
     */
    float outlineValue;
    private final int defaultOutline = 2;
    /**
     * Incoming outline color, matched against the preset list in onViewCreated without regard to
     * case.
     */
    String initialColor;
    /**
     * Shadow color with alpha, used as both the fill color and the shadow color in
     * applyOutlineWidth. initFromChild and showForSticker rebuild it as "#", two alpha hex digits,
     * then the shadow color without its leading "#".
     */
    private String defaultColorHex = "#feffffff";
    /**
     * Index of the preset that matched initialColor, or -1 when none matched.
     */
    int selectedColorIndex = -1;
    /**
     * Static, so the asset text is read once per process and reused by later instances.
     */
    private static String fontColorJson;
    private boolean showTitle = true;
    /**
     * Read once at construction, and stroke widths are multiplied by it: thickness 2 at density 3
     * gives a 6-pixel stroke.
     */
    private float density = ScreenUtils.getDensity(MediaApplication.getAppContext());
    /**
     * True only when initFromChild was given a child whose sticker is a XunfeiSubtitleSticker.
     */
    boolean isXunfeiSticker = false;
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_font_outline_layout;
    }


    public static FragmentFontOutlineDialog newInstance() {
        Bundle args = new Bundle();
        FragmentFontOutlineDialog fragment = new FragmentFontOutlineDialog();
        fragment.setArguments(args);
        return fragment;
    }


    private void loadFontColors() {
        if (TextUtils.isEmpty(fontColorJson)) {
            fontColorJson = AssetUtils.readAssetText("font_color.json");
        }
        // If parsing throws or yields null, colorBeans keeps its previous value, which is null on
        // a fresh instance.
        try {
            FontColorBean fontColorBean = JsonUtil.fromJson(fontColorJson, FontColorBean.class);
            if (fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colorBeans = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i++) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colorBeans.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorAdapter = new WordartColorAdapter(colorBeans);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new ColorSelectListener(this));
        
        // Passes false for baseChildView here, and onDestroy passes true, so the two calls must
        // stay paired.
        if (subtitleView != null) {
            subtitleView.setControlSelection(baseChildView, false);
        }
    }

    public void clearColorSelection() {
        if (colorBeans != null) {
            for (WordartBean.ColorBean colorItem : colorBeans) {
                colorItem.setSelected(false);
            }
        }
    }

    /**
     * Sends the color to the subtitles in selectedIds through setupSubtitle;
     * OutlineStickerListener carries the hex string.
     */
    void applyFontColor(String fontColorHex) {
        setupSubtitle(subtitleView, selectedIds, new OutlineStickerListener(this, fontColorHex));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!skipGuideRefresh) {
            EditFragment.refreshTutorialGuide(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        // Must run before init(), which builds the adapter from colorBeans.
        loadFontColors();
        titleLayout = view.findViewById(R.id.rlTitle);
        titleView = view.findViewById(R.id.title);
        containerLayout = view.findViewById(R.id.rlContainer);
        colorRecycler = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);

        toolbarHelper = new EditTitleBarHolder(view);
        toolbarHelper.setTitle(AssetUtils.getString(R.string.outline));

        seekBarHelper = new SeekBarHelper(view);
        seekBarHelper.setTransparencyText(AssetUtils.getString(R.string.thickness));
        seekBar = seekBarHelper.getSeekBar();
        // Seek bar positions are whole thickness units from 0 to maxOutlineSize.
        seekBar.setMax(maxOutlineSize);

        init();

        setInitialized(true);

        toolbarHelper.getCancelButton().setOnClickListener(new DialogConfirmListener(this));

        toolbarHelper.getConfirmButton().setOnClickListener(new OutlineConfirmListener(this));

        // Clamps and truncates the incoming value: 12.5 becomes 10, 3.7 becomes 3, and -1 (nothing
        // read) leaves the bar at 0.
        if(outlineValue>=0){
            if(outlineValue>maxOutlineSize){
                outlineValue = maxOutlineSize;
            }
            outlineSize = (int)outlineValue;

            seekBar.setProgress((int)outlineSize);
        }else{
            seekBar.setProgress(0);
        }
        seekBarHelper.setProgressAndRefresh(seekBar.getProgress());
        // Selects the first preset equal to initialColor and scrolls to it. With no match,
        // selectedColor is still set but no preset is marked.
        if (!TextUtils.isEmpty(initialColor)) {
            selectedColor = initialColor;
            for (int i = 0; i < colorBeans.size(); i++) {
                String primaryColor = colorBeans.get(i).getPrimaryColor();
                if (initialColor.equalsIgnoreCase(primaryColor)) {
                    clearColorSelection();
                    colorBeans.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(i);
                    selectedColorIndex = i;
                    break;
                }
            }
        }

        // Registered only after the initial progress and color are set, so those setup steps
        // happen before the listener is attached.
        seekBarHelper.setSeekBarOnChangeListener(new ValueSeekListener(this));

        // With the title hidden, the container is pinned to the parent's top.
        if (!showTitle) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }
    }


    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * This static forwarder and the three below call instance methods through a dialog reference
     * passed as the first argument.
     */
    static void access$10300(FragmentFontOutlineDialog dialog, String colorHex) {
        dialog.applyFontColor(colorHex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlSelection(baseChildView, true);
        }
        if (getOnDismissListener() != null) {
            getOnDismissListener().onDismiss(getDialog());
        }

        // The outline is written straight to currentSticker only in multi-select mode;
        // showForSticker clears multiSelect, so that path skips it.
        if (multiSelect) {
            applyOutlineToSticker();
        }

        // Runs last, after any direct sticker update above.
        bindSubtitleView();
    }

    /**
     * 应用描边设置到当前贴纸
     */
    private void applyOutlineToSticker() {
        // Does nothing when neither showForChild nor showForSticker captured a sticker, and the
        // color is written only together with the size.
        if (currentSticker != null) {
            // 应用描边大小
            if (outlineSize >= 0) {
                currentSticker.setFontOutlineSize(outlineSize);
                // 应用描边颜色
                if (!TextUtils.isEmpty(selectedColor)) {
                    currentSticker.setFontOutlineColor(selectedColor);
                }
            }
        }
    }

    /**
     * Reads fill alpha from the last child, which must be a BaseSubtitleTextView. With no
     * children, getChildAt(-1) returns null and the result is 1.0, the same as for a null or
     * non-RelativeLayout view.
     */
    private float getFillAlpha(View view) {
        if (view != null && view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            int childCount = relativeLayout.getChildCount();
            BaseSubtitleTextView topRelativeLayout = (BaseSubtitleTextView) relativeLayout.getChildAt(childCount - 1);
            if (topRelativeLayout != null) {
                return topRelativeLayout.getFillAlpha();
            }
        }
        return 1.0f;
    }

    static void access$10400(FragmentFontOutlineDialog dialog, String colorHex, View view) {
        dialog.applyOutlineColor(colorHex, view);
    }

    static void access$10500(FragmentFontOutlineDialog dialog, float size) {
        dialog.updateOutlineSize(size);
    }

    static void access$10600(FragmentFontOutlineDialog dialog, float strokeWidth, View view) {
        dialog.applyOutlineWidth(strokeWidth, view);
    }

    /**
     * Works on child 0 rather than on the end-indexed layers used elsewhere: it makes that child
     * visible and gives it a FILL_AND_STROKE stroke of strokeWidth times density.
     */
    private void showStroke(float strokeWidth, View view) {
        if (view == null) return;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) ((RelativeLayout) view).getChildAt(0);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            TextPaint tp = textView.getPaint();
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth((float) strokeWidth * density);
            textView.invalidate();
        }
    }

    /**
     * Stroke layer is the child at count-2 and fill layer the child at count-3. With exactly two
     * children the fill lookup is getChildAt(-1), which returns null, so only the stroke is
     * updated.
     */
    void applyOutlineWidth(float strokeWidth, View view) {
        if (!isValidLayout(view)) return;
        if (strokeWidth < 0) strokeWidth = 0;
        RelativeLayout relativeLayout = (RelativeLayout) view;
        BaseSubtitleTextView textViewStroke = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 2);
        if (textViewStroke == null) return;

        TextPaint tp2 = textViewStroke.getPaint();
        tp2.setAntiAlias(true);
        tp2.setStyle(Paint.Style.FILL_AND_STROKE);
        tp2.setStrokeWidth((float) strokeWidth * ScreenUtils.getDensity(MediaApplication.getAppContext()));

        // Zero thickness hides the stroke layer instead of drawing a zero-width stroke, and any
        // positive value shows it again.
        if (strokeWidth == 0f) {
            textViewStroke.setVisibility(View.GONE);
        } else if (textViewStroke.getVisibility() == View.GONE) {
            textViewStroke.setVisibility(View.VISIBLE);
        }

        textViewStroke.invalidate();
        // The view keeps the unscaled thickness; only the paint width above is multiplied by
        // density.
        this.outlineSize = strokeWidth;
        textViewStroke.setStrokeWidth(outlineSize);

        TextView textViewFill = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 3);
        if (textViewFill == null) return;

        TextPaint tp1 = textViewFill.getPaint();
        tp1.setStyle(Paint.Style.FILL_AND_STROKE);
        tp1.setStrokeWidth((float) strokeWidth * density);
        // Fill text starts fully transparent (alpha 00); with a zero shadow width it takes
        // defaultColorHex instead.
        textViewFill.setTextColor(Color.parseColor("#00FF0000"));
        if (shadowAlpha == 0) {
            textViewFill.setTextColor(Color.parseColor(defaultColorHex));
        }
        textViewFill.invalidate();
        textViewStroke.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Shadow radius is the shadow width times density, with no offset; a width of 0 gives
        // radius 0, which removes the shadow layer.
        tp1.setShadowLayer(shadowAlpha * density, 0, 0, Color.parseColor(defaultColorHex));
    }

    void applyOutlineColor(String colorHex, View view) {
        if (!isValidLayout(view)) return;
        RelativeLayout relativeLayout = (RelativeLayout) view;
        BaseSubtitleTextView textViewStroke = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 2);

        if (textViewStroke == null) return;

        try {
            // An empty color falls back to the stroke view's stored color, so reapplying keeps the
            // current outline; if that is empty too, nothing changes.
            if (TextUtils.isEmpty(colorHex)) {
                colorHex = textViewStroke.getStrokeColor();
                if (TextUtils.isEmpty(colorHex)) return;
            }
            selectedColor = colorHex;
            textViewStroke.setTextColor(Color.parseColor(selectedColor));
            textViewStroke.setStrokeColor(selectedColor);
            // The stroke layer takes the top layer's fill alpha, so outline and fill share the
            // same opacity.
            textViewStroke.setAlpha(getFillAlpha(view));
        } catch (Exception e) {
            // Color.parseColor throws IllegalArgumentException on an unknown string; it is caught
            // here and only a stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * Requires a RelativeLayout with at least two children whose second-to-last child is a
     * TextView; whether a third-to-last child exists is not checked.
     */
    private boolean isValidLayout(View view) {
        if (view == null) return false;
        if (!(view instanceof RelativeLayout)) return false;
        RelativeLayout wordArtItem = (RelativeLayout) view;
        if (wordArtItem.getChildCount() < 2) return false;
        View view1 = wordArtItem.getChildAt(wordArtItem.getChildCount() - 2);
        if (!(view1 instanceof TextView)) return false;
        return true;
    }


    private void bindSubtitleView(){
        setupSubtitle(subtitleView, selectedIds, new SubtitleStyleListener(this));
    }

    /**
     * Seeds the dialog from a child view before onViewCreated. It records the sticker type, clamps
     * the size to maxOutlineSize, stores the incoming color and size, draws an initial stroke and
     * derives defaultColorHex from the shadow settings.
     */
    public void initFromChild(SubtitleView.BaseChildView baseChildView, String outLineColor, float outLineSize, SubtitleView subtitleView1) {
        if (baseChildView != null){
            BaseSticker sticker = baseChildView.getBaseSticker();
            if(sticker !=null && sticker instanceof XunfeiSubtitleSticker){
                isXunfeiSticker = true;
            }else{
                isXunfeiSticker = false;
            }
        }else{
            isXunfeiSticker = false;
        }

        if (outLineSize > maxOutlineSize) {
            outLineSize = maxOutlineSize;
        }

        this.baseChildView = baseChildView;
        // When baseChildView is null, contentView keeps whatever it held before.
        if (baseChildView != null) {
            contentView = baseChildView.getViewContent();
        }

        this.subtitleView = subtitleView1;
        outlineValue = outLineSize;
        initialColor = outLineColor;
        showStroke(outLineSize, contentView);
        float alpha = FontProjectionFragment.getFillAlpha(contentView);
        // This local hides the field, which is set from the shadow width on the next line.
        float shadowAlpha = FontProjectionFragment.getShadowAlpha(contentView);
        String shadowColor = FontProjectionFragment.getShadowColor(contentView);
        this.shadowAlpha = FontProjectionFragment.getShadowWidth(contentView);
        // Combined alpha is fill alpha times shadow alpha times 255, truncated: 1.0 times 0.5
        // times 255 = 127.5 becomes 127.
        String hexAlpha = ColorHexUtil.toHex((int) (alpha * shadowAlpha * 255));
        // A fully opaque FF is lowered to FE, the same alpha the initial defaultColorHex carries.
        if ("FF".equalsIgnoreCase(hexAlpha)) {
            hexAlpha = "FE";
        }
        if (!TextUtils.isEmpty(shadowColor)) {
            // Alpha FE with shadow color #000000 gives #FE000000; an empty shadow color keeps the
            // previous value.
            defaultColorHex = "#" + hexAlpha + shadowColor.substring(1);
        }
    }

    /**
     * The analytics event is reported before the null checks, so it fires even when nothing is
     * shown. currentSticker is stored on this instance, while the view state goes to the dialog
     * argument.
     */
    public void showForChild(FragmentFontOutlineDialog dialog, SubtitleView.BaseChildView baseChildView, BaseSticker baseSticker, SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_subtitle_outline_click");
        if (baseChildView == null || dialog == null) return;
        String outlineColor = null;
        float outlineSize = -1;
        if (baseSticker != null) {
            // A non-subtitle sticker ends here without seeding the dialog; a null sticker still
            // seeds it with a null color and size -1.
            if (!(baseSticker instanceof SubtitleSticker)) {
                return;
            }
            currentSticker = (SubtitleSticker) baseSticker;
            // If reading fails, the defaults stay: a null color and size -1.
            try {
                outlineColor = currentSticker.getFontOutlineColor();
                outlineSize = currentSticker.getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.initFromChild(baseChildView, outlineColor, outlineSize,subtitleView);
    }


    /**
     * Works like initFromChild for a single view, and clears multiSelect so onDestroy does not
     * write to currentSticker. It also applies the stored color and thickness to the view right
     * away.
     */
    public void showForSticker(BaseSubtitleRelativeView baseSubtitleRelativeView, BaseSticker baseSticker) {
        if (baseSubtitleRelativeView == null || baseSticker == null) return;
        this.multiSelect = false;
        String outlineColor = null;
        float outlineSize = -1;
        if (baseSticker != null) {
            // The cast assumes a SubtitleSticker; without the type check done in showForChild, any
            // other type throws ClassCastException.
            currentSticker = (SubtitleSticker) baseSticker;
            try {
                outlineColor = currentSticker.getFontOutlineColor();
                outlineSize = currentSticker.getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(outlineSize>maxOutlineSize){
            outlineSize = maxOutlineSize;
        }

        contentView = baseSubtitleRelativeView;
        outlineValue = outlineSize;
        initialColor = outlineColor;
        showStroke(outlineSize, baseSubtitleRelativeView );
        float alpha = FontProjectionFragment.getFillAlpha(baseSubtitleRelativeView );
        float shadowAlpha = FontProjectionFragment.getShadowAlpha(baseSubtitleRelativeView );
        String shadowColor = FontProjectionFragment.getShadowColor(baseSubtitleRelativeView );
        this.shadowAlpha = FontProjectionFragment.getShadowWidth(baseSubtitleRelativeView );
        String hexAlpha = ColorHexUtil.toHex((int) (alpha * shadowAlpha * 255));
        if ("FF".equalsIgnoreCase(hexAlpha)) {
            hexAlpha = "FE";
        }
        if (!TextUtils.isEmpty(shadowColor)) {
            defaultColorHex = "#" + hexAlpha + shadowColor.substring(1);
        }

        // Color is applied first, then width, which uses the shadow width read above; size -1
        // (none stored) is applied as 0, which hides the stroke layer.
        if (!TextUtils.isEmpty(initialColor)) {
            applyOutlineColor(initialColor, baseSubtitleRelativeView );
        }

        if(outlineValue>=0){
            applyOutlineWidth(outlineValue,baseSubtitleRelativeView );
        }else{
            applyOutlineWidth(0,baseSubtitleRelativeView );
        }
    }


    /**
     * Sends the new thickness to the subtitles in selectedIds through setupSubtitle, with a
     * StickerActionListener carrying the size.
     */
    void updateOutlineSize(float size) {
        setupSubtitle(subtitleView, selectedIds, new StickerActionListener(this, size));
    }
}
