/*
 * Sizes two child views to the largest box of a given width-to-height ratio that fits inside this
 * layout's measured size, less padding on each side, and recomputes only when the measured size
 * changes. setImagePer supplies the children and the ratio, and it must run before the size is
 * measured or the children are not resized until the size changes again. countChildSize runs
 * before super.onMeasure, so the new sizes apply in that same measure pass.
 */
package com.media.editor.video.template.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;

public class ScaleOutFrame extends RelativeLayout 
{
	private View needVew_a,needVew_b;
	private float per_wh_show;
	
    public ScaleOutFrame(Context context) {
		super(context);
		init();
	}

	public ScaleOutFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

}

	int padding;
	
	/**
	 * -3 never matches a measured size, so the first measure always computes.
	 */
	private int w_last=-3,h_last=-3;
	
	protected void countChildSize(int w, int h)
    {
		if(needVew_a==null)
		{
			return ;
		}
		
		int w_show=w-padding*2;
		int h_Show=h-padding*2;
		
		float w_f=w_show;
		float h_f=h_Show;
		
		RelativeLayout.LayoutParams temp_lp=(LayoutParams) needVew_a.getLayoutParams();
		
		float per_wh_show_useAble=per_wh_show;
		// A ratio wider than the space fills the width: for 1000x800 with ratio 1.5 the result is
		// 1000x666. A ratio of 1.0 fills the height instead and gives 800x800.
		if(per_wh_show_useAble>w_f/h_f)
		{
			temp_lp.width=w_show;
			temp_lp.height=(int) (w_f/per_wh_show_useAble);
		}
		else
		{
			temp_lp.height=h_Show;
			temp_lp.width=(int) (h_f*per_wh_show_useAble);
		}
		
		// The second view copies the first view's computed size.
		temp_lp=(LayoutParams) needVew_b.getLayoutParams();
		temp_lp.width=needVew_a.getLayoutParams().width;
		temp_lp.height=needVew_a.getLayoutParams().height;
		

		Logger2.i("wjw02", "ChangeFaceOutRelative-onSizeChanged-w->"+w_show+"-h->"+h_Show);
		Logger2.i("wjw02", "ChangeFaceOutRelative-onSizeChanged-width_show->"+needVew_a.getLayoutParams().width+"-height_show->"+needVew_a.getLayoutParams().height);
	}
	
	boolean mTouchEventNoAble=false;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) 
	{
		if(mTouchEventNoAble)
		{
			return false;
		}
		
		return super.dispatchTouchEvent(arg0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		if(w_last!=w || h_last!=h)
		{
			w_last=w;
			h_last=h;
			
			countChildSize(w, h);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setImagePer(View view_a,View view_b,float per)
	{
		this.needVew_a=view_a;
		this.needVew_b=view_b;
		
		this.per_wh_show=per;
	}
	
	/**
	 * Once set, this flag cannot be cleared, and every later touch is refused before it reaches
	 * any child.
	 */
	public void setTouchEventNoAble()
	{
        mTouchEventNoAble=true;
	}
}
