/*
 * Drives the split-screen time-range panel. A child timeline fragment scrolls over the clip, two
 * drag handles adjust the start and end of the selection, and two text views show the resulting
 * timecodes. The host must call attach before the view is created, because onCreateView returns
 * the panel view passed there. The start time is lPutStartTime when one is pending, otherwise the
 * timeline's current time, and the end time is that start plus lSelDuration. Scroll callbacks seek
 * the player when it is not playing and refresh both labels.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.simpleEdit.PipSplitView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.PlayerLayoutControler;

public class SplitFrameFragment extends Fragment implements OnSplitScrollListener {
	//右游标没有拖动偏移时的标记值
	public static long NO_DIFF = -(100*1000);
	Fragment_SplitScreen splitScreen;
	private Context context;
	private View rootView;
	private View timeEditLayout;
	SplitAxisFrameLoader frameLoader;//播放器
	SplitAxisFragment timeline;
	DragView leftDragView;//裁剪左游标
	DragView rightDragView;//裁剪右游标
	TextView beginTimeText;//裁剪开始时间
	TextView endTimeText;//裁剪结束时间
	View frontShadowView;  //阴影蒙版
	private PipSplitView axisData;
	View panelView;
	public long duration;
	private long lSelDuration= 0;
	//外部设置的开始时间，Integer.MIN_VALUE 表示未设置
	private long lPutStartTime= Integer.MIN_VALUE;
	int state = 0;
	/**
	 * While true, refreshTimeText rewrites only the end label and leaves the begin label as it is.
	 */
	public boolean beginTimeLocked= false;
	private boolean dragMark= false;

	/**
	 * Needs the inflated root view. It creates the frame loader and the timeline fragment, wires
	 * both handles to the timeline and their labels, and registers this fragment as the timeline's
	 * scroll listener.
	 */
	private void setupTimeViews(View rootView) {
		frameLoader = new SplitAxisFrameLoader();//初始化播放器
		FragmentManager m = getChildFragmentManager();
		FragmentTransaction tran = m.beginTransaction();
		this.timeline = new SplitAxisFragment();	
		
		this.timeline.setFrameLoader(this.frameLoader);
		this.timeline.setScrolling(true);
		this.timeline.setContext(this.context);
		
		tran.replace(R.id.fragment_container_1, this.timeline);
		tran.commitAllowingStateLoss();
		// The timeline object is configured directly, so these setters do not wait for the
		// asynchronous commit to attach the fragment.
		this.timeline.setSplitBridge(this);
		
		this.beginTimeText = (TextView) rootView.findViewById(R.id.tv_video_begin);
		this.endTimeText = (TextView) rootView.findViewById(R.id.tv_video_end);

		frontShadowView = rootView.findViewById(R.id.front_shadow_bg);
		frontShadowView.setOnClickListener(new SplitClickListener(this));

		leftDragView = (DragView) rootView.findViewById(R.id.iv_time_sel_left);
		leftDragView.setSlide(timeline, true);
		leftDragView.setTextView(beginTimeText);
		leftDragView.setDragDownRunable(new SplitPausedRunnable(this));
		leftDragView.setDragDoneRunable( new LeftDragRunnable(this));
		leftDragView.setMoveingRunable(new LeftDragEndRunnable(this));
 
		rightDragView = (DragView) rootView.findViewById(R.id.iv_time_sel_right);
		rightDragView.setSlide(timeline, false);
		rightDragView.setTextView(endTimeText);
		rightDragView.setDragDownRunable(new  SplitResumedRunnable(this));
		rightDragView.setDragDoneRunable(new RightDragRunnable(this));
		rightDragView.setMoveingRunable(new  RightDragEndRunnable(this));
		
		// Each handle is linked to the opposite handle and that handle's label.
		leftDragView.setLinkedViews(rightDragView,endTimeText);
		rightDragView.setLinkedViews(leftDragView,beginTimeText);
		
		this.timeline.setOnSplitScrollListener(this);
	}

	/**
	 * 播放器未在播放时，随裁剪界面时间戳跳转
	 * @param lTime
	 * @param mbUI
	 */
	private void seekWhenPaused(long lTime,boolean mbUI) {
		// Seeks only for UI-originated moves and only when the player is not in STARTED, so
		// playback is not interrupted while the user scrolls.
		if (mbUI && PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED){
			PlayerLayoutControler.getInstance().seekTo(lTime);
		}
	}

	/**
	 * 获取当前的裁剪开始时间戳(外部时间)
	 * @return
	 */
	public long getSlideCurTime() {
		// For example, after setStartTimeFromSlide(5000) this returns 5000 until
		// clearPendingStartTime or setAxisData resets the sentinel.
		long startPutTime=this.lPutStartTime;
		if(startPutTime!=Integer.MIN_VALUE){
			return startPutTime;
		}
		SplitAxisFragment timeline = this.timeline;
		if(timeline!=null){
			return timeline.getCurrentTime();
		}
		return 0;
	}

	public View getContentView() {
		return this.rootView;
	}

	public boolean getDragMark(){
		return this.dragMark;
	}

	public void refreshSplitScreen() {
		this.splitScreen.hideCurCoverBmp();
	}

	public void clearPendingStartTime(){
		this.lPutStartTime = Integer.MIN_VALUE;
	}

	/**
	 * 右边被拖动时，左边应同步
	 */
	public void syncSlideToTime(){
		// Passes the current scroll X along with the start time. Unlike getSlideCurTime, this
		// needs a non-null timeline.
		Logger2.i("wjw02","Fragment_SplitFrame-test_b-getSlideCurTime()->" + this.getSlideCurTime() 
				+ "-lSelDuration->" + this.lSelDuration 
				+ "-right-time->" +(this.getSlideCurTime() + this.lSelDuration) 
				+ "-getScrollX()->" + this.timeline.getScrollView().getScrollX());
		
		// The slide view moves to the current start.
		this.timeline.getSlideView().resetScrollToTime(this.getSlideCurTime(), this.timeline.getScrollView().getScrollX());
	}

	/**
	 * 刷新裁剪开始/结束时间显示(外部时间)
	 */
	public void refreshTimeText(String str) {
		Logger2.i("wjw02", "Fragment_SplitFrame-test_b-refreashTime-from_str->" + str
			+ "-getSlideCurTime()->" + this.getSlideCurTime());
		
		if(!beginTimeLocked){
			this.beginTimeText.setText(TimeFormatter.formatTimecode(this.getSlideCurTime()));
		}
		// The end label shows start plus selection length; for example, start 2000 with
		// lSelDuration 3000 shows the timecode for 5000.
		this.endTimeText.setText(TimeFormatter.formatTimecode(getSlideCurTime() + lSelDuration));
	}

	public void setShadowVisible(boolean visible) {
		View shadow = this.frontShadowView;
		// The null check makes this callable before onViewCreated has looked up the shadow view.
		if (shadow != null) {
			if (visible) {
				shadow.setVisibility(View.VISIBLE);
			} else {
				shadow.setVisibility(View.GONE);
			}
		}
	}

	public void setTimelineInteractive(boolean interactive) {
		// Not null-checked, so this may only be called after setupTimeViews has created the
		// timeline.
		this.timeline.setScrollEnabled(interactive);
	}

	public void setTimeEditVisible(boolean visible) {
		View layout = this.timeEditLayout;
		// Alpha, enabled state and visibility are switched together, so a hidden layout is also
		// disabled.
		if (layout != null) {
			if (visible) {
				layout.setAlpha(1.0F);
				this.timeEditLayout.setEnabled(true);
				this.timeEditLayout.setVisibility(View.VISIBLE);
			} else {
				layout.setAlpha(0.0F);
				this.timeEditLayout.setEnabled(false);
				this.timeEditLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
			// panelView comes from attach and is returned as this fragment's view. The slidepanel
			// is pre-measured here, and the returned size is discarded.
			View view = panelView.findViewById(R.id.slidepanel);
			if (view != null) {
				measureView(view);
			}

			// Falls back to the application context when attach left it null, which happens if the
			// host's getContext returned null.
			if (this.context==null) {
				this.context = MediaApplication.getAppContext();
			}
		return panelView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView=view;
		
		this.timeEditLayout = view.findViewById(R.id.timeEditLayout);
		this.setupTimeViews(view);
		
		// The reset task runs on the main thread 500 ms after the view is ready and keeps a
		// reference to this fragment.
		new Handler(Looper.getMainLooper()).postDelayed(new SplitPlayerResetTask(this), 500);
	}

	public void test_a(){
		
		// Returns early without the YUV library or slider data; otherwise it only logs the clip's
		// times.
		if(!ImageUtils.hasYuvLib(this.context)){
			return;
		}
		
		ClipInfo clipInfo= this.timeline.getSliderData();
		
		if(clipInfo == null){
			return;
		}
		
		Logger2.i("wjw02","Fragment_SplitFrame-test_a-clipInfo.startTime->" +  clipInfo.startTime
			+ "-clipInfo.endTime->" + clipInfo.endTime
			+ "-clipInfo.lStartClipTime->" +  clipInfo.beginTime
			+ "-clipInfo.lEndClipTime->" + clipInfo.endTime
			+ "-clipInfo.lStartCropTime->" + clipInfo.cropStartTime
			+ "-clipInfo.lEndCropTime->" + clipInfo.cropEndTime);
	}

	public long getSelDuration() {
		return lSelDuration;
	}

	/**
	 * UNSPECIFIED specs let the view report its preferred size, returned as {width, height}.
	 */
	public int[] measureView(View v) {
		int[] size = new int[2];
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(width, height);
		size[0] = v.getMeasuredWidth();// 不是getWidth()
		size[1] = v.getMeasuredHeight();
		return size;
	}

	/**
	 * Must run before onCreateView, which dereferences panelView.
	 */
	public void attach(Fragment_SplitScreen fragment_SplitScreen,
			PipSplitView pipSplitView, View split_bottom_time_panel) {
			this.splitScreen = fragment_SplitScreen;
			this.context=this.splitScreen.getContext();
			this.axisData = pipSplitView;
			this.panelView = split_bottom_time_panel;
	}

	public void setStartTimeFromSlide(long finalTime) {
		Logger2.i("wjw02", "Fragment_SplitFrame-test_b-reSetStartTime--finalTime>" + finalTime
				+ "-getSlideCurTime()->" + this.getSlideCurTime());
		// Does nothing when the time already matches. Otherwise it stores the time as pending and
		// scrolls the slide view to the offset for that time, truncating the offset to int.
		if (this.getSlideCurTime() != finalTime) {
			this.lPutStartTime = finalTime;
			long lOffset = this.timeline.getSlideView().getScrollOffsetForTime(finalTime);
			this.timeline.getSlideView().getSlideHorizontalScrollView().setScrollX((int) lOffset);
			Logger2.i("wjw02", "Fragment_SplitFrame-test_b-reSetStartTime--lOffset>" + lOffset);
		}
	}

	public void setAxisData(final PipSplitView data,final long newCropDuration,final long startClip){
		this.duration=data.mediaBean.duration;
		// The selection length must be set before resetMediaData, which receives lSelDuration.
		this.setSelDuration(newCropDuration,"setAxisData");
		this.axisData=data;
		
		this.timeline.resetMediaData(axisData,lSelDuration,startClip);
		
		// The pending start is cleared after the reset, so refreshTimeText and getSlideCurTime
		// read the timeline's time.
		this.lPutStartTime = Integer.MIN_VALUE;
		
		this.refreshTimeText("setAxisData");		
		this.splitScreen.updateDurationLimit(lSelDuration);
		
		Logger2.i("wjw02", "Fragment_SplitFrame-setAxisData-duration->" + newCropDuration 
				+ "-getSlideCurTime()->" + this.getSlideCurTime() + "-lSelDuration->" + this.lSelDuration);
	}

	@Override
	public void onSlideFinish(long lTime,boolean mbUI) {
		Log.d("aa","1 onSlideFinish : " + lTime);
		// Analytics are reported only for UI-originated slides and only outside overseas builds.
		if (mbUI && !MediaApplication.isOverSea()) {
			AnalyticsHelper.reportEvent(this.getContext(), "qhme_split_screen_scroll_use");
		}		
		this.refreshTimeText("onSlideFinish");
	}

	public void refreshTimeByDrag(DragView dragView,boolean move_mark) {
		Logger2.i("wjw02", "Fragment_SplitFrame-test_b-refreashTimeByDrag-move_mark->" +  move_mark + "-getSlideCurTime()->" + this.getSlideCurTime()
				+ "-lSelDuration->" + lSelDuration
				+ "-dragView.isLeft->" + dragView.isLeft
				+ "-getSlideCurTime()->" + this.getSlideCurTime()
				+ "-dragView.getStartTime()->" + dragView.getStartTime());		
				
		if (dragView.isLeft) {//左边
			// The left handle's offset is added to the current start and clamped at 0; for
			// example, start 1000 and offset -1500 give 0.
			long timeLeft=this.getSlideCurTime()+dragView.getStartTime();
			if(timeLeft < 0){
				timeLeft = 0;
			}
			Logger2.i("wjw02", "Fragment_SplitFrame-refreashTimeByDrag-left--time_left->" + timeLeft);
			
			if (move_mark) {
				// Seeks only while moving; seekWhenPaused additionally skips the seek during
				// playback.
				this.seekWhenPaused(timeLeft, true);
			}
			beginTimeText.setText(TimeFormatter.formatTimecode(timeLeft));
		} else {//右边
			// The offset is read from the rightDragView field, not from the dragView argument.
			long lRightTime=this.rightDragView.getDragDiffInside_right();
			Logger2.i("wjw02", "Fragment_SplitFrame-refreashTimeByDrag-right--time->" + lRightTime);	
			
			// With an offset and move_mark, end = start + offset, for example 2000 + 1500 = 3500;
			// otherwise the label is restored to start plus lSelDuration.
			if(lRightTime!=NO_DIFF && move_mark){
				endTimeText.setText(TimeFormatter.formatTimecode(getSlideCurTime()+lRightTime));
			}else{
				endTimeText.setText(TimeFormatter.formatTimecode(getSlideCurTime()+lSelDuration));//右边复原
			}
		}
	}

	@Override
	public void onSlideChange(long lTime,boolean mbUI) {
		Log.d("aa","1 onSlideChange : " + lTime);
		// The seek happens before the labels are refreshed, and only for UI-originated changes.
		this.seekWhenPaused(lTime, mbUI);

		this.refreshTimeText("onSlideChange");
	}

	@Override
	public void onSlideStart(long startPos) {
		Log.d("aa","1 onSlideStart : " + startPos);
	}

	public void setSelDuration(long lSelDurationNew,String from_str) {
		Logger2.i("wjw02", "Fragment_SplitFrame-setSelDuration-from_str->" + from_str + "-value->" + lSelDurationNew);
		this.lSelDuration = lSelDurationNew;
	}

	public void setDragMark(boolean value,String str){
		Logger2.i("wjw02", "Fragment_SplitFrame-set_drag_mark-from_str->" + str + "-value->" + value);
		this.dragMark=value;
	}

	public void onDragStateChanged(boolean isMoving) {
	}
}
