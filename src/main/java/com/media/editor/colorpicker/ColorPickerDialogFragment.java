/*
 * Bottom panel, as tall as the display, for chroma keying: it shows a background bitmap with a pip
 * bitmap over it and lets the user pick a colour from the pip. Both bitmaps must be supplied
 * through setBackgroundBitmap and setPipBitmap before the view is created; if either is missing,
 * the panel dismisses itself and shows an error toast. A pick goes through pickColorAt into
 * pickedColor, and applyPickedColor and updateColorViews then copy its channels to the cursor, the
 * swatch and the RGB label. Touch, reset, overlay and title-bar actions are passed to separate
 * listener classes that receive this fragment, and ResetClickListener writes its package-visible
 * fields directly.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.widget.SeekBarLayoutView;

import com.badlogic.utils.Logger2;

import java.lang.ref.WeakReference;

public class ColorPickerDialogFragment extends BaseEditFragment {

    private static final String TAG2 = "ColorPickerDialogFragment";
    Bitmap backgroundBitmap;
    public Bitmap pipBitmap;
    public static final int DEFAULT_COLOR = 0xf0ffffff;
    /**
     * Packed ARGB colour of the current pick; a value of 0 is what getPixelSafe returns for a
     * miss, and applyPickedColor ignores it.
     */
    public int pickedColor = DEFAULT_COLOR;
    int pickerOffsetX;
    int pickerOffsetY;
    public ColorPickerCursorView cursorView;
    public ImageView colorPreview;
    public TextView colorText;

    int cursorOffsetX;
    int cursorOffsetY;
    ColorPickedListener colorListener;
    SeekBarLayoutView seekBarLayout;
    private int sizePx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16.0f);
    private LinearLayout resetLayout;
    /**
     * Holds the last value passed to onPositionChanged, which getContainerId returns, so the
     * container id follows the reported position.
     */
    private int mode;

    @Override
    public int getContainerId() {
        return mode;
    }

    @Override
    public void onPositionChanged(int position) {
        this.mode = position;
    }

    /**
     * Only stores the colour; the views show it only after applyPickedColor or updateColorViews
     * runs.
     */
    public void setPickedColor(int pickedColor) {
        this.pickedColor = pickedColor;
    }

    /**
     * Refreshes the colour views on MSG_UPDATE. It holds the fragment only through a
     * WeakReference, so queued messages don't keep it reachable, and it drops a message once the
     * fragment has been collected.
     */
    static class UpdateHandler extends Handler {
        public static final int MSG_UPDATE = 1;
        private WeakReference<ColorPickerDialogFragment> ownerRef;

        public UpdateHandler(ColorPickerDialogFragment owner) {
            ownerRef = new WeakReference<ColorPickerDialogFragment>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ColorPickerDialogFragment owner = ownerRef.get();
            if (owner != null) {
                if (msg.what == MSG_UPDATE) {
                    owner.updateColorViews();
                }
            }
        }
    }
    UpdateHandler handler;

    /**
     * A pick of 0 leaves the cursor showing its previous colour. Example: 0x80FF4020 splits into
     * alpha 128, red 255, green 64 and blue 32.
     */
    private void applyPickedColor() {
        if (pickedColor == 0x0) {
            return;
        }
        cursorView.alpha = 0xff & (pickedColor >> 24);
        cursorView.red = 0xff & (pickedColor >> 16);
        cursorView.green = 0xff & (pickedColor >> 8);
        cursorView.blue = 0xff & (pickedColor >> 0);
        cursorView.invalidate();
        updateColorViews();
    }

    /**
     * The cursor keeps the real alpha, while the swatch forces alpha to 0xFF so that a translucent
     * pick still shows as opaque; the label lists RGB only.
     */
    private void updateColorViews() {
        int rgb = pickedColor;
        int r = 0xFF & (rgb >> 16);
        int g = 0xFF & (rgb >> 8);
        int b = 0xFF & (rgb >> 0);
        cursorView.alpha = 0xFF & (pickedColor >> 24);
        cursorView.red = r;
        cursorView.green = g;
        cursorView.blue = b;
        cursorView.invalidate();
        // The swatch background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        if (colorPreview != null) {
            ((GradientDrawable)colorPreview.getBackground()).setColor(0xFF000000 | pickedColor);
        }
        if (colorText != null) {
            colorText.setText("R:" + r + "   G:" + g + "   B:" + b);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_color_picker;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        useBottomHeight = true;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The panel takes the full display height and sits at the bottom of its parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels);
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);
        super.onViewCreated(view, savedInstanceState);
        resetPending = false;
        // Both bitmaps must be present here; otherwise the else branch dismisses the panel and
        // shows a toast.
        if (backgroundBitmap != null && pipBitmap != null) {
            handler = new UpdateHandler(this);
            final ImageView bgImageView = view.findViewById(R.id.iv_color_picker_background);
            final ImageView pipView = view.findViewById(R.id.iv_color_picker_pip);
            final GreenGLView greenGLView = view.findViewById(R.id.gl_color_picker_pip);
            final View container = view.findViewById(R.id.v_image_container);
            this.colorPreview = view.findViewById(R.id.v_color_picker_color);
            this.colorText = view.findViewById(R.id.tv_color_picker_color);
            seekBarLayout = view.findViewById(R.id.seek_layout);
            int width = ScreenUtils.getScreenWidth(getContext());
            // Makes the image container square, as tall as the screen is wide; this is skipped
            // when the reported width is not positive.
            if (width > 0) {
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                containerParams.height = width;
                container.setLayoutParams(containerParams);
            }
            cursorView = view.findViewById(R.id.colorPickerCursorView);
            bgImageView.setImageBitmap(backgroundBitmap);
            int bitmapWidth = backgroundBitmap.getWidth();
            int bitmapHeight = backgroundBitmap.getHeight();
            int pipWidth = pipBitmap.getWidth();
            int pipHeight = pipBitmap.getHeight();
            int maxWidth;
            int maxHeight;
            // Fits the background's aspect ratio into a square whose side is the screen width.
            // Example: a 1080 screen and a 1920x1080 background give 1080x607, and the 0.8 factor
            // below turns that into an 864x485 bound for the pip.
            if (bitmapWidth > bitmapHeight) {
                maxWidth = width;
                maxHeight = bitmapHeight * width / bitmapWidth;
            } else if (bitmapWidth < bitmapHeight) {
                maxHeight = width;
                maxWidth = bitmapWidth * width / bitmapHeight;
            } else {
                maxWidth = maxHeight = width;
            }
            maxWidth = (int) (maxWidth * 0.8);
            maxHeight = (int) (maxHeight * 0.8);
            // Shrinks the pip to fit that bound while keeping its aspect ratio, and never enlarges
            // it. Example with 864x485: a 1000x1000 pip becomes 864x864 by width, then 485x485 by
            // height.
            if (pipWidth > maxWidth) {
                pipBitmap = scaleToWidth(pipBitmap, maxWidth);
                if (pipBitmap.getHeight() > maxHeight) {
                    pipBitmap = scaleToHeight(pipBitmap, maxHeight);
                }
            } else if (pipHeight > maxHeight) {
                pipBitmap = scaleToHeight(pipBitmap, maxHeight);
                if (pipBitmap.getWidth() > maxWidth) {
                    pipBitmap = scaleToWidth(pipBitmap, maxWidth);
                }
            }
            // post runs ImageLoadRunnable and CursorPositionRunnable later on the UI thread, after
            // onViewCreated has returned.
            bgImageView.post(new ImageLoadRunnable(this, bgImageView, greenGLView));
            // pickColorAt reads from this same scaled pipBitmap, so its coordinates must be in the
            // scaled bitmap's pixel space.
            pipView.setImageBitmap(pipBitmap);
            pipView.post(new CursorPositionRunnable(this, pipView));
            cursorView.setOnTouchListener(new CursorTouchListener(this, greenGLView));
            EditTitleBarHolder titleBarHolder = new EditTitleBarHolder(view);
            titleBarHolder.setTitle(AssetUtils.getString(R.string.features_chroma));
            titleBarHolder.getCancelButton().setOnClickListener(new DismissClickListener(this));
            titleBarHolder.getConfirmButton().setOnClickListener(new ApplyClickListener(this));
            CheckBox cbXsbj = view.findViewById(R.id.cb_xsbj);
            resetLayout = view.findViewById(R.id.reset_layout);
            seekBarLayout.setLeftTvWithMargin(AssetUtils.getString(R.string.cutout_accuracy), 16);
            // The accuracy slider runs from 0 to 100 and starts at 100, the value that
            // ResetClickListener restores.
            seekBarLayout.setSeekBarMax(100);
            seekBarLayout.setSeekBarProgress(100);
            cbXsbj.setOnCheckedChangeListener(new OverlaySwitchListener(this, greenGLView));
            resetLayout.setOnClickListener(new ResetClickListener(this, greenGLView));
            // The reset row starts enabled, and ResetClickListener disables it after a reset.
            setResetEnabled(true);
        } else {
            dismiss();
            ToastHelper.toastOnUiThread(getActivity(), AssetUtils.getString(R.string.select_pic_error));
        }
    }

    /**
     * ResetClickListener sets this to true, and it is cleared again each time the view is created.
     */
    boolean resetPending = false;

    /**
     * Dims the reset row to 30% opacity and disables it, or restores full opacity and enables it.
     * It does nothing before onViewCreated has found the row.
     */
    final void setResetEnabled(boolean enable) {
        if(this.resetLayout != null) {
            if (enable) {
                this.resetLayout.setAlpha(1.0f);
                this.resetLayout.setEnabled(enable);
            } else {
                this.resetLayout.setAlpha(0.3f);
                this.resetLayout.setEnabled(enable);
            }
        }
    }

    public interface ColorPickedListener {
        void onColorPicked(int color);
    }

    /**
     * A point outside the scaled pip bitmap makes pickedColor 0; applyPickedColor then returns
     * early and the views keep the old colour.
     */
    public void pickColorAt(int x, int y) {
        pickedColor = ColorPickerHelper.getPixelSafe(this.pipBitmap, x, y);
        Logger2.i(TAG2, "x,y (" + x + "," + y + ")");
        Logger2.i(TAG2, "pickerColor " + pickedColor);
        applyPickedColor();
    }

    public void setPipBitmap(Bitmap pipBitmap) {
        this.pipBitmap = pipBitmap;
    }

    public void setBackgroundBitmap(Bitmap rawBitmap) {
        this.backgroundBitmap = rawBitmap;
    }

    /**
     * Scales both axes by width/bitmapWidth so the aspect ratio is kept. Example: 1000x500 scaled
     * to width 800 gives a ratio of 0.8 and a 800x400 bitmap, with filtering on.
     */
    public Bitmap scaleToWidth(Bitmap bitmap, int width) {

        // 获得图片的宽，高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 计算缩放比例
        float scaleRatio = (float) width / bitmapWidth;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        return bitmap;
    }

    /**
     * Same as scaleToWidth, but the ratio is height/bitmapHeight. Example: 600x900 scaled to
     * height 450 gives 300x450.
     */
    public Bitmap scaleToHeight(Bitmap bitmap, int height) {

        // 获得图片的宽，高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 计算缩放比例
        float scaleRatio = (float) height / bitmapHeight;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        return bitmap;
    }

    public void setColorListener(ColorPickedListener colorListener) {
        this.colorListener = colorListener;
    }

}
