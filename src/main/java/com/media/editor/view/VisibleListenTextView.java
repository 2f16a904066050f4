/*
 * A text view that reports every setVisibility call to one optional listener, after the new
 * visibility has been applied.
 */
package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class VisibleListenTextView extends AppCompatTextView {

    VisibilityListener listener;

    public VisibleListenTextView(Context context) {
        super(context);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the reports.
     */
    public void setOnVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This fires on every call, even when the visibility value has not changed.
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public VisibleListenTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleListenTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
