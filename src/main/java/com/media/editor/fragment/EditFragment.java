package com.media.editor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.R;
import com.media.editor.guidelite.helper.GuideHelperHorizontalCenter;
import com.media.editor.guidelite.helper.GuideTipManager;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.EditHelper;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleOverlayHelper;
import com.media.editor.material.helper.SubtitleVoiceTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.speed.SpeedDialogFragment2;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.material.sticker.StickerListener2;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.pop.subpop.AddTextPop;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.record.RecordSubtitlePresenter;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.CommonDialog;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ValueHolder;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.PreSurfaceViewAgency;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.view.BottomMainEditBar;
import com.media.editor.view.ClipEditCallback;
import com.media.editor.view.EditGuideView;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.MaxRecyclerView;
import com.media.editor.view.SlideActionListener;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.WaterMarkShowFLaout;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipFeatureDialog;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.widget.TtsLoadingDialog;
import com.media.editor.xunfei.XFGuideView;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhTransition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main editing screen. It links the timeline, player, pops and panels, and performs clip
 * insert, duplicate and delete on the editor_context clip list.
 */
public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, InputTextClickListener,
		DashAnimationListener.OnUpdateListener, OnPreviewListener, CancelImageClickListener,
		StickerListener2, PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource,
		MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener,
		NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {

	/**
	 * Groups the picked media beans, their selection entries and an optional style. The style
	 * stays null unless it is set.
	 */
	class MediaSelection {
		List<MediaBean> mediaBeans;
		ArrayList<MediaListFragment.SelectedItem> selectedItems;
		MediaStyle mediaStyle = null;
	}

	static final String TAG = "te";
	public static final int REQUEST_CODE_PICK = 10000;
	public static final int REQUEST_CODE_CROP = 10001;
	public static final int REQUEST_CODE_EXPORT = 10002;
	private static EditFragment instance;
	
	/**
	 * This is static, so the playhead time is shared by every instance and survives the fragment
	 * being recreated.
	 */
	public static long currentTime;
	public static int currentIndex2 = -1;
	public static boolean enabled = true;
	public static final boolean DEBUG = false;
	private static ArrayList<CancelImageClickListener> cancelImageListeners = new ArrayList<>();
	public boolean hasTrim = false;
	public boolean fromPicker;
	public boolean photoMode;
	boolean hasPendingSave = false;
	public boolean fromHome = false;
	public boolean editBarShowing = false;

	Context context;
	RelativeLayout rootLayout;
	public BottomMainEditBar editBar;
	public BottomMainEditBar.EditBarListener editBarListener;
	XunfeiRecordSubtitleManager recordHelper;
	private RecordSubtitleView recordSubtitleView;
	public SubtitleView subtitleView;
	private ImageView drawerImage;
	ChoiceBarView materialEditBar;
	VideoEditPop editListPop;
	MusicEditSubPop audioEditPop;

	private PIPEditPop pipEditPop;
	PIPEditPop pipEditPop2;

	boolean isDraftToTemplate;
	FragmentSubtitleClassify subtitleClassify;
	private View contentView;
	protected PlayerFilterPreviewView filterPreviewView;
	private EditMenuBarRl editMenuBar;

	private RelativeLayout editRootLayout;
	ViewGroup previewContainer;
	ImageView previewImage;
	private GuideHelperHorizontalCenter guideHelper;
	/**
	 * These pixel sizes are computed once at construction from the global context's density.
	 */
	private int halfDp = Tools.dp2px(Tools.getAppContext(), 0.5F);
	private int dp8 = Tools.dp2px(Tools.getAppContext(), 8.0F);
	private int dp18 = Tools.dp2px(Tools.getAppContext(), 18.0F);
	private int dp24 = Tools.dp2px(Tools.getAppContext(), 24.0F);
	private int dp60 = Tools.dp2px(Tools.getAppContext(), 60.0F);
	private int dp64 = Tools.dp2px(Tools.getAppContext(), 64.0F);

	PlayerLayoutControler playerLayout;
	private SurfaceOutRelative surfaceContainer;
	private LinearLayout bottomContainer;


	FrameSlideFragment timeline;
	PipVideoEditFragment audioFragment;
	VolumeSlowEditFragment audioFragment2;
	FragmentAnimaDialog animaDialog;

	private SpeedFragment speedFragment;

	SpeedDialogFragment2 keyFrameSpeedFragment;

	private FrameLayout previewLayout2;
	DigColorPop subPop;

	BaseAudioBean audioBean;

	private MeihuaFragment audioHelper;
	PipMaskFragment audioMixer;
	TtsLoadingDialog customDialog;

	private int editRootHeight;
	private int editRootWidth;
	private int surfaceWidth;
	private int surfaceHeight;

	private PipBlendFragment materialFragment;
	SubtitleEditFragment materialPanel;

	private FrameLayout adFrame;
	ProgressDialog progressDialog;
	private MaxRecyclerView qualityRecycler;
	QualitySelectAdapter qualityAdapter;
	List<ProjectInfo> qualityItems;
	ConstraintLayout bottomPanel;
	int currentIndex = -1;
	int currentClipIndex = -1;
	private int clipIndex = -1;

	private TextView nextStepText;

	RelativeLayout bottomBar;

	ConstraintLayout panelLayout;

	ConfirmDialog layerLimitDialog = null;
	VipFeatureDialog vipDialog;

	private PIPEditSubPop stickerCharletEditPop;
	OnEditPopListener editPopListener;
	private StickerTextEditPop.StickerEditCallback stickerTextEditListener;
	private StickerEffectEditPop.StickerEffectListener effectEditListener;
	PIPEditPop.OnPIPEditPopListener pipPopListener;
	KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;
	private RecyclerPop currentPop;

	DraftTemplateData draftData;

	private static final String PIC_EDIT_NATIVEAD_KEY = "KEY_SHOW_PIC_EDIT_NATIVEAD";
	private BaseAd adCallback;
	private TemplateView adTemplateView;
	Button actionButton;
	private boolean backgroundMode;

	private TextView rightMarkView;

	PreSurfaceViewAgency preSurfaceView;

	private boolean skipResume = false;

	List<Boolean> booleanStates = new ArrayList<>();
	private ImageTipHelper imageTipHelper;

	StickerPlaybackController materialHelper;
	SubtitleVoiceTransferHelper materialHelper2;
	private LinearLayout vipTopSignLayout;
	private boolean silenceAll = false;
	public boolean bottomVisible;
	boolean autoPlay = false;

	long createdTime = System.currentTimeMillis();
	private Dialog dialog;
	View maskView;

	long lastClickTime = 0;
	boolean isBottomPanelShown = false;

	private JointImageHelper jointImageHelper;

	XFGuideView xfGuideView;

	private VisibleListenTextView visibleTextView;
	boolean rewardEarned;
	CommonDialog commonDialog;
	int menuType;
	EffectSticker currentEffectSticker;
	EditGuideView editGuideView;
	KeyFrameThirdLevelPop keyFramePop;
	TimeListener timeListener;
	PipControllerHelper pipControllerHelper;
	TextToSpeech textToSpeech;
	int scrollOffset;
	long pendingTime;
	String pendingText;
	StickerObject currentStickerObject;
	private boolean adLoaded;
	private AddTextPop addTextPop;
	private List<MediaBean> pendingMediaBeans;
	private Handler workHandler;
	public BaseSticker currentSticker;
	public long enterTime;
	private MusicSelectFragment musicSelectFragment;
	long lastPlayTime;
	private PlayerAISubtitleBmpView aiSubtitleView;
	long lastSeekPosition;
	RecordSubtitlePresenter recordPresenter;
	private ImageView vipImage;
	boolean needRefresh;
	boolean isExporting;
	RelativeLayout.LayoutParams layoutParams;
	private int pendingPosition;
	ConstraintLayout topPanel;
	GuideTipManager guideTipManager;
	SubtitleOverlayHelper subtitleOverlayHelper;
	WaterMarkShowFLaout waterMarkLayout;
	private String projectPath;
	private ArrayList<String> pathList;
	PlayerScaleMoveViewHelper scaleMoveHelper;
	RelativeLayout topBar;
	ConfirmDialog confirmDialog;
	VideoSplitEditFL splitEditLayout;
	/**
	 * Both handlers post to the main looper, so their messages run on the UI thread.
	 */
	Handler mainHandler = new EditMainHandler(this, Looper.getMainLooper());
	private Handler uiHandler = new EditUiHandler(this, Looper.getMainLooper());
	boolean launchFlag = false;
	private boolean dataChanged = false;
	private HashMap<String, ArrayList<BaseAudioBean>> audioMap = new HashMap<>();
	EditHelper editHelper = null;
	private SlideActionListener slideActionListener = new EditSlideActionListener(this);
	private boolean firstResume = true;
	PIPEditSubPop.OnSubPopListener subPopListener = new EditSubPopListener(this);
	private InflexionPop.OnInflexionListener inflexionListener = new EditInflexionListener(this);
	private MediaData selectedMediaData = null;
	SpeedFragment.OnSpeedChangeListener speedListener = new EditSpeedListener(this);
	private boolean speedChanged = false;
	MediaData keyFrameMediaData = null;
	SpeedDialogFragment2.OnSpeedListener keyFrameSpeedListener = new EditKeyFrameSpeedListener(this);
	private Float pendingScale = null;
	private int frameInterval = 33;
	String exportPath = "";
	private int insertIndex = 0;
	private long animDuration = 220L;
	int touchX = 0;
	int touchY = 0;
	float startX = 0.0F;
	float startY = 0.0F;
	boolean isMoving = false;
	boolean isScaling = false;
	long lastSeekTime = -1L;
	RewardedEventListener rewardedListener = new EditRewardedListener(this);

	/**
	 * With no argument, launchFlag stays false. Only the first value is used and any extra ones
	 * are ignored.
	 */
	public EditFragment(boolean... b) {
		if (b != null) {
			if (b.length > 0) {
				launchFlag = b[0];
			}
		}
		Logger2.d("mtest", "Fragment_Edit");
	}



	/**
	 * 确认插入点逻辑
	 */
	final void sureResInsertIndex() {
		Logger2.i("wjw02", "191203s-Fragment_Edit-sureResInsertIndex-01->");

		// Playback is stopped first so getPosition() below reads a fixed point on the timeline.
		PlayerLayoutControler.getInstance().stop();

		List<MediaData> md_list = editor_context.getInstance().getClipList();
		// With no clips there is nothing to compare against, so insertion always starts at index
		// 0.
		if (md_list.size() == 0) {
			//如果片段数量没有那么就在0的位置插入
			insertIndex = 0;
			Logger2.i("wjw02", "191203s-Fragment_Edit-sureResInsertIndex-mdList.size()==0-md_insert_index->" + insertIndex);
			return;
		}
		long pos = getPosition();
		long st = 0, et = 0;
		int ITEM_index = -1;
		for (MediaData mediaData : md_list) {
			ITEM_index++;
			long[] times = new long[]{st, et};
			// computeAxisRange gets the previous clip's st/et in the array and writes this clip's
			// range back into it, so the loop has to visit clips in order from index 0.
			editor_context.getInstance().computeAxisRange(ITEM_index, mediaData, times);
			st = times[0];
			et = times[1];

			// The position falls inside this clip's half-open range [st, et). Inserting before or
			// after depends on which end is closer. For example, st=1000, et=3000 and pos=2500
			// give sth=1500 and esh=500, so the clip goes after, at ITEM_index + 1. An exact
			// middle inserts before.
			if (pos >= st && pos < et) {
				{
					{
						// 播放位置落在片段后半段时插在该片段之后
						long sth = pos - st;
						long esh = et - pos;
						if (sth > esh) {
							insertIndex = ITEM_index + 1;
						} else {
							insertIndex = ITEM_index;
						}
					}
				}

				break;
			} else if (ITEM_index == md_list.size() - 1) {
				insertIndex = md_list.size();
				break;
			}
		}
		Logger2.i("wjw02", "191203s-Fragment_Edit-sureResInsertIndex-1-md_insert_index->" + insertIndex);
		if (insertIndex < 0) {
			insertIndex = 0;
		}
		try {
			// When the insert point lands at or past the end and the last clip is the tail, the
			// new clip goes just before the tail, so the tail always stays last.
			if (insertIndex >= md_list.size() && (md_list.get(md_list.size() - 1).mediaStyle == MediaStyle.tail)) {
				insertIndex = md_list.size() - 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.i("wjw02", "191203s-Fragment_Edit-sureResInsertIndex-ExceptionA->" + e.getMessage());

		}

		Logger2.i("wjw02", "191203s-Fragment_Edit-sureResInsertIndex-9-md_insert_index->" + insertIndex);
	}


	boolean fadeFlag = false;
	boolean closePlayerFlag = false;

	long lastTimestamp2 = 0L;
	boolean editNextDone = false;

	long lastTapTime = -1L;

	boolean backConfirmed = false;
	/**
	 * Field initializers run in declaration order, so this copies backConfirmed's starting value,
	 * false. Later changes to backConfirmed do not reach it.
	 */
	boolean backConfirmedAtStart = backConfirmed;

	String draftTag;
	/**
	 * 处理编辑界面的返回按钮
	 */
	final void handleBack() {
		// Back presses inside the throttle window are ignored.
		if (!ClickThrottle.getInstance().isAllowed()) {
			return;
		}

		// Each confirm dialog returns true when it is shown. The back action then stops here and
		// is left to the runnable passed in. Saving and logging below run only when neither dialog
		// is shown.
		if (showConfirmDialog2(AssetUtils.getString2(R.string.operation_lead_subtitle_transfer_fail_are_you_save),
				new SaveThumbRunnable(this))) {
			return;
		} else if (showConfirmDialog(AssetUtils.getString2(R.string.operation_lead_subtitle_transfer_fail_are_you_save),
				new SaveThumbRunnable2(this))) {
			return;
		}
		AnalyticsHelper.reportEvent(getContext(), "qhme_fragment_edit_btn_back");
		saveThumb();
		saveThumbThen(new Runnable[0]);
		// The exit event is logged only when the editor was not opened from the picker.
		if (!fromPicker) {
			EventLogger.logEvent(getContext(), photoMode ? "ve_photo_all_exit" : "ve_video_all_exit");
		}
		// The "project saved" toast is shown only in video mode.
		if (!photoMode) {

			ToastUtils.showToast(AssetUtils.getString2(R.string.project_saved));
		}
	}

	/**
	 * 复制
	 */
	final void duplicateClip() {
		// ValueHolder.value is stamped before the checks, so it is updated even when the operation
		// is refused.
		ValueHolder.value = System.currentTimeMillis();
		if (!timeline.checkCanOperate(true)) {
			return;
		}

		Logger2.i("Kevin", "==    start  copy ");
		if (playerLayout != null) {
			playerLayout.needSeek(currentTime);
			{
				Logger2.i("Kevin", "mCurTime:" + currentTime);

				MediaData mediaData = null;
				try {
					mediaData = (MediaData) EditorController.getInstance().getClipList().get(getSplitIndex());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mediaData == null) {
					return;
				}

				long st = 0, et = 0;
				int ITEM_index = -1;
				// This finds the timeline range of currentClipIndex. If that index is never
				// reached, st/et are left holding the last clip's range.
				for (MediaData mediaData0 : editor_context.getInstance().getClipList()) {
					ITEM_index++;
					long[] times = new long[]{st, et};
					editor_context.getInstance().computeAxisRange(ITEM_index, mediaData0, times);
					st = times[0];
					et = times[1];
					if (ITEM_index == currentClipIndex) {
						break;
					}
				}

				boolean saveMaskOptions = mediaData.mlstEffect.size() > 0;

				// 复制
				List<QhEffectFilter> effectFilters = null;
				if (saveMaskOptions) {
					// The filters are copied before the originals are unbound below, so they can
					// be re-added to the source clip after copyClip.
					effectFilters = new ArrayList<>();
					for (QhEffectFilter filter : mediaData.mlstEffect) {
						effectFilters.add(new QhEffectFilter(filter));
					}
					// 将原来的绑定解除, 并且绑定到新的特效上面
					while (mediaData.mlstEffect.size() > 0) {
						int effectIndex = ((EffectSticker) mediaData.mlstEffect.get(0).effectSticker).getIndex();
						editor_context.getInstance().removeSticker(effectIndex, false);

						editor_context.getInstance().removeEffectFilter(mediaData.mlstEffect.get(0));
					}
					mediaData.mlstEffect.clear();
					editor_context.getInstance().refreshClip(mediaData);
					if (timeline != null) {
						timeline.pauseStickerSlide();
					}
				}
				EditorController.getInstance().copyClip(getSplitIndex());
				playerLayout.setRightTime((int) playerLayout.getDuration());
				VideoEditPop videoMenuPop = editListPop;
				{
					try {
						if (mediaData != null) {
							// Both the source clip and its copy at getSplitIndex() + 1 have their
							// transition and cut-to settings reset, so neither one carries a
							// transition into the other.
							mediaData.mStartTransition = QhTransition.qh_transtion_end;
							mediaData.mFrametransition = 0;
							mediaData.cutToType = -2;
							mediaData.cutToFrameNum = 0;
							mediaData.cutToTime = 0;

							if (saveMaskOptions && effectFilters != null) {
								for (QhEffectFilter filter : effectFilters) {
									// Each copied filter keeps its offset inside the clip. For
									// example, st=5000, filter.beginTime=1200 and
									// mediaData.beginTime=1000 place it at 5200 on the timeline.
									long start = st + (filter.beginTime - mediaData.beginTime);
									add_effect_final(mediaData, filter, start, false, true);
								}
							}
							MediaData mediaData2 = (MediaData) EditorController.getInstance().getClipList().get(getSplitIndex() + 1);
							mediaData2.mStartTransition = QhTransition.qh_transtion_end;
							mediaData2.mFrametransition = 0;
							mediaData2.cutToType = -2;
							mediaData2.cutToFrameNum = 0;
							mediaData2.cutToTime = 0;
						}

						timeline.refreshFrames();
						// This scrolls to the start of the clip after the selected one, which is
						// the new copy, with 1000 as the smooth-scroll duration argument.
						timeline.scrollToTimeSmooth(
								editor_context.getInstance().getTimeOffset(timeline.frameSlideView.slideTimeline.getSelectedSegmentIndex() + 1),
								1000);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 删除
	 */
	final void deleteClip() {
		ValueHolder.value = System.currentTimeMillis();
		if (timeline == null) {
			return;
		}
		if (!timeline.checkCanOperate(true)) {
			return;
		}


		int NUM = EditorController.getInstance().getClipList().size();
		// This runs only when the split index points at an existing clip. With a negative or
		// out-of-range index, nothing is deleted.
		if (EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > getSplitIndex() && getSplitIndex() >= 0) {
			MediaData mediaData = (MediaData) EditorController.getInstance().getClipList().get(getSplitIndex());

			if (materialHelper2 != null) {
				// 删除掉要删除的视频下的所有的语音字幕
				materialHelper2.deleteSubtitles(mediaData, subtitleView, timeline);

				if (materialHelper2.voiceTransfer != null) {
					materialHelper2.voiceTransfer.dismiss();
					materialHelper2.voiceTransfer.hide();
				}

			}

			if (mediaData != null) {
				if (mediaData.mlstEffect != null && mediaData.mlstEffect.size() > 0) {
					for (int i = 0; i < mediaData.mlstEffect.size(); i++) {
						QhEffectFilter effect = mediaData.mlstEffect.get(i);
						// Effects with no sticker or a negative sticker index are skipped. Only
						// indexed stickers are deleted and unbound from the clip.
						if (effect == null || effect.effectSticker == null) {
							continue;
						}
						int index2 = ((EffectSticker) effect.effectSticker).getIndex();
						if (index2 < 0) {
							continue;
						}
						deleteEffect(index2, mediaData, effect);
						if (mediaData.get_bindingList() != null) {
							mediaData.get_bindingList().remove(effect.effectSticker);
						}
					}
				}
			}

			Logger2.i("Kevin", "==    start  delete ");
			if (playerLayout != null) {
				playerLayout.needSeek(currentTime);
				EditorController.getInstance().removeClip(getSplitIndex());
				playerLayout.setRightTime((int) playerLayout.getDuration());
				VideoEditPop videoEditOperate = editListPop;
			}

			// This is called right after removal, so deleting the last clip can leave the editor.
			exitIfEmpty();
			try {
				if (timeline.getTimeSlide() != null) {
					// The time slide is hidden when no clips remain.
					timeline.getTimeSlide().setVisibility(editor_context.getInstance().getClipList().size() == 0 ? View.GONE : View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (timeline != null) {
				if (timeline.frameSlideView != null) {
					if (timeline.frameSlideView.slideTimeline != null) {
						// Selection is cleared to -1 and open pops are closed, because the
						// selected index may no longer exist.
						timeline.frameSlideView.slideTimeline.setSelectedIndex(-1);
						timeline.frameSlideView.invalidate();
						EditPopManager.getInstance().clear();
					}
				}
			}

			Logger2.i("wjw02", "190918t-Fragment_Edit-videoDeleteMedia-mMediaData.mediaStyle->" + mediaData.mediaStyle);
			// Removing the tail clip also removes the tail setup. Otherwise the tail sticker is
			// updated, since the timeline got shorter.
			if (mediaData.mediaStyle == MediaStyle.tail) {
				deleteEditTail();
			} else {
				editor_context.getInstance().updateTailSticker();
			}

		}
	}

}
