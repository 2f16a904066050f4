/*
 * Turns a subtitle template JSON file into a tree of Android text views. buildView reads the file
 * at jsonPath, swaps the placeholder hint for a localized string and parses the result into
 * SubtitleTvMultiBean. Templates with layers go to WordartViewHelper. Otherwise each item goes
 * through addTextView, which creates a view under one BaseSubtitleRelativeView root. Helper
 * methods write padding, position, shadow and minimum-size values into shared fields, and
 * addTextView then sums those fields into jsonWidth and jsonHeight, so those helpers must run
 * before the sums. onItemDrawn counts finished items against totalCount for the current timeKey
 * and calls the listener once every item has reported.
 */
package com.media.editor.material.subtitle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleTvMultiBean;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.material.view.TensileTileBgEditText;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.SubtitleSticker;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields below hold scratch state. Per-item helpers write it and addTextView and buildView
 * read it back, so one instance builds only one layout at a time.
 */
public class SubtitleLayoutBuilder {
    private final String logTag = "CreateLayoutByJson";
    private Context context;
    private String jsonPath;  //json 原始路径
    /**
     * Parent directory of jsonPath, set in buildView. Style images named in the template are
     * resolved against it.
     */
    private String baseDir;
    private SubtitleTvMultiBean multiBean; //解析后的 json
    private SubtitleBean subtitleBean; //提供可修改的数据
    private String fontTypefacePath; //字体
    private String defaultImagePath; //默认拉伸图


    /**
     * Set from the display metrics in buildView. It follows the user's font scale, unlike density.
     */
    private float scaledDensity;
    private int backgroundHeightPx;  //拉伸图高度px
    private int totalCount; //需要动态绘制的文字总个数
    private String timeKey; //每次调用生成的 key
    private int drawnCount; //绘制完毕的个数
    private boolean multiLine; //是否是多行
    SubtitleViewListener listener;
    /**
     * Read once from the application context when the object is created. It converts dp values
     * from the template to px throughout the class.
     */
    private float density = MediaApplication.getAppContext().getResources().getDisplayMetrics().density; //屏幕密度
    private BaseSubtitleRelativeView rootView;
    /**
     * Written by parsePadding on each call, so after several items these hold the padding of the
     * last item that parsed successfully.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom; //单位 px
    /**
     * Filled by setTopLeftMargins from the item's position string, not from its clip padding.
     */
    private int clipLeft, clipTop; //单位px
    /**
     * Stored by setShadow without density conversion, and reset to 0 when an item has no shadow.
     */
    private float shadowDx, shadowDy; //单位 dp
    private int extraSpacing;
    /**
     * Recomputed by every addTextView call. buildView copies the values left by the last item onto
     * the root.
     */
    private int jsonWidth, jsonHeight; //单位px
    /**
     * Set by setFixedSize from the item's fixed size, or reset to 0 when it has none, so they act
     * as lower bounds for jsonWidth and jsonHeight.
     */
    private int minWidthPx, minHeightPx; //单位px

    /**
     * Reset to 1 for every item in addTextView.
     */
    private float scale = 1;
    private int fontSizePx; //单位px
    private boolean isVersion3; //是否是新版 version 3

    /**
     * Only stores the arguments. No file is read until buildView runs.
     */
    public SubtitleLayoutBuilder(Context context, String jsonPath, String defaultImagePath, SubtitleBean subtitleBean) {
        this.context = context;
        this.jsonPath = jsonPath;
        this.defaultImagePath = defaultImagePath;
        this.subtitleBean = subtitleBean;
    }

    /**
     * Expects "{top,left,bottom,right}" in dp and drops the first and last characters, whatever
     * they are. It returns the raw dp values and also writes the px padding fields. For example,
     * "{4,8,4,8}" at density 3 returns [4,8,4,8] and sets paddingTop to 12 and paddingLeft to 24.
     * A malformed string returns all zeros and leaves the px fields unchanged.
     */
    private float[] parsePadding(String padding) {
        float[] values = new float[4];
        // 9 is the shortest possible form: two braces, four one-digit numbers and three commas.
        if (!TextUtils.isEmpty(padding) && padding.length() >= 9 && padding.contains(",")) {
            String pad = padding.substring(1, padding.length() - 1);
            String[] split = pad.split(",");
            if (split.length == 4) {
                try {
                    values[0] = Float.valueOf(split[0]);
                    paddingTop = (int) (density * values[0]);
                } catch (Exception e) {
                    values[0] = 0;
                    e.printStackTrace();
                }
                try {
                    values[1] = Float.valueOf(split[1]);
                    paddingLeft = (int) (density * values[1]);
                } catch (Exception e) {
                    values[1] = 0;
                    e.printStackTrace();
                }
                try {
                    values[2] = Float.valueOf(split[2]);
                    paddingBottom = (int) (density * values[2]);
                } catch (Exception e) {
                    values[2] = 0;
                    e.printStackTrace();
                }
                try {
                    values[3] = Float.valueOf(split[3]);
                    paddingRight = (int) (density * values[3]);
                } catch (Exception e) {
                    values[3] = 0;
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * 每次文字绘制完毕,收集绘制数量，抛出全部绘制完毕事件
     */
    final void onItemDrawn(final String timeKey) {
        if (this.timeKey.equals(timeKey)) {
            this.drawnCount++;
        }
        Logger2.i("test1", " count " + totalCount + " size: " + drawnCount);
        if (totalCount == drawnCount && drawnCount > 0) {
            Logger2.i(logTag, " 所有字幕绘制完成 ");
            if (this.listener != null) {
                if (rootView.getChildCount() == 1) {
                    //只有一个子 view 时，根布局取子 view 的大小
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams.width = rootView.getChildAt(0).getLayoutParams().width;
                    layoutParams.height = rootView.getChildAt(0).getLayoutParams().height;
                    rootView.setLayoutParams(layoutParams);
                }
                this.listener.onLayoutComplete(rootView);
            }
        }
    }

    /**
     * Runs on the raw JSON text before parsing, so every occurrence of the hint in any field is
     * replaced. The Chinese hint is checked first, so if both hints appear, only the Chinese one
     * is swapped. No replacement happens when no language code is set.
     */
    private String replaceHintText(String oldContent) {
        if (TextUtils.isEmpty(oldContent)) return "";
        String key = "点击可编辑文字";
        // An empty branch keeps the Chinese hint as the key to replace.
        if (oldContent.contains(key)) {

        } else if (oldContent.contains("Enter your text here…")) {
            key = "Enter your text here…";
        } else {
            return oldContent;
        }
        if (!TextUtils.isEmpty(LanguageUtil.getLanguageCode())) {
            oldContent = oldContent.replace(key, AssetUtils.getString(R.string.input_text_hint));
        }
        return oldContent;
    }

    public void setListener(SubtitleViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called from onItemDrawn after every item of the current build has been counted as drawn.
     */
    public interface SubtitleViewListener {
        void onLayoutComplete(BaseSubtitleRelativeView rootView);
    }

    /**
     * Leaves the existing background in place when the path is empty or the file does not exist.
     */
    private void setBackgroundFromPath(TextView tvText, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                tvText.setBackground(Drawable.createFromPath(file.getPath()));
            }
        }
    }

    /**
     * Parses "{a,b}" into two floats. Unlike parsePadding, it writes no fields. A malformed string
     * or a bad number yields 0 for that slot, so the result always has two entries.
     */
    private float[] parseClipPadding(String padding) {
        float[] values = new float[2];
        if (!TextUtils.isEmpty(padding) && padding.length() >= 5 && padding.contains(",")) {
            String pad = padding.substring(1, padding.length() - 1);
            String[] split = pad.split(",");
            if (split.length == 2) {
                try {
                    values[0] = Float.valueOf(split[0]);
                } catch (Exception e) {
                    values[0] = 0;
                    e.printStackTrace();
                }
                try {
                    values[1] = Float.valueOf(split[1]);
                } catch (Exception e) {
                    values[1] = 0;
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    //单位 dp
    private void setFixedSize(TextView tvText, String size) {
        // For example, "{100,40}" at density 2 sets a 200×80 px view and minimums of 200 and 80.
        // Without a valid pair, the minimums go back to 0 so the previous item's values do not
        // carry over.
        String[] values = splitBracketValues(size);
        if (values != null && values.length == 2) {
            float w = Float.valueOf(values[0]) * density;
            float h = Float.valueOf(values[1]) * density;
            ViewGroup.LayoutParams layoutParams = tvText.getLayoutParams();
            layoutParams.width = (int) w;
            layoutParams.height = (int) h;
            tvText.setLayoutParams(layoutParams);
            minWidthPx = (int) w;
            minHeightPx = (int) h;
        } else {
            minWidthPx = 0;
            minHeightPx = 0;
        }
    }

    //单位 dp
    private void setMinWidth(TextView tvText, int minWidth) {
        // Converts with scaledDensity, so the minimum width grows with the system font scale.
        if (minWidth > 0 && tvText != null) {
            tvText.setMinWidth((int) (minWidth * scaledDensity));
            Logger2.i(logTag, " minWidth * scaledDensity: " + minWidth * scaledDensity);
        }
    }

    /**
     * cout is incremented on every pass, so it always equals i. The first six items map to the
     * bean's text through text6 slots, and later items get a null currentText. An editable item
     * keeps its saved text, or, when not recovering and the slot is empty, seeds the slot and the
     * view from the template. A fixed item reads the saved slot but, when not recovering,
     * overwrites the slot with the template text.
     */
    private void addItemViews(RelativeLayout rootView, List<SubtitleTvMultiBean.ItemsBean> items) {
        if (items == null || items.size() <= 0) return;
        int cout = 0;
        for (int i = 0; i < items.size(); i++) {
            SubtitleTvMultiBean.ItemsBean item = items.get(i);
            String currentText = null;
            if (item.isInputEnable()) {
                if (subtitleBean != null) {
                    if (cout == 0) {
                        currentText = subtitleBean.getText();
                        if (!subtitleBean.isRecover() && TextUtils.isEmpty(currentText)) {
                            subtitleBean.setText(item.getText());
                            currentText = item.getText();
                        }
                    } else if (cout == 1) {
                        currentText = subtitleBean.getText2();
                        if (!subtitleBean.isRecover() && TextUtils.isEmpty(currentText)) {
                            subtitleBean.setText2(item.getText());
                            currentText = item.getText();
                        }
                    } else if (cout == 2) {
                        currentText = subtitleBean.getText3();
                        if (!subtitleBean.isRecover() && TextUtils.isEmpty(currentText)) {
                            subtitleBean.setText3(item.getText());
                            currentText = item.getText();
                        }
                    } else if (cout == 3) {
                        currentText = subtitleBean.getText4();
                        if (!subtitleBean.isRecover() && TextUtils.isEmpty(currentText)) {
                            subtitleBean.setText4(item.getText());
                            currentText = item.getText();
                        }
                    } else if (cout == 4) {
                        currentText = subtitleBean.getText5();
                        if (!subtitleBean.isRecover() && TextUtils.isEmpty(currentText)) {
                            subtitleBean.setText5(item.getText());
                            currentText = item.getText();
                        }
                    } else if (cout == 5) {
                        currentText = subtitleBean.getText6();
                        if (!subtitleBean.isRecover() && TextUtils.isEmpty(currentText)) {
                            subtitleBean.setText6(item.getText());
                            currentText = item.getText();
                        }
                    }
                    // When restoring a saved subtitle, the template position is cleared, so the
                    // root receives an empty position.
                    if (subtitleBean.isRecover()) multiBean.setPoisition("");
                }
            } else {
                if (subtitleBean != null) {
                    if (cout == 0) {
                        currentText = subtitleBean.getText();
                        if (!subtitleBean.isRecover()) subtitleBean.setText(item.getText());
                    } else if (cout == 1) {
                        currentText = subtitleBean.getText2();
                        if (!subtitleBean.isRecover()) subtitleBean.setText2(item.getText());
                    } else if (cout == 2) {
                        currentText = subtitleBean.getText3();
                        if (!subtitleBean.isRecover()) subtitleBean.setText3(item.getText());
                    } else if (cout == 3) {
                        currentText = subtitleBean.getText4();
                        if (!subtitleBean.isRecover()) subtitleBean.setText4(item.getText());
                    } else if (cout == 4) {
                        currentText = subtitleBean.getText5();
                        if (!subtitleBean.isRecover()) subtitleBean.setText5(item.getText());
                    } else if (cout == 5) {
                        currentText = subtitleBean.getText6();
                        if (!subtitleBean.isRecover()) subtitleBean.setText6(item.getText());
                    }
                }
            }
            ++cout;
            // The item index doubles as the view id.
            addTextView(rootView, item, currentText,i);
        }
    }

    /**
     * Builds and configures one item view, adds it to the root and returns it. Editable items, and
     * every item of a template older than version 3, become a TensileTileBgEditText. Other items
     * become a plain BaseSubtitleTextView. The method also leaves jsonWidth and jsonHeight set to
     * this item's size.
     */
    private BaseSubtitleTextView addTextView(RelativeLayout rootView, SubtitleTvMultiBean.ItemsBean item, String currentText, int index) {
        if (item == null) return null;
        boolean inputEnable = item.isInputEnable();
        //旧版本的字幕都按可输入处理
        if (!isVersion3) inputEnable = true;
        BaseSubtitleTextView tvText;
        if (inputEnable) {
            TensileTileBgEditText editText = new TensileTileBgEditText(context);
            tvText = editText;
            editText.setDrawDoneInf(new DrawDoneListener(this));
        } else {
            tvText = new BaseSubtitleTextView(context);
        }
        tvText.setId(index);
        int resizingModel = item.getResizingModel();
        // Adding the view first gives it RelativeLayout.LayoutParams from the parent.
        // setAlignmentRules, setTopLeftMargins and setFixedSize below read and cast those params.
        if (rootView != null) rootView.addView(tvText);
        List<SubtitleTvMultiBean.ItemsBean.StyleInfoBean> styleInfo = item.getStyleInfo();
        String styleImagePath = null;
        if (styleInfo != null && styleInfo.size() > 0) {
            // Only the first style entry's image is used, and it is kept only if the file exists
            // under baseDir.
            String image = styleInfo.get(0).getImage();
            if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(baseDir)) {
                File file = new File(baseDir, image);
                if (file.exists()) styleImagePath = file.getPath();
            }
        }
        // Templates older than version 3 always use the default stretch image passed to the
        // constructor.
        String imagePath = !isVersion3 ? defaultImagePath : styleImagePath;
        float[] padding = parsePadding(item.getPadding());
        float[] clipPadding = parseClipPadding(item.getClipPadding());
        float imageHeight = item.getBackgroundHeight();
        //未配置背景高度时，用上下边距加字号
        if (imageHeight <= 0 && padding != null && padding.length == 4) {
            // For example, padding "{4,8,4,8}" with font size 20 gives a background height of 28
            // dp.
            imageHeight = padding[0] + padding[2] + item.getFontSize();
        }
        // This overwrites the template-level value computed in buildView, so after the loop it
        // holds the last item's height.
        backgroundHeightPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), imageHeight);
        // The ratio is image pixels per dp of background height. An 84 px tall image for 28 dp
        // gives 3.
        float ratio = getImageRatio(imagePath, imageHeight);
        float fontSize = item.getFontSize();
        // A missing or non-positive font size falls back to 9 dp.
        if (fontSize <= 0) fontSize = 9;
        scale = 1;
        fontSizePx = (int) (density * fontSize);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        // Measured with the template text and the unadjusted font size, so it returns null when
        // the template size is 0.
        int[] textBounds = measureTextBounds(context, item.getText(), item.getFontSize());
        if (!TextUtils.isEmpty(item.getColor())) {
            tvText.setTextColor(Color.parseColor(item.getColor()));
        }
        // Bold and italic are applied before the custom typeface from TypefaceHelper, which is set
        // last.
        setBold(tvText, item.isBold(), null);
        setItalic(tvText, item.isItalic());
        try {
            TypefaceHelper.setTypeface(tvText, fontTypefacePath);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        tvText.setLines(item.getLines());
        tvText.setLineFeedWidth(item.getLineFeedWidth());
        // Uses the item's own flag, not the version-forced one. An old-template item that the
        // template marks as fixed becomes an edit text that is disabled.
        setEnabledState(tvText, item.isInputEnable());
        setMaxTextLength(tvText, item.getMaxTextLength());
        // Only editable items receive text. A fixed item's text stays empty, so its measured
        // textWidth below is 0.
        if (item.isInputEnable()) {
            TextUtils.isEmpty(currentText);
            tvText.setText(TextLayoutHelper.formatLines(tvText.getLines(), currentText));
        }
        if (inputEnable) {
            // Editable views get their background from setData in setTensileBackground. Fixed
            // views get a static image.
            tvText.setBackground(null);
        } else {
            setBackgroundFromPath(tvText, imagePath);
        }
        tvText.setIncludeFontPadding(false);
        // setShadow, setTopLeftMargins and setFixedSize update shadowDx and shadowDy, clipLeft and
        // clipTop, and minWidthPx and minHeightPx, which the size sums below read.
        setShadow(tvText, item.getShadowSize(), item.getShadowX(), item.getShadowY(), item.getShadowColor());
        setAlignmentRules(tvText, item.getHorizontalAlignment(), item.getVerticalAlignment());
        setGravityByName(tvText, item.getGravity());
        setTopLeftMargins(tvText, item.getPoisition(), textBounds);
        setFixedSize(tvText, item.getSubImageSize());
        if (inputEnable) {
            // Receives the current timeKey. The edit text reports its completion through the
            // listener set when it was created, not here.
            setTensileBackground(tvText, padding, clipPadding, ratio, textBounds, imagePath, imageHeight, resizingModel, item.getMinTextLength());
        }
        if (!inputEnable) {
            Logger2.i(logTag, " 一个不可输入的字幕绘制完成 ");
            // Fixed items have nothing to draw asynchronously, so they count themselves as done
            // immediately.
            onItemDrawn(timeKey);
        }
        int textWidth = (int) Layout.getDesiredWidth(tvText.getText().toString(), tvText.getPaint());
        // For example, padding 16 + text 100 + padding 16 + position 20 + shadow 2 gives a
        // jsonWidth of 154, raised to minWidthPx if that is larger.
        jsonWidth = paddingLeft + textWidth + paddingRight + clipLeft + (int) Math.abs(shadowDx);
        jsonHeight = paddingTop + fontSizePx + paddingBottom + clipTop + (int) Math.abs(shadowDy);
        if (minWidthPx > jsonWidth) jsonWidth = minWidthPx;
        if (minHeightPx > jsonHeight) jsonHeight = minHeightPx;
        tvText.setJsonWidth(jsonWidth);
        tvText.setJsonHeight(jsonHeight);
        return tvText;
    }

    //单位 px
    private void setTensileBackground(TextView tv, float[] padding, float[] clipPadding, float ratio, int[] size, String imagePath, float imageHeight, int resizing, int minTextLength) {
        float paddingLeft = 0.0f, paddingRight = 0.0f, paddingTop = 0.0f, paddingBottom = 0.0f;
        if (padding != null && padding.length == 4) {
            paddingTop = padding[0];
            paddingLeft = padding[1];
            paddingBottom = padding[2];
            paddingRight = padding[3];
        }
        ratio = !TextUtils.isEmpty(imagePath) ? ratio : density;
        paddingLeft = paddingLeft * ratio;
        paddingRight = paddingRight * ratio;
        paddingTop = paddingTop * density;
        paddingBottom = paddingBottom * density;
        if (paddingTop < 0) paddingTop = 0;
        if (paddingBottom < 0) paddingBottom = 0;
        float tc, bc;
        tc = clipPadding[0] * ratio;
        bc = clipPadding[1] * ratio;
        // A zero clip value falls back to the item's left or right padding in dp times the ratio.
        // For example, clip "{0,0}", padding "{4,8,4,8}" and ratio 3 give 24 and 24.
        if (tc == 0) tc = padding[1] * ratio;
        if (bc == 0) bc = padding[3] * ratio;
        if (resizing == 1) {// 横向拉伸
            ((TensileTileBgEditText) tv).setData(TensileTileBgEditText.Type.TENSILE, backgroundHeightPx, imagePath, (int) tc, (int) bc, (int) paddingLeft, (int) paddingRight, (int) paddingTop, (int) paddingBottom, minTextLength, timeKey);
        } else {// 横向平铺
            ((TensileTileBgEditText) tv).setData(TensileTileBgEditText.Type.TILE, backgroundHeightPx, imagePath, (int) tc, (int) bc, (int) paddingLeft, (int) paddingRight, (int) paddingTop, (int) paddingBottom, minTextLength, timeKey);
        }
    }

    /**
     * Requires a comma and both braces somewhere in the string, then drops the first and last
     * characters. "{100,40}" yields ["100","40"]. Parts are not trimmed, and null is returned when
     * the checks fail.
     */
    public static String[] splitBracketValues(String value) {
        if (!TextUtils.isEmpty(value) && value.length() >= 3 && value.contains(",") && value.contains("{") && value.contains("}")) {
            String pad = value.substring(1, value.length() - 1); //工具返回的数据，左右有括号
            return pad.split(",");
        }
        return null;
    }

    /**
     * Returns two px values: the space between the font's top and its ascent, and between its
     * descent and its bottom, at the given dp size. Returns null for empty text or size 0.
     */
    private int[] measureTextBounds(Context context, String text, int textSize) {
        if (!TextUtils.isEmpty(text) && textSize != 0) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint paint = tv.getPaint();
            int heightTop = paint.getFontMetricsInt().top;
            int heightBottom = paint.getFontMetricsInt().bottom;

            int heightAscent = paint.getFontMetricsInt().ascent;
            int heightDesent = paint.getFontMetricsInt().descent;

            // top and ascent are both negative with top ≤ ascent, so this difference is zero or
            // positive.
            int height = heightAscent - heightTop;
            int height2 = heightBottom - heightDesent;
            return new int[]{height, height2};

        }
        return null;
    }

    /**
     * Decodes only the bounds, so no pixel data is loaded. The ratio stays 1 when there is no
     * path, the height is not positive, or the file is missing.
     */
    private float getImageRatio(String imagePath, float imageHeight) {
        float ratio = 1;
        if (!TextUtils.isEmpty(imagePath) && imageHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            File file = new File(imagePath);
            if (file.exists()) {
                BitmapFactory.decodeFile(imagePath, options);
                ratio = options.outHeight * 1.0f / imageHeight;  //用以计算拉伸图
            }
        }
        return ratio;
    }

    //构建字幕view
    public BaseSubtitleRelativeView buildView(SubtitleSticker... subtitleStickers) {
        // Returns null when there is no context, the file is missing or empty, parsing fails, or
        // the template has no items.
        if (context == null) return null;
        if (TextUtils.isEmpty(jsonPath) || !new File(jsonPath).exists())
            return null;
        String resultJson = FileUtil.readFile(new File(jsonPath));
        if (TextUtils.isEmpty(resultJson)) return null;
        // Hint text is replaced before parsing so the localized text ends up inside the parsed
        // beans.
        resultJson = replaceHintText(resultJson);
        try {
            multiBean = JsonUtil.fromJson(resultJson, SubtitleTvMultiBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (multiBean == null) return null;

        if (subtitleBean != null)
            subtitleBean.anim = multiBean.animationType;
        if (subtitleBean != null)
            fontTypefacePath = subtitleBean.getFontTypefacePath();

        File file = new File(jsonPath);
        baseDir = file.getParent();
        // Sets a template-level background height. addTextView replaces it per item, so only the
        // layers path keeps this value.
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        backgroundHeightPx = (int) (multiBean.getBackgroundHeight() * scaledDensity);
        if (multiBean.getVersionId() == 3) {
            isVersion3 = true;
        } else {
            isVersion3 = false;
        }
        ArrayList<SubtitleTvMultiBean.LayersBean> layers = (ArrayList<SubtitleTvMultiBean.LayersBean>) multiBean.getLayers();
        if (layers != null && layers.size() > 0) {
            WordartViewHelper helper = new WordartViewHelper();
            // The layers path returns immediately and leaves the item counters and timeKey
            // untouched. A global-layout listener is attached to the root it returns.
            BaseSubtitleRelativeView rootView = helper.buildFromBean(multiBean, subtitleBean, subtitleStickers);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this, rootView));
            return rootView;
        }
        List<SubtitleTvMultiBean.ItemsBean> items = multiBean.getItems();
        if (items == null) return null;
        if (items.size() == 1) {
            totalCount = 1;
            // The current time in milliseconds is used as a key that separates this build's draw
            // callbacks from older ones. The counters are reset before any view is added, because
            // fixed items call onItemDrawn synchronously.
            timeKey = "" + System.currentTimeMillis();
            drawnCount = 0;
            multiLine = false;
            BaseSubtitleRelativeView rootView = new BaseSubtitleRelativeView(context);
            rootView.setTag(SubtitleEditTypeEnum.SUBTITLE.getName());
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // onItemDrawn reads this field, so it must be set before addTextView runs.
            this.rootView = rootView;
            String currentText = null;
            if (subtitleBean != null) {
                currentText = subtitleBean.getText();
                // Restoring clears the template position. Otherwise an empty saved text is seeded
                // from the template, but it is stored in the bean only if the item is editable.
                if (subtitleBean.isRecover()) {
                    multiBean.setPoisition("");
                } else if (TextUtils.isEmpty(currentText)) {
                    if (items.get(0).isInputEnable()) {
                        subtitleBean.setText(items.get(0).getText());
                    }
                    currentText = items.get(0).getText();
                }
            }
            addTextView(rootView, items.get(0), currentText,0);
            // Root height is at least the background height of the only item.
            if (backgroundHeightPx > jsonHeight) jsonHeight = backgroundHeightPx;
            rootView.setJsonWidth(jsonWidth);
            rootView.setJsonHeight(jsonHeight);
            rootView.setPosition(multiBean.getPoisition());
            rootView.setType(BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType());
            if (subtitleBean != null) {
                try {
                    // A sticker id that is not numeric is logged and leaves the root's id unset.
                    rootView.setStickerId(Integer.valueOf(subtitleBean.getStickerId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return rootView;
        } else if (items.size() > 1) {
            totalCount = items.size();
            timeKey = "" + System.currentTimeMillis();
            drawnCount = 0;
            multiLine = true;
            BaseSubtitleRelativeView rootView = new BaseSubtitleRelativeView(context);
            rootView.setTag(SubtitleEditTypeEnum.SUBTITLE.getName());
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // As above: non-input items report themselves drawn inside addItemViews.
            this.rootView = rootView;
            // After this call, jsonWidth and jsonHeight hold the last item's size, because each
            // addTextView call overwrites them.
            addItemViews(rootView, items);
            if (backgroundHeightPx > jsonHeight) jsonHeight = backgroundHeightPx;
            rootView.setJsonWidth(jsonWidth);
            rootView.setJsonHeight(jsonHeight);
            rootView.setPosition(multiBean.getPoisition());
            rootView.setType(BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType());
            if (subtitleBean != null) {
                try {
                    rootView.setStickerId(Integer.valueOf(subtitleBean.getStickerId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return rootView;
        } else {
            return null;
        }
    }





    /**
     * Passes a null typeface, so the italic style is applied to the default family. The view is
     * returned for chaining.
     */
    public TextView setItalic(TextView tvText, boolean italic) {
        if (italic) {
            try {
                tvText.setTypeface(null, Typeface.ITALIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tvText;
    }

    public TextView setBold(TextView tvText, boolean bold, Typeface bold_fontTypeface) {
        if (bold) {
            try {
                tvText.setTypeface(bold_fontTypeface, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tvText;
    }

    /**
     * Any value of 1 or less, including 0 and negative numbers, becomes a single line.
     */
    public TextView setMaxLines(TextView tvText, int lines) {
        try {
            if (lines <= 1) {
                tvText.setLines(1);
            } else {
                tvText.setLines(lines);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tvText;
    }

    /**
     * Matching ignores case. "left_top" maps only to LEFT, and an unknown name leaves the gravity
     * unchanged.
     */
    public TextView setGravityByName(TextView tvText, String gravity) {
        if (TextUtils.isEmpty(gravity)) return tvText;
        gravity = gravity.toLowerCase();
        if (gravity.equals("left_top")) {
            tvText.setGravity(Gravity.LEFT);
        } else if (gravity.equals("top")) {
            tvText.setGravity(Gravity.TOP);
        } else if (gravity.equals("right")) {
            tvText.setGravity(Gravity.RIGHT);
        } else if (gravity.equals("bottom")) {
            tvText.setGravity(Gravity.BOTTOM);
        } else if (gravity.equals("center_horizontal")) {
            tvText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (gravity.equals("center_vertical")) {
            tvText.setGravity(Gravity.CENTER_VERTICAL);
        } else if (gravity.equals("center")) {
            tvText.setGravity(Gravity.CENTER);
        }
        return tvText;
    }

    public TextView setEnabledState(TextView tvText, boolean inputEnable) {
        try {
            tvText.setEnabled(inputEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tvText;
    }

    /**
     * The limit is doubled, so 10 allows 20 characters. The filter replaces any existing filters,
     * and a value of 0 or less leaves them unchanged.
     */
    public TextView setMaxTextLength(TextView tvText, int maxTextLength) {
        if (maxTextLength > 0) {
            try {
                tvText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength * 2)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tvText;
    }

    /**
     * Matching ignores case. Rules are added to the view's existing params object in place, and
     * the method returns early when the view has no params.
     */
    private void setAlignmentRules(TextView tvText, String horizontalAlignment, String verticalAlignment) {
        RelativeLayout.LayoutParams rules = (RelativeLayout.LayoutParams) tvText.getLayoutParams();
        if (rules == null) return;
        if (!TextUtils.isEmpty(horizontalAlignment)) {
            if ("left_top".equals(horizontalAlignment.toLowerCase())) {
                rules.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if ("center".equals(horizontalAlignment.toLowerCase())) {
                rules.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else if ("right".equals(horizontalAlignment.toLowerCase())) {
                rules.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }
        if (!TextUtils.isEmpty(verticalAlignment)) {
            if ("top".equals(verticalAlignment.toLowerCase())) {
                rules.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else if ("center".equals(verticalAlignment.toLowerCase())) {
                rules.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else if ("bottom".equals(verticalAlignment.toLowerCase())) {
                rules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
        }

    }

    /**
     * Radius and offsets are converted to px for drawing. For example, size 2 and x 1 at density 3
     * give a radius of 6 and an offset of 3. A zero size or an empty color clears the stored
     * offsets so that an earlier item's shadow is not added to this item's size.
     */
    public TextView setShadow(TextView tvText, float shadowSize, float shadowx, float shadowy, String color) {
        try {
            if (shadowSize <= 0 || TextUtils.isEmpty(color)) {
                shadowDx = 0;
                shadowDy = 0;
                return tvText;
            }
            tvText.setShadowLayer(shadowSize * density, shadowx * density, shadowy * density, Color.parseColor(color));
            shadowDx = shadowx;
            shadowDy = shadowy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tvText;
    }

    /**
     * Parses "{x,y}" in dp into left and top margins and into clipLeft and clipTop. For example,
     * "{10,20}" at density 2 gives margins of 20 and 40. A missing or short position resets
     * clipLeft and clipTop to 0 and leaves the margins unchanged.
     */
    private void setTopLeftMargins(TextView tv, String position, int[] clipPadding) {

        RelativeLayout.LayoutParams rules = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        if (rules == null) {
            clipLeft = 0;
            clipTop = 0;
            return;
        }
        float top = 0, left = 0;
        if (!TextUtils.isEmpty(position) && position.length() >= 5 && position.contains(",")) {
            String pad = position.substring(1, position.length() - 1);
            String[] split = pad.split(",");
            if (split == null || split.length < 2) {
                clipLeft = 0;
                clipTop = 0;
                return;
            }
            try {
                left = Float.valueOf(split[0]);
                clipLeft = (int) (density * left);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                top = Float.valueOf(split[1]);
                clipTop = (int) (density * top);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rules.leftMargin = (int) (left * density);
            rules.topMargin = (int) (top * density);

            Logger2.i(logTag, " top: " + top + "  scaledDensity: " + scaledDensity);
            tv.setLayoutParams(rules);
        } else {
            clipLeft = 0;
            clipTop = 0;
        }

    }

    /**
     * scale is only ever assigned 1 in this class, so this returns 1.
     */
    public float getScale() {
        return this.scale;
    }
}
