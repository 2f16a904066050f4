package com.media.editor.view.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spacer as tall as the status bar, placed at the top of layouts drawn under it.
 */
public class ImmersiveView extends View {
    public ImmersiveView(Context context) {
        super(context);
    }

    public ImmersiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                ImmersiveHelper.getStatusBarHeight(getContext()));
    }
}
