/*
 * A guide bubble for the trim tip whose dot can be moved between the label's left and right edges.
 */
package com.media.editor.guidelite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.R;

public class GuideViewTrimLite extends GuideViewLite {

    /**
     * Starts true, meaning the dot is aligned to the label's left edge. It is assigned after the
     * base constructor has finished.
     */
    private boolean trimmed = true;

    public GuideViewTrimLite(Context context) {
        this(context, null);
    }

    public GuideViewTrimLite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideViewTrimLite(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideViewTrimLite(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View inflateLayout() {
        return RelativeLayout.inflate(context, R.layout.view_guide_tip_trim, this);
    }

    public void setTrimType(boolean trimmed) { //调整圆点相对名称的对齐方式
        // The flag is updated before the null checks. If the dot or its params are missing, the
        // flag still changes while the layout does not.
        if (this.trimmed != trimmed) {
            this.trimmed = trimmed;
            if (dotView == null) return;
            LayoutParams lp = (LayoutParams) dotView.getLayoutParams();
            if (lp == null) return;
            if (trimmed) {
                // Each side's rule is removed before the other is added, so the dot is never
                // aligned to both edges at once.
                lp.removeRule(ALIGN_RIGHT);
                lp.addRule(ALIGN_LEFT, nameView.getId());
            } else {
                lp.removeRule(ALIGN_LEFT);
                lp.addRule(ALIGN_RIGHT, nameView.getId());
            }
        }
    }
}
