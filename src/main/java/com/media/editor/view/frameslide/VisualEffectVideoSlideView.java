/*
 * Horizontal thumbnail strip for a clip's visual-effect track, driven by a FrameSlideTimeline that
 * maps time to pixels. Normally it draws each segment's thumbnails; during a two-finger pinch it
 * instead tiles one cached frame outward from the view's centre while the timeline scale changes.
 * Scroll position arrives through onPositionChanged. The touch X recorded in onInterceptTouchEvent
 * lets onClick toggle the effect under the finger. Scale and playhead changes are sent to the
 * attached fragment, which only the two frame-slide fragment types act on.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.fragment.VisualEffectFrameSlideFragment;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.TreeMap;

public class VisualEffectVideoSlideView extends LinearLayout implements TouchListener, View.OnClickListener, View.OnLongClickListener {
	/**
	 * Left edge of the visible window in timeline pixels, set by onPositionChanged and used to
	 * cull and place drawing.
	 */
	protected int viewportLeft;
	private StickerSlideListener movieFrameListener;
	/**
	 * Visible width in pixels, static and so shared by all instances; set from the scroll position
	 * or, while still zero, from the screen width.
	 */
	public static int frameWidth;
	/** 缩略图高度dp */
	public static int FRAME_HEIGHT_DP = 28;
	/**
	 * Cached thumbnail height in pixels; each constructor resets it to zero so getFrameHeight
	 * recomputes it from density.
	 */
	private static int frameHeightPx;
	protected final float density = getContext().getResources()
			.getDisplayMetrics().density;

	protected FrameLoader frameLoader;
	private SlideHorizontalScrollView scrollView;
	/**
	 * zooming is true from the second finger down until the pinch ends; scaling is raised only
	 * around the fragment seek in a zoom step.
	 */
	private boolean zooming, scaling;

	/**
	 * Pinch span in pixels: startDistance at pinch start, lastDistance the reference for the next
	 * zoom ratio, currentDistance the latest sample.
	 */
	private long startDistance, lastDistance, currentDistance;
	protected FrameSlideTimeline dataController;
	public static final long TIME_STEP_MS = 1 * 40;
	private long seekTime = 0;
	private float scale = 1;
	protected int thumbPadding = (int) (6 * density);
	/**
	 * X of the last first-finger down, used by onClick to hit-test effects.
	 */
	private float touchX;

	private Rect clipRect = new Rect();
	/**
	 * Thumbnail captured at pinch start and tiled by drawTimeline while zooming.
	 */
	private Bitmap cachedBitmap;
	/**
	 * Playhead time at pinch start; the fragment is scrolled back to it after zoom steps so the
	 * same moment stays under the playhead.
	 */
	private long startTime=0;
	/**
	 * Index into the effectFilters of the clip keyed 0, or -1 for none.
	 */
	private int selectedEffect=-1;
	private Paint strokePaint=new Paint();

	public static long getSlideFrameWidth() {
		return FrameSlideTimeline.cachedDuration;
	}

	public static int getVideoFrameHeight() {
		return frameHeightPx;
	}

	public void SetMovieFrameListener(StickerSlideListener listener) {
		this.movieFrameListener = listener;
	}

	/**
	 * Must run before any frame is drawn, since getFrameBitmap needs the loader created here along
	 * with the track height. If frameWidth is still zero, the screen width is taken.
	 */
	public void initFrameLoader(Context context) {
		dataController.setTrackHeight(getFrameHeight());

		frameLoader = new FrameLoader(this, dataController, getFrameHeight(), false);

		if (frameWidth == 0)frameWidth = dataController.getScreenWidth();
	}

	/**
	 * Starts a pinch when a second finger lands. It records the span, stops the scroll view from
	 * taking the gesture, caches the playhead frame's bitmap for tiling and stores the playhead
	 * time. Later calls during the same zoom do nothing.
	 */
	@Override
	public void onTouchMove(MotionEvent event) {
		if (!zooming && event.getPointerCount() >= 2) {
			zooming = true;
	        lastDistance = startDistance= getPinchDistance(event);
			scrollView.requestDisallowInterceptTouchEvent(true);

            ClipInfo frame = dataController.getFrameAtPlayhead();
            cachedBitmap = getFrameBitmap(dataController.findSlotAtPlayhead(), frame, false);
            startTime=dataController.getPlayheadTime();
			notifyFragmentTime();
		}
	}
	/**
	 * Resets the time base but reports the scale only once the time base has a width, which onDraw
	 * sets.
	 */
	public void refreshEffects() {
			if(dataController.timeBase!=null) {
				dataController.timeBase.reset();
				if(dataController.timeBase.getWidth()!=0) {
				notifyFragmentScale();
				}
			}
	}
	public void clearSelection() {
		selectedEffect=-1;
		invalidate();
	}
	/**
	 * Each constructor resets the shared frame height, loads shared resources and creates a
	 * disabled timeline; initFrameLoader still has to be called.
	 */
	public VisualEffectVideoSlideView(Context context) {
		super(context);
		frameHeightPx = 0;
		FrameSlideResources.loadResources(context);
		dataController = new FrameSlideTimeline(context);
		dataController.setEnabled(false);
	}

	public FrameSlideTimeline getDataController() {
		return dataController;
	}

	/**
	 * Computed once from density; 28 dp at density 3 gives 84 px.
	 */
	protected int getFrameHeight() {
		if (frameHeightPx > 0) {
			return frameHeightPx;
		}

		frameHeightPx = (int) (FRAME_HEIGHT_DP * density);
		return frameHeightPx;
	}

	public int getSelEffect(){
		return selectedEffect;
	}
	/**
	 * Hit-tests the touch X against the effects of the clip keyed 0, mapping each effect's begin
	 * and end, relative to the clip start, to screen X. Tapping the selected effect deselects it,
	 * tapping another selects it, and tapping outside all effects clears the selection. Only the
	 * first match in list order is used.
	 */
	@Override
	public void onClick(View v) {

	    TreeMap<Integer, ClipInfo> frames = dataController.getFrames();
		ClipInfo clipinfo=frames.get(0);
		if(clipinfo!=null){
			if(clipinfo.effectFilters!=null) {
				boolean flag=false;
				for(int i=0;i<clipinfo.effectFilters.size();i++) {
					QhEffectFilter ef=clipinfo.effectFilters.get(i);
					if(ef!=null) {

						int startX = (int)dataController.toScreenX(ef.beginTime-clipinfo.startTime);

						int endX =(int) dataController.toScreenX(ef.endTime-clipinfo.startTime);
						// Both bounds are exclusive, so a tap exactly on an effect edge misses it.
						if (touchX > startX && touchX < endX) {
							if(selectedEffect==i){
								selectedEffect=-1;
							}else {
								selectedEffect = i;
							}
							invalidate();
							flag=true;
							break;
						}
					}
				}
				if(!flag){
					clearSelection();
				}
			}
		}
	}

	/**
	 * Sets the time base width to the thumbnail height on every draw, then draws either the zoom
	 * tiles or the regular frames.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode())
			return;

        int desiredHeight = getFrameHeight();

        dataController.timeBase.setWidth(desiredHeight);
		paint.setColor(Color.rgb(0x1a, 0x1a, 0x1a));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2*density);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		if (FrameSlideFragment.ignoreResume) {
			paint.setTextSize(30);
		}else {
			paint.setTextSize(24);
		}
		if (zooming) {
			drawTimeline(canvas, desiredHeight);
		} else {
			drawFrames(canvas);
			Logger2.d("ssssss", "getMeasuredWidth():" + getMeasuredWidth());
		}
	}

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Sees gestures before children do: a first finger records the tap X and pauses playback, a
	 * second finger starts a zoom, and dropping to one finger or cancelling ends it. The return
	 * value is left to the superclass.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchX=event.getX();
			//统一暂停
			if (PlayerLayoutControler.getInstance().isPlaying()){
				PlayerLayoutControler.getInstance().pause();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (zooming) {
				if (event.getPointerCount() <= 1) {
					onTouchDown(event);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (zooming) {
				onTouchDown(event);
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
	/**
	 * Frame counts captured at pinch start and after each zoom step.
	 */
	private int pointerStartPos = 0;

	private int lastPointerPos = 0;
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (zooming) {
				if (event.getPointerCount() >= 2) {
					onTouchUp(event);
				}else if (event.getPointerCount() < 2) {
					onTouchDown(event);
				}
			}else {
				if (movieFrameListener != null) {
					movieFrameListener.onSliderReset();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			pointerStartPos = dataController.getTotalFrameCount();
			lastPointerPos = pointerStartPos;

			onTouchMove(event);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (zooming) {
				if (event.getPointerCount() == 1) {
					onTouchDown(event);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			long previousDistance = currentDistance;
			long previousSeekTime = dataController.seekTime;
			currentDistance = getPinchDistance(event);
			if (lastDistance != 0L) {
				// Example: last span 200, current 220 gives delta 0.1 and a requested scale of
				// (220+0.1)/200 ≈ 1.1.
				float delta = (currentDistance - lastDistance) * 100.0F / lastDistance / 100.0F;
				scale = (currentDistance + delta) / lastDistance;
				float previousScale = scale;
				// shrinking is only applied while the timeline is wider than the view
				if (delta > 0.0F || (delta < 0.0F
						&& dataController.durationToPixels(dataController.getTimelineLength()) > frameWidth)) {
					// If zoom returns a scale other than the one requested, the current span
					// becomes the reference for the next ratio; otherwise later ratios keep
					// building from the older span.
					scale = dataController.timeBase.zoom(scale);
					if (previousScale != scale) {
						lastDistance = currentDistance;
					}
					lastPointerPos = dataController.getTotalFrameCount();
					if (pointerStartPos != lastPointerPos) {
						pointerStartPos = lastPointerPos;
					}
					scaling = true;
					if (fragment != null) {
						if (fragment instanceof VisualEffectFrameSlideFragment) {
							((VisualEffectFrameSlideFragment) fragment).seekTo2(startTime);
						} else if (fragment instanceof com.media.editor.material.FrameSlideFragment) {
							((com.media.editor.material.FrameSlideFragment) fragment).scrollToTimeOffset(startTime);
						}
					}
					scaling = false;
				}
			}
			// If the seek time did not change, the span sample is rolled back so the tiles in
			// drawTimeline do not shift; otherwise the slider listener is reset.
			if (dataController.computeSeekTime() == previousSeekTime) {
				currentDistance = previousDistance;
			} else if (movieFrameListener != null) {
				movieFrameListener.onSliderReset();
			}
			invalidate();
		}
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		if (zooming) {
			zooming = false;
			lastDistance = 1L;

			scrollView.requestDisallowInterceptTouchEvent(false);
			lastPointerPos = dataController.getTotalFrameCount();

			notifyFragmentScale();
			pointerStartPos = lastPointerPos;
			 dataController.refresh(true);
				if (fragment != null) {
								if (fragment instanceof VisualEffectFrameSlideFragment) {
									VisualEffectFrameSlideFragment fs = (VisualEffectFrameSlideFragment) fragment;
									fs.seekTo2(startTime);
								} else if (fragment instanceof com.media.editor.material.FrameSlideFragment) {
									com.media.editor.material.FrameSlideFragment fs = (com.media.editor.material.FrameSlideFragment) fragment;
									fs.scrollToTimeOffset(startTime);
								}
							}
		}
		invalidate();
	}


	/**
	 * Only VisualEffectFrameSlideFragment and com.media.editor.material.FrameSlideFragment receive scale and time updates. Any other
	 * fragment is ignored.
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	protected Fragment fragment;
	/**
	 * Horizontal span only: the absolute X gap between the first two pointers, truncated to int.
	 * It needs at least two pointers.
	 */
	long getPinchDistance(MotionEvent event) {

		int startX =(int) event.getX(0);
		int endX = (int)event.getX(1);

        return Math.abs(startX - endX);
	}

	/**
	 * Fits the time base to the duration of the clip keyed 0 across the visible width, then
	 * rebuilds segments and reports the scale; frames must contain key 0.
	 */
	public void loadEffects(TreeMap<Integer,ClipInfo>frames) {

	    dataController.timeBase.updateFromPlayback(
				frames.get(0).endTime-frames.get(0).startTime, frameWidth, 20
						* 1000);
	    dataController.rebuildSegments(this, frames, true);
	    notifyFragmentScale();
	}

	public void setScrollView(SlideHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	// rounds the time to the nearest time step
	public long getSnappedTime(int position) {
		// Example with a 40 ms step: 1019 snaps to 1000 and 1020 to 1040. A negative time has a
		// negative remainder, so -30 gives 0.
		long time = dataController.getPlayheadTime() - dataController.pixelsToTime(position);
		long remainder = time % TIME_STEP_MS;
		long snapped = time - remainder;
		return remainder >= TIME_STEP_MS / 2 ? snapped + TIME_STEP_MS : snapped;
	}

	/**
	 * Sends the playhead time, truncated to int, to whichever of the two fragment types is
	 * attached.
	 */
	public void notifyFragmentTime() {
		if (fragment != null) {
			if (fragment instanceof VisualEffectFrameSlideFragment) {
				VisualEffectFrameSlideFragment fs = (VisualEffectFrameSlideFragment) fragment;
				fs.setSlideWidth((int) dataController.getPlayheadTime());
			} else if (fragment instanceof com.media.editor.material.FrameSlideFragment) {
				com.media.editor.material.FrameSlideFragment fs = (com.media.editor.material.FrameSlideFragment) fragment;
				fs.setWidthWithPadding((int) dataController.getPlayheadTime());
			}
		}
	}

	@Override
	public void onPositionChanged(int left, int width, int reserved) {
		this.viewportLeft = left;
		dataController.setPlayhead(this.viewportLeft);
		frameWidth = width;
		dataController.setViewWidth(frameWidth);
		invalidate();
	}

	/**
	 * Draws each non-null segment's views in key order 0..size-1, with range start as the segment
	 * index and end as the view index, then lets drawOverlay paint over the slot. The canvas is
	 * saved and restored per segment so overlay clipping stays within it.
	 */
	private void drawFrames(Canvas canvas) {
		for (int i = 0, count = dataController.getSegments().size(); i < count; ++i) {
			FrameSlideState segment = dataController.getSegments().get(i);
			if (segment == null) {
				continue;
			}

			Rect slotRect = dataController.getSegmentRect(segment.fromIndex,
					thumbPadding);
			canvas.save();
			TreeMap<Integer, ClipItem> views = segment.frameViews;
			if (views != null) {
				for (int j = 0, n = views.size(); j < n; ++j) {
					IndexRange range = new IndexRange();
					range.end = j;
					range.start = i;
					ClipItem v = views.get(j);
					drawFrame(canvas, v, range);
				}
			}

			drawOverlay(canvas, slotRect);
			canvas.restore();
		}
	}

	public VisualEffectVideoSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		frameHeightPx = 0;

		FrameSlideResources.loadResources(context);
		dataController = new FrameSlideTimeline(context);
		dataController.setEnabled(false);
	}

	public VisualEffectVideoSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) return;
		frameHeightPx = 0;

		FrameSlideResources.loadResources(context);
		dataController = new FrameSlideTimeline(context);
		dataController.setEnabled(false);
	}

	/**
	 * Hook for subclasses to paint over a segment slot.
	 */
	protected void drawOverlay(Canvas canvas, Rect slotRect) {
		// do nothing
	}

	/**
	 * Falls back to the clip's own thumbnail when the loaded bitmap is missing or recycled, and
	 * skips items outside the visible window. A zero-width destination is widened to one dp. When
	 * the destination is not square, drawing is clipped to it and the square takes its height from
	 * the left edge.
	 */
	private void drawFrame(Canvas canvas, ClipItem item, IndexRange range) {
        Rect src = new Rect(0, 0, 0, 0);
		Rect dest = dataController.getItemRect(range, thumbPadding);

        if (dest == null) return;

        ClipInfo frame = dataController.getFrame(item.segmentIndex);
        Bitmap bitmap = getFrameBitmap(range, frame, true);

		if (bitmap == null || bitmap.isRecycled()) {
				if (frame.thumbnail != null && !frame.thumbnail.isRecycled())
				{
					bitmap = frame.thumbnail;
				}
		}

		// skip drawing if bitmap off screen
		if (dest.right < viewportLeft || dest.left > viewportLeft + frameWidth) {
			return;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			src.right = bitmap.getWidth();
			src.bottom = bitmap.getHeight();

			if (dest.left == dest.right) dest.right = (int) (dest.left + density);

            this.clipRect.left = dest.left;
            this.clipRect.right = dest.right;
            this.clipRect.top = dest.top;
            this.clipRect.bottom = dest.bottom;

            canvas.save();
			// Centred square crop: the longer source side is trimmed, so a 160×90 bitmap uses x
			// 35..125.
			if (dest.width() == dest.height()) {
				if (src.width() > src.height()) {
					src.left = src.centerX() - src.height()/2;
					src.right =  src.left + src.height();
				} else {
					src.top = src.centerY() - src.width()/2;
					src.bottom =  src.top + src.width();
				}
			} else {
				canvas.clipRect(dest.left, dest.top, dest.right, dest.bottom);

				dest.right = dest.left + dest.height();
				if (src.width() > src.height()) {
					src.left = src.centerX() - src.height()/2;
					src.right =  src.left + src.height();
				} else {
					src.top = src.centerY() - src.width()/2;
					src.bottom =  src.top + src.width();
				}

			}

			canvas.drawBitmap(bitmap, src, dest, paint);
            canvas.restore();
		}
	}

	/**
	 * Zoom-mode painting tiles the cached frame in squares of desiredHeight, rightward and
	 * leftward from the view's centre. Each half is clipped to its half of the view and to the
	 * span between the first and last frame rects. The span change modulo the tile size shifts the
	 * tiles, so they slide apart as the fingers spread.
	 */
	public void drawTimeline(Canvas canvas, int desiredHeight) {

		if (cachedBitmap == null || cachedBitmap.isRecycled()) {
			return;
		}

		Rect tileRect = dataController.getFrameRect(0, thumbPadding);
		Rect lastFrameRect = dataController.getFrameRect(
				dataController.getFrames().size() -1, thumbPadding);
		Rect firstFrameRect = new Rect(tileRect);
		// Example: viewportLeft 0, frameWidth 1080, height 84 and a span change of 100 put
		// right-hand tiles at 456+16=472 and left-hand tiles ending at 540+84-16=608.
		long offset =(long)viewportLeft +(long)( frameWidth / 2) - desiredHeight;
		tileRect.left = (int) (offset +  ((currentDistance - startDistance)) % desiredHeight);
		tileRect.right = tileRect.left + desiredHeight;
		Rect clip = new Rect(tileRect);

		canvas.save();
		clip.left = viewportLeft + frameWidth / 2;
		clip.right = viewportLeft + frameWidth;
		if (clip.left < firstFrameRect.left) {
			clip.left = firstFrameRect.left;
		}
		if (clip.right > lastFrameRect.right) {
			clip.right = lastFrameRect.right;
		}
		canvas.clipRect(clip);

		while (tileRect.left <= viewportLeft + frameWidth) {
			canvas.drawBitmap(cachedBitmap, null, tileRect, paint);
			tileRect.left += desiredHeight;
			tileRect.right += desiredHeight;
		}
		tileRect.right = (int) (viewportLeft + frameWidth / 2 + desiredHeight
				- ((currentDistance - startDistance)) % desiredHeight);
		tileRect.left = tileRect.right - desiredHeight;
		clip.left = viewportLeft;
		clip.right = viewportLeft + frameWidth / 2;
		if (clip.left < firstFrameRect.left) {
			clip.left = firstFrameRect.left;
		}
		if (clip.right > lastFrameRect.right) {
			clip.right = lastFrameRect.right;
		}
		canvas.restore();
		canvas.save();
		canvas.clipRect(clip);
		while (tileRect.right >= viewportLeft) {
			canvas.drawBitmap(cachedBitmap, null, tileRect, paint);
			tileRect.left -= desiredHeight;
			tileRect.right -= desiredHeight;
		}

		canvas.restore();
	}

	/**
	 * A locked frame with a live thumbnail uses that thumbnail; otherwise the loader is asked for
	 * the item at range start and end. A null range, a miss or a recycled result yields the shared
	 * background icon.
	 */
	public Bitmap getFrameBitmap(IndexRange range, ClipInfo frame, boolean delay) {
        Bitmap img = null;
        if (range != null) {
            if (frame != null && frame.locked  && frame.thumbnail != null && !frame.thumbnail.isRecycled()) {
                img = frame.thumbnail;
            } else {
                int targetHeight = (int) dataController.pixelsToTime(getFrameHeight());
                img = frameLoader.getCachedFrame(dataController.getItem(range.start, range.end), targetHeight, false, delay);
            }
        }

        if (img == null || img.isRecycled())
        {
        	img = FrameSlideResources.viewBkIcon;
        }
		return img;
	}

	/**
	 * VisualEffectFrameSlideFragment receives computeSampledEndTime(true) and com.media.editor.material.FrameSlideFragment receives
	 * (false).
	 */
	public void notifyFragmentScale() {
		if (fragment != null) {
			if (fragment instanceof VisualEffectFrameSlideFragment) {
				VisualEffectFrameSlideFragment fs = (VisualEffectFrameSlideFragment) fragment;
				fs.setSlideWidth((int) dataController.computeSampledEndTime(true));
			} else if (fragment instanceof com.media.editor.material.FrameSlideFragment) {
				com.media.editor.material.FrameSlideFragment fs = (com.media.editor.material.FrameSlideFragment) fragment;
				fs.setWidthWithPadding((int) dataController.computeSampledEndTime(false));
			}
		}
	}
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
