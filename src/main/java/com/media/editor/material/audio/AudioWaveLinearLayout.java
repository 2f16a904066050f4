/*
 * Shows an audio clip's waveform in a horizontally scrolling strip, keeps the scroll position in
 * step with the shared player, and lets the user add, select and remove mark dots on the waveform.
 * setData takes an InflexionBean, copies its time range, starts a deferred media load and wires
 * the play button. After that, the player calls setPosition, which scrolls MHorizontalScrollView
 * and updates the time label. While the user drags, the scroll view works the other way: it pauses
 * the player and seeks it to the time under the scroll offset. WaveView draws the wave bitmap with
 * rounded clipping and the mark dots, and the static sMarkListener hears whether a mark sits at
 * the current position. onFinishInflate must run before setData, because setData uses the views it
 * looks up.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.wave.draw.WaveFactory;
import app.wave.draw.WavePainter;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.internal.controller.WaveLevel;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioWaveLinearLayout extends LinearLayout implements TimeListener {
	private static final String TAG = AudioWaveLinearLayout.class.getName();
	public WaveView mWaveView;
	RelativeLayout mWaveOutLayout;
	private MHorizontalScrollView mScrollView;
	private LinearLayout mWaveContainer;
	private TextView mNameView;
	private TextView mPlayTimeView;
	private LottieAnimationView mPlayButton;
	private InflexionBean mInflexionBean;
	private int mVolume;
	private float mPitchShift;
	/**
	 * Bounds of the clip on the player timeline in milliseconds, copied from the bean in setData;
	 * seekToStart and the end check in setPosition use them.
	 */
	public long mStartTime, mEndTime, mPlayoffTime;
	/**
	 * Held as a double so the division in setPosition gives a fraction, not a truncated long.
	 */
	private double mDuration;
	/**
	 * Starts at Long.MAX_VALUE, so a dealPlayer call before any setPosition sees mCurrentTime >=
	 * mEndTime and seeks to the start before playing.
	 */
	private long mCurrentTime = Long.MAX_VALUE;
	private int mScreenWidth;
	private Runnable mCancelAction, mConfirmAction;
	private WavePainter mWaveDrawer;
	/**
	 * Allocated only on the first loadWave; later loads keep the first size.
	 */
	public byte[] mWaveBytes;
	/**
	 * Created lazily in loadWave and reused for every later load; stopWaveTask does nothing while
	 * it is null.
	 */
	PlaybackController mMediaRequest;
	/**
	 * Size of the rectangle the wave is drawn into, recorded by refreshWavePoints and reused by
	 * updateWaveBytes.
	 */
	private int mWaveWidth, mWaveHeight;

	/**
	 * Set when dealPlayer starts playback. When setPosition reaches the end with it set, the
	 * player seeks back to mStartTime and resumes once, clearing the flag; without it, reaching
	 * the end pauses.
	 */
	private boolean mPendingPlay = false;

	/**
	 * Starts at -1 so the first loadWave goes ahead; a later call with the same pitch returns
	 * early and reuses the loaded wave.
	 */
	private float mLastPitch = -1;

	public AudioWaveLinearLayout(@NonNull Context context) {
		super(context);
		init(context);
	}

	public AudioWaveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mWaveDrawer = WaveFactory.getInstance().createPainter();
	}

	/**
	 * resumePlayback runs after the seek, so playback restarts from mStartTime.
	 */
	private void seekToStart() {
		PlayerLayoutControler.getInstance().seekTo(mStartTime);
		resumePlayback();
	}

	/**
	 * Clearing mDragging first lets setPer scroll the strip again as new player positions arrive.
	 */
	private void resumePlayback() {
		mScrollView.mDragging = false;
		PlayerLayoutControler.getInstance().clearSeekVector();
		PlayerLayoutControler.getInstance().dealPlay();
	}

	/**
	 * Turns the bean's mark times into x pixels on the wave view. If no bitmap exists yet, it
	 * first draws a blank wave (null bytes) at the outer layout's width and 56dp high.
	 * setWaveBitmap calls back into this method when the bitmap size changes. By then
	 * getWaveBitmap is non-null, so the nested call takes the else branch and uses the new width.
	 */
	final void refreshWavePoints() {
		mWaveWidth = mWaveOutLayout.getWidth();
		mWaveHeight = DensityUtils.dipToPx(getContext(), 56);
		if (mWaveView.getWaveBitmap() == null) {
			RectF rectF = new RectF(0, 0, mWaveWidth, mWaveHeight);
			// The wave is split into twice as many bars as the mark dot is pixels wide.
			int waveCount = 2 * WaveView.mMarkSize;
			mWaveDrawer.drawWave(null, null, rectF, waveCount);
			mWaveView.setWaveBitmap(mWaveDrawer.getBitmap());

			// The bean's constructor already casts mAudioObject to BaseAudioBean, so this cast
			// holds for any bean that was built.
			List<Long> markTimes = ((BaseAudioBean) mInflexionBean.mAudioObject).audioMarkTimes;
			try {
				int markIndex = 0;
				for (Long tempMark : markTimes) {
					Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-index->" + markIndex + "-mark->" + tempMark);
					markIndex++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			List<Integer> newPoints = new ArrayList<>();
			long startTime = mInflexionBean.startTime;
			long endTime =mInflexionBean.endTime;
			long duration = endTime - startTime;
			int width = mWaveView.mWaveWidth;
			// Marks are shifted by the audio's play offset and scaled to pixels. Example: playoff
			// 2000, mark 5000, range 0 to 10000 and width 900 give (3000 / 10000) * 900 = 270.
			// Marks whose shifted time passes the duration are dropped.
			for (Long mark : markTimes) {
				Long markInAudio = mark - mInflexionBean.playoffTime;
				if (markInAudio > duration) {
					Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-exceed");
					continue;
				}

				newPoints.add((int) ((markInAudio/ (float) duration) * width));
			}

			try {
				Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-audioWaveView.hashCode()->" + mWaveView.hashCode() + "-mInflexionBeanHere.playoffTime->" + mInflexionBean.playoffTime + "-width->" + width+ "-duration->" + duration );
				int pointIndex = 0;
				for (Integer tempPoint : newPoints) {
					Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-index->" + pointIndex + "-point->" + tempPoint);
					pointIndex++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mWaveView.setPoints(newPoints);

		} else {

			List<Long> markTimes = ((BaseAudioBean) mInflexionBean.mAudioObject).audioMarkTimes;

			try {
				int markIndex = 0;
				for (Long tempMark : markTimes) {
					Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-b-index->" + markIndex + "-mark->" + tempMark);
					markIndex++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}



			// Maps every mark with the same offset and scale onto the existing bitmap's width,
			// then redraws.
			List<Integer> newPoints = new ArrayList<>();
			long startTime = mInflexionBean.startTime;
			long endTime =mInflexionBean.endTime;
			long duration = endTime - startTime;
			int width = mWaveView.mWaveWidth;
			for (Long mark : markTimes) {
				Long markInAudio = mark - mInflexionBean.playoffTime;

				newPoints.add((int) ((markInAudio/ (float) duration) * width));
			}

			try {
				Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-b-audioWaveView.hashCode()->" + mWaveView.hashCode() + "-mInflexionBeanHere.playoffTime->" + mInflexionBean.playoffTime + "-width->" + width + "-duration->" + duration);
				int pointIndex = 0;
				for (Integer tempPoint : newPoints) {
					Logger2.i("wjw02", "190508a-AudioWaveLinearLayout-reset-index->" + pointIndex + "-point->" + tempPoint);
					pointIndex++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mWaveView.setPoints(newPoints);
			mWaveView.invalidate();
		}
	}

	/**
	 * The flag is false when a mark has just been added or sits at the current scroll position,
	 * and true after a removal or when no mark is selected.
	 */
	public interface OnMarkChangeListener {
		void onMarkChanged(boolean bEnable);
	}

	public static boolean sMarkEnabled;
	/**
	 * Static, so one listener serves every instance; each call to the setter replaces the previous
	 * one.
	 */
	public static OnMarkChangeListener sMarkListener;

	public static void setOnMarkBtnNotifyListener(OnMarkChangeListener listener) {
		sMarkListener = listener;
	}


	/**
	 * Uses the shorter screen side as the width, so the strip gets the same size in landscape as
	 * in portrait.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mWaveView = findViewById(R.id.audio_wave);
		mWaveView.mOwner = this;
		mWaveOutLayout = findViewById(R.id.audio_wave_out);
		mScrollView = findViewById(R.id.HorizontalScrollView);
		mWaveContainer = findViewById(R.id.audioWaveOutParentView);
		mNameView = findViewById(R.id.audio_name);
		mPlayTimeView = findViewById(R.id.playTime);
		mPlayButton = findViewById(R.id.player_control);
		mWaveView.setOnClickListener(mWaveView);
		//得到当前屏幕的像素尺寸：  
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if(mScreenWidth>screenHeight){
			mScreenWidth = screenHeight;
		}
		// Half-screen padding on both sides lets scrollX run from 0 to the wave's full width.
		// scrollX is then used directly as the wave x of the current position, as in addMarkPoint
		// and updateMarkSelection.
		int padding = mScreenWidth/2;
		mWaveContainer.setPadding(padding,0,padding,0);
		// The wave view starts as wide as the screen; setWaveBitmap later resizes it to the
		// bitmap's width.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mWaveView.getLayoutParams();
		layoutParams.width = mScreenWidth;
		mWaveView.setLayoutParams(layoutParams);
		mWaveView.setHorizontalScrollView(mScrollView);
		mScrollView.bindViews(mWaveView, mPlayButton);
		Logger2.i("wjw02","InflexionContentLinear-OnClickListener-width_green->"+mScreenWidth);
		Logger2.i("wjw02","InflexionContentLinear--onFinishInflate-1.5dp-audioWaveView.getWidth()-->"+mWaveView.getWidth());
		mWaveOutLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

	}

	/**
	 * Only watches the gesture: it returns the parent's result, so touches still reach the
	 * children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// a touch outside the leading 40dp area pauses playback
			if (!(ev.getX() >= 0 && ev.getX() <= 40 * ScreenUtils.getDensity(this.getContext()) && ev.getY() >= 0 && ev.getY() <= this.getHeight())) {
				// Clearing the flag makes a later arrival at the end pause instead of restarting.
				mPendingPlay = false;
				PlayerLayoutControler.getInstance().dealStartPause();
				updatePlayButton(false, mPlayButton);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * loadWave runs before mInflexionBean is assigned, and the scroll view gets the bean first
	 * because its onScrollChanged reads the bean's times.
	 */
	public void setData(InflexionBean inflexionBean) {
		loadWave(inflexionBean.mAudioObject, inflexionBean.pitchshift);
		mScrollView.setInflexionBean(inflexionBean);
		mScrollView.setPlayTime(mPlayTimeView);
		mInflexionBean = inflexionBean;

		mStartTime = inflexionBean.startTime;
		mEndTime = inflexionBean.endTime;
		mPlayoffTime = inflexionBean.playoffTime;
		mDuration = mEndTime - mStartTime;
		mVolume = inflexionBean.volume;
		mPitchShift = inflexionBean.pitchshift;
		mCancelAction = inflexionBean.cancelRunnable;
		mConfirmAction = inflexionBean.confirmRunnable;
		computePitchOffset(mPitchShift);
		// An empty or null name blanks the label. Otherwise the sign drawable is sized to 6.5dp by
		// 9.9dp and placed 3dp to the left of the text.
		if (inflexionBean.name != null && !inflexionBean.name.equals("")) {
			mNameView.setText(inflexionBean.name);

			Drawable d_deom = Tools.getDrawable(getResources(), R.drawable.inflexion_sign);

			mNameView.setCompoundDrawablePadding(Tools.dp2px(getContext(), 3));
			d_deom.setBounds(0, 0, Tools.dp2px(getContext(), 6.5f), Tools.dp2px(getContext(), 9.9f));
			mNameView.setCompoundDrawables(d_deom, null, null, null);
		} else {
			mNameView.setText("");
		}
		Logger2.i("wjw02", "InflexionContentLinear--setData--pitchshift->" + mPitchShift + "-volume->" + mVolume);

		try {
			ImageLoader.loadImage(getContext(),"file:///android_asset/images/"+"videoedit_common_play.png",mPlayButton);
		}catch (Exception e){
			e.printStackTrace();
		}

		mPlayButton.setOnClickListener(new WavePlayClickListener(this));

		// The label shows time relative to mStartTime, so a fresh clip starts at zero.
		mPlayTimeView.setText(TimeFormatter.formatDurationMillis(0));
	}

	private int computePitchOffset(float pitch) {
		return 0;
	}

	/**
	 * The confirm runnable runs before the wave load is stopped and the player is toggled;
	 * dealCancel follows the same order with the cancel runnable.
	 */
	public void dealConfirm() {
		Logger2.i("wjw02","InflexionContentLinear--dealConfirm-->");
		if (mConfirmAction != null) {
			mConfirmAction.run();
		}
		stopWaveTask();
		mPendingPlay = false;
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	public void dealCancel() {
		Logger2.i("wjw02","InflexionContentLinear--dealCancel-->");
		if (mCancelAction != null) {
			mCancelAction.run();
		}
		stopWaveTask();
		mPendingPlay = false;
		PlayerLayoutControler.getInstance().dealStartPause();
	}

	/**
	 * The callback is attached before start so the stop's completion is delivered on the UI
	 * schedule.
	 */
	public void stopWaveTask() {
		//取消波形
		if (mMediaRequest != null) {
			DeferredTask<Void> request = mMediaRequest.stop();

			request.thenOn(Schedule.UI, new AudioWaveLayoutCallback(this));

			request.start((Void) null);
		}

	}

	private static void updatePlayButton(boolean isPlaying, LottieAnimationView player_control) {
	}

	/**
	 * Reads a time range and path from the three supported source types. MediaData gives begin and
	 * end directly; the other two give an offset plus a duration. Any other type returns with
	 * nothing loaded, although mLastPitch has already been updated.
	 */
	private void loadWave(Object audioOrVideoOb, float inflexion) {
		Logger2.i("wjw02",  "InflexionContentLinear-getAudioWave--01-inflexion->" + inflexion);
		if (this.mLastPitch == inflexion ) {
			//不刷新  不重新获得音乐信息
			return ;
		} else {
			this.mLastPitch = inflexion;
		}

		long startTime = -1, endTime = -1;
		String path = null;
		if (audioOrVideoOb instanceof MediaData) {
			MediaData mediaData = ((MediaData) audioOrVideoOb);
			startTime = mediaData.beginTime;
			endTime = mediaData.endTime;
			path = mediaData.path;
		} else if (audioOrVideoOb instanceof BaseAudioBean) {
			BaseAudioBean baseAudioBean = ((BaseAudioBean) audioOrVideoOb);
			startTime = baseAudioBean.getPlayOffsetTime();
			endTime = startTime + baseAudioBean.getDuration();
			path = baseAudioBean.getFilePath();
		} else if (audioOrVideoOb instanceof PIPVideoSticker) {
			PIPVideoSticker videoBean = ((PIPVideoSticker) audioOrVideoOb);
			startTime = videoBean.getPlayOffsetTime();
			endTime = startTime + videoBean.getDuration();
			path = videoBean.getPath();
		} else {
			return;
		}

		WaveLevel.getInstance().getMusicWave(path);
		// The buffer allows 25 entries per second at 2 bytes each. For example, 8000 ms gives 200
		// entries and 400 bytes.
		int length = (int) ((endTime - startTime) / 1000f * 25f);
		if (mWaveBytes == null) {
			mWaveBytes = new byte[length * 2];
		}
		if (mMediaRequest == null) {
			mMediaRequest = PlaybackController.create(null, TAG);
		}
		media media = engine.create_media();

		media.set_uri(path);
		media.load();

		// The load runs as a deferred task, and its result goes to WaveDeferredCallback.
		DeferredTask<Object> request = mMediaRequest.loadMedia(media);
		WaveDeferredCallback callback = new WaveDeferredCallback(this);
		request.then(callback).start(null);
	}

	/**
	 * Redraws the wave from the given bytes into the rectangle refreshWavePoints recorded; both
	 * sizes are 0 until it has run.
	 */
	void updateWaveBytes(byte[] bytes) {
		RectF rectF = new RectF(0, 0, mWaveWidth, mWaveHeight);
		int waveCount = 2 * WaveView.mMarkSize;
		mWaveDrawer.drawWave(null, bytes, rectF, waveCount);
		mWaveView.setWaveBitmap(mWaveDrawer.getBitmap());
		mWaveView.invalidate();
	}

	/**
	 * Player time callback. Reaching mEndTime, or the value -1000, counts as the end. Non-negative
	 * times scroll the strip by their fraction of the range. Example: start 1000, end 11000 and
	 * time 6000 give 0.5, so the strip scrolls to half the wave width.
	 */
	@Override
	public void setPosition(long time) {
		mCurrentTime = time;
		if ((time < mStartTime && time == -1000) || time >= mEndTime) {
			if (mPendingPlay) {
				mPendingPlay = false;
				seekToStart();
				updatePlayButton(false, mPlayButton);
			} else {
				PlayerLayoutControler.getInstance().dealStartPause();
				updatePlayButton(false, mPlayButton);
			}
		}
		if (time >= 0) {
			float offset = (float) ((time - mStartTime) / mDuration);
			mScrollView.setPer(offset);
		}

		mPlayTimeView.setText(TimeFormatter.formatDurationMillis((int) (time - mStartTime)));
	}

	/**
	 * With end set, it always restarts from mStartTime. Otherwise it toggles: a playing player is
	 * paused, a player at or past the end restarts from the start, and anything else resumes. Both
	 * start paths set mPendingPlay.
	 */
	void dealPlayer(boolean end) {
		Logger2.i("wjw02","InflexionContentLinear--dealPlayer--noPlayMark->"+end+"-startTime->"+mStartTime);
		mPendingPlay = false;
		if (end) {
			seekToStart();
			Logger2.i("wjw02","InflexionContentLinear--dealPlayer--01->");
		} else {
			if (PlayerLayoutControler.getInstance().isPlaying()) {
				PlayerLayoutControler.getInstance().dealStartPause();
				updatePlayButton(false, mPlayButton);
				Logger2.i("wjw02","InflexionContentLinear--dealPlayer--02->");
			} else {
				if(mCurrentTime>=mEndTime){
					mPendingPlay = true;
					seekToStart();
					updatePlayButton(true, mPlayButton);
					Logger2.i("wjw02","InflexionContentLinear--dealPlayer--03->");
				}else{
					mPendingPlay = true;
					resumePlayback();
					updatePlayButton(true, mPlayButton);
					Logger2.i("wjw02","InflexionContentLinear--dealPlayer--04->");
				}
			}
		}
	}

	/**
	 * Draws the wave bitmap clipped to a rounded rectangle, with mark dots on top. Dots under the
	 * current scroll position are drawn larger.
	 */
	public static class WaveView extends View implements OnClickListener {
		/**
		 * Sizes are converted from dp once, at class load, using the application context.
		 */
		private static final int mMarkSize = DensityUtils.dipToPx(MediaApplication.getAppContext(), 5);
		private static final int mSelectedMarkSize = DensityUtils.dipToPx(MediaApplication.getAppContext(), 8);
		private Path mClipPath = new Path();
		private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
				.FILTER_BITMAP_FLAG);
		private Paint mPaint = new Paint();
		private Rect mClipRect = new Rect();
		private int mCornerRadius;
		private HorizontalScrollView mScrollView;
		private Bitmap mWaveBitmap;
		private Bitmap mMarkBitmap, mSelectedMarkBitmap;
		/**
		 * Marks are x pixels in wave coordinates. mMarkSelected is a parallel list: index i of
		 * each describes the same mark, so every add and remove must touch both.
		 */
		public List<Integer> mMarkPoints;
		public List<Boolean> mMarkSelected;
		private List<Integer> mPointBuffer;
		/**
		 * Position of the last ACTION_DOWN, which onClick uses to find the tapped mark.
		 */
		private int mTouchX = 0, mTouchY = 0;
		public int mWaveWidth, mWaveHeight;
		/**
		 * Set by the enclosing layout's onFinishInflate; setWaveBitmap calls back into it.
		 */
		AudioWaveLinearLayout mOwner;

		public WaveView(Context context, @Nullable AttributeSet attrs) {
			super(context, attrs);
			mCornerRadius = Tools.dp2px(context, 4);
			mPaint.setColor(Color.TRANSPARENT);
			mClipRect.left = 0;
			mClipRect.top = 0;
			// getHeight() is still 0 during construction; setWaveBitmap sets the real bottom.
			mClipRect.bottom = getHeight();
			// Both dot bitmaps are the same filled circle at two sizes.
			mMarkBitmap = Bitmap.createBitmap(mMarkSize, mMarkSize, Bitmap.Config.ARGB_8888);
			mSelectedMarkBitmap = Bitmap.createBitmap(mSelectedMarkSize, mSelectedMarkSize, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#00CAFF"));
			paint.setAntiAlias(true);
			Canvas canvas = new Canvas(mMarkBitmap);
			canvas.drawOval(0, 0, mMarkSize, mMarkSize, paint);
			canvas = new Canvas(mSelectedMarkBitmap);
			canvas.drawOval(0, 0, mSelectedMarkSize, mSelectedMarkSize, paint);
		}

		/**
		 * Adds a selected mark at the current scrollX. The list itself, not a copy, is stored on a
		 * BaseAudioBean source, so later changes to mMarkPoints show there too.
		 */
		public void addMarkPoint() {
			if (mMarkPoints == null) {
				mMarkPoints = new ArrayList<>();
			}
			mMarkPoints.add(mScrollView.getScrollX());
			if(mMarkSelected==null){
				mMarkSelected = new ArrayList<>();
			}
			mMarkSelected.add(true);

			if (mScrollView instanceof MHorizontalScrollView) {
				Logger2.d("AudioWave", "startTime " + ((MHorizontalScrollView) mScrollView).mInflexionBean.startTime);
				Logger2.d("AudioWave", "endTime " + ((MHorizontalScrollView) mScrollView).mInflexionBean.endTime);
				Logger2.d("AudioWave", "width " + mWaveWidth);
				if(((MHorizontalScrollView) mScrollView).mInflexionBean.mAudioObject instanceof BaseAudioBean){
					((BaseAudioBean)((MHorizontalScrollView) mScrollView).mInflexionBean.mAudioObject).audioMarkPoints = mMarkPoints;
				}
			}

			if (sMarkListener != null) {
				sMarkListener.onMarkChanged(false);
			}
		}

		/**
		 * Removes only the first selected mark, by index, and keeps the parallel flag list
		 * aligned.
		 */
		public void removeMarkPoint() {
			if (mMarkPoints == null || mMarkSelected == null) {
				return;
			}
			for (int i = 0; i < mMarkSelected.size(); i++) {
				if (mMarkSelected.get(i)) {
					mMarkPoints.remove(i);
					mMarkSelected.remove(i);
					break;
				}
			}

			if (mScrollView instanceof MHorizontalScrollView) {
				Logger2.d("AudioWave", "startTime " + ((MHorizontalScrollView) mScrollView).mInflexionBean.startTime);
				Logger2.d("AudioWave", "endTime " + ((MHorizontalScrollView) mScrollView).mInflexionBean.endTime);
				Logger2.d("AudioWave", "width " + mWaveWidth);
				if(((MHorizontalScrollView) mScrollView).mInflexionBean.mAudioObject instanceof BaseAudioBean){
					((BaseAudioBean)((MHorizontalScrollView) mScrollView).mInflexionBean.mAudioObject).audioMarkPoints = mMarkPoints;
				}
			}


			if (sMarkListener != null) {
				sMarkListener.onMarkChanged(true);
			}
		}

		public Bitmap getWaveBitmap() {
			return mWaveBitmap;
		}

		/**
		 * Hit-tests each mark with its dot square grown by 15px on every side, its left edge
		 * clamped into the view. remove(point) passes an Integer, so it removes by value. Equal x
		 * values give equal hit squares, so the first match by value is the mark at index i.
		 */
		@Override
		public void onClick(View v) {
			for (int i = 0; i < mMarkPoints.size(); i++) {
				Integer point = mMarkPoints.get(i);
				int left = Math.min(Math.max(point - mMarkSize / 2, 0), getWidth() - mMarkSize);
				Rect rect = new Rect(left, getHeight() - mMarkSize, left + mMarkSize, mScrollView.getHeight());
				rect.left -= 15;
				rect.right += 15;
				rect.top -= 15;
				rect.bottom += 15;
				if (rect.contains(mTouchX, mTouchY)) {
					mMarkPoints.remove(point);
					mMarkSelected.remove(i);
					invalidate();
					break;
				}
			}
		}

		/**
		 * save and restore limit the clip path and draw filter to the bitmap, so the dots are
		 * drawn unclipped. A dot is skipped only when its right edge is at or left of x 0, and its
		 * bottom sits 12dp above the view's bottom.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mWaveBitmap != null) {
				canvas.save();
				canvas.setDrawFilter(mDrawFilter);
				canvas.clipPath(mClipPath);
				canvas.drawBitmap(mWaveBitmap, 0, 0, null);
				mClipRect.right = mScrollView.getScrollX();
				canvas.drawRect(mClipRect, mPaint);
				canvas.restore();
			}
			if (mMarkPoints != null) {
				for (int i = 0; i < mMarkPoints.size(); i++) {
					Integer point = mMarkPoints.get(i);
					if (mMarkSelected.get(i)) {
						if (point - mSelectedMarkSize / 2 + mSelectedMarkSize > 0) {
							canvas.drawBitmap(mSelectedMarkBitmap, point - mSelectedMarkSize / 2, getHeight()
									- mSelectedMarkSize - (12 * MediaApplication.getAppContext().getResources()
									.getDisplayMetrics().density), null);
						}
					} else {
						if (point - mMarkSize / 2 + mMarkSize > 0) {
							canvas.drawBitmap(mMarkBitmap, point - mMarkSize / 2, getHeight() - mMarkSize - (12 *
									MediaApplication
											.getAppContext()
											.getResources()
											.getDisplayMetrics().density), null);
						}
					}
				}
			}
		}

		/**
		 * Records the down position and passes every event on, so click handling still calls
		 * onClick.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mTouchX = (int) event.getX();
					mTouchY = (int) event.getY();
					break;
			}
			return super.onTouchEvent(event);
		}

		public void setHorizontalScrollView(HorizontalScrollView scrollView) {
			mScrollView = scrollView;
		}

		/**
		 * Keeps the caller's list itself, so later additions by addMarkPoint go into that same
		 * list.
		 */
		public void setPoints(List<Integer> points) {
			mMarkPoints = points;
			if(mMarkSelected==null){
				mMarkSelected = new ArrayList<>();
			}
			// selection flags run parallel to the points
			mMarkSelected.clear();
			for (Integer point : points) {
				mMarkSelected.add(false);
			}
		}

		/**
		 * Makes one compare-and-swap pass per gap, with the gap falling one step at a time from
		 * size/2 down to 1. Lists shorter than two elements are left as they are.
		 */
		private void sortPoints(List<Integer> sortedPoints) {
			int n = sortedPoints.size() / 2;
			while (true) {
				for (int i = 0; i < n; i++) {
					for (int j = i; j + n < sortedPoints.size(); j += n) {
						if (sortedPoints.get(j) > sortedPoints.get(j + n)) {
							int tempPoint = sortedPoints.get(j);
							sortedPoints.set(j, sortedPoints.get(j + n));
							sortedPoints.set(j + n, tempPoint);
						}
					}
				}
				if (n > 1) {
					n--;
				} else {
					break;
				}
			}
		}

		/**
		 * Only a change in size resets the layout. The width must be stored before
		 * refreshWavePoints, because that method reads mWaveWidth. The clip rectangle, rounded
		 * path and layout width then follow the new bitmap. A null bitmap just clears the drawing.
		 */
		public void setWaveBitmap(Bitmap bitmap) {
			mWaveBitmap = bitmap;
			if (mWaveBitmap != null) {
				if(mWaveWidth!=mWaveBitmap.getWidth()||mWaveHeight!=mWaveBitmap.getHeight()){//当且仅当宽高发生变化时，才进行相应重置
					mWaveWidth = mWaveBitmap.getWidth();

					Logger2.i("wjw02","190508a-AudioWaveLinearLayout-setWaveBitmap-lastWaveBitmapWidth->"+mWaveWidth);

					mOwner.refreshWavePoints();

					mWaveHeight = mWaveBitmap.getHeight();
					mClipRect.bottom = mWaveHeight;
					mClipPath.reset();
					mClipPath.addRoundRect(0, 0, mWaveBitmap.getWidth(), mWaveBitmap.getHeight(), mCornerRadius,
							mCornerRadius, Path.Direction.CW);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
					layoutParams.width = mWaveWidth;
					setLayoutParams(layoutParams);

					requestLayout();
				}
			}
		}
	}

	/**
	 * Converts scroll offset to player time while the user drags, and player time to scroll offset
	 * otherwise.
	 */
	public static class MHorizontalScrollView extends HorizontalScrollView {
		private WaveView mWaveView;
		private LottieAnimationView mPlayButton;
		private TextView mPlayTimeView;
		public InflexionBean mInflexionBean;
		public boolean mTouching = false;
		/**
		 * True from touch down until up or cancel; resumePlayback also clears it.
		 */
		public boolean mDragging = false;

		public void setInflexionBean(InflexionBean bean) {
			mInflexionBean = bean;
		}

		public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
			super(context, attrs);

		}

		public void setPlayTime(TextView playTimeView) {
			mPlayTimeView = playTimeView;
		}

		public void bindViews(WaveView waveView, LottieAnimationView button) {
			mWaveView = waveView;
			mPlayButton = button;
		}

		/**
		 * Ignored while dragging, so player updates do not fight the finger.
		 */
		public void setPer(float per) {
			if (!mDragging) {
				scrollTo((int) (per * mWaveView.getWidth()), 0);
			}
		}

		/**
		 * Runs for every scroll, including ones caused by setPer. setPer never runs while
		 * mDragging is true, so this method never seeks in response to the player and no feedback
		 * loop forms. Example: width 900, l 300, start 2000 and during 9000 seek to 5000, and the
		 * label shows 3000.
		 */
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);

			updateMarkSelection(l);

			// The clip rectangle's right edge follows scrollX, so the wave must be redrawn.
			mWaveView.invalidate();
			if (mDragging) {
				PlayerLayoutControler.getInstance().dealStartPause();

				float per = ((float) l) / mWaveView.getWidth();
				long pos = (int) (mInflexionBean.startTime + (per) * mInflexionBean.during);
				PlayerLayoutControler.getInstance().seekTo(pos);
			}
			int during = (int) (((float) l / mWaveView.getWidth()) * mInflexionBean.during);
			Logger2.i("wjw02","InflexionContentLinear-onScrollChanged-during->"+during);
			mPlayTimeView.setText(TimeFormatter.formatDurationMillis(during));
		}

		/**
		 * Marks within 8dp of the offset are selected, so more than one can be selected at once.
		 * Both lists must already exist, which setPoints ensures.
		 */
		private void updateMarkSelection(int l) {
			for (int i = 0; i < mWaveView.mMarkSelected.size(); i++) {
				mWaveView.mMarkSelected.set(i, false);
			}
			for (int i = 0; i < mWaveView.mMarkPoints.size(); i++) {
				Integer markPoint = mWaveView.mMarkPoints.get(i);
				if (Math.abs(markPoint - l) <= ScreenUtils.dp2pxApp(8)) {
					mWaveView.mMarkSelected.set(i, true);
				}
			}
			if (sMarkListener != null) {
				if (mWaveView.mMarkSelected.contains(true)) {
					sMarkListener.onMarkChanged(false);
				} else {
					sMarkListener.onMarkChanged(true);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					mTouching = true;
					mDragging = true;
					PlayerLayoutControler.getInstance().clearSeekVector();
					updatePlayButton(false, mPlayButton);
				}
				break;
				// ACTION_POINTER_UP and ACTION_UP fall through to the ACTION_CANCEL case, so any
				// of the three clears both flags.
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP: {
					{
						mTouching = false;
						mDragging = false;
					}
				}
				case MotionEvent.ACTION_CANCEL: {
					mTouching = false;
					mDragging = false;
				}
				break;
			}
			return super.onTouchEvent(event);
		}

		// 是否可以继续滚动
		public boolean canScrollFurther() {
			int width = mContentView.getMeasuredWidth() - getWidth();
			getScrollX();
			return false;
		}
		/**
		 * Raw x of the previous event, used to compute the move delta.
		 */
		private float mLastX;
		private View mContentView;
		/**
		 * The content's layout bounds are saved before it is first offset; an empty rectangle
		 * means it has not been moved.
		 */
		private Rect mContentBounds = new Rect();

		public boolean shouldSnapBack() {
			return false;
		}
		/**
		 * Animates the content back over 200 ms, lays it out at the saved bounds, then empties
		 * them so the next offset saves fresh bounds.
		 */
		public void resetContentPosition() {
			TranslateAnimation animation = new TranslateAnimation(
					mContentView.getLeft(), mContentBounds.left,
					0, 0);

			animation.setDuration(200);

			mContentView.startAnimation(animation);

			mContentView.layout(
					mContentBounds.left, mContentBounds.top,
					mContentBounds.right, mContentBounds.bottom);

			mContentBounds.setEmpty();
		}

		/**
		 * Sees every event before normal dispatch. getAction() is compared unmasked, so pointer
		 * events that carry index bits match none of the cases.
		 */
		public void handleTouch(MotionEvent event) {
			int action = event.getAction();
			switch (action) {

				case MotionEvent.ACTION_DOWN:

					mLastX = event.getRawX();

					mTouching = true;
					mDragging = true;
					PlayerLayoutControler.getInstance().clearSeekVector();
					updatePlayButton(false, mPlayButton);
					break;

				case MotionEvent.ACTION_MOVE:

					float currentX = event.getRawX();
					// The content moves by half the finger movement. Example: a 20px move to the
					// left shifts it 10px left.
					int dx = (int) (mLastX - currentX);

					mLastX = currentX;

					if (canScrollFurther()) {

						if (mContentBounds.isEmpty()) {

							mContentBounds.set(

									mContentView.getLeft(),

									mContentView.getTop(),

									mContentView.getRight(),

									mContentView.getBottom()

							);

						}

						// 回弹位移
						mContentView.layout(

								mContentView.getLeft() - dx / 2,

								mContentView.getTop(),

								mContentView.getRight() - dx / 2,

								mContentView.getBottom()

						);

					}



					break;

				case MotionEvent.ACTION_UP:

					mTouching = false;

					mDragging = false;

					if (shouldSnapBack()) {

						resetContentPosition();

					}

					break;

			}

		}
		/**
		 * Only handles touches once a content child exists, and always finishes with the normal
		 * dispatch.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {

			if (mContentView == null) return super.dispatchTouchEvent(ev);

			handleTouch(ev);

			return super.dispatchTouchEvent(ev);

		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			if (getChildCount() > 0) {
				mContentView = getChildAt(0);
			}
		}
	}

	/**
	 * Carries a clip's time range, source object and callbacks. The enclosing class reads its
	 * private fields directly, which Java allows for a nested class. Fields the constructor does
	 * not set keep their defaults: 0 pitch and volume, and null name and runnables.
	 */
	public static class InflexionBean implements Serializable {
		private Object mAudioObject;
		private PlayerChangeRegistrar mSetPlayerChange;
		private float pitchshift;
		private long startTime;
		private long endTime;
		private long during;
		private byte[] waveByte;
		private OnEditPopListener mOnEditPopListener;
		private int volume;
		private Runnable cancelRunnable;
		private Runnable confirmRunnable;
		private InflexionPop.InflexionListener mOnInflexionListener;
		private long startTimeToSelf;
		private long playoffTime;
		private String name;

		public InflexionBean(Object audioObject
				, OnEditPopListener listener, long startTime, long endTime, PlayerChangeRegistrar setPlayerChange
		) {
			this.mAudioObject = audioObject;
			mOnEditPopListener = listener;
			this.startTime = startTime;
			this.endTime = endTime;
			// The cast requires audioObject to be a BaseAudioBean, so the instanceof check below
			// always passes when reached.
			this.playoffTime = ((BaseAudioBean)audioObject).getPlayOffsetTime();
			mSetPlayerChange = setPlayerChange;
			during=endTime-startTime;
			if(audioObject instanceof BaseAudioBean) {
				startTimeToSelf = ((BaseAudioBean) audioObject).getPlayOffsetTime();
			}
		}

		public float getPitchshift() {
			return pitchshift;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public long getDuring() {
			return during;
		}

		public int getVolume() {
			return volume;
		}

		public Object getAudioObject() {
			return mAudioObject;
		}

		public PlayerChangeRegistrar getSetPlayerChange() {
			return mSetPlayerChange;
		}
	}
}
