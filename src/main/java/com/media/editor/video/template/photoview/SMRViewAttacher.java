/*
 * Lets finger gestures on one view move, rotate and resize a separate image view inside a
 * FrameLayout, and reports a tap when a touch lifts inside a cover view without having moved. The
 * touch listener passes every event to the scale detector first. Once move_mark is set, move
 * events drive dealMove for translation and dealRotate for rotation. ScaleListener rewrites the
 * width and height of the shared layout params from the pinch span. Down, up and cancel all clear
 * the gesture flags, and the cover view stays dimmed while a gesture runs and returns to full
 * opacity afterwards.
 */
package com.media.editor.video.template.photoview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.badlogic.utils.Logger2;
import com.media.editor.video.MScaleGestureDetector;

public class SMRViewAttacher 
{
	/**
	 * Multiplying radians by this gives degrees, so PI/2 becomes 90.
	 */
	private static final float RADIAN_TO_DEGREE = (float) (180/Math.PI);
	
	private View touchView;
	private ImageView targetView;
	private View coverView;
	/**
	 * Layout params object returned by targetView, so width and height written here act on the
	 * view at its next layout; the cast needs targetView's parent to be a FrameLayout.
	 */
	private FrameLayout.LayoutParams params_targetView;
	private MScaleGestureDetector mScaleDetector;
	
	/**
	 * angle_start is the angle of the two-finger line when rotation began, and angle_last is the
	 * view's rotation at that moment.
	 */
	private float angle_start,angle_last;
	/**
	 * Sum of touchView's width and height, taken when a pinch begins and used as the divisor that
	 * turns a span change into a scale factor.
	 */
	private int targetScaleStandard;

	/**
	 * move_mark is set once the gesture counts as a drag, either past the slop or with two
	 * fingers, and it also blocks the tap on release; rotate_mark tells dealRotate whether its
	 * start angle is stored.
	 */
	boolean rotate_mark = false;
	boolean move_mark = false;
	
	/**
	 * Where the first finger went down, used only for the slop test.
	 */
	private PointF move_point_down=new PointF();
	
	/**
	 * Device touch slop in pixels; a single finger must travel more than this along x alone or
	 * along y alone before moving starts.
	 */
	private int  startMoveDistance;
	
	private float alpha_per=0.5f;
	

	private OnTapListener    onTapListener;
	
	public SMRViewAttacher(ImageView targetView_,View touchView_,View coverView_) 
	{
		this.touchView=touchView_;
		this.targetView=targetView_;
		this.coverView=coverView_;
		
		params_targetView=(FrameLayout.LayoutParams)targetView.getLayoutParams();
		
        startMoveDistance= ViewConfiguration.get(targetView.getContext()).getScaledTouchSlop();
		
		mScaleDetector = new MScaleGestureDetector(targetView.getContext(), new ScaleListener());
		
		touchView.setOnTouchListener(mOnTouchListener);
	}
	
	/**
	 * Last point used for translation deltas; dealMove explains its two forms.
	 */
	private PointF move_point_last=new PointF();
	private boolean MS_mark=false;
	
    private boolean scale_mark=false;
	
    private View.OnTouchListener mOnTouchListener=new View.OnTouchListener() 
    {

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// The scale detector sees every event, including a down that is then refused, so pinch
			// tracking runs alongside move and rotate.
			mScaleDetector.onTouchEvent(event);
			
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			    case MotionEvent.ACTION_DOWN:
			    	// Without a drawable the down is not consumed here and no gesture state is set
			    	// up.
			    	if(targetView.getDrawable()==null)
			    	{
			    		return false;
			    	}
			    	Logger2.i("wjw02", "SMRViewAttacher-ACTION_DOWN-event.getPointerCount()->"+event.getPointerCount());
			    	
			    	MS_mark=false;
			    	rotate_mark=false;
			    	move_mark=false;
			    	scale_mark=false;
			    	
			    	PointF touch_point_down=new PointF();
			    	touch_point_down.x=event.getX();
		    		touch_point_down.y=event.getY();
		    		
		    		move_point_down.set(touch_point_down);
		    		move_point_last.set(touch_point_down);
		    		
		    		// Copies the current on-screen size into the params, so a later pinch scales
		    		// from the real size even if the params held MATCH_PARENT or WRAP_CONTENT.
		    		params_targetView.width=targetView.getWidth();
		    		params_targetView.height=targetView.getHeight();
		    		
		    		coverView.setAlpha(alpha_per);
			    	
			    	break;

			    case MotionEvent.ACTION_UP:
			    	// Runs before the flags are cleared, so it can still see whether this gesture
			    	// moved.
			    	deal_ACTION_UP(v, event);
			    	Logger2.i("wjw02", "SMRViewAttacher-ACTION_UP-event.getPointerCount()->"+event.getPointerCount());
			    	MS_mark=false;
			    	rotate_mark=false;
			    	move_mark=false;
			    	scale_mark=false;
			    	
			    	coverView.setAlpha(1);
			    	break;

			    case MotionEvent.ACTION_POINTER_DOWN:
			    	Logger2.i("wjw02", "SMRViewAttacher-ACTION_POINTER_DOWN-event.getPointerCount()->"+event.getPointerCount());
			    	break;
			    	
			    case MotionEvent.ACTION_POINTER_UP:
			    	Logger2.i("wjw02", "SMRViewAttacher-ACTION_POINTER_UP-event.getPointerCount()->"+event.getPointerCount());
			    	break;

			    case MotionEvent.ACTION_MOVE:
			    	Logger2.i("wjw02", "SMRViewAttacher-ACTION_MOVE-event.getPointerCount()->"+event.getPointerCount());
			    	if(move_mark)
			    	{
				    	dealMove(v, event);
				    	dealRotate(v, event);
			    	}
			    	else
			    	{
			    		// A second finger starts a move at once, with no slop check; the first
			    		// move event after that only stores the midpoint, because MS_mark is still
			    		// false.
			    		if(event.getPointerCount()>=2)
				    	{
				    		move_mark=true;	
				    	}
			    		else
			    		{
							// Each axis is tested on its own: with a slop of 16, a drift of 17 px
							// in x starts moving, but 12 px in both x and y does not, even though
							// the straight-line distance is about 17.
							if(Math.abs(event.getX()-move_point_down.x)>startMoveDistance)
					    	{
					    		move_mark=true;	
					    		
					    		coverView.setAlpha(alpha_per);
					    		
					    		// Replacing the down point with the current point keeps the
					    		// distance already covered within the slop from being applied as a
					    		// sudden jump.
					    		move_point_last.set(event.getX(), event.getY());
					    	}
			    			else 
					    	{
								if(Math.abs(event.getY()-move_point_down.y)>startMoveDistance)
						    	{
						    		move_mark=true;	
						    		
						    		coverView.setAlpha(alpha_per);
						    		
						    		move_point_last.set(event.getX(), event.getY());
						    	}
							}
			    		}
			    	}
			    	
			    	break;

			    case MotionEvent.ACTION_CANCEL:
			    	Logger2.i("wjw02", "SMRViewAttacher-ACTION_CANCEL-event.getPointerCount()->"+event.getPointerCount());
			    	MS_mark=false;
			    	rotate_mark=false;
			    	move_mark=false;
			    	scale_mark=false;
			    	
			    	coverView.setAlpha(1);
			    	break;

			}
		     return true;
		}
	};
	
	/**
	 * While two or more pointers are down, move_point_last holds the midpoint of pointers 0 and 1,
	 * not one pointer's position. MS_mark records which form it holds. On the first event after the pointer count
	 * crosses between one and two, only the point is stored, so a switch between the two forms
	 * never becomes a translation.
	 */
	private void dealMove(View v_,MotionEvent event)
    {
    	if(event.getPointerCount()>=2)
    	{
    		PointF point=new PointF();
    		point.set((event.getX(0)+event.getX(1))/2, (event.getY(0)+event.getY(1))/2);
	    	if(MS_mark)
	    	{
		    	dealMoveDo(point);
	    	}
	    	MS_mark=true;
	    	move_point_last.set(point.x, point.y);
    	}
    	else
    	{
    		PointF point=new PointF();
    		point.set(event.getX(), event.getY());
	    	if(!MS_mark)
	    	{
		    	dealMoveDo(point);
	    	}
	    	MS_mark=false;
	    	move_point_last.set(point.x, point.y);
    	}
    }
	
	/**
	 * Adds the pointer's change since move_point_last to the view's current translation; last
	 * (100,100), now (110,95) and translation (20,0) give (30,-5). The caller then updates
	 * move_point_last.
	 */
	private void dealMoveDo(PointF point)
    {
		float dx=point.x-move_point_last.x;
	    float dy=point.y-move_point_last.y;
	    
	    float translationX_last=targetView.getTranslationX();
	    float translationY_last=targetView.getTranslationY();
	    
	    float translationX=translationX_last+dx;
	    float translationY=translationY_last+dy;
	    
	    
    	Logger2.i("wjw02", "SMRViewAttacher-dealMoveDo-TranslationX->"+translationX);
    	Logger2.i("wjw02", "SMRViewAttacher-dealMoveDo-TranslationY->"+translationY);
    	Logger2.i("wjw02", "SMRViewAttacher-dealMoveDo-leftMargin->"+params_targetView.leftMargin);
    	Logger2.i("wjw02", "SMRViewAttacher-dealMoveDo-topMargin->"+params_targetView.topMargin);
    	Logger2.i("wjw02", "SMRViewAttacher-dealMoveDo-targetView.getX()->"+targetView.getX());
    	Logger2.i("wjw02", "SMRViewAttacher-dealMoveDo-targetView.getY()->"+targetView.getY());
	    
	   
	    targetView.setTranslationX(translationX);
	    targetView.setTranslationY(translationY);
    }
	
	private void dealMove__pp(View v_,MotionEvent event)
    {
    	if(event.getPointerCount()<2)
    	{
    		
    		PointF point=new PointF();
    		point.set(event.getX(), event.getY());
	    	if(!MS_mark)
	    	{
		    	dealMoveDo(point);
	    	}
	    	MS_mark=false;
	    	move_point_last.set(point.x, point.y);
    	}
    }
    
    private void dealRotate(View v_,MotionEvent event)
    {
    	if(event.getPointerCount()>=2)
    	{
	    	PointF point1=new PointF();
	    	point1.set(event.getX(0), event.getY(0));
	    	
	    	PointF point2=new PointF();
	    	point2.set(event.getX(1), event.getY(1));
	    	
	    	float angle_now = getAngle(point1, point2);
	    	
	    	// The first two-finger event only records the start angle and the view's rotation.
	    	// Later events set the rotation to that rotation plus the change in the finger line's
	    	// angle, so start 30, now 45 and a view at 10 give 25 degrees.
	    	if(rotate_mark)
	    	{
	    		float dangle=angle_now-angle_start;
	    		float angle=angle_last+dangle;
	    		
	    		targetView.setRotation(angle);
	    	}
	    	else
	    	{
	    		angle_start=angle_now;
	    		angle_last=targetView.getRotation();
	    	}
	    	
	    	rotate_mark=true;
    	}
    	else
    	{
    		// Dropping to one finger clears the baseline, so a later second finger records a new
    		// one instead of jumping.
    		rotate_mark=false;
    	}
    }
    
    private void dealScale(View v_,MotionEvent event)
    {
    	if(event.getPointerCount()>=2)
    	{
	    	scale_mark=true;
    	}
    	else
    	{
    		scale_mark=false;
    	}
    }
    
    private void deal_ACTION_UP(View v_,MotionEvent event)
    {
    	// A drag or a two-finger gesture is never reported as a tap.
    	if(move_mark)
    	{
    		return;
    	}
    	
    	float x=event.getX();
    	float y=event.getY();
    	Logger2.i("wjw02", "SMRViewAttacher-deal_ACTION_UP-1-x->"+x+"-y->"+y);
    	
    	int[] touchView_location=new int[2];
    	touchView.getLocationOnScreen(touchView_location);
    	
    	// Event coordinates are relative to touchView, so adding its screen position puts the
    	// point on the same screen basis as the cover view's bounds.
    	x=x+touchView_location[0];
    	y=y+touchView_location[1];
    	
    	Logger2.i("wjw02", "SMRViewAttacher-deal_ACTION_UP-2-x->"+x+"-y->"+y);
    	
    	int[] targetView_location=new int[2];
    	coverView.getLocationOnScreen(targetView_location);
    	
    	int targetView_x=targetView_location[0];
    	int targetView_y=targetView_location[1];
    	
    	int targetView_right=coverView.getWidth()+targetView_x;
    	int targetView_bottom=coverView.getHeight()+targetView_y;
    	
    	Logger2.i("wjw02", "SMRViewAttacher-deal_ACTION_UP-targetView_x->"+targetView_x+"-targetView_y->"+targetView_y+"-targetView_right->"+targetView_right+"-targetView_bottom->"+targetView_bottom);
    	
		// Comparisons are strict, so a release exactly on an edge of the cover view does not count
		// as a tap.
		if(x>targetView_x && x<targetView_right && y>targetView_y && y<targetView_bottom)
		{
			if (onTapListener != null)
	        {
				onTapListener.onTap(touchView,x, y);
	        }
		}
    }
	
	private float getAngle(PointF p1, PointF p2) 
	{  
		// atan2 gives the direction from p1 to p2 in radians, so the result lies between -180 and
		// 180 degrees.
		float angle =  (float) Math.atan2( p2.y-p1.y, p2.x-p1.x ) * RADIAN_TO_DEGREE;
		return angle;
	}
	
	public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }
	
	private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener 
    {
		
        // 手势的比率 > 1 就变大了
        private float lastSpan;
        private float width_last, height_last;
        
        private float lastMediaData_scale_w;

        @Override
        public boolean onScaleBegin(MScaleGestureDetector detector) {
        	Logger2.i("wjw02", "SMRViewAttacher-onScaleBegin-01->");
        	scale_mark=true;
        	
            // Span and size are captured once here, so each onScale computes its factor from the
            // pinch start rather than compounding it on every event.
            lastSpan = detector.getCurrentSpan();
            targetScaleStandard=touchView.getWidth()+touchView.getHeight();
            
            width_last=params_targetView.width;
    		height_last=params_targetView.height;
            
            return true;
        }

        @Override
        public boolean onScale(MScaleGestureDetector detector) {
        	Logger2.i("wjw02", "SMRViewAttacher-onScale-01->");
        	
        	// The factor is 1 plus the span change divided by touchView's width plus height, times
        	// 1.63. For a 1000x1000 touch view the divisor is 2000, so fingers spreading 200 px
        	// further give 1.163, and a 500 px wide image becomes 581 after the int cast.
        	float per=(detector.getCurrentSpan()-lastSpan)/targetScaleStandard*1.63f;
        	per=1+per;
        	
        	float translationX=targetView.getTranslationX();
	    	float translationY=targetView.getTranslationY();
	    	Logger2.i("wjw02", "SMRViewAttacher-dealScale-TranslationX->"+translationX);
	    	Logger2.i("wjw02", "SMRViewAttacher-dealScale-TranslationY->"+translationY);
    		
			params_targetView.width=(int) (width_last*per);
    		params_targetView.height=(int) (height_last*per);
    		
    		params_targetView.setMargins(0, 0, 0, 0);
    		// Layout is requested only when none is already pending; the changed params take
    		// effect at the next layout either way.
    		if(!targetView.isLayoutRequested())
    		{
    			targetView.requestLayout();
    		}
    		
    		Logger2.i("wjw02", "SMRViewAttacher-dealScale-per->"+per+"-width->"+params_targetView.width+"-height->"+params_targetView.height);
    		
            return true;
        }
        
        @Override
		public void onScaleEnd(MScaleGestureDetector detector) 
        {
        	Logger2.i("wjw02", "SMRViewAttacher-onScaleEnd-01->");
        	
        	scale_mark=false;
		}

		
    }
	
	/**
     * Callback invoked when the touch is released inside the cover view without having moved.
     */
    public interface OnTapListener {

        /**
         * @param view - the touch view.
         * @param x - screen x coordinate of the tap.
         * @param y - screen y coordinate of the tap.
         */
        void onTap(View view, float x, float y);

    }
	
}
