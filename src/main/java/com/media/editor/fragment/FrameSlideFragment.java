/*
 * Runs the editor's timeline: a clip-frame track, a time ruler, a sticker track and a music track,
 * all scrolled by one horizontal scroll view and all reading the clip track's data controller. A
 * static map of ClipInfo keyed by clip position mirrors the editor's clip list; it is rebuilt from
 * that list and kept in step on copy, split, move, swap, delete and replace. A mode (clip, sticker
 * or music) decides which track takes edits, which track sits on top and when the split button is
 * enabled. Edits go out to the EditorController and PlayerLayoutControler singletons and to the
 * EditFragment presenter, and the tracks' callbacks come back here to be forwarded to
 * moveFrameListener or slideListener. First-use guide overlays are also placed over the tracks
 * from here.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.guidelite.helper.GuideHelperBase;
import com.media.editor.guidelite.helper.GuideHelperCentered;
import com.media.editor.guidelite.helper.GuideHelperClipPos;
import com.media.editor.guidelite.helper.GuideHelperDualAnchor;
import com.media.editor.guidelite.helper.GuideHelperTapRevert;
import com.media.editor.guidelite.helper.GuideHelperDualPair;
import com.media.editor.guidelite.view.GuideViewLite;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaScanner;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenMetrics;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.AssetUtils;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.StickerActionListener;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.SlideActionListener;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.BaseSlideStickerView;
import com.media.editor.view.frameslide.IndexRange;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.NewMusicBgSlideView;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.view.frameslide.FrameSlideTimeline;
import com.media.editor.view.frameslide.SliderStateListener;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.qihoo.vue.internal.controller.WaveLevel;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements the tracks' callback interfaces, so touches, sticker changes, clip edits and slider
 * state from the four tracks all come back to this one object.
 */
public class FrameSlideFragment extends Fragment
		implements TouchListener, StickerActionListener, ClipEditCallback, StickerSlideListener, SliderStateListener {
	private final int MSG_SLIDE_READY = 1001;
	/**
	 * Sent once at the end of onViewCreated, after every track has been added to the layout.
	 */
	private final int MSG_SLIDE_LAYOUT = 1003;
	private final int MSG_SLIDE_SYNC = 1004;

	/**
	 * currentMode holds one of these three values; it starts at -1, so the first switchMode call
	 * always applies, whatever mode it asks for.
	 */
	public static int MODE_CLIP = 1;
	public static int MODE_STICKER = 0;
	public static int MODE_MUSIC = 2;
	/**
	 * Static and set only once, on the first onCreateView: the external cache dir (or the internal
	 * one when there is none) plus "/video"; each clip's thumbnail cache dir is made inside it.
	 */
	public static String cacheDir;

	/**
	 * Set true only around the insertClipInfo call in onProgressChanged, so a split's insert skips
	 * relayout and the insert animation and lets animateSplit run instead.
	 */
	private boolean skipRefresh;

	/**
	 * Static, so it outlives any one fragment until clearClipCache; keys run 0..n-1 in timeline
	 * order, and the swap and shift code keeps each ClipInfo's index field equal to its key.
	 */
	static TreeMap<Integer, ClipInfo> clipInfoMap = new TreeMap<Integer, ClipInfo>();
	SlideHorizontalScrollView slideScrollView;

	public View rootView;
	public RelativeLayout slideArea;
	public RelativeLayout slideOuter;
	public NewFrameSlideView frameSlideView;
	NewStickerSlideView stickerSlideView;
	NewMusicBgSlideView musicSlideView;
	NewTimeSlideView timeSlideView;
	/**
	 * 1 after animateSlideOut, 0 after animateSlideIn; each method returns at once when already in
	 * its state, so repeated calls never restart an animation.
	 */
	private int animState;
	Context context;
	private ScaleAnimation shrinkAnimation;
	private ScaleAnimation restoreAnimation;
	/**
	 * Time of the last accepted split click, for the 500 ms debounce in onSplitClick.
	 */
	long lastSplitTime;

	public LinearLayout slidePointLayout;
	private View splitButton;
	private View copyButton;
	private View deleteButton;

	private View emptyView;
	private View copyIcon;
	private View deleteIcon;
	View redoButton;
	View undoButton;
	private View emptyAddButton;
	ImageView undoIcon;
	ImageView redoIcon;
	private TextView copyText;
	private TextView deleteText;
	private RelativeLayout lastButton;
	private ImageView lastIcon;

	/**
	 * Several methods (switchMode, refreshEditor, seekEditor, resetSlides, onPositionChanged) call
	 * it without a null check, so setEditorPresenter has to run before they are reached.
	 */
	public EditFragment editorPresenter;

	/**
	 * Receives the results of clip and effect edits: splits, copies, trims, deletes, swaps and
	 * volume changes.
	 */
	SlideActionListener slideListener;

	/**
	 * Told about the first-project tip chain of guidelite.helper.GuideTipManager: the "more
	 * functions" tip closing, then a tap on the "return to the main bar" tip.
	 */
	public interface GuideTipCallback {
		void onGuideTipClosed();

		void onReturnTipClicked();
	}

	/**
	 * The panel currently open over the tracks that takes part in the tip chain; null when there
	 * is none, and then the chain stops after the first tip.
	 */
	public GuideTipCallback currentSetting;
	public int sliderState;
	/**
	 * Outer listener that most StickerSlideListener callbacks here are forwarded to; while it is
	 * null they are dropped.
	 */
	private StickerSlideListener moveFrameListener;

	/**
	 * Static: set true in onDestroy and false in onViewCreated, so it reflects whichever instance
	 * changed state last.
	 */
	static public boolean destroyed = false;
	/**
	 * Kept so that a frame track built later in onViewCreated starts with the lock set by an
	 * earlier setScrollLocked.
	 */
	private boolean scrollLocked;
	private boolean pendingSeek;
	/**
	 * Reset to false on every onCreateView.
	 */
	public static boolean ignoreResume;

	GuideHelperDualAnchor clipTrimGuide;
	private GuideHelperTapRevert revertGuide;

	public int getCurrentMode() {
		return currentMode;
	}

	public View getSplitButton() {
		return splitButton;
	}

	@Override
	public void onTrackLockChanged(boolean lock) {
		if (currentMode == MODE_MUSIC) {
			stickerSlideView.setVisibility(View.GONE);
			this.frameSlideView.setTopSelectMusic(true);
		} else {
			stickerSlideView.setVisibility(View.VISIBLE);
			this.frameSlideView.setTopSelectMusic(false);
		}
	}

	/**
	 * Two checks in order: while the frame track is still processing, false with a toast even when
	 * tip is false; then both the ClipInfo map and the clip data list must be non-empty, and tip
	 * only controls that second toast.
	 */
	public boolean checkCanOperate(boolean tip) {
		if (frameSlideView.isProcessing()) {
			ToastUtils.showToast(AssetUtils.getString(R.string.operate_after_last_complete));
			return false;
		}

		boolean ret = (clipInfoMap != null && clipInfoMap.size() != 0 && clipDataList != null
				&& clipDataList.size() != 0);
		if (!ret && tip) {
			ToastUtils.showToast(AssetUtils.getString(R.string.operate_after_video_parse_complete));
		}
		return ret;
	}

	/**
	 * Set by disableEditActions and cleared by updateActionButtons and updateActionStates; while
	 * it is true the copy button does nothing.
	 */
	boolean busy = false;

	/**
	 * Both specs are UNSPECIFIED, so the view reports the size it wants with no parent limit; the
	 * result is {measured width, measured height}.
	 */
	public int[] measureView(View view) {
		int[] size = new int[2];
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		size[0] = view.getMeasuredWidth();
		size[1] = view.getMeasuredHeight();
		return size;
	}

	/**
	 * Scales Y from 0.7708333 of the height up to full over 300 ms, pivoted at the view's
	 * bottom-right, and fillAfter keeps the end state; the animation is built once and reused.
	 */
	private void animateSlideOut(final View slideView) {
		if (animState == 1) {
			return;
		}
		if (shrinkAnimation == null) {
			shrinkAnimation = new ScaleAnimation(1.0f, 1.0f, 0.7708333f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			shrinkAnimation.setDuration(300);
			shrinkAnimation.setFillAfter(true);
		}
		slideView.startAnimation(shrinkAnimation);
		animState = 1;
	}

	public View getCopyButton() {
		return copyButton;
	}

	/**
	 * 0 while the track or its controller is missing, otherwise the controller's full timeline
	 * length.
	 */
	public long getVideoDuration() {
		if (frameSlideView == null || frameSlideView.getDataController() == null) {
			return 0;
		} else {
			return frameSlideView.getDataController().getTimelineLength();
		}
	}

	public void SetMoveiFrameListener(StickerSlideListener moveFrameListener) {
		this.moveFrameListener = moveFrameListener;
	}

	/**
	 * Returns the controller's getSegmentEnd for the selected clip index, the same value
	 * getClipStartTime uses as a clip's start; -1 when no track or controller exists.
	 */
	public long getCurrentFrameTime() {
		long lPlayTimeInSrc = -1;
		if (frameSlideView != null && frameSlideView.getDataController() != null) {
			int index = frameSlideView.getDataController().getSelectedIndex();
			lPlayTimeInSrc = frameSlideView.getDataController().getSegmentEnd(index);
		}
		return lPlayTimeInSrc;

	}

	/**
	 * Same computation as getClipTimeDataAt, for getCurrentClipIndex, with the clip start taken
	 * from getClipStartTime.
	 */
	public ClipTimeData getCurrentClipTimeData() {
		int index = getCurrentClipIndex();
		// The bound is the ClipInfo map's size while the MediaData comes from the editor's clip
		// list, so both must hold the same number of clips.
		if (index < 0 || index >= getClipInfoMap().size()) {
			return null;
		}

		MediaData mediaData = EditorController.getInstance().getClipList().get(index);
		long times = getCurrentTime() - getClipStartTime(index) + mediaData.beginTime;

		ClipTimeData clipTimeData = new ClipTimeData();
		clipTimeData.strFilePath = mediaData.path;
		clipTimeData.lTimeDiff = times;

		return clipTimeData;
	}

	public static TreeMap<Integer, ClipInfo> getClipInfoMap() {
		return clipInfoMap;
	}

	/**
	 * Null when there is no track or no frame slot under the playhead; the ClipInfo of the segment
	 * at the playhead is passed when the map holds that index, otherwise null.
	 */
	public Bitmap getCurrentFrameBitmap() {
		if (frameSlideView != null) {
			IndexRange range = frameSlideView.getDataController().findSlotAtPlayhead();
			if (range != null) {
				int index = frameSlideView.getDataController().getSelectedSegmentIndex();
				if (clipInfoMap.containsKey(index)) {
					return frameSlideView.getFrameBitmap(range, clipInfoMap.get(index),
							false);
				} else {
					return frameSlideView.getFrameBitmap(range, null,
							false);

				}
			}
		}
		return null;
	}

	/**
	 * 0 while no controller exists, so callers never see a negative time from this method.
	 */
	public long getCurrentTime() {
		if (frameSlideView == null || frameSlideView.getDataController() == null) {
			return 0;
		}
		return frameSlideView.getDataController().getPlayheadTime();
	}

	public View getDeleteButton() {
		return deleteButton;
	}

	/**
	 * An explicit selection wins; when the selected index is -1 the segment under the playhead is
	 * used, and -1 is returned only without a track or controller.
	 */
	public int getCurrentClipIndex() {
		if (frameSlideView == null || frameSlideView.getDataController() == null) {
			return -1;
		}
		if (frameSlideView.getDataController().getSelectedIndex() != -1) {
			return frameSlideView.getDataController().getSelectedIndex();
		}
		return frameSlideView.getDataController().getSelectedSegmentIndex();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * selectSticker posts through it and onViewCreated sends MSG_SLIDE_LAYOUT to it.
	 */
	Handler handler = new EditorHandler(this);

	boolean mediaReady = false;
	/**
	 * -1 until the first switchMode, so updateControlsForTime leaves the split button alone before
	 * then.
	 */
	int currentMode = -1;
	boolean copyEnabled = false;
	/**
	 * Together with busy this gates the copy button; it is set true by switchMode into clip mode
	 * and by the update methods.
	 */
	private boolean actionsEnabled = false;

	/**
	 * Inflates the layout, wires the action buttons, sets the shared cache dir and listens for
	 * undo/redo; the tracks themselves are built later in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ignoreResume = false;

		View view = inflater.inflate(R.layout.fragment_frameslide, container, false);
		rootView = view;
		rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


		View containerView = view.findViewById(R.id.slidepanel);
		if (containerView != null) {
			measureView(containerView);
		}

		splitButton = view.findViewById(R.id.split);
		if (splitButton != null) {
			splitButton.setOnClickListener(new EditClickListener(this));
		}


		undoIcon = (ImageView) view.findViewById(R.id.icon_undo);
		redoIcon = (ImageView) view.findViewById(R.id.icon_redo);
		copyText = (TextView) view.findViewById(R.id.text_copy);
		deleteText = (TextView) view.findViewById(R.id.text_delete);
		// Both labels are fitted into a 38 dp width.
		TextFitUtil.fitTextToDpWidth(copyText, AssetUtils.getString(R.string.copy), 38);
		TextFitUtil.fitTextToDpWidth(deleteText, AssetUtils.getString(R.string.del), 38);
		copyButton = view.findViewById(R.id.btn_copy);
		deleteButton = view.findViewById(R.id.btn_delete);
		// Ignored while busy or with actions off; after the copy the ClipInfos are rebuilt with
		// clear false, so the frame track gets setClipInfos rather than initClipInfos.
		copyButton.setOnClickListener(v -> {
			if (busy || !actionsEnabled) {
				return;
			}
			EditFragment fragment = editorPresenter;
			if (fragment != null) {
				fragment.copySelected();
			}
			rebuildClipInfos(false, false);
		});
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		redoButton = view.findViewById(R.id.btn_redo);
		redoButton.setOnClickListener(new RedoClickListener(this));
		undoButton = view.findViewById(R.id.btn_undo);
		undoButton.setOnClickListener(new UndoClickListener(this));
		copyIcon = view.findViewById(R.id.icon_copy);
		deleteIcon = view.findViewById(R.id.icon_delete);

		// Falls back to the application context when setContext was not called before the view is
		// created.
		if (context == null) {
			context = MediaApplication.getAppContext();
		}
		// Runs once per process because cacheDir is static; a plain file sitting on the path is
		// deleted so the directory can be made, and any exception is swallowed, after which
		// rebuildClipInfos skips cache dirs when cacheDir is still empty.
		try {
			if (cacheDir == null) {
				if ((context.getExternalCacheDir() == null)) {
					cacheDir = context.getCacheDir().getAbsolutePath();
				} else {
					cacheDir = context.getExternalCacheDir().getAbsolutePath();
				}
				cacheDir = cacheDir + "/video";
				File file = new File(cacheDir);
				if (file.isFile()) {
					file.delete();
				}
				if (!file.exists()) {
					file.mkdir();
				}
			}
		} catch (Exception e) {

		}


		lastButton = (RelativeLayout) view.findViewById(R.id.btn_last);
		lastIcon = (ImageView) view.findViewById(R.id.icon_last);
		// Undo/redo state changes from the player controller come back here through
		// UndoRedoCallback.
		PlayerLayoutControler.getInstance().setOnUndoRedoListener(new UndoRedoCallback(this));
		onViewsInflated();
		return view;
	}

	/**
	 * Marks the static destroyed flag, takes this fragment off the EditorController's edit
	 * listeners and stops the WaveLevel singleton before the base teardown.
	 */
	@Override
	public void onDestroy() {
		destroyed = true;
		EditorController.getInstance().RemoveEditListener(this);
		WaveLevel.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		destroyed = false;
		Logger2.i("Slide ", "Fragment_FrameSlide  onViewCreated", new Object[0]);

		// The scroll view is the only scroller; every track follows it through the scroll
		// listeners added below.
		slidePointLayout = view.findViewById(R.id.slidepoint);
		slideScrollView = view.findViewById(R.id.slidepanel);
		view.findViewById(R.id.slide_area).setOnClickListener(new ClickSetEditorState(this));

		slideArea = view.findViewById(R.id.slide_area);
		slideOuter = view.findViewById(R.id.slide_outer);

		// frameSlideView is created first because the time, sticker and music tracks all take its
		// data controller; the four tracks share one FrameSlideTimeline.
		this.frameSlideView = new NewFrameSlideView(this.getContext());
		this.frameSlideView.bindScrollView(this.slideScrollView);
		this.frameSlideView.setOnClickListener(this.frameSlideView);
		this.frameSlideView.setOnLongClickListener(this.frameSlideView);
		this.frameSlideView.SetMovieFrameListener(this);
		// Applies a lock requested through setScrollLocked before this view existed.
		this.frameSlideView.setLocked(this.scrollLocked);
		this.frameSlideView.setCallback(this);
		this.frameSlideView.initialize();
		this.frameSlideView.setWillNotDraw(false);
		this.timeSlideView = view.findViewById(R.id.timeview);
		// The time ruler reads the same controller so its ticks line up with the frames.
		this.timeSlideView.setDataController(this.frameSlideView.getDataController());
		this.timeSlideView.setFragment(this);
		this.timeSlideView.setWillNotDraw(false);


		this.stickerSlideView = new NewStickerSlideView(getContext());
		this.stickerSlideView.setDataController(this.frameSlideView.getDataController());
		this.stickerSlideView.setScrollView(this.slideScrollView);
		this.stickerSlideView.setOnClickListener(this.stickerSlideView);
		this.stickerSlideView.setOnLongClickListener(this.stickerSlideView);
		this.stickerSlideView.SetMovieFrameListener(this);
		this.stickerSlideView.setEditorFragment(this);
		this.stickerSlideView.setWillNotDraw(false);
		this.stickerSlideView.setNotifySlideHintListener(this);


		this.musicSlideView = new NewMusicBgSlideView(getContext());
		this.musicSlideView.setDataController(this.frameSlideView.getDataController());
		this.musicSlideView.setScrollView(this.slideScrollView);
		this.musicSlideView.setOnClickListener(this.musicSlideView);
		this.musicSlideView.setOnLongClickListener(this.musicSlideView);
		this.musicSlideView.setEditorFragment(this);
		this.musicSlideView.SetMovieFrameListener(this);
		this.musicSlideView.setWillNotDraw(false);
		this.musicSlideView.setNotifySlideHintListener(this);


		// Add order sets the initial stacking: sticker track at the bottom, then music, then
		// frames on top; switchMode later changes it with bringToFront.
		this.slideArea.addView(this.stickerSlideView);
		this.slideArea.addView(this.musicSlideView);
		this.slideArea.addView(this.frameSlideView);
		// The params come from the RelativeLayout after addView and are widened to fill the area
		// in both directions; setSlideExtraWidth later overrides the width.
		RelativeLayout.LayoutParams stickerLp = (RelativeLayout.LayoutParams) this.stickerSlideView.getLayoutParams();
		stickerLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		stickerLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		this.stickerSlideView.setLayoutParams(stickerLp);
		RelativeLayout.LayoutParams musicLp = (RelativeLayout.LayoutParams) this.musicSlideView.getLayoutParams();
		musicLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		musicLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		this.musicSlideView.setLayoutParams(musicLp);
		RelativeLayout.LayoutParams frameLp = (RelativeLayout.LayoutParams) this.frameSlideView.getLayoutParams();
		frameLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		frameLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		this.frameSlideView.setLayoutParams(frameLp);
		// Every track and this fragment get each scroll, the frame track first.
		this.slideScrollView.addScrollListener(this.frameSlideView);
		this.slideScrollView.addScrollListener(this);
		this.slideScrollView.addScrollListener(this.stickerSlideView);
		this.slideScrollView.addScrollListener(this.timeSlideView);
		this.slideScrollView.addScrollListener(this.musicSlideView);

		emptyView = view.findViewById(R.id.empty);
		emptyAddButton = view.findViewById(R.id.empty_add);
		emptyAddButton.setOnClickListener(new AddClickListener(this));
		View tailAdd = view.findViewById(R.id.tail_add);
		tailAdd.setOnClickListener(v -> onTailAddClick());
		// The end card's mark belongs at the area's end, after the last clip; the wrap_content
		// area lays its alignParentEnd child out at its start, so each layout moves it there.
		slideArea.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
				tailAdd.setTranslationX(right - left - tailAdd.getRight()));

		ViewTreeObserver vto2 = slideScrollView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new FrameSlideLayoutListener(this,vto2));
		// scrollTo calls onScrollChanged only when the position changes, so moving to 1 and back
		// to 0 gives every listener a first scroll event at position 0.
		slideScrollView.scrollTo(1, 0);
		slideScrollView.scrollTo(0, 0);
		slideScrollView.setScrollViewStateChange(editorPresenter);
		updateUndoRedo();
		// Asks the handler for the first layout pass of the tracks.
		handler.sendEmptyMessage(MSG_SLIDE_LAYOUT);
		// ViewAttachRunnable runs 500 ms later with the root view.
		TaskPoster.postDelayed(new ViewAttachRunnable(this, view), 500L);
	}

	/**
	 * The flags are read now but applied through a posted runnable, so the buttons change on a
	 * later loop pass.
	 */
	private void updateUndoRedo() {
		boolean canUndo = EditorController.getInstance().isCanUndo();
		boolean canRedo = EditorController.getInstance().isCanRedo();
		TaskPoster.post(new UndoRedoEnableRunnable(this, canUndo, canRedo));
	}

	/**
	 * The add mark at the clip track's end: the media picker opens to add clips.
	 */
	public void onAddClicked() {
		if (editorPresenter != null) {
			editorPresenter.openMediaPicker();
		}
	}

	/**
	 * Re-evaluates the split button at the playhead for the current mode.
	 */
	public void refreshSplitState() {
		updateControlsForTime(frameSlideView.getDataController().getPlayheadTime());
	}

	public void resumeFrameSlide() {
		if (frameSlideView != null) {
			frameSlideView.resume();
		}
	}

	/**
	 * A tap on the empty track area: the clip track takes the edit again.
	 */
	public void applyModeChange(boolean toClips) {
		if (toClips) {
			switchMode(MODE_CLIP);
		}
	}

	public void suspendFrameSlide() {
		if (frameSlideView != null) {
			frameSlideView.suspend();
		}
	}

	/**
	 * A clip was selected (or a panel saved): the clip track stops sliding, as suspendFrameSlide.
	 */
	public void pauseFrameSlide() {
		suspendFrameSlide();
	}

	/**
	 * Passes true to the frame track's release.
	 */
	public void releaseFrameSlide() {
		if (frameSlideView != null) {
			frameSlideView.release(true);
		}
	}

	/**
	 * A sticker was taken off: the sticker track stops sliding (a drag's auto-scroll ends).
	 */
	public void pauseStickerSlide() {
		if (stickerSlideView != null) {
			stickerSlideView.stopAutoScroll();
		}
	}

	public void cancelStickerSelect() {
		if (stickerSlideView != null) {
			stickerSlideView.cancelSelect();
		}
	}

	public void onTailAddClick() {
		if (getContext() != null && !MediaApplication.isOverSea()) {
			AnalyticsHelper.reportEvent(getContext(), "qhme_tail_add");
		}
		if (editorPresenter != null) {
			editorPresenter.addTail(false);
		}
	}

	/**
	 * Clears the selection to -1 and the splitting flag, then shows copy and delete as disabled
	 * and redraws the frame track.
	 */
	public void resetSelection() {
		frameSlideView.getDataController().setSelectedIndex(-1);
		frameSlideView.isSplitting = false;
		updateActionButtons(false, false);
		frameSlideView.invalidate();
	}

	/**
	 * A sticker was added, changed or removed: the sticker track reloads the stickers (this one
	 * selected, none for null) and the tracks are drawn again.
	 */
	public void onStickerChanged(StickerObject sticker) {
		selectSticker(sticker);
		refreshAllSlides();
	}

	/**
	 * The AI subtitles of a clip changed: the clip track is drawn again.
	 */
	public void refreshAISubtitle() {
		invalidateFrameSlide();
	}

	/**
	 * Redraws the sticker, frame and music tracks (not the time ruler, unlike
	 * invalidateSlideViews) and re-reads the undo/redo state.
	 */
	public void refreshAllSlides() {
		if (stickerSlideView != null) {
			stickerSlideView.invalidate();
		}
		if (frameSlideView != null) {
			frameSlideView.invalidate();
		}
		if (musicSlideView != null) {
			musicSlideView.invalidate();
		}
		updateUndoRedo();
	}

	/**
	 * Stops any fling still moving the frame track.
	 */
	public void stopFrameSlide() {
		if (frameSlideView == null) {
			return;
		}
		frameSlideView.stopFling();
	}

	/**
	 * Walks keys 0..size-1, so the map's keys must be contiguous from 0; each ClipInfo's cache dir
	 * is emptied and then the whole map is cleared.
	 */
	public static void clearClipCache() {
		if (clipInfoMap == null) {
			return;
		}
		for (int i = 0; i < clipInfoMap.size(); i++) {
			if (clipInfoMap.get(i).cachePath != null && !clipInfoMap.get(i).cachePath.isEmpty()) {
				deleteFiles(new File(clipInfoMap.get(i).cachePath));
			}
		}
		clipInfoMap.clear();

	}

	public static void releaseCache() {
		clearClipCache();
	}

	/**
	 * Deletes only the direct children of the directory; File.delete fails on a non-empty
	 * subdirectory, so such subdirectories and the directory itself remain.
	 */
	public static void deleteFiles(File file) {
		if (file != null && file.exists()) {
			String[] files = file.list();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File tmp = new File(file, files[i]);
					if (tmp.exists()) {
						tmp.delete();
					}
				}
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * busy makes the copy button ignore clicks; the copy icon gets its disabled drawable and its
	 * text 0.15 alpha while delete stays at full alpha, and undo, redo and split are disabled here
	 * and in the player controller.
	 */
	public void disableEditActions() {
		busy = true;
		copyEnabled = true;
		actionsEnabled = true;
		copyIcon.setBackground(context.getResources().getDrawable(R.drawable.videoedit_action_duplicate_dis));
		copyText.setAlpha(0.15f);
		deleteIcon.setBackground(context.getResources().getDrawable(R.drawable.videoedit_action_delete));
		deleteText.setAlpha(1f);
		this.redoButton.setEnabled(false);
		this.undoButton.setEnabled(false);
		this.splitButton.setEnabled(false);
		PlayerLayoutControler.getInstance().setUndoRedoEnable(false, false);
	}

	/**
	 * Passes the segment ends of the previous clip and of this clip to the presenter's setCutTo.
	 */
	public void onClipUpdated(int index) {
		if (editorPresenter != null) {
			long curPlayStartTime = frameSlideView.getDataController().getSegmentEnd(index);
			long preCurPlayStartTime = frameSlideView.getDataController().getSegmentEnd(index - 1);
			editorPresenter.setCutTo(index, preCurPlayStartTime, curPlayStartTime);
		}
	}

	/**
	 * Shown only when the fragment is alive, the frame track exists, the swipe filter guide is not
	 * showing, the clip trim guide is no longer needed, the double-tap guide is still needed and
	 * no EDIT_SLIDE guide is up; it is placed at the frame track's bottom boundary.
	 */
	public void showRevertGuide() {
		if (!MaterialBaseHelper.isFragmentAlive(this)) {
			return;
		}
		if (frameSlideView == null) {
			return;
		}
		if (editorPresenter != null && editorPresenter.isGuideSwipeFilterShowing()) {
			return;
		}
		if (GuideSpInfoUtils.getInstance().isClipTrimGuideNeeded()) {
			return;
		}
		if (GuideSpInfoUtils.getInstance().isDoubleTapRevertGuideNeeded()) {
			if (GuideHelperBase.isGuideShown(GuideViewLite.TypeEnum.EDIT_SLIDE)) return;
			String desc = AssetUtils.getString(R.string.guide_double_tap_revert);
			revertGuide = new GuideHelperTapRevert(getContext(), (ViewGroup) rootView, desc,
					frameSlideView.getBoundaryBottom());
			revertGuide.refresh();
		}
	}

	/**
	 * The editor's clip list, set by reloadClips and onUndoRedoChanged; checkCanOperate needs it
	 * non-empty, and rebuildClipInfos does nothing while it is null.
	 */
	List<MediaData> clipDataList = null;

	/**
	 * Filled by collectClipIds.
	 */
	List<Long> clipTimes;

	public ClipTimeData getClipTimeDataAt(int index) {
		if (index < 0 || index >= getClipInfoMap().size()) {
			return null;
		}

		MediaData mediaData = EditorController.getInstance().getClipList().get(index);
		// Position inside the source file: playhead minus the clip's timeline start plus
		// beginTime; with playhead 5000, a start of 3000 and beginTime 1000, lTimeDiff is 3000.
		long times = getCurrentTime() - frameSlideView.getDataController().getSegmentEnd(index) + mediaData.beginTime;

		ClipTimeData clipTimeData = new ClipTimeData();
		clipTimeData.strFilePath = mediaData.path;
		clipTimeData.lTimeDiff = times;

		return clipTimeData;
	}

	/**
	 * The list always starts with 0; for each clip after the first it adds editor_context's
	 * getDurationUntil for that clip's id, and with 0 or 1 clips it holds only that 0.
	 */
	final void collectClipIds() {
		if (clipTimes == null) {
			clipTimes = new ArrayList<>();
		}
		clipTimes.clear();
		clipTimes.add(0L);
		List<MediaData> clips = EditorController.getInstance().getClipList();
		if (clips == null || clips.size() <= 1) {
			return;
		}

		for (int i = 1; i < clips.size(); ++i) {
			clipTimes.add(editor_context.getInstance().getDurationUntil(clips.get(i).getId()));
		}
	}

	private int stickerIndex = 0;

	/**
	 * Screen rect of the thumbnail strip: the scroll view's visible top moved down by the frame
	 * track's top plus 40 dp, axis_big_video tall, spanning x from 0 to the static frameWidth.
	 */
	public Rect getSlideVisibleRect() {
		Rect rect = new Rect();
		slideScrollView.getGlobalVisibleRect(rect);
		rect.top += frameSlideView.getTop();
		rect.top += DensityUtils.dipToPx(getContext(), 40.0f);
		rect.bottom = rect.top + getContext().getResources().getDimensionPixelSize(R.dimen.axis_big_video);
		rect.left = 0;
		rect.right = NewFrameSlideView.frameWidth;
		return rect;
	}

	/**
	 * The count is stored and the sticker track reloads its stickers with none selected.
	 */
	public void setStickerOffset(int count) {
		stickerIndex = count;
		if (stickerSlideView != null) {
			stickerSlideView.refreshStickers(null);
		}
	}

	/**
	 * Stored by setDragRange; only the end index is handed to the sticker track.
	 */
	private int pendingStart = -1;
	int pendingEnd = -1;

	public void setDragRange(int start, int end) {
		pendingStart = start;
		pendingEnd = end;
		if (stickerSlideView != null) {
			stickerSlideView.setDragIndex(pendingEnd);
		}
	}

	/**
	 * INVISIBLE keeps the tracks' layout space while the empty view covers them; the empty view
	 * itself goes GONE when hidden.
	 */
	public void showEmptyView(boolean show) {
		frameSlideView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		timeSlideView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		slidePointLayout.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Announces the selected index again to the outer listener; that index can be -1, and nothing
	 * happens while the presenter is null.
	 */
	public void refreshSplitPoints() throws Exception {
		if (editorPresenter != null) {
			onLayerChanged(frameSlideView.getDataController().getSelectedIndex());
		}
	}

	/**
	 * While split positions show, the time, sticker and music tracks are hidden; hiding them again
	 * resets all three to scrollX 0.
	 */
	public void setSlideVisible(boolean showSplitPos) {

		timeSlideView.setVisibility(showSplitPos ? View.INVISIBLE : View.VISIBLE);
		stickerSlideView.setVisibility(showSplitPos ? View.INVISIBLE : View.VISIBLE);
		musicSlideView.setVisibility(!showSplitPos ? View.VISIBLE : View.INVISIBLE);
		if (!showSplitPos) {
			timeSlideView.setScrollX(0);
			stickerSlideView.setScrollX(0);
			musicSlideView.setScrollX(0);
		}
	}

	/**
	 * Clears the map first because a rebuild only overwrites keys 0..n-1; clear true makes the
	 * frame track take initClipInfos, and an empty list leaves the map empty and the track
	 * untouched.
	 */
	public void reloadClips() {
		clipDataList = EditorController.getInstance().getClipList();
		clipInfoMap.clear();
		if (clipDataList.size() > 0) {
			rebuildClipInfos(true, false);
		}
	}

	/** 加载视频信息 */
	public void rebuildClipInfos(final boolean clear, boolean animate) {
		if (clipDataList == null) {
			return;
		}

		boolean hasNew = false;
		for (int i = 0; i < clipDataList.size(); i++) {
			ClipInfo clipInfo = new ClipInfo();
			MediaData mediaData = clipDataList.get(i);
			// True when any clip has AI subtitles; one analytics event is sent after the loop,
			// except overseas.
			if (mediaData.hasAISubtitle()) {
				hasNew = true;
			}
			// Type 1 marks an image clip, the same code addMediaList and replaceClip read from
			// MediaBean.type.
			clipInfo.isImage = (mediaData.type == 1 ? true : false);
			clipInfo.index = i;
			clipInfo.height = mediaData.frame_height;
			clipInfo.width = mediaData.frame_width;
			// frameWidth and frameHeight keep the source size before width and height are replaced
			// by the thumbnail size below.
			clipInfo.frameHeight = clipInfo.height;
			clipInfo.frameWidth = clipInfo.width;
			clipInfo.imagePath = clipDataList.get(i).path;
			clipInfo.startTime = mediaData.beginTime;
			clipInfo.endTime = mediaData.endTime;
			clipInfo.prevStartTime = mediaData.beginTimeOld;
			// Video files keep endTimeOld as prevEndTime, or endTime when endTimeOld is 0; image
			// files get a fixed 10000000.
			if (!MediaScanner.isImageFile(mediaData.path)) {
				if (mediaData.endTimeOld == 0) {
					clipInfo.prevEndTime = mediaData.endTime;
				} else {
					clipInfo.prevEndTime = mediaData.endTimeOld;
				}
			} else {
				clipInfo.prevEndTime = 10000000;
			}
			// The crop range starts out equal to the clip's range.
			clipInfo.cropStartTime = clipInfo.startTime;
			clipInfo.cropEndTime = clipInfo.endTime;
			clipInfo.path = mediaData.path;
			clipInfo.audioPath = mediaData.path;
			clipInfo.effectFilters = mediaData.mlstEffect;
			clipInfo.speed = mediaData.dbSpeed;

			if (!TextUtils.isEmpty(cacheDir)) {
				// Each rebuild gives every clip a new cache dir named by the md5 of its path plus
				// the current millis. If that dir already exists, a second name with the millis
				// appended twice is taken and created; the existing dir is left to its clip.
				clipInfo.cachePath = cacheDir + "/" + HashUtil.md5(clipDataList.get(i).path + System.currentTimeMillis());
				File cache = new File(clipInfo.cachePath);
				if (!cache.exists()) {
					cache.mkdir();
				} else {
					clipInfo.cachePath = cacheDir + "/" + HashUtil.md5(clipDataList.get(i).path + System.currentTimeMillis() + System.currentTimeMillis());
					new File(clipInfo.cachePath).mkdir();
				}
			}

			// 缩略图高度固定为250，宽度按比例缩放；无高度信息时用175
			int newHeight;
			int newWidth;
			if (clipInfo.height != 0) {
				newHeight = 250;
				// Integer math: a 1920x1080 source gives 1920 * 250 / 1080 = 444 wide and 250
				// high.
				newWidth = clipInfo.width * 250 / clipInfo.height;
			} else {
				newWidth = 175;
				newHeight = 175;
			}
			clipInfo.width = newWidth;
			clipInfo.height = newHeight;

			// Loading starts here; the result goes to ThumbnailLoadCallback, which holds this
			// ClipInfo and its MediaData.
			ImageLoader.load(MediaApplication.getAppContext(), clipInfo.imagePath, new ThumbnailLoadCallback(this, clipInfo,
					mediaData));

			clipInfoMap.put(i, clipInfo);
			onClipInfoAdded(i, clipInfo);
		}

		// hasTrailingAudio is checked against the current timeline length; it decides whether the
		// music list is reloaded in the non-clear branch.
		long duration = frameSlideView.getDataController().getTimelineLength();
		boolean musicPlaying = musicSlideView != null && musicSlideView.hasTrailingAudio(duration);
		if (clear) {
			if (frameSlideView != null) {
				frameSlideView.initClipInfos(clipInfoMap);
			}
		} else {
			if (frameSlideView != null) {
				frameSlideView.setClipInfos(clipInfoMap);
			}
			// The music list reloads only on rebuilds that are not animated and only when trailing
			// audio exists.
			if (!animate && musicPlaying) {
				musicSlideView.refreshAudioList(null);
			}

		}
		if (frameSlideView != null) {
			// After every rebuild the frame track leaves the refreshing state, lays out again and
			// redraws.
			frameSlideView.setRefreshing(false);
			frameSlideView.relayout();
			frameSlideView.invalidate();
		}
		if (hasNew && !MediaApplication.isOverSea()){
			AnalyticsHelper.reportEvent(getActivity(), "qhme_aisubtitle_to_edit");
		}
	}

	private void onViewsInflated() {

	}

	private void onClipInfoAdded(int i, ClipInfo clipInfo) {

	}

	/**
	 * The flag is stored even without a track, so onViewCreated can apply it later.
	 */
	public void setScrollLocked(final boolean lock) {
		if (frameSlideView != null) {
			frameSlideView.setLocked(lock);
		}
		scrollLocked = lock;
	}

	public void seekToTime(long times) {
		if (editorPresenter == null) {
			return;
		}
		editorPresenter.onTimeSeek(times);
	}

	/**
	 * Sums endTime - startTime over all clips, then takes the percentage with integer division:
	 * clips 0..4000 and 1000..3000 give 6000, and 50 percent scrolls to 3000. Only negative times
	 * are rejected by scrollToTime.
	 */
	public void seekByPercent(int percent) {
		long duration = 0;
		for (int i = 0; i < clipInfoMap.size(); i++) {
			duration += clipInfoMap.get(i).endTime - clipInfoMap.get(i).startTime;
		}
		long times = (duration * percent) / 100;
		scrollToTime(times);
	}

	@Override
	public void onPositionChanged(int index, int start, int offset) {
		boolean hasKeyFrame = hasKeyFrame();
		editorPresenter.setKeyFrameEnabled(!hasKeyFrame);

	}

	@Override
	public void onStickerSelected(boolean st, int type, StickerObject sticker) {
		if (moveFrameListener != null) {
			moveFrameListener.onStickerSelected(st, type, sticker);
		}

		if (st && sticker != null && (!(sticker instanceof BaseAudioBean) || (((BaseAudioBean) sticker).getType() != 0))) {
			switchMode(MODE_STICKER);
		}
		new Handler(Looper.getMainLooper()).postDelayed(new StickerLayerRunnable(this), 20L);
	}

	/**
	 * Returns the frame track's getSplitTime for the clip, which onSplitClick and dealSilenceFrame
	 * use as the split offset from that clip's start; 0 without a track.
	 */
	public long getClipDuration(int index) {
		if (frameSlideView != null) {
			return frameSlideView.getSplitTime(index);
		}
		return 0;
	}

	/**
	 * When true, clips added through addMediaList or replaceClip get volume 0.
	 */
	boolean silentImport = false;

	/**
	 * Clicks within 500 ms of the last accepted one are dropped. The analytics label ends as "1"
	 * for a clip split, "2" for music or plain audio, "6" for a recording, "5" for
	 * picture-in-picture, "3" text, "4" chartlet, and "0" when the sticker mode has no selection
	 * or the mode is -1.
	 */
	public void onSplitClick() {
		if (System.currentTimeMillis() - lastSplitTime < 500) {
			return;
		}
		lastSplitTime = System.currentTimeMillis();
		String label = "0";
		String actionLabel = "2";
		if (currentMode == MODE_CLIP) {
			// The progress dialog is shown first; each early return below hides it again.
			ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
			if (!checkCanOperate(true)) {
				ProgressDialogHelper.getInstance().hideDialogInChildThread();
				return;
			}
			int index = getCurrentClipIndex();
			long splitPos = getClipDuration(index);
			long playTime = getCurrentTime();
			if (!canSplitAt(index, splitPos)) {
				ProgressDialogHelper.getInstance().hideDialogInChildThread();
				return;
			}
			// The frame count before the split goes to DivideClipRunnable along with the clip
			// index.
			int count = frameSlideView.getDataController().getFrames().size();
			// The player seeks to the playhead, the frame track records the same time, and the
			// player pauses before the clip is divided.
			PlayerLayoutControler.getInstance().needSeek(playTime);
			seekEditorTo(playTime);
			PlayerLayoutControler.getInstance().pause();
			// Cleared again by resetSelection.
			frameSlideView.isSplitting = true;
			if (moveFrameListener != null) {
				moveFrameListener.onLayerChanged(index);
			}
			frameSlideView.setMode(FrameSlideFragment.MODE_CLIP, stickerSlideView.getSelectSticker() != null);
			frameSlideView.getDataController().setSelectedIndex(index);

			EditorController.getInstance().divideClip(index, splitPos, new DivideClipRunnable(this, count, index));
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "clip");
				EventLogger.logEvent(getContext(), "ve_video_split_click", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger2.i(" QHStatAgent ", "qhme_video_edit_cut", new Object[0]);
			GuideSpInfoUtils.hasSplit = true;
			// When the top pop is at the sanji level, the pop beneath it is cast to RecyclerPop
			// and made fully transparent.
			int size = EditPopManager.getInstance().getStack().size();
			if (size >= 2 && EditPopManager.getInstance().peekTop().getLevel() == BasePop.LevelType.sanji) {
				RecyclerPop pop = (RecyclerPop) EditPopManager.getInstance().getStack().get(size - 2);
				pop.getRootView().setAlpha(0.0f);
			}

			if (editorPresenter != null) {
				editorPresenter.checkClip(index, splitPos);
			}
			label = "1";
		} else if (currentMode == MODE_STICKER) {
			HashMap<String, String> params = new HashMap<String, String>();
			StickerObject selectedSticker = stickerSlideView.getSelectSticker();
			if (selectedSticker != null) {
				StickerObject bean;
				if (selectedSticker instanceof BaseAudioBean) {
					// insertAudio fills s[0] with the newly created piece, which is reported below
					// with the original.
					StickerObject[] s = new StickerObject[1];
					this.editorPresenter.insertAudio((BaseAudioBean) selectedSticker, s);
					bean = s[0];
					if (selectedSticker instanceof RecordBean) {
						params.put("action", "record");
						actionLabel = "6";
					} else {
						params.put("action", "sound");
					}
				} else if (selectedSticker instanceof PIPVideoSticker) {
					bean = this.editorPresenter.splitPipSticker((PIPVideoSticker) selectedSticker);
					if (!(selectedSticker instanceof DynamicPipSticker)) {
						EventLogger.logEvent(getContext(), "ve_video_pip_split");
					}
					params.put("action", "pip");
					actionLabel = "5";
				} else {
					if (selectedSticker instanceof SubtitleSticker) {
						params.put("action", "text");
						label = "3";
					} else if (selectedSticker instanceof ChartletSticker) {
						params.put("action", "sticker");
						label = "4";
					}
					BaseSticker sticker = this.editorPresenter.splitSticker((BaseSticker) selectedSticker);
					actionLabel = label;
					bean = sticker;
				}
				if (slideListener != null) {
					slideListener.onSplitEffect(selectedSticker, bean);
				}
				label = actionLabel;
			}
			EventLogger.logEvent(getContext(), "ve_video_split_click", params);
		} else if (currentMode == MODE_MUSIC) {
			// Only an audio piece at the split position is split; a true result from insertAudio
			// resets the drag, and the title is URL-encoded as UTF-8 for the event.
			StickerObject splitSticker = musicSlideView.getSplitePosSticker();
			if (splitSticker != null && splitSticker instanceof BaseAudioBean) {
				BaseAudioBean bean = (BaseAudioBean) splitSticker;
				boolean changed = editorPresenter.insertAudio(bean, null);
				if (changed) {
					musicSlideView.resetDrag();
				}
				HashMap<String, String> cutParams = new HashMap<String, String>();
				String name = bean.getTitle();
				try {
					name = URLEncoder.encode(name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				cutParams.put("name", name);
				cutParams.put("id", bean.webId);
				if (!MediaApplication.isOverSea()) {
					AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_music_cut", cutParams);
				}
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "music");
			EventLogger.logEvent(getContext(), "ve_video_split_click", params);
			label = "2";
		}
		HashMap<String, String> eventValue = new HashMap<String, String>();
		eventValue.put("label", label);

		AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_split_btn_click", eventValue);
	}

	@Override
	public void onStickerTimeChanged(StickerObject sticker, long start, long end) {
		if (moveFrameListener != null) {
			moveFrameListener.onStickerTimeChanged(sticker, start, end);
		}
	}

	public void updateEditorOverlay(boolean isMainSourceEnable, int subtype) throws Exception {

		if (null != editorPresenter) {
			editorPresenter.updateMainSource(isMainSourceEnable, subtype);
		}
	}

	/**
	 * canDelete is not read. The copy icon follows actionsEnabled, which this call sets true, so
	 * it always shows active; the delete icon and its text follow isMoving through trashEnabled.
	 */
	public void updateActionStates(boolean enableCopy, boolean canDelete, boolean isMoving) {
		actionsEnabled = true;
		trashEnabled = isMoving;
		copyEnabled = enableCopy;
		busy = false;
		copyIcon.setBackground(
				context.getResources().getDrawable(
						actionsEnabled ? R.drawable.videoedit_action_duplicate : R.drawable.videoedit_action_duplicate_dis));
		copyText.setAlpha(actionsEnabled ? 1f : 0.15f);
		deleteIcon.setBackground(
				context.getResources().getDrawable(
						trashEnabled ? R.drawable.videoedit_action_delete : R.drawable.videoedit_action_delete_dis));
		deleteText.setAlpha(trashEnabled ? 1f : 0.15f);
	}

	public void invalidateFrameSlide() {
		if (null != frameSlideView) {
			frameSlideView.invalidate();
		}
	}

	public void reloadFrames() {
		if (frameSlideView == null) {
			return;
		}
		frameSlideView.reload();
	}

	private boolean trashEnabled = false;

	/**
	 * canDelete is not read: both icons and both texts follow enableCopy, active at full alpha or
	 * the _dis drawable with 0.15 alpha, and busy is cleared.
	 */
	public void updateActionButtons(boolean enableCopy, boolean canDelete) {
		copyEnabled = enableCopy;
		actionsEnabled = true;
		busy = false;
		copyIcon.setBackground(
				context.getResources().getDrawable(
						copyEnabled ? R.drawable.videoedit_action_duplicate : R.drawable.videoedit_action_duplicate_dis));
		copyText.setAlpha(copyEnabled ? 1f : 0.15f);
		deleteIcon.setBackground(
				context.getResources().getDrawable(
						copyEnabled ? R.drawable.videoedit_action_delete : R.drawable.videoedit_action_delete_dis));
		deleteText.setAlpha(copyEnabled ? 1f : 0.15f);
	}

	@Override
	public void onLayerChanged(int index) {
		if (moveFrameListener != null) {
			moveFrameListener.onLayerChanged(index);
		}
	}

	boolean tailSelected;

	public void setTailSelected(boolean selected) {
		this.tailSelected = selected;
	}

	/**
	 * Used as the clip's timeline start; -1 while no track or controller exists.
	 */
	public long getClipStartTime(int index) {
		if (frameSlideView == null || frameSlideView.getDataController() == null) {
			return -1;
		} else {
			return frameSlideView.getDataController().getSegmentEnd(index);
		}
	}

	public void refreshEditor() {
		editorPresenter.refresh();
	}

	public void seekEditor(long times, boolean ignoreSeek) {
		editorPresenter.onTimeChanged(times, ignoreSeek);
	}

	/**
	 * False with a toast whenever a rule fails, including an index at or past the map's size;
	 * callers simply return on false.
	 */
	public boolean canSplitAt(int index, long splitPos) {
		boolean result = false;
		// Rules for a split: the playhead at least 40 before the end of the video, at least 40
		// from the clip start to the split, at least 40 from the split to the clip end, and a clip
		// at least 80 long. splitPos counts from the clip's start: for a clip 0..100 or 1000..1100, a
		// split 50 in passes and one 70 in fails (100 - 70 = 30).
		if (index < clipInfoMap.size()) {
			long videoTime = frameSlideView.getDataController().getTimelineLength();
			long playTime = frameSlideView.getDataController().getPlayheadTime();
			if (playTime < videoTime - 40 && splitPos >= 40) {
				if (clipInfoMap.get(index).endTime - clipInfoMap.get(index).startTime - splitPos >= 40) {
					if (clipInfoMap.get(index).endTime - clipInfoMap.get(index).startTime >= 80) {
						result = true;
					}
				}
			}
		}
		if (!result) {
			ToastUtils.showToast(AssetUtils.getString(R.string.again_select_cut_time_too_short));
		}
		return result;
	}

	/**
	 * Negative times are ignored; the time becomes pixels through the controller and is cast to
	 * int, and the scroll reaches every track through the scroll listeners.
	 */
	public void scrollToTime(long time) {
		if (time < 0) {
			return;
		}
		if (frameSlideView != null) {
			long scrollX = frameSlideView.getDataController().durationToPixels(time);
			slideScrollView.scrollTo((int) scrollX, 0);
		}
	}

	public void scrollToTimeSmooth(long time, int duration) {
		if (time < 0) {
			return;
		}
		if (frameSlideView != null) {
			long scrollX = frameSlideView.getDataController().durationToPixels(time);
			slideScrollView.scrollToSmooth((int) scrollX, 0, duration);
			// the track's scroll moves the editor only under a finger: the editor and the player go to the time too
			seekEditor(time, false);
		}
	}

	/**
	 * The crop and transition check run in the editor, the player's right time is reset to the
	 * full duration, and the listener gets the ClipInfo at the index as it stands, since the map
	 * is not rebuilt here.
	 */
	public void cropClipAt(int index, long inPoint, long outPoint) {
		EditorController.getInstance().cropClip(index, inPoint, outPoint);
		EditorController.getInstance().checkTransition(index);
		PlayerLayoutControler instance = PlayerLayoutControler.getInstance();
		if (instance != null) {
			instance.setRightTime((int) instance.getDuration());
		}
		if (slideListener != null) {
			slideListener.onClipTrimmed(clipInfoMap.get(index));
		}
	}

	/**
	 * Only records the time on the frame track; nothing seeks here.
	 */
	public void seekEditorTo(long times) {
		if (frameSlideView != null) {
			frameSlideView.setNeedSeekTime(times);
		}
	}

	/**
	 * Returns this so the setter can be chained.
	 */
	public FrameSlideFragment setSlideListener(SlideActionListener listener) {
		this.slideListener = listener;
		return this;
	}

	public void applyMusicVolumeChange(boolean origin, int volume) {
		if (slideListener != null) {
			slideListener.onOriginVolumeChanged(origin, volume);
		}
	}

	@Override
	public void onClipMoved(int index) {
		insertClipInfo(index, false);
	}

	@Override
	public void onClipSelected(int index) {
		ClipInfo leftClipInfo = clipInfoMap.get(index - 1);
		ClipInfo clipInfo = clipInfoMap.get(index);
		clipInfo.index--;
		leftClipInfo.index++;
		clipInfoMap.put(index - 1, clipInfo);
		clipInfoMap.put(index, leftClipInfo);
		frameSlideView.setClipInfos(clipInfoMap);
		onLayerChanged(index - 1);
		frameSlideView.getDataController().setSelectedIndex(index - 1);
		frameSlideView.invalidate();
		frameSlideView.animateMoveLeft(index, 300);
	}

	@Override
	public void onClipRemoved(int index) {
		clipInfoMap.get(index).index++;
		clipInfoMap.get(index + 1).index--;
		ClipInfo clipInfo = clipInfoMap.get(index + 1);
		clipInfoMap.put(index + 1, clipInfoMap.get(index));
		clipInfoMap.put(index, clipInfo);
		frameSlideView.setClipInfos(clipInfoMap);
		onLayerChanged(index + 1);
		frameSlideView.getDataController().setSelectedIndex(index + 1);
		frameSlideView.invalidate();
		frameSlideView.animateMoveRight(index, 300);
	}

	@Override
	public void onTouchDown(MotionEvent e) {
		if (frameSlideView != null) {
			frameSlideView.onTouchDown(e);
		}
	}

	@Override
	public void onTouchMove(MotionEvent e) {
		if (frameSlideView != null) {
			frameSlideView.onTouchMove(e);
		}
	}

	@Override
	public void onTouchUp(MotionEvent e) {
		if (frameSlideView != null) {
			frameSlideView.onTouchUp(e);
		}
	}

	@Override
	public void onSliderReset() {
		if (moveFrameListener != null) {
			moveFrameListener.onSliderReset();
		}
	}

	@Override
	public void onTimeSeek(long times) {
		if (moveFrameListener != null) {
			moveFrameListener.onTimeSeek(times);
		}
		updateControlsForTime(times);
	}

	/**
	 * The sticker track reports a change of the selected key frame (-1 for none): the editor holds
	 * it, and the key frame pop's operable state is worked out again from it.
	 */
	public void onKeyFrameSelected(long keyFrameTime) {
		if (editorPresenter != null) {
			editorPresenter.setCurrentPosition(keyFrameTime);
			editorPresenter.updateKeyFrameState();
		}
	}

	/**
	 * A sticker on the track got the focus (tapped): the split button and the top pop follow the
	 * new selection at the current time.
	 */
	public void onStickerFocused(boolean fromEditor, int index) {
		updateControlsForTime(getCurrentTime());
	}

	/**
	 * Clip mode: enabled only for 0 < times < player duration when the tail clip is not selected,
	 * so times 0 and times equal to the duration both disable it. Sticker mode: enabled when the
	 * time falls inside the selected sticker and it is not an effect or pixelation, and the top
	 * pop follows. Music mode: enabled when a piece sits at the split position. Mode -1 changes
	 * nothing.
	 */
	public void updateControlsForTime(long times) {
		if (currentMode == MODE_CLIP) {
			if (times < PlayerLayoutControler.getInstance().getDuration() && times != 0 && !isTailClipSelected()) {
				splitButton.setEnabled(true);
			} else {
				splitButton.setEnabled(false);
			}
		} else if (currentMode == MODE_STICKER) {
			if (stickerSlideView != null) {
				boolean effectSticker = this.editorPresenter.isEffectOrPixelated();
				if (stickerSlideView.isInSelectedSticker(times) && !effectSticker) {
					splitButton.setEnabled(true);
					if (null != editorPresenter) {
						editorPresenter.setTopPopEnabled(true);
					}
				} else {
					splitButton.setEnabled(false);
					if (null != editorPresenter) {
						editorPresenter.setTopPopEnabled(false);
					}
				}
			}
		} else if (currentMode == MODE_MUSIC) {
			if (musicSlideView != null) {
				if (musicSlideView.getSplitePosSticker() != null) {
					splitButton.setEnabled(true);
				} else {
					splitButton.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void onPlayStateChanged(boolean st) {
		if (st) {
			if (musicSlideView != null) {
				musicSlideView.cancelSelection();
			}
			if (stickerSlideView != null) {
				stickerSlideView.clearSelection();
			}
		} else {
			if (moveFrameListener != null) {
				moveFrameListener.onPlayStateChanged(false);
			}
		}
	}

	@Override
	public void onUndoRedoChanged(boolean update) {
		if (!update) {
			updateUndoRedo();
		} else {
			// An update rebuilds every ClipInfo from the editor clip list and clears the
			// sticker and music selections.
			clipDataList = EditorController.getInstance().getClipList();
			clipInfoMap.clear();
			if (clipDataList.size() > 0) {
				rebuildClipInfos(false, true);
			}
			onEditFinished();
			stickerSlideView.getSelectSticker();
			stickerSlideView.resetSelection();
			musicSlideView.cancelSelection();
			stickerSlideView.invalidate();
			musicSlideView.invalidate();
			timeSlideView.invalidate();
			// In sticker mode the fragment falls back to clip mode by setting currentMode directly
			// rather than through switchMode, closes the top pop and scrolls the edit bar to its
			// start.
			if (currentMode == MODE_STICKER) {
				StickerObject stickerAtTime = stickerSlideView.getStickerAt(getCurrentTime());
				com.badlogic.utils.Logger2.d("xxxxxx", "object == null:" + (stickerAtTime == null));
				currentMode = MODE_CLIP;
				BasePop basePop = EditPopManager.getInstance().peekTop();
				if (basePop != null) {
					basePop.dismiss2();
				}
				editorPresenter.editBar.scrollToStart();
			}

			// The player's right time is reset to the full duration after the rebuild.
			PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());

			// In music mode the frame and music tracks keep their state; otherwise both are told
			// the current mode.
			if (currentMode != MODE_MUSIC) {
				frameSlideView.setMode(currentMode, stickerSlideView.getSelectSticker() != null);
				musicSlideView.setEditing(currentMode == MODE_MUSIC ? true : false, stickerSlideView.getSelectSticker() != null, currentMode);
			}
			refreshAllSlides();
		}

	}

	/**
	 * Reverse of animateSlideOut: full height down to 0.7708333, bottom-right pivot, 300 ms; since
	 * animState starts at 0, it does nothing until animateSlideOut has run.
	 */
	private void animateSlideIn(View slideView) {
		if (animState == 0) {
			return;
		}
		if (restoreAnimation == null) {
			restoreAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.7708333f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			restoreAnimation.setDuration(300);
			restoreAnimation.setFillAfter(true);
		}
		slideView.startAnimation(restoreAnimation);
		animState = 0;
	}

	/**
	 * The same 0.15 alpha dimming used for the other disabled actions.
	 */
	public void setLastButtonEnabled(boolean enable) {
		lastButton.setEnabled(enable);
		lastIcon.setAlpha(enable ? 1.0f : 0.15f);
	}

	public void updatePipSticker(PIPVideoSticker pipVideoSticker) {
		if (null != editorPresenter) {
			editorPresenter.onPipStickerUpdated(pipVideoSticker);
		}
	}

	public void setEditorPresenter(EditFragment editorPresenter) {
		this.editorPresenter = editorPresenter;
	}

	@Override
	public void onAudioSelected(BaseAudioBean baseAudio) {
		selectSticker((StickerObject) baseAudio);
		if (slideListener != null && baseAudio.getType() != 0) {
			slideListener.onAddAudio(baseAudio);
		}
	}

	@Override
	public void onAudioEdit(BaseAudioBean bean) {
	}

	@Override
	public void onAudioDelete(BaseAudioBean baseAudio) {
		selectSticker((StickerObject) null);
		if (slideListener != null && baseAudio.getType() != 0) {
			slideListener.onRemoveAudio(baseAudio);
		}
	}

	/**
	 * The sticker track update is posted through the handler with 0 delay, so it runs on a later
	 * message; type-0 audio reloads the music list with itself selected, null reloads it with
	 * none, and any other sticker leaves the music list alone.
	 */
	public void selectSticker(StickerObject sticker) {
		if (stickerSlideView != null) {
			handler.postDelayed(new StickerUpdateRunnable(this, sticker), 0L);
		}
		if (musicSlideView != null) {
			if (sticker != null && sticker instanceof BaseAudioBean) {
				BaseAudioBean audioBean = (BaseAudioBean) sticker;
				if (audioBean.getType() == 0) {
					musicSlideView.refreshAudioList(audioBean);
					return;
				}
			}
			if (sticker == null) {
				musicSlideView.refreshAudioList((BaseAudioBean) null);
			}
		}
	}

	@Override
	public void onStickerSelected(PIPVideoSticker pipStatus) {
		selectSticker((StickerObject) pipStatus);

	}

	@Override
	public void onStickerEdit(PIPVideoSticker pip) {

	}

	@Override
	public void onStickerDelete(PIPVideoSticker pip) {

	}

	@Override
	public void onClipReplaced(int index, MediaData mediaData) {
		if (slideListener != null) {
			slideListener.onDeleteClip(mediaData, clipInfoMap.get(index));
		}

		int timeindex = frameSlideView.getDataController().getClipTimeIndex(index);
		if (clipInfoMap.get(index) == null) {
			return;
		}
		for (int i = index; i < clipInfoMap.size() - 1; ++i) {
			clipInfoMap.put(i, clipInfoMap.get(i + 1));
			clipInfoMap.get(i).index--;
		}
		clipInfoMap.remove(clipInfoMap.size() - 1);

		EditorController.getInstance().delClipDealTransition(index, mediaData);
		frameSlideView.setClipInfos(clipInfoMap);
		frameSlideView.relayout();
		frameSlideView.invalidate();
		int selectIndex = index;
		if (index > clipInfoMap.size() - 1) {
			selectIndex = clipInfoMap.size() - 1;
		}
		onLayerChanged(selectIndex);
		frameSlideView.getDataController().setSelectedIndex(selectIndex);
		frameSlideView.invalidate();
		frameSlideView.animateDelete(index, 300, timeindex);
	}

	@Override
	public void onProgressChanged(int index, long duration) {
		if (frameSlideView.getDataController().getFrameCount(index) < 1 || duration < 10) {
			return;
		}
		skipRefresh = true;

		insertClipInfo(index, true);
		skipRefresh = false;

		// The copy takes no times: the second half starts from the clip's times.
		clipInfoMap.get(index + 1).startTime = clipInfoMap.get(index).startTime;
		clipInfoMap.get(index + 1).endTime = clipInfoMap.get(index).endTime;
		// Clip 1000..5000 split at duration 1500: the first half becomes 1000..2500 and the second
		// half's start works out to 5000 - (4000 - 1500) = 2500, so it runs 2500..5000.
		clipInfoMap.get(index).endTime = clipInfoMap.get(index).startTime + duration;
		if (!clipInfoMap.get(index).isImage) {
			clipInfoMap.get(index).prevEndTime = clipInfoMap.get(index).endTime;
		}
		clipInfoMap.get(index).cropEndTime = clipInfoMap.get(index).endTime;

		clipInfoMap.get(index + 1).startTime = clipInfoMap.get(index + 1).endTime - (clipInfoMap.get(index + 1).endTime - clipInfoMap.get(index + 1).startTime - duration);
		clipInfoMap.get(index + 1).prevStartTime = clipInfoMap.get(index + 1).startTime;
		clipInfoMap.get(index + 1).cropStartTime = clipInfoMap.get(index + 1).startTime;
		clipInfoMap.get(index + 1).changed = true;
		// The transition ID moves to the first half, the second half's transition is checked,
		// effects are divided between the two and the second half takes its effect list from the
		// editor.
		EditorController.getInstance().updateTransitionID(index, true);
		EditorController.getInstance().checkTransition(index + 1);
		EditorController.getInstance().updateEffectBySplit(index, index + 1);
		clipInfoMap.get(index + 1).effectFilters = EditorController.getInstance().getEffect(index + 1);
		frameSlideView.setClipInfos(clipInfoMap);
		frameSlideView.invalidate();

		frameSlideView.animateSplit(index + 1, 30);

		if (slideListener != null) {
			slideListener.onSplitClip(clipInfoMap.get(index), clipInfoMap.get(index + 1));
		}
	}

	public boolean isEditorBusy() {
		return editorPresenter.isBusy();
	}

	public void setKeyFrameMode(boolean keyFrameMode) {
		if (stickerSlideView == null) {
			return;
		}
		stickerSlideView.setKeyFrameMode(keyFrameMode);
	}

	public boolean isKeyFrameMode() {
		if (stickerSlideView == null) {
			return false;
		}
		return stickerSlideView.getKeyFrameMode();
	}

	@Override
	public void onRangeChanged(int index, long startTime, long endTime) {
		clipInfoMap.get(index).changed = true;
	}

	public NewFrameSlideView getFrameSlide() {
		return frameSlideView;
	}

	public NewStickerSlideView getStickerSlide() {
		return stickerSlideView;
	}

	public NewMusicBgSlideView getMusicSlide() {
		return musicSlideView;
	}

	public NewTimeSlideView getTimeSlide() {
		return timeSlideView;
	}

	public void getSlideFirstFrameBmp() {
		if (frameSlideView != null) {
			FrameSlideTimeline dataController = frameSlideView.getDataController();
			// A frame is loaded only for a first clip of normal style that has frames.
			FrameSlideState clipFrame = dataController.getSegments().get(0);
			if (clipFrame == null) {
				return;
			}
			if (clipFrame.frameViews != null) {
				MediaData mediaData = null;
				List<MediaData> clipList = EditorController.getInstance().getClipList();
				if (clipList != null && clipList.size() > 0) {
					mediaData = clipList.get(0);
				}
				if (mediaData != null && mediaData.mediaStyle == MediaStyle.normal && clipFrame.frameViews.size() > 0) {
					IndexRange range = new IndexRange();
					range.end = 0;
					range.start = 0;
					ClipInfo clipInfo = dataController.getFrame(0);
					range.start = 0;
					range.end = 0;
					frameSlideView.loadFrame(clipInfo);
				}
			}
		}
	}

	/**
	 * The music track's selection is checked first, then the sticker track's; true when either has
	 * one.
	 */
	public boolean hasSelectedSticker() {
		boolean musicSticker = false;
		if (null != musicSlideView) {
			musicSticker = musicSlideView.getSelectSticker() != null;
		}
		if (!musicSticker && stickerSlideView != null) {
			musicSticker = stickerSlideView.getSelectSticker() != null;
		}
		return musicSticker;
	}

	/**
	 * Shown only once the material edit and clip trim guides are done and the clip position guide
	 * is still needed, with no EDIT_SLIDE guide up; it is placed at the music track's bottom.
	 */
	public void showClipChangeGuide() {
		if (null != editorPresenter && editorPresenter.isGuideSwipeFilterShowing()) {
			return;
		}
		if (!MaterialBaseHelper.isFragmentAlive(this)) {
			return;
		}
		if (rootView == null) {
			return;
		}
		if (GuideSpInfoUtils.getInstance().isClickMaterialEditGuideNeeded()) {
			return;
		}
		if (GuideSpInfoUtils.getInstance().isClipTrimGuideNeeded()) {
			return;
		}
		if (GuideSpInfoUtils.getInstance().isClipChangePosGuideNeeded()) {
			if (GuideHelperBase.isGuideShown(GuideViewLite.TypeEnum.EDIT_SLIDE)) return;
			float musicBottomPos = musicSlideView.getMusicBottomPos();
			String desc = AssetUtils.getString(R.string.guide_clip_change_pos);
			clipChangeGuide = new GuideHelperClipPos(getContext(), (ViewGroup) rootView, desc, (int) musicBottomPos);
			clipChangeGuide.refresh();
		}
	}

	/**
	 * Hides the clip position guide and resets its stored flag.
	 */
	public void hideSplitGuide() {
		if (clipChangeGuide == null){
			return;
		}
		clipChangeGuide.hide();
		GuideSpInfoUtils.getInstance().resetClipChangePosGuide();
	}

	/**
	 * True only when the current index is the last clip and that clip's style is tail; with 3
	 * clips, index 2 of tail style gives true. Exceptions, such as index -1 on an empty list, are
	 * caught and give false.
	 */
	public boolean isTailClipSelected() {
		try {
			if (EditorController.getInstance().getClipList().size() > getCurrentClipIndex()) {
				if (getCurrentClipIndex() == (EditorController.getInstance().getClipList().size() - 1)) {
					if (EditorController.getInstance().getClipList().get(getCurrentClipIndex()).mediaStyle == MediaStyle.tail) {
						return true;
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * False unless the text trim guide is still needed and its guide object exists, in which case
	 * its own showing state is returned.
	 */
	public boolean isClipTrimGuideShowing() {
		boolean atLoc = false;
		if (GuideSpInfoUtils.getInstance().isTextTrimGuideNeeded()) {

			if (this.clipTrimLiteGuide == null) {
				return atLoc;
			}

			return this.clipTrimLiteGuide.isShowing();
		}

		return atLoc;
	}

	private GuideHelperCentered trackGuide;
	private GuideHelperClipPos clipChangeGuide;

	/**
	 * Hides the guide; force also resets its stored flag so it is not shown again.
	 */
	public void dismissTrackGuide(boolean force) {
		if (trackGuide == null){
			return;
		}
		trackGuide.hide();
		if (force) {
			GuideSpInfoUtils.getInstance().resetClickMaterialEditGuide();
		}
	}

	public void dismissRevertGuide(boolean force) {
		if (revertGuide == null) {
			return;
		}
		revertGuide.hide();
		if (force) {
			GuideSpInfoUtils.getInstance().resetDoubleTapRevertGuide();
		}
	}

	GuideHelperDualPair clipTrimLiteGuide;

	/**
	 * Posts the release only when the guide exists.
	 */
	public void refreshTrimLiteAsync(boolean checkShown) {
		if (null == this.clipTrimLiteGuide) {
			return;
		}

		TaskPoster.post(new ReleaseClipTrimLiteGuideRunnable(this, checkShown));
	}

	/**
	 * Runs only while the presenter is null or the entry type is TEXT. The three ints are compared
	 * with leftX, rightX and topY in that order: the same values do nothing, new values move a
	 * showing guide, and a hidden one is refreshed.
	 */
	public void checkTrimGuide(int duration, int index, int top) {
		if (editorPresenter != null && EntryTypeEnum.TEXT != MainActivity.currentEntryType) {
			return;
		}
		if (!MaterialBaseHelper.isFragmentAlive(this)) {
			return;
		}
		if (rootView == null) {
			return;
		}

		if (GuideSpInfoUtils.getInstance().isTextTrimGuideNeeded()) {

			if (this.clipTrimLiteGuide == null) {
				if (GuideHelperBase.isGuideShown(GuideViewLite.TypeEnum.EDIT_SLIDE)) return;
				musicSlideView.getMusicBottomPos();
				String desc = AssetUtils.getString(R.string.guide_clip_trim);
				this.clipTrimLiteGuide = new GuideHelperDualPair(getContext(), slideArea, desc,
						GuideHelperBase.TypeEnum.GUIDE_CLIP_TRIM);
				this.clipTrimLiteGuide.setPosition(duration, index, top);
				this.clipTrimLiteGuide.refresh();

			} else {
				if (this.clipTrimLiteGuide.isShowing()) {
					if (duration == this.clipTrimLiteGuide.leftX
							&& index == this.clipTrimLiteGuide.rightX
							&& top == this.clipTrimLiteGuide.topY) {
						return;
					}
					this.clipTrimLiteGuide.updatePosition(duration, index, top);
				} else {
					this.clipTrimLiteGuide.refresh();

				}
			}
		}
	}

	public void refreshTrimGuideAsync(boolean checkShown) {
		if (null == this.clipTrimGuide) {
			return;
		}

		TaskPoster.post(new ReleaseClipTrimGuideRunnable(this, checkShown));
	}

	/**
	 * The same flow as checkTrimGuide for the clip trim guide, guarded by the swipe filter guide
	 * instead of the entry type.
	 */
	public void checkSplitGuide(int duration, int index, int top) {
		if (null != editorPresenter && editorPresenter.isGuideSwipeFilterShowing()) {
			return;
		}
		if (!MaterialBaseHelper.isFragmentAlive(this)) {
			return;
		}
		if (rootView == null) {
			return;
		}
		if (GuideSpInfoUtils.getInstance().isClipTrimGuideNeeded()) {
			if (this.clipTrimGuide == null) {
				if (GuideHelperBase.isGuideShown(GuideViewLite.TypeEnum.EDIT_SLIDE)) return;
				musicSlideView.getMusicBottomPos();
				String desc = AssetUtils.getString(R.string.guide_clip_trim);
				this.clipTrimGuide = new GuideHelperDualAnchor(getContext(), slideArea, desc,
						GuideHelperBase.TypeEnum.GUIDE_CLIP_TRIM);
				this.clipTrimGuide.setPosition(duration, index, top);
				this.clipTrimGuide.refresh();

			} else {
				if (this.clipTrimGuide.isShowing()) {
					if (duration == this.clipTrimGuide.leftX
							&& index == this.clipTrimGuide.rightX
							&& top == this.clipTrimGuide.topY) {
						return;
					}
					this.clipTrimGuide.updatePosition(duration, index, top);
				} else {
					this.clipTrimGuide.refresh();

				}
			}
		}
	}

	/**
	 * The guide sits 8 dp above the frame track's boundary center.
	 */
	private void showTrackGuide(ViewGroup group) {

		if (!MaterialBaseHelper.isFragmentAlive(this)) {
			return;
		}

		if (frameSlideView == null) {
			return;
		}
		if (group == null) {
			return;
		}
		if (editorPresenter != null && editorPresenter.isGuideSwipeFilterShowing()) {
			return;
		}

		if (!GuideSpInfoUtils.getInstance().isClickMaterialEditGuideNeeded()) {
			return;
		}

		if (GuideHelperBase.isGuideShown(GuideViewLite.TypeEnum.EDIT_SLIDE)) return;

		String desc = AssetUtils.getString(R.string.guide_select_track_edit);
		int currentY =
				this.frameSlideView.getBoundaryCenterY() - ScreenUtils.dp2pxApp(8.0f);
		this.trackGuide = new GuideHelperCentered(getContext(), group, desc, currentY);
		this.trackGuide.refresh();
	}

	public void setFrameIndex(int index) {

		if (null == frameSlideView) {
			return;
		}
		frameSlideView.selectFrame(index);
	}

	public void setSilentImport(boolean silent) {
		if (this.silentImport == silent) {
			return;
		}
		this.silentImport = silent;
	}

	/**
	 * The flag is not read; the presenter re-reads the silence state itself.
	 */
	public void setEditorSilent(boolean silent) {
		if (editorPresenter != null) {
			editorPresenter.updateSilenceState();
		}
	}

	public void invalidateSlideViews() {
		if (null != frameSlideView) {
			frameSlideView.invalidate();
		}
		if (null != stickerSlideView) {
			stickerSlideView.invalidate();
		}
		if (null != timeSlideView) {
			timeSlideView.invalidate();
		}
		if (null != musicSlideView) {
			musicSlideView.invalidate();
		}
	}

	/**
	 * The scroll view moves only when the frame track exists; every other track is also scrolled
	 * directly.
	 */
	public void scrollSlidesTo(int scrollX) {
		if (frameSlideView != null) {
			this.slideScrollView.scrollTo(scrollX, 0);
		}
		if (stickerSlideView != null) {
			stickerSlideView.scrollTo(scrollX, 0);
		}
		if (timeSlideView != null) {
			timeSlideView.scrollTo(scrollX, 0);
		}
		if (musicSlideView != null) {
			musicSlideView.scrollTo(scrollX, 0);
		}
	}

	/**
	 * Resets the frames and the music selection, optionally switches to clip mode, then selects
	 * the presenter's current index, so the presenter must be set.
	 */
	public void resetSlides(boolean switchToClip) {
		if (frameSlideView != null) {
			frameSlideView.resetFrames();
		}
		BaseSlideStickerView musicView = this.musicSlideView;
		if (musicView != null) {
			musicView.cancelSelection();
		}
		if (switchToClip) {
			if (currentMode != MODE_CLIP) {
				switchMode(MODE_CLIP);
			}
		}
		int layer = this.editorPresenter.getCurrentIndex();
		this.frameSlideView.getDataController().setSelectedIndex(layer);
	}

	/**
	 * Clip mode always clears the pop stack, even when already active; the rest runs only on a
	 * change. Each mode brings its own track to the front, tells the presenter whether music mode
	 * is on, and tells the frame and music tracks the mode and whether a sticker is selected; the
	 * sticker track's axis is selected only in sticker mode and hidden in music mode.
	 */
	public void switchMode(int mode) {
		if (mode == MODE_CLIP) {
			EditPopManager.getInstance().clear();
		}
		if (currentMode != mode) {
			if (mode == MODE_STICKER) {
				editorPresenter.setMusicMode(false);
				stickerSlideView.bringToFront();
				musicSlideView.setEditing(false, stickerSlideView.getSelectSticker() != null, MODE_STICKER);
				frameSlideView.setMode(MODE_STICKER, stickerSlideView.getSelectSticker() != null);
				stickerSlideView.setAxisSelState(true);
				stickerSlideView.setViewVisible(true);
			} else if (mode == MODE_CLIP) {
				editorPresenter.setMusicMode(false);
				frameSlideView.bringToFront();
				musicSlideView.setEditing(false, stickerSlideView.getSelectSticker() != null, MODE_CLIP);
				stickerSlideView.setAxisSelState(false);
				stickerSlideView.setViewVisible(true);
				frameSlideView.setMode(MODE_CLIP, stickerSlideView.getSelectSticker() != null);
			} else if (mode == MODE_MUSIC) {
				editorPresenter.setMusicMode(true);
				musicSlideView.bringToFront();
				stickerSlideView.setAxisSelState(false);
				stickerSlideView.setViewVisible(false);
				frameSlideView.setMode(MODE_MUSIC, stickerSlideView.getSelectSticker() != null);
				musicSlideView.setEditing(true, stickerSlideView.getSelectSticker() != null, MODE_MUSIC);
			}
			currentMode = mode;
			// Entering clip mode turns the copy and action flags on, then the split button is
			// re-evaluated at the playhead.
			if (currentMode == MODE_CLIP) {
				copyEnabled = true;
				actionsEnabled = true;
			}
			updateControlsForTime(frameSlideView.getDataController().getPlayheadTime());
		}
	}

	/**
	 * Each track's width becomes the scroll view's measured width plus the extra, so 1080 plus 200
	 * gives 1280; an extra of 0 or less also clears the selection and hides the slide points.
	 */
	public void setSlideExtraWidth(int extraWidth) {
		this.frameSlideView.getLayoutParams().width = this.slideScrollView.getMeasuredWidth() + extraWidth;
		if (frameSlideView != null) {
			frameSlideView.requestLayout();
		}
		this.timeSlideView.getLayoutParams().width = this.slideScrollView.getMeasuredWidth() + extraWidth;
		if (timeSlideView != null) {
			timeSlideView.requestLayout();
		}
		this.stickerSlideView.getLayoutParams().width = this.slideScrollView.getMeasuredWidth() + extraWidth;
		if (stickerSlideView != null) {
			stickerSlideView.requestLayout();
		}
		this.musicSlideView.getLayoutParams().width = this.slideScrollView.getMeasuredWidth() + extraWidth;
		if (musicSlideView != null) {
			musicSlideView.requestLayout();
		}
		LinearLayout layout = slidePointLayout;
		if (layout != null) {
			if (extraWidth <= 0) {
				this.frameSlideView.getDataController().setSelectedIndex(-1);
				slidePointLayout.setVisibility(View.INVISIBLE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * created true reports onEffectTrimmed, otherwise onEffectMoved with the time.
	 */
	public void dispatchStickerChange(boolean created, StickerObject sticker, long time) {
		if (slideListener != null) {
			if (created) {
				slideListener.onEffectTrimmed(sticker);
			} else {
				slideListener.onEffectMoved(sticker, time);
			}
		}
	}

	@Override
	public void onEnabledChanged(boolean visible) {
		if (currentMode == MODE_MUSIC) {
			stickerSlideView.setVisibility(View.GONE);
		} else {
			stickerSlideView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps only the map values; the index fields stay as they were until moveClip renumbers them.
	 */
	public void swapClipInfos(int from, int to) {
		ClipInfo fromClip = clipInfoMap.get(from);
		ClipInfo toClip = clipInfoMap.get(to);
		clipInfoMap.put(from, toClip);
		clipInfoMap.put(to, fromClip);
	}

	/**
	 * Bubbles the entry at from to to by adjacent swaps: from 0 to 2 on A B C D gives B C A D.
	 * Every index field is then renumbered from its key.
	 */
	public void moveClip(List<Integer> fromList, List<Integer> toList, int from, int to) {
		if (from < to) {
			for (; from < to; from++) {
				swapClipInfos(from, from + 1);
			}
		} else {
			for (; from > to; from--) {
				swapClipInfos(from, from - 1);
			}
		}
		for (int i = 0; i < clipInfoMap.size(); i++) {
			if (clipInfoMap.get(i) != null) {
				clipInfoMap.get(i).index = i;
			}
		}
		if (frameSlideView != null) {
			frameSlideView.setClipInfos(clipInfoMap);
		}
		if (slideListener != null) {
			slideListener.onClipExchange();
		}
	}

	/**
	 * Inserts each bean as a clip at index + i, then rebuilds the ClipInfos.
	 */
	public void addMediaList(List<MediaBean> list, MediaStyle style, int index) {
		com.badlogic.utils.Logger2.i("fs02", "Fragment_FrameSlide--AddResList--01-->");
		boolean wasEmpty;
		if (clipInfoMap.size() == 0) {
			frameSlideView.resetFrames();
			wasEmpty = true;
		} else {
			wasEmpty = false;
		}
		// The condition reduces to "not a single tail clip": for any other add into positions
		// 1..size-1 the transition of the clip at index is cleared.
		if (index > 0 && index <= editor_context.getInstance().getClipList().size() - 1
				&& (style != null && style == MediaStyle.interlude && list.size() == 1 || style == null
				|| style != MediaStyle.tail || list.size() != 1)) {
			try {
				MediaData mediaData = editor_context.getInstance().getClipList().get(index);
				editor_context.getInstance().clearTransition2(mediaData);
			} catch (Exception e) {
				e.printStackTrace();
				com.badlogic.utils.Logger2.i("fs02",
						"191203s-Fragment_FrameSlide-transition-ExceptionB->" + e.getMessage());
			}
		}
		// Each new clip gets bCurLayerAdjust set to the opposite of hasLayerAdjust.
		boolean layerAdjust = editor_context.getInstance().hasLayerAdjust();
		boolean needSync = false;
		for (int i = 0; i < list.size(); i++) {
			MediaBean bean = list.get(i);
			MediaData mediaData = new MediaData();
			MediaData beanData = bean.mediaData;
			// A bean with its own MediaData is used as it is; otherwise type 1 fills an image and
			// types 0 and 2 fill a video, and any other type leaves the path empty, so that clip
			// is skipped below.
			if (beanData != null) {
				beanData.index = i;
				mediaData = beanData;
			} else {
				mediaData.index = i;
				int type = bean.type;
				if (type != 0 && type != 2) {
					if (type == 1) {
						AlbumSelectUtils.getInstance().fillFromImage(mediaData, bean);
					}
				} else {
					AlbumSelectUtils.getInstance().fillFromVideo(mediaData, bean);
				}
			}
			if (silentImport) {
				mediaData.volume = 0;
			}
			if (layerAdjust) {
				mediaData.mLayerAdjust.bCurLayerAdjust = false;
			} else {
				mediaData.mLayerAdjust.bCurLayerAdjust = true;
			}
			boolean styled;
			// A single tail or single interlude clip gets the styled setup; needSync is set only
			// outside the tail case and only when a global layer adjust exists.
			if (style != null && style == MediaStyle.tail && list.size() == 1) {
				com.badlogic.utils.Logger2.i("fs02", "190918t-Fragment_FrameSlide-AddResList-Tail->");
				setupStyledClip(mediaData, style);
				styled = true;
			} else {
				com.badlogic.utils.Logger2.i("fs02", "190918t-Fragment_FrameSlide-AddResList->");
				if (style != null && style == MediaStyle.interlude && list.size() == 1) {
					setupStyledClip(mediaData, style);
					styled = true;
				} else {
					styled = false;
				}
				if (editor_context.getInstance().isExistLayerAdjustGlobal()) {
					needSync = true;
				}
			}
			// Clips with an empty path are not added; styled clips also get their rotate and scale
			// applied after the add.
			if (!TextUtils.isEmpty(mediaData.path)) {
				if (editor_context.getInstance().isExistLayerAdjustGlobal()) {
					editor_context.getInstance().addMedia(mediaData, index + i, true);
				} else {
					editor_context.getInstance().addMedia(mediaData, index + i, true);
				}
				if (styled) {
					editor_context.getInstance().dealRotateScaleByClip(mediaData);
				}
			}
		}
		// After the loop the editor is notified, a previously empty frame track is initialized,
		// transitions are refreshed and the ClipInfos rebuilt, then clip effects refresh when
		// needSync is set.
		EditorController.getInstance().notifyClipChanged();
		if (wasEmpty) {
			frameSlideView.initialize();
		}
		editor_context.getInstance().refreshTransitions(false, true);
		rebuildClipInfos(false, false);
		if (needSync) {
			editor_context.getInstance().refreshClipEffects();
		}
	}

	/**
	 * Centers the clip, then turns widthRatio into a value of at least 1: a ratio above 1 stays,
	 * one in (0, 1] is inverted, anything else becomes 2; a widthRatio of 0.5 gives 2 and a scale
	 * of 2.2.
	 */
	private void setupStyledClip(MediaData mediaData, MediaStyle mediaStyle) {
		mediaData.mediaStyle = mediaStyle;
		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		float ratio = AlbumSelectUtils.widthRatio;
		if (!(ratio > 1.0f)) {
			if (ratio > 0.0f) {
				ratio = 1.0f / ratio;
			} else {
				ratio = 2.0f;
			}
		}
		mediaData.scale_h = mediaData.scale_w = (ratio < 1.0f ? 4.0f : ratio) + 0.2f;
		mediaData.scale_type = QhDisplayMode.Clip;
	}

	/**
	 * The new source's fields are laid over a clone of the old clip, so its transform, pitch and
	 * invariant ID carry over; a false from addMedia returns before any track or map change.
	 */
	public void replaceClip(MediaData mediaData, MediaBean bean, int index) {
		com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-AddResList--01-index->" + index);
		boolean wasEmpty;
		if (clipInfoMap.size() == 0) {
			frameSlideView.resetFrames();
			wasEmpty = true;
		} else {
			wasEmpty = false;
		}
		boolean layerAdjust = editor_context.getInstance().hasLayerAdjust();
		MediaData newData = new MediaData();
		if (bean.type == 1) {
			AlbumSelectUtils.getInstance().fillFromImage(newData, bean);
		} else {
			AlbumSelectUtils.getInstance().fillFromVideo(newData, bean);
		}
		if (silentImport) {
			newData.volume = 0;
		}
		if (layerAdjust) {
			newData.mLayerAdjust.bCurLayerAdjust = false;
		} else {
			newData.mLayerAdjust.bCurLayerAdjust = true;
		}
		newData.scale_w = newData.scale_h = mediaData.scale_w;
		newData.centreX_Per = mediaData.centreX_Per;
		newData.centreY_Per = mediaData.centreY_Per;
		newData.mAngle = mediaData.mAngle;
		newData.mirrorDirection = mediaData.mirrorDirection;
		newData.invariantId = mediaData.invariantId;
		newData.pitchshift = mediaData.pitchshift;
		newData.inflexionType = mediaData.inflexionType;
		newData.scale_type = mediaData.scale_type;
		MediaData replaced = mediaData.clone(true);
		replaced.type = newData.type;
		replaced.path = newData.path;
		replaced.originalPath = newData.originalPath;
		replaced.reversePath = newData.reversePath;
		replaced.thumbImage = newData.thumbImage;
		replaced.beginTime = newData.beginTime;
		replaced.endTime = newData.endTime;
		replaced.beginTimeOld = newData.beginTimeOld;
		replaced.endTimeOld = newData.endTimeOld;
		replaced.originalBeginTime = newData.originalBeginTime;
		replaced.originalEndTime = newData.originalEndTime;
		replaced.reverseBeginTime = newData.reverseBeginTime;
		replaced.reverseEndTime = newData.reverseEndTime;
		replaced.duratioin = newData.duratioin;
		replaced.originalDuration = newData.originalDuration;
		replaced.FPS = newData.FPS;
		replaced.frame_width = newData.frame_width;
		replaced.frame_height = newData.frame_height;
		replaced.frames = newData.frames;
		replaced.in = newData.in;
		replaced.out = newData.out;
		replaced.time = newData.time;
		replaced.thumbPath = newData.thumbPath;
		replaced.volume = newData.volume;
		replaced.bLoop = newData.bLoop;
		replaced.audioPath = newData.audioPath;
		replaced.mStartTransition = newData.mStartTransition;
		replaced.mFrametransition = newData.mFrametransition;
		replaced.cutToType = newData.cutToType;
		replaced.cutToFrameNum = newData.cutToFrameNum;
		replaced.qhlut = newData.qhlut;
		if (!editor_context.getInstance().addMedia(replaced, index, true)) {
			return;
		}
		if (wasEmpty) {
			frameSlideView.initialize();
		}
		rebuildClipInfos(false, false);
		frameSlideView.getDataController().setSelectedIndex(index);
		if (moveFrameListener != null) {
			moveFrameListener.onLayerChanged(index);
		}
		EditorController.getInstance().updateTransitionID(index, true);
		frameSlideView.setClipInfos(clipInfoMap);
		// Relayout is skipped while skipRefresh is set, as in insertClipInfo.
		if (!skipRefresh) {
			frameSlideView.relayout();
		}
		frameSlideView.invalidate();
		editor_context.getInstance().updateClipEffects(replaced);
		editor_context.getInstance().refreshClip(replaced);
		editor_context.getInstance().updateLut(index, replaced.qhlut, true);
		editor_context.getInstance().updateLayerAdjust(index, replaced.mLayerAdjust, true);
		PlayerLayoutControler.getInstance().refresh();
		refreshAllSlides();
	}

	/**
	 * Applies the same rules as canSplitAt, but a failing rule reports where the silence frame
	 * goes instead of toasting: leftIndex + 1 when the playhead is within 40 of the end or the
	 * second part is under 40, leftIndex when the first part is under 40 or the clip is under 80.
	 * A clip 100 long split at 70 gives leftIndex + 1; passing all rules splits the clip, and
	 * SilenceSplitRunnable gets the listener.
	 */
	public void dealSilenceFrame(SilenceFrameListener listener, int leftIndex) {

		com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-01->");
		if (!checkCanOperate(true)) {
			com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-wait->");
			ProgressDialogHelper.getInstance().hideDialogInChildThread();
			return;
		}
		int mCurrentIndex = getCurrentClipIndex();
		long currentClipTime = getClipDuration(mCurrentIndex);
		com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-curIndex->" + leftIndex + "-nIndex->" + mCurrentIndex);
		long lVideoTime = frameSlideView.getDataController().getTimelineLength();
		long lPlayTime = frameSlideView.getDataController().getPlayheadTime();
		com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-curPointTime->" + lPlayTime
				+ "-lVideoTime->" + lVideoTime + "-lSplieTime->" + currentClipTime
				+ "\n-mClipInfo.get(nIndex).lStartTime->" + clipInfoMap.get(mCurrentIndex).startTime
				+ "-(mClipInfo.get(nIndex).lEndTime->" + clipInfoMap.get(mCurrentIndex).endTime);
		if (lPlayTime >= lVideoTime - 40) {
			com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-\u540e\u97621->");
			listener.onSilenceFrameReady(leftIndex + 1);
			return;
		}
		if (currentClipTime < 40) {
			com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-\u524d\u97622->");
			listener.onSilenceFrameReady(leftIndex);
			return;
		}
		if (clipInfoMap.get(mCurrentIndex).endTime - clipInfoMap.get(mCurrentIndex).startTime - currentClipTime < 40) {
			com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-\u540e\u97623->");
			listener.onSilenceFrameReady(leftIndex + 1);
			return;
		}
		if (clipInfoMap.get(mCurrentIndex).endTime - clipInfoMap.get(mCurrentIndex).startTime < 80) {
			com.badlogic.utils.Logger2.i("fs02", "190617s-Fragment_FrameSlide-dealVideoSilenceFrame-\u524d\u97624->");
			listener.onSilenceFrameReady(leftIndex);
			// Of the four early returns, only this one hides the progress dialog.
			ProgressDialogHelper.getInstance().hideDialogInChildThread();
			return;
		}
		frameSlideView.getDataController().getFrames().size();
		frameSlideView.isSplitting = true;
		frameSlideView.setMode(MODE_CLIP, stickerSlideView.getSelectSticker() != null);
		frameSlideView.getDataController().setSelectedIndex(mCurrentIndex);
		EditorController.getInstance().divideClip(mCurrentIndex, currentClipTime,
				new SilenceSplitRunnable(this, listener, leftIndex));
	}

	/**
	 * Screen height minus the title bar, 53 dp and the status bar: 2000 - 150 - 159 (53 dp at
	 * density 3) - 75 gives 1616.
	 */
	public static int getSlideWidth(Context context) {
		int titleBarHeight = ScreenMetrics.getTitleBarHeight();
		int interval = DensityUtils.dipToPx(context, 53.0f);
		int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
		return ScreenMetrics.getScreenHeight() - titleBarHeight - interval - statusBarHeight;
	}

	/**
	 * False for a null or recycled bitmap, with no slot at the playhead, or when the segment there
	 * is not in the map. A bitmap taller than 48 dp is scaled down keeping its ratio: at density 3
	 * the limit is 144 px, so a 720-high bitmap is scaled by 0.2.
	 */
	public boolean setClipThumbnail(Bitmap bmp) {
		if(bmp == null || bmp.isRecycled()) {
			return false;
		}
		if (frameSlideView == null || frameSlideView.getDataController().findSlotAtPlayhead() == null) {
			return false;
		}
		int nClipIndex = frameSlideView.getDataController().getSelectedSegmentIndex();
		if (clipInfoMap.containsKey(nClipIndex)) {
			int height = ScreenUtils.dp2pxApp(48.0f);
			if(bmp.getHeight()>height) {
				bmp = BitmapUtil.scale(bmp, height* 1.0f/bmp.getHeight(), false);
			}
			clipInfoMap.get(nClipIndex).thumbnail = bmp;
		} else {
			return false;
		}
		return true;
	}

	public void onEditorShown() {
	}

	public void onEditorHidden() {
	}

	@Override
	public void onEditStarted() {
		List<QhTransitionClip> trans = EditorController.getInstance().getTransition();

		frameSlideView.updateTransitions(clipInfoMap, trans);
	}

	@Override
	public void onEditFinished() {
		List<QhTransitionClip> trans = EditorController.getInstance().getTransition();
		if (frameSlideView != null) {
			frameSlideView.updateTransitions(clipInfoMap, trans);
		}
	}

	/**
	 * Entries after index move up one, from the end down so none is overwritten, then a copy of
	 * the entry at index is placed at index + 1: with 4 clips and index 1, 3 moves to 4, 2 to 3,
	 * and the copy lands at 2.
	 */
	private void insertClipInfo(int index, boolean fromSplit) {
		for (int i = clipInfoMap.size() - 1; i > index; i--) {
			clipInfoMap.put(i + 1, clipInfoMap.get(i));
			clipInfoMap.get(i + 1).index++;
		}

		ClipInfo clip = clipInfoMap.get(index);
		ClipInfo newclip = new ClipInfo(clip);
		newclip.index = clip.index + 1;
		clipInfoMap.put(index + 1, newclip);

		// A split's insert skips the transition ID update and onCopyClip; onProgressChanged
		// handles both for the split.
		if (!fromSplit) {
			EditorController.getInstance().updateTransitionID(index + 1, true);
		}

		frameSlideView.setClipInfos(clipInfoMap);
		if (!skipRefresh) {
			frameSlideView.relayout();
		}
		frameSlideView.invalidate();
		if (!skipRefresh) {
			frameSlideView.animateInsert(index, 300);
		}

		if (!fromSplit && slideListener != null) {
			slideListener.onCopyClip(newclip);
		}

	}

	public void seekEditorWithState(long times, boolean ignoreSeek) {
		this.editorPresenter.onTimeChanged(times, ignoreSeek);
	}

	/** 是否已经带有关键帧 */
	public boolean hasKeyFrame() {
		return frameSlideView.getDataController().hasKeyFrame();
	}

}
