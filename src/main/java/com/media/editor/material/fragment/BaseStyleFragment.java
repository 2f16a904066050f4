/*
 * Base for the subtitle style panels. It inflates whatever layout a subclass returns from
 * getLayoutId, keeps the settings that callers push in through plain setters, and passes font
 * styling to a BatchSubtitleHelper built in the constructor. applyStyle forwards a list of style
 * ids, a SubtitleView and a listener to that helper.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.SubtitleView;

import java.util.List;

public abstract class BaseStyleFragment extends Fragment {
    private BatchSubtitleHelper textPainter;
    protected List<Integer> items;
    protected String key;
    protected String text;
    protected boolean enabled;
    /**
     * Set when the panel changed the sticker; cleared when the edit is rolled back.
     */
    public boolean modified;

    protected int sizePx;
    protected SubtitleEditStyleEnum style;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setStyle(SubtitleEditStyleEnum style) {
        this.style = style;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    /**
     * 设置dp值
     */
    public void setSizeDp(int size) {
        // Negative sizes are ignored and leave sizePx at its previous value, which is 0 until it
        // is first set. Zero is accepted.
        if (size < 0) {
            return;
        }
        // The conversion uses the application context, not this fragment's context, so it does not
        // depend on the fragment being attached.
        int px = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), size);
        this.sizePx = px;

    }

    public BaseStyleFragment() {
        // Panels start disabled. The sticker container calls setEnabled(true) on each panel it
        // opens.
        this.enabled = false;
        this.textPainter = new BatchSubtitleHelper();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each panel's root view gets this touch listener here, so subclasses need not set one.
        view.setOnTouchListener(new NoopTouchListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract int getLayoutId();

    public void applyStyle(SubtitleView imageView, List<Integer> styles, SubtitleStickerListener enable) {
        BatchSubtitleHelper textPainter2 = this.textPainter;
        if (textPainter2 != null) {
            textPainter2.applyFontStyle(imageView, styles, enable);
        }
    }

    public void setText(String text) {
        // Null or empty text is ignored, so an earlier non-empty text is kept.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.text = text;
    }
}
