/*
 * Shows a horizontal ruler of 51 ticks, with a long tick every fifth, that scrolls under a fixed
 * centre indicator and reports the indicator's position as a fraction of the ruler. setSlideRange
 * sizes the scrollable content and makes the next onMeasure rerun layoutChildren, which places the
 * first tick. onSizeChanged sets the tick heights and the centre. Each touch passes through
 * dealTouchEventStart, the scroll view's own handling, then dealTouchEvent. That last step snaps
 * the indicator onto a long tick that comes within scopeHalfWidth, vibrates once, and holds the
 * scroll there while the finger stays near the point where the snap happened.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;

public class DividingRulerScrollBar extends HorizontalScrollView {
	
	private OnScrollListener seekBarListener;
	private View contentView;
	private LinearLayout.LayoutParams paramsContent;
	/**
	 * Value covered by the full 50-step ruler; setSlideRange caps rangeMax at it.
	 */
	private float unitValue=5f;
	
	private float unitWidth;//px
	private float unit5Width;//px
	private float rangeWidth;//px
	/**
	 * Content width beyond the view's width, equal to the scroll distance from rangeMin to
	 * rangeMax.
	 */
	private float slideRangePx;
	private float strokeWidth;
	private float longTickLength;
	private float shortTickLength;
	float rangeMin;
	float rangeMax;
	
	
	private Paint tickPaint=new Paint();
	private Paint subTickPaint=new Paint();
	private Paint indicatorPaint=new Paint();
	private float startX;
	private float longTickTop;
	private float longTickBottom;
	private float shortTickTop;
	private float shortTickBottom;
	private int viewHeight;
	private int halfWidth;
	/**
	 * -3 never equals a real width, so the first measure and the first measure after setSlideRange
	 * always run layoutChildren.
	 */
	private int lastWidth=-3;
	private int lastHeight=-3;
	
	private int markCount=0;//x轴上的点的个数
	
	private Vibrator vibrator;
	private boolean vibrated=false;
	
	private float scopeHalfWidth;//目标范围左右宽度
	private float targetHalfWidth;
	
	private float markPosition;
	private float rangeStart;//目标范围左
	private float rangeEnd;//目标范围右
	/**
	 * Scroll x that puts the indicator exactly on markPosition.
	 */
	private float targetPosition;
	
	/**
	 * Window around the finger x at capture time, in view coordinates; moving outside it releases
	 * the snap.
	 */
	private float targetOutEventStart;//目标范围左
	private float targetOutEventEnd;//目标范围右
	private float x_event;
	
	/**
	 * True while a snap holds; events inside the finger window then pin the scroll at
	 * targetPosition.
	 */
	boolean targetScopeMark = false;
	/**
	 * Long tick index last snapped to; it cannot snap again until the indicator leaves its range,
	 * so dragging away from a tick is not caught by that same tick.
	 */
	private int lastMarkIndex=-1;
	
	private boolean markActive=false;
	

	public DividingRulerScrollBar(Context context) {
		super(context);
		initView(context);
	}
	
	public DividingRulerScrollBar (Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		// Ticks are 10dp apart; unit5Width is the long-tick spacing and rangeWidth the length of
		// the 50-step ruler.
		unitWidth= Tools.dp2px(context,10);
		unit5Width = 5*unitWidth;
		rangeWidth=50*unitWidth;
		strokeWidth=Tools.dp2px(context,1);
		longTickLength=Tools.dp2px(context,11);
		shortTickLength=Tools.dp2px(context,7);
		LinearLayout layoutScale=new LinearLayout(context);
		layoutScale.setHorizontalGravity(Gravity.NO_GRAVITY);
		contentView=new View(context);
    	// The content view carries the scrollable width, which layoutChildren later writes into
    	// paramsContent.width.
    	paramsContent=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(paramsContent);
		contentView.setBackgroundColor(Color.argb(3, 0, 255, 0));
		layoutScale.addView(contentView);
    	addView(layoutScale,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	
		tickPaint.setColor(Color.WHITE);
		tickPaint.setStrokeWidth(strokeWidth);
		tickPaint.setAntiAlias(true);
		
		subTickPaint.setColor(0x66ffffff);
		subTickPaint.setStrokeWidth(strokeWidth);
		subTickPaint.setAntiAlias(true);
		
		indicatorPaint.setColor(0xff0087FF);
		indicatorPaint.setStrokeWidth(strokeWidth);
		indicatorPaint.setAntiAlias(true);
		
		vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		
		scopeHalfWidth=Tools.dp2px(context,4);
		targetHalfWidth=Tools.dp2px(context,5);
		// Default range is 0.2 to 5 on a ruler whose full length stands for 5.
		setSlideRange(0.2f, 5f,5f);
	} 


	public void dealTouchEventStart(MotionEvent event){
		float x_event=event.getX();
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-targetScopeMark->"+targetScopeMark);
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-x_event->"+x_event);
		
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-targetOutEventStart->"+targetOutEventStart);
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-targetOutEventEnd->"+targetOutEventEnd);
		// Runs before the scroll view sees the event: a captured finger still inside its window is
		// held at the snapped position, otherwise the capture is dropped.
		if(targetScopeMark){
			if(x_event>=targetOutEventStart&&x_event<=targetOutEventEnd){
				Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-1->");
				scrollTo((int)targetPosition,0);
				if(!vibrated){
					vibrated=true;
					vibrator.vibrate(40);
				}
			}else{
				Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-2->");
				targetScopeMark=false;
				vibrated=false;
			}
		}
	}
	
	public void dealTouchEvent(MotionEvent event){
		float x_event=event.getX();
		// MOVE and UP test for a snap after the scroll view has moved; UP and CANCEL end any
		// capture so the next gesture can snap and vibrate again.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventEnd-targetScopeMark->"+targetScopeMark);
			dealTouchEventEnd(event);
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			dealTouchEventEnd(event);
			targetScopeMark=false;
			vibrated=false;
		}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
			targetScopeMark=false;
			vibrated=false;
		}
		
	}
	public void dealTouchEventEnd(MotionEvent event){
		float x_event=event.getX();
		// While captured, the same window test as in dealTouchEventStart applies and snap
		// detection is skipped.
		if(targetScopeMark){
			
			if(x_event>=targetOutEventStart&&x_event<=targetOutEventEnd){
				Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-1->");
				scrollTo((int)targetPosition,0);
				if(!vibrated){
					vibrated=true;
					vibrator.vibrate(40);
				}
			}else{
				Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventStart-2->");
				targetScopeMark=false;
				vibrated=false;
			}
			return;
		}
		// Distance of the indicator from the first tick in ruler pixels, the inverse of the
		// targetPosition formula below.
		float x_start=getScrollX()+halfWidth-startX;
		// Long tick at or left of the indicator; the checks below test it and the next one. With
		// 30 px ticks, unit5Width is 150 and scopeHalfWidth 12, so x_start 445 is too far from 300
		// but within 438 to 462 of 450, making 450 the mark.
		int target_int=(int)(x_start/unit5Width);
		float target_in_scope_f=scopeHalfWidth;//px
		
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventEnd-target_int->"+target_int+"-x_start->"+x_start);
		
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventEnd-(target_int*unit_5_width_px)->"+(target_int*unit5Width));
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventEnd-(target_int*unit_5_width_px + target_in_scope_f)->"+(target_int*unit5Width+target_in_scope_f));
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventEnd-(target_int*unit_5_width_px - target_in_scope_f)->"+(target_int*unit5Width-target_in_scope_f));
	    boolean in_mark;
	    // Leaving the ±targetHalfWidth range around the last mark frees that tick for snapping
	    // again.
	    if(markActive){
	    	 in_mark = x_start >= rangeStart&&x_start <= rangeEnd;
	    	 if(!in_mark){
	    		 markActive=false;
	    		 lastMarkIndex=-1;
	    	 }
	    }
	    // snap to the nearest long tick when the indicator is close enough to it
	    if (x_start >= (target_int*unit5Width - target_in_scope_f) && x_start <= (target_int*unit5Width + target_in_scope_f)) {
	    	// The same tick as the last snap gives no new capture.
	    	if(lastMarkIndex==target_int){
	    		in_mark=false;
	    	}else{
	    		in_mark=true;
	           markPosition = target_int*unit5Width;
	           lastMarkIndex=target_int;
	    	   markActive=true;
	        }
		} else {
			if (x_start >= ((target_int + 1)*unit5Width - target_in_scope_f) && x_start <= ((target_int + 1)*unit5Width + target_in_scope_f)) {
				if(lastMarkIndex==target_int+1){
		    		in_mark=false;
		    	}else{
		           in_mark = true;
		           markPosition =(target_int+1)*unit5Width;
		           lastMarkIndex=target_int+1;
		           markActive=true;
		        }
			}else{
				in_mark=false;
			}
		}
		Logger2.i("wjw02","DividingRulerScrollBar-dealTouchEventEnd-in_mark->"+in_mark);
		if(in_mark){
			// rangeStart and rangeEnd are in ruler coordinates, while the finger window below is
			// in view coordinates.
			rangeStart = markPosition -targetHalfWidth;
			rangeEnd = markPosition+ targetHalfWidth;
			// Scroll x that makes x_start equal markPosition.
			targetPosition = markPosition+startX-halfWidth;
			this.x_event=x_event;
			
			targetOutEventStart = this.x_event-targetHalfWidth;
			targetOutEventEnd = this.x_event+targetHalfWidth;
			targetScopeMark=true;
			// vibrated is cleared when the finger leaves the window or lifts, so each capture
			// vibrates once.
			if(!vibrated){
				vibrated=true;
				vibrator.vibrate(40);
				// The animated scroll runs only on a fresh capture; a repeat capture before
				// vibrated is cleared leaves the scroll as it is.
				smoothScrollTo((int)targetPosition,0);
			}
		}
	}


	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 // 长刻度间隔的区间
		float tickStart = startX;
		// Ticks are drawn in content coordinates, so scrolling moves them; 51 lines start at
		// startX, and ticks 0, 5, …, 50 are long.
		for(int i=0;i<=50;i++){
			if(i%5==0){
				canvas.drawLine(tickStart, longTickTop, tickStart, longTickBottom, tickPaint);
			}else{
				canvas.drawLine(tickStart, shortTickTop, tickStart, shortTickBottom, subTickPaint);
			}
			tickStart+=unitWidth;
		}
		// Adding scrollX keeps the indicator at the view's centre while the ticks move.
		float indicatorX = halfWidth+getScrollX();
		canvas.drawLine(indicatorX, 0, indicatorX, viewHeight, indicatorPaint);
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);//父容器建议的宽度值或内容宽度
		int height = MeasureSpec.getSize(heightMeasureSpec);//父容器建议的高度值或内容高度
		// startX and content width are recomputed when the width changes or setSlideRange has
		// reset lastWidth.
		if(lastWidth!=width){
			lastWidth=width;
			lastHeight=height;
			layoutChildren(width,height);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs before super so the tick heights and halfWidth used by drawing and snapping match
		// the new size.
		countChildSize(w,h);
		super.onSizeChanged(w, h, oldw, oldh);
	}


	protected void countChildSize(float w, float h) {
		Logger2.i("wjw02","DividingRulerScrollBar-countChildSize-w->"+w+"-h->"+h);
		// Ticks are centred vertically: h 60 with a 33 px long tick gives top 13.5 and bottom
		// 46.5.
		longTickTop = (h - longTickLength) / 2;
		longTickBottom = h - longTickTop;
		shortTickTop = (h - shortTickLength) / 2;
		shortTickBottom = h - shortTickTop;
		viewHeight = (int)h;
		halfWidth = (int)(w/2f);
		Logger2.i("wjw02","DividingRulerScrollBar-countChildSize-paramsContent.width->"+paramsContent.width);
	}
	protected void layoutChildren(float w, float h) {
		Logger2.i("wjw02","DividingRulerScrollBar-countChildSize-w->"+w+"-h->"+h);
		// Each tick stands for 0.1, so tick 0 is placed to put the centre rangeMin/0.1 ticks in at
		// scroll 0; rangeMin 0.2 puts it on tick 2.
		startX=w/2f-rangeMin/0.1f*unitWidth;
		// Changes the params the content view already holds, before super.onMeasure, so this pass
		// measures the wider content.
		paramsContent.width=(int)(w+slideRangePx);
	}
	public void setSlideRange(float min,float max,float unitValue){
		rangeMin=min;
		rangeMax=max;
		// Capping rangeMax at unitValue keeps scrolling within the 50 drawn ticks.
		if(rangeMax>unitValue){
			rangeMax=unitValue;
		}
		this.unitValue=unitValue;
		// Scroll span in pixels: the defaults give (5/5 - 0.2/5) × 50 ticks = 48 ticks, from tick
		// 2 to tick 50.
		slideRangePx = (rangeMax/this.unitValue)*rangeWidth-(rangeMin/this.unitValue)*rangeWidth;
		markCount=(int)(rangeMax/0.1f)+1;
		lastWidth=-3;
		requestLayout();
		Logger2.i("wjw02","DividingRulerScrollBar-setSlideRange-slideRangePx->"+slideRangePx);
	}
	 

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Logger2.i("wjw02","DividingRulerScrollBar-onScrollChanged-l->"+l+"-oldl->"+oldl);
		// Same indicator distance as in dealTouchEventEnd; divided by the ruler length it is 0.04
		// at scroll 0 with the defaults, which is rangeMin/unitValue.
		float x_start=getScrollX()+halfWidth-startX;
		float scale = x_start/rangeWidth;
		if(seekBarListener!=null)
			seekBarListener.onScrolled(scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A disabled bar consumes nothing, so neither scrolling nor snapping happens.
		if(!isEnabled()){return false;}
		float x=ev.getX();
		dealTouchEventStart(ev);
		// super.onTouchEvent scrolls first, so dealTouchEvent tests the snap against the updated
		// scrollX.
		boolean ret = super.onTouchEvent(ev);
		dealTouchEvent(ev);
		return ret;
	}

	public void setOnSeekBarChangeListener(OnScrollListener seekBarListener) {
		this.seekBarListener=seekBarListener;
	}
	
	public interface OnScrollListener {
		public void onScrolled(float value);
	};
}
