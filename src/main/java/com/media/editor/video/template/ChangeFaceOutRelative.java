/*
 * A RelativeLayout that fits two registered child views into the largest box of a given
 * width-to-height ratio inside its own measured size, and centres both. setImagePer supplies the
 * views and the ratio. Until it is called, countChildSize returns without doing anything.
 * onMeasure recomputes only when the size differs from the last one seen. It changes the
 * children's layout params before the parent's own measure pass, so the new sizes apply in that
 * same pass.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;

public class ChangeFaceOutRelative extends RelativeLayout
{
    private View coverView;
    View textEditStartImage;

    private void init()
    {
    }

    public ChangeFaceOutRelative(Context context)
    {
        super(context);
        init();
    }

    public ChangeFaceOutRelative(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private float per_wh_show;

    /**
     * -3 cannot be a measured size, so the first onMeasure always runs countChildSize.
     */
    int w_last=-3;
    int h_last=-3;
    /**
     * Despite their names, the arguments are plain pixel sizes; onMeasure passes
     * MeasureSpec.getSize values.
     */
    protected void countChildSize(int widthMeasureSpec,int heightMeasureSpec) {

        if (null==coverView)
        {
            return;
        }

        float w_show=widthMeasureSpec;
        float h_show = heightMeasureSpec;
        LayoutParams vp_cover = (LayoutParams) coverView.getLayoutParams();

        // Ratio 1.5 in a 900x800 parent: 1.5 > 1.125, so the box is 900 wide and 600 high. In
        // 1200x600 the parent ratio is 2.0, so the box is 600 high and 900 wide. A height of 0
        // gives Infinity or NaN, so the else branch runs and yields a 0x0 box.
        if (per_wh_show>w_show/h_show) {
            vp_cover.width= widthMeasureSpec;
            vp_cover.height = (int) (w_show / per_wh_show);
        }
        else {
            vp_cover.height=heightMeasureSpec;
            vp_cover.width= (int)(h_show*per_wh_show);
        }

        Logger2.i("dev02","ChangeFaceOutRelative-onSizeChanged-w->"+widthMeasureSpec+"-h->"+heightMeasureSpec);
        Logger2.i("dev02","ChangeFaceOutRelative-onSizeChanged-width_show->"+vp_cover.width+"-height_show->"+vp_cover.height);

        vp_cover.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The second view gets exactly the same box, so both views overlap completely.
        LayoutParams vp_start = (LayoutParams) textEditStartImage.getLayoutParams();
        vp_start.width= vp_cover.width;
        vp_start.height =vp_cover.height;

        vp_start.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w=MeasureSpec.getSize(widthMeasureSpec);
        int h=MeasureSpec.getSize(heightMeasureSpec);
        Logger2.i("dev02","VideoParentFrame--\u02d9onMeasure--w->"+w+"-h->"+h);
        // Because the cached size is not reset, setImagePer must come before the first measure at
        // a given size. Otherwise nothing is applied until the size changes.
        if (w_last!=w||h_last!=h)
        {
            w_last=w;
            h_last=h;
            countChildSize(w,h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * per_wh_show is width divided by height, for example 1080/1920 = 0.5625.
     */
    public void setImagePer(View coverView, View textEditStartImage, float per_wh_show)
    {
        this.coverView = coverView;
        this.textEditStartImage = textEditStartImage;
        this.per_wh_show = per_wh_show;
    }
}
