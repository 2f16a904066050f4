/*
 * An edit text with a clear icon at its end: the left side when LanguageUtil.isPersian() is true,
 * otherwise the right. The icon shows only while the field is focused and non-empty. The view
 * registers itself as its own touch, focus and text listener. The public setters for those
 * listeners only store the caller's listener, which runs after the view's own handling. Tapping
 * the icon area empties the text and clears any error.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener,
        View.OnFocusChangeListener, TextWatcher {

    /**
     * Built once in initView. Its visible flag is what onTouch checks to decide whether the icon
     * area is live.
     */
    private Drawable clearIcon;
    private TextChangedListener textWatcher;
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusChangeListener;

    public ClearableEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The icon is a 20dp square, tinted with the current hint colour.
        int height = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 20f);

        Drawable tempDrawable = ContextCompat.getDrawable(context, R.drawable.videoedit_function_main_subtitle_delete);
        Drawable clearIconDrawable = DrawableCompat.wrap(tempDrawable);
        // 设置颜色
        DrawableCompat.setTint(clearIconDrawable, getCurrentHintTextColor());

        this.clearIcon = clearIconDrawable;
        clearIcon.setBounds(0, 0, height, height);

        setClearIconVisible(false);

        // super is called because this class's own setOnTouchListener and setOnFocusChangeListener
        // only store an outside listener. Calling them here would never register the view itself.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * The icon follows the text only while focused, so deleting the last character hides it. The
     * outside watcher is called after that.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }

        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * The listener is stored instead of registered, so onFocusChange can update the icon first and
     * then forward the event.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        // Any touch inside the icon's width next to the padding is consumed, but the text is
        // cleared only on ACTION_UP. A press that moves within the area therefore clears nothing,
        // and the outside touch listener never sees these events.
        if (LanguageUtil.isPersian() && clearIcon.isVisible() && x < getPaddingLeft() + clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // For the right-side icon, the area is measured back from the right edge. With width 300,
        // right padding 18 and icon width 40, any x above 242 hits it.
        if (!LanguageUtil.isPersian() && clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    /**
     * Each call also resets padding to 12dp on the left (twice the 6dp gap) and 6dp on the right,
     * with top and bottom at zero, replacing whatever padding the layout set.
     */
    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        if (LanguageUtil.isPersian()) {
            setCompoundDrawables(visible ? clearIcon : null, null, null, null);
        } else {
            setCompoundDrawables(null, null, visible ? clearIcon : null, null);
        }
        final int extraPadding = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 6f);
        setPadding(extraPadding * 2, 0, extraPadding, 0);
    }

    public TextChangedListener getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextChangedListener textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void clearTextWatcher() {
        if (this.textWatcher != null) {
            this.textWatcher = null;
        }
    }

    public interface TextChangedListener {
        /**
         * 这个方法在文字改变之前调用.
         *
         * @param s     改变前的文字序列
         * @param start 文字开始改变的位置
         * @param count 文字将要改变的数量
         * @param after 改变后的文字长度 代替in replace(int, int, CharSequence)
         */
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        /**
         * 这个方法在文字改变之后调用.
         *
         * @param s      改变后的文字序列.
         * @param start  文字开始改变的位置
         * @param before 改变前的文字长度. 代替in replace(int, int, CharSequence)
         * @param count  归结为此长度的替换文本的数量
         */
        void onTextChanged(CharSequence s, int start, int before, int count);

        /**
         * 这个方法为了通知接收者文字已经改变.
         * 注意到不能在这里修改文字否则会一直循环调用.
         *
         * @param s 已成改变的文字序列
         */
        void afterTextChanged(Editable s);
    }
}
