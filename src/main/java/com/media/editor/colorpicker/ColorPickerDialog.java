/*
 * Builds an AlertDialog for HSV color picking, with an optional alpha bar. The chosen color lives
 * in the hsv array plus a separate alpha int. The hue, plate and alpha touch listeners write into
 * these through the setters, call the matching cursor update and repaint newColorView, while
 * oldColorView keeps the starting color. Cursor positions are computed from measured view sizes,
 * so the first placement waits for InitLayoutListener after layout. The confirm and cancel buttons
 * report to the ColorPickerListener, which also hears every intermediate change.
 */
package com.media.editor.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

public class ColorPickerDialog {
    private static final String TAG = "com.media.editor.colorpicker.g";
    /**
     * Fixed at construction. It decides whether the alpha bar, overlay and alpha cursor are shown,
     * and whether alpha touches are bound at all.
     */
    final boolean showAlpha;
    /**
     * May be null. Every caller in this package checks it before notifying.
     */
    final ColorPickerListener listener;
    final View hueView;
    final ColorPlateView plateView;
    final View newColorView;
    final ImageView alphaBar;
    /**
     * Hue in degrees, from 0 up to but not including 360, then saturation and value from 0 to 1.
     * This array is the only source of the chosen RGB.
     */
    private final float[] hsv = new float[3];
    private final ImageView hueCursor;
    private final View oldColorView;
    private final ImageView plateCursor;
    private final ViewGroup container;
    private final View overlayView;
    private final ImageView alphaCursor;
    /**
     * Alpha from 0 to 255, as set by the constructor and AlphaTouchListener. It is kept apart from
     * hsv and merged in getColor.
     */
    private int alpha;
    private AlertDialog dialog;

    public ColorPickerDialog(Context context, int initialColor, ColorPickerListener listener) {
        this(context, initialColor, false, listener);
    }

    final void updateOverlayGradient() {
        // Fades from the current color, fully opaque at the top, to transparent 0 at the bottom.
        // This matches the alpha bar, where the top means 255.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(this.hsv), 0});
        overlayView.setBackgroundDrawable(gradientDrawable);
    }

    public ColorPickerDialog(Context context, int color, boolean showAlpha, ColorPickerListener colorPickerListener) {
        this.showAlpha = showAlpha;
        listener = colorPickerListener;

        // Without the alpha bar the starting color is forced opaque, so alpha becomes 255 and
        // neither swatch shows transparency. colorToHSV ignores the alpha byte either way.
        if (!showAlpha) {
            color |= 0xff000000;
        }
        Color.colorToHSV(color, hsv);

        alpha = Color.alpha(color);

        View layout_picker = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null);

        hueView = layout_picker.findViewById(R.id.img_hue);
        plateView = layout_picker.findViewById(R.id.color_plate);
        hueCursor = layout_picker.findViewById(R.id.hue_cursor);
        oldColorView = layout_picker.findViewById(R.id.view_old_color);
        newColorView = layout_picker.findViewById(R.id.view_new_color);
        plateCursor = layout_picker.findViewById(R.id.plate_cursor);
        container = layout_picker.findViewById(R.id.container);
        overlayView = layout_picker.findViewById(R.id.view_overlay);
        alphaCursor = layout_picker.findViewById(R.id.alpha_Cursor);
        alphaBar = layout_picker.findViewById(R.id.img_alpha_bottom);

        alphaBar.setVisibility(this.showAlpha ? View.VISIBLE : View.GONE);
        overlayView.setVisibility(this.showAlpha ? View.VISIBLE : View.GONE);
        alphaCursor.setVisibility(!this.showAlpha ? View.GONE : View.VISIBLE);

        plateView.setHue(getHue());
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);
        bindTouchListeners();
        buildDialog(context, layout_picker);
        // Cursors can't be placed yet because measured sizes are still zero. The layout listener
        // places them after the first layout pass.
        addLayoutListener(layout_picker);
    }

    final int getColor() {
        // Keeps the RGB derived from hsv and puts the stored alpha in the top byte. For example,
        // hsv (0, 1, 1) with alpha 128 gives 0x80FF0000.
        return Color.HSVToColor(this.hsv) & 0xFFFFFF | this.alpha << 24;
    }

    private float getHue() {
        return hsv[0];
    }

    private float getSaturation() {
        return hsv[1];
    }

    private float getValue() {
        return hsv[2];
    }

    private void bindTouchListeners() {

        this.hueView.setOnTouchListener(new HueTouchListener(this));
        if (this.showAlpha) {
            this.alphaBar.setOnTouchListener(new AlphaTouchListener(this));
        }

        this.plateView.setOnTouchListener(new PlateTouchListener(this));
    }

    final void updateAlphaCursor() {
        // Inverse of the alpha touch mapping: 255 puts the cursor at the top of the bar and 0 at
        // the bottom. Margins count from the container's padded edge, so its padding is
        // subtracted. The cursor sits a third of its width left of the bar and is centered
        // vertically on cursorY.
        float cursorY = this.alphaBar.getMeasuredHeight() - getAlpha() * this.alphaBar.getMeasuredHeight() / 255.0F;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.alphaCursor.getLayoutParams();
        layoutParams.leftMargin = ((int) (this.alphaBar.getLeft() - Math.floor(this.alphaCursor.getMeasuredWidth() / 3) - this.container.getPaddingLeft()));
        layoutParams.topMargin = ((int) (this.alphaBar.getTop() + cursorY - Math.floor(this.alphaCursor.getMeasuredHeight() / 2) - this.container.getPaddingTop()));
        this.alphaCursor.setLayoutParams(layoutParams);
    }

    final void updateHueCursor() {
        // Hue 0 gives a cursorY equal to the full height, so it is moved to 0, putting hue 0 at
        // the top where HueTouchListener also yields 0. On a 360-pixel bar, hue 270 puts the
        // cursor at y = 90.
        float cursorY = hueView.getMeasuredHeight() - getHue() * hueView.getMeasuredHeight() / 360.0F;
        if (cursorY == hueView.getMeasuredHeight()) {
            cursorY = 0.0F;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
        layoutParams.leftMargin = ((int) (hueView.getLeft() - Math.floor(this.hueCursor.getMeasuredWidth() / 3) - this.container.getPaddingLeft()));
        layoutParams.topMargin = ((int) (hueView.getTop() + cursorY - Math.floor(this.hueCursor.getMeasuredHeight() / 2) - this.container.getPaddingTop()));
        hueCursor.setLayoutParams(layoutParams);
    }

    final void updatePlateCursor() {
        // Saturation runs left to right and value bottom to top, the inverse of
        // PlateTouchListener, and the cursor is centered on the point by half its size. On a 300
        // by 200 plate, s = 0.5 and v = 0.75 give (150, 50).
        float cursorX = getSaturation() * plateView.getMeasuredWidth();
        float cursorY = (1.0F - getValue()) * plateView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) plateCursor.getLayoutParams();

        layoutParams.leftMargin = ((int) (plateView.getLeft() + cursorX - Math.floor(plateCursor.getMeasuredWidth() / 2) - this.container.getPaddingLeft()));
        layoutParams.topMargin = ((int) (this.plateView.getTop() + cursorY - Math.floor(this.plateCursor.getMeasuredHeight() / 2) - this.container.getPaddingTop()));
        this.plateCursor.setLayoutParams(layoutParams);
    }


    void setSaturation(float saturation) {
        hsv[1] = saturation;
    }

    final void setValue(float value) {
        hsv[2] = value;
    }

    private void buildDialog(Context context, View content) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, AssetUtils.getString(R.string.confirm), new ConfirmClickListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, AssetUtils.getString(R.string.cancel), new CancelClickListener(this));
        // Zero spacing removes AlertDialog's default padding around the custom view.
        dialog.setView(content, 0, 0, 0, 0);
    }

    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    private int getAlpha() {
        return alpha;
    }

    /**
     * Returns this so that construction and showing can be chained.
     */
    public ColorPickerDialog show() {
        dialog.show();
        return this;
    }

    private void addLayoutListener(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new InitLayoutListener(this, view));
    }

    void setHue(float f) {
        hsv[0] = f;
    }

    public void setButtonTextColor(int color) {
        // AlertDialog creates its buttons when it is shown, so getButton finds them only after
        // show().
        if (dialog != null) {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setTextColor(color);
            negativeButton.setTextColor(color);
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }


}
