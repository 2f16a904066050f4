/*
 * A ConstraintLayout item that stores an index, a loading flag, a RatioImageView with a ratio
 * value, and a FloatVpRelativeLayout reference for other code to set. Within this class only the
 * index is read back, through getIndex.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratalia.videoplayer.tracker.FloatVpRelativeLayout;
import com.dratalia.videoplayer.videomanage.player.RatioImageView;

public class TemplateItemRelative extends ConstraintLayout {

    private RatioImageView ratioImageView;
    private int index;
    float per_wh_show;
    private FloatVpRelativeLayout mFloatVpRelativeLayout;

    public int getIndex() {
        return index;
    }
    private boolean last_loading = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only delegates to ConstraintLayout; no layout logic is added.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only delegates; the size change does not use per_wh_show or ratioImageView.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public TemplateItemRelative(Context context) {
        super(context);
        init();
    }

    public void setFloatVpRelativeLayout(FloatVpRelativeLayout mFloatVpRelativeLayout) {
        this.mFloatVpRelativeLayout = mFloatVpRelativeLayout;
    }

    public TemplateItemRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLastLoading(boolean isLastLoading) {
        // Stored only; nothing in this class reads last_loading.
        this.last_loading = isLastLoading;
    }

    /**
     * Stores both values together; nothing in this class reads per_wh_show or ratioImageView yet.
     */
    public void setRatioImageView(RatioImageView ratioImageView,float per_wh) {
        this.ratioImageView = ratioImageView;
        this.per_wh_show = per_wh;
    }
}
