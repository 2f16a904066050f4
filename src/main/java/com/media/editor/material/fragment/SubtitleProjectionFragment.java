/*
 * Edits the drop shadow (projection) of a subtitle through a horizontal color list, a transparency
 * bar scaled 0 to 100 and a feather bar scaled 0 to maxFeather. setChildView, setupFromSticker or
 * bindSticker load the sticker's saved color, alpha and width into fields. onViewCreated and
 * refreshSelection turn those fields into the selected color and bar positions, so the setters
 * must run before the view is created. applyProjectionStyle and applyShadow draw the choice on the
 * content view's projection-layer child, record it on that view and, through applyProjection, on
 * the SubtitleSticker. currentColor, progressValue and projectionWidth carry the last applied
 * state between these methods.
 */
package com.media.editor.material.fragment;

import android.content.Context;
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

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 投影 菜单fragment
 */
public class SubtitleProjectionFragment extends BaseStyleFragment {
    private final String logTag = "FragmentDialogFontProjection";

    View contentView;
    /**
     * Color loaded from the sticker or caller; onViewCreated and refreshSelection look it up
     * case-insensitively in the color list to pick the selected entry.
     */
    String projectionColor;
    /**
     * Saved alpha as a fraction; only 0 to 1 is shown on the transparency bar (0.35 becomes
     * progress 35), anything else puts the bar at 0.
     */
    float projectionAlpha;
    /**
     * Width from the last applyShadow or applyProjectionStyle call; applyProjection writes it to
     * the sticker only when it is not negative.
     */
    float projectionWidth;
    /**
     * Feather width loaded from the sticker; it is clamped to maxFeather before it sets the
     * feather bar, and negative values show as 0.
     */
    float featherWidth;
    /**
     * Color of the last applied projection; applyProjection writes nothing to the sticker while it
     * is empty.
     */
    String currentColor;
    String selectedColor;

    private EditTitleBarHolder shadowHelper;
    private RelativeLayout containerLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout colorLayout;
    private RecyclerView colorList;
    private GridView colorGrid;
    private TextView labelView;
    SeekBarLayoutView transparencyBar;
    SeekBarLayoutView featherBar;
    /**
     * Transparency range; its span of 100 converts between bar progress and the 0 to 1 alpha
     * stored on the sticker and the view.
     */
    static int maxProgress = 100;
    static int minProgress = 0;
    /**
     * Transparency progress last applied by applyProjectionStyle; divided by the span to give the
     * saved alpha, so 40 becomes 0.4.
     */
    int progressValue;
    /**
     * Read once in the constructor; applyShadow multiplies the width by it to get the blur radius
     * in pixels.
     */
    private float density;

    /**
     * Both the feather bar's maximum and the clamp on featherWidth, so bar progress equals the
     * width in whole units.
     */
    private int maxFeather = 10;

    SubtitleView.BaseChildView childView;
    SubtitleView subtitleView;
    boolean isXunfeiSticker;//是否为讯飞字幕贴纸

    private boolean titleVisible = true;//是否显示title

    private String alphaHex = "FF";
    /**
     * Static cache: the asset is read only while this is empty, so later instances reuse the text.
     */
    private static String fontColorJson;
    private TextView titleView;
    private List<String> fontColors;
    List<WordartBean.ColorBean> colorBeans;
    WordartColorAdapter colorAdapter;
    private SubtitleSticker subtitleSticker;

    /**
     * Density comes from the application context, so it is available before the fragment is
     * attached.
     */
    public SubtitleProjectionFragment() {
        density = ScreenUtils.getDensity(MediaApplication.getAppContext());
    }

    public static SubtitleProjectionFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleProjectionFragment fragment = new SubtitleProjectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_projection_layout;
    }

    private void bindChildListener() {
        applyStyle(subtitleView, items, new SubtitleFontStyleListener(this));
    }

    /**
     * Builds colorBeans with one unselected ColorBean per color string from the JSON. If parsing
     * throws, the stack trace is printed; if it throws or yields null, colorBeans is not rebuilt
     * and keeps its previous value, which is null on a fresh instance.
     */
    private void loadFontColors() {
        if (TextUtils.isEmpty(fontColorJson)) {
            fontColorJson = AssetUtils.readAssetText("font_color.json");
        }
        try {
            FontColorBean fontColorBean = JsonUtil.fromJson(fontColorJson, FontColorBean.class);
            if (fontColorBean != null) {
                fontColors = fontColorBean.getFontColors();
                colorBeans = new ArrayList<>();

                for (int i = 0; i < fontColors.size(); ++i) {
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(fontColors.get(i));
                    colorBeans.add(colorBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the fragment's current state onto the sticker, doing nothing without a sticker or an
     * applied color. Alpha is progressValue over the span, so progress 75 gives 0.75; an alpha
     * outside 0 to 1 and a negative width are not written.
     */
    private void applyProjection() {
        if (subtitleSticker != null) {
            float alpha = (float) progressValue * 1.0f / (float) (maxProgress - minProgress);
            if (!TextUtils.isEmpty(currentColor)) {
                subtitleSticker.setFontProjectionColor(currentColor);
                if (alpha >= 0 && alpha <= 1) {
                    subtitleSticker.setFontProjectionAlpha(alpha);
                }
                if (projectionWidth >= 0) {
                    subtitleSticker.setFontProjectionWidth(projectionWidth);
                }
            }
        }
    }

    /**
     * Re-reads color, alpha and feather width from the sticker when one is bound and updates the
     * list and bars directly, unlike onViewCreated, which sets progress through TaskPoster.post.
     * Without a matching color both bars are disabled and set to 0, and the method returns early.
     */
    private void refreshSelection() {
        if (subtitleSticker != null) {
            projectionColor = subtitleSticker.getFontProjectionColor();
            projectionAlpha = subtitleSticker.getFontProjectionAlpha();
            featherWidth = subtitleSticker.getFontProjectionWidth();
        }
        int index = -1;
        if (!TextUtils.isEmpty(projectionColor)) {
            currentColor = projectionColor;
            // Each entry before the match is unselected as the loop passes it; on the first
            // case-insensitive match clearSelection unselects all, so exactly one entry ends up
            // selected and the list scrolls to it.
            for (int i = 0; i < colorBeans.size(); ++i) {
                String colorItem = colorBeans.get(i).getPrimaryColor();
                colorBeans.get(i).setSelected(false);
                if (projectionColor.equalsIgnoreCase(colorItem)) {
                    index = i;
                    clearSelection();
                    colorBeans.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorList.scrollToPosition(i);
                    break;
                }
            }
        } else {
            index = -1;
            clearSelection();
            colorAdapter.notifyDataSetChanged();
        }

        if (index == -1) {
            transparencyBar.setSeekBarEnable(false);
            transparencyBar.setSeekBarProgress(0);
            featherBar.setSeekBarEnable(false);
            featherBar.setSeekBarProgress(0);
            return;
        }
        transparencyBar.setSeekBarEnable(true);
        featherBar.setSeekBarEnable(true);

        if (projectionAlpha >= 0 && projectionAlpha <= 1) {
            int p = (int) (projectionAlpha * (float) (maxProgress - minProgress));
            transparencyBar.setSeekBarProgress(p);
        } else {
            transparencyBar.setSeekBarProgress(0);
        }

        if (featherWidth >= 0) {
            // Clamped in the field itself, so a saved width of 12.5 becomes 10 and the int cast
            // gives progress 10; 3.7 would give 3.
            if (featherWidth > maxFeather) {
                featherWidth = maxFeather;
            }
            featherBar.setSeekBarProgress((int) featherWidth);
        } else {
            featherBar.setSeekBarProgress(0);
        }

        // Labels are read back from the bars, so they show the clamped, truncated values rather
        // than the raw fields.
        transparencyBar.setRightTvWithMargin(transparencyBar.getSeekBarProgress() + "", 16);
        featherBar.setRightTvWithMargin(featherBar.getSeekBarProgress() + "", 16);
    }

    /**
     * colorBeans must already be loaded, since the adapter is built on that list; onViewCreated
     * calls loadFontColors first.
     */
    private void init() {
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorList.setLayoutManager(linearLayoutManager);

        colorAdapter = new WordartColorAdapter(colorBeans);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setOnColorSelectListener(new ColorItemSelectListener(this));

        if (subtitleView != null) {
            // Turns control selection off for the child view while the panel is open; onDestroy
            // turns it back on.
            subtitleView.setControlSelection(childView, false);
        }
    }

    public void clearSelection() {
        if (colorBeans != null) {
            for (WordartBean.ColorBean colorBean : colorBeans) {
                colorBean.setSelected(false);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Clicking the confirm button programmatically runs its listener as if the user tapped it.
     * shadowHelper is only assigned in onViewCreated, so this relies on the view having been
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shadowHelper.getConfirmButton().performClick();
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
        // Only when the key is the subtitle edit screen and the fragment becomes visible does it
        // re-read the sticker, so edits made elsewhere show in the list and bars.
        if ("FragmentSubtitleViewEdit".equals(key) && !hidden) {
            Logger2.i("mtest", "字投影 字幕内容编辑  设置选中态", new Object[]{});
            refreshSelection();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Colors are parsed first because init builds the adapter on colorBeans and the selection
        // loop below walks it.
        loadFontColors();

        titleLayout = view.findViewById(R.id.rlTitle);
        colorLayout = view.findViewById(R.id.rlColor);
        colorList = view.findViewById(R.id.rvColor);
        colorGrid = view.findViewById(R.id.gvColor);

        containerLayout = view.findViewById(R.id.rlContainer);
        shadowHelper = new EditTitleBarHolder(view);
        shadowHelper.setTitle(AssetUtils.getString(R.string.shadow));

        transparencyBar = view.findViewById(R.id.seekBarTransparency);
        transparencyBar.setLeftTvWithMargin(AssetUtils.getString(R.string.transparency), 16);
        featherBar = view.findViewById(R.id.seekBarFeather);
        featherBar.setLeftTvWithMargin(AssetUtils.getString(R.string.feather), 16);
        // With a maximum of 10, the feather bar's progress is the width itself.
        featherBar.setSeekBarMax(maxFeather);
        //讯飞字幕贴纸不需要显示模糊度调节
        if (isXunfeiSticker) {
            featherBar.setVisibility(View.GONE);
        }
        // When set, text is a color string that is parsed for the panel background.
        if (!TextUtils.isEmpty(text)) {
            containerLayout.setBackgroundColor(Color.parseColor(text));
        }
        init();
        shadowHelper.getCancelButton().setOnClickListener(new ApplyClickListener(this));
        shadowHelper.getConfirmButton().setOnClickListener(new ShadowStatClickListener(this));
        //选中颜色
        int index = -1;
        // Same lookup as refreshSelection: on the first case-insensitive match all entries are
        // unselected, that one is marked and the list scrolls to it.
        if (!TextUtils.isEmpty(projectionColor)) {
            currentColor = projectionColor;
            for (int i = 0; i < colorBeans.size(); ++i) {
                String colorItem = colorBeans.get(i).getPrimaryColor();
                if (projectionColor.equalsIgnoreCase(colorItem)) {
                    index = i;
                    clearSelection();
                    colorBeans.get(i).setSelected(true);
                    colorAdapter.notifyDataSetChanged();
                    colorList.scrollToPosition(i);
                    break;
                }
            }
        } else {
            index = -1;
            clearSelection();
            colorAdapter.notifyDataSetChanged();
        }

        if (index == -1) {//没找到对应颜色
            transparencyBar.setSeekBarEnable(false);
            // The enable state is set at once, while the progress reset is handed to
            // TaskPoster.post.
            TaskPoster.post(new SeekBarResetTask(this));
            featherBar.setSeekBarEnable(false);
            TaskPoster.post(new SeekBarResetRunnable(this));
        } else {
            transparencyBar.setSeekBarEnable(true);
            featherBar.setSeekBarEnable(true);
            //透明度
            if (projectionAlpha >= 0 && projectionAlpha <= 1) {
                // For example, a saved alpha of 0.6 becomes progress 60, which is handed to the
                // posted task.
                int p = (int) (projectionAlpha * (float) (maxProgress - minProgress));
                TaskPoster.post(new SeekBarProgressTask(this, p));
            } else {
                TaskPoster.post(new TransparencyResetRunnable(this));
            }
            //模糊
            if (featherWidth >= 0) {
                // featherWidth is clamped in place, so after this the stored value never exceeds
                // maxFeather.
                if (featherWidth > maxFeather) {
                    featherWidth = maxFeather;
                }
                TaskPoster.post(new SeekBarProgressRunnable(this));
            } else {
                TaskPoster.post(new ResetSeekBarTask(this));
            }
            transparencyBar.setRightTvWithMargin(transparencyBar.getSeekBarProgress() + "", 16);
            featherBar.setRightTvWithMargin(featherBar.getSeekBarProgress() + "", 16);
        }

        transparencyBar.setSeekBarListener(new ClipSeekBarListener(this));
        transparencyBar.setOnProgressChangedEnd(new SeekBarEndListener(this));

        featherBar.setSeekBarListener(new ShadowSeekBarListener(this));

        // A positive sizePx overrides the container height in pixels.
        if (sizePx > 0) {
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            layoutParams.height = sizePx;
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.requestLayout();
        }
        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
        }
        // In voice edit mode the color row gets a 36dp top margin and the transparency bar a 16dp
        // bottom margin, and the feather bar is hidden whatever the sticker type.
        if (style != null && style == SubtitleEditStyleEnum.VOICE_EDIT) {
            RelativeLayout.LayoutParams layoutParamsColor = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            layoutParamsColor = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            layoutParamsColor.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 36);
            colorLayout.setLayoutParams(layoutParamsColor);

            RelativeLayout.LayoutParams ltTransparency = (RelativeLayout.LayoutParams) transparencyBar.getLayoutParams();
            ltTransparency.bottomMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16);
            transparencyBar.setLayoutParams(ltTransparency);

            featherBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads the color saved on the container's child at the LAYER_PROJECTION index; falls back to
     * white when the container is not a RelativeLayout or that child is missing.
     */
    public static String getProjectionColor(View container) {
        String color = "#FFFFFF";

        if (container != null && container instanceof RelativeLayout) {
            BaseSubtitleTextView projectionLayer = (BaseSubtitleTextView) (((RelativeLayout) container)).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (projectionLayer != null) {
                color = projectionLayer.getShadowColorRGB();
            }
        }

        return color;
    }

    /**
     * Defaults differ by case: 1 when the container is null or not a RelativeLayout, but 0 when it
     * is a RelativeLayout whose projection child is missing; otherwise the width saved on that
     * child.
     */
    public static float getProjectionWidth(View container) {
        float featherWidth = 1f;

        if (container != null && container instanceof RelativeLayout) {
            featherWidth = 0f;
            BaseSubtitleTextView projectionLayer = (BaseSubtitleTextView) (((RelativeLayout) container)).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (projectionLayer != null) {
                featherWidth = projectionLayer.getShadowWidth();
            }
        }

        return featherWidth;
    }

    /**
     * Needs a RelativeLayout whose child at the projection index is a TextView. A child count
     * equal to that index passes the count check, but getChildAt then returns null and the
     * instanceof test fails, so the result is still false.
     */
    private boolean isProjectionLayerReady(View contentView) {
        if (contentView == null) {
            return false;
        }
        if (!(contentView instanceof RelativeLayout)) {
            return false;
        }
        RelativeLayout relativeLayout = (RelativeLayout) (contentView);
        //获取child
        if (relativeLayout.getChildCount() < BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer) {
            return false;
        }
        View view = relativeLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        if (!(view instanceof TextView)) {
            return false;
        }
        return true;
    }

    /**
     * Maps progress 0 to 100 onto an alpha byte 0 to 255 and returns its hex, lowercase and
     * without padding: 50 gives 127 and "7f", 5 gives 12 and "c". A full 255 ("ff") is turned into
     * "FE". Out-of-range progress returns an empty string and leaves alphaHex unchanged.
     */
    private String alphaHexFromProgress(int progressAlphaNum) {
        if (progressAlphaNum < minProgress || progressAlphaNum > maxProgress) {
            return "";
        }
        alphaHex = Integer.toHexString((int) (255f / (float) (maxProgress - minProgress) * (float) progressAlphaNum));
        if ("FF".equalsIgnoreCase(alphaHex)) {
            alphaHex = "FE";
        }
        return alphaHex;
    }


    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    /**
     * Alpha saved on the projection-layer child, or 1 when the container is not a RelativeLayout
     * or the child is missing.
     */
    public static float getProjectionAlpha(View container) {
        float alpha = 1f;
        if (container != null && container instanceof RelativeLayout) {
            BaseSubtitleTextView projectionLayer = (BaseSubtitleTextView) (((RelativeLayout) container)).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (projectionLayer != null) {
                alpha = projectionLayer.getShadowAlpha();
            }
        }
        return alpha;
    }

    /**
     * Draws realColor as the shadow with a blur of width times density pixels, so width 3 at
     * density 2 gives 6. The layer's own text is made transparent so only the shadow shows; with
     * width 0 the text itself is drawn in realColor instead. It then saves currentColor, the width
     * and progressValue as alpha on the view and pushes them to the sticker. A malformed color
     * string throws inside the try and is only printed.
     */
    final void applyShadow(final String realColor, int width, final View contentView) {
        if (!isProjectionLayerReady(contentView)) {
            return;
        }
        if (width < 0) {
            width = 0;
        }
        RelativeLayout relativeLayout = (RelativeLayout) (contentView);

        //获取child
        BaseSubtitleTextView mShadowText = (BaseSubtitleTextView) relativeLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
        try {
            //隐藏透明色
            mShadowText.setTextColor(Color.parseColor("#00FFFFFF"));
            mShadowText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            if (width == 0) {
                mShadowText.setTextColor(Color.parseColor(realColor));
                mShadowText.setShadowLayer(0, 0, 0, Color.parseColor(realColor));
            } else {
                mShadowText.setShadowLayer(width * density, 0, 0, Color.parseColor(realColor));
            }
            projectionWidth = width;

            //保存数据
            mShadowText.setShadowColorRGB(currentColor);
            mShadowText.setShadowWidth((int) projectionWidth);
            mShadowText.setShadowAlpha((float) progressValue * 1.0f / (float) (maxProgress - minProgress));
            applyProjection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fill alpha saved on the text layer, or 1 when unavailable; the shadow methods multiply their
     * alpha byte by it.
     */
    public static float getTextFillAlpha(View contentView) {
        float alpha = 1f;
        if (contentView != null && contentView instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) contentView;
            BaseSubtitleTextView textLayer = (BaseSubtitleTextView) (relativeLayout).getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer);
            if (textLayer != null) {
                alpha = textLayer.getFillAlpha();
            }
        }

        return alpha;
    }

    /**
     * Builds an ARGB string from a progress and a #RRGGBB color. Progress is clamped into 0 to 100
     * rather than rejected, and the alpha byte is 255/100 times progress times the text's fill
     * alpha, so 80 with fill 0.5 gives 102. An empty color becomes white, and substring(1) drops
     * its leading '#' before it is appended after the alpha.
     */
    String getShadowColor(String realColor, int alphaPos, View contentView) {
        if (alphaPos < minProgress) {
            alphaPos = minProgress;
        }
        if (alphaPos > maxProgress) {
            alphaPos = maxProgress;
        }
        String color = "#";
        String alpha = ColorHexUtil.toHex((int) (255f / (float) (maxProgress - minProgress) * (float) (alphaPos) * getTextFillAlpha(contentView)));
        if ("FF".equalsIgnoreCase(alpha)) {
            alpha = "FE";
        }
        color += alpha;
        if (TextUtils.isEmpty(realColor)) {
            realColor = "#ffffff";
        }
        color += realColor.substring(1);
        return color;
    }

    /**
     * Main apply path: it converts progress to an alpha byte scaled by the text's fill alpha,
     * joins it with the color, draws the shadow on the projection layer and saves the state on the
     * view and the sticker. Unlike getShadowColor, an out-of-range progress makes it return
     * without changes.
     */
    void applyProjectionStyle(int alphaPos, float shadowSize, String projectionColor, View contentView) {
        if (!isProjectionLayerReady(contentView)) {
            return;
        }
        if (shadowSize < 0) {
            shadowSize = 0;
        }
        //获取child
        RelativeLayout relativeLayout = (RelativeLayout) (contentView);
        BaseSubtitleTextView mShadowText = (BaseSubtitleTextView) relativeLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);

        if (alphaPos < minProgress || alphaPos > maxProgress) {
            return;
        }
        // Alpha byte for the shadow color; a result of "FF" is replaced by "FE", as in
        // getShadowColor.
        String alpha = ColorHexUtil.toHex((int) (255f / (float) (maxProgress - minProgress) * (float) (alphaPos) * getTextFillAlpha(contentView)));
        String colorAll = "#";
        if ("FF".equalsIgnoreCase(alpha)) {
            alpha = "FE";
        }
        colorAll += alpha;

        String realColor;
        try {
            // With no color given, the color saved on the shadow view is reused; currentColor is
            // updated before the empty check, so it changes even when the method then returns.
            if (TextUtils.isEmpty(projectionColor)) {
                realColor = mShadowText.getShadowColorRGB();
                currentColor = realColor;
                if (TextUtils.isEmpty(realColor)) {
                    return;
                }
                colorAll = "#" + alpha + realColor.substring(1);
            } else {
                colorAll += projectionColor.substring(1);
                realColor = projectionColor;
                currentColor = projectionColor;
            }

            Float width = shadowSize;
            // The drawn blur is capped at 10dp and converted to pixels, so a size of 12 draws as
            // 10dp.
            if (width > 10) {
                width = 10f;
            }
            float alpha_value = ScreenUtils.dp2pxTyped(MediaApplication.getAppContext(), width);
            //隐藏透明色
            mShadowText.setTextColor(Color.parseColor("#00FFFFFF"));

            // A zero radius draws the layer's text itself in the combined color instead of a blur.
            if (alpha_value == 0) {
                mShadowText.setTextColor(Color.parseColor(colorAll));
                mShadowText.setShadowLayer(0, 0, 0, Color.parseColor(colorAll));
            } else {
                mShadowText.setShadowLayer(alpha_value, 0, 0, Color.parseColor(colorAll));
            }
            // The uncapped size is stored, so 12 is saved and pushed to the sticker; progressValue
            // is set next, before the saved alpha and applyProjection read it.
            projectionWidth = shadowSize;

            //保存数据
            progressValue = alphaPos;
            mShadowText.setShadowColorRGB(currentColor);
            mShadowText.setShadowWidth((int) projectionWidth);
            mShadowText.setShadowAlpha((float) progressValue * 1.0f / (float) (maxProgress - minProgress));
            applyProjection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the values that onViewCreated later shows, and marks Xunfei stickers so the feather
     * bar is hidden. A non-null content view must be a RelativeLayout. The projection layer's
     * paint is set to fill-and-stroke with outlineSize times density pixels, so 2 at density 3
     * gives 6.
     */
    public void setChildView(SubtitleView.BaseChildView baseChildView, String projectionColor, float projectionAlpha, float projectionWidth, float outlineSize, SubtitleView subtitleView) {
        if (baseChildView != null) {
            BaseSticker baseSticker = baseChildView.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                isXunfeiSticker = true;
            } else {
                isXunfeiSticker = false;
            }
        } else {
            isXunfeiSticker = false;
        }
        this.childView = baseChildView;
        this.subtitleView = subtitleView;

        contentView = baseChildView.getViewContent();
        this.projectionColor = projectionColor;
        this.projectionAlpha = projectionAlpha;
        this.featherWidth = projectionWidth;

        if (contentView != null) {
            RelativeLayout relativeLayout = (RelativeLayout) (contentView);
            BaseSubtitleTextView labelView = (BaseSubtitleTextView) relativeLayout.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            //描边
            if (labelView != null) {
                TextPaint p = labelView.getPaint();
                p.setAntiAlias(true);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setStrokeWidth(outlineSize * ScreenUtils.getDensity(MediaApplication.getAppContext()));
                labelView.invalidate();
            }
        }
    }

    /**
     * The analytics event is reported before any check, so it is sent even when the method returns
     * early. It returns for a missing child view or fragment or a non-SubtitleSticker; the -1
     * values mark data that a null sticker cannot supply. The sticker is kept on this instance
     * while the values go to fragment.setChildView; when fragment is this, both land on one
     * object.
     */
    public void setupFromSticker(SubtitleProjectionFragment fragment, SubtitleView.BaseChildView baseChildView, BaseSticker baseSticker, SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_shadow_click");
        if (baseChildView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (baseSticker != null && !(baseSticker instanceof SubtitleSticker)) {
            return;
        }
        String projectionColor = null;
        float projectionAlpha = -1;
        float featherWidth = -1;
        float outlineSize = -1;
        if (baseSticker != null) {
            subtitleSticker = (SubtitleSticker) baseSticker;
            try {
                projectionColor = ((SubtitleSticker) baseSticker).getFontProjectionColor();
                projectionAlpha = ((SubtitleSticker) baseSticker).getFontProjectionAlpha();
                featherWidth = ((SubtitleSticker) baseSticker).getFontProjectionWidth();
                outlineSize = ((SubtitleSticker) baseSticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fragment.setChildView(baseChildView, projectionColor, projectionAlpha, featherWidth, outlineSize, subtitleView);
    }

    /**
     * Loads the sticker's projection values and applies them straight to contentView without
     * touching the panel's list or bars. Missing values fall back to white, alpha 0 and width 0,
     * so a sticker with no projection data is drawn with progress 0 and width 0.
     */
    public void bindSticker(BaseSubtitleRelativeView contentView, BaseSticker subtitleSticker) {
        enabled = false;
        String projectionColor = null;
        float projectionAlpha = -1;
        float featherWidth = -1;
        float outlineSize = -1;
        if (subtitleSticker != null) {
            this.subtitleSticker = (SubtitleSticker) subtitleSticker;
            try {
                projectionColor = ((SubtitleSticker) subtitleSticker).getFontProjectionColor();
                projectionAlpha = ((SubtitleSticker) subtitleSticker).getFontProjectionAlpha();
                featherWidth = ((SubtitleSticker) subtitleSticker).getFontProjectionWidth();
                outlineSize = ((SubtitleSticker) subtitleSticker).getFontOutlineSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.contentView = contentView;
        this.projectionColor = projectionColor;
        this.projectionAlpha = projectionAlpha;
        this.featherWidth = featherWidth;

        if (contentView != null) {
            BaseSubtitleTextView mShadowText = (BaseSubtitleTextView) contentView.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            //描边
            if (mShadowText != null) {
                // Gives the shadow layer a fill-and-stroke outline of the sticker's outline size
                // converted to pixels by density.
                TextPaint p = mShadowText.getPaint();
                p.setAntiAlias(true);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setStrokeWidth(outlineSize * ScreenUtils.getDensity(MediaApplication.getAppContext()));
                mShadowText.invalidate();
            }
        }
        if (TextUtils.isEmpty(this.projectionColor)) {
            this.projectionColor = "#ffffff";
        }
        if (projectionAlpha < 0 || projectionAlpha > 1) {
            this.projectionAlpha = 0;
        }
        if (featherWidth < 0) {
            this.featherWidth = 0;
        }
        if (!TextUtils.isEmpty(this.projectionColor) && this.projectionAlpha >= 0
                && this.projectionAlpha <= 1) {
            // For example, alpha 0.5 becomes progress 50 for applyProjectionStyle.
            int p = (int) (this.projectionAlpha
                    * (float) (maxProgress - minProgress));
            applyProjectionStyle(p, this.featherWidth, this.projectionColor, contentView);
        }
    }


    void applyColorProgress(String color, int progress) {
        applyStyle(subtitleView, items, new SubtitleClickCallback(this, color, progress));
    }
}
