/*
 * Builds a subtitle sticker bitmap from a background image and a JSON style file. loadSubtitle
 * checks both files, parseSubtitleConfig reads the first style item and scales its paddings and
 * font size to the image, and applyTextStyle puts the style on a new SubtitleTextView. A
 * CutBitmapTask then loads the background off the main thread and splits it into left, center and
 * right pieces at the scaled paddings. It sets these as the view's backgrounds, renders the view
 * into a bitmap and passes the bitmap with the scale to the listener, or reports failure.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleTextViewBean;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.view.SubtitleTextView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.data.SubtitleSticker;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.List;

/**
 * Holds the state of one load at a time; style fields that a later parse skips keep the values
 * from an earlier load.
 */
public class SubtitleStickerHelper {
    private SubtitleEditCallback listener;
    /**
     * Created anew by each loadSubtitle that gets past the file checks, and read by CutBitmapTask
     * when it finishes.
     */
    private SubtitleTextView textView;
    private SubtitleTextViewBean textViewBean;
    private Context context;
    /**
     * Design height of the background from the JSON, stored only when positive.
     */
    private int backgroundHeight;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Height of the view measured at its last capture in captureView.
     */
    private int measuredHeight;
    private String horizontalAlignment;//文本对齐 left_top center right
    private float fontSize;
    private boolean bold;//是否粗体
    private String color;//文本颜色
    /**
     * Background image path; it is also handed to the listener with the captured bitmap.
     */
    private String bgFilePath;
    /**
     * Scaled display density, used when setting the top and bottom padding on the view.
     */
    private float density;
    /**
     * Ratio handed to the listener with the bitmap. It starts at 1 and changes only when all four
     * paddings parse and the side ones are nonzero.
     */
    private float scale = 1.0F;
    /**
     * Image height divided by the JSON background height, or 2 when that ratio cannot be measured.
     */
    private float scaleFactor;
    private float fontScaleRatio = 1.0F;//字体缩放比例


    public float getDensity() {
        return density;
    }

    /**
     * @param bean         配置包
     * @param fontSizeRate 字体缩放比例，不大于1时按1处理
     */
    public void loadSubtitle(Context context, String value, SubtitleBean bean, float fontSizeRate) {
        // These checks return without any listener call, so callers get neither success nor
        // failure for a null argument or a missing file.
        if (context == null || bean == null) {
            return;
        }
        this.fontScaleRatio = fontSizeRate <= 1.0F ? 1.0F : fontSizeRate;
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Density is taken before the file checks, so getDensity reports it even when loading
        // stops early.
        density = displayMetrics.scaledDensity;
        bgFilePath = bean.getBgFilePath();
        if (TextUtils.isEmpty(bgFilePath) || !new File(bgFilePath).exists()) {
            return;
        }
        String jsonFilePath = bean.getJsonFilePath();
        if (TextUtils.isEmpty(jsonFilePath) || !new File(jsonFilePath).exists()) {
            return;
        }
        // Parsing must come first, because applyTextStyle reads the paddings, color and font size
        // that it sets.
        parseSubtitleConfig(jsonFilePath, bgFilePath);
        textView = new SubtitleTextView(context);
        if (textView != null) {
            applyTextStyle(value);
            // The scaled left and right paddings become the widths of the side pieces cut from the
            // background.
            CutParams params = new CutParams(bgFilePath, paddingLeft, paddingRight);
            new CutBitmapTask().execute(params);
        }
    }

    public float getScale() {
        return scale;
    }

    /**
     * Fills the style fields from the first item of the JSON file; imagePath is only checked for
     * emptiness and used to measure the image height. Each early return leaves the remaining
     * fields unchanged, and font size and scale are set only when all four paddings parse and the
     * left and right values are nonzero.
     */
    public void parseSubtitleConfig(String filePath, String imagePath) {
        File file = new File(filePath);
        String json = FileUtil.readFile(file);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(imagePath)) {
            return;
        }
        textViewBean = JsonUtil.fromJson(json, SubtitleTextViewBean.class);
        if (textViewBean == null) {
            return;
        }
        int backgroundHeight = textViewBean.getBackgroundHeight();
        if (backgroundHeight > 0) {
            this.backgroundHeight = backgroundHeight;
        }

        List<SubtitleTextViewBean.ItemsBean> items = textViewBean.getItems();
        if (items == null || items.size() == 0) {
            return;
        }

        SubtitleTextViewBean.ItemsBean itemsBean = items.get(0);
        bold = itemsBean.isBold();
        color = itemsBean.getColor();
        horizontalAlignment = itemsBean.getHorizontalAlignment();
        String padding = itemsBean.getPadding();
        // Padding is read as a bracketed list such as [10,20,10,20]: the outer characters are
        // dropped and the rest is split on commas into top, left, bottom and right. The shortest
        // accepted form, [1,2,3,4], has exactly 9 characters.
        if (!TextUtils.isEmpty(padding) && padding.length() >= 9 && padding.contains(",")) {
            padding = padding.substring(1, padding.length() - 1);
            String[] split = padding.split(",");
            if (split.length < 4) return;
            // A value that fails to parse ends the method, and the paddings stored before it stay
            // unscaled.
            try {
                paddingTop = Integer.valueOf(split[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                paddingLeft = Integer.valueOf(split[1]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                paddingBottom = Integer.valueOf(split[2]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                paddingRight = Integer.valueOf(split[3]);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A zero left or right padding ends the parse before scaling; cutBitmap would also
            // refuse a zero cut.
            if (paddingLeft == 0 || paddingRight == 0) {
                return;
            }

            // The JSON height is passed even when it is not positive, in which case the ratio is
            // 2. The int paddings keep the truncated product, e.g. 15 times 1.5 stores 22.
            scaleFactor = computeImageRatio(imagePath, backgroundHeight);
            paddingTop *= scaleFactor;
            paddingLeft *= scaleFactor;
            paddingRight *= scaleFactor;
            paddingBottom *= scaleFactor;
            Logger2.d(SubtitleTextView.class.getName(), " multiple: " + scaleFactor);
            Logger2.d(SubtitleTextView.class.getName(), " top: " + paddingTop + "  bottom: " + paddingBottom + " leftCurPos: " + paddingLeft + "  rightCurPos: " + paddingRight);

            // Density is still zero when parsing runs before loadSubtitle has set it, so the
            // application context supplies it.
            if (density == 0) {
                DisplayMetrics display = MediaApplication.getAppContext().getResources().getDisplayMetrics();
                density = display.scaledDensity;
            }
            // For example, font 20, factor 2 and ratio 1.5 give 60. Then fitRatio = 40/60 and scale =
            // 60/40/2 = 0.75, which equals font * ratio / 40.
            fontSize = itemsBean.getFontSize() * scaleFactor * fontScaleRatio;
            // A scaled size of 0 makes fitRatio infinite and scale 0 or NaN; onPostExecute resets
            // either to 1.
            float fitRatio = 40.0F / fontSize;
            //表示主界面字体大小
            fontSize = 40.0F;
            scale = 1 / fitRatio / scaleFactor;
            Logger2.d(SubtitleTextView.class.getName(), " scale: " + scale);
        }
    }

    //计算图片的高度缩放比
    private float computeImageRatio(String path, int originalHeight) {
        // An empty path, a non-positive height or a missing file gives the fallback ratio of 2.
        if (TextUtils.isEmpty(path) || originalHeight <= 0) return 2F;
        File imgFile = new File(path);
        if (!imgFile.exists()) return 2F;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixel memory is allocated; the result is image
        // height over originalHeight, e.g. 300 / 150 = 2.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return (options.outHeight * 1F) / originalHeight;
    }

    public float getFontSize() {
        return fontSize;
    }

    /**
     * Applies the parsed style to textView. Content, bold and color are always set. Gravity is set
     * only for left_top, center or right, matched case-insensitively, with left_top mapping to
     * Gravity.LEFT. Top padding, bottom padding and font size are set only when positive, so for
     * the rest the view is left untouched.
     */
    private void applyTextStyle(String value) {
        if (textView != null) {
            textView.setContent(value);
            textView.setContentBold(bold);
            textView.setContentColor(color);
            if (!TextUtils.isEmpty(horizontalAlignment)) {
                if (horizontalAlignment.toLowerCase().equals("left_top")) {
                    textView.getContentView(Gravity.LEFT);
                } else if (horizontalAlignment.toLowerCase().equals("center")) {
                    textView.getContentView(Gravity.CENTER);
                } else if (horizontalAlignment.toLowerCase().equals("right")) {
                    textView.getContentView(Gravity.RIGHT);
                }
            }

            if (paddingTop > 0) {
                textView.setTopHeight(paddingTop, density);
            }
            if (paddingBottom > 0) {
                textView.setBottomHeight(paddingBottom, density);
            }
            if (fontSize > 0) {
                textView.setContentTextSize(fontSize);
            }

        }
    }

    /**
     * Measures the view with UNSPECIFIED specs, so width and height set no limit and the view
     * takes its natural size; it then lays the view out at that size and returns its drawing
     * cache, or null if none was built.
     */
    private Bitmap captureView(View view, int width, int height) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) return null;
        Logger2.d(SubtitleStickerHelper.class.getName(), "  bitmap size kb " + (bitmap.getByteCount() / 1024));
        Logger2.d(SubtitleStickerHelper.class.getName(), "  width: " + bitmap.getWidth() + "   height: " + bitmap.getHeight());
        measuredHeight = view.getMeasuredHeight();
        return bitmap;
    }

    /**
     * Inputs for CutBitmapTask: the background path and the widths, in image pixels, of the left
     * and right pieces to cut.
     */
    public class CutParams {
        public String path;
        public int leftCut;
        public int rightCut;

        public CutParams() {

        }

        public CutParams(String path, int leftCut, int rightCut) {
            this.path = path;
            this.leftCut = leftCut;
            this.rightCut = rightCut;
        }
    }

    /**
     * Loads and splits the background on a worker thread, then on the UI thread sets the pieces as
     * the view's backgrounds, captures the view and reports to the listener. A null piece array
     * from a failed load or cut is still passed to setBackgrounds.
     */
    private class CutBitmapTask extends AsyncTask<CutParams, Integer, Bitmap[]> {
        @Override
        protected Bitmap[] doInBackground(CutParams... params) {
            // Only the first parameter set is used; an empty path, an unreadable file or bad cut
            // widths give null.
            if (params == null || params[0] == null || TextUtils.isEmpty(params[0].path)) return null;
            CutParams cutParams = params[0];
            String path = cutParams.path;
            Bitmap bitmap = loadBitmap(path);
            if (bitmap == null) return null;
            return cutBitmap(bitmap, cutParams.leftCut, cutParams.rightCut);
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            textView.setBackgrounds(bitmaps);
            // Passing 0 for both sizes lets the capture take the view's natural size.
            Bitmap captureBitmap = captureView(textView, 0, 0);
            if (captureBitmap != null) {
                if (listener != null) {
                    if (Float.isNaN(scale) || scale <= 0) {
                        scale = 1.0F;
                    }
                    listener.subtitleTVSuccess(SubtitleSticker.class.getName(), bgFilePath, captureBitmap, scale, null, null);
                    Logger2.d(SubtitleStickerHelper.class.getName(), "  original scale " + scale);
                }
            } else {
                // Without a listener, both success and failure are silently dropped.
                if (listener != null) {
                    listener.subtitleTVFail(AssetUtils.getString(R.string.generate_bitmap_fail));
                }
            }
        }
    }


    //加载原始贴纸bitmap
    private Bitmap loadBitmap(String path) {
        // Returns null for an empty path, a missing file or a directory; otherwise it returns what
        // BitmapFactory.decodeFile gives, which is null for data it cannot decode.
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        if (!file.exists() || !file.isFile()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }

    //bitmap切割
    private Bitmap[] cutBitmap(Bitmap bitmap, int x1, int x2) {
        //X1表示左边,X2表示右边.
        if (bitmap == null) return null;
        // Splits the bitmap into full-height strips: the left strip is x1 wide, the right strip x2
        // wide, and the center takes the rest. For example, width 300 with x1 40 and x2 60 gives 0
        // to 40, 40 to 240 and 240 to 300. Both cuts must be positive and leave a center at least
        // one pixel wide, otherwise the result is null.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x1 < 0 || x1 >= width || x2 < 0 || x2 >= width || width == 0 || height == 0) {
            Logger2.d(SubtitleStickerHelper.class.getName(), " cutBitmap failed  width: " + width + "  height: " + height + "  x1: " + x1 + " x2: " + x2);
            return null;
        }
        int centerWidth = width - x1 - x2;
        if (centerWidth <= 0) {
            Logger2.d(SubtitleStickerHelper.class.getName(), " cutBitmap failed  width - x1 - x2 <= 0: " + width + "  x1: " + x1 + " x2: " + x2);
            return null;
        }
        int rightXCor = width - x2;
        if (rightXCor <= 0) {
            Logger2.d(SubtitleStickerHelper.class.getName(), " cutBitmap failed  width  - x2 <= 0: " + width + " x2: " + x2);
            return null;
        }
        // Zero cuts pass the first range check, so they are refused here.
        if (x1 <= 0 || x2 <= 0 || height <= 0) {
            Logger2.d(SubtitleStickerHelper.class.getName(), " cutBitmap failed x1: " + x1 + " x2: " + x2 + "  height: " + height);
            return null;
        }
        Bitmap[] bps = new Bitmap[3];
        Bitmap bitmapLeft = Bitmap.createBitmap(bitmap, 0, 0, x1, height);
        Bitmap bitmapCenter = Bitmap.createBitmap(bitmap, x1, 0, centerWidth, height);
        Bitmap bitmapRight = Bitmap.createBitmap(bitmap, rightXCor, 0, x2, height);
        bps[0] = bitmapLeft;
        bps[1] = bitmapCenter;
        bps[2] = bitmapRight;
        return bps;
    }

    /**
     * The listener must be set before CutBitmapTask finishes, because onPostExecute reads it at
     * that point; without it no result is reported.
     */
    public void setListener(SubtitleEditCallback listener) {
        this.listener = listener;
    }

}
