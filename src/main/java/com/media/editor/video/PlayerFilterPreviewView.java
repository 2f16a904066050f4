/*
 * A RelativeLayout overlay that shows a filter's name and description, fading both in and then out
 * again, and turns swipes and taps on it into calls on a LutActionListener. onFinishInflate binds
 * the two labels, so addLutName and the touch code expect inflation to have run first.
 * onTouchEvent hands every event to onTouchEventScroll, which stores the down position and
 * compares it with the release point. setTouchAble(false) blocks all touch input at dispatch, for
 * this view and its children.
 */
package com.media.editor.video;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalia.videoplayer.utils.ViewUtils;
import com.media.editor.R;
import com.media.editor.material.lut.LutActionListener;

import com.badlogic.utils.Logger2;

public class PlayerFilterPreviewView extends RelativeLayout {
	
	private String TAG = PlayerFilterPreviewView.class.getSimpleName();
	private LutActionListener mLutScrollCallBack;
	private TextView nameTextView;
	private TextView descTextView;
	
	public PlayerFilterPreviewView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

	public PlayerFilterPreviewView(Context context){
        super(context);
    }
	
	private void hideTextView(TextView textView) {
		// Clearing the listener matters because the listener set in showTextView stays on the
		// shared ViewPropertyAnimator; without this, the end of the fade-out would call
		// hideTextView again. Only alpha changes, so the label stays VISIBLE at zero alpha.
		textView.animate().setListener(null).alpha(0f).setDuration(800).start();
	}
	
	/**
	 * A show is a 500 ms fade-in whose end starts the 800 ms fade-out, so each call flashes the
	 * label briefly and then hides it again.
	 */
	private void showTextView(final TextView textView) {
		ViewPropertyAnimator viewPropertyAnimator = textView.animate();
		viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				textView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				hideTextView(textView);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		viewPropertyAnimator.alpha(1f).setDuration(500).start();
	}
	
	/**
	 * The overlay is made visible again here because removeLutName sets it to GONE; both labels
	 * then replay the fade.
	 */
	public void addLutName(String name, String desc) {
		Logger2.i(TAG, "name:" + name + " desc: " + desc);
		nameTextView.setText(name);
		descTextView.setText(desc);
		if (this.getVisibility() != View.VISIBLE)
			this.setVisibility(View.VISIBLE);
		showTextView(nameTextView);
		showTextView(descTextView);
	}
	
	boolean mTouchAble = true;
	public void setTouchAble(boolean b){
		mTouchAble = b;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false here means neither this view nor any child consumes the gesture.
		if(!mTouchAble){
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameTextView = (TextView) this.findViewById(R.id.tv_lutName);
		ViewUtils.styleTextView(nameTextView);
		descTextView = (TextView)this.findViewById(R.id.tv_helpDesc);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!mTouchAble){
			return false;
		}
		// The base handler runs first so press and click handling still work before the swipe
		// logic sees the event.
		boolean t_res = super.onTouchEvent(event);
		onTouchEventScroll(event);
		// Claiming ACTION_DOWN keeps the gesture here, so the matching ACTION_UP reaches
		// onTouchEventScroll and the swipe can be measured.
		if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
			return true;
		}
		return t_res;
	}

	public void removeLutName() {
		this.setVisibility(View.GONE);
	}
	
	public void setTouchScrollCallback(LutActionListener scrollCallBack) {
		mLutScrollCallBack = scrollCallBack;
	}

	/**
	 * These hold the values captured at ACTION_DOWN, for comparison at ACTION_UP.
	 */
	private float mXPre = 0, mYPre = 0,mfName=0,mfDesc=0;
	public void onTouchEventScroll(MotionEvent event) {
		// The unmasked action is used, so only plain DOWN and UP match; events that carry a
		// pointer index do not.
		int t_action_type = event.getAction();
		if (t_action_type == MotionEvent.ACTION_DOWN) {
			mXPre = event.getX();
			mYPre = event.getY();
			mfName = nameTextView.getX();
			mfDesc = descTextView.getX();
		} else if (t_action_type == MotionEvent.ACTION_UP) {
			float delta_y = event.getY() - mYPre;
			float delta_x = event.getX() - mXPre;
			int step_x = (int) Math.abs(delta_x);
			int step_y = (int) Math.abs(delta_y);
		    // For example, on a 1080 px wide view the threshold is 270 px, so a 300 px move to the
		    // right calls onSelectAllChanged(true) and a move to the left passes false.
		    if (step_x > this.getWidth()/4) {//如果左右移动范围大于1/4视图宽度，则切换
				if(mLutScrollCallBack != null){
					mLutScrollCallBack.onSelectAllChanged(delta_x > 0);
				}
		    }
			if(mLutScrollCallBack != null){
				// A release within 20 px of the down point on both axes counts as a tap.
				if (step_x < 20 && step_y < 20) {
					mLutScrollCallBack.onDataUpdated();
				}
			}
		}
	}
}
