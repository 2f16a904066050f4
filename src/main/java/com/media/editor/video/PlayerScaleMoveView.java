/*
 * Provides an overlay View over a video preview that lets the user drag and pinch a clip to move
 * and zoom it inside the output frame. setTargetScaleStandard binds a MediaData, snapshots its
 * scale and centre for dealCannel, and computes the two preset scales, the centre bounds and the
 * button visibility. After that, touch events feed MScaleGestureDetector and the drag logic. Both
 * write centreX_Per, centreY_Per, scale_w and scale_h on the shared MediaData, clamp the centre,
 * notify editor_context and refresh the two buttons. addSelf stacks a thirds-grid RelativeLayout,
 * an optional hint view and this view directly above the preview; removeSelf takes them out again.
 */
package com.media.editor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

public class PlayerScaleMoveView extends View{
	private boolean scaleDMark = false;
	private boolean moveMark = false;
	/**
	 * Pixel length that counts as 1.0 when drag and pinch distances are converted into centre
	 * fractions and scale units; a zero value would make those float divisions yield infinity or
	 * NaN.
	 */
	private int targetScaleStandard;
	private MediaData mMediaData;
	private RelativeLayout previewViewRelative;
	/**
	 * Only scale_w is saved, and dealCannel restores it to both axes.
	 */
	private float centreX_Per_original,centreY_Per_original,scale_w_original;//编辑前(也就是进入前)画面中心位置的坐标比例
	//下面两值，和镜像有关系
	private boolean isHorizontalMirror;//Horizontal 横向的——左右 或者说水平方向
	private boolean isPortaitMirror;//Portait 竖直
	private View scaleIn,scaleOut;
	/**
	 * Preset scale for each button, computed in setTargetScaleStandard; updateScaleState dims a
	 * button while the clip sits centred at exactly that scale.
	 */
	private float scaleIn_f,scaleOut_f;
	private TextView hintTextView;
	
	/**
	 * mPreviewView is used only for its id, to align the grid layout's four edges with it; those
	 * alignment rules take effect only when the grid is added to a RelativeLayout.
	 */
	public PlayerScaleMoveView(Context context,PreSurfaceView mPreviewView){
		super(context);
		// White at 80% alpha (204), with a shadow layer of 40% black offset by one dp.
		int color = Color.argb((int) (255 *  0.8f), 255, 255, 255);
		linePaint.setColor(color);
		linePaint.setStrokeWidth(oneDp);
		linePaint.setShadowLayer(oneDp, oneDp, oneDp, Color.argb((int) (255 *  0.4f), 0, 0, 0));
		init(context);
		previewViewRelative = new RelativeLayout(context){
			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				// Splits the layout's current size into thirds and draws two horizontal and two
				// vertical lines; a 900x600 layout gets lines at y=200 and 400 and at x=300 and
				// 600.
				int frameWidth = previewViewRelative.getWidth();
				int frameHeight = previewViewRelative.getHeight();
				float d_frameWidth_3 = frameWidth /3.0f;
				float d_frameHeight_3 = frameHeight /3.0f;
				canvas.drawLine(0,d_frameHeight_3, frameWidth,d_frameHeight_3, linePaint);
				canvas.drawLine(0,d_frameHeight_3*2, frameWidth,d_frameHeight_3*2, linePaint);
				canvas.drawLine(d_frameWidth_3,0, d_frameWidth_3,frameHeight, linePaint);
				canvas.drawLine(d_frameWidth_3*2,0, d_frameWidth_3*2,frameHeight, linePaint);
			}
		};
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,mPreviewView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,mPreviewView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP,mPreviewView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,mPreviewView.getId());
		previewViewRelative.setLayoutParams(relativeLayoutParams);
		previewViewRelative.setBackgroundResource(R.drawable.bg_video_scale_outline);
	}
	
	public void addSelf(ViewGroup parentView,PreSurfaceView mPreviewView){
		// Insertion starts just above the preview; if mPreviewView is not a child, indexOfChild
		// gives -1 and insertion starts at index 0. The index advances only after an actual
		// insert, keeping the order grid, hint, then this overlay on top, so this view gets
		// touches first.
		int currentIndex = parentView.indexOfChild(mPreviewView) + 1;
		if(parentView.indexOfChild(previewViewRelative) == -1 && currentIndex != -1){
			parentView.addView(previewViewRelative,currentIndex);
			currentIndex = currentIndex +1;
		}
		
		if(hintTextView != null && parentView.indexOfChild(hintTextView) == -1 && currentIndex != -1){
			parentView.addView(hintTextView,currentIndex);
			currentIndex = currentIndex +1;
		}
		
		if(parentView.indexOfChild(this) == -1 && currentIndex != -1){
			parentView.addView(this,currentIndex);
		}
	}
	
	/**
	 * Undo for the edit session: restores the snapshot from setTargetScaleStandard and pushes it
	 * to the player. Needs setTargetScaleStandard to have run first, otherwise mMediaData is null.
	 */
	public void dealCannel(){
		mMediaData.scale_w = mMediaData.scale_h = scale_w_original;
		mMediaData.centreX_Per = centreX_Per_original;
		mMediaData.centreY_Per = centreY_Per_original;
		//更新播放器呈现
		editor_context.getInstance().notifyClipUpdate(mMediaData);
		//画面更新显示
		editor_context.getInstance().refresh();
		//下面更新按钮
		updateScaleState();
	}
	
	/**
	 * Each view is removed only if it is currently a child, so a second call, or a call before
	 * addSelf, changes nothing.
	 */
	public void removeSelf(ViewGroup parentView){
		if(parentView.indexOfChild(previewViewRelative) != -1){
			parentView.removeView(previewViewRelative);
		}
		if(hintTextView != null && parentView.indexOfChild(hintTextView) != -1){
			parentView.removeView(hintTextView);
		}
		if(parentView.indexOfChild(this) != -1){
			parentView.removeView(this);
		}
	}
	
	/**
	 * Starts an edit session and must run before touches or dealCannel take effect, since onTouch
	 * ignores events while mMediaData is null.
	 */
	public void setTargetScaleStandard(MediaData mMediaData,int targetScaleStandard,
			View scaleIn,
			View scaleOut){
		this.targetScaleStandard = targetScaleStandard;
		this.mMediaData = mMediaData;
		this.scaleIn = scaleIn;
		this.scaleOut = scaleOut;
		scale_w_original = mMediaData.scale_w;
		centreX_Per_original = mMediaData.centreX_Per;
		centreY_Per_original = mMediaData.centreY_Per;
		isHorizontalMirror = mMediaData.isHorizontalMirror();
		isPortaitMirror = mMediaData.isPortaitMirror();
		// True only for exact multiples of 180 (0, 180, 360); 90, 270 and non-multiples such as 45
		// take the rotated branch. Unrotated, scaleIn_f is 1.0 and scaleOut_f is the cover scale.
		if(mMediaData.mAngle / 90.0f % 2 == 0){
			scaleIn_f = 1.0f;
			mMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio,AlbumSelectUtils.scaleRatio);
			float curWH_Per = mMediaData.frame_width_show / mMediaData.frame_height_show;
			float WH_Per_HuaFu = AlbumSelectUtils.widthRatio;
			Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-mAngle->0-curWH_Per->" + curWH_Per
					+ "-WH_Per_HuaFu->" + WH_Per_HuaFu);
			// Exact float equality; otherwise the shorter relative side is scaled to fill.
			// Example: curWH_Per 1.78 against a WH_Per_HuaFu of 1.0 is wider, so with
			// height_to_HuaFu 1000 and frame_height_show 500, scaleOut_f is 2.0 and the width
			// overflows.
			if(curWH_Per == WH_Per_HuaFu){
				scaleOut_f = 1.0f;
			}else if(curWH_Per > WH_Per_HuaFu){//按照高度
				scaleOut_f = mMediaData.height_to_HuaFu / mMediaData.frame_height_show;
			}else{//按照宽度
				scaleOut_f = mMediaData.width_to_HuaFu / mMediaData.frame_width_show;
			}
		}else{
			mMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio,AlbumSelectUtils.scaleRatio);
			int mDirect = mMediaData.getDirect();
			Logger2.i("dev02","editor_context-dealRotateScaleByFit-mDirect->" + mDirect);
			// Raw sizes start swapped and are swapped back when getDirect() returns 90 or 270.
			float frame_width_now = mMediaData.frame_height;
			float frame_height_now = mMediaData.frame_width;
			if(mDirect == 90 || mDirect == 270) {
				frame_width_now = mMediaData.frame_width;
				frame_height_now = mMediaData.frame_height;
			}
			float scaleWidth = frame_width_now;
			float scaleHeight = frame_height_now;
			Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-mAngle->90"
					+ "-curWH_Per_now->" + scaleHeight/scaleWidth
					+ "-WH_Per_HuaFu->" + AlbumSelectUtils.widthRatio);
			// Fit scale: width-based unless the scaled height would overflow, then height-based.
			// Example: 400x800 into 1000x1000 gives wScale 2.5 and a height of 2000 > 1000, so
			// scaleIn_f = 1000/800 = 1.25.
			float wScale = mMediaData.width_to_HuaFu/scaleWidth;
			if(scaleHeight * wScale <= mMediaData.height_to_HuaFu){
				scaleIn_f = wScale;
			}else{
				scaleIn_f = mMediaData.height_to_HuaFu/scaleHeight;
			}
			mMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio,AlbumSelectUtils.scaleRatio);
			// Cover scale from the swapped _show sizes: the width-based scale is kept when it
			// makes the height overflow, otherwise the height-based one; the same 400x800 into
			// 1000x1000 gives scaleOut_f = 2.5.
			scaleWidth = mMediaData.frame_height_show;
			scaleHeight = mMediaData.frame_width_show;
			Logger2.i("dev02","editor_context-dealRotateScaleByClip-curWH_Per_now->" 
					+ scaleWidth/scaleHeight
					+ "-WH_Per_HuaFu->" + AlbumSelectUtils.widthRatio);
			wScale = mMediaData.width_to_HuaFu/scaleWidth;
			if(scaleHeight * wScale > mMediaData.height_to_HuaFu){
				scaleOut_f = wScale;
			}else{
				scaleOut_f = mMediaData.height_to_HuaFu/scaleHeight;
			}
		}
		
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-scaleOut_f->" + scaleOut_f +"-scaleIn_f->" + scaleIn_f);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-this.mMediaData->" + this.mMediaData);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-scale_w_original->" + scale_w_original);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-centreX_Per_original->" + centreX_Per_original);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-centreY_Per_original->" + centreY_Per_original);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-isHorizontalMirror->" + isHorizontalMirror);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-isPortaitMirror->" + isPortaitMirror);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-AlbumSelectUtils.BaseShowFrameWidth->" + AlbumSelectUtils.heightRatio);
		Logger2.i("dev02","PlayerScaleMoveView--setTargetScaleStandard-AlbumSelectUtils.BaseShowFrameHeight->" + AlbumSelectUtils.scaleRatio);
		
		mMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio,AlbumSelectUtils.scaleRatio);
		
		// Order matters: bounds first, then sureScaleVisible, which may hide both buttons and
		// clear scale_visible, so updateScaleState then leaves them hidden.
		sureCentrePerScope();
		
		sureScaleVisible();
		updateScaleState();
	}
	
	/**
	 * Uses the platform touch slop as the drag threshold and routes every touch on this view to
	 * mOnTouchListener, which also feeds the pinch detector.
	 */
	private void init(Context context){
		ViewConfiguration configuration = ViewConfiguration.get(context);
		startMoveDistance = configuration.getScaledTouchSlop();
		mScaleDetector = new MScaleGestureDetector(context,
				new ScaleListener());
		// Set a touch listener to handle touch events
		setOnTouchListener(mOnTouchListener);
	}
	/**
	 * Touch slop in pixels; dealMove starts a drag only once x or y movement reaches it.
	 */
	private int startMoveDistance;
	private MScaleGestureDetector mScaleDetector;
	/**
	 * Set once the slop has been passed and a drag is live; reset whenever finger count changes.
	 */
	private boolean startMoveMark = false;
	/**
	 * Drag anchor in view coordinates; null means the next armed ACTION_MOVE records a new anchor.
	 */
	private PointF movePointF = new PointF();

	private OnTouchListener mOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consumes but ignores touches until setTargetScaleStandard has bound a MediaData.
			if(mMediaData == null){
				return true;
			}
			// The pinch detector sees every event before the drag handling; the flags below keep a
			// drag from running while two fingers are down.
			mScaleDetector.onTouchEvent(event);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Logger2.i("dev02","PlayerScaleMoveView--ACTION_DOWN-event.getPointerCount()->" + event.getPointerCount());
				// A first finger records the anchor and arms dragging.
				if(event.getPointerCount() >= 2){
					moveMark = false;
					movePointF = null;
					startMoveMark = false;
				}else{
					movePointF = new PointF(event.getX(),event.getY());
					moveMark = true;
				}
				break;
			// ACTION_UP counts the lifting finger, normally giving 1, so dragging is disarmed and
			// the anchor cleared.
			case MotionEvent.ACTION_UP:
				Logger2.i("dev02","PlayerScaleMoveView--ACTION_UP-event.getPointerCount()->" + event.getPointerCount());
				if(event.getPointerCount() == 2){
					moveMark = true;
				}else if(event.getPointerCount() == 1){
					moveMark = false;
					movePointF = null;
					startMoveMark = false;
				}else{
					moveMark = false;
					movePointF = null;
					startMoveMark = false;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				Logger2.i("dev02","PlayerScaleMoveView--ACTION_POINTER_UP-event.getPointerCount()->" + event.getPointerCount());
				// A count of 2 means one finger stays down after this lift, so dragging is
				// re-armed; movePointF is still null, so the next move anchors at that finger
				// instead of jumping from an old anchor, and the slop applies again. With three or
				// more fingers dragging stays off.
				if(event.getPointerCount() == 2){
					moveMark = true;
				}else if(event.getPointerCount() == 1){
					moveMark = false;
					movePointF = null;
					startMoveMark = false;
				}else{
					moveMark = false;
					movePointF = null;
					startMoveMark = false;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				Logger2.i("dev02","PlayerScaleMoveView--ACTION_POINTER_DOWN-event.getPointerCount()->" + event.getPointerCount());
				// A second finger starts a pinch, so dragging is disarmed and its state cleared.
				if(event.getPointerCount() >= 2){
					moveMark = false;
					movePointF = null;
					startMoveMark = false;
				}else{
					moveMark = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The first move after arming only records the anchor; later moves go to dealMove.
				if(moveMark){
					if(movePointF == null){
						movePointF = new PointF(event.getX(),event.getY());
					}else{
						dealMove(event);
					}
				}
				break;
			}
			// Returning true keeps this view receiving the rest of the gesture.
			return true;
		}

	};

	public void dealSure(){
		
	}
	
	/**
	 * Until the finger is at least startMoveDistance from the anchor in x or y, nothing moves. On
	 * crossing it the anchor is reset to the current point and the centre snapshotted, so the slop
	 * distance is not applied as a jump. After that the total offset from the anchor, divided by
	 * targetScaleStandard, is added to the snapshot rather than accumulated per event. Example:
	 * standard 1000, finger 100 px right, centre 0.5 gives 0.6 before clamping.
	 */
	private void dealMove(MotionEvent event){
		Logger2.i("dev02","PlayerScaleMoveView--dealMove-01->");
		if(!startMoveMark){
			// Distances are truncated to whole pixels before comparing with the slop.
			int disx = (int) Math.abs(event.getX() - movePointF.x);
			int disy = (int) Math.abs(event.getY() - movePointF.y);
			if(disx < startMoveDistance && disy < startMoveDistance){
				
			}else{
				movePointF = new PointF(event.getX(),event.getY());
				startMoveMark = true;
				centreX_Per_Last = mMediaData.centreX_Per;
				centreY_Per_Last = mMediaData.centreY_Per;
			}
		}
		if(startMoveMark){
			float per_x_abs = event.getX() - movePointF.x;
			float per_y_abs = event.getY() - movePointF.y;
			per_x_abs = per_x_abs / targetScaleStandard;
			per_y_abs = per_y_abs / targetScaleStandard;
			// 镜像时移动方向取反
			per_x_abs = isHorizontalMirror?-per_x_abs:per_x_abs;
			per_y_abs = isPortaitMirror?-per_y_abs:per_y_abs;
			float moveX_per = centreX_Per_Last + per_x_abs;
			float moveY_per = centreY_Per_Last + per_y_abs;
			// Clamps to the bounds from sureCentrePerScope and writes the centre before the player
			// is notified.
			dealMoveScope(moveX_per,moveY_per);
			//更新播放器呈现
			editor_context.getInstance().notifyClipUpdate(mMediaData);
			//画面更新显示
			editor_context.getInstance().refresh();
			//下面更新按钮
			updateScaleState();
		}
	}
	
	private float centreX_Per_Last, centreY_Per_Last;
	/**
	 * Centre bounds as fractions of the frame, set by sureCentrePerScope; scale_max caps pinch
	 * zoom at 6.
	 */
	private float centreX_min = 0,centreX_max = 0,centreY_min = 0,centreY_max = 0,scale_min = 0,scale_max = 6;
	/**
	 * Cleared by sureScaleVisible when the clip's aspect already matches the frame.
	 */
	private boolean scale_visible = true;
	/**
	 * Min is tested before max; the bounds are symmetric around 0.5 with min <= max. When a side
	 * does not overflow, min = max = 0.5 and that axis is pinned to the centre.
	 */
	private void dealMoveScope(float moveX_per,float moveY_per){
		Logger2.i("dev02","PlayerScaleMoveView--dealMoveScope-01->");
		if(moveX_per < centreX_min){
			moveX_per = centreX_min;
		}
		if(moveX_per > centreX_max){
			moveX_per = centreX_max;
		}
		if(moveY_per < centreY_min){
			moveY_per = centreY_min;
		}
		if(moveY_per > centreY_max){
			moveY_per = centreY_max;
		}
		
		mMediaData.centreX_Per = moveX_per;
		mMediaData.centreY_Per = moveY_per;
		Logger2.i("dev02","PlayerScaleMoveView--dealMoveScope-last-mMediaData.centreX_Per->" + moveX_per +"-mMediaData.centreY_Per->" + moveY_per);
	}
	
	/**
	 * Dims and disables a button when the clip is centred at exactly 0.5, 0.5 with equal axes at
	 * that button's preset scale; otherwise the button is opaque and enabled. Comparisons are
	 * exact floats, so a centre of 0.5000001 counts as changed.
	 */
	public void updateScaleState(){
		if(!scale_visible){
			return;
		}
		
		if(mMediaData.centreX_Per == 0.5f && mMediaData.centreY_Per == 0.5f && mMediaData.scale_w == mMediaData.scale_h && mMediaData.scale_h == scaleIn_f){//原始比例
			scaleIn.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0_3);
			scaleIn.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
		}else{
			scaleIn.setAlpha(1.0f);
			scaleIn.setEnabled(true);
		}
		if(mMediaData.centreX_Per == 0.5f && mMediaData.centreY_Per == 0.5f && mMediaData.scale_w == mMediaData.scale_h && mMediaData.scale_h == scaleOut_f){//原始比例
			scaleOut.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0_3);
			scaleOut.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
		}else{
			scaleOut.setAlpha(1.0f);
			scaleOut.setEnabled(true);
		}
	}
	
	/**
	 * Per axis, if the scaled size fits the frame the centre is locked at 0.5; otherwise it may
	 * move by half the overflow, as a fraction of the frame. Example: frame width 1000, scaled
	 * width 1500: middle = 500/2/1000 = 0.25, range 0.25..0.75, and at 0.25 the right edge lands
	 * at 250 + 750 = 1000, flush with the frame.
	 */
	public void sureCentrePerScope(){
		Logger2.i("dev02","PlayerScaleMoveView--sureCentrePerScope-01->");
		// Angles that are not 0, 90, 180 or 270 after % 360, including negatives such as -90,
		// match neither branch and keep the previous bounds.
		int mAngle = (int)mMediaData.mAngle % 360;
		mMediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio,AlbumSelectUtils.scaleRatio);
		float wScaleShow,hScaleShow;
		if(mAngle == 0 || mAngle == 180){
			wScaleShow = mMediaData.frame_width_show*mMediaData.scale_w;
			hScaleShow = mMediaData.frame_height_show*mMediaData.scale_h;
			if(wScaleShow <= mMediaData.width_to_HuaFu){
				centreX_max = centreX_min = 0.5f;
			}else{
				float middle = (wScaleShow-mMediaData.width_to_HuaFu)/2/mMediaData.width_to_HuaFu;
				centreX_min = 0.5f - middle;
				centreX_max = 0.5f + middle;
			}
			if(hScaleShow <= mMediaData.height_to_HuaFu){
				centreY_max = centreY_min = 0.5f;
			}else{
				float middle = (hScaleShow-mMediaData.height_to_HuaFu)/2/mMediaData.height_to_HuaFu;
				centreY_min = 0.5f - middle;
				centreY_max = 0.5f + middle;
			}
		}else if(mAngle == 90 || mAngle == 270){
			// For 90 and 270 the shown width and height trade places.
			wScaleShow = mMediaData.frame_height_show*mMediaData.scale_w;
			hScaleShow = mMediaData.frame_width_show*mMediaData.scale_h;
			if(wScaleShow <= mMediaData.width_to_HuaFu){
				centreX_max = centreX_min = 0.5f;
			}else{
				float middle = (wScaleShow-mMediaData.width_to_HuaFu)/2/mMediaData.width_to_HuaFu;
				centreX_min = 0.5f - middle;
				centreX_max = 0.5f + middle;
			}
			if(hScaleShow <= mMediaData.height_to_HuaFu){
				centreY_max = centreY_min = 0.5f;
			}else{
				float middle = (hScaleShow-mMediaData.height_to_HuaFu)/2/mMediaData.height_to_HuaFu;
				centreY_min = 0.5f - middle;
				centreY_max = 0.5f + middle;
			}
			
		}
		Logger2.i("dev02","PlayerScaleMoveView--sureCentrePerScope-centreX_min->" + centreX_min +"-centreX_max->" + centreX_max);
		Logger2.i("dev02","PlayerScaleMoveView--sureCentrePerScope-centreY_min->" + centreY_min +"-centreY_max->" + centreY_max);
	}
	
	/**
	 * Resets scale_visible each session, then hides and disables both buttons when the raw frame
	 * aspect, swapped for getDirect() 90 or 270, is within 0.005 of AlbumSelectUtils.widthRatio.
	 * Example: a 1080x1920 frame at direct 0 gives 0.5625; a widthRatio of 0.5625 would hide them.
	 */
	public void sureScaleVisible(){
		scale_visible = true;
		int mDirect = mMediaData.getDirect();
		float frame_width_now = mMediaData.frame_width;
		float frame_height_now = mMediaData.frame_height;
		if(mDirect == 90 || mDirect == 270) {
			frame_width_now = mMediaData.frame_height;
			frame_height_now = mMediaData.frame_width;
		}
		float scale_w_h = frame_width_now/frame_height_now;
		double abs = Math.abs(scale_w_h - AlbumSelectUtils.widthRatio);
		if(abs < 0.005){
			scale_visible = false;
			scaleIn.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0);
			scaleIn.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
			scaleOut.setAlpha(PlayerScaleMoveViewHelper.in_out_alpha_0);
			scaleOut.setEnabled(PlayerScaleMoveViewHelper.in_out_unable);
		}
	}
	
	/**
	 * onScaleBegin snapshots the span, scale and centre; each onScale and the final onScaleEnd
	 * apply the change relative to that snapshot, so zoom does not drift across events.
	 */
	private class ScaleListener implements
			MScaleGestureDetector.OnScaleGestureListener {
		private float lastSpan, lastMediaData_scale_w;

		@Override
		public boolean onScale(MScaleGestureDetector detector) {
			Logger2.i("dev02","PlayerScaleMoveView--onScale-01->");
			dealScale(detector.getCurrentSpan());
			return true;
		}

		@Override
		public boolean onScaleBegin(MScaleGestureDetector detector) {
			Logger2.i("dev02","PlayerScaleMoveView--onScaleBegin-01->");
			scaleDMark = true;
			lastSpan = detector.getCurrentSpan();
			lastMediaData_scale_w = mMediaData.scale_w;
			centreX_Per_Last = mMediaData.centreX_Per;
			centreY_Per_Last = mMediaData.centreY_Per;
			return true;
		}

		@Override
		public void onScaleEnd(MScaleGestureDetector detector) {
			Logger2.i("dev02","PlayerScaleMoveView--onScaleEnd-01->");
			scaleDMark = false;
			dealScale(detector.getCurrentSpan());
		}
		
		
		/**
		 * Maps the span change linearly: difference / targetScaleStandard * 1.23 is added to the
		 * scale at pinch start. Example: standard 1000, span grows 200 px, per 0.246, scale 1.0
		 * becomes 1.246. Growth is capped at scale_max; when per is zero or negative a floor
		 * applies instead.
		 */
		private void dealScale(float currentSpan){
			float scale_deffer = currentSpan - lastSpan;
			float per = scale_deffer/targetScaleStandard;
			per = 1.23f*per;
			Logger2.i("dev02","PlayerScaleMoveView--dealScale--targetScaleStandard->"+targetScaleStandard + "-per->"+per + "-deffer->"+scale_deffer);
			float scale_will = lastMediaData_scale_w+per;
			if (scale_will > scale_max) {
				scale_will = scale_max;
			}
			//有一个最小限度，那就是，图像看到的窗口，四边不能出现留白
			if(per > 0){
				
			}else{
				// The cast applies to mAngle before the division; an odd quotient swaps the shown
				// sizes. The floor raises scale_will so the chosen base side reaches
				// width_to_HuaFu or height_to_HuaFu. Example: widthBase 500, width_to_HuaFu 1000,
				// scale_will 1.5 gives 750 < 1000, so scale_will becomes 2.0.
				int mAngle = (int)mMediaData.mAngle / 90;
				if(mAngle%2 == 1){
					Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---21->");
					mMediaData.getDirect();
					float widthBase = mMediaData.frame_height_show;
					float heightBase = mMediaData.frame_width_show;
					if(widthBase/heightBase > AlbumSelectUtils.widthRatio){
						if(widthBase*scale_will < mMediaData.width_to_HuaFu){
							float scale_set = mMediaData.width_to_HuaFu/widthBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---31->");
						}
					}else{
						if(heightBase*scale_will < mMediaData.height_to_HuaFu){
							float scale_set = mMediaData.height_to_HuaFu/heightBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---32->");
						}
					}
				}else{
					Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---41->");
					mMediaData.getDirect();
					float widthBase = mMediaData.frame_width_show;
					float heightBase = mMediaData.frame_height_show;
					if(widthBase/heightBase > AlbumSelectUtils.widthRatio){
						if(widthBase*scale_will < mMediaData.width_to_HuaFu){
							float scale_set = mMediaData.width_to_HuaFu/widthBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---51->");
						}
					}else{
						if(heightBase*scale_will < mMediaData.height_to_HuaFu){
							float scale_set = mMediaData.height_to_HuaFu/heightBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---52->");
						}
					}
				}
			}
			Logger2.i("dev02","PlayerScaleMoveView--dealScale--scale_will->"+scale_will + "-mMediaData.scale_w->"+mMediaData.scale_w);
			// The new scale changes the bounds, so they are recomputed before the current centre
			// is re-clamped into them; shrinking can pull the centre back toward 0.5.
			mMediaData.scale_w = mMediaData.scale_h = scale_will;
			sureCentrePerScope();
			dealMoveScope(mMediaData.centreX_Per,mMediaData.centreY_Per);
			//更新播放器呈现
			editor_context.getInstance().notifyClipUpdate(mMediaData);
			//画面更新显示
			editor_context.getInstance().refresh();
			//下面更新按钮
			updateScaleState();
		}
		private void dealScale___old(float currentSpan){
			float scale_deffer = currentSpan - lastSpan;
			float per = scale_deffer/targetScaleStandard;
			per = 1.23f*per;
			Logger2.i("dev02","PlayerScaleMoveView--dealScale--targetScaleStandard->"+targetScaleStandard + "-per->"+per + "-deffer->"+scale_deffer);
			float scale_will = lastMediaData_scale_w+per;
			if (scale_will > scale_max) {
				scale_will = scale_max;
			}
			//有一个最小限度，那就是，图像看到的窗口，四边不能出现留白
			if(per > 0){
				
			}else{
				int mAngle = (int)mMediaData.mAngle / 90;
				if(mAngle%2 == 1){
					Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---21->");
					float widthBase = mMediaData.frame_height;
					float heightBase = mMediaData.frame_width;
					int mDirect = mMediaData.getDirect();
					Logger2.i("dev02","PlayerScaleMoveView-dealScale--缩小-mDirect->" + mDirect);
					if(mDirect == 90 || mDirect == 270) {
						widthBase = mMediaData.frame_width;
						heightBase = mMediaData.frame_height;
					}
					if(widthBase/heightBase > AlbumSelectUtils.widthRatio){
						if(widthBase*scale_will < mMediaData.width_to_HuaFu){
							float scale_set = mMediaData.width_to_HuaFu/widthBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---31->");
						}
					}else{
						if(heightBase*scale_will < mMediaData.height_to_HuaFu){
							float scale_set = mMediaData.height_to_HuaFu/heightBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==1---32->");
						}
					}
				}else{
					Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---41->");
					float widthBase = mMediaData.frame_width;
					float heightBase = mMediaData.frame_height;
					if(widthBase/heightBase > AlbumSelectUtils.widthRatio){
						if(widthBase*scale_will < mMediaData.width_to_HuaFu){
							float scale_set = mMediaData.width_to_HuaFu/widthBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---51->");
						}
					}else{
						if(heightBase*scale_will < mMediaData.height_to_HuaFu){
							float scale_set = mMediaData.height_to_HuaFu/heightBase;
							scale_will = scale_set;
							Logger2.i("dev02","PlayerScaleMoveView--dealScale-缩小-mAngle/90%2==0---52->");
						}
					}
				}
			}

			Logger2.i("dev02","PlayerScaleMoveView--dealScale--scale_will->"+scale_will + "-mMediaData.scale_w->"+mMediaData.scale_w);
			mMediaData.scale_w = mMediaData.scale_h = scale_will;
			sureCentrePerScope();
			dealMoveScope(mMediaData.centreX_Per,mMediaData.centreY_Per);
			//更新播放器呈现
			editor_context.getInstance().notifyClipUpdate(mMediaData);
			//画面更新显示
			editor_context.getInstance().refresh();
			//下面更新按钮
			updateScaleState();
		}
	}
		
	private Paint linePaint = new Paint();
	/**
	 * Field initializers run after super(context) and before the constructor body, so getContext()
	 * is valid here and linePaint is ready when the constructor configures it.
	 */
	private int oneDp = Tools.dp2px(getContext(),1);
}
