/*
 * Shows a video's thumbnail strip with a movable selection window for choosing a cover frame. Once
 * the view has a size, getFrames samples evenly spaced times from the file at `path` and posts one
 * batch extraction. onDraw tiles the cached frames, or a placeholder where a frame is missing,
 * then dims everything outside the window. Touch drags move `mnOffsetsX`, which offsetToTime maps
 * linearly onto the duration. That time goes to the SeekListener and, through loadCurrentFrame, to
 * a full-frame extraction. setSource must run before layout gives the view its size, because
 * getFrames reads `path` and `mPicWidth`.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.MediaInfoUtil;
import com.qihoo.qme_glue.ClipsTimeData;
import com.qihoo.qme_glue.QhMediaInfo;

import common.TaskPoster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CoverSelectViewByPath extends View implements View.OnTouchListener {
	Paint paint;
	private long duration;
	private String path;
	/**
	 * Left edge of the selection window in pixels; the touch handlers clamp it to 0..width -
	 * mPicWidth.
	 */
	int mnOffsetsX = 0;
	/**
	 * Width of one tile and of the selection window. A positive value from setSource is kept;
	 * otherwise getFrames derives it, and getFrames rounds it down to even.
	 */
	int mPicWidth;
	float touchDownX = 0;
	boolean isDragging = false;
	/**
	 * Window offset captured at touch down; a move sets the new offset to this plus the finger's
	 * travel since touchDownX.
	 */
	int touchDownX2;

	private int reservedWidth;
	private int reservedHeight;
	int mPicHeight;

	private Bitmap placeholderBitmap;

	/**
	 * 图片真实高度
	 */
	public int getVideoFrameHeight() {
		return getHeight();
	}

	public CoverSelectViewByPath(Context context) {
		super(context);
		init(null, 0);
	}

	public CoverSelectViewByPath(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CoverSelectViewByPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, 0);
	}

	public CoverSelectViewByPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs, 0);
	}
	/**
	 * Set true whenever a touch moves the window; nothing in this class resets it.
	 */
	public boolean dirty = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (TextUtils.isEmpty(path)) {
			return;
		}

		//画时间轴封面
		if (frameCache == null || frameCache.isEmpty()) {
			return;
		}

		int iWidth = getWidth();
		int iHeight = getHeight();

		if (iWidth == 0 || iHeight == 0) {
			return;
		}

		Rect srcRect = new Rect();
		Rect dstRect = new Rect();

		srcRect.bottom = srcRect.top + getVideoFrameHeight();
		srcRect.right = srcRect.left + mPicWidth;

		int i = 0;
		Bitmap bitmap;
		// Tiles run left to right, each mPicWidth wide, and tile i shows frameTimes[i]. The last
		// tile may run past the right edge when the width is not a multiple of the tile width.
		for (int x = 0; x < iWidth; x += mPicWidth) {
			bitmap = getFrameBitmap(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, null, srcRect, null);
			}
			srcRect.left += mPicWidth;
			srcRect.right += mPicWidth;
			i++;
		}

		// srcRect now spans the whole view, and that whole area gets dimmed.
		srcRect.left = 0;
		srcRect.right = iWidth;

		dstRect.top = srcRect.top; //绘制蒙层
		dstRect.bottom = srcRect.bottom;
		dstRect.left = mnOffsetsX;
		dstRect.right = dstRect.left + mPicWidth;
		canvas.save();
		// XOR clip ops are only accepted before API 28, so newer versions take the clipOutRect
		// branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			canvas.clipOutRect(dstRect);
		} else {
			canvas.clipRect(dstRect, Region.Op.XOR);
		}

		// 50% black covers everything except the window, because the clip above removed dstRect.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x80000000);
		canvas.drawRect(srcRect, paint);


		canvas.restore();

		//绘制选框描边
		canvas.save();
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(DensityUtils.dipToPx(this.getContext(), 1.5f));
		paint.setColor(0xfffecc02);
		// Insets the outline by 1dp on each side so the 1.5dp stroke stays inside the window.
		dstRect.bottom -= DensityUtils.dipToPx(this.getContext(), 1.0f);
		dstRect.right -= DensityUtils.dipToPx(this.getContext(), 1.0f);
		dstRect.left += DensityUtils.dipToPx(this.getContext(), 1.0f);
		dstRect.top += DensityUtils.dipToPx(this.getContext(), 1.0f);

		canvas.drawRect(dstRect, paint);
		canvas.restore();

	}

	boolean framesExtracted = false;

	int frameCount;

	Bitmap curBitmap;

	public Bitmap getCurBitmap() {
		return curBitmap;
	}

	public void getCurFrame() {
		TaskPoster.run(new RefreshAfterFrameRunnable(this));
	}

	SeekListener seekListener;

	public interface SeekListener {
		void onPosition(long position);

		void onFrame(Bitmap bitmap);

		void onError(String err);
	}

	/**
	 * 封面抽帧
	 */
	LinkedHashMap<Long, Bitmap> frameCache = new LinkedHashMap<>();
	/**
	 * Sample times in tile order, kept parallel to frameCache's keys. If two times coincide, the
	 * map holds fewer keys than this list, and getFrameBitmap returns the placeholder for every
	 * tile.
	 */
	private ArrayList<Long> frameTimes = new ArrayList<>();

	/**
	 * Example: a 1000x100 view and a 1920x1080 video give mPicWidth 177, n = 5 + 1 = 6, and with
	 * 12000 ms, unitTime 2000 and times 5, 2000, 4000, 6000, 8000, 10000.
	 */
	private void getFrames() {
		if (frameCache == null) {
			return;
		}
		frameCache.clear();
		frameTimes.clear();


		if (!FileUtil.isFileExist(path)) {
			return;
		}
		int width = getWidth();

		// The clears above run first, so an unsized view or a missing file leaves an empty strip,
		// and onDraw draws nothing.
		if (width <= 0) {
			return;
		}

		int height = getHeight();
		if (height <= 0) {
			return;
		}
		mPicHeight = height;

		MediaBean mediaBean = MediaInfoUtil.getMediaBean(path);
		if (mediaBean == null) {
			return;
		}

		if(mPicWidth <= 0){
			// Tile width keeps the video's aspect ratio at the view's height, truncated to an int.
			mPicWidth = (int) (1.0f * mPicHeight * mediaBean.width / mediaBean.height);
		}

		int n = width / mPicWidth;
		if (width % mPicWidth != 0) {
			n++;
		}

		duration = mediaBean.duration;
		// Clips shorter than 500 ms get no strip; duration is still stored, so offsetToTime keeps
		// working.
		if (duration < 500) {
			return;
		}
		Logger2.d("mtest", "getFrames width: " + width + " height: " + height + " picWidth: " + mPicWidth + "  duration: " + duration + "  n: " + n);
		QhMediaInfo mediaInfo = new QhMediaInfo(path);
		Logger2.d("mtest", "mediaInfo getFrames width: " + mediaInfo.getWidth() + " height: " + mediaInfo.getHeight() + " picWidth: " + mPicWidth + "  duration: " + mediaInfo.getDuration() + "  n: " + n);
		long unitTime = duration / n;

		for (int i = 0; i < n; i++) {
			if (i == 0) {
				// The first tile samples 5 ms instead of 0.
				frameCache.put(5L, null);
				frameTimes.add(5L);
			} else {
				frameCache.put(unitTime * i, null);
				frameTimes.add(unitTime * i);
			}
		}

		List<ClipsTimeData> timeDataList = new ArrayList<>();
		Iterator<Long> iterator = frameCache.keySet().iterator();
		while (iterator.hasNext()) {
			Long time = iterator.next();
			ClipsTimeData timeData = new ClipsTimeData();
			timeData.strFilePath = path;
			timeData.lTimeDiff = (time);
			timeDataList.add(timeData);
		}
		// This is set when the request is posted and cleared when the last frame has arrived.
		// Meanwhile missing tiles stay as placeholders and touch release does not call seekTo.
		framesExtracted = true;
		frameCount = timeDataList.size();
		// The even rounding comes after n was computed with the unrounded width, so tiles still
		// cover the view.
		if (mPicWidth % 2 != 0) {
			mPicWidth -= 1;
		}
		if (mPicHeight % 2 != 0) {
			mPicHeight -= 1;
		}
		// The callback gets the view height before the even rounding.
		extractFrames(timeDataList, mPicWidth, mPicHeight, new CountingCoverFrameCallback(this, height));
	}

	/**
	 * 抽取封面
	 *
	 * @param timeData
	 * @param width
	 * @param height
	 * @param callback
	 */
	private void extractFrames(List<ClipsTimeData> timeData, int width, int height, FrameCallback callback) {
		// Every extraction, whether strip, single tile or current frame, is posted here as a
		// ThumbnailTask on TaskPoster.
		TaskPoster.run(new ThumbnailTask(this, timeData, width, height, callback));
	}


	public interface FrameCallback {
		void onFrameAvailable(Bitmap bitmap, ClipsTimeData timeData);

		void onError(String err);
	}

	/**
	 * 设置视频路径、帧宽度和拖动监听
	 *
	 * @param path
	 * @param picWidth
	 * @param seekListener
	 */
	public void setSource(String path, int picWidth, SeekListener seekListener) {
		// This does not trigger extraction itself; frames are sampled on the next qualifying
		// onSizeChanged. The placeholder is decoded again on every call.
		this.path = path;
		this.mPicWidth = picWidth;
		this.seekListener = seekListener;
		placeholderBitmap = BitmapFactory.decodeResource(MediaApplication.getAppContext().getResources(), R.drawable.viewbk);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Frames are resampled only when width and height both differ from before. The first
		// layout from 0x0 qualifies; a change of width alone keeps the old tiles.
		if (w != oldw && h != oldh) {
			getFrames();
			if (!framesExtracted)
				seekTo(5);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				int picW = mPicWidth;
				final int picH = getHeight();

				final float x = event.getX();
				final float y = event.getY();
				int left = mnOffsetsX;
				int right = left + picW;
				// The hit zone widens the window by a third of a tile on each side. Example: picW
				// 176 with the window at 100 gives a zone from 42 to 334.
				if (x > left - picW / 3 && x < right + picW / 3) {
					isDragging = true;
				} else {
					isDragging = false;
				}

				if (isDragging) {
					touchDownX = x;
					touchDownX2 = mnOffsetsX;
				}

				final int width = getWidth();

				// This recomputes the offset from the stored touchDownX and touchDownX2 even when
				// this touch missed the hit zone.
				mnOffsetsX = touchDownX2 + (int) (x - touchDownX);

				if (mnOffsetsX < 0) {
					mnOffsetsX = 0;
				}
				if (mnOffsetsX > width - picW) {
					mnOffsetsX = width - picW;
				}
				dirty = true;
				invalidate();

				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				break;
			}
			case MotionEvent.ACTION_UP: {
				Logger2.d("mtest", "ACTION_UP  mnOffsetsX: " + mnOffsetsX);
				isDragging = false;
				// The current frame is reloaded on release only when no strip extraction is marked
				// pending.
				if (!framesExtracted)
					seekTo(mnOffsetsX);
				invalidate();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (isDragging) {
					final float x = event.getX();
					final int width = getWidth();
					int picW = mPicWidth;


					mnOffsetsX = touchDownX2 + (int) (x - touchDownX);

					if (mnOffsetsX < 0) {
						mnOffsetsX = 0;
					}
					if (mnOffsetsX > width - picW) {
						mnOffsetsX = width - picW;
					}
					notifySeek(mnOffsetsX);
					dirty = true;
					invalidate();
				}

				break;
			}
		}

		// Returning true keeps the gesture here while dragging. Otherwise the position is reported
		// and false lets the view's own onTouchEvent see the event.
		if (isDragging) {
			return true;
		} else {
			notifySeek(mnOffsetsX);
			if (!framesExtracted)
				seekTo(mnOffsetsX);
			return false;
		}
	}

	final void seekTo(int offset) {
		long time = offsetToTime(offset);
		loadCurrentFrame(time);
	}

	private long offsetToTime(int offset) {
		// The window can travel width - mPicWidth pixels. Example: 1000 - 176 = 824, so offset 412
		// with 12000 ms gives 6000 ms.
		int width = getWidth() - mPicWidth;
		if (width > 0) {
			// Durations of 10 ms or less always map to time 0.
			if (duration <= 10) return 0L;
			float v = 1.0f * offset / width;
			if (offset >= 0 && offset <= width) {
				return (long) (v * duration);
			} else if (offset < 0) {
				return (long) (0 * duration);
			} else {
				return (long) (1.0f * duration);
			}
		} else {
			return 0;
		}
	}

	/**
	 * Reports the time only; unlike seekTo, it loads no frame.
	 */
	private void notifySeek(int offset) {
		long time = offsetToTime(offset);
		if (seekListener != null) {
			seekListener.onPosition(time);
		}
	}


	/**
	 * The paint draws only the dim and the outline. The view listens to its own touches.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Set up a default TextPaint object
		paint = new TextPaint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		this.setOnTouchListener(this);
	}

	/**
	 * 从帧列表获取图像，缺帧时单独抽取该帧
	 *
	 * @param position
	 * @return
	 */
	private Bitmap getFrameBitmap(int position) {
		// The placeholder covers an empty strip or a map and list that disagree in size, for
		// example after duplicate sample times.
		if (frameCache == null || frameCache.size() <= 0 || frameTimes == null || frameTimes.size() <= 0 || frameTimes.size() != frameCache.size()) {
			return placeholderBitmap;
		}

		if (position < 0 || position >= frameTimes.size()) {
			return placeholderBitmap;
		}

		Bitmap bp = null;
		Long time = frameTimes.get(position);
		if (frameCache.containsKey(time)) {
			bp = frameCache.get(time);
		}

		// A missing tile shows the placeholder now; the code below may ask for that one frame.
		if (bp == null || bp.isRecycled()) {
			bp = placeholderBitmap;
			if (!FileUtil.isFileExist(path)) {
				return placeholderBitmap;
			}

			// While a strip extraction is marked pending, no per-tile request is made.
			if (framesExtracted) {
				return placeholderBitmap;
			}

			List<ClipsTimeData> timeDataList = new ArrayList<>();
			ClipsTimeData timeData = new ClipsTimeData();
			timeData.strFilePath = path;
			timeData.lTimeDiff = (time);
			timeDataList.add(timeData);
			Logger2.d("mtest", " getAxisBitmaps  ctime: " + time);
			// Each call that finds the tile missing posts another one-frame request through
			// BitmapFrameCallback.
			extractFrames(timeDataList, mPicWidth, mPicHeight, new BitmapFrameCallback(this));
		}

		return bp;
	}


	/**
	 * 抽取当前位置的封面帧
	 *
	 * @param timestamp
	 */
	private void loadCurrentFrame(long timestamp) {
		// The previous current frame is recycled first, so a Bitmap obtained earlier from
		// getCurBitmap must not be drawn after this call.
		if (curBitmap != null && !curBitmap.isRecycled()) {
			curBitmap.recycle();
			curBitmap = null;
		}

		if (!FileUtil.isFileExist(path)) {
			return;
		}

		List<ClipsTimeData> timeDataList = new ArrayList<>();
		ClipsTimeData timeData = new ClipsTimeData();
		timeData.strFilePath = path;
		timeData.lTimeDiff = (timestamp);
		timeDataList.add(timeData);
		Logger2.d("mtest", " getCurBitmap  time: " + timestamp);
		// Sizes of -1 go to extractFrames here instead of the tile size, and FrameTimeCallback
		// receives the requested timestamp.
		extractFrames(timeDataList, -1, -1, new FrameTimeCallback(this, timestamp));
	}
}
