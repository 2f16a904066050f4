/*
 * Edits the background of one subtitle: a horizontal color list whose first entry means "no
 * background", plus seek bars for alpha and corner radius. setData must run first; it sets the
 * sticker fields and fills both the "before" values and the current values. onViewCreated then
 * loads the colors, selects the entry that matches the before color and sets the seek bars, and
 * restoreSelection does the same from the sticker whenever the fragment is shown again under the
 * edit key. For stickers that are not XunfeiSubtitleSticker, a color change is drawn straight onto
 * the background-layer child of the content view and written back to the sticker through
 * saveToSticker. Every other change goes through the inherited applyStyle with a callback object
 * bound to this fragment.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.drawable.RoundRectDrawable;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.FontColorBean;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.ArtStyleApplier;
import com.media.editor.material.helper.EditTitleBarHolder;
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

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class OutlineFragment extends BaseStyleFragment {
    private final String tag = "FragmentFontBackground";
    /**
     * Sentinel stored as the primary color of list entry 0 and as backgroundColor to mean no
     * background; it is compared with equals, so only this exact lowercase string matches.
     */
    public static String noColor = "none";
    /**
     * Static, so the asset text is read once and then shared by every instance; it is read again
     * only while it is still empty.
     */
    private static String fontColorJson;
    View contentView;
    private List<String> fontColors;
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;


    private EditTitleBarHolder outlineHelper;
    private RelativeLayout titleLayout;
    private RelativeLayout containerLayout;
    private RelativeLayout colorLayout;
    private RecyclerView colorRecyclerView;
    private TextView titleView;
    SeekBarLayoutView alphaSeekBar;
    SeekBarLayoutView radiusSeekBar;


    private int alphaMin = 0;
    int alphaMax = 100;
    private int radiusMin = 0;
    private int radiusMax = 100;
    WordartColorAdapter colorAdapter;
    List<WordartBean.ColorBean> colorList;


    private boolean titleVisible = true;
    private float screenScale = ScreenUtils.getDensity(MediaApplication.getAppContext());
    String colorBefore; //对应显示预览图上，字体颜色的值
    boolean isXunfei = false;
    int alphaBefore; //对应显示预览图上，字体透明度的值
    int radiusBefore;//对应显示预览图上，圆角的值
    /**
     * Current background alpha as a percent; toAlphaValue turns it into 0..255 for drawables, and
     * saveToSticker writes it as a fraction.
     */
    int alphaPercent = 100;
    /**
     * Current corner radius, kept in 0..100 by setStickerState and applyRadius, and saved to the
     * sticker unchanged.
     */
    int radiusPercent;
    SubtitleSticker subtitleSticker;
    /**
     * Child index, inside the content RelativeLayout, of the text view whose background this
     * fragment draws.
     */
    int backgroundLayer = BaseSubtitleTextView.TextLayerEnum.LAYER_BACKGROUND.layer;
    /**
     * Current color string; empty or noColor means the background layer has no drawable.
     */
    String backgroundColor;
    /**
     * Index into colorList of the chosen entry: -1 means nothing matched, and 0 is the "none"
     * entry.
     */
    int selectedPos = -1;


    public OutlineFragment() {
        // Required empty public constructor
    }

    public static OutlineFragment newInstance() {
        Bundle args = new Bundle();
        OutlineFragment fragment = new OutlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshStyle() {
        applyStyle(subtitleView, items, new SubtitleBackgroundListener(this));
    }

    /**
     * Builds colorList with noColor at index 0, then one entry per JSON color in file order, so
     * JSON color i sits at list index i + 1; for example, three JSON colors give four entries.
     */
    private void loadColorList() {
        if (TextUtils.isEmpty(fontColorJson)) {
            fontColorJson = AssetUtils.readAssetText("font_color.json");
        }
        try {
            FontColorBean fontColorBean = JsonUtil.fromJson(fontColorJson, FontColorBean.class);
            if (fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colorList = new ArrayList<>();
                WordartBean.ColorBean colorBean0 = new WordartBean.ColorBean();
                colorBean0.setPrimaryColor(noColor);
                colorList.add(colorBean0);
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
     * Re-reads color, alpha and radius from the sticker, selects the matching list entry and sets
     * both seek bars; it follows the same steps onViewCreated uses, except that a missing match
     * falls back to entry 0.
     */
    private void restoreSelection() {
        selectedPos = -1;
        boolean isColorSelected = false;

        if (subtitleSticker != null) {
            colorBefore = subtitleSticker.backgroundColor;
            // The sticker stores alpha as a fraction, so 0.5 becomes 50; the cast truncates.
            alphaBefore = (int) (subtitleSticker.backgroundAlpha * 100);
            radiusBefore = subtitleSticker.backgroundRadius;
        }

        if (!TextUtils.isEmpty(colorBefore)) {
            for (int i = 0; i < colorList.size(); i++) {
                String color = colorList.get(i).getPrimaryColor();
                // Matching ignores case, so "#FFAA00" and "#ffaa00" select the same entry.
                if (colorBefore.equalsIgnoreCase(color)) {
                    clearSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(i);
                    selectedPos = i;
                    isColorSelected = true;
                    break;
                }
            }

        }

        // Reached when colorBefore is empty or matches no entry: the "none" entry is selected and
        // both bars are disabled.
        if (selectedPos == -1) {
            clearSelection();
            if (colorList != null && colorList.size() > 0) {
                colorList.get(0).setSelected(true);
                alphaSeekBar.setSeekBarEnable(false);
                radiusSeekBar.setSeekBarEnable(false);
            }
            colorAdapter.notifyDataSetChanged();
        }

        // The bars are re-enabled only when the current color is a real color and the before color
        // matched an entry.
        if (!TextUtils.isEmpty(backgroundColor)
                && !noColor.equals(backgroundColor)
                && isColorSelected) {
            alphaSeekBar.setSeekBarEnable(true);
            radiusSeekBar.setSeekBarEnable(true);
        }

        Logger2.i("mtest", "  背景" + " fontAlphaBefore: " + alphaBefore + "  isColorSelected: " + isColorSelected + " curColorSelectedPos: " + selectedPos);
        // The bar shows the stored alpha only for a matched entry other than "none"; otherwise it
        // shows 0.
        if (selectedPos != 0 && isColorSelected && alphaBefore >= 0) {
            Logger2.i("mtest", "  背景" + " " + " fontAlphaBefore: " + alphaBefore);
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    alphaSeekBar.setSeekBarProgress(alphaBefore);
                    alphaSeekBar.setRightTvWithMargin(alphaBefore + "", 16);
                }
            });
        } else {
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    alphaSeekBar.setSeekBarProgress(0);
                    alphaSeekBar.setRightTvWithMargin("0", 16);
                }
            });
        }

        Logger2.i("mtest", "  背景" + " fontRadiusBefore: " + radiusBefore + "  isColorSelected: " + isColorSelected);
        if (selectedPos != 0 && isColorSelected && radiusBefore >= 0) {
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    radiusSeekBar.setSeekBarProgress(radiusBefore);
                    radiusSeekBar.setRightTvWithMargin(radiusBefore + "", 16);
                }
            });
            Logger2.i("mtest", "  背景" + " " + " fontRadiusBefore: " + radiusBefore);
        } else {
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    radiusSeekBar.setSeekBarProgress(0);
                    radiusSeekBar.setRightTvWithMargin("0", 16);
                }
            });
        }

        // When the sticker has a color and the current color is not noColor, both bars are
        // enabled, and clamped sticker values are posted after the runnables above.
        if (subtitleSticker != null) {
            if (!TextUtils.isEmpty(subtitleSticker.backgroundColor) && !noColor.equals(backgroundColor)) {
                alphaSeekBar.setSeekBarEnable(true);
                radiusSeekBar.setSeekBarEnable(true);
                float scale = subtitleSticker.backgroundAlpha;
                int radiusScale = subtitleSticker.backgroundRadius;

                TaskPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a scale of 1.3 gives 130, which is clamped to 100; a scale
                        // of -0.2 gives -20, which becomes 0. The radius is clamped to 0..100 the
                        // same way.
                        int alpha = (int) (100 * scale);
                        int radius = radiusScale;
                        if (scale < 0) {
                            alpha = 0;
                        }
                        if (scale > 1) {
                            alpha = 100;
                        }

                        int radiusPercent = radiusScale;
                        if (radiusPercent < 0) {
                            radius = 0;
                        } else if (radiusPercent > 100) {
                            radius = 100;
                        }

                        alphaSeekBar.setSeekBarProgress(alpha);
                        alphaSeekBar.setRightTvWithMargin(alpha + "", 16);
                        radiusSeekBar.setSeekBarProgress(radius);
                        radiusSeekBar.setRightTvWithMargin(radius + "", 16);

                    }
                });


            }
        }
    }

    /**
     * Needs colorList and both seek bars to be set, because the adapter wraps the list and the
     * listener drives the bars.
     */
    private void init() {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(layoutManager);
        colorAdapter = new WordartColorAdapter(colorList);
        colorAdapter.setHasNoneItem(true);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new WordartColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position) {
                // A null or empty list ignores taps, so the position lookups below are never made
                // on an empty list.
                List<WordartBean.ColorBean> folderBeanList = colorList;
                if (folderBeanList == null || folderBeanList.isEmpty()) {
                    return;
                }
                clearSelection();//清除选中
                selectedPos = position;
                //position 0 代表的是无 背景
                if (position == 0) {
                    TaskPoster.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    alphaSeekBar.setSeekBarProgress(0);
                                    alphaSeekBar.setRightTvWithMargin("0", 16);
                                    radiusSeekBar.setSeekBarProgress(0);
                                    radiusSeekBar.setRightTvWithMargin("0", 16);
                                    alphaSeekBar.setSeekBarEnable(false);
                                    radiusSeekBar.setSeekBarEnable(false);
                                }
                            }
                    );
                    onColorChanged(noColor);
                } else {
                    // Guards the lookup so that a position past the list end applies no color.
                    if (position < folderBeanList.size()) {
                        WordartBean.ColorBean colorBean = folderBeanList.get(position);
                        onColorChanged(colorBean.getPrimaryColor());
                    }
                    alphaSeekBar.setSeekBarEnable(true);
                    radiusSeekBar.setSeekBarEnable(true);

                }
                // Selection flags live on the beans, so the adapter is refreshed after the flag of
                // the tapped entry is set.
                colorList.get(position).setSelected(true);
                colorAdapter.notifyDataSetChanged();
            }
        });
        if (subtitleView != null) {
            // Selection control for the child is switched off while this fragment is alive and
            // switched back on in onDestroy.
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
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clicks the confirm button in code, so its listener runs on every destroy, whether or not
        // the user pressed it.
        if (outlineHelper != null && outlineHelper.getConfirmButton() != null) {
            outlineHelper.getConfirmButton().performClick();
        }
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // key is inherited; selection is restored only when the fragment becomes visible under
        // this key.
        if ("FragmentSubtitleViewEdit".equals(key) && hidden == false) {
            Logger2.i("mtest", "背景 " + "字幕内容编辑  设置选中态");
            restoreSelection();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_background_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Must run before init, because init builds the adapter from colorList.
        this.loadColorList();

        titleLayout = view.findViewById(R.id.rlTitle);
        titleView = view.findViewById(R.id.title);
        containerLayout = view.findViewById(R.id.rlContainer);
        colorLayout = view.findViewById(R.id.rlColor);
        colorRecyclerView = view.findViewById(R.id.rvColor);
        outlineHelper = new EditTitleBarHolder(view);
        outlineHelper.setTitle(AssetUtils.getString(R.string.outline));

        alphaSeekBar = view.findViewById(R.id.seekBarAlpha);
        alphaSeekBar.setLeftTvWithMargin(AssetUtils.getString(R.string.transparency), 16);
        alphaSeekBar.setSeekBarMax(alphaMax);
        alphaSeekBar.setSignTvBottomMargin(20);

        radiusSeekBar = view.findViewById(R.id.seekBarRadius);
        radiusSeekBar.setLeftTvWithMargin(AssetUtils.getString(R.string.corner_radius), 16);
        radiusSeekBar.setSeekBarMax(radiusMax);
        radiusSeekBar.setSignTvBottomMargin(20);



        // text is inherited; Color.parseColor throws IllegalArgumentException for a string it
        // cannot parse.
        if (!TextUtils.isEmpty(text)){
            containerLayout.setBackgroundColor(Color.parseColor(text));
        }

        init();

        outlineHelper.getCancelButton().setOnClickListener(new NoOpClickListener(this));
        outlineHelper.getConfirmButton().setOnClickListener(new SubtitleBackgroundClickListener(this));

        // Starting state is both bars at 0 and disabled; the matching below may enable them.
        alphaSeekBar.setSeekBarProgress(0);
        alphaSeekBar.setRightTvWithMargin("0", 16);
        radiusSeekBar.setSeekBarProgress(0);
        radiusSeekBar.setRightTvWithMargin("0", 16);
        alphaSeekBar.setSeekBarEnable(false);
        radiusSeekBar.setSeekBarEnable(false);


        boolean isColorSelected = false;

        // Uses only the colorBefore captured by setData; an empty value selects "none", while a
        // value that matches no entry leaves nothing selected and selectedPos unchanged.
        if (!TextUtils.isEmpty(colorBefore)) {
            for (int i = 0; i < colorList.size(); i++) {
                String color = colorList.get(i).getPrimaryColor();
                if (colorBefore.equalsIgnoreCase(color)) {
                    clearSelection();
                    colorList.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorRecyclerView.scrollToPosition(i);
                    selectedPos = i;
                    isColorSelected = true;
                    break;
                }
            }

        } else {
            colorList.get(0).setSelected(true);
            colorAdapter.notifyDataSetChanged();
            selectedPos = 0;
        }
        if (!TextUtils.isEmpty(backgroundColor)
                && !noColor.equals(backgroundColor)
                && isColorSelected) {
            alphaSeekBar.setSeekBarEnable(true);
            radiusSeekBar.setSeekBarEnable(true);
        }


        Logger2.i("mtest", "  背景" + " fontAlphaBefore: " + alphaBefore + "  isColorSelected: " + isColorSelected + " curColorSelectedPos: " + selectedPos);
        if (selectedPos != 0 && isColorSelected && alphaBefore >= 0) {
            Logger2.i("mtest", "  背景" + " " + " fontAlphaBefore: " + alphaBefore);
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    alphaSeekBar.setSeekBarProgress(alphaBefore);
                    alphaSeekBar.setRightTvWithMargin(alphaBefore + "", 16);
                }
            });
        } else {
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    alphaSeekBar.setSeekBarProgress(0);
                    alphaSeekBar.setRightTvWithMargin("0", 16);
                }
            });
        }

        Logger2.i("mtest", "  背景" + " fontRadiusBefore: " + radiusBefore + "  isColorSelected: " + isColorSelected);
        if (selectedPos != 0 && isColorSelected && radiusBefore >= 0) {
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    radiusSeekBar.setSeekBarProgress(radiusBefore);
                    radiusSeekBar.setRightTvWithMargin(radiusBefore + "", 16);
                }
            });
            Logger2.i("mtest", "  背景" + " " + " fontRadiusBefore: " + radiusBefore);
        } else {
            TaskPoster.post(new Runnable() {
                @Override
                public void run() {
                    radiusSeekBar.setSeekBarProgress(0);
                    radiusSeekBar.setRightTvWithMargin("0", 16);
                }
            });
        }

        if (subtitleSticker != null) {
            if (!TextUtils.isEmpty(subtitleSticker.backgroundColor) && !noColor.equals(backgroundColor)) {
                alphaSeekBar.setSeekBarEnable(true);
                radiusSeekBar.setSeekBarEnable(true);
                float scale = subtitleSticker.backgroundAlpha;
                int radiusScale = subtitleSticker.backgroundRadius;

                TaskPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        int alpha = (int) (100 * scale);
                        int radius = radiusScale;
                        if (scale < 0) {
                            alpha = 0;
                        }
                        if (scale > 1) {
                            alpha = 100;
                        }

                        int radiusPercent = radiusScale;
                        if (radiusPercent < 0) {
                            radius = 0;
                        } else if (radiusPercent > 100) {
                            radius = 100;
                        }

                        alphaSeekBar.setSeekBarProgress(alpha);
                        alphaSeekBar.setRightTvWithMargin(alpha + "", 16);
                        radiusSeekBar.setSeekBarProgress(radius);
                        radiusSeekBar.setRightTvWithMargin(radius + "", 16);

                    }
                });


            }
        }
        // Listeners are attached only after the initial values have been set up.
        alphaSeekBar.setSeekBarListener(new AlphaSeekBarListener(this));
        radiusSeekBar.setSeekBarListener(new PanelSeekListener(this));


        // sizePx is inherited; a positive value sets the container height in pixels.
        if (sizePx > 0) {
            ViewGroup.LayoutParams containerLayoutParams = containerLayout.getLayoutParams();
            containerLayoutParams.height = sizePx;
            containerLayout.setLayoutParams(containerLayoutParams);
            containerLayout.requestLayout();
        }

        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
        }
        // In VOICE_EDIT mode the color row gets a 36dp top margin and the alpha bar a 16dp bottom
        // margin; the radius bar is made INVISIBLE, so it still takes up its space.
        if (style != null && style == SubtitleEditStyleEnum.VOICE_EDIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 36);
            colorLayout.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) alphaSeekBar.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16);
            alphaSeekBar.setLayoutParams(layoutParams);

            radiusSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only logs; a null sticker throws NullPointerException here, which is caught and printed.
        try {
            int hashcode = subtitleSticker.hashCode();
            String bg_color = subtitleSticker.backgroundColor;
            Logger2.i("mtest", "背景 " + " subtitleSticker.hashCode: " + hashcode + "  bg_color: " + bg_color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-XunfeiSubtitleSticker stickers get the color drawn directly; XunfeiSubtitleSticker
     * stickers go through applyStyle with the color bound in the callback.
     */
    void onColorChanged(String color) {
        if (!isXunfei) {
            applyColor(color, contentView, subtitleSticker);
            return;
        }
        applyStyle(subtitleView, items, new OutlineColorStickerListener(this, color));
    }

    /**
     * Alpha changes always go through applyStyle, whatever the sticker type.
     */
    final void onAlphaChanged(int alpha) {
        applyStyle(subtitleView, items, new OutlineAlphaStickerCallback(this, alpha));
    }

    final void onRadiusChanged(int radius) {
        applyStyle(subtitleView, items, new SubtitleSelectCallback(this, radius));
    }

    public void setTitleVisible(boolean isVisible) {
        this.titleVisible = isVisible;
    }

    /**
     * Clamps to 0..100, so 150 becomes 100. Nothing changes when there is no real color or the
     * layer has no background; an existing RoundRectDrawable gets only its radius changed, and any
     * other drawable is replaced by a new one built from the current color and alpha.
     */
    final void applyRadius(int radiusPercent, View contentView, SubtitleSticker subtitleSticker) {
        if (!isValidLayout(contentView)) {
            return;
        }

        if (radiusPercent < 0) {
            radiusPercent = 0;
        } else if (radiusPercent > 100) {
            radiusPercent = 100;
        }
        if (TextUtils.isEmpty(backgroundColor) || noColor.equals(backgroundColor)) {
            return;
        }

        RelativeLayout relativeLayout = (RelativeLayout) contentView;
        BaseSubtitleTextView tv = (BaseSubtitleTextView) relativeLayout.getChildAt(backgroundLayer);
        if (tv == null)
            return;
        if (tv.getBackground() == null) {
            return;
        }
        int radius = radiusPercent;
        int color = Color.parseColor(backgroundColor);
        // For example, alphaPercent 50 gives 127.
        int alpha = toAlphaValue(alphaPercent);

        if (tv != null &&
                tv.getBackground() != null && tv.getBackground() instanceof RoundRectDrawable) {

            RoundRectDrawable roundRectDrawable = (RoundRectDrawable) tv.getBackground();
            roundRectDrawable.setCornerRadius(radius);
        } else {
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(color, alpha, radius, true);
            tv.setBackground(roundRectDrawable);
        }

        // Recorded only after drawing, so an early return leaves radiusPercent and the sticker
        // unchanged.
        this.radiusPercent = radiusPercent;
        this.saveToSticker(subtitleSticker);
    }

    /**
     * Converts the percent to 0..255, so 50 becomes 127, and clamps the result; alphaPercent
     * itself is stored as given. The alpha is applied only when the layer already has a
     * background.
     */
    void applyAlpha(@IntRange(from = 0, to = 100) int alphaPercent, View contentView, SubtitleSticker subtitleSticker) {
        if (!isValidLayout(contentView)) {
            return;
        }
        int alpha = toAlphaValue(alphaPercent);
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        RelativeLayout relativeLayout = (RelativeLayout) contentView;
        BaseSubtitleTextView tv = (BaseSubtitleTextView) relativeLayout.getChildAt(backgroundLayer);
        if (tv == null)
            return;
        if (tv.getBackground() == null) {
            return;
        }
        tv.getBackground().setAlpha(alpha);
        this.alphaPercent = alphaPercent;
        this.saveToSticker(subtitleSticker);
    }

    /**
     * An empty color or noColor removes the background drawable and writes only the color into the
     * sticker. A real color saves color, alpha and radius to the sticker before parsing, so a
     * color that cannot be parsed is still stored; the exception is printed.
     */
    void applyColor(String color, View contentView, SubtitleSticker subtitleSticker) {
        if (!isValidLayout(contentView)) {
            return;
        }


        RelativeLayout relativeLayout = (RelativeLayout) contentView;
        BaseSubtitleTextView tv = (BaseSubtitleTextView) relativeLayout.getChildAt(backgroundLayer);
        if (tv == null)
            return;
        try {
            if (TextUtils.isEmpty(color) || noColor.equals(color)) {
                tv.setBackground(null);
                tv.extraText = color;
                this.backgroundColor = color;
                if (subtitleSticker != null) {
                    subtitleSticker.backgroundColor = color;
                }
            } else {
                this.backgroundColor = color;
                tv.extraText = color;

                this.saveToSticker(subtitleSticker);
                if (tv != null && tv.getBackground() != null && tv.getBackground() instanceof RoundRectDrawable) {
                    RoundRectDrawable roundRectDrawable = (RoundRectDrawable) tv.getBackground();
                    roundRectDrawable.setColor(Color.parseColor(backgroundColor));
                } else {
                    // A new drawable starts fully opaque with radius 0, whatever the current
                    // alphaPercent and radiusPercent are.
                    RoundRectDrawable roundRectDrawable = new RoundRectDrawable(Color.parseColor(backgroundColor), 255, 0, true);
                    tv.setBackground(roundRectDrawable);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int toAlphaValue(int alphaPercent) {
        // The float product is truncated, so 100 gives 255 and 1 gives 2.
        return (int) (alphaPercent * 2.55f);
    }

    /**
     * Reads the fill alpha of the text-layer child, falling back to 1f when the view is null, is
     * not a RelativeLayout, or has no child there.
     */
    private float getFillAlpha(View contentView) {
        if (contentView == null) {
            return 1f;
        }
        if (contentView instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) contentView;
            BaseSubtitleTextView tv = (BaseSubtitleTextView) relativeLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer);
            if (tv != null) {
                return tv.getFillAlpha();
            }
        }
        return 1f;
    }

    // 内容视图需为 RelativeLayout，且背景层位置上是 TextView
    private boolean isValidLayout(View contentView) {
        if (contentView == null) {
            return false;
        }
        if (!(contentView instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout relativeLayout = (RelativeLayout) contentView;
        int childCount = relativeLayout.getChildCount();
        int layer = backgroundLayer;
        if (childCount < layer) {
            return false;
        }
        if (!(relativeLayout.getChildAt(layer) instanceof TextView)) {
            return false;
        }
        return true;
    }


    /**
     * Decides isXunfei from the type of the child's sticker, then clamps alpha to 0..1 and radius
     * to 0..100 before storing them. For example, fillAlpha 1.4 becomes 100 and a radius of -5
     * becomes 0.
     */
    private void setStickerState(SubtitleView.BaseChildView childView,
                                 String bgColor, float fillAlpha, int radiusScale,
                                 SubtitleView subtitleView) {

        if (childView != null) {
            BaseSticker baseSticker = childView.getBaseSticker();
            if (baseSticker != null && (baseSticker instanceof XunfeiSubtitleSticker)) {
                isXunfei = true;
            } else {
                isXunfei = false;
            }
        } else {
            isXunfei = false;
        }
        this.childView = childView;
        if (childView != null) {
            // contentView is replaced only when a child view is given; otherwise the previous one
            // is kept.
            this.contentView = childView.getViewContent();
        }
        this.subtitleView = subtitleView;

        float orig_alpha = fillAlpha;
        if (orig_alpha < 0) {
            orig_alpha = 0f;
        } else if (orig_alpha > 1) {
            orig_alpha = 1f;
        }
        int radius = radiusScale;
        if (radiusScale < 0) {
            radius = 0;
        } else if (radiusScale > 100) {
            radius = 100;
        }
        // The before values and the current values start out equal, so nothing counts as changed
        // until the user edits something.
        this.colorBefore = bgColor;
        this.alphaBefore = (int) (orig_alpha * 100);
        this.radiusBefore = radius;

        this.backgroundColor = bgColor;
        this.alphaPercent = (int) (orig_alpha * 100);
        this.radiusPercent = radius;

    }


    /**
     * The sticker is stored on this instance, but the state is written into the fragment passed
     * in. The analytics event is reported even when the call returns early.
     */
    public void setData(OutlineFragment fragment,
                        SubtitleView.BaseChildView childView,
                        BaseSticker subtitleSticker,
                        SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_background_click");
        if (childView == null || fragment == null) {
            return;
        }
        String bg_color = null;
        // Defaults used when no sticker is given: no color, fully opaque, radius 0.
        float bg_alpha = 1f;
        int radius_scale = 0;
        if (subtitleSticker != null) {
            // A sticker that is not a SubtitleSticker ends the call before any state is set.
            if (!(subtitleSticker instanceof SubtitleSticker)) {
                return;
            }
            this.subtitleSticker = (SubtitleSticker) subtitleSticker;
            try {
                bg_color = ((SubtitleSticker) subtitleSticker).backgroundColor;
                bg_alpha = ((SubtitleSticker) subtitleSticker).backgroundAlpha;
                radius_scale = ((SubtitleSticker) subtitleSticker).backgroundRadius;
                Logger2.i("mtest", "背景 " + " setData bg_color: " + bg_color + "  bg_alpha: " + bg_alpha + "  radius: " + radius_scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fragment.setStickerState(childView, bg_color, bg_alpha, radius_scale, subtitleView);
    }

    private void saveToSticker(SubtitleSticker subtitleSticker) {
        if (subtitleSticker == null) {
            return;
        }
        subtitleSticker.backgroundColor = backgroundColor;
        // Stored as a fraction, so 45 becomes 0.45.
        subtitleSticker.backgroundAlpha = alphaPercent * 1.0f / 100;
        subtitleSticker.backgroundRadius = radiusPercent;
    }

    /**
     * The cast throws ClassCastException for a sticker that is not a SubtitleSticker. Xunfei
     * stickers go through applyStyle; all others get the "before" color, radius and alpha drawn
     * directly.
     */
    public void restore(BaseSubtitleRelativeView subtitleRelativeView, BaseSticker subtitleSticker) {
        if (subtitleRelativeView == null || subtitleSticker == null) {
            return;
        }
        // enabled is inherited and is cleared before redrawing.
        enabled = false;
        if (subtitleSticker != null) {
            this.subtitleSticker = (SubtitleSticker) subtitleSticker;
        }
        this.contentView = subtitleRelativeView;

        // The before alpha is turned back into a fraction, so 80 becomes 0.8.
        float newAlpha = alphaBefore * 1.0f / 100;
        Logger2.i("mtest", "背景" + " restore  fontColorBefore: " + colorBefore + "  fontRadiusBefore: " + radiusBefore + "  newAlpha: " + newAlpha);
        if (isXunfei) {
            applyToView(subtitleRelativeView, newAlpha);
        } else {
            BaseSubtitleTextView tv = (BaseSubtitleTextView) subtitleRelativeView.getChildAt(backgroundLayer);

            if (tv == null)
                return;
            // Draws the before color, radius and alpha straight onto the background layer; the
            // current fields and the sticker's values are not changed here.
            ArtStyleApplier.applyBackground(tv, colorBefore, radiusBefore, newAlpha);
        }
    }

    private void applyToView(BaseSubtitleRelativeView contentView, float newAlpha) {
        // Hands the target view and alpha to applyStyle through a callback bound to this fragment.
        applyStyle(subtitleView, items, new SubtitlePositionCallback(this, contentView, newAlpha));
    }
}
