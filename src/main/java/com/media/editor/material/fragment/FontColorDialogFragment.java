/*
 * Colour and transparency dialog for a subtitle: it loads a palette from an asset, shows it as a
 * horizontal swatch strip, and drives a transparency seek bar. Callers first hand it a target
 * through setup, setupFromSticker or bindSticker, which record the initial colour, alpha and
 * projection values and the content view to restyle. onViewCreated then builds the views, restores
 * the stored alpha, highlights the matching swatch and wires the cancel, confirm and seek-bar
 * listeners. Changes either go straight to the content view's text layers or, for
 * XunfeiSubtitleSticker targets, run through setupSubtitle callbacks over selectedIds. onDestroy
 * restores subtitle selection and writes pending values back in multi-select mode.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.SeekBarHelper;
import com.media.editor.material.subtitle.ColorHexUtil;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色弹窗
 */
public class FontColorDialogFragment extends BaseSubtitleFragment {
    private RecyclerView colorRecycler;
    /**
     * Palette entries built by loadFontColors. init builds the adapter from this list, and
     * onViewCreated toggles the selected flags on it before calling notifyDataSetChanged.
     */
    List<WordartBean.ColorBean> colorList;
    private GridView colorGrid;
    private RelativeLayout containerLayout;
    WordartColorAdapter colorAdapter;
    private final String logTag = "FragmentDialogFontColor";
    /**
     * Wraps the transparency bar; onViewCreated keeps its label in step with seekBar's progress
     * and registers the change listener through it.
     */
    private SeekBarHelper alphaHelper;
    private SeekBar seekBar;
    /**
     * Supplies the title text and the cancel and confirm buttons that onViewCreated wires after
     * init.
     */
    private EditTitleBarHolder titleHelper;
    private RelativeLayout titleLayout;
    /**
     ** 对应的字幕控件
     */
    private SubtitleView.BaseChildView childView;
    /**
     * Colour most recently applied; applyToSticker writes it to the sticker only when it is
     * non-empty.
     */
    String selectedColor;
    /**
     * Current text alpha in 0..1, set by applyAlphaProgress and read by updateChildAlpha,
     * updateShadow and applyToSticker.
     */
    float fontAlpha;
    /**
     ** 需要更改颜色的view
     */
    View contentView;
    /**
     * Colour the target had when it was bound, null when unset; FontColorCancelClickListener
     * reapplies it on dismiss.
     */
    String initialColor;
    /**
     * Alpha at bind time, with -1 meaning not set; onViewCreated, bindSticker and the cancel
     * listener only apply values in [0, 1].
     */
    float initialAlpha;
    private float initialOutlineSize;
    private String initialOutlineColor;
    /**
     * Projection alpha and width feed updateShadow: the alpha scales the shadow colour's alpha and
     * the width becomes its blur radius.
     */
    private float initialProjectionAlpha;
    private float initialProjectionWidth;
    private String initialProjectionColor;
    private float initialProjectionX;
    private float initialProjectionY;
    /**
     * Span used to convert between alpha 0..1 and bar progress; with 0 and 100, progress 40 maps
     * to alpha 0.4 and alpha 0.4 back to 40.
     */
    int minProgress = 0;
    int maxProgress = 100;
    private int defaultProgress = 0;
    private List<String> fontColors;
    private static String fontColorJson;
    private final int layoutFlag = 1;
    /**
     * Sticker that applyToSticker writes to; bindSticker sets it, and so does setupFromSticker on
     * the instance it is called on.
     */
    private SubtitleSticker subtitleSticker;
    /**
     ** 是否展示title
     */
    private boolean showTitle = true;
    /**
     * When null, init and onDestroy skip switching the selection controls.
     */
    private SubtitleView subtitleView;
    /**
     ** 是否讯飞字幕
     */
    boolean isXunfeiSticker = false;

    /**
     * The arguments bundle is empty; the target and initial values come from setup,
     * setupFromSticker or bindSticker, called afterwards.
     */
    public static FontColorDialogFragment newInstance() {
        Bundle args = new Bundle();
        FontColorDialogFragment fragment = new FontColorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadFontColors must run before init(), because the adapter is built from colorList.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Unless the base-class flag skipGuideRefresh is set, the tutorial guide is refreshed with
        // false, and the player progress bars are then set to state false for as long as the
        // dialog is open.
        if (!skipGuideRefresh) {
            EditFragment.refreshTutorialGuide(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);

        loadFontColors();

        titleLayout = view.findViewById(R.id.rlTitle);
        seekBar = view.findViewById(R.id.seekBar);
        colorRecycler = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);
        containerLayout = view.findViewById(R.id.rlContainer);
        titleHelper = new EditTitleBarHolder(view);
        titleHelper.setTitle(AssetUtils.getString(R.string.color));
        alphaHelper = new SeekBarHelper(view);
        alphaHelper.setTransparencyText(AssetUtils.getString(R.string.transparency));
        init();
        setInitialized(true);
        // Cancel and confirm are wired only after init(), so the adapter and sticker state exist
        // when they fire.
        titleHelper.getCancelButton().setOnClickListener(new FontColorCancelClickListener(this));
        titleHelper.getConfirmButton().setOnClickListener(new SubtitleColorConfirmListener(this));
        // A stored alpha in [0, 1] maps to progress 0..100, e.g. 0.5 gives 50. Anything else, such
        // as the -1 "not set" value, starts fully opaque at 100.
        if (initialAlpha <= 1.0f && initialAlpha >= 0.0f) {
            fontAlpha = initialAlpha;
            int progress0 = (int) (fontAlpha * (maxProgress - minProgress));
            seekBar.setProgress(progress0);
        } else {
            seekBar.setProgress(100);
        }
        // The label and the content view both follow the bar's final progress, so they match it
        // even when no alpha was stored: -1 gives progress 100 and alpha 1.0.
        alphaHelper.setProgressAndRefresh(seekBar.getProgress());
        applyAlphaProgress(seekBar.getProgress(), contentView);

        // The colour match ignores case and stops at the first hit. If nothing matches,
        // selectedColor is still set but no swatch is highlighted.
        if (!TextUtils.isEmpty(initialColor)) {
            selectedColor = initialColor;
            for (int i = 0; i < colorList.size(); i++) {
                String colorString = colorList.get(i).getPrimaryColor();
                if (initialColor.equalsIgnoreCase(colorString)) {
                    // Clearing first keeps at most one swatch selected.
                    clearColorSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(i);
                    break;
                }
            }
        }
        // This listener object is created only here, after the progress was set above, so those
        // setProgress calls cannot reach it.
        alphaHelper.setSeekBarOnChangeListener(new FontColorAlphaSeekBarListener(this));
        // Without a title bar, the container is pinned to the top of the parent so no gap is left.
        if (!showTitle) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(params);
        }
    }

    /**
     * The JSON text is cached in a static field, so the asset is read at most once per process. If
     * parsing fails or yields null, colorList keeps its previous value.
     */
    private void loadFontColors() {
        // Only an empty cache triggers a read, so a failed or empty read is tried again on the
        // next call.
        if (TextUtils.isEmpty(fontColorJson)) {
            fontColorJson = AssetUtils.readAssetText("font_color.json");
        }
        try {
            FontColorBean bean = JsonUtil.fromJson(fontColorJson, FontColorBean.class);
            if (bean != null) {
                fontColors = bean.getFontColors();
                // A fresh list is built on each successful parse, so calling this again does not
                // duplicate entries.
                colorList = new ArrayList<>();
                for (int i = 0; i < fontColors.size(); i++) {
                    // Each colour string becomes one ColorBean whose primary colour is that
                    // string, kept in file order.
                    WordartBean.ColorBean wordartBean = new WordartBean.ColorBean();
                    wordartBean.setPrimaryColor(fontColors.get(i));
                    colorList.add(wordartBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The horizontal colour strip is built here. The subtitle's selection controls are switched
     * off while the dialog is open and switched back on in onDestroy.
     */
    private void init() {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorAdapter(colorList);
        colorRecycler.setAdapter(colorAdapter);
        // Swatch taps from the adapter arrive in ColorSelectionListener.
        colorAdapter.setOnColorSelectListener(new ColorSelectionListener(this));
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    /**
     ** 设置透明度
     */
    final void setAlphaProgress(int progress) {
        // Used instead of applyAlphaProgress for XunfeiSubtitleSticker targets; setupSubtitle runs
        // IndexedStickerCallback carrying this progress over the subtitle view and selectedIds.
        setupSubtitle(subtitleView, selectedIds, new IndexedStickerCallback(this, progress));
    }

    /**
     * Resets the selected flag of each swatch and ignores a null list; callers must notify the
     * adapter themselves, as onViewCreated does.
     */
    public void clearColorSelection() {
        if (colorList != null) {
            for (WordartBean.ColorBean colorBean : colorList) {
                colorBean.setSelected(false);
            }
        }
    }

    /**
     * Only valid values are written: an empty colour or an alpha outside [0, 1] leaves that
     * sticker field unchanged.
     */
    private void applyToSticker() {
        // Without a stored sticker nothing is written; only setupFromSticker and bindSticker store
        // one.
        if (subtitleSticker == null) {
            return;
        }
        if (!TextUtils.isEmpty(selectedColor)) {
            subtitleSticker.setFontColor(selectedColor);
        }
        if (fontAlpha >= 0.0f && fontAlpha <= 1.0f) {
            subtitleSticker.setFontAlpha(fontAlpha);
        }
    }

    /**
     * Order: restore the subtitle selection, notify the dismiss listener, apply pending values in
     * multi-select mode, then unbind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }
        if (getOnDismissListener() != null) {
            getOnDismissListener().onDismiss(getDialog());
        }
        if (multiSelect) {
            applyToSticker();
        }
        unbindSubtitleView();
    }

    private void unbindSubtitleView() {
        // Runs last in onDestroy, after any pending values were written, passing
        // XunfeiStickerUpdater to setupSubtitle over the same selectedIds.
        setupSubtitle(subtitleView, selectedIds, new XunfeiStickerUpdater(this));
    }

    /**
     ** 透明度只需要调节下方的文字子布局
     */
    private void updateChildAlpha(View view) {
        if (view == null) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // Layers used by this class: the last child is the main text, the second-to-last gets only
        // alpha here, and the third-to-last carries the shadow. With fewer than two children
        // getChildAt returns null and nothing changes.
        TextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 2);
        if (textView != null) {
            textView.setAlpha(fontAlpha);
        }
    }

    /**
     ** 更新投影
     */
    private void updateShadow(View view) {
        if (view == null) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // With fewer than three children getChildAt returns null and the method returns without
        // touching any shadow.
        BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 3);
        if (textView == null) {
            return;
        }
        // 投影大小
        float shadowSize = initialProjectionWidth;
        // 阴影偏移x
        float dx = textView.getOffsetX();
        // 阴影偏移y
        float dy = textView.getOffsetY();
        float shadowColorAlpha = initialProjectionAlpha;
        // A projection alpha outside [0, 1] gives a fully transparent shadow.
        if (shadowColorAlpha < 0.0f || shadowColorAlpha > 1.0f) {
            shadowColorAlpha = 0f;
        }
        // Example: fontAlpha 0.5 and projection alpha 0.8 give (int)(0.5 * 0.8 * 255) = 102, which
        // toHex turns into the alpha pair placed in front of the colour.
        String shadowAlphaValue = ColorHexUtil.toHex((int) (fontAlpha * shadowColorAlpha * 255));
        // The computed shadow alpha is never written as FF.
        if ("FF".equalsIgnoreCase(shadowAlphaValue)) {
            shadowAlphaValue = "FE";
        }
        String color = initialProjectionColor;
        try {
            // color.substring(1) expects a leading '#'. A string that parseColor rejects is
            // caught, but the text colour may already have been cleared to transparent.
            if (!TextUtils.isEmpty(color)) {
                // The alpha pair replaces the '#': for instance #336699 with pair 66 becomes
                // #66336699, an ARGB string that parseColor accepts.
                String colorWithAlpha = "#" + shadowAlphaValue + color.substring(1);
                // Cleared to transparent first; the zero-width branch then overrides it with the
                // tinted colour, while the blurred branch leaves only the shadow visible.
                textView.setTextColor(Color.parseColor("#00FFFFFF"));
                // With zero width, the layer is drawn as coloured text with a zero-radius shadow.
                // Otherwise the width becomes the blur radius of an alpha-tinted shadow.
                if (shadowSize == 0) {
                    textView.setTextColor(Color.parseColor(colorWithAlpha));
                    textView.setShadowLayer(0, dx, dy, Color.parseColor(color));
                } else {
                    textView.setShadowLayer(shadowSize, dx, dy, Color.parseColor(colorWithAlpha));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     ** 字幕颜色点击 贴纸样式应用到其他贴纸
     *
     * @param color 主文字颜色
     */
    void applyColorToSubtitle(String color) {
        setupSubtitle(subtitleView, selectedIds, new StyleClickListener(this, color));
    }

    /**
     ** 字幕透明度 0-100
     */
    void applyAlphaProgress(int progress, View contentView) {
        // Progress outside 0..100 is dropped whatever minProgress and maxProgress hold.
        if (progress < 0 || progress > 100) {
            return;
        }
        if (!isSubtitleContainer(contentView)) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) contentView;
        // The last child is the main text layer; its view alpha and its fill alpha both take the
        // new value.
        BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 1);
        try {
            // With the default span 0..100, progress 75 gives 0.75.
            float newAlpha1 = progress * 1.0f / (maxProgress - minProgress);
            textView.setAlpha(newAlpha1);
            // fontAlpha is set before updateChildAlpha and updateShadow run, because both read it.
            fontAlpha = newAlpha1;
            textView.setFillAlpha(fontAlpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run even if the try block failed, and then use whatever fontAlpha already held.
        updateChildAlpha(contentView);
        updateShadow(contentView);
    }

    /**
     ** 字幕颜色(空则还原本身颜色)
     */
    void applyColor(String color, View contentView) {
        if (!isSubtitleContainer(contentView)) {
            return;
        }
        // An empty colour falls back to the text view's stored fill colour, so passing null
        // re-renders the current colour; if that is also empty, the method returns and
        // selectedColor is left alone.
        String finalColor = color;
        RelativeLayout relativeLayout = (RelativeLayout) contentView;
        BaseSubtitleTextView textView = (BaseSubtitleTextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 1);
        try {
            if (TextUtils.isEmpty(finalColor)) {
                finalColor = textView.getFillColor();
                if (TextUtils.isEmpty(finalColor)) {
                    return;
                }
            }
            // parseColor runs before selectedColor is assigned, so an unparsable colour leaves
            // selectedColor as it was.
            textView.setTextColor(Color.parseColor(finalColor));
            selectedColor = finalColor;
            // The colour string is stored on the view as well as rendered, so later empty-colour
            // calls fall back to it.
            textView.setFillColor(selectedColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     ** 是否是以文字为子控件的字幕容器
     */
    private boolean isSubtitleContainer(View view) {
        // Checks only the type, the child count and the first child; the child positions that
        // callers cast by index are not checked here.
        if (view == null) {
            return false;
        }
        if (!(view instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout layout = (RelativeLayout) view;
        if (layout.getChildCount() <= 0) {
            return false;
        }
        if (!(layout.getChildAt(0) instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     ** 将进度换算为 0-255 的透明度
     */
    private int scaleAlpha(int alphaValue, int maxProgress) {
        // Inputs outside 0..255 give 0; otherwise the value is scaled by 255 / maxProgress, e.g.
        // 50 with maxProgress 100 gives (int) 127.5 = 127.
        if (alphaValue < 0 || alphaValue > 255) {
            return 0;
        }
        alphaValue = (int) (255f / maxProgress * alphaValue);
        return alphaValue;
    }

    /**
     * Must be called before onViewCreated, which reads showTitle once to decide whether to hide
     * the title bar and pin the container to the top.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * isXunfeiSticker is true only when the child's sticker is a XunfeiSubtitleSticker. When view
     * is null, contentView keeps its previous value.
     */
    public void setup(SubtitleView.BaseChildView view, SubtitleView subtitleView, String selectedColor, float fontAlpha, float outlineSize
            , String outlineColor, float initialProjectionAlpha, float initialProjectionWidth, String initialProjectionColor
            , float initialProjectionX, float initialProjectionY) {
        // childView is stored even when null, and init and onDestroy pass it to
        // setControlSelection as given.
        this.childView = view;
        if (view != null) {
            this.contentView = view.getViewContent();
        }
        if (view != null) {
            BaseSticker sticker = view.getBaseSticker();
            if (null == sticker) {
                isXunfeiSticker = false;
            } else if (sticker instanceof XunfeiSubtitleSticker) {
                isXunfeiSticker = true;
            } else {
                isXunfeiSticker = false;
            }
        } else {
            isXunfeiSticker = false;
        }
        this.subtitleView = subtitleView;
        // The parameter named selectedColor is the initial colour; the selectedColor field is set
        // only later, by onViewCreated or applyColor.
        initialColor = selectedColor;
        initialAlpha = fontAlpha;
        this.initialOutlineSize = outlineSize;
        this.initialOutlineColor = outlineColor;
        this.initialProjectionAlpha = initialProjectionAlpha;
        this.initialProjectionWidth = initialProjectionWidth;
        this.initialProjectionColor = initialProjectionColor;
        this.initialProjectionX = initialProjectionX;
        this.initialProjectionY = initialProjectionY;
    }

    /**
     ** 读取字幕贴纸的颜色、透明度与投影参数 传给指定的fragment
     */
    public void setupFromSticker(FontColorDialogFragment fragment, SubtitleView.BaseChildView subtitleViewChild, BaseSticker sticker, SubtitleView subtitleView) {
        // The analytics event is reported before the null checks, so it fires even when the method
        // returns early.
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_color_click");
        if (null == subtitleViewChild) {
            return;
        }
        if (null == fragment) {
            return;
        }
        // Defaults meaning "not set": a null colour, -1 for alphas and sizes, empty colour strings
        // and zero offsets. They reach the fragment unchanged when sticker is null.
        String fontColor = null;
        float fontAlpha = -1;
        float fontOutlineSize = -1;
        String fontOutlineColor = "";
        float fontProjectionAlpha = -1;
        String fontProjectionColor = "";
        float fontProjectionX = 0;
        float fontProjectionY = 0;
        float fontProjectionWidth = -1;

        if (sticker != null) {
            // A sticker that is not a SubtitleSticker aborts without calling setup, while a null
            // sticker still calls setup with the defaults.
            if (!(sticker instanceof SubtitleSticker)) {
                return;
            }
            // The sticker is stored on this instance, while the values read from it go to the
            // fragment argument.
            this.subtitleSticker = (SubtitleSticker) sticker;
            // If a getter throws, the values read before it are kept and the rest stay at their
            // defaults.
            try {
                fontColor = ((SubtitleSticker) sticker).getFontColor();
                fontAlpha = ((SubtitleSticker) sticker).getFontAlpha();
                fontOutlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                fontOutlineColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                fontProjectionAlpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                fontProjectionWidth = ((SubtitleSticker) sticker).getFontProjectionWidth();
                fontProjectionColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                fontProjectionX = ((SubtitleSticker) sticker).getFontProjectionX();
                fontProjectionY = ((SubtitleSticker) sticker).getFontProjectionY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fragment.setup(subtitleViewChild, subtitleView, fontColor, fontAlpha, fontOutlineSize,
                fontOutlineColor, fontProjectionAlpha, fontProjectionWidth, fontProjectionColor,
                fontProjectionX, fontProjectionY);
    }

    /**
     ** 传入指定的字幕贴纸
     */
    public void bindSticker(BaseSubtitleRelativeView baseSubtitleRelativeView, BaseSticker sticker) {
        if (baseSubtitleRelativeView == null) {
            return;
        }
        if (sticker == null) {
            return;
        }
        // Binding a single sticker leaves multi-select mode, so onDestroy will not call
        // applyToSticker afterwards.
        multiSelect = false;
        String fontColor = null;
        float fontAlpha = -1;
        float fontOutlineSize = -1;
        String fontOutlineColor = "";
        float fontProjectionAlpha = -1;
        String fontProjectionColor = "";
        float fontProjectionX = 0;
        float fontProjectionY = 0;
        float fontProjectionWidth = -1;

        if (sticker != null) {
            this.subtitleSticker = (SubtitleSticker) sticker;
            try {
                fontColor = ((SubtitleSticker) sticker).getFontColor();
                fontAlpha = ((SubtitleSticker) sticker).getFontAlpha();
                fontOutlineSize = ((SubtitleSticker) sticker).getFontOutlineSize();
                fontOutlineColor = ((SubtitleSticker) sticker).getFontOutlineColor();
                fontProjectionAlpha = ((SubtitleSticker) sticker).getFontProjectionAlpha();
                fontProjectionWidth = ((SubtitleSticker) sticker).getFontProjectionWidth();
                fontProjectionColor = ((SubtitleSticker) sticker).getFontProjectionColor();
                fontProjectionX = ((SubtitleSticker) sticker).getFontProjectionX();
                fontProjectionY = ((SubtitleSticker) sticker).getFontProjectionY();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // contentView is the given view itself, not a child's content view as in setup, and unlike
        // setup the values are applied to it at once below.
        this.contentView = baseSubtitleRelativeView;

        // isXunfeiSticker is left as it was, so later listener calls keep whatever routing an
        // earlier setup chose.
        initialColor = fontColor;
        initialAlpha = fontAlpha;
        this.initialOutlineSize = fontOutlineSize;
        this.initialOutlineColor = fontOutlineColor;
        this.initialProjectionAlpha = fontProjectionAlpha;
        this.initialProjectionWidth = fontProjectionWidth;
        this.initialProjectionColor = fontProjectionColor;
        this.initialProjectionX = fontProjectionX;
        this.initialProjectionY = fontProjectionY;
        // Colour is applied before alpha, and alpha follows the same 0..1 to 0..100 mapping as
        // onViewCreated.
        if (!TextUtils.isEmpty(initialColor)) {
            // 设置起始颜色
            applyColor(initialColor, contentView);
        }
        // Example: a stored alpha of 0.3 gives progress (int)(0.3 * 100) = 30, which
        // applyAlphaProgress turns back into alpha 0.3.
        if (initialAlpha <= 1.0f && initialAlpha >= 0.0f) {
            // 设置起始透明度
            applyAlphaProgress((int) (initialAlpha * (maxProgress - minProgress)), contentView);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_font_color_layout;
    }
}
