/*
 * Sizes the preview PreSurfaceView to the largest box that has the aspect ratio
 * AlbumSelectUtils.widthRatio and fits inside this container, and passes that box to
 * editor_context. Sizing runs in two places: during measure it only recomputes, and a call posted
 * from onSizeChanged also applies the new layout params and requests layout on the surface, its
 * backing view and this container. onSizeChanged records the latest size, and once that is set,
 * onMeasure recomputes only for a spec of that same size. A rounded-clip drawing helper for
 * EditorSurface children is also provided.
 */
package com.media.editor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.qihoo.qme_glue.view.EditorSurface;

public class PlayerOutView extends RelativeLayout {
	private PreSurfaceView mPreSurfaceView;
	private View mPreSurfaceViewBack;
	final int num_refresh = 1;
	private String TAG = "PlayerOutView";

	public PlayerOutView(Context context, AttributeSet set) {
		super(context, set);
	}

	public PlayerOutView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mPreSurfaceViewBack = findViewById(R.id.surfaceviewBack);
		mPreSurfaceView = (PreSurfaceView) findViewById(R.id.surfaceview);

		if (ImageUtils.isYuvLibAvailable()) {
			addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
										   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				}
			});
		}
	}

	protected void dispatchDraw__(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public static int NavigationBarHeight = 0;
	private float radii_value = 70;
	/**
	 * Eight values give an x and y radius for each of the four corners, all 70 px.
	 */
	private float radii[] = new float[]{radii_value, radii_value, radii_value, radii_value,
			radii_value, radii_value, radii_value, radii_value};
	private final Path mPath = new Path();
	/**
	 * Only EditorSurface children are clipped: the canvas is saved, clipped to a rounded rectangle
	 * covering the left half of the width and the full height, and restored to the saved count
	 * after drawing so the clip does not affect later siblings.
	 */
	protected boolean drawChilddecorview(Canvas canvas, View child, long drawingTime) {
		boolean result;
		int sc = 0;
		boolean t_clip = child instanceof EditorSurface;
		if(t_clip) {
			sc = canvas.save();

			mPath.reset();// 重置
					mPath.addRoundRect(0, 0, getWidth()/2, getHeight(),radii, Path.Direction.CW);
					canvas.clipPath(mPath, Region.Op.INTERSECT);//相交
		}
		result = super.drawChild(canvas, child, drawingTime);//绘制子view
		if(t_clip){
			canvas.restoreToCount(sc);
		}
		return result;
	}

	@Override
	public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
		super.addOnLayoutChangeListener(listener);
	}

	int w_last = -3;
	int h_last = -3;
	private int width_sizeChanged;
	private int height_sizeChanged;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Before any size change has been recorded, any spec recomputes; after that, only a spec
		// equal to the recorded width and height does.
		if(w_last !=w || h_last != h ){
			if(width_sizeChanged != 0 && height_sizeChanged != 0){
				if(w == width_sizeChanged && h == height_sizeChanged){

					countSize(w,h);
				}
			}else {

				countSize(w,h);
			}
		}
		// super.onMeasure then sets the measured size again, using RelativeLayout's own
		// measurement.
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

		// Posting defers the params change and requestLayout until after the current layout pass,
		// rather than running them inside onSizeChanged.
		post(new Runnable() {
			@Override
			public void run() {
				countSize(w,h,true);
			}
		});
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * With the flag false, params are updated in place but not reapplied, unless the surface has
	 * none yet.
	 */
	protected void countSize(float w, float h){
		countSize(w,h,false);
	}

	protected void countSize(float paramin_screen_w, float paramin_screen_h,boolean paramNeedUpdateLayout){

		int mSurFaceViewHeight=mPreSurfaceView.getHeight();
		int mSurFaceViewWeight=mPreSurfaceView.getWidth();

		// A zero or negative size returns before any division is done.
		if(paramin_screen_w<=0||paramin_screen_h<=0) return;

		float ratio = AlbumSelectUtils.widthRatio;
		float rratio = paramin_screen_w/paramin_screen_h;

		int new_w;
		int new_h;
		// Example with ratio 0.5625: a 1080x1600 container gives rratio 0.675, which is wider, so
		// the result is 900x1600. A 1080x2400 container gives rratio 0.45, so the result is
		// 1080x1920. An exact float match keeps the container size.
		if (rratio == ratio) {
			new_w = (int) paramin_screen_w;
			new_h = (int) paramin_screen_h;
		}else
		if (rratio > ratio) {//横向长，高度已满格，按高度缩放宽度
			new_h = (int) paramin_screen_h;
			new_w = (int) (new_h * ratio);
		} else { //宽度已满格，按宽度缩放高度
			new_w = (int) paramin_screen_w;
			new_h = (int) (new_w / ratio);
		}

		RelativeLayout.LayoutParams new_a = (RelativeLayout.LayoutParams) mPreSurfaceView.getLayoutParams();
		// Without existing params a new object is created, and applying it is forced, since
		// otherwise the new object would never reach the view.
		if(new_a==null){
			new_a = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			paramNeedUpdateLayout = true;
		}
		// Existing params are the surface's own object, so these writes take effect at its next
		// layout even when the flag is false.
		new_a.width = new_w;
		new_a.height = new_h;

		if(paramNeedUpdateLayout){
			Logger2.i("dbg03","PlayerOutView--requestLayout->");
			mPreSurfaceView.setLayoutParams(new_a);
			mPreSurfaceViewBack.requestLayout();
			requestLayout();
		}
		// The computed box is published on every call that passes the size check, whatever the
		// flag.
		editor_context.getInstance().setRect(new_w,new_h);

	}

	private int manualMoveUp_SurfaceViewHeight;private boolean manualMoveUp_NavBarHave = false;
	private boolean manualMoveUp_Mark = false;
	/**
	 * Records whether a navigation bar is present and the current surface height, and sets the
	 * mark.
	 */
	public void manualMoveUp(){
		manualMoveUp_NavBarHave = Tools.hasNavigationBar(getContext());
		manualMoveUp_SurfaceViewHeight = mPreSurfaceView.getHeight();

		manualMoveUp_Mark = true;

	}
	/**
	 * Forces a recompute from the current size and applies the result with a layout request.
	 */
	public void manualCountSize(){
		countSize(getWidth(),getHeight(),true);
	}

}
