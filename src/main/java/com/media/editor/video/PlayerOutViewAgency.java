/*
 * Sizes a PreSurfaceViewAgency child to the largest box of aspect ratio
 * AlbumSelectUtils.widthRatio that fits this container, using the same two-stage flow as
 * PlayerOutView. onMeasure recomputes the box, and a call posted from onSizeChanged applies the
 * params and requests layout. It has no backing view to relayout, does not publish the box to
 * editor_context and draws no rounded clip.
 */
package com.media.editor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;

public class PlayerOutViewAgency extends RelativeLayout {
	private PreSurfaceViewAgency mPreSurfaceView;
	final int num_refresh = 1;
	private String TAG = "PlayerOutView";

	public PlayerOutViewAgency(Context context, AttributeSet set) {
		super(context, set);
	}

	public PlayerOutViewAgency(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child with this id must exist, because countSize reads it.
		mPreSurfaceView = (PreSurfaceViewAgency) findViewById(R.id.nnPreSurfaceViewAgency);
	}

	public static int NavigationBarHeight = 0;

	int w_last = -3;
	int h_last = -3;
	private int width_sizeChanged;
	private int height_sizeChanged;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Once onSizeChanged has stored a size, only a spec equal to it recomputes; before then
		// any spec does.
		if (w_last != w || h_last != h) {
			if (width_sizeChanged != 0 && height_sizeChanged != 0) {
				if (w == width_sizeChanged && h == height_sizeChanged) {

					countSize(w, h);
				}
			} else {

				countSize(w, h);
			}
		}
		// super.onMeasure replaces this with RelativeLayout's own measurement.
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		//保存最新的宽高，供onMeasure比较
		width_sizeChanged = w;
		height_sizeChanged = h;

		// Posting moves the params change and requestLayout out of the current layout pass.
		post(new Runnable() {
			@Override
			public void run() {
				countSize(w, h, true);
			}
		});
		super.onSizeChanged(w, h, oldw, oldh);
	}

	protected void countSize(float w, float h) {
		countSize(w, h, false);
	}

	protected void countSize(float paramin_screen_w, float paramin_screen_h, boolean paramNeedUpdateLayout) {

		int mSurFaceViewHeight = mPreSurfaceView.getHeight();
		int mSurFaceViewWeight = mPreSurfaceView.getWidth();

		// A non-positive size returns before any division is done.
		if (paramin_screen_w <= 0 || paramin_screen_h <= 0) return;

		float ratio = AlbumSelectUtils.widthRatio;
		float rratio = paramin_screen_w / paramin_screen_h;

		int new_w;
		int new_h;
		// For example, with ratio 0.5625 a 1080x1600 container has rratio 0.675, so the height
		// stays 1600 and the width becomes 900.
		if (rratio == ratio) {
			new_w = (int) paramin_screen_w;
			new_h = (int) paramin_screen_h;
		} else if (rratio > ratio) {//横向长，高度已满格，按高度缩放宽度
			new_h = (int) paramin_screen_h;
			new_w = (int) (new_h * ratio);
		} else { //宽度已满格，按宽度缩放高度
			new_w = (int) paramin_screen_w;
			new_h = (int) (new_w / ratio);
		}

		RelativeLayout.LayoutParams new_a = (RelativeLayout.LayoutParams) mPreSurfaceView.getLayoutParams();
		// Missing params are replaced, and applying them is forced.
		if (new_a == null) {
			new_a = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			paramNeedUpdateLayout = true;
		}
		// These writes change the child's own params object, so they take effect at its next
		// layout even without the flag.
		new_a.width = new_w;
		new_a.height = new_h;

		if (paramNeedUpdateLayout) {
			Logger2.i("dbg03", "PlayerOutView--requestLayout->");
			mPreSurfaceView.setLayoutParams(new_a);
			requestLayout();
		}

	}

	@Override
	public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
		super.addOnLayoutChangeListener(listener);
	}

	private int manualMoveUp_SurfaceViewHeight;
	private boolean manualMoveUp_NavBarHave = false;
	private boolean manualMoveUp_Mark = false;

	/**
	 * Stores whether a navigation bar is present and the current surface height, and sets the
	 * mark.
	 */
	public void manualMoveUp() {
		manualMoveUp_NavBarHave = Tools.hasNavigationBar(getContext());
		manualMoveUp_SurfaceViewHeight = mPreSurfaceView.getHeight();

		manualMoveUp_Mark = true;

	}

	/**
	 * Recomputes from the current size and always applies the result.
	 */
	public void manualCountSize() {
		countSize(getWidth(), getHeight(), true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
