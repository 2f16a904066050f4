/*
 * Wraps a confirm/cancel bar found inside a given root view and exposes chainable setters for its
 * colours, texts, text sizes and button style. bindViews looks up the children once, from the
 * constructor; if the root is null or holds no choice_bar, every child field stays null.
 * setListener hands one ChoiceBarListener to four small click listeners, so the icon and the text
 * form of each button reach the same onCancel or onConfirm.
 */
package com.media.editor.material;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

public class ChoiceBarView {
    private View root, bar;

    private ImageView cancelIcon;
    private ImageView confirmIcon;

    private TextView cancelText;
    private TextView confirmText;
    private TextView centerText;

    public ChoiceBarView(View root) {
        this.root = root;
        this.bindViews();
    }

    /**
     * A null listener leaves any click handlers already set in place; the four button views must
     * have been found by bindViews.
     */
    public ChoiceBarView setListener(ChoiceBarView.ChoiceBarListener listener) {
        if (listener != null) {
            this.cancelIcon.setOnClickListener(new ChoiceCancelIconListener(this, listener));
            this.confirmIcon.setOnClickListener(new ChoiceConfirmIconListener(this, listener));
            this.cancelText.setOnClickListener(new ChoiceCancelTextListener(this, listener));
            this.confirmText.setOnClickListener(new ChoiceConfirmTextListener(this, listener));
        }

        return this;
    }

    /**
     * Hiding uses GONE, so the bar also gives up its layout space; without a bar nothing happens.
     */
    public void setBarVisible(boolean visible) {
        if (this.bar != null) {
            if (visible) {
                this.bar.setVisibility(View.VISIBLE);
            } else {
                this.bar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns unchanged when the center text view is missing or the string is empty; a string
     * Color.parseColor rejects is swallowed and the old background stays, while "#FF0000" paints
     * the bar red.
     */
    public ChoiceBarView setBarColor(String colorStr) {
        if (this.centerText == null||TextUtils.isEmpty(colorStr)) {
            return this;
        }
        try {
            int color = Color.parseColor(colorStr);
            bar.setBackgroundColor(color);
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * Same parsing and guards as setBarColor, applied to the center label's text colour.
     */
    public ChoiceBarView setCenterTextColor(String colorStr) {
        if (this.centerText == null||TextUtils.isEmpty(colorStr)) {
            return this;
        }
        try {
            int color = Color.parseColor(colorStr);
            centerText.setTextColor(color);
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * A null or empty label keeps the existing confirm text.
     */
    public ChoiceBarView setConfirmText(String text) {
        if(!TextUtils.isEmpty(text)) {
            if (this.confirmText != null) {
                this.confirmText.setText(text);
            }
        }
        return this;
    }

    /**
     * Unlike setConfirmText, null or empty text is applied as given.
     */
    public ChoiceBarView setCenterText(String text) {
        if (this.centerText == null) {
            return this;
        }

        this.centerText.setText(text);
        return this;
    }

    /**
     * Icon mode shows only the two icons and text mode only the two text buttons; all four views
     * must have been found by bindViews.
     */
    public ChoiceBarView setIconMode(boolean iconMode) {
        if (iconMode) {
            this.cancelIcon.setVisibility( View.VISIBLE);
            this.confirmIcon.setVisibility( View.VISIBLE);
            this.cancelText.setVisibility( View.GONE);
            this.confirmText.setVisibility( View.GONE);
        } else {
            this.cancelIcon.setVisibility( View.GONE);
            this.confirmIcon.setVisibility( View.GONE);
            this.cancelText.setVisibility( View.VISIBLE);
            this.confirmText.setVisibility( View.VISIBLE);
        }

        return this;
    }

    private void bindViews() {
        if (this.root == null) {
            return;
        }
        // Stops before the children when the bar itself is missing.
        this.bar = this.root.findViewById(R.id.choice_bar);
        if (this.bar == null) {
            return;
        }
        this.cancelIcon = this.root.findViewById(R.id.choice_cancel);
        this.confirmIcon = this.root.findViewById(R.id.choice_confirm);
        this.cancelText = this.root.findViewById(R.id.tvCancel);
        this.confirmText = this.root.findViewById(R.id.tvConfirm);
        this.centerText = this.root.findViewById(R.id.tv_choice_bar_center);
    }
    /**
     * Sizes are in sp; context is only checked for null, and an exception from a missing button
     * view is swallowed.
     */
    public ChoiceBarView setTextSizes(Context context, int centerSize, int buttonSize) {
        if (this.centerText == null || context == null) {
            return this;
        }
        try {
            centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, centerSize);
            cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
            confirmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
        } catch (Exception ignored) {
        }

        return this;
    }
    public interface ChoiceBarListener {
        void onCancel();

        void onConfirm();
    }
}
