/*
 * RelativeLayout that inflates view_tip_iv into itself and keeps references to its container and
 * icon views. When a click is delivered to it as a listener, it hides the whole view with GONE,
 * which also removes it from layout.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.media.editor.R;

public class TipView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout container;
    private ImageView icon;
    private View anchorSubtitleView;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipView(Context context) {
        super(context);
        initView(context);
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout to it and returns it, so the
        // lookups below search the inflated children.
        View view = RelativeLayout.inflate(context, R.layout.view_tip_iv, this);
        container = view.findViewById(R.id.rl);
        icon = view.findViewById(R.id.iv);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The anchor is only stored here; redraw just invalidates this view and schedules onDraw.
     */
    public void setAnchorSubtitleView(View anchorSubtitleView) {
        this.anchorSubtitleView = anchorSubtitleView;
    }

    public void redraw() {
        invalidate();
    }
}
