/*
 * Draws the rounded background behind the waveform by filling contentRect with 4 dp corners. The
 * rectangle stays empty until setContentFinalWidth gives it a width. setContentWidth separately
 * sets the view's own layout width to the content plus half a screen, so the fill can be narrower
 * than the view.
 */
package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

public class RecordWaveViewBg extends View {
    int height;
    int halfScreenWidth;
    private int cornerRadius;
    private Paint bgPaint;
    private RecordHorizontalScrollView scrollView;
    /**
     * An empty RectF at first, so nothing is drawn before setContentFinalWidth.
     */
    private RectF contentRect;
    private void init() {
        this.contentRect = new RectF();
        this.bgPaint = new Paint();
        this.cornerRadius = Tools.dp2px(getContext(), 4.0f);
        this.bgPaint.setColor(-13882321);
        this.halfScreenWidth = ScreenUtils.getScreenWidth(this.getContext())/2;
        // The fill height comes from a dimension resource, not from the view's measured height.
        this.height = MediaApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.audio_wave_View_height);

    }

    public void refresh() {
        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(this.contentRect, (float) this.cornerRadius, (float) this.cornerRadius, this.bgPaint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!(h == 0 || this.scrollView == null)) {
            this.scrollView.getScrollX();
        }
        // Invalidates only when the width changed.
        if (w != oldw) {
            this.invalidate();
        }
    }

    public void setContentFinalWidth(int width_final) {
        Logger2.i("wjw02", "RecordWaveViewBg-setContentFinalWidth-width_final->" + width_final);
        // Fills from the left edge, e.g. with a 2540 px wide view and width_final 2000, only the
        // left 2000 px are covered.
        this.contentRect.set(0.0f, 0.0f, (float) width_final, (float) this.height);
        this.invalidate();
    }

    public void setContentWidth(int contentWidth) {
        // Layout params must exist here; content 2000 on a 1080 px screen gives 2000 + 540 = 2540.
        this.getLayoutParams().width = contentWidth+this.halfScreenWidth;
        this.requestLayout();
        this.invalidate();
    }

    public void setRecordHorizontalScrollView(RecordHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public RecordWaveViewBg(Context context) {
        super(context);
        this.init();
    }

    public RecordWaveViewBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

}
