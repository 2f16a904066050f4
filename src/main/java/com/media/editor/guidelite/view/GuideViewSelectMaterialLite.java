/*
 * A material-selection bubble that inflates its own layout and replaces the base label background
 * with a rounded stroke.
 */
package com.media.editor.guidelite.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.R;
import com.media.editor.material.subtitle.GradientDrawableUtil;

public class GuideViewSelectMaterialLite extends GuideViewLite {

    public GuideViewSelectMaterialLite(Context context) {
        this(context, null);
    }

    public GuideViewSelectMaterialLite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideViewSelectMaterialLite(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideViewSelectMaterialLite(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View inflateLayout() {
        return RelativeLayout.inflate(context, R.layout.view_guide_tip_select_material, this);
    }

    @Override
    protected void initViews(Context context) {
        this.context = context;
        View rootView = inflateLayout();
        nameView = rootView.findViewById(R.id.tvName);
        dotView = rootView.findViewById(R.id.ivDot);
        GradientDrawable bg = GradientDrawableUtil.createRoundedStrokeDrawable(context, 24.0F, "", "", 1);
        nameView.setBackground(bg);
    }


}
