/*
 * Overlay that inflates a guide layout and positions its subtitle image beside an anchor view,
 * optionally dimming the background. Callers set the anchor and then call refresh, which
 * repositions the image and redraws, or hides the overlay when no anchor is set; onClick also
 * hides it.
 */
package com.media.editor.xunfei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

/**
 * 新手引导
 */
public class XFGuideView extends RelativeLayout implements View.OnClickListener{
    private View guideLayout;
    private ImageView subtitleView;


    private Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View anchorView;

    public XFGuideView(Context context) {
        super(context);
        initView(context);
    }

    public XFGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XFGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root the layout is attached here and the root is returned, so guideLayout
        // is this overlay.
        guideLayout = inflate(context, R.layout.view_xf_voice_transfer_guide, this);
        subtitleView = guideLayout.findViewById(R.id.ivSubtitle);
    }
    private void updateSubtitlePosition() {
        if(null == anchorView) {
            setVisibility(GONE);
            return;
        }
        // At 0,0 in its parent, the image's screen location gives the parent's screen origin,
        // which turns the anchor's screen y into a parent coordinate below.
        subtitleView.setX(0);
        subtitleView.setY(0);
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int[] location = new int[2];
        subtitleView.getLocationOnScreen(location);
        subtitleView.getWidth();
        subtitleView.getHeight();
        ScreenUtils.dp2pxByDensity(getContext(),142);
        ScreenUtils.dp2pxByDensity(getContext(),51);
        Tools.measureView(anchorView);
        int anchorWidth = anchorView.getMeasuredWidth();
        anchorView.getMeasuredHeight();
        int offset = ScreenUtils.dp2pxByDensity(getContext(),10);
        // Example: an anchor at screen x 200 with width 80, and 10dp as 30px, gives x = 250, the
        // image's left edge 10dp inside the anchor's right edge.
        int x = anchorLocation[0] + anchorWidth -offset;

        int top = ScreenUtils.dp2pxByDensity(getContext(),3);
        // Example: anchor top at screen y 900, 3dp as 9px and parent top at 100 give y = 791,
        // placing the image 3dp above the anchor's top in parent coordinates.
        int y = anchorLocation[1] - top - location[1];

        subtitleView.setX(x);
        subtitleView.setY(y);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAnchorSubtitleView(View view) {
        anchorView = view;
    }

    public void setNeedDim(boolean needDim) {
        if (needDim) {
            if(null != guideLayout) {
                guideLayout.setBackgroundColor(Color.parseColor("#80000000"));
            }
        }
    }

    public void refresh() {
        updateSubtitlePosition();
        invalidate();
    }
}
