package com.media.editor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.media.editor.material.speed.AudioSpeedDialogFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.material.listener.StickerOperationListener;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import android.view.LayoutInflater;
import android.view.ViewPropertyAnimator;
import com.media.editor.base.AddEditorModeDialog;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.PackagingExportPanel;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.bean.FocusModelEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.EditBottomAnimFragment;
import com.media.editor.pop.above.PopManager;
import com.media.editor.quality.ReverseVideoDialog;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerOutViewAgency;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.frameslide.FrameSlideTimeline;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.vue.internal.controller.ClipTimeData;
import java.util.Locale;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;
import androidx.fragment.app.FragmentManager;
import co.talmevel.lib.ad.rewarded.ComposeRewardManager;
import co.talmevel.lib.ad.util.AdConfigManager;
import com.media.editor.EditEventKeys;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.guidelite.view.GuideDialogFragment;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.quality.QualitySelector;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.utils;
import com.media.editor.video.StickerController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.EditToolbarController;
import com.media.editor.vip.VipManager;
import app.util.debug.ThreadGuard;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import co.talmevel.lib.ad.AdDisplayManager;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.util.EditorStateStore;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.vip.VipManager2;
import com.qihoo.vue.internal.controller.WaveLevel;
import common.event.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentTransaction;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.stickerstore.StickerStoreState;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.util.AppConfig;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.WatermarkManager;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.template.draft.TemplateDraftTipsDialog;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.guidelite.helper.GuideHelperBase;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.AdShowHelper;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.video.data.KeyFrameData;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.effect.SelectFragment;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.frameslide.FrameLoader;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.media.editor.helper.ToastHelper;
import com.media.editor.view.EditViewHelper;
import android.graphics.Paint;
import com.media.editor.event.EventbusEvents.NoticeEvent;
import com.media.editor.event.EventbusEvents.OrderEvent;
import com.media.editor.event.EventbusEvents.OverlayEvent;
import com.media.editor.event.EventbusEvents.TouchEvent;
import com.media.editor.helper.SelectResScaleFragment;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.video.GestureDetector;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import common.TaskPoster;
import org.json.JSONObject;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.vip.VipFeatureManager;
import com.qihoo.qme_glue.QhMediaInfo;
import java.util.Set;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.media.editor.util.BitmapUtil;
import android.Manifest;
import co.talmevel.lib.ad.util.AdmobBannerHelper;
import com.media.editor.material.CutToFragment;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.pop.above.LayoutPop;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.record.RecordEditDialogFragment;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import java.util.Iterator;

/**
 * The main editing screen. It links the timeline, player, pops and panels, and performs clip
 * insert, duplicate and delete on the editor_context clip list.
 */
public class EditFragment extends Fragment implements ClipEditCallback, StickerSlideListener, AddResListCallback,
		DashAnimationListener.OnUpdateListener, OnPreviewListener, KeyEventHandler,
		StickerOperationListener, PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource,
		MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener, SlowScrollView.ScrollStateListener,
		NextStepListener, WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {


	/**
	 * Groups the picked media beans, their selection entries and an optional style. The style
	 * stays null unless it is set.
	 */
	class MediaSelection {
		List<MediaBean> mediaBeans;
		ArrayList<SelectedItemAdapter.Item> effectItems;
		MediaStyle style = null;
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
	public static int currentToolId = -1;
	public static boolean enabled = true;
	public static final boolean DEBUG = false;
	private static ArrayList<KeyEventHandler> listeners = new ArrayList<>();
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

	PIPEditPop pipEditPop;
	PIPEditPop pipEditPop2;

	boolean isDraftToTemplate;
	FragmentSubtitleClassify subtitleClassify;
	View contentView;
	protected PlayerFilterPreviewView filterPreviewView;
	private EditMenuBarRl editMenuBar;

	RelativeLayout editRootLayout;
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
	PipVideoEditFragment pipVideoEditFragment;
	VolumeSlowEditFragment volumeSlowEditFragment;
	FragmentAnimaDialog animaDialog;

	private SpeedFragment speedFragment;

	AudioSpeedDialogFragment keyFrameSpeedFragment;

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

	PipBlendFragment materialFragment;
	SubtitleEditFragment subtitleEditFragment;

	private FrameLayout adFrame;
	ProgressDialog progressDialog;
	private MaxRecyclerView qualityRecycler;
	QualitySelectAdapter qualityAdapter;
	List<ProjectInfo> qualityItems;
	ConstraintLayout bottomPanel;
	int currentIndex = -1;
	int currentClipIndex = -1;
	int clipIndex = -1;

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
	float scrollOffset = 0.0F;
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
	Handler mainHandler = new TimelineHandler(this, Looper.getMainLooper());
	Handler uiHandler = new TimeUpdateHandler(this, Looper.getMainLooper());
	boolean launchFlag = false;
	private boolean dataChanged = false;
	private HashMap<String, ArrayList<BaseAudioBean>> audioMap = new HashMap<>();
	EditHelper editHelper = null;
	private SlideActionListener slideActionListener = new ShaftHandleListener(this);

	public SlideActionListener getSlideActionListener() {
		return slideActionListener;
	}
	private boolean firstResume = true;
	PIPEditPop.OnPIPEditPopListener subPopListener = new PipEditPopHandler(this);
	private InflexionPop.InflexionListener inflexionListener = new ScaleChangeListener(this);
	private MediaData selectedMediaData = null;
	SpeedFragment.OnSpeedConfirmedListener speedListener = new SpeedChangeCallback(this);
	private boolean speedChanged = false;
	MediaData keyFrameMediaData = null;
	AudioSpeedDialogFragment.PlaybackSeekListener keyFrameSpeedListener = new SpeedChangeListener(this);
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
	RewardedEventListener rewardedListener = new ComposeRewardAdListener(this);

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
		if (showVoiceTransferConfirmDialog(AssetUtils.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save),
				new SaveThumbRunnable(this))) {
			return;
		} else if (showConfirmDialog(AssetUtils.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save),
				new RecordingExitRunnable(this))) {
			return;
		}
		AnalyticsHelper.reportEvent(getContext(), "qhme_fragment_edit_btn_back");
		saveThumb();
		saveThumbThen(null);
		// The exit event is logged only when the editor was not opened from the picker.
		if (!fromPicker) {
			EventLogger.logEvent(getContext(), photoMode ? "ve_photo_all_exit" : "ve_video_all_exit");
		}
		// The "project saved" toast is shown only in video mode.
		if (!photoMode) {

			ToastUtils.showToast(AssetUtils.getString(R.string.project_saved));
		}
	}

	/**
	 * The timeline's copy: on the sticker track the selected sticker is copied the way its own
	 * copy control takes it (an overlay video by its pop's handler, into the engine), otherwise
	 * the selected clip.
	 */
	final void copySelected() {
		if (timeline != null && timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER && currentSticker != null) {
			if (currentSticker instanceof PIPVideoSticker) {
				pipPopListener.onEntered();
			} else {
				copySticker(currentSticker);
			}
		} else {
			duplicateClip();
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
					mediaData = EditorController.getInstance().getClipList().get(getSplitIndex());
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
						effectFilters.add(ClipInfo.copyEffectFilter(filter));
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
							MediaData nextClip = EditorController.getInstance().getClipList().get(getSplitIndex() + 1);
							nextClip.mStartTransition = QhTransition.qh_transtion_end;
							nextClip.mFrametransition = 0;
							nextClip.cutToType = -2;
							nextClip.cutToFrameNum = 0;
							nextClip.cutToTime = 0;
						}

						timeline.refreshAllSlides();
						// This scrolls to the start of the clip after the selected one, which is
						// the new copy, with 1000 as the smooth-scroll duration argument.
						timeline.scrollToTimeSmooth(
								editor_context.getInstance().getTimeOffset(timeline.frameSlideView.getDataController().getSelectedSegmentIndex() + 1),
								1000);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * The timeline's delete: on the sticker track the selected sticker goes the way its own
	 * delete control takes it (an overlay video by pipDelete), otherwise the selected clip.
	 */
	final void deleteSelected() {
		if (timeline != null && timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER && currentSticker != null) {
			if (currentSticker instanceof PIPVideoSticker) {
				pipDelete();
			} else {
				deleteSticker();
			}
		} else {
			deleteClip();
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
			MediaData mediaData = EditorController.getInstance().getClipList().get(getSplitIndex());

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
						int stickerIndex = ((EffectSticker) effect.effectSticker).getIndex();
						if (stickerIndex < 0) {
							continue;
						}
						deleteEffect(stickerIndex, mediaData, effect);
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
					if (timeline.frameSlideView.getDataController() != null) {
						// Selection is cleared to -1 and open pops are closed, because the
						// selected index may no longer exist.
						timeline.frameSlideView.getDataController().setSelectedIndex(-1);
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

			// The delete is one undo step: the steps its sticker removals recorded go, then it is recorded.
			editor_context.getInstance().deleteNoNeedRedo("Fragment_Edit-deleteClip");
			editor_context.getInstance().refresh2();
		}
	}

    boolean hasShownAd;
    long previewStartTime;
    private List<MediaBean> mediaBeans;

    /**
     * Collage: the pictures picked for it. The editor then opens the collage helper on them.
     */
    public void setPendingMedia(boolean fromPicker, List<MediaBean> mediaBeans) {
        this.fromPicker = fromPicker;
        this.mediaBeans = mediaBeans;
    }
    long lastTimestamp;
    private PlayerAISubtitleBmpView aiSubtitleBmpView;
    long clipDuration;
    RecordSubtitlePresenter aiSubtitleHelper;
    ConstraintLayout bottomLayout;
    RelativeLayout dialogContainer;
    boolean pendingRefresh;
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int selectedIndex = -1;
    boolean aiSubtitleLoaded = false;
	Handler handler = new TimelineHandler(this, Looper.getMainLooper());
    PackagingExportPanel helperCallback = null;
    long lastDoNextTime = 0L;
    private int pendingCount = 0;

    final void addFreezeFrame() {
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-01->");
        // The player is released before any check, so it stays released even when the freeze is
        // refused.
        MediaPlayerHelper.getInstance().release();
        // The split index must be a valid position in the clip list. This check runs before the
        // progress dialog is shown, so these early returns have no dialog to hide.
        if (getSplitIndex() < 0 || EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= getSplitIndex()) {
            return;
        }
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-02->");
        // Each toast-and-return below hides this dialog again before leaving.
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        MediaData mediaData = EditorController.getInstance().getClipList().get(getSplitIndex());
        // type 1 is a picture
        if (mediaData.type == 1) {
            ToastUtils.showToast(AssetUtils.getString(R.string.pic_not_support_freeze));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }

        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-03->");
        if (mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0) {
            long lBeginTime = timeline.getClipDuration(getSplitIndex());
            ClipInfo hClipInfo = FrameSlideFragment.getClipInfoMap().get(getSplitIndex());
            long lStartTime = hClipInfo.startTime;
            com.badlogic.utils.Logger2.i("dbg02",
                    "190617s-Fragment_Edit-videoSilenceFrame"
                            + "\n-hClipInfo.startTime->" + hClipInfo.startTime + "-hClipInfo.endTime->" + hClipInfo.endTime
                            + "\n-mediaData.beginTime->" + mediaData.beginTime + "-mediaData.endTime->" + mediaData.endTime
                            + "\n-mediaData.beginClipTime->" + mediaData.beginClipTime + "-mediaData.endClipTime->" + mediaData.endClipTime
                            + "\n-mediaData.beginCropTime->" + mediaData.beginCropTime + "-mediaData.endCropTime->" + mediaData.endCropTime
                            + "\n-lBeginTime->" + lBeginTime
            );
            // the transition takes 40 ms per frame plus a 10 ms margin
            if (lBeginTime < (long) (mediaData.cutToFrameNum) * 40 + 10) {
                ToastUtils.showToast(AssetUtils.getString(R.string.transition_not_support_freeze));
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                return;
            }
        } else {
            // Any exception while checking the next clip is only printed, and the freeze goes
            // ahead as if no transition were in the way.
            try {
                com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-04->");
                if (EditorController.getInstance().getClipList().size() > getSplitIndex() + 1) {
                    MediaData mediaDataNext = EditorController.getInstance().getClipList().get(getSplitIndex() + 1);
                    // Rejects the freeze when the next clip has a transition that overlaps this
                    // clip's tail. Example: endTime - beginTime = 5000 and a next-clip
                    // cutToFrameNum of 5 gives a limit of 5000 - 210 = 4790, so a getClipDuration
                    // value above 4790 is refused.
                    if (mediaDataNext.cutToType >= 0 && mediaDataNext.cutToFrameNum > 0 && timeline.getClipDuration(getSplitIndex()) > (float) (mediaData.endTime - mediaData.beginTime) - ((long) (mediaDataNext.cutToFrameNum) * 40 + 10)) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.transition_not_support_freeze));
                        ProgressDialogHelper.getInstance().hideDialogInChildThread();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        EventLogger.logEvent(getContext(), "ve_video_freeze_click");
        // With no clip selected, one is picked from the last click X so that
        // getCurrentClipTimeData has a clip to report. Failures here are ignored.
        try {
            if (timeline.getFrameSlide().getDataController().getSelectedIndex() < 0) {
                int clickX = timeline.getFrameSlide().getDataController().getClickX();
                timeline.getFrameSlide().getDataController().selectByClickX(clickX);
            }
        } catch (Exception ex) {
        }
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-videoSilenceFrame-05->");
        ClipTimeData clipTimeData = timeline.getCurrentClipTimeData();
        if (null == clipTimeData) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        // lTimeDiff is the position inside strFilePath at which the frame is captured.
        long pos = clipTimeData.lTimeDiff;
        // The capture is asynchronous. The callback keeps the clip looked up above, not whatever
        // clip is current when it fires.
        editor_context.getInstance().captureFrame(clipTimeData.strFilePath, pos, 0, 0, -1, -1, new SilenceFrameScreenCallback(this, mediaData));
    }

    /**
     * Same checks as addFreezeFrame, but keyed on currentClipIndex instead of getSplitIndex. It
     * skips the click-based selection, reports a different analytics event and uses
     * QuickFreezeFrameScreenCallback.
     */
    final void addFreezeFrameQuick() {
        MediaPlayerHelper.getInstance().release();
        if (currentClipIndex < 0 || EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= currentClipIndex) {
            return;
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        MediaData mediaData = EditorController.getInstance().getClipList().get(currentClipIndex);
        if (mediaData.type == 1) {
            ToastUtils.showToast(AssetUtils.getString(R.string.pic_not_support_freeze));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        if (mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0) {
            long lBeginTime = timeline.getClipDuration(currentClipIndex);
            ClipInfo hClipInfo = FrameSlideFragment.getClipInfoMap().get(currentClipIndex);
            long lStartTime = hClipInfo.startTime;
            com.badlogic.utils.Logger2.i("dbg02",
                    "190617s-Fragment_Edit-videoSilenceFrame"
                            + "\n-hClipInfo.startTime->" + hClipInfo.startTime + "-hClipInfo.endTime->" + hClipInfo.endTime
                            + "\n-mediaData.beginTime->" + mediaData.beginTime + "-mediaData.endTime->" + mediaData.endTime
                            + "\n-mediaData.beginClipTime->" + mediaData.beginClipTime + "-mediaData.endClipTime->" + mediaData.endClipTime
                            + "\n-mediaData.beginCropTime->" + mediaData.beginCropTime + "-mediaData.endCropTime->" + mediaData.endCropTime
                            + "\n-lBeginTime->" + lBeginTime
            );
            if (lBeginTime < (long) (mediaData.cutToFrameNum) * 40 + 10) {
                ToastUtils.showToast(AssetUtils.getString(R.string.transition_not_support_freeze));
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                return;
            }
        } else {
            try {
                if (EditorController.getInstance().getClipList().size() > currentClipIndex + 1) {
                    MediaData mediaDataNext = EditorController.getInstance().getClipList().get(currentClipIndex + 1);
                    if (mediaDataNext.cutToType >= 0 && mediaDataNext.cutToFrameNum > 0 && timeline.getClipDuration(currentClipIndex) > (float) (mediaData.endTime - mediaData.beginTime) - ((long) (mediaDataNext.cutToFrameNum) * 40 + 10)) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.transition_not_support_freeze));
                        ProgressDialogHelper.getInstance().hideDialogInChildThread();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_freeze_frame", params);
        ClipTimeData clipTimeData = timeline.getCurrentClipTimeData();
        if (null == clipTimeData) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        long pos = clipTimeData.lTimeDiff;
        editor_context.getInstance().captureFrame(clipTimeData.strFilePath, pos, 0, 0, -1, -1, new QuickFreezeFrameScreenCallback(this, mediaData));
    }

    private void hideEditPanel() {
        if (helperCallback != null) {
            helperCallback.showBottomBar();
        }
        ViewPropertyAnimator pa;
        pa = bottomLayout.animate().alpha(0f).setDuration(300);
        pa.start();
        // Slides the panel up by 117 dp plus the status bar height, converted to px, while it
        // fades out over the same 300 ms. HideViewsAnimatorListener is handed the animator itself.
        pa.setListener(new HideViewsAnimatorListener(this, pa)).translationY(ScreenUtils.dp2pxApp(-117) - ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();
        contentView.animate().alpha(0f).setDuration(300).start();
        // Runs right away, while the fade and slide are still in progress.
        updateBackgroundByResolution();
        if (helperCallback != null) {
            helperCallback.clearTitleFocus();
            updateNextStepText(false);
        }
    }

    final void hideMaterialLayout() {
        subtitleView.editing = true;
        subtitleView.setMaterialLayoutVisible(false);
        if (subtitleClassify != null) {
            subtitleClassify.setSubtitleId(-1);
            subtitleClassify.setVisibleState(false);
        }
        // The guide flag is always the inverse of the material layout's visibility: shown as the
        // layout hides, hidden as it shows.
        refreshTutorialGuide(true);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    final void showMaterialLayout() {
        // The current subtitle is unselected only in ADD mode; in other modes the selection stays
        // for the material layout to edit.
        if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.ADD) {
            subtitleView.unselectCurrentView();
        }
        subtitleView.editing = true;
        subtitleView.setMaterialLayoutVisible(true);
        if (subtitleClassify != null) {
            subtitleClassify.setVisibleState(true);
        }
        refreshTutorialGuide(false);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    /**
     * listeners is static, so a handler added here is shared by every instance and outlives this
     * fragment; nothing here removes it.
     */
    public static void addOnKeyDownListener(KeyEventHandler listener) {
        listeners.add(listener);
    }

    private void initAddModeDialog() {
        dialog = new AddEditorModeDialog(getActivity(), () -> startRecord(), () -> addSubtitle(),
                () -> openMediaPicker(), () -> openMediaPicker(), dialogContainer);
    }

    private void beginWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
    }

    private void initAiSubtitles() {
        recordSubtitleView = playerLayout.getRecordAiSubtitleView();
        aiSubtitleBmpView = playerLayout.getRecordAiSubtitleImageView();
        aiSubtitleBmpView.setAISubtitleListener(new AiSubtitleListener(this));
        List<MediaData> lst = EditorController.getInstance().getClipList();
        // Only the first clip that has both a non-empty subtitle list and a subtitle bean sets up
        // the presenter. If no clip qualifies, aiSubtitleLoaded stays false and aiSubtitleHelper
        // is not created.
        if (null != lst && lst.size() > 0) {
            for (int i = 0; i < lst.size(); i++) {
                MediaData data = lst.get(i);
                List<RecordSubtitleStickerNew> mlstAISubtilte = data.mlstAISubtilte;
                if (null != mlstAISubtilte && mlstAISubtilte.size() > 0 && null != data.mAiSubtitleBean) {
                    aiSubtitleHelper = new RecordSubtitlePresenter();
                    aiSubtitleHelper.initialize(getContext(), recordSubtitleView, data.mAiSubtitleBean, false);
                    aiSubtitleLoaded = true;
                    break;
                }
            }
        }
    }

    private void applyMoveNearFocus() {
        // Applies the MOVE_NEAR focus to every clip in the editor context's list, not only the
        // selected one.
        for (int j = 0; j < editor_context.getInstance().getClipList().size(); j++) {
            editor_context.getInstance().setFocus(j, FocusModelEnum.MOVE_NEAR.getId(), 3);
        }
    }

    private void initPreviewView() {
        ThreadGuard.checkThread();
        Logger2.i("mtest", "Fragment_Edit initPreviewView()", new Object[0]);
        editor_context.getInstance().checkPoint(TAG, "initPreviewView....");
        playerLayout = PlayerLayoutControler.getInstance();
        // The surface rule must be set before getView and setSurfaceView so that the photo/video
        // mode affects the layout.
        playerLayout.setSurfaceRule(photoMode);
        // The player view is added before the agency frame, so the agency frame is the later child
        // and sits above it.
        View playerView = playerLayout.getView();
        surfaceContainer.addView(playerView);
        // Inflating with a null parent means the XML root's layout params are not applied when the
        // view is added below.
        PlayerOutViewAgency frameLayout = (PlayerOutViewAgency) LayoutInflater.from(surfaceContainer.getContext()).inflate(R.layout.player_layout_agency, null);
        preSurfaceView = (PreSurfaceViewAgency) frameLayout.findViewById(R.id.nnPreSurfaceViewAgency);
        surfaceContainer.addView(frameLayout);
        // The surface is sized from the project's output resolution, not from the container size.
        playerLayout.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(), VideoSettingController.getInstance().getResolutionHeight());

        //初始化右边时间
        playerLayout.setRightTime((int) playerLayout.getDuration());
        //初始化进度条位置
        playerLayout.setSeekBarProgress(0);
        //初始化Play 索引
        playerLayout.setCurrentPlayIndex(-1);


        endWait();
        // Runs after the time label, seek bar and play index are reset, so previewing starts at
        // position 0 with no current clip.
        playerLayout.previewPrepare(-1);
        playerLayout.setOnPreviewListener(this);
        playerLayout.setSubtitleViewEditable(true);
        // Opaque ARGB colour, alpha 0xFF.
        playerLayout.setPlayerBgColor(0xFF0C0C0D);
        filterPreviewView = (PlayerFilterPreviewView) playerView.findViewById(R.id.rlFilterPreview);
        EditorManager.getInstance().setScene(Scene.EDITING);
        // Cleared each time the preview is rebuilt.
        editNextDone = false;
    }

    private void endWait() {
        ThreadGuard.checkThread();
    }

    /**
     * Precondition: the clip list is non-null. If every clip has volume 0, silenceAll becomes
     * true; if none does, it becomes false. A mix of muted and unmuted clips, or an empty list,
     * leaves silenceAll unchanged.
     */
    void updateSilenceState() {
        List<MediaData> lst = EditorController.getInstance().getClipList();
        booleanStates.clear();
        for (MediaData data : lst
                ) {
            if (data.volume == 0) {
                booleanStates.add(true);
            } else {
                booleanStates.add(false);
            }
        }
        if (booleanStates.contains(true) && booleanStates.contains(false)) {

        } else if (booleanStates.contains(true)) {
            silenceAll = true;
            // autoPlay holds the last announced state, so the toast shows only when the all-muted
            // state flips. For example, muting the last of 3 clips shows video_silence once.
            if (autoPlay != silenceAll) {
                ToastUtils.showToast(silenceAll ? AssetUtils.getString(R.string.video_silence) : AssetUtils.getString(R.string.canceled_all_silence));
                autoPlay = silenceAll;
            }
        } else if (booleanStates.contains(false)) {
            silenceAll = false;
            if (autoPlay != silenceAll) {
                ToastUtils.showToast(silenceAll ? AssetUtils.getString(R.string.video_silence) : AssetUtils.getString(R.string.canceled_all_silence));
                autoPlay = silenceAll;
            }
        }
    }

    private void initTextToSpeech() {
        // The Google TTS engine is requested by package name. A status other than SUCCESS leaves
        // enabled untouched.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                Locale langLocale = LanguageUtil.getSavedLocale();
                int result = textToSpeech.setLanguage(langLocale);
                // This listener only ever clears enabled, and only when neither the country
                // variant nor the language of the saved locale is available.
                if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                    enabled = false;
                }
            }
        }, "com.google.android.tts");


        textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(this));
    }

    /**
     * Reports false until bottomLayout has been assigned.
     */
    final boolean isEditBarVisible() {
        if (bottomLayout != null) {
            return bottomLayout.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    private void finishLoading() {
        hideLoading();
        if (timeline != null) {
            timeline.refreshAllSlides();
        }
    }

    private void initEditBar(View contentView) {
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
        materialEditBar = new ChoiceBarView(contentView).setIconMode(true).setListener(new FragmentDialogCallback(this));
        stickerTextEditListener = new SubtitleEditCallback(this);
        effectEditListener = new StickerEffectEditCallback(this);
        editPopListener = new FragmentEditPopListener(this);
        pipPopListener = new PipEditPopHandler(this);
        keyFramePopListener = new KeyFramePopListener(this);
        editBarListener = new EditBarActionListener(this);
        MediaData data = null;
        int idx = getSplitIndex();
        // If the split index is out of range, the bar is built with null media data.
        if (idx >= 0 && idx < EditorController.getInstance().getClipList().size()) {
            data = EditorController.getInstance().getClipList().get(idx);
        }
        editBar = new BottomMainEditBar(context, contentView.findViewById(R.id.llEditBar), photoMode, data, editBarListener);
        handler.postDelayed(new ControlRefreshTask(this), 200);
        // The same listener is registered with both pop managers, so pops from either come back
        // here.
        EditPopManager.getInstance().setPopListener(editPopListener);
        PopManager.getInstance().setPopListener(editPopListener);
    }

    final void openClipAnimation() {
        int index = getSplitIndex();
        MediaData data;
        // An invalid index, including -1, ends up as data == null and the panel is not opened.
        try {
            data = EditorController.getInstance().getClipList().get(index);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) {
            return;
        }
        ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(getSplitIndex());
        if (clipInfo == null) {
            return;
        }
        long startTime = timeline.getClipStartTime(getSplitIndex());
        // The end keeps the clip's length from ClipInfo but moves it to its place on the timeline.
        // Example: start 2000 and a ClipInfo range of 500..3500 give an end of 5000.
        long endTime = startTime + (clipInfo.endTime - clipInfo.startTime);
        EditBottomAnimFragment animFragment = new EditBottomAnimFragment();
        animFragment.setMediaSource(data, getPosition());
        animFragment.setFocusRange(startTime, endTime, getSplitIndex());
        animFragment.onPositionChanged(R.id.fl_music_container);
        // Shown in a 240 dp container.
        animFragment.showWithHeightAnimated(getChildFragmentManager(), "FragmentAnimParent", ScreenUtils.dp2pxApp(240.0F), false);
        if (timeline != null && timeline.frameSlideView != null) {
            timeline.frameSlideView.setNeedDrawAnim(true);
        }
        if (timeline != null && timeline.frameSlideView != null) {
            timeline.frameSlideView.setAnimMode(true);
            FrameSlideTimeline frameTimeline = timeline.frameSlideView.getDataController();
            if (frameTimeline != null) {
                frameTimeline.setSelectedIndex(index);
                NewFrameSlideView frameSlideView = timeline.frameSlideView;
                frameSlideView.clipSelected = true;
                frameSlideView.invalidate();
            }
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
        // Refreshes the edit state only after the timeline has been switched into animation mode
        // with the clip selected.
        setEditBarEnable();
    }

    final void openVideoReverse() {
        MediaData mediaData = null;
        int idx = getSplitIndex();
        if (idx >= 0 && idx < EditorController.getInstance().getClipList().size()) {
            mediaData = EditorController.getInstance().getClipList().get(idx);
        }
        if (mediaData == null) {
            return;
        }
        // only video (0) and gif (2) clips can be reversed
        int type = mediaData.type;
        // Any other type returns without showing a dialog.
        if (type != 0 && type != 2) {
            return;
        }
        ReverseVideoDialog fg = ReverseVideoDialog.newInstance();
        fg.bind(this, getSplitIndex(), new UndoRedoListener(this));
        fg.show(getChildFragmentManager(), "DialogFragmentVideoReverse");
    }
    private VisibleListenTextView listenTextView;
    CommonDialog ttsDialog;
    EffectSticker effectSticker;
    EditToolbarController titleBar;
    String pendingPath;
    private List<MediaBean> addBeans;
    private ImageView imageView;
    QualitySelector qualitySelector;
    WaterMarkShowFLaout waterMarkView;
    private ArrayList<String> filterNames;
    ConfirmDialog lossDialog = null;
    private SlideActionListener editListener = new ShaftHandleListener(this);
    long elapsedTime = 0L;
    boolean stateChanged = false;
    private boolean ttsNeedInstall = true;
    public boolean isPlayerReady = false;

    final void showSpeedFragment() {

        // The index is bounds-checked before get(). Only clip types 0 and 2 open the speed panel;
        // other types do nothing.
        if (getSplitIndex() >= 0 && getSplitIndex() < EditorController.getInstance().getClipList().size()) {
            MediaData clip = EditorController.getInstance().getClipList().get(getSplitIndex());
            if (clip == null) {
                return;
            }
            int type = clip.type;
            if (type == 0 || type == 2) {
                if (getContext()!=null && MediaApplication.isOverSea()
                        && getContext() != null) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_speed");
                }
                speedFragment = SpeedFragment.newInstance(new SpeedFragment.SpeedBean());
                speedFragment.initWithClip(clipIndex, speedListener);
                speedFragment.setEditorFragment(EditFragment.this);
                speedFragment.attachFragmentHelper(EditFragment.this, R.id.fl_music_container);
            }
        }
    }

    /**
     * 录音
     */
    private void startRecord() {
        // Without the permission this only requests it and returns, so the user must start
        // recording again after granting.
        if (!Tools.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            Tools.requestPermission(context, AssetUtils.getString(R.string.permission_record), new String[]{"android.permission.RECORD_AUDIO"});
            return;
        }
        // This local shadows the static currentTime. The record callbacks capture the playhead as
        // it was when recording started.
        long currentTime = timeline.getCurrentTime();
        long totalDuration = PlayerLayoutControler.getInstance().getDuration();
        // At least 100 time units must remain before the end. For example, with a duration of 5000
        // and a playhead at 4950, the gap is 50, so recording is refused.
        if (totalDuration - currentTime < 100) {
            ToastUtils.showToast(AssetUtils.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        RecordFragment recordFragment = RecordFragment.getInstance();
        if (!recordFragment.hidden) {
            return;
        }
        recordFragment.onPositionChanged(R.id.fl_music_container);
        //录音先暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        recordFragment.setCallbacks(null, new RecordsListener(this, currentTime), new RecordStopPauseRunnable(this, currentTime), new RecordCallback(this));
        recordFragment.show(EditFragment.this.getChildFragmentManager(), RecordFragment.TAG8);
    }

    /**
     * 退出编辑
     */
    private void exitEditor() {
        // Requires an attached activity; getActivity() is used without a null check.
        Intent data = new Intent();
        data.putExtra("result", "qme exit");
        getActivity().setResult(Activity.RESULT_CANCELED, data);
        getActivity().finish();
    }


    /**
     * The flow depends on ttsNeedInstall, which starts true. If the speech package is missing, the
     * flag is set, an install prompt is shown and the method returns. If it is present and the
     * flag is set, the reload below runs once and clears the flag. If it is present and the flag
     * is clear, the loading dialog shows failure and nothing reloads.
     */
    final void checkTtsInstalled() {
        //检查tts是否缺失，缺失提示安装
        if (!utils.isAppInstalled(getActivity(), "com.xiaomi.mibrain.speech")) {
            ttsNeedInstall = true;
            ttsDialog = new CommonDialog(getActivity()).setTitle(AssetUtils.getString(R.string.tts_miui_need_install)).setSureButton(AssetUtils.getString(R.string.to_install), (v) -> {
                try {
                    // setPackage restricts the market link to that store app. If the app is
                    // absent, startActivity throws, the exception is caught, and the dialog is
                    // still dismissed.
                    Uri uri = Uri.parse("market://details?id=com.xiaomi.mibrain.speech");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the intent start from a Context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.xiaomi.market");
                    if (this.getContext()!=null) {
                        this.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ttsDialog.dismiss();
            }).setCancelButton(AssetUtils.getString(R.string.cancel), new ToolbarClickListener(this));
            ttsDialog.setContentVisibility(View.GONE);
            ttsDialog.show();
            if (customDialog != null) {
                customDialog.dismiss();
            }
            return;
        } else {
            if (ttsNeedInstall) {
                ToastUtils.showLongToast(AssetUtils.getString(R.string.tts_loaded_retry));
            } else {
                if (customDialog != null) {
                    customDialog.showFailure();
                }
                return;
            }
        }
        try {
            SubtitleView.interactive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomePageFragment.isLoaded = true;
        editor_context.getInstance().clearWatermark();
        TitleMediaController.getInstance().clearMediaCredit();

        // The player is reset and the home fragment removed before the progress dialog appears and
        // the stop task is queued.
        PlayerLayoutControler.getInstance().resetPlayer();

        FragmentRouter.removeFragment(HomePageFragment.class);

        editor_context.getInstance().setPendingRefresh(false);
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        editor_context.getInstance().runAfterStop(new PlayerStopTask(this));
        // Posted 6500 ms later on the main-looper handler, whether or not PlayerStopTask has run
        // yet.
        handler.postDelayed(new ClearAndDelayRunnable(this), 6500);
        ttsNeedInstall = false;
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * The selection is handed to the main-looper handler under REQUEST_CODE_PICK. It is processed
     * on the main thread after this callback returns.
     */
    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> effectItems, List<MediaBean> destList) {
        Message msg = new Message();
        MediaSelection mediaSelection = new MediaSelection();
        mediaSelection.effectItems = effectItems;
        mediaSelection.mediaBeans = list;
        msg.obj = mediaSelection;
        msg.what = REQUEST_CODE_PICK;
        handler.sendMessage(msg);
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent msg) {
        Logger2.i( "wjw02", "Fragment_Edit--OnKeyDown--01->" );
        try {
            if (ImageUtils.isYuvLibAvailableCheck()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    View tempP = editRootLayout;
                    ViewParent p = editRootLayout.getParent();
                    // This walks up from editRootLayout. Each ancestor that still has a View
                    // parent gets alpha 0. The first View whose parent is not a View only has its
                    // background cleared, and then the loop stops. If editRootLayout has no
                    // parent, p is null, the log line throws, and the outer catch absorbs it.
                    while (true) {
                        Logger2.i( "210414p-Fragment_Edit-OnKeyDown-test-tempP.getClass().getSimpleName()->" + p.getClass().getSimpleName() );

                        if (p instanceof View) {
                            tempP.setAlpha(0);
                            tempP = (View) p;
                            p = tempP.getParent();
                        } else {
                            tempP.setBackground(null);
                            break;
                        }
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                    Logger2.i( "wjw02", "20200309m-Fragment_Edit-OnKeyDown-sizeRedo-->" + editor_context.getInstance().getUndoCount() );
                    long atTime = editor_context.getInstance().getTotalDuration();

                    timeline.scrollToTime(atTime);
                    try {
                        subtitleView.logPipPositions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                    try {
                        editor_context.getInstance().dumpTimeline(timeline);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Paths that react to the key return false. True is returned only when nothing here acted on
     * it, which includes the back key in title-bar mode 4 and any non-back key.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent msg) {
        Logger2.i( "wjw02", "Fragment_Edit--OnKeyUp--01->" );
        // While the edit bar is visible, any key is taken, in this priority: close the quality
        // detail panel, then dismiss the export panel, then toggle the frame list.
        if (isEditBarVisible()) {
            if (helperCallback != null && isQualityDetailShown()) {
                panelLayout.setVisibility(View.GONE);
                helperCallback.packagingBottom.setVisibility(View.VISIBLE);
                updateNextStepText(false);
                return false;
            } else if (helperCallback != null && helperCallback.isShowing()) {
                helperCallback.hideTitleLabel();
                updateNextStepText(false);
                return false;
            } else {
                toggleFrameList();
                return false;
            }
        } else {
            // 最上层的按键监听先处理
            try {
                // Only the most recently added handler is asked. If it returns true, the key stops
                // here. An exception from it is logged, and normal handling goes on.
                if (listeners.size() > 0) {
                    if (listeners.get(listeners.size() - 1).OnKeyUp(keyCode, msg)) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back is handled in this order: joint image, scale mode, open pop, mosaic sticker,
            // then the exit path. Each stage that reacts ends the handling.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (jointImageHelper != null && jointImageHelper.handleBack()) {
                    return false;
                }
                if (scaleMoveHelper != null && scaleMoveHelper.dismissScale(true)) {
                    return false;
                }
                if (titleBar == null || titleBar.getMode() != 4) {
                    //如果有面板打开则关闭
                    BasePop pop = EditPopManager.getInstance().peekTop();
                    if (pop != null) {
                        // First-level pops clear the whole pop stack. Second-level pops also
                        // return the timeline to clip mode. A third-level keyframe pop dismisses
                        // only itself. Any other pop type falls through.
                        if (pop instanceof VideoEditPop || pop instanceof AddTextPop) {
                            EditPopManager.getInstance().clear();
                            return false;
                        } else if (pop instanceof MusicEditSubPop
                                || pop instanceof PIPEditPop || pop instanceof PIPEditSubPop
                                || pop instanceof StickerTextEditPop || pop instanceof AudioEditPop
                                || pop instanceof StickerEffectEditPop) {
                            if (timeline != null) {
                                timeline.switchMode(FrameSlideFragment.MODE_CLIP);
                            }
                            EditPopManager.getInstance().clear();
                            return false;
                        } else if (pop instanceof KeyFrameThirdLevelPop) {
                            pop.dismiss2();
                            return false;
                        }
                    }
                    if (currentSticker != null && currentSticker instanceof PIPVideoSticker && currentSticker.isPixelation()) {//马赛克状态下
                        if (timeline != null) {
                            timeline.switchMode(FrameSlideFragment.MODE_CLIP);
                        }
                        EditPopManager.getInstance().clear();
                        return false;
                    }
                    Logger2.i(EditFragment.class.getName(), "OnKeyUp  return false", new Object[0]);

                    // When the player is ready, back only applies the pending animation and stays
                    // in the editor. Otherwise photo mode asks for confirmation before leaving,
                    // and video mode goes to handleBack().
                    if (isPlayerReady) {
                        if (animaDialog != null) {
                            animaDialog.applyAnimaToSticker();
                        }
                    } else {
                        if (photoMode) {
                            final CommonDialog dialog = new CommonDialog(getActivity());
                            dialog.setSureButton(AssetUtils.getString(R.string.ensure), new EditorDoneClickListener(this, dialog));
                            dialog.show();
                            return false;
                        } else {
                            handleBack();
                        }
                    }

                    return false;
                }
            }
        }
        Logger2.i(EditFragment.class.getName(), "OnKeyUp return true", new Object[0]);
        return true;

    }

    /**
     * The current view is selected first. The timeline pause and selection reset run even when
     * there is no sticker to remove.
     */
    private void deleteSticker() {
        subtitleView.deleteCurrentView();
        if (currentSticker != null) {
            StickerController.getInstance().removeSticker(currentSticker.getIndex());
            HashMap<String, String> extra = new HashMap<>();
            // Only subtitle stickers carry the "action"="text" extra.
            if (currentSticker instanceof SubtitleSticker) {
                extra.put("action", "text");
            }
            if(photoMode){
                EventLogger.logEvent(getContext(), "ve_photo_remove_click", extra);
            }else {
                EventLogger.logEvent(getContext(), "ve_video_remove_click", extra);
            }

        } else {
            Logger2.i(EditFragment.class.getName(), " deleteSticker mSticker is null "+currentSticker, new Object[0]);
        }
        timeline.pauseStickerSlide();
        timeline.onStickerChanged((StickerObject) null);


    }
    /**
     * Writes the static field shared by all instances; the last call wins.
     */
    public void setInstance(EditFragment instance) {
        EditFragment.instance = instance;
    }

    /**
     * Undo monitoring is paused before the sticker is built. It is resumed only when
     * needEffectSticker is true; otherwise it stays paused for the caller.
     */
    @Override
    public EffectSticker add_effect_final(MediaData mediaData, QhEffectFilter filter, long startTime, boolean needEffectSticker, boolean isVip, boolean... effectFilterType) {
        if (effectFilterType != null && effectFilterType.length > 0) {
            boolean isTitleEffect = effectFilterType[0];
        }

        editor_context.getInstance().monitorUndoRedo(false, true);
        EffectSticker effectSticker = new EffectSticker();
        // The sticker is bound to the clip before it is registered with StickerController. After
        // that the timeline is told, and only then is the filter applied.
        mediaData.add_effect_at_index(filter, effectSticker);
        effectSticker.setBindingId(mediaData.getId());
        mediaData.add_binding(effectSticker);
        effectSticker.setQhEffectFilter(filter);
        // The sticker keeps the filter's length but starts at startTime. For example, a filter
        // spanning 1000–3000 placed at 5000 gives a range of 5000–7000.
        long end = startTime + (filter.endTime - filter.beginTime);
        effectSticker.setRange(startTime, end);
        effectSticker.setText(filter.showName);
        effectSticker.setVip(isVip);
        StickerController.getInstance().addSticker(effectSticker, false, false);
        timeline.onStickerChanged(effectSticker);

        editor_context.getInstance().applyEffectFilter(filter, effectSticker);
        if (needEffectSticker) {
            editor_context.getInstance().monitorUndoRedo(true, true);
        }
        editor_context.getInstance().onEffectAdded(effectSticker);
        editor_context.getInstance().refresh2();
        return effectSticker;
    }

    private void removeEffectChoice(QhEffectFilter effectFilter) {
        if (effectFilter == null) {
            return;
        }
        // Only this filter name goes through removeNaitangEffect; every other name goes through
        // removeEffectFilter. A null filter is ignored.
        if ("movit.naitang_effect".equals(effectFilter.filterName)) {
            editor_context.getInstance().removeNaitangEffect(effectFilter);
        } else {
            editor_context.getInstance().removeEffectFilter(effectFilter);
        }
    }

    /**
     * Removes the first equal entry; an absent handler leaves the list unchanged.
     */
    public static void removeOnKeyDownListener(KeyEventHandler handler) {
        listeners.remove(handler);
    }

    @Override
    public void closeWaterMark() {
        // Analytics are sent only while attached; the watermark is cleared either way.
        if(getContext() != null) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_watermark_close");
            EventLogger.logEvent(getContext(), "ve_video_watermark_del");
        }
        VideoSettingController.getInstance().clearWatermark();
        AlbumSelectUtils.enabled = false;
        editor_context.getInstance().setWatermarkCreditConsumed(true);
        // The playhead is read before the refresh and sought back to 1000 ms later.
        final long currentTime = PlayerLayoutControler.getInstance().getCurrentTime();
        handler.postDelayed(new SeekTask(this, currentTime), 1000L);
    }

    private void removePreviewView() {
        // This must run on the thread ThreadGuard expects. The foreground is shown before the
        // player reset, and the surface views are removed last.
        ThreadGuard.checkThread();
        Logger2.i("mtest", "Fragment_Edit removePreviewView() ", new Object[0]);
        if (playerLayout != null) {
            playerLayout.showForeground();
            playerLayout.resetPlayer();
        }

        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
    }

    private void resetPreviewView() {
        initPreviewView();
    }

    private void showLossMaterialDialog() {
        // Built once and reused on later calls.
        if (lossDialog == null) {
            lossDialog = new ConfirmDialog(getActivity()).setContent(AssetUtils.getString(R.string.lossMaterial_hint))
                    .setCancelButton(new LossMaterialConfirmListener(this), AssetUtils.getString(R.string.ensure), "").hideButtons();
        }
        lossDialog.show();
    }

    private void openSpeedPanel() {
        showSpeedFragment();
    }


    final void clearStickerStore() {
        showStickerStore((StickerStoreBean) null, false);
    }

    final void refreshJointImage() {
        // jointImageHelper must be non-null here.
        jointImageHelper.show();
    }

    final void showTtsLoadingDialog() {
        // Created lazily once and shown only if not already visible.
        if (customDialog == null) {
            customDialog = new TtsLoadingDialog(getActivity(), R.style.CustomDialog, new DismissListener(this));
        }
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    final void showLayerLimitDialog() {
        // 只在第一次达到图层上限时提示
        if (editor_context.getInstance().getLayerTipCount() == 0) {
            layerLimitDialog = new ConfirmDialog(getActivity()).setTitle(AssetUtils.getString(R.string.layer_limit_reached), true)
                    .setContent(AssetUtils.getString(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setSureButton(new VipDismissClickListener(this), AssetUtils.getString(R.string.become_vip), "")
                    .setCancelButton(new DismissClickListener(this), AssetUtils.getString(R.string.cancel), "");
            layerLimitDialog.show();
        }
        // The count is set to 1 on every call, so the dialog above appears only while the count is
        // still 0.
        editor_context.getInstance().setLayerTipCount(1);
    }

    private void showVipFeatureDialog() {
        vipDialog = new VipFeatureDialog(getActivity())
                .setContent(AssetUtils.getString(R.string.vip_feature_use_dialog_des_compose));
        vipDialog.setButton1(AssetUtils.getString(R.string.become_vip_dialog), view -> {
            vipDialog.dismiss();
            EventbusEvents.AudioEvent event = new EventbusEvents.AudioEvent();
            VipManager.getInstance().showVipDialog(event, "export");
        });
        vipDialog.setButton2("", null, false);
        // This must follow the vipDialog assignment, because the button handler reads that field.
        setupExportAdClick();
        vipDialog.show();
    }

    /**
     * Skipped in photo mode, when detached, or when no child manager is available.
     */
    private void showGuideDialog() {
        if (photoMode) {
            return;
        }

        if(!FragmentHelper.isFragmentAvailable(this)){
            return;
        }
        FragmentManager manager = FragmentHelper.getSafeChildManager(this);
        if(manager == null){
            return;
        }

        new GuideDialogFragment()
                .show(manager, GuideDialogFragment.class.getSimpleName());
    }

    private void initAiSubtitle() {

        // A presenter is created at most once. It uses the first clip with a non-empty AI subtitle
        // list and a non-null bean, and it requires recordSubtitleView.
        if (recordSubtitleView != null && this.aiSubtitleHelper == null) {
            List<MediaData> clips = EditorController.getInstance().getClipList();
            if (this.aiSubtitleHelper == null) {
                if (clips != null && clips.size() > 0) {
                    for (int i = 0; i < clips.size(); i++) {
                        MediaData clip = clips.get(i);
                        if (clip.mlstAISubtilte != null && clip.mlstAISubtilte.size() > 0) {
                            if (clip.mAiSubtitleBean != null) {
                                aiSubtitleHelper = new RecordSubtitlePresenter();
                                aiSubtitleHelper.initialize(getContext(), recordSubtitleView, clip.mAiSubtitleBean, false);
                                aiSubtitleLoaded = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The click reads vipDialog when it happens, so vipDialog must be assigned before this is
     * called. If no reward is ready, one is loaded and REQUEST_CODE_EXPORT fires after the
     * configured wait.
     */
    private void setupExportAdClick() {
        vipDialog.setButton3(view -> {
            if (ComposeRewardManager.getInstance().canShowComposeReward()) {
                // If the reward fails to show, the dialog closes and the VIP offer is opened
                // instead.
                if(ComposeRewardManager.getInstance().showReward(rewardedListener)){
                    MainActivity.skipNextAd=false;
                }else{
                    vipDialog.dismiss();
                    VipManager.getInstance().showVipDialog(new EventbusEvents.AudioEvent(), "export");
                }
            } else {
                ComposeRewardManager.getInstance().loadReward(getActivity(), rewardedListener);
                // 广告未及时加载时超时后改为弹出会员弹窗
                handler.sendEmptyMessageDelayed(REQUEST_CODE_EXPORT, AdConfigManager.getRewardWait(getContext()));
            }
        });
    }

    final void qhStatEvent() {
        String bgColor = VideoSettingController.getInstance().getBgColor();
        EditEventKeys.lastEventSource = bgColor;
    }
    RelativeLayout.LayoutParams bottomLayoutParams;
    private int baseMarginOffset;

    private Handler loadingHandler;
    private int barHeight = Tools.dp2px(Tools.getAppContext(), 64.0F);
    // 引导提示管理器
    GuideTipManager guideHelper2;
    private Handler delayedHandler = new TimeUpdateHandler(this, Looper.getMainLooper());
    private boolean isCreated = false;

    private boolean previewPrepared = false;
    float heightRatio = 0.0F;
    boolean isWideVideo = false;

    @Override
    public void doNext(boolean showOutAnimation) {
        // Calls within one second of the previous accepted call are ignored. Math.abs also covers
        // a clock set backwards. Example: accepted at 5000 ms, so a call at 5600 ms is dropped and
        // one at 6100 ms passes.
        if (Math.abs(System.currentTimeMillis() - lastDoNextTime) < 1000L) {
            return;
        }
        lastDoNextTime = System.currentTimeMillis();
        //清除exportpath;
        VideoSettingController.getInstance().setOutputFilePath("");
        qhStatEvent();
        editor_context.getInstance().getVideoEditor().sayBye(true);
        hasPendingSave = false;
        createSubtitleSticker();
    }

	@Override
	public void deleteEffect(int index, MediaData media, QhEffectFilter filter) {
		// -1 means no sticker index, so nothing is removed.
		if (index == -1) {
			return;
		}

		BothAudioSticker sticker = StickerController.getInstance().getSticker(index);
		// Only effect stickers are removed here. Other sticker types at this index are left in
		// place.
		if (sticker == null || !(sticker instanceof EffectSticker)) {
			return;
		}

		sticker.getBindingId();
		StickerController.getInstance().removeSticker(index);
		FrameSlideFragment timeline = this.timeline;
		if (timeline != null) {
			timeline.pauseStickerSlide();
		}
		// The cast holds because of the instanceof check above. The effect's filter choice is
		// dropped after the sticker itself is gone.
		removeEffectChoice(((EffectSticker) sticker).getQhEffectFilter());
		editor_context.getInstance().requestPreviewRefresh(true);
	}
    @Override
    public void deal_preView_fold_or_not(boolean isFoldState,int... foldHeight){
        if (photoMode&&!fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        }
        // This returns before anything is measured, which keeps the ratio math below from dividing
        // by zero. The action button is still made visible on this early path.
        if (previewContainer.getWidth() == 0 ||
                previewContainer.getHeight() == 0 || playerLayout.getSurfaceViewHeight() == 0 || playerLayout.getSurfaceViewWidth() == 0) {
            return;
        }
        if (adTemplateView != null && adTemplateView.getVisibility() == View.VISIBLE) {
            if (!isFoldState) {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
            } else {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.dp2pxApp(5.0F);
            }
        }

        // Pending delayedHandler work, such as the SubtitleScrollRunnable posted in
        // onPreviewPaused, is dropped before the layout changes.
        delayedHandler.removeCallbacksAndMessages(null);
        // The surface size is captured only once, from the first call where all sizes are nonzero.
        // Later calls reuse these values, so the ratios below stay relative to the first measured
        // surface, not to a resized one.
        if (surfaceHeight == 0 || surfaceWidth == 0) {
            surfaceHeight = playerLayout.getSurfaceViewHeight();
            surfaceWidth = playerLayout.getSurfaceViewWidth();
            // 预览区域比视频画面更窄时按宽视频处理
            if ((float)previewContainer.getWidth() / previewContainer.getHeight() < (float)surfaceWidth / surfaceHeight) {
                isWideVideo = true;
            }
        }
        if (isFoldState) {
            editMenuBar.setTouchAble(true);
            // After an unfold that showed a bottom panel (video mode with a positive margin),
            // folding leaves the bottom margin in place.
            if (!isBottomPanelShown) {
                //block surface changed
                editor_context.getInstance().disableSurfaceChange();
                bottomLayoutParams.bottomMargin = 0;
                previewContainer.requestLayout();
                previewContainer.clearAnimation();
            }
        } else {
            editMenuBar.setTouchAble(false);
            int offsetHeight;
            int keyboardHeight;
            if (!photoMode) {
                offsetHeight = -barHeight;
                // foldHeight is optional. Only its first value is used, measured from
                // baseMarginOffset; otherwise the offset stays at minus the bar height.
                if (foldHeight != null && foldHeight.length > 0) {
                    offsetHeight = foldHeight[0] - baseMarginOffset;
                }
                keyboardHeight = offsetHeight;
            } else {
                offsetHeight = -barHeight;
                // Photo mode always uses a fixed 216dp margin and ignores foldHeight, so it never
                // marks the bottom panel as shown.
                keyboardHeight = ScreenUtils.dp2pxApp(216.0F);
            }
            if (keyboardHeight > 0 && !photoMode) {
                isBottomPanelShown = true;
            } else {
                isBottomPanelShown = false;
            }
            if (isWideVideo) {
                // Wide video: the preview scrolls by half the offset as a fraction of the
                // container height. Example: offset 600 and container 1500 give 0.2. Only one of
                // scrollOffset and heightRatio is nonzero at a time.
                scrollOffset = (float)offsetHeight / (float)previewContainer.getHeight() / 2;
                heightRatio = 0F;
            } else {
                // Narrow video: heightRatio is the fraction of the surface height left after the
                // offset. Example: surface 1000 and offset 300 give 0.7. With the default offset
                // of -barHeight (say -192), the ratio goes above 1, here 1.192.
                heightRatio = (float)(surfaceHeight - offsetHeight)/surfaceHeight;
                scrollOffset = 0F;
            }
            //block surface changed
            editor_context.getInstance().disableSurfaceChange();
            bottomLayoutParams.bottomMargin = keyboardHeight;
            previewContainer.requestLayout();
            previewContainer.clearAnimation();
        }

        if (isFoldState) {
            handler.postDelayed(new SubtitleGestureRunnable(this), 1000);
        }
    }

    @Override
    public FrameSlideFragment getFragment_FrameSlide() {
		return timeline;
	}

    @Override
    public Bitmap getFrameBitmapForLut() {
        return getPreviewBitmap();
    }

    @Override
    public PlayerFilterPreviewView getPlayerOutView() {
        return filterPreviewView;
    }
	
	@Override
	public void effectAnimDo(boolean doAnim, boolean barShowAnim, long startTime, boolean xShowAnim, boolean animFlag, EffectSticker sticker) {
		// Timeline selection is turned off even when no sticker is given.
		if (timeline != null) {
            NewFrameSlideView slide = timeline.frameSlideView;
            if (slide != null) {
                slide.setNeedSelect(false);
            }
        }
		if (sticker == null) {
			return;
		}
		// Pausing first makes the seek land on a still frame. The effect preview then starts from
		// the runnable posted below, 500 ms later.
		if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.dealStartPause();
        }
		
		if (playerLayout != null) {
            playerLayout.seekTo(startTime + 40L);
        }
        handler.postDelayed(new EffectStickerPlayRunnable(this, sticker), 500);
	}
	
	@Override
	public void getSlideFirstFrameBmp() {
		if (timeline != null) {
			timeline.getSlideFirstFrameBmp();
		}
	}

	@Override
	public SubtitleView getSubtitleView() {
		return subtitleView;
	}

	@Override
	public void hideGuideFilterSwipe() {
		com.badlogic.utils.Logger2.d("mtest", "hide filter swipe guide -2  guideHelperSwipeFilte :" + guideHelper);
		if (guideHelper != null) {
            guideHelper.hide();
        }
	}

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (loadingHandler != null) {
            loadingHandler.sendEmptyMessage(1);
        }
    }
	
	@Override
	public boolean isEffectPlaying() {
		return playerLayout != null && playerLayout.isPlaying();
	}
	@Override
	public boolean isGuideSwipeFilterShowing() {
		return guideHelper != null && guideHelper.isShowing();
	}

    @Override
    public void lvJingTabChange(boolean show) {
        filterPreviewView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        com.badlogic.utils.Logger2.d("mtest", "onAttach Fragment_Edit");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields outlive this fragment, so a new edit session starts from cleared entry
        // type, undo type and time.
        MainActivity.lastEntryType = null;
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
        currentTime = 0;
        editNextDone = false;
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, including while hidden.
        EventBusHelper.register(this);
        editor_context.getInstance().checkPoint(TAG, "ENTER EDITING");
        EditorStateStore.setState(MediaApplication.getAppContext(), 0);
        // guideFlagC is consumed once: it turns on backgroundMode for this instance and is cleared
        // for later ones.
        if (GuideSpInfoUtils.guideFlagC) {
            backgroundMode = true;
            GuideSpInfoUtils.guideFlagC = false;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentTime = 0;
        // Both operands are booleans, so the non-short-circuit | gives the same result as ||.
        if (fromPicker | photoMode) {
            editor_context.getInstance().setOriginalResolution(true);
        } else {
            editor_context.getInstance().setOriginalResolution(false);
        }
        try {
            if (container.getContext() != null && container.getContext() instanceof MainActivity) {
                ((MainActivity)container.getContext()).setFlagEnabled(isDraftToTemplate);
                TemplateFromDraftHelper.draftToCommonCreate = isDraftToTemplate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflater.inflate(com.media.editor.R.layout.fragment_edit, container, false);
    }
	@Override
	public void onMltPrepared() {
        com.badlogic.utils.Logger2.i("dev02", "190526s-Fragment_Edit-onMltPrepared-onCreate_true->" + isCreated);
        editor_context.getInstance().updateTailSticker();
	}

    @Override
    public void onPause() {
        super.onPause();
        if (waterMarkView != null) {
            waterMarkView.setIsOnFront(false);
        }
    }

	@Override
	public void onPreviewError(int errcode) {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewError-errcode->" + errcode);
        finishLoading();
        if (materialHelper != null) {
            materialHelper.schedulePlayStart(errcode);
        }
    }

    @Override
    public void onPreviewPaused() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewPaused-01->");
        finishLoading();
        delayedHandler.post(new SubtitleScrollRunnable(this));
        if (materialHelper != null) {
            materialHelper.checkReady();
        }
        editor_context.getInstance().updateTailSticker();
        setEditBarEnable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.InitEvent event) {
		if (event == null) {
			return;
		}
		// Handling of the init event is deferred by 500 ms on the main looper.
		handler.postDelayed(new PostInitRunnable(this), 500);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSticker(EventbusEvents.PositionEvent event) {
		if (event == null) {
			return;
		}
		onTimeChanged(event.position, false);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSubtile(EventbusEvents.TextStyleEvent event) {
		if (event == null) {
			return;
		}
		SubtitleSticker s = null;
		// With byClick and no sticker in the event, this falls back to currentSticker. In every
		// case where currentSticker is used, it must be a SubtitleSticker or the cast throws.
		if (event.byClick) {
			s = event.sticker;
			if (s == null) {
				s = (SubtitleSticker) currentSticker;
			}
		} else {
			s = (SubtitleSticker) currentSticker;
		}
		
		// closed (the style panel has closed) saves the sticker as it is and skips every style change below.
		if (event.closed) {
			if (s != null) {
				StickerController.getInstance().updateSticker(s, false);
			}
			return;
		}
		
		// Only the first matching branch is applied, in this priority: font, fill color, outline,
		// projection. An event that carries several properties changes just one of them.
		if (!TextUtils.isEmpty(event.fontPath) && s != null) {
			s.setFontId(event.typefaceId);
			s.setFontTypefacePath(event.fontPath);
			s.setFontTypefaceVip(event.needVip);
			StickerController.getInstance().updateStickerNoSave(s, false);
		}else if (!TextUtils.isEmpty(event.colorHex) &&  s != null) {
			s.setFontColor(event.colorHex);
			float fontAlpha = event.alpha;
			// Alpha outside 0..1 is ignored and the previous alpha is kept. Fill color and
			// projection color still apply.
			if (fontAlpha >= 0 && fontAlpha <= 1) {
				s.setFontAlpha(fontAlpha);
			}
		}else if (event.outlineWidth >= 0 && s != null){
			s.setFontOutlineSize(event.outlineWidth);
			if (!TextUtils.isEmpty(event.outlineColor)) {
				s.setFontOutlineColor(event.outlineColor);	
			}
		}else if (!TextUtils.isEmpty(event.shadowColor) &&  s != null) {
			s.setFontProjectionColor(event.shadowColor);
			float projectionAlpha = event.shadowAlpha;
			if (projectionAlpha >= 0 && projectionAlpha <= 1) {
				s.setFontProjectionAlpha(projectionAlpha);
			}
			float projectionWidth = event.shadowRadius;
			if (projectionWidth >= 0) {
				s.setFontProjectionWidth(projectionWidth);
			}
		}
		if (event.saveSticker) {
			StickerController.getInstance().updateSticker(s, false);
		}else {
			StickerController.getInstance().updateStickerNoSave(s, false);
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        com.badlogic.utils.Logger2.i("dev02", "200420s-Fragment_Edit-onHiddenChanged-hidden->" + hidden);
		if (!hidden) {
			Logger2.i("Robin","======    Fragment_edit  NO  HIDDEN====", new Object[0]);
			// The saved entry type is restored once and then cleared, so a later show does not
			// restore it again.
			EntryTypeEnum lastEntryType = MainActivity.lastEntryType;
			if(lastEntryType != null){
				MainActivity.currentEntryType = lastEntryType;
				MainActivity.lastEntryType = null;
			}
			editNextDone = false;

			// The seek target is set before the preview view is reset and play state restored, so
			// playback resumes at the saved time.
			PlayerLayoutControler.getInstance().needSeek(currentTime);
            resetPreviewView();
			int i = EditorController.getInstance().getClipList().size();
			seekToLastPosition();
			// skipResume suppresses exactly one edit bar refresh and is cleared right after. With
			// no clips, there is no refresh either.
			if (i > 0 && !skipResume) {
				setEditBarEnable();
			}
            subtitleView.editing = true;
			skipResume = false;
            // PIP stickers keep their position. Any other selected sticker has its stored position
            // cleared.
            boolean b = currentSticker != null && !(currentSticker instanceof PIPVideoSticker);
			if (b) {
				StickerController.getInstance().ClearStickerPosition();
			}
            timeline.scrollToTime(currentTime);
			initAiSubtitle();
            setEditBarEnable();
			if (subtitleEditFragment != null && subtitleEditFragment.isCurrentPanel()) {
				subtitleEditFragment.refreshEditPanel();
			}
		}else {
            removePreviewView();
            subtitleView.editing = false;
	        Logger2.i("Robin","======    Fragment_edit     HIDDEN ====", new Object[0]);
		}
	}

    @Override
    public void onPreviewPrepared() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit-onPreviewPrepared-01->");
        finishLoading();
        if (materialHelper != null) {
            materialHelper.play();
        }
        previewPrepared = true;
        isPreviewPrepared = true;
        notifyCreatedAndPrepared("onPreviewPrepared");
        editor_context.getInstance().updateTailSticker();
    }

    @Override
    public void onPreviewStarted() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewStarted-01->");
        ProgressDialogHelper.getInstance().dismissPipDialog();
		
        if (materialHelper != null) {
            materialHelper.syncSeek();
        }
        if (timeline.isKeyFrameMode()) {
            if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
                subtitleView.getCurBaseChildView().setForceHideState(true);
                subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            }
        }
        editor_context.getInstance().updateTailSticker();
    }

    @Override
    public void onPreviewStoped() {
        com.badlogic.utils.Logger2.i("dev02", "Fragment_Edit--onPreviewStoped-01->");
        if (materialHelper != null) {
            materialHelper.postStart();
        }
        editor_context.getInstance().updateTailSticker();
    }

	@Override
	public void onDetach() {
		super.onDetach();
		com.badlogic.utils.Logger2.d("mtest", "onDetach Fragment_Edit");
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		WaveLevel.getInstance().clear();
		EditorController.getInstance().monitorUndoRedo(false, false);
		EditorManager.getInstance().getToolManager().setFragment((Fragment) null);
	}

    @Override
    public void onDestroy() {
        com.badlogic.utils.Logger2.i("210402d-Fragment_Edit-onDestroy->");
		
		// Static draft and template markers are reset so the next editing session does not inherit
		// them.
		TemplateFromDraftHelper.DraftToTemplateMark = false;
		TemplateFromDraftHelper.DraftToDraftMark = false;
		TemplateFromDraftHelper.TextPxSizeDefault = 0.0F;
		
		try {
			if (getActivity() != null && getActivity() instanceof MainActivity) {
				((MainActivity)getActivity()).setFlagEnabled(false);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor_context.getInstance().setOriginalResolution(false);
		editor_context.getInstance().setSortIndexes(0, 0);

        MainActivity.currentEntryType = null;
        MainActivity.lastEntryType = null;
        currentToolId = -1;
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;

        QualitySelector.getInstance().resetFastExport();
        editor_context.getInstance().resetCachedFlag();
        setInstance(null);
        EventBusHelper.unregister(this);
        EditorController.getInstance().RemoveEditListener(this);
        FragmentRouter.addFragment(this);
        resetUiState(new boolean[]{false});
		
        StickerAudioManager.getInstance().clearAll();
        EditPopManager.getInstance().clearTrue();
        if (subtitleView != null) {
            subtitleView.clearViews();
        }
        DraftCleaner.cleanUp();
        FragmentSubtitleClassify.propertyCache.clear();
        aiSubtitleBmpView.setVisibility(View.GONE);
        
        if (materialHelper2 != null) {
            materialHelper2.stopTransfer();
        }
        if (recordHelper != null) {
            recordHelper.dismissPanel();
        }
        if (scaleMoveHelper != null) {
            scaleMoveHelper.dismissScale(true);
        }
		EditorController.getInstance().clearAll();
        super.onDestroy();
        EditorStateStore.setState(MediaApplication.getAppContext(), -1);
        if (guideHelper2 != null) {
            guideHelper2.dismissAllTips();
            guideHelper2.unregisterBus();
        }

        editor_context.getInstance().setUploadCourse(false);
        editor_context.getInstance().setCourseChallenge(false);
        editor_context.getInstance().setBindingId2("");
        editor_context.getInstance().setPendingPath("");
        editor_context.getInstance().resetExportState();
        // Removes pending runnables (gesture, effect play, init) so none of them runs against this
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        delayedHandler.removeCallbacksAndMessages(null);
        AlbumSelectUtils.enabled = true;
        ToastUtils.clearToast();

        if (jointImageHelper != null) {
            jointImageHelper.release();
            jointImageHelper = null;
        }

        // With no ad object held, non-VIP users get a new ad load for this config key.
        if (adCallback != null) {
            adCallback.initMainHandler();
        }else {
            if (!VipManager2.getInstance().isVip()) {
                new AdDisplayManager.Builder(getActivity()).setConfigKey("pic_edit_load").build().apply();
            }
        }

        // The TextToSpeech engine is stopped before shutdown, which releases it. This instance
        // cannot be used afterwards.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
    public boolean needUpdate;
    public long recordTime;
    ConstraintLayout contentLayout;
    private int selectIndex = -1;
    PipControllerHelper helper;
    private String lastMediaPath;
    /** State of the last speech request: 1 done, 2 failed, 0 none yet. */
    int ttsStatus;
    /** When the read-out button was last tapped, and the index of the line read out (-1 none). */
    long textReadClickTime;
    int ttsPlayIndex = -1;
    /** Whether the last synthesis request was queued. */
    boolean ttsSaveSuccess;
    /** Started when the speech engine cannot save while offline; none is set by default. */
    Thread ttsFallback;
    BaseSticker selectedSticker;
    boolean reverseFlag;
    boolean animaShowing;
    boolean notifyBottomAction;
    private RelativeLayout titleEditLayout;
    private FrameLayout frameContainer;
    private int mediumSize = Tools.dp2px(Tools.getAppContext(), 60.0F);

    /**
     * editNextDone is cleared on every resume, so the next-step action can fire again after
     * returning. Text-to-speech is also set up again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.i("wjw02","200420s-Fragment_Edit-onResume->");
        applyLegacyUiFlags();
        editNextDone = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        initTextToSpeech();
        if (waterMarkView != null) {
            waterMarkView.setIsOnFront(true);
        }
    }

    /**
     * Hides the loading indicator so it does not stay up after the page leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger2.i("wjw02","200420s-Fragment_Edit-onStop->");
        hideLoading();
    }

    /**
     * Timeline updates go out as message 10001, with the position boxed in obj, and only while
     * playing. Panels get the tick only while visible. materialHelper gets every tick, even when
     * paused.
     */
    @Override
    public void onPreviewUpdateProgress(int clipIndex, long curTime) {
        if(PlayerLayoutControler.getInstance().isPlaying()){
            Message message = new Message();
            message.obj = curTime;
            message.what = 10001;
            delayedHandler.sendMessage(message);
        }

        if(audioHelper != null && audioHelper.isVisible()) {
            audioHelper.onPreviewUpdateProgress(clipIndex, curTime);
        }
        if(materialFragment!=null && materialFragment.isVisible()) {
            materialFragment.onPreviewUpdateProgress(clipIndex, curTime);
        }

        if(audioMixer != null && audioMixer.isVisible()) {
            audioMixer.onPreviewUpdateProgress(clipIndex, curTime);
        }

        if(materialHelper!=null){
            materialHelper.onPlayProgress(clipIndex,curTime);
        }
    }

    /**
     * Builds the whole editing page. Global editor state is reset first, then views, the timeline
     * and helpers are bound, and then the panel for the entry type is opened. Later steps depend
     * on fields set by earlier ones.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.i(TAG, "onViewCreated");
        editRootLayout = (RelativeLayout) view;
        MainActivity.refreshTracker(view.getContext());
        currentToolId = -1;
        editor_context.getInstance().resetStartTime(); // 归零
        editor_context.getInstance().deleteNoNeedRedo("Fragment_Edit-onViewCreated", new long[]{1L});
        Fragment_Edit_RootViewRelate.resetUndoRedoStart();
        editor_context.getInstance().listToFile();
        editNextDone = false;
        editor_context.getInstance().resetCachedFlag();
        // context is set only once and then reused. It must exist before the Tools.dp2px calls and
        // before the timeline setup below.
        if (context == null) {
            if (getActivity() != null) {
                context = getActivity();
            } else {
                getActivity().finish();
            }
        }
        QualitySelector.getInstance().setCallback(this);
        setInstance(this);
        this.rootLayout = editRootLayout;
        view.setOnTouchListener(new ConsumeTouchListener(this));
        listenTextView = (VisibleListenTextView) view.findViewById(R.id.tfDraft);
        nextStepText = view.findViewById(R.id.abNext);
        rightMarkView = view.findViewById(R.id.right_mark);
        initTitleBar(view);
        titleEditLayout = view.findViewById(R.id.title_edit);
        editMenuBar = view.findViewById(R.id.llEditBar);
        surfaceContainer = view.findViewById(R.id.rl_pre_edit);
        previewContainer = view.findViewById(R.id.rlPre);
        frameContainer = view.findViewById(R.id.fl_music_container);
        frameContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ((RelativeLayout.LayoutParams) previewContainer.getLayoutParams()).topMargin=(ScreenUtils.getStatusBarHeight(getContext()));
        ((RelativeLayout.LayoutParams) rightMarkView.getLayoutParams()).topMargin = (ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(14f));
        ((RelativeLayout.LayoutParams) listenTextView.getLayoutParams()).topMargin = (ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(16f));

        // Recomputed with the fragment's context, replacing the values from field initialization.
        barHeight = Tools.dp2px(context, 64f);
        mediumSize = Tools.dp2px(context, 60f);

        // At a density of 3.0 this gives 304 × 3 = 912 px.
        baseMarginOffset = Tools.dp2px(context, 304f);
        // This is the preview container's own LayoutParams object, not a copy. Changes made
        // through this field affect that view once it is laid out again.
        bottomLayoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        drawerImage = view.findViewById(R.id.show_guide);
        FrameLayout secondContainer = view.findViewById(R.id.fragment_container);


        // 初始化预览控件
        initPreviewView();
        // 初始化编辑模块
        initEditBar(view);
        // 初始化特效面板
        initEffectView(view);
        // 初始化对比按钮
        initContrastButton(view);
        // 初始化画质选择弹框
        initQualityView();
        getPlayerOutView().setTouchAble(false);
        // 隐藏所有弹窗
        ProgressDialogHelper.getInstance().hideDialogInChildThread();

        helper = new PipControllerHelper();
        helper.setStickerListener(this);
        // 导航条
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        timeline = new FrameSlideFragment();
        EditorController.getInstance().AddEditListener(timeline);
        EditorController.getInstance().AddEditListener(this);
        timeline.setContext(context);
        timeline.SetMoveiFrameListener(this);
        timeline.setScrollLocked(true);
        timeline.setEditorPresenter(this);
        timeline.setSlideListener(editListener);
        transaction.replace(R.id.fragment_container, timeline);
        transaction.commitAllowingStateLoss();
        setCurrentClipIndex(0);
        StickerAudioManager.getInstance().setListener(timeline);
        saveThumb();
        // With no clips the bottom bar starts disabled.
        if (EditorController.getInstance().getClipList().size() < 1) {
            updateBottomBar(false, false);
        }
        // The project thumbnail is set only when a last media path is known.
        if(!TextUtils.isEmpty(lastMediaPath)) {
            VideoSettingController.getInstance().setProjectThumb(lastMediaPath);
        }
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
        PlayerLayoutControler.getInstance().manualCountSize();
        Logger2.i("mtest", "onViewCreated hideDialog", new Object[0]);
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        xfGuideView = (XFGuideView) view.findViewById(R.id.xf_guide);
        updateNextStepText(false);

        EditorController.getInstance().monitorUndoRedo(true, false);
        EditorManager.getInstance().getToolManager().addToolListener(this);
        updateSilenceState();
        materialHelper2 = new SubtitleVoiceTransferHelper();

        recordHelper = new XunfeiRecordSubtitleManager();

        PlayerLayoutControler.getInstance().setJionSimple(false);
        guideHelper2 = new GuideTipManager();
        guideHelper2.registerBus();
        guideHelper2.init(timeline, backgroundMode, editRootLayout,editMenuBar);
        guideHelper2.setTransitionView(secondContainer);
        // Set only after every helper above exists, just before the create event goes out.
        isCreated = true;

        onLifecycleEvent("onCreate");


        // The subtitle click handler is attached only when the YUV library is present.
        if (ImageUtils.hasYuvLib(getContext())) {
            titleEditLayout.setOnClickListener(new SubtitleClickListener(this));
        }

        if (!photoMode){
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }

        // 画面中央区域显示播放按键
        PlayerLayoutControler.getInstance().dealPlayImageViewState(true,true);

        Logger2.i(Logger2.silent ? "" : "210209c-Fragment_Edit-onViewCreated-isPicEdit->" + photoMode);
        // The preference defaults to true. When it is false and the page was not opened from a
        // draft (currentIndex 1 is the draft case, as the analytics below show), the static
        // watermark flag is turned off. It stays off for later pages.
        if (!(boolean) PrefHelper.getValue(getContext(), "key_watermark_vip", true)) {
            if (currentIndex != 1) {
                // 非从草稿过来且不是水印Vip不附加水印
                AlbumSelectUtils.enabled = false;
            }
        }


        // waterMarkView is bound only in this branch, so other code must check it for null, as
        // onResume does.
        if (MediaApplication.isOverSea()) {
            waterMarkView = view.findViewById(R.id.WaterMarkShowFLaout_xml);
            waterMarkView.setWaterMarkCloseIf(this);
            if (AlbumSelectUtils.enabled) {
                WatermarkManager.getInstance().applyWatermark(3, new RefreshTimelineRunnable(this));
                waterMarkView.setVisibility(View.VISIBLE);
            } else {
                waterMarkView.setVisibility(View.GONE);
            }
        }

        // autoFit is a one-shot flag. It is cleared before the dialog, so the dialog shows only
        // once.
        if (AlbumSelectUtils.autoFit) {
            AlbumSelectUtils.autoFit = false;
            showLossMaterialDialog();
        } else {
            // Given the first test, this also needs isDraftToTemplate to be true. The
            // "dismiss_make_template" preference must be false, which is its default.
            if (TemplateFromDraftHelper.DraftToTemplateMark
                    && ((isDraftToTemplate) || !TemplateFromDraftHelper.DraftToTemplateMark)
                    && !(boolean) PrefHelper.getValue(MediaApplication.getAppContext(), "dismiss_make_template", false)) {
                new TemplateDraftTipsDialog(getActivity()).showDialog();
            }
        }

        vipTopSignLayout = view.findViewById(R.id.vip_top_sign_layout);
        // The first tap hides the sign. The analytics event is sent only while a context is
        // attached, and the VIP check runs only for users who are not VIP.
        vipTopSignLayout.setOnClickListener(v -> {
            skipResume = true;
            vipTopSignLayout.setVisibility(View.GONE);
            if (getContext() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("from", VipManager.getInstance().getSource());
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_vip_top_sign_click", map);
            }
            if (!VipManager.getInstance().isVip2()) {
                VipManager.getInstance().checkVip();
            }

        });

        // Mirrors the sign image for right-to-left layout.
        if (LanguageUtil.isPersian()) {
            view.findViewById(R.id.vip_top_sign_img).setScaleX(-1);
        }
        // The edit bar is enabled 600 ms after setup.
        handler.postDelayed(new EditBarEnableTask(this), 600);

        // Photo mode hides the timeline container and the play controls.
        if (photoMode){
            secondContainer.setVisibility(View.GONE);
            hideEditBarAndPlayControl();
        }

        if (GuideSpInfoUtils.getInstance().isEditPageGuideNeeded()) {
            showGuideDialog();
        }

        // Each entry type opens its tool only on a fresh entry, never from a draft. The 200 ms
        // delay runs it after onViewCreated returns, once the timeline transaction has had a
        // chance to run.
        if (EntryTypeEnum.TEXT == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> addSubtitle(), 200);
        }

        if (EntryTypeEnum.EFFECT == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> {
                // The listener is read when the task runs and may still be null then, so nothing
                // happens in that case.
                BottomMainEditBar.EditBarListener listener = editBarListener;
                if (listener != null) {
                    listener.onTextEffect();
                }
                    }, 200);
        }

        // The music path is the music directory + slide music id + ".mp3". For example, id 12
        // gives "<dir>12.mp3". The music is added only if that file exists. The background track
        // is set to black.
        if (EntryTypeEnum.SLIDESHOW == MainActivity.currentEntryType && currentIndex != 1) {
            String first = MusicManager.getInstance().getMusicDir(MediaApplication.getAppContext()) + AppConfig.getSlideMusicId() + ".mp3";
            if (FileUtil.isFileExist(first)) {
                addBgMusic(first);
            }
            applyMoveNearFocus();
            editor_context.getInstance().setBgTrackColor("#000000", new boolean[0]);
        }

        if (EntryTypeEnum.MUSIC == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> skipToMusic(0L, 2), 200);
        }

        if (EntryTypeEnum.PIXELATE == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showMeiHua(2), 200);
        }
        if (EntryTypeEnum.FILTER == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showMeiHua(0), 200);
        }

        if (EntryTypeEnum.STICKER == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showStickerStore(StickerStoreState.selectedSticker, false), 200);

        }

        if (EntryTypeEnum.GIFSTICKER == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> showStickerStore(null, true), 200);

        }

        if (EntryTypeEnum.SPEED == MainActivity.currentEntryType && currentIndex != 1) {
            handler.postDelayed(() -> openSpeedPanel(), 200);

        }

        // Unlike the other entry types, the GIF maker opens right away, without a delay.
        if (EntryTypeEnum.GIF_MAKER ==  MainActivity.currentEntryType && currentIndex != 1) {
            GifComposeFragment gifComposeFragment = new GifComposeFragment();
            gifComposeFragment.setExporter(this);
            FragmentRouter.showFragment(gifComposeFragment, 0, 0, 0, 0);
        }

        // PIC and JIONT_IMAGE log the photo editor event. The other branches log the video editor
        // event, with ext3 naming the entry.
        HashMap<String, String> map = new HashMap<>();
        // 从草稿进入编辑页
        if (currentIndex == 1) {
            map.put("ext3", "draft");
            EventLogger.logEvent("ve_video_editor_show", map);
        } else {
            // 编辑页入口
            if (MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW) {
                map.put("ext3", "slideshow");
                EventLogger.logEvent("ve_video_editor_show", map);
            }
            if (MainActivity.currentEntryType == EntryTypeEnum.MUSIC) {
                map.put("ext3", "music");
                EventLogger.logEvent("ve_video_editor_show", map);
            }
            if (MainActivity.currentEntryType == EntryTypeEnum.PIXELATE) {
                map.put("ext3", "mosaic");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.VIDEOMERGE) {
                map.put("ext3", "videoMerge");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.TEXT) {
                map.put("ext3", "addTest");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.PIC) {
                map.put("ext3", "photo");
                EventLogger.logEvent("ve_photo_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.JIONT_IMAGE) {
                map.put("ext3", "collage");
                EventLogger.logEvent("ve_photo_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
                map.put("ext3", "store");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.EFFECT) {
                map.put("ext3", "effect");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.GIFSTICKER) {
                map.put("ext3", "giphy");
                EventLogger.logEvent("ve_video_editor_show", map);
            } else {
                EntryTypeHelper.putEntryTypeForFlag(map, currentIndex);
                EventLogger.logEvent("ve_video_editor_show", map);
            }
        }

        maskView = view.findViewById(R.id.maskView);


        if (fromPicker) {
            // -1 is passed as the starting index.
            jointImageHelper = new JointImageHelper(context, this, editRootLayout, mediaBeans, -1);
            View jointVig = view.findViewById(R.id.JointImageBtnLayout);
            jointVig.setVisibility(View.VISIBLE);
            TextView restartJointImage = view.findViewById(R.id.JointImageBtn);
            // Index 1 of getCompoundDrawables() is the top drawable. Its bounds are set to
            // paddingPx square, which is 24 dp.
            Drawable drawable = restartJointImage.getCompoundDrawables()[1];
            drawable.setBounds(0, 0, paddingPx, paddingPx);
            restartJointImage.setCompoundDrawablePadding(Tools.dp2px(Tools.getAppContext(), 5f));
            restartJointImage.setBackground(Tools.createRoundDrawable(Color.parseColor("#1f1f1f"), 1));
            // The label is shrunk to fit within 48 dp.
            TextFitUtil.fitTextToDpWidth(restartJointImage, AssetUtils.getString(R.string.layout), 48);
            restartJointImage.setOnClickListener(new RestoreClickListener(this));
            refreshJointImage();

        }

        drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);
        /**
         * 点击显示编辑指南
         *
         * */
        drawerImage.setOnClickListener(view1 -> {
            // Taps within 1000 ms of the previous one are ignored. Tutorials load only when the
            // host is MainActivity.
            if (TutorialHelper.isTypedTool()) {
                if (!ClickThrottle.getInstance().tryAcquire(1000L)) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (!(getActivity() instanceof MainActivity)) {
                    return;
                }
                String type = TutorialHelper.getTypeKey(photoMode);
                ((MainActivity) getActivity()).loadTutorialCategory(currentToolId, type);
                HashMap<String, String> helpParams = new HashMap<>();
                helpParams.put("attr", type);
                EventLogger.logEvent(getContext(), "ve_video_help_click", helpParams);
            } else {
                // Playback is paused before the guide dialog opens.
                if (PlayerLayoutControler.getInstance().isPlaying()) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                }
                GuideDialogFragment dialogFragment = new GuideDialogFragment();
                dialogFragment.show(getChildFragmentManager(), GuideDialogFragment.class.getSimpleName());
                EventLogger.logEvent(getContext(), "ve_video_help_click");
            }
        });

        // The banner ad is used only in photo mode. The preview is placed below the banner frame.
        if (photoMode) {
            adFrame = editRootLayout.findViewById(R.id.banner_frame);
            BannerAdAgent.getInstance().requestAds(getActivity(), this);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
            bottomParams.addRule(RelativeLayout.BELOW, R.id.banner_frame);
        }

        // Rewarded and display ads are loaded only for users who are not VIP, under the
        // "edit_page_show" key.
        if (!VipManager.getInstance().isVip2()) {
            ComposeRewardManager.getInstance().loadReward(getActivity(), null);
            new AdDisplayManager.Builder(getActivity())
                    .setConfigKey("edit_page_show")
                    .build()
                    .apply();
            RewardedAdAgentRegistry.getOrCreate(getActivity(), null).
                    loadAd("edit_page_show");
        }

        // The empty click listener consumes taps, so they do not reach the views underneath.
        bottomBar = view.findViewById(R.id.reward_compose_rl);
        // 空点击监听，拦截点击事件
        bottomBar.setOnClickListener(v -> {

        });



    }

    TimeListener playerChangeListener;

    public static final int REQUEST_CODE_PRIMARY = 10001;

    public static final int REQUEST_CODE_SECONDARY = 10002;

    private static ArrayList<KeyEventHandler> keyEventHandlers;

    PipMaskFragment pipMaskFragment;

    /**
     * Converted from 24dp once, when the fragment is constructed.
     */
    private int defaultMarginPx = Tools.dp2px(Tools.getAppContext(), 24.0F);

    private int lastSelectIndex = -1;

    /**
     * The flag is kept in three places: this field, which popComposeFragment sends as
     * "DraftToCommonCreate", the static on TemplateFromDraftHelper, and MainActivity. Failures
     * reaching the activity are only printed.
     */
    public void setDraftToCommonCreate(boolean flag) {
        isDraftToTemplate = flag;
        TemplateFromDraftHelper.draftToCommonCreate = flag;
        try {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity)getActivity();
                activity.setFlagEnabled(flag);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Removes the selected picture-in-picture sticker and does nothing for any other sticker type.
     * The view is notified and playback paused before the sticker is handed to StickerAudioManager
     * and then removed by index.
     */
    @Override
    public void pipDelete() {
        if (currentSticker == null) {
            return;
        }
        if (!(currentSticker instanceof PIPVideoSticker)) {
            return;
        }
        PIPVideoSticker pipSticker = (PIPVideoSticker) currentSticker;

        //暂停
        subtitleView.onStickerChanged(currentSticker);
        playerLayout.pause();
        subtitleView.deleteCurrentView();
        StickerAudioManager.getInstance().addSticker(pipSticker);
        StickerController.getInstance().removeSticker(currentSticker.getIndex());

        HashMap<String, String> map = new HashMap<>();
        // Only DynamicPipSticker fills the map, so in video mode the removal event is logged for
        // those stickers alone, while photo mode always logs it.
        if (currentSticker instanceof DynamicPipSticker) {
            map.put("action", "sticker");
        }
        if (photoMode) {
            EventLogger.logEvent(getContext(), "ve_photo_remove_click", map);
        } else {
            if (map.size() != 0) {
                EventLogger.logEvent(getContext(), "ve_video_remove_click", map);
            }
        }
        timeline.pauseStickerSlide();
        timeline.onStickerChanged((StickerObject) null);
        if (pipEditPop != null) {
            pipEditPop.dismiss2();
        }
        EditPopManager.getInstance().clear();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_del_overlay");
        }
        Logger2.i(" QHStatAgent ", "qhme_video_edit_del_overlay");
        // Runs last, after the timeline, popups and pop manager have dropped the deleted sticker.
        exitIfEmpty();
    }

    protected void popComposeFragment() {
        Bundle args = new Bundle();
        args.putBoolean("DraftToCommonCreate", isDraftToTemplate);
        // The helper may fill the compose fragment before it is initialised, so it runs after the
        // GIF trim state is set.
        ComposeFragment composeFragment = ComposeFragment.newInstance("fragment_edit", photoMode, "", 0, "", args);
        composeFragment.setGifMode(hasTrim, lastTimestamp2);
        if (helperCallback != null){
            helperCallback.fillResult(composeFragment);
        }
        BaseContextFragment.initFragment(context, composeFragment);
    }

    /**
     * Ignores events without recordInfo; otherwise converts the recording to Xunfei subtitles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordClick(EventbusEvents.RecordEvent event){
        if (event == null) {
            return;
        }

        Logger2.d("mtest", "点击了录音");
        if (event.record == null) {
            return;
        }
        transferXunfeiSubtitle(false);
    }

    /**
     * Saves the project cover from the first clip on a background executor. GIF maker projects
     * have no cover, and an empty list or null first clip saves nothing. The application context
     * stands in when none was set.
     */
    public void saveThumb() {

        // 不保存工程缩略图
        if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
            return;
        }

        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        List<MediaData> list = EditorController.getInstance().getClipList();
        if (list == null || list.size() == 0) {
            return;
        }
        MediaData mediaData = list.get(0);
        if (mediaData == null) {
            return;
        }
        final MediaData data = mediaData;
        //启动线程  存储工程封面
        ExecutorHelper.getInstance().getExecutor().execute(new SaveThumbTask(this, data));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDraftTemplateData(DraftTemplateData data) {
        draftData = data;
    }

    /**
     * Enables the edit bar per the clip under the playhead. hasPic goes false only when the
     * timeline view exists and no clip time is found at the current position. editable goes false
     * only in an overseas build with the feature off, when a type-0 audio with start >= 0 and
     * duration > 0 covers the position. Both ends count: with start 1000 and end 3000, positions
     * 1000 and 3000 both match.
     */
    @Override
    public void setEditBarEnable() {

        boolean editable = true;
        boolean hasPic = true;

        if (timeline != null && timeline.frameSlideView != null && timeline.frameSlideView.getDataController() != null
                && addEffectAt(getPosition(), getSplitIndex(), false, false) == null) {
            hasPic = false;
        }

        if (timeline != null) {
            boolean hasAudio = false;
            List<BaseAudioBean> list = StickerAudioManager.getInstance().getAudioList();
            if (list != null) {
                for (BaseAudioBean audioBean : list) {
                    if (audioBean != null && audioBean.getStartTime() >= 0
                            && audioBean.getDuration() > 0 && audioBean.getType() == 0) {
                        if (getPosition() <= audioBean.getEndTime() && getPosition() >= audioBean.getStartTime()) {
                            hasAudio = true;
                            break;
                        }
                    }
                }
            }
            if (editBar != null) {
                if (hasAudio && MediaApplication.isOverSea() && !AppConfig.isFeatureOn()) {
                    editable = false;
                }
            }

        }

        // The bar is updated only when the split index points inside the clip list; -1 or a stale
        // index leaves it unchanged.
        if (editBar != null && getSplitIndex() >= 0 && EditorController.getInstance().getClipList().size() > getSplitIndex()) {
            editBar.updateData(EditorController.getInstance().getClipList().get(getSplitIndex()), photoMode, editable, hasPic);
        }
    }

    public void setFrom(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void setOnPlayerChange(TimeListener listener) {
        playerChangeListener = listener;
    }

    /**
     * Shows the swipe-filter guide once it is due, and never in photo mode or without the guide
     * container. The due flag is reset right after showing; when it is not due, leftover guide
     * views are removed.
     */
    @Override
    public void showGuideFilterSwipe() {
        Logger2.d("mtest", "show filter swipe guide mPlayerOutView: " + filterPreviewView);
        if (filterPreviewView == null) {
            return;
        }
        RelativeLayout rlGuide = filterPreviewView.findViewById(R.id.rlGuide);
        if (rlGuide == null) {
            return;
        }
        if (photoMode) {
            return;
        }
        Logger2.d("mtest", "show filter swipe guide can? : " + GuideSpInfoUtils.getInstance().isSwipeFilterGuideNeeded());
        if (GuideSpInfoUtils.getInstance().isSwipeFilterGuideNeeded()) {
            String guideTxt = AssetUtils.getString(R.string.guide_swipe_filter);
            guideHelper = new GuideHelperHorizontalCenter(getContext(), rlGuide,
                    guideTxt, GuideHelperBase.TypeEnum.GUIDE_FILTER_SWIPE);
            guideHelper.refresh();
            GuideSpInfoUtils.getInstance().resetSwipeFilterGuide();

        } else {
            if (rlGuide.getChildCount() > 0) {
                rlGuide.removeAllViews();
                return;
            }
        }
    }

    /**
     * Opens the MeihuaFragment panel for the selected clip. The timeline selection is cleared
     * first, and playback and the subtitle selection are reset after the panel is shown.
     */
    public void showMeiHua(int defaultIndex) {
        if (timeline != null && timeline.frameSlideView != null && timeline.frameSlideView.getDataController() != null) {
            timeline.frameSlideView.getDataController().setSelectedIndex(-1);
            timeline.frameSlideView.invalidate();
        }
        audioHelper = new MeihuaFragment();
        audioHelper.playerFragment = this;
        audioHelper.setTouchListener(this);
        audioHelper.setLutListener(this);
        filterPreviewView.setTouchScrollCallback(audioHelper);
        int selectedClipIndex = getSplitIndex();
        audioHelper.onPositionChanged(R.id.fl_music_container);
        long time = timeline.getClipStartTime(getSplitIndex());
        // A start time of -1 means no clip was found; the panel's seek listener gets 0 instead.
        if (time == -1) {
            time = 0;
        }
        PIPVideoSticker sticker = this.getPipSticker();
        audioHelper.setPixelParams(currentTime, sticker, subtitleView, selectedClipIndex, this);
        audioHelper.setCallbacks(new PipGestureResetTask(this), new PipDeleteTask(this));
        int mgIndex = getSplitIndex();
        // with no clip selected, fall back to the first or last clip at the timeline edges
        if (mgIndex == -1) {
            // When no clip is selected, mgIndex stays -1 unless the playhead sits at or before 0
            // (first clip) or at or past the total duration (last clip). An empty clip list gives
            // -1 there too. Errors are only printed.
            try {
                if (getPosition() <= 0) {
                    mgIndex = 0;
                } else if (getPosition() >= playerLayout.getTotalDuration()) {
                    mgIndex = editor_context.getInstance().getClipList().size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        audioHelper.setMgParams(isSliderActive(), mgIndex, this,
                new LutSeekListener(this, time));
        int splitIndex = getSplitIndex();
        boolean keyFrameActive = isKeyFrameActive();
        // With key frames active the panel targets clipIndex rather than the split index.
        audioHelper.setLutParams(keyFrameActive, keyFrameActive ? clipIndex : splitIndex, this, new LutCallbackListener(this));

        audioHelper.setTabParams(photoMode, defaultIndex);
        audioHelper.setTabListener(this);
        audioHelper.setStartTime(timeline.getClipStartTime(getSplitIndex()));
        audioHelper.showAnimated(getChildFragmentManager(), MeihuaFragment.TAG5, photoMode);
        PlayerLayoutControler.getInstance().dealStartPause();
        if (subtitleView.selectListener != null) {
            subtitleView.selectListener.onSelected(-1);
        }
        playerLayout.setRlSurfaceParams(true, photoMode);


    }

    /**
     * VIP users return at once, so neither the event, the layout nor VipManager's source changes
     * for them.
     */
    @Override
    public void showVIPTopSign(boolean show, String source) {
        if (VipManager.getInstance().isVip2()) {
            return;
        }
        // The show event is reported only when showing, tagged with the entry that asked for it.
        if (show && getContext() != null) {// vip广告栏有多处入口  加埋点统计方便  有新增的入口自行添加
            HashMap<String, String> params = new HashMap<>();
            params.put("from", source);
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_vip_top_sign_show", params);
        }
        if (show) {
            if (vipTopSignLayout.getVisibility() != View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vipTopSignLayout.getVisibility() == View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.GONE);
            }
        }
        // 广告栏可有多个地方显示  所以要根据多入口的情况改变
        if (!TextUtils.isEmpty(source)) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) vipTopSignLayout.getLayoutParams();
            // string tts
            if (source.equals("tts")) {
                relativeLayoutParams.setMarginStart(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.setMarginEnd(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.topMargin = ScreenUtils.dp2pxApp(46) + ScreenUtils.getStatusBarHeight(getContext());
                if (show) {
                    vipTopSignLayout.setVisibility(View.VISIBLE);
                } else {
                    vipTopSignLayout.setVisibility(View.GONE);
                }
            } else {
                relativeLayoutParams.setMarginStart(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.setMarginEnd(ScreenUtils.dp2pxApp(16));
                relativeLayoutParams.topMargin = ScreenUtils.dp2pxApp(16) + ScreenUtils.getStatusBarHeight(getContext());
            }
            vipTopSignLayout.setLayoutParams(relativeLayoutParams);
        }
        // Stored even when source is empty, and after any layout change.
        VipManager.getInstance().setSource(source);
    }

    /**
     * Xunfei subtitles must build their view before subtitleView can add them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splitXFSubtitle(EventbusEvents.SubtitleEvent subtitle) {
        if (subtitle == null) {
            return;
        }
        if (subtitleView == null) {
            return;
        }
        SubtitleSticker sticker = subtitle.subtitle;
        if (sticker instanceof XunfeiSubtitleSticker) {
            ((XunfeiSubtitleSticker)sticker).createView();
        }
        subtitleView.updateOrAddSticker(sticker);
    }

    /**
     * On confirm, copies the current view's on-screen transform into currentSticker together with
     * the chosen material id. Here scaleFactor holds the rotation angle and scaleFactor_2 the
     * scale. Nothing is copied when either the view or currentSticker is null.
     */
    @Override
    public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean) {
        if (type == MaterialTypeEnum.STICKER) {
            switch (status) {
                case CONFIRM:
                    if (subtitleView != null) {
                        SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                        if (subtitleImageView != null) {
                            float scaleFactor = subtitleImageView.getRotateDeg();
                            float scaleFactor_2 = subtitleImageView.getScaleFactor();
                            float baseOffset_x = subtitleImageView.getTranslateX();
                            float baseOffset_y = subtitleImageView.getTranslateY();
                            if (currentSticker != null) {
                                currentSticker.setMaterialId(bean.getId());
                                currentSticker.setScaleFactor(scaleFactor_2);
                                currentSticker.setRotateDeg(scaleFactor);
                                currentSticker.setTranslateX(baseOffset_x);
                                currentSticker.setTranslateY(baseOffset_y);
                            }
                        }
                    }
                    break;
                case CANCEL:
                    break;
            }
        }
    }

    @Override
    public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView baseChildView = subtitleView.getChildView(subtitleView.getCurrentViewIndex());
            if (baseChildView != null && baseChildView.isSelected()) {
                subtitleView.deleteCurrentView();
                StickerController.getInstance().removeSticker(baseChildView.getStickerID(), false);
                timeline.pauseStickerSlide();
                timeline.onStickerChanged((StickerObject) null);
            }
            subtitleView.refreshCurrentView();
        } else if (type == MaterialTypeEnum.STICKER) {
            if (status == MaterialCompoundStatus.CANCEL) {
                if (status == MaterialCompoundStatus.CANCEL) {
                    subtitleView.refreshCurrentView();
                }
            }
        }
    }

    @Override
    public void stickerEditTextContent(String text) {
        // Pushes the edited text to the controller first, then refreshes the timeline and the
        // view.
        StickerController.getInstance().updateSticker(currentSticker, false);
        timeline.onStickerChanged(currentSticker);
        subtitleView.showStickerView(currentSticker);
        if (currentSticker instanceof SubtitleSticker) {
            if (!TextUtils.isEmpty(currentSticker.getText())) {
                if (subtitleClassify != null) {
                    if (FragmentSubtitleClassify.subtitleEditing) { // 编辑字幕未点击确定

                    }
                }
            }
        }
    }

    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status) {
        stickerModify(type, sticker, status, true);
    }

    /**
     * Only a confirmed subtitle operation starts the model loader's finish task.
     */
    @Override
    public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            if (status == MaterialCompoundStatus.CONFIRM) {
                // The first commit called QHModelLoader.startTaskFinishAsync() here; no such
                // loader exists in the project or its libraries, so a confirmed subtitle needs
                // nothing more.
            }
        }
    }

    /**
     * For a subtitle, the view's transform is saved on subtitleView before the view is deleted.
     * currentScale receives the rotation and baseOffset the scale factor. A NaN or non-positive
     * scale is reset to 1 first, so neither it nor the saved copy ever holds that value.
     */
    @Override
    public void stickerPreviewDelete(MaterialTypeEnum type, int stickerId, MaterialCompoundStatus status, boolean deleteSticker) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView subtitleImageView = subtitleView.getChildView(stickerId);
            if (subtitleImageView == null) {
                Logger2.e("mtest", "删除字幕失败 mSubtitleView中无此 stickerId: " + stickerId);
                return;
            }
            subtitleView.currentScale = subtitleImageView.getRotateDeg();
            if (Float.isNaN(subtitleImageView.getScaleFactor()) ||
                    subtitleImageView.getScaleFactor() <= 0) {
                Logger2.i(EditFragment.class.getName(), " subtitleImageView.getScaleFactor() is NaN");
                subtitleImageView.setScaleFactor(1);
            }
            subtitleView.baseOffset = subtitleImageView.getScaleFactor();
            subtitleView.defaultTranslateX = subtitleImageView.getTranslateX();
            subtitleView.defaultTranslateY = subtitleImageView.getTranslateY();
            subtitleView.deleteView(stickerId);
            StickerController.getInstance().removeSticker(stickerId, deleteSticker);
            timeline.pauseStickerSlide();
            timeline.onStickerChanged((StickerObject) null);
        } else if (type == MaterialTypeEnum.STICKER) {

            switch (status) {

                case CANCEL:
                    subtitleView.refreshCurrentView();
                    break;
                // The view is always deleted, but the controller and timeline are touched only for
                // a real id, not -1.
                case DELETE:
                    subtitleView.deleteView(stickerId);
                    Logger2.d("mtest", "stickerPreviewDelete 删除贴纸 " + stickerId);
                    if (stickerId != -1) {
                        StickerController.getInstance().removeSticker(stickerId, deleteSticker);
                        timeline.pauseStickerSlide();
                        timeline.onStickerChanged((StickerObject) null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void unSelect() {
        if (subtitleView != null) {
            // -1, -1 clears the timeline drag range; this is skipped when there is no
            // subtitleView.
            subtitleView.unselectCurrentView();
            if (timeline != null) {
                timeline.setDragRange(-1, -1);
            }
        }
    }

    /**
     * Static entry point; does nothing while instance is null, and any failure on its subtitleView
     * is only printed.
     */
    public static void clearSubtitleSelection() {
        if (instance != null) {
            try {
                instance.subtitleView.unselectCurrentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the media picker, then marks the course upload done and turns tracking off.
     */
    final void finishCourseUpload() {
        openMediaPicker();
        GuideSpInfoUtils.uploadCourseFlag = true;
        FlowLogHelper.putProjectValue("uploadCourse", false);
        editor_context.getInstance().setUploadCourse(false);
    }
    QualitySelectAdapter adHelper;
    private AudioEditPop audioPop;
    EffectSticker selectedEffectSticker;
    PipControllerHelper pipHelper;
    private ImageView qualityIcon;

    boolean pendingFlag = false;
    private boolean handledFlag = false;
    private HashMap<String, ArrayList<BaseAudioBean>> audioBeanMap = new HashMap<>();//打包模式Panel

    /**
     * Computed once from the application context when the fragment is constructed.
     */
    private int defaultSpacing = Tools.dp2px(Tools.getAppContext(), 24.0F);

    final void addSubtitle() {
        // Does nothing once the fragment is no longer alive or while the tail clip is selected.
        if (!MaterialBaseHelper.isFragmentAlive(this)) return;
        if (timeline != null && timeline.isTailClipSelected()) return;
        if (photoMode) {
            EventLogger.logEvent(getContext(), "ve_photo_text_add");
        } else {
            EventLogger.logEvent(getContext(), "ve_video_text_add");
        }
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_video_edit_menu_subtitle");
        subtitleView.clearSelection();
        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        PlayerLayoutControler.getInstance().pause();
        // Sticker setup runs 300 ms later on the main looper, after playback has been paused.
        handler.postDelayed(new StickerInitRunnable(this), 300);
    }

    /**
     * 根据当前选中的贴纸刷新正在显示的编辑面板
     */
    final void refreshStickerEditPanels() throws Exception {
        if (materialFragment != null && materialFragment.isVisible()) {
            materialFragment.resetState();
            // With no current sticker the panel closes itself through its confirm button.
            if (currentSticker != null) {
                materialFragment.bindSticker((PIPVideoSticker) currentSticker);
                materialFragment.setHostFragment(this);
                materialFragment.updateKeyframeFragment();
            } else {
                // Closing goes through the confirm button's click handler, as the panel's back key
                // does, rather than hiding the view directly.
                materialFragment.optionBar.getConfirmButton().performClick();
            }
        }
        // A return inside this block ends the whole method, so the panels checked below it are not
        // refreshed on that pass.
        if (audioMixer != null && audioMixer.isVisible()) {
            audioMixer.saveAndRefresh();
            if (currentSticker != null) {
                if (subtitleView == null || subtitleView.getCurBaseChildView() == null
                        || subtitleView.getCurBaseChildView().getBaseSticker() == null) {
                    return;
                }
                // If the mask container cannot be found, or binding fails, the method stops here.
                MaskFrameLayout layout = null;
                try {
                    layout = PlayerLayoutControler.getInstance().getRootView()
                            .findViewById(R.id.MaskFrameLayout_xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (layout == null) {
                    return;
                }
                audioMixer.onPositionChanged(R.id.fl_music_container);
                if (!audioMixer.bindSticker(currentSticker, subtitleView.getCurBaseChildView(), this, layout)) {
                    return;
                }
                BaseSticker baseSticker = subtitleView.getCurBaseChildView().getBaseSticker();
                if (baseSticker.hasKeyFrame()) {
                    subtitleView.getCurBaseChildView().setForceHideState(false);
                    subtitleView.getCurBaseChildView().setVisibility(View.VISIBLE);
                    // Key frame lookup takes time relative to the sticker's start: playback at
                    // 7000 with a sticker starting at 5000 looks up 2000.
                    KeyFrameData keyFrameData = baseSticker.getBetweenKeyFrameDataByTime(PlayerLayoutControler.getInstance()
                            .getCurrentTime() - baseSticker.getStartTime());
                    if (keyFrameData != null) {
                        baseSticker.setPositionByKeyFrameData(keyFrameData);
                        subtitleView.getCurBaseChildView().refreshLayoutParams();
                    }
                }
                audioMixer.selectCurrentMask();
            } else {
                audioMixer.closeMaskPanel();
            }
        }
        if (pipVideoEditFragment != null && pipVideoEditFragment.isVisible()) {
            if (currentSticker != null) {
                pipVideoEditFragment.bind(currentSticker, subtitleView.getCurBaseChildView(), this);
                pipVideoEditFragment.scheduleRefresh();
            } else {
                pipVideoEditFragment.closeEditor();
            }
        }
        if (volumeSlowEditFragment != null && volumeSlowEditFragment.isVisible()) {
            if (currentSticker != null) {
                // A sticker with no voice disables the volume panel instead of hiding it, and the
                // toast appears on every refresh while that panel stays visible.
                if (!editor_context.getInstance().isStickerValid(currentSticker)) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.fragment_no_voice));
                    volumeSlowEditFragment.setSlowEnabled(false);
                    // Returning here also skips the animation panel check below.
                    return;
                }
                VolumeWaveView.InflexionBean bean = new VolumeWaveView.InflexionBean(currentSticker, editPopListener,
                        currentSticker.getStartTime(), currentSticker.getEndTime(), this);
                volumeSlowEditFragment.setVolume(currentSticker.getVolume());
                volumeSlowEditFragment.setEditData(currentSticker);
                volumeSlowEditFragment.inflexionBean = bean;
                volumeSlowEditFragment.postShow();
            } else {
                volumeSlowEditFragment.closeAndSave();
            }
        }
        if (animaDialog != null && animaDialog.isVisible()) {
            if (currentSticker != null) {
                FragmentAnimaDialog.AnimaBackean backean = new FragmentAnimaDialog.AnimaBackean(this,
                        new PlayerChangeClearRunnable(this), new PlayerChangeResetRunnable(this));
                // Masked picture-in-picture stickers, stickers of 1000 ms or less, and stickers
                // with key frames are bound with animation turned off.
                if (currentSticker instanceof PIPVideoSticker && MaskFrameLayout.hasMask(currentSticker)) {
                    animaDialog.show2(currentSticker, subtitleView, backean, false);
                    return;
                }
                long duration = PlayerLayoutControler.getInstance().getDuration();
                // The duration term cancels out, so this compares sticker length alone: a sticker
                // from 2000 to 2900 is 900 ms long, at most 1000, so it gets the hint and is bound
                // with animation turned off.
                if (currentSticker.getEndTime() - duration - (currentSticker.getStartTime() - duration) <= 1000L) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.video_duration_less_than_anim_hint));
                    animaDialog.show2(currentSticker, subtitleView, backean, false);
                    return;
                }
                if (currentSticker.hasKeyFrame()) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.cannot_add_effect_pip_have_keyframe));
                    animaDialog.show2(currentSticker, subtitleView, backean, false);
                    return;
                }
                animaDialog.show2(currentSticker, subtitleView, backean, true);
            } else {
                EditTitleBarHolder titleBar = animaDialog.titleBar;
                if (titleBar != null) {
                    titleBar.getCancelButton().performClick();
                }
            }
        }
    }

    public static long getPosition(){
        return currentTime;
    }

    /**
     * Same checks as the animation part of refreshStickerEditPanels, but with the
     * picture-in-picture callbacks and without the key frame check.
     */
    final void applyAnimaDialog() throws Exception {
        if (animaDialog != null && animaDialog.isVisible()) {
            if (currentSticker != null) {
                FragmentAnimaDialog.AnimaBackean backean = new FragmentAnimaDialog.AnimaBackean(this,
                        new PlayerChangeClearRunnable(this), new PlayerChangeResetRunnable(this));
                // Masked picture-in-picture stickers are bound with animation turned off.
                if (currentSticker instanceof PIPVideoSticker && MaskFrameLayout.hasMask(currentSticker)) {
                    animaDialog.show2(currentSticker, subtitleView, backean, false);
                    return;
                }
                long duration = PlayerLayoutControler.getInstance().getDuration();
                if (currentSticker.getEndTime() - duration - (currentSticker.getStartTime() - duration) <= 1000L) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.video_duration_less_than_anim_hint));
                    animaDialog.show2(currentSticker, subtitleView, backean, false);
                    return;
                }
                animaDialog.show2(currentSticker, subtitleView, backean, true);
            } else {
                // With no current sticker the dialog closes through its close button.
                EditTitleBarHolder titleBar = animaDialog.titleBar;
                if (titleBar != null) {
                    titleBar.getCancelButton().performClick();
                }
            }
        }
    }

    /**
     * 查找覆盖当前播放位置、且起点离当前位置最近的特效贴纸
     */
    final boolean findEffectStickerAtPosition() {
        selectedEffectSticker = null;
        long position = getPosition();
        Map<?, ?> stickerMap = StickerController.getInstance().getStickerMap();
        List<EffectSticker> effectStickers = new ArrayList<>();
        for (Object key : stickerMap.keySet()) {
            if (stickerMap.get(key) instanceof EffectSticker) {
                effectStickers.add((EffectSticker) stickerMap.get(key));
            }
        }
        if (effectStickers.size() == 0) {
            return false;
        }
        // -1 means no candidate has been found yet.
        long minOffset = -1L;
        for (EffectSticker sticker : effectStickers) {
            // Both ends are inclusive. With the position at 5000 and covering stickers starting at
            // 1000 and 4000, the one at 4000 wins with an offset of 1000.
            if (sticker.getStartTime() <= position && sticker.getEndTime() >= position
                    && (minOffset == -1L || position - sticker.getStartTime() < minOffset)) {
                selectedEffectSticker = sticker;
                minOffset = position - sticker.getStartTime();
            }
        }
        return selectedEffectSticker != null;
    }

    /**
     * 去掉空白和表情符号后，检查文本中是否还有数字、字母或汉字
     */
    final boolean checkTTSInput() {
        if (!TextUtils.isEmpty(pendingPath)) {
            Logger2.i("edt02", "Fragment_Edit--checkTTSInput--txt--->" + pendingPath);
            // Only plain spaces and newlines are removed; tabs and carriage returns stay in the
            // text.
            pendingPath = pendingPath.replaceAll(" ", "").replace("\n", "");
            Matcher matcher = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2500-\u29ff]|[\u20d0-\u20f0]|[\u2b00-\u2bff]|[\u3297-\u3299]|[\u2300-\u23ff]|[\u2190-\u21ff]|[\u24b6-\u24e9]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(pendingPath);
            if (matcher.find()) {
                pendingPath = matcher.replaceAll("");
                Logger2.i("edt02", "Fragment_Edit--checkTTSInput--txt--->" + pendingPath);
            }
            // Any ASCII digit or letter, or a character in the listed CJK range, is enough. Text
            // holding only other scripts or punctuation returns false, and so does empty or null
            // input.
            if (!TextUtils.isEmpty(pendingPath)) {
                if (Pattern.compile("[0-9]").matcher(pendingPath).find()) {
                    return true;
                }
                if (Pattern.compile("[a-zA-Z]").matcher(pendingPath).find()) {
                    return true;
                }
                if (Pattern.compile("[\u4e00-\u9fa5]").matcher(pendingPath).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static EditFragment getInstance() {
        return instance;
    }

    final void toggleFrameList() {
        // While the edit bar is visible this hides it; otherwise the size estimates are refreshed
        // before the list opens. The arrow rotates the same 300 ms as the panel animations.
        if (isEditBarVisible()) {
            drawerImage.animate().rotation(0.0F).setDuration(300L).start();
            hideEditPanel();
        } else {
            // The loop stops one short of the end, so the last item keeps its old size estimate.
            // The duration is passed after integer division by 1000, so 65400 becomes 65.
            for (int i1 = 0; i1 < qualityItems.size() - 1; i1++) {
                qualityItems.get(i1)
                        .setEstimatedSize(QualitySelector.getInstance()
                        .estimateSize(i1, qualityItems.get(i1).position, PlayerLayoutControler.getInstance().getDuration() / 1000L));
            }
            qualityAdapter.notifyDataSetChanged();
            drawerImage.animate().rotation(-180.0F).setDuration(300L).start();
            showFrameList();
        }
    }

    private void createSubtitleSticker(){
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER BEGIN...");
        playerLayout.getSubtitleView().updateStickers(getActivity());
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER END.");
        // The compose fragment is popped and the quality selector is cleared only after the
        // stickers have been rebuilt.
        popComposeFragment();
        QualitySelector.getInstance().clearCallback();
    }

    //下方模式列表界面展示
    private void showFrameList() {
        bottomPanel.setVisibility(View.VISIBLE);
        bottomPanel.animate().alpha(1).setDuration(300).start();
        bottomPanel.animate().translationY(ScreenUtils.dp2pxApp(117) + ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();
        // The packaging panel is inflated once and reused, and it replaces panelLayout only in
        // draft-to-template mode.
        if (isDraftToTemplate || TemplateFromDraftHelper.DraftToTemplateMark) {
            if (helperCallback == null) {
                helperCallback = new PackagingExportPanel(context);
                helperCallback.inflateInto(draftExportView);
            }
            helperCallback.refreshClipList();
            bottomLayout.setVisibility(View.VISIBLE);
            panelLayout.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.animate().alpha(1).setDuration(300).start();
        qualityIcon.setBackgroundResource(R.drawable.quality_dark_bg);
    }

    public static ViewGroup getRootView2() {
        return instance.rootLayout;
    }

    final void onEditNext(){
        // createdTime is reset here, so it marks the last time continue was pressed, not fragment
        // creation.
        createdTime = System.currentTimeMillis();
        Logger2.d("EditFlow", "current state is " + PlayerLayoutControler.getInstance().getCurState());
        saveThumb();
        qhStatEvent();
        AnalyticsHelper.reportEvent(getContext(), "qhme_fragment_edit_btn_continue");
        editor_context.getInstance().checkPoint(TAG, "edit next begin...");
        if(subtitleView != null){
            // The key frame pop is closed before the current view is unselected.
            if (keyFramePopListener != null){
                keyFramePopListener.onClosed(null);
            }
            subtitleView.unselectCurrentView();
            if(timeline != null) {
                if(!photoMode) {
                    timeline.setDragRange(-1, -1);
                }
                try {
                    timeline.resetSelection();
                    timeline.updateActionButtons(false,false);
                }catch ( Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Playback is paused before the surface view is removed.
        if (playerLayout != null) {
            playerLayout.dealStartPause();
            playerLayout.removeSufaceView();
        }
        editNextDone = true;
        if ( subtitleView != null){
            subtitleView.hideXunfeiViews();
        }
        // Overseas builds export directly, so they never set the old state, never open
        // PackagingFragment and never release ProjectListManager.
        if (MediaApplication.isOverSea()) {
            startExport();
            return;
        }
        playerLayout.setOldState(true);
        PackagingFragment fragment = new PackagingFragment();
        fragment.setContext(getActivity());
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
        ProjectListManager.getInstance().release();
        editor_context.getInstance().checkPoint(TAG, "edit next end.");
    }

    /**
     * 按配置展示 save_video 广告
     */
    private void showFinishAd(){
        // The ad shows only when the config flag is true (true when unset), the placement allows
        // it and the user is not VIP. Every other path falls back to the subtitle transfer hint.
        if (AdConfigStore.getBoolean(getContext(), "show_finish_ad", true)
                && AdShowHelper.canShow(getContext(), "save_video")
                && !VipManager2.getInstance().isVip()) {
            BaseAd f2 = new AdShow.AdShowBuilder(getActivity())
                    .setScene(AdExceptionLogger.getVpnCountry(getActivity()))
                    .setPlacement("save_video")
                    .build()
                    .pickAd();
            // Only these two full-screen ad types are shown; any other loaded type counts as no
            // ad.
            if (f2 instanceof AdmobInterstitial ||
                    f2 instanceof PangleFullScreenAd) {
                AdLogger.info(TAG, "edit show ad start");
                f2.setListener(new FinishAdListener(this));
                f2.setVisible(true);
                // skipNextAd is cleared only when the ad actually showed.
                if (AdShowHelper.tryShow(getActivity(), f2)) {
                    MainActivity.skipNextAd = false;
                }
            }else {
                AdLogger.info(TAG, "edit no ad");
                showSubtitleTransferFailHint();
            }
        }else {
            AdLogger.info(TAG, "edit not show ad");
            showSubtitleTransferFailHint();
        }
    }

    //添加字幕
    final void addInterludeSubtitle() {
        Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-01->");
        // This local holds wall-clock time and hides the static playback position field of the
        // same name; it is handed to the insert runnable.
        long currentTime = System.currentTimeMillis();

        String interludePath = FlowLogToFile.getTailBgPath();
        if (interludePath == null) {
            ToastUtils.showToast(AssetUtils.getString(R.string.add_fail_retry));
            return;
        }
        File file = new File(interludePath);
        if(!file.exists()){
            ToastUtils.showToast(AssetUtils.getString(R.string.add_fail_retry));
            return;
        }

        MediaBean media = new MediaBean();
        // A 2x2 size is given for the interlude clip.
        media.type = 1;
        media.videoPath = interludePath;
        media.path = interludePath;
        // The clip is 3000 ms long, the same as the subtitle range set below.
        media.duration = 3000l;
        media.width = 2;
        media.height = 2;
        List<MediaBean> list_ = new ArrayList<>();
        list_.add(media);
        SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
        item.isVideo = media.isVideo();
        item.position = media.getSelectIndex();
        item.media = media;
        ArrayList<SelectedItemAdapter.Item> list = new ArrayList<>();
        list.add(item);
        final MediaSelection selection = new MediaSelection();
        selection.effectItems = list;
        selection.mediaBeans = list_;
        selection.style = MediaStyle.interlude;
        dealAddRes(selection);

        //定位插入下标对应的片段及其在时间轴上的起始时间
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        long lastStartTime_to_axis = 0;
        int index = -1;
        boolean isInserted = false;
        String  md_id = null;

        // The walk adds each clip's real duration to find where the clip at insertIndex starts.
        // From the second clip on, a cut transition (cutToType >= 0 with frames > 0) pulls the
        // start back by the overlap. For example, with clips of 4000 and 5000 and a 500 overlap on
        // the second, index 1 starts at 3500. The sticker then covers 3500 to 6500, and the
        // runnable receives 5000.
        for (MediaData md : editor_context.getInstance().getClipList()) {
            index++;
            if (index > 0 && md.cutToType >= 0 && md.cutToFrameNum > 0) {

                startTime_to_axis -= ConvertDataUtils.convertTimeStamp(md.cutToFrameNum);

            }
            endTime_to_axis = startTime_to_axis + md.getRealDuration();

            Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-index_md->"+index + "-md_startTime_to_axis->" + startTime_to_axis + "-md_endTime_to_axis->" + endTime_to_axis);
            if(insertIndex == index){
                isInserted = true;
                md_id = md.getId();
                Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-hMediaData.getId()->"+md.getId());
                break;
            }else {
                lastStartTime_to_axis = startTime_to_axis;
                startTime_to_axis = endTime_to_axis;
            }
        }
        // With no match, the start of the last clip in the list is used. The toast below still
        // shows, and the sticker is still created, with a null binding id.
        if (!isInserted) {
            //未找到时使用最后一个片段的起始时间
            startTime_to_axis = lastStartTime_to_axis;
        }
        Logger2.i("edt02", "191203s-Fragment_Edit-addInterludeSubtitle-md_insert_index->" + insertIndex + "-getTotalDuration->"+editor_context.getInstance().getTotalDuration());
        if(!isInserted) {
            ToastUtils.showToast(AssetUtils.getString(R.string.add_fail_retry));
        }

        String bubblePath = DraftCleaner.resolvePath("zhiqingchun.json",false);
        SubtitleSticker mSticker1_ = new SubtitleSticker();
        mSticker1_.setEditType(SubtitleEditTypeEnum.WORDART.getName());
        mSticker1_.setText(AssetUtils.getString(R.string.click_edit_subtitle));
        mSticker1_.setBindingId(md_id);
        mSticker1_.setFontColor("#ffffff");
        mSticker1_.setScaleFactor(1f);
        mSticker1_.setTextJsonPropertyPath(bubblePath);
        mSticker1_.setFontTypefacePath("");
        // The subtitle spans the full 3000 ms of the inserted interlude clip, starting where that
        // clip begins.
        mSticker1_.setRange(startTime_to_axis, startTime_to_axis + 3000L);
        mSticker1_.lines = 30;

        mSticker1_.createView(true);
        mSticker1_.setTranslateX(0);
        mSticker1_.setTranslateY(0);
        subtitleView.updateOrAddSticker(mSticker1_);
        StickerController.getInstance().addSticker(mSticker1_, true,true);
        // The runnable runs 300 ms later with the midpoint of the subtitle range.
        handler.postDelayed(new SubtitleInsertRunnable(this, mSticker1_, startTime_to_axis + 1500L, currentTime),300);
        if (MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_InterludeSubtitle");
        }
    }

    public static ArrayList<KeyEventHandler> getEffectListeners(){
        return listeners;
    }

    String speechText;

    /**
     * -1 means no position; updateKeyFrameState relies on this.
     */
    long currentPosition = -1L;

    public static void refreshTutorialGuide(boolean force) {
        updateGuideVisibility(force);
    }

    public static void updateGuideVisibility(boolean force) {
        TutorialHelper.updateTypeName();
        // The guide is updated on the live EditFragment if there is one. The template screen is
        // only updated when no EditFragment instance exists, because of the return below.
        if (instance != null) {
            // In tool mode the title bar, listen text and next step are hidden, and only the
            // drawer stays, outside photo mode.
            if (TutorialHelper.isMediaEditTool()) {
                instance.drawerImage.setVisibility(instance.photoMode ? View.GONE : View.VISIBLE);
                instance.titleBar.setRootVisibility(View.GONE);
                instance.listenTextView.setVisibility(View.GONE);
                instance.nextStepText.setVisibility(View.GONE);

                AdLogger.verboseWithException("kcc", "show_guide  1111", new Exception());

            } else if (force) {
                // A forced refresh with clips on the timeline restores the full bottom bar. With
                // no clips, only the listen text, next step and drawer come back.
                if (EditorController.getInstance().getClipList().size() > 0) {
                    instance.titleBar.setRootVisibility(View.VISIBLE);
                    instance.updateBottomBar(true, false);
                } else {
                    instance.listenTextView.setVisibility(View.VISIBLE);
                    instance.nextStepText.setVisibility(View.VISIBLE);
                    instance.drawerImage.setVisibility(instance.photoMode ? View.GONE : View.VISIBLE);
                }
                if (TutorialHelper.isTextOrAudioTool()) {
                    instance.drawerImage.setVisibility(instance.photoMode ? View.GONE : View.VISIBLE);
                }

                AdLogger.verboseWithException("kcc", "show_guide  22222", new Exception());
            } else {
                instance.titleBar.setRootVisibility(View.GONE);
                instance.listenTextView.setVisibility(View.GONE);
                instance.nextStepText.setVisibility(View.GONE);
                instance.drawerImage.setVisibility(!instance.photoMode && TutorialHelper.isTextOrAudioTool() ? View.VISIBLE : View.GONE);

                AdLogger.info("kcc", "show_guide  3333", new Exception());
            }
            return;
        }

        if (Fragment_Packaging_Template.sInstance != null) {
            AdLogger.verboseWithException("kcc", "template update  444", new Exception());
            Fragment_Packaging_Template.sInstance.updateTutorialIcon();
        }
    }

    private void hideEditBarAndPlayControl() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, R.id.llEditBar);
        PlayerLayoutControler.getInstance().hidePlayControlLayout();
        drawerImage.setVisibility(View.GONE);
    }

    final void showSubtitleTransferFailHint() {
        // When the confirm dialog is not shown, the flow goes straight on to the next step.
        if (!showVoiceTransferConfirmDialog(com.media.editor.util.AssetUtils.getString(R.string.operation_lead_subtitle_transfer_fail_hint),
                new StartupRunnable(this))) {
            onEditNext();
        }
    }

    // Remembers the selected clip index; for a valid index the right time label shows the whole duration.
    private void setCurrentClipIndex(int index) {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        // The right time is set only for an index inside the clip list, but the index is always
        // stored, so -1 or an out-of-range value still marks the selection.
        if (clipList != null && clipList.size() > index && index >= 0) {
            PlayerLayoutControler controler = playerLayout;
            controler.setRightTime((int) controler.getDuration());
        }
        currentClipIndex = index;
    }

    final void transferXunfeiSubtitle(boolean match) {
        BaseAudioBean audio = audioBean;
        if (audio == null) {
            return;
        }

        // Only recorded audio is transcribed, and the transfer value must be set before it is read
        // back.
        if (!(audio instanceof RecordBean)) {
            return;
        }

        audio.setXFSubtitleVoiceTransferValue();
        XfSubtitleTransfer textBean = audioBean.getXfSubtitleVoiceTransfer();

        if (textBean == null) {
            return;
        }

        NewStickerSlideView stickerSlideView = timeline.getStickerSlide();
        XunfeiSubtitleSticker textSticker = null;
        // The current sticker is passed on only when it is a subtitle sticker of this kind;
        // otherwise null is passed.
        if (currentSticker != null) {
            if (currentSticker instanceof XunfeiSubtitleSticker) {
                textSticker = ((XunfeiSubtitleSticker) currentSticker);
            }
        }

        if (recordHelper != null) {
            recordHelper.startRecordSubtitle(textBean, subtitleView, textSticker, this,
                    stickerSlideView, getPosition(), match);
        }

        // The analytics event is skipped when the fragment is detached or the app runs overseas.
        if (getContext() == null || MediaApplication.isOverSea()) {
            return;
        }

        AnalyticsHelper.reportEvent(getContext(), "qhme_record_ksubtitle_menu_click");
    }

    final void handleAudioEdit(boolean isProgress) throws Exception {
        if (volumeSlowEditFragment != null && volumeSlowEditFragment.isVisible()) {
            // With isProgress false, the open volume editor closes and saves instead of taking a
            // new range.
            if (isProgress == false) {
                volumeSlowEditFragment.closeAndSave();
                return;
            }

            if (audioBean == null) {
                return;
            }
            if (EditorManager.getInstance().isReady()) {
                return;
            }
            long currTimeInterval = getPlayTime();
            long startTime = audioBean.getStartTime();
            // Nothing is edited unless the audio starts inside the timeline. The end is clamped to
            // its length: start 2000, end 9000 and length 5000 give the range 2000 to 5000.
            if (startTime >= currTimeInterval) {
                return;
            }

            long endTime = audioBean.getEndTime();

            if (endTime > currTimeInterval) {
                endTime = currTimeInterval;
            }

            VolumeWaveView.InflexionBean bean = new VolumeWaveView.InflexionBean(audioBean,
                    editPopListener, startTime, endTime,
                    EditFragment.this);
            volumeSlowEditFragment.setEditData(audioBean);
            volumeSlowEditFragment.inflexionBean = bean;
            volumeSlowEditFragment.postShow();
            return;
        }

        if (keyFrameSpeedFragment != null && keyFrameSpeedFragment.isVisible()) {
            if (isProgress == false) {
                keyFrameSpeedFragment.titleBar.getCancelButton().performClick(); // 直接回退了
                return;
            }

            if (audioBean == null) {
                keyFrameSpeedFragment.titleBar.getCancelButton().performClick();
                return;
            }

            // Only type 2 reaches the speed limit below. Types 1 and 3 pass this check but close
            // the pop at the next one, like every other type.
            if (audioBean.getType() == 2 || audioBean.getType() == 3
                    || audioBean.getType() == 1) {

            } else {
                keyFrameSpeedFragment.titleBar.getCancelButton().performClick(); // 直接回退了
                return;
            }

            if (audioBean.getType() != 2) {
                keyFrameSpeedFragment.titleBar.getCancelButton().performClick();
                return;
            }

            long currTimeInterval = getPlayTime();
            long startTime = audioBean.getStartTime();
            // The audio must start inside the timeline, because the speed limit is the timeline's
            // length.
            if (startTime >= currTimeInterval) {
                ToastUtils.showToast(com.media.editor.util.AssetUtils.getString(R.string.media_cannot_edit));
                return;
            }


            keyFrameSpeedFragment.setSeekListener(audioEditListener);
            keyFrameSpeedFragment.setLimitTime(currTimeInterval);
            keyFrameSpeedFragment.setAudioBean(audioBean);

            // Playback is toggled only after the listener, limit and bean are set.
            PlayerLayoutControler.getInstance().dealStartPause();


            return;
        }

    }

    AudioSpeedDialogFragment.PlaybackSeekListener
            audioEditListener = new SpeedChangeListener(this);

    final void applyFilterEffects(boolean blurOn) {
        // The filter name list is built once and reused. The selected split index must be inside
        // the clip list, or nothing is applied.
        if (filterNames == null || filterNames.size() == 0) {
            filterNames = new ArrayList<String>();
            filterNames.add("movit.color_filter_small");
            filterNames.add("movit.layer_adjust");
            filterNames.add("movit.film_grain");
            filterNames.add("movit.sharpen");
            filterNames.add("movit.blur");
        }

        List<MediaData> mediaList = EditorController.getInstance().getClipList();
        if (mediaList.size() > 0) {
            int index = getSplitIndex();
            if (index >= 0 && index < mediaList.size()) {
                MediaData sourceMedia = EditorController.getInstance().getClipList().get(index);
                if (sourceMedia == null) {
                    return;
                }

                editor_context.getInstance().setMediaWithTags(sourceMedia, blurOn, filterNames);
            }

        }
    }

    public void updateKeyFrameState() {
        try {
            // Key frames are operable only when no position is set and no key frame is selected;
            // both use -1 for none. Errors, such as views not yet created, are swallowed.
            if (currentPosition == -1L && timeline.getStickerSlide().getnSelKeyFrame() == -1L) {
                keyFramePop.setOperate(true);
            } else {
                keyFramePop.setOperate(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setEditMode(boolean hidePackage) {
        // Hiding the package also disables playback; showing it re-enables playback and keeps the
        // drawer hidden in photo mode.
        if (hidePackage) {
            titleBar.hideDraft();
            titleBar.hidePackaging();
            listenTextView.setVisibility(View.GONE);
            nextStepText.setVisibility(View.GONE);
            drawerImage.setVisibility(View.GONE);
            playerLayout.setPlayEnable(false);
        } else {
            titleBar.showDraft();
            titleBar.showPackaging();
            listenTextView.setVisibility(View.VISIBLE);
            nextStepText.setVisibility(View.VISIBLE);

            drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);
            playerLayout.setPlayEnable(true);
        }
    }

    final void updateNextStepText(boolean hint) {
        // The label changes only in draft-to-template mode, where either flag is enough.
        if (isDraftToTemplate || TemplateFromDraftHelper.DraftToTemplateMark) {
            if (hint) {
                nextStepText.setText(R.string.save);
            } else {
                nextStepText.setText(R.string.next_step);
            }
        }
    }

    public void refreshTimeline() {
        if (timeline != null) {
            timeline.invalidateFrameSlide();
        }
    }


    public void saveProject() {
        // The progress dialog is shown before the data reset. Photo mode then also sets the
        // playlist profile.
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        editor_context.getInstance().resetMltData(true, null, false,
                new DelayedRefreshRunnable(EditFragment.this));


        if (photoMode) {
            editor_context.getInstance().setPlaylistProfile();
        }
    }

    public void showLoadingDialog() {
        // The dialog is created on first use and is never shown twice.
        if (dialog == null) {
            initAddModeDialog();
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void enterSubtitleEdit() {
        subtitleView.editing = true;
        subtitleView.setMaterialLayoutVisible(false);
        // A forced guide refresh follows entering edit mode; play controls stay hidden in photo
        // mode.
        setEditMode(false);
        refreshTutorialGuide(true);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    public void exitSubtitleEdit() {
        subtitleView.unselectCurrentView();
        subtitleView.editing = true;

        subtitleView.setMaterialLayoutVisible(true);

        // Clearing the current sticker means later sticker pops return early until a new sticker
        // is chosen.
        currentSticker = null;

        refreshTutorialGuide(false);
        if (!photoMode) {
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        }
    }

    /** The empty editor's Add: the media picker opens to add clips. */
    public void refresh() {
        openMediaPicker();
    }

    public void openMediaPicker() {
        // The selection is cleared before the picker opens. Template mode requires both
        // draft-to-template flags, unlike updateNextStepText.
        // the picked media go in where the play head points, as sureResInsertIndex computes it
        sureResInsertIndex();
        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment = SelectFragment.newInstance(true, 1, 1, 8, false);

        if (isDraftToTemplate && TemplateFromDraftHelper.DraftToTemplateMark) {
            fragment = SelectFragment.newInstance(true, 1, 1, 8, true);
            fragment.setFromEdit(true);
            fragment.setTemplateFlag(true);
            fragment.setDraftToTemplate(true);
        }
        fragment.setAddResListener(this);
        fragment.setFromEdit(true);

        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * The clip list is reloaded and the project marked changed only when the timeline exists.
     */
    public void onCameraRecordFinished() {
        GuideSpInfoUtils.recordFinished = true;
        com.badlogic.utils.Logger2.d("mtest", "拍摄完成");
        initAiSubtitle();
        if (timeline != null) {
            timeline.reloadClips();
            editor_context.getInstance().setPendingRefresh(true);
        }

    }

    public void showMaterialPanel() {
        tryStartExport(true);
    }

    void showVolumeEditPop(int volume) {
        com.badlogic.utils.Logger2.i("wjw02", "Fragment_Edit--OnEditPopListener--videoVolume--01->");
        ClipInfo current = FrameSlideFragment.getClipInfoMap().get(getSplitIndex());
        if (current == null) {
            return;
        }
        MediaData sourceMedia = editor_context.getInstance().getMediaAt(getSplitIndex());
        // The clip's timeline end is its start plus its trimmed length: a clip placed at 3000 and
        // trimmed to 1000..4000 ends at 6000.
        long start = timeline.getClipStartTime(getSplitIndex());
        long end = start + (current.endTime - current.startTime);

        VolumeWaveView.InflexionBean bean = null;
        // Media with no usable audio stops here with a toast. With null media no inflexion bean is
        // built, but the editor still opens.
        if (sourceMedia != null) {
            if (!editor_context.getInstance().isMediaValid(sourceMedia)) {
                ToastUtils.showToast(com.media.editor.util.AssetUtils.getString(R.string.fragment_no_voice));
                return;
            }

            bean = new VolumeWaveView.InflexionBean(sourceMedia, editPopListener, start, end, EditFragment.this);
        }
        volumeSlowEditFragment = new VolumeSlowEditFragment();
        volumeSlowEditFragment.setLayoutMode(0);
        if (bean != null) {
            volumeSlowEditFragment.inflexionBean = bean;
        }
        volumeSlowEditFragment.setEditData(sourceMedia);
        volumeSlowEditFragment.setFrameSlideView(timeline.getFrameSlide());
        volumeSlowEditFragment.onPositionChanged(R.id.fl_music_container);
        volumeSlowEditFragment.showWithHeightAnimated(getChildFragmentManager(), "VolumeSlowEditFragment", ScreenUtils.dp2pxApp(179.0f), false);
        if (timeline != null && timeline.frameSlideView != null) {
            timeline.frameSlideView.setVolumeEditing(true);
        }
        volumeSlowEditFragment.setOnDismiss(new VolumeDismissRefreshRunnable(EditFragment.this));
        long currentTime = PlayerLayoutControler.getInstance().getCurrentTime();

        long startPos = start;
        // The playhead is reused only if it lies strictly inside the clip; otherwise playback
        // restarts from the clip start. Seeking and pausing happen only while playing.
        boolean selected = currentTime > start && currentTime < end;
        if (selected) {
            startPos = currentTime;
        }

        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().seekTo(startPos);
            PlayerLayoutControler.getInstance().dealStartPause();
        }

    }

    void showStickerEditPop(int what) {
        // Code 8 dismisses the top pop only when it is a sticker or text edit pop; any other top
        // pop is left alone.
        if (what == 8) {
            BasePop pop = EditPopManager.getInstance().peekTop();
            if (pop != null) {
                if (!(pop instanceof PIPEditSubPop || pop instanceof StickerTextEditPop)) {
                    return;
                }

                pop.dismiss2();
            }
        } else {
            if (currentSticker == null) {
                return;
            }

            if (currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
                BasePop pop = EditPopManager.getInstance().peekTop();
                // If the same kind of pop is already on top, no second one is created.
                if (pop != null) {
                    if (pop instanceof PIPEditSubPop) {
                        return;
                    }
                }

                // This pop is kept as currentPop and not shown here.
                stickerCharletEditPop = new PIPEditSubPop(context, photoMode);
                stickerCharletEditPop.setStickerCharletEditPopListener(pipPopListener);
                currentPop = stickerCharletEditPop;
            } else if (currentSticker instanceof SubtitleSticker) {
                BasePop pop = EditPopManager.getInstance().peekTop();
                if (pop != null) {
                    if (pop instanceof StickerTextEditPop) {
                        return;
                    }
                }

                // The pop stack is cleared before the text pop is shown, so only the new pop stays
                // on it.
                EditPopManager.getInstance().clear();

                StickerTextEditPop popx = new StickerTextEditPop(context, photoMode, ((SubtitleSticker) currentSticker).getEditType(), true);
                popx.setEditCallback(stickerTextEditListener);
                popx.show();
            } else if (currentSticker instanceof PIPVideoSticker) {
                if (currentSticker instanceof DynamicPipSticker) {
                    EditPopManager.getInstance().clear();
                    pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop.setOnPIPEditPopListener(pipPopListener);
                    currentPop = pipEditPop;

                } else {
                    // Plain picture-in-picture opens its pop at once. Pixelation and dynamic
                    // stickers only keep theirs as currentPop.
                    if (!currentSticker.isPixelation()) {
                        EditPopManager.getInstance().clear();
                        pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                        pipEditPop.setOnPIPEditPopListener(pipPopListener);
                        pipEditPop.show();
                    } else {
                        EditPopManager.getInstance().clear();
                        pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                        pipEditPop.setOnPIPEditPopListener(pipPopListener);
                        currentPop = pipEditPop;
                    }
                }
            }
        }
    }

    public void updateBackgroundByResolution() {
        // Only landscape gets the dark background; square and portrait share the other one.
        if (VideoSettingController.getInstance().getResolutionWidth() > VideoSettingController.getInstance().getResolutionHeight()) {
            drawerImage.setBackgroundResource(R.drawable.quality_dark_bg);
        } else {
            drawerImage.setBackgroundResource(R.drawable.quality_undark_bg);
        }
    }

    public void refreshFrameSlide() {
        if (timeline != null) {
            FrameSlideFragment frameSlideFragment = timeline;
            if (frameSlideFragment.frameSlideView != null) {
                NewFrameSlideView newFrameSlideView = frameSlideFragment.frameSlideView;
                FrameLoader frameLoader = frameSlideFragment.frameSlideView.frameLoader;
                if (frameLoader != null) {
                    // The loader is attached again to the same view to redraw the frames.
                    frameLoader.attachView(newFrameSlideView, false);
                }
            }
        }
    }

    public void onVideoTailEdit() {
        com.badlogic.utils.Logger2.i("wjw02", "190918t-Fragment_Edit-videoTailEdit-01->");
        // If no tail subtitle exists yet, one is added at the project's total duration and then
        // selected.
        if (!subtitleView.selectTailSubtitle()) {
            addEditTailSticker(editor_context.getInstance().getTotalDuration());
            subtitleView.selectTailSubtitle();
        }
    }

    /**
     * Clicks less than 1000 ms after the previous export attempt are ignored; Math.abs keeps a
     * backwards clock change from blocking export. The time is stored before the try, so an
     * attempt that throws still starts the 1000 ms window.
     */
    protected void startExport() {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000L) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        editor_context.getInstance().checkPoint(TAG, "BEGIN EXPORT SETTING...");

        try {
            // The saved quality choice indexes qualityItems, and 0 means automatic. An index
            // outside the list throws and is caught below, so nothing is exported.
            int select = (Integer) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", Integer.valueOf(0));
            int width = qualityItems.get(select).width;
            int height = qualityItems.get(select).height;
            int bitrate = qualityItems.get(select).position;

            if (!photoMode) {
                VideoSettingController.getInstance().setBitRate(bitrate);
                VideoSettingController.getInstance().setResolution(width, height);
            }

            boolean fromPicker = this.fromPicker;

            HashMap<String, String> valmap = new HashMap<String, String>();
            // The analytics values follow from the chosen size: 1920x1080 gives action "1080" and
            // ext "horizontal"; equal sides give "square".
            valmap.put("action", Math.min(width, height) + "");
            valmap.put("ext", width > height ? "horizontal" : (width < height ? "vertical" : "square"));


            // The export-start event is logged only for untrimmed video projects; photo projects
            // hand valmap to ThumbnailRunnable instead.
            if (!photoMode && !hasTrim) {
                valmap.put("attr", select == 0 ? "auto" : "manual");
                valmap.put("ext2", PlayerLayoutControler.getInstance().getTotalDuration() + "");

                EntryTypeHelper.putEntryType(valmap, "ext3", currentIndex);


                EventLogger.logEvent(getContext(), "ve_video_export_start", valmap);
            }

            if (photoMode) {
                // Photo export always reports "auto", replacing any earlier attr, because the
                // quality choice is not applied in photo mode.
                valmap.put("attr", "auto");
                valmap.put("ext3", this.fromPicker ? "collage" : "photo");
                playerLayout.getSubtitleView().updateStickers(getActivity());

                TaskPoster.run(new ThumbnailRunnable(EditFragment.this, valmap));
            } else {
                QualitySelector.getInstance().confirmSelection(width, height, bitrate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cutToClip() {
        editor_context.getInstance().updateBindingPosition(
                editor_context.UpdateBindingPositionType.CutTo,
                timeline, editPopListener, subtitleView);
    }

    public void deleteEditTail() {
        com.badlogic.utils.Logger2.i("wjw02", "190918t-Fragment_Edit-deteleEditTail-01->");
        editor_context.getInstance().resetCachedFlag();
        Map<Integer, BaseSticker> tailStickerMap = editor_context.getInstance().getTailStickers();
        if (tailStickerMap != null) {
            for (Map.Entry<Integer, BaseSticker> entry : tailStickerMap.entrySet()) {
                BaseSticker sticker = entry.getValue();
                if (sticker.mediaStyle == MediaStyle.tail) {
                    if (sticker instanceof PIPVideoSticker) {
                        // A tail picture-in-picture video that is not a chartlet picture is
                        // removed as an overlay by its map key. Every other tail sticker goes
                        // through deleteSticker.
                        if (sticker.mbChartletPic) {
                            deleteSticker(sticker);
                        } else {
                            deleteOverlay(entry.getKey());
                        }
                    } else {
                        deleteSticker(sticker);
                    }
                } else {
                    deleteSticker(sticker);
                }
            }
        }
        // Tail views are removed after the sticker data; analytics are skipped overseas.
        subtitleView.removeTailViews();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_tail_detele");
        }

    }

    private boolean exportFlag;
    DigColorPop digColorPop;
    PipBlendFragment pipBlendFragment;
    EditViewHelper editViewHelper;
    VideoSplitEditFL splitEditView;
    private String currentLabel;

    ConstraintLayout qualitySettingLayout;
    private ImageView qualityArrow;
    View headerView;
    private LinearLayout qualityLayout;
    ConstraintLayout draftExportView;

    boolean keyFrameActive;
    boolean sliderActive;

    /**
     * Converted from 24 dp to pixels once, when the fragment is constructed.
     */
    private int defaultMargin = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private int selectedPosition = -1;
    private boolean layoutReady = false;
    private SubtitleView.SelectionListener subtitleActionListener = new StickerActionHandler(this);
    boolean currentFlag = false;
    long actionTime = 0L;
    boolean exportCanceled = false;
    MediaData currentClip = null;
    public boolean pipConfirming = false;

    public Bitmap getPreviewBitmap() {
        return timeline != null ? timeline.getCurrentFrameBitmap() : null;
    }

    public long getDuration2() {
        // Returns -1 when there is no player layout.
        return playerLayout != null ? playerLayout.getDuration() : -1;
    }

    public StickerPlaybackController getPlaybackController() {
        return materialHelper;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean getPreviewReady() {
        return fromPicker;
    }

    public OnEditPopListener getEditPopListener() {
        return editPopListener;
    }

    /**
     * Returns null unless the current sticker is a PIP video sticker.
     */
    public PIPVideoSticker getPipSticker() {
        if (currentSticker != null) {
            if (currentSticker instanceof PIPVideoSticker) {
                return (PIPVideoSticker) currentSticker;
            } else {
                return null;
            }
        }
        return null;
    }

    public boolean getPhotoMode() {
        return photoMode;
    }

    public int getSplitIndex() {
        if (timeline != null) {
            return timeline.getCurrentClipIndex();
        }
        // Without a timeline, this falls back to the first clip.
        return 0;
    }

    public boolean isKeyFrameActive() {
        return keyFrameActive;
    }

    public boolean isSliderActive() {
        return sliderActive;
    }

    public SubtitleView.SelectionListener getSubtitleActionListener() {
        return subtitleActionListener;
    }

    public StickerTextEditPop.StickerEditCallback getTextEditListener() {
        return stickerTextEditListener;
    }

    /**
     * Returns true when the clip at the split index already matches the album aspect ratio, or
     * when its horizontal scale is large enough to cover the frame. The index is bounded by the
     * clip info map's size before it is used to read the clip list.
     */
    public boolean isAspectMatch() {
        int index = getSplitIndex();
        Logger2.i("wjw02", "Fragment_Edit-onBeiJingClick-scale-mSlide.getSpliteIndex()->" + index);
        if (index >= 0 && index < FrameSlideFragment.getClipInfoMap().size()) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(index);
            Logger2.i("wjw02", "Fragment_Edit-onBeiJingClick-mMediaData->" + mediaData);
            if (mediaData != null) {
                float width = mediaData.frame_width;
                float height = mediaData.frame_height;
                // rotated clips swap width and height
                if (mediaData.getDirect() == 90 || mediaData.getDirect() == 270 || mediaData.mAngle == 90 || mediaData.mAngle == 270) {
                    float temp = height;
                    height = width;
                    width = temp;
                }
                // The aspect is compared after any rotation swap, so a 1920x1080 clip rotated by
                // 90 gives 1080/1920 = 0.5625.
                float curWH = width / height;
                float differ = Math.abs(AlbumSelectUtils.widthRatio - curWH);
                Logger2.i("wjw02", "Fragment_Edit-onBeiJingClick-AlbumSelectUtils.BaseShowWH_Per->" + AlbumSelectUtils.widthRatio + "-per_wh->" + curWH + "-differ->" + differ + "-mMediaData.scale_w->" + mediaData.scale_w);
                // A small tolerance absorbs float rounding, so 0.5625 and 9/16 computed another
                // way still count as equal.
                if (differ < 0.001) {
                    return true;
                }
                float ratio = AlbumSelectUtils.widthRatio;
                // Both branches reduce to the larger aspect divided by the smaller, which is
                // always at least 1. With a target of 0.5625 and an unrotated 1920x1080 clip
                // (1.778), scale_w must exceed 1.778 / 0.5625 = 3.16.
                if (curWH > ratio) {
                    if (mediaData.scale_w > 1.0f / ratio / (1.0f / curWH)) {
                        return true;
                    }
                } else {
                    if (mediaData.scale_w > ratio * 1.0f / (curWH * 1.0f)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public long getCurrentTime() {
        if (timeline != null) {
            return timeline.getCurrentTime();
        }
        // Returns 0 when there is no timeline.
        return 0L;
    }

    /** The timeline's length: music and recordings may be placed up to it. */
    public long getPlayTime() {
        return timeline != null ? timeline.getVideoDuration() : 0L;
    }

    /**
     * A failure while reading the controllers is handled as if the project were empty, so the
     * bottom bar is still updated.
     */
    public void exitIfEmpty() {
        try {
            if (StickerController.getInstance().getStickerMap().size() == 0 && EditorController.getInstance().getClipList().size() < 1
                    && StickerAudioManager.getInstance().getAudioList().size() == 0 && StickerAudioManager.getInstance().getStickerList().size() == 0) {
                updateBottomBar(false, true);
            }
        } catch (Exception e) {
            updateBottomBar(false, true);
        }
    }

    protected void applyLegacyUiFlags() {
        // Applies only on SDK levels above HONEYCOMB and below 19. Newer devices are left
        // untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.GONE);
            }
        }
    }

    public void initQualityView() {
        qualityItems = QualitySelector.getInstance().buildQualityList(getContext(), photoMode);
        // The GIF option is always appended after the configured qualities, so it is the last row.
        qualityItems.add(new ProjectInfo(AssetUtils.getString(R.string.gif),
                AssetUtils.getString(R.string.animated_images), 0, 0, "5s Max", 0));
        qualityLayout = (LinearLayout) rootLayout.findViewById(R.id.quality_layout);
        qualityIcon = qualityArrow = (ImageView) rootLayout.findViewById(R.id.quality_arrow);
        bottomPanel = bottomLayout = qualitySettingLayout = (ConstraintLayout) rootLayout.findViewById(R.id.quality_setting);
        panelLayout = (ConstraintLayout) rootLayout.findViewById(R.id.quality_setting_quality);
        draftExportView = (ConstraintLayout) rootLayout.findViewById(R.id.draft_export_view);
        qualityRecycler = (MaxRecyclerView) rootLayout.findViewById(R.id.quality_recycler);
        qualityAdapter = new QualitySelectAdapter(getContext()).setListener(new QualitySelectListener(this));
        qualityRecycler.setAdapter(qualityAdapter);
        qualityAdapter.setItems(qualityItems);
        qualityRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The stored selection is an index into the list built above, and it defaults to the first
        // row when nothing is stored.
        int selectedQuality = (Integer) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", Integer.valueOf(0));
        qualityAdapter.setSelectedIndex(selectedQuality);
        contentView = headerView = rootLayout.findViewById(R.id.header_view);
        ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).height = ScreenUtils.getStatusBarHeight(getContext())
                + ScreenUtils.dp2pxApp(56.0F);
        // Tapping the settings row forwards to the quality layout, so both views toggle the detail
        // panel the same way.
        qualitySettingLayout.setOnClickListener(view -> qualityLayout.performClick());
        qualityLayout.setOnClickListener(view -> toggleQualityDetail());
        // Refreshed last, after the adapter has its data and its selected index.
        refreshQualityView();
    }

    public void setExportFlag(boolean flag) {
        exportFlag = flag;
    }

    public boolean isExportCanceled() {
        return exportCanceled;
    }

    public boolean isBusy() {
        return isExporting;
    }

    public void setPhotoMode(boolean mode) {
        photoMode = mode;
    }

    public boolean isEffectOrPixelated() {
        // The instanceof check is false for null, and the null check keeps isPixelation from being
        // called on a null sticker.
        return currentSticker instanceof EffectSticker || (currentSticker != null && currentSticker.isPixelation());
    }

    public void setLutEnabled(boolean flag) {
        if (filterPreviewView == null) {
            return;
        }
        // Only the disable path has an effect. Passing true leaves the preview unchanged.
        if (!flag) {
            filterPreviewView.removeLutName();
        }
    }

    public boolean isQualityDetailShown() {
        // Requires initQualityView to have run first, because panelLayout is assigned only there.
        return panelLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * EventBus delivers this on the main thread. The added clip gets no index, a start time of -1
     * and both boolean options off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ClipEvent event) {
        addMaterial(event.enabled, event.path, null, -1, event.type, -1L, false, false, null);
    }

    /** When set, a GIF sticker is applied as downloaded, without conversion. */
    public boolean skipGifConvert;

    /**
     * Blocks (false) or allows (true) touches on the editor, for example while the subtitle
     * editor lies over it: the touch mask is shown over the editor while blocked.
     */
    public static void setInteractionEnabled(boolean enabled) {
        if (instance != null) {
            instance.setTouchMaskVisible(!enabled);
        }
    }

    public void setTouchMaskVisible(boolean visibility) {
        if (maskView != null) {
            // Visibility changes only when the requested state differs from the current one.
            if (maskView.getVisibility() == View.VISIBLE) {
                if (!visibility) {
                    maskView.setVisibility(View.GONE);
                }
            } else {
                if (visibility) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }
            // swallow clicks so they do not reach the views underneath
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status, boolean clearTd) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            switch (status) {
                case PREVIEW:
                    break;
                case PREVIEW_CONFIRM: {
                    if (sticker == null) {
                        return;
                    }
                    // When a running material playback is stopped first, the confirm waits 100 ms
                    // so the stop callback lands before the sticker is shown. Otherwise it is
                    // posted with no delay.
                    long delay = applyMaterialConfirm(true) ? 100L : 0L;
                    TaskPoster.postDelayed(new AddSubtitleRunnable(this, sticker), delay);
                    break;
                }
                case PREVIEW_CONFIRM_MODIFY:
                    if (sticker == null) {
                        return;
                    }
                    currentSticker = sticker;
                    subtitleView.previewSticker(currentSticker, true);
                    timeline.selectSticker(currentSticker);
                    subtitleView.showStickerView(currentSticker);
                    break;
                default:
                    break;
            }
        } else if (type == MaterialTypeEnum.STICKER) {
            switch (status) {
                case PREVIEW:
                    if (sticker != null) {
                        currentSticker = sticker;
                        // Sticker times arrive relative to the playhead and are shifted by the
                        // shared currentTime. With a start of 0, an end of 3000 and a currentTime
                        // of 5000, the range becomes 5000 to 8000.
                        currentSticker.setRange(sticker.getStartTime() + currentTime, sticker.getEndTime() + currentTime);
                        subtitleView.previewSticker(currentSticker, true);
                    }
                    break;
                case CONFIRM:
                    if (sticker != null) {
                        currentSticker = sticker;
                        timeline.selectSticker(currentSticker);
                        subtitleView.showStickerView(currentSticker);
                        StickerController.getInstance().addSticker(currentSticker, false);
                    } else {
                        return;
                    }
                    break;
                case PREVIEW_CONFIRM:
                    if (sticker != null) {
                        currentSticker = sticker;
                        currentSticker.setRange(sticker.getStartTime() + currentTime, sticker.getEndTime() + currentTime);
                        subtitleView.previewSticker(currentSticker, false);
                        timeline.selectSticker(currentSticker);
                        subtitleView.showStickerView(currentSticker);
                        StickerController.getInstance().addSticker(currentSticker, true);
                    }
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    break;
                default:
                    break;
            }

        } else if (type == MaterialTypeEnum.PIP_VIDEO) {
            switch (status) {
                case PREVIEW:
                    break;
                case CONFIRM:
                    break;
                case PREVIEW_CONFIRM:
                    // Guards against a repeated PIP video confirm. The flag is set before the null
                    // check, so even a null sticker blocks later confirms until the flag is
                    // cleared elsewhere.
                    if (pipConfirming) {
                        return;
                    }
                    pipConfirming = true;
                    if (sticker != null) {
                        currentSticker = sticker;
                        subtitleView.previewSticker(currentSticker, true);
                        // clearTd decides whether the timeline also selects the sticker. The
                        // preview and its time range are set either way.
                        if (clearTd) {
                            timeline.selectSticker(currentSticker);
                        }
                        subtitleView.setStickerTime(currentSticker.getStartTime(), currentSticker.getEndTime());
                    }
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    break;
                default:
                    break;
            }

        } else if (type == MaterialTypeEnum.PIP_PIC) {
            switch (status) {
                case PREVIEW:
                    break;
                case CONFIRM:
                    break;
                case PREVIEW_CONFIRM:
                    if (sticker != null) {
                        currentSticker = sticker;
                        // Tail-style stickers keep the times they arrive with. Every other picture
                        // sticker is shifted by currentTime.
                        if (MediaStyle.tail != currentSticker.mediaStyle) {
                            currentSticker.setRange(sticker.getStartTime() + currentTime, sticker.getEndTime() + currentTime);
                        }
                        subtitleView.previewSticker(currentSticker, true);
                        if (clearTd) {
                            timeline.selectSticker(currentSticker);
                        }
                        if (playerLayout != null) {
                            playerLayout.setCurrentPlayIndex(currentSticker.getIndex());
                        }
                    }
                    break;
                case PREVIEW_CONFIRM_MODIFY:
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Returns true only when playback was actually stopped. Callers use the result to delay
     * follow-up work until the stop callback has run.
     */
    public boolean applyMaterialConfirm(boolean clearTd) {
        if (playerLayout != null && materialHelper != null && materialHelper.isPlaying() && materialHelper.sticker != null) {
            materialHelper.stopWithCallback(clearTd, new PlaybackSyncListener(this));
            return true;
        } else {
            return false;
        }
    }

    public void clearSplitEditView() {
        splitEditView = null;
    }

    public void seekToLastPosition() {
        timeline.scrollToTime(clipDuration);
    }


    /**
     * The sticker at the top of the pop manager's stack is tried first. The fragment's own
     * currentPop is used only when that stack is empty. Analytics and the success toast fire only
     * when a copy was performed.
     */
    public void copySticker() {
        HashMap<String, String> param = new HashMap();
        boolean performed = false;
        BasePop currentPop = EditPopManager.getInstance().peekTop();
        if (currentPop instanceof PIPEditSubPop) {
            ((PIPEditSubPop) currentPop).setupViews();
            param.put("action", "sticker");
            performed = true;
        } else if (currentPop instanceof StickerTextEditPop) {

            ((StickerTextEditPop) currentPop).setupViews();
            param.put("action", "text");
            performed = true;
        } else if (currentPop instanceof PIPEditPop) {
            // Pixelated stickers cannot be copied, so a toast is shown and nothing is logged.
            if (currentSticker == null) {
                return;
            }
            if (currentSticker.isPixelation()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.mosaic_not_support_copy));
                return;
            }
            ((PIPEditPop) currentPop).setupViews();
            param.put("action", "pip");
            EventLogger.logEvent(getContext(), "ve_video_pip_copy");
            performed = true;
        } else if (currentPop instanceof MusicEditSubPop) {

            ((MusicEditSubPop) currentPop).setupViews();
            param.put("action", "music");
            performed = true;
        } else if (currentPop instanceof AudioEditPop) {

            ((AudioEditPop) currentPop).setupViews();
            param.put("action", "audio");
            performed = true;
        } else if (currentPop instanceof VideoEditPop) {

            ((VideoEditPop) currentPop).setupViews();
            param.put("action", "clip");
            performed = true;
        }

        // This fallback copies only PIP video stickers through the fragment's own PIP pop. Any
        // other fragment pop, apart from a PIPEditSubPop, copies nothing and skips duplicateClip.
        if (currentPop == null && this.currentPop != null && !(this.currentPop instanceof PIPEditSubPop)) {
            if (this.currentPop instanceof PIPEditPop) {
                if (currentSticker == null) {
                    return;
                }
                if (!(currentSticker instanceof PIPVideoSticker)) {
                    return;
                }
                if (currentSticker.isPixelation()) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.mosaic_not_support_copy));
                    return;
                }
                this.currentPop.setupViews();
                param.put("action", "pip");
                performed = true;
            }
        } else if (!performed) {
            duplicateClip();
        }

        if (performed) {
            HashMap<String, String> map = new HashMap();
            // The label comes from the stack's top pop, which is null when the fallback performed
            // the copy.
            String popType = getPopType(currentPop);
            map.put("label", popType);
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_copy_btn_click", map);
            ToastHelper.showToast(getContext(), AssetUtils.getString(R.string.copy_success));
            if (photoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_copy_click", param);
            } else {
                EventLogger.logEvent(getContext(), "ve_video_copy_click", param);
            }
        }
    }

    /**
     * 根据popmanager的当前栈顶的pop判断当前操作
     */
    public void deleteSticker2() {
        // The flag is cleared first so that a confirmation left over from an earlier delete cannot
        // skip the dialog.
        backConfirmed = false;
        boolean shouldReturn = showVoiceTransferConfirmDialog(AssetUtils.getString(R.string.delete_cause_subtitle_transfer_fail), new EnableFlagRunnable(this));

        HashMap<String, String> param = new HashMap();
        // Deletion goes ahead when no confirmation is required, or when the dialog's runnable has
        // already set backConfirmed.
        if (!shouldReturn || backConfirmed) {
            boolean performed = false;
            BasePop currentPop = null;
            currentPop = EditPopManager.getInstance().peekTop();
            if (currentPop instanceof PIPEditSubPop) {
                ((PIPEditSubPop) currentPop).setupData();
                param.put("action", "sticker");
                performed = true;
            } else if (currentPop instanceof StickerTextEditPop) {
                ((StickerTextEditPop) currentPop).setupData();
                param.put("action", "text");
                performed = true;
            } else if (currentPop instanceof PIPEditPop) {
                ((PIPEditPop) currentPop).setupData();
                param.put("action", "pip");
                EventLogger.logEvent(getContext(), "ve_video_pip_del");
                performed = true;
            } else if (currentPop instanceof MusicEditSubPop) {
                ((MusicEditSubPop) currentPop).setupData();
                param.put("action", "music");
                performed = true;
            } else if (currentPop instanceof AudioEditPop) {

                ((AudioEditPop) currentPop).setupData();
                param.put("action", "sound");
                performed = true;
            } else if (currentPop instanceof VideoEditPop) {
                ((VideoEditPop) currentPop).setupData();
                param.put("action", "clip");
                performed = true;
            } else if (currentPop instanceof StickerEffectEditPop) {
                ((StickerEffectEditPop) currentPop).setupData();
                param.put("action", "effect");
                performed = true;
            }

            // When the stack is empty, the fragment's own pop is used as a fallback. A
            // PIPEditSubPop here removes only chartlet stickers, after pausing playback, and then
            // empties the pop stack.
            if (currentPop == null && this.currentPop != null) {
                if (this.currentPop instanceof PIPEditPop) {
                    this.currentPop.setupData();
                    performed = true;
                } else if (this.currentPop instanceof PIPEditSubPop) {
                    if (currentSticker == null) {
                        return;
                    }
                    if (!(currentSticker instanceof ChartletSticker)) {
                        return;
                    }
                    playerLayout.pause();
                    subtitleView.deleteCurrentView();
                    StickerController.getInstance().removeSticker(currentSticker.getIndex());
                    timeline.pauseStickerSlide();
                    timeline.onStickerChanged((StickerObject) null);
                    EditPopManager.getInstance().clear();
                    performed = true;
                }
            }

            // A selected subtitle sticker that no pop deleted is passed to the delete dialog. It
            // counts as performed even when no helper is set.
            if (!performed && currentSticker != null && currentSticker instanceof XunfeiSubtitleSticker) {
                performed = true;
                if (materialHelper2 != null) {
                    materialHelper2.showDeleteSubtitleDialog(getActivity(), subtitleView, currentSticker, timeline, currentClip);
                }
            }


            if (performed) {
                HashMap<String, String> map = new HashMap();
                String popType = getPopType(currentPop);
                map.put("label", popType);
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_delete_btn_click", map);
                if (photoMode) {
                    EventLogger.logEvent(getContext(), "ve_photo_remove_click", param);
                } else {
                    EventLogger.logEvent(getContext(), "ve_video_remove_click", param);
                }
            }
        }
        // This runs whether or not anything was deleted. With no clips left, dragging on the
        // timeline is switched off.
        if (EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() == 0) {
            if (timeline != null && timeline.frameSlideView != null) {
                timeline.frameSlideView.dragAble = false;
            }
        }
        setEditBarEnable();
    }

    /**
     * Clears the subtitle selection and pauses playback before sticker editing starts.
     */
    public void startStickerEdit() {
        subtitleView.clearSelection();
        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        PlayerLayoutControler.getInstance().pause();
        AnalyticsHelper.reportEvent(context, "qhme_video_start_sticker");
    }

    /**
     * Converted from dp once, when the fragment is constructed, using the application context.
     */
    private int strokeWidth = Tools.dp2px(Tools.getAppContext(), 0.5f);

    private int cornerRadius = Tools.dp2px(Tools.getAppContext(), 18f);

    private ImageView canvasIcon;

    private ImageView editIcon;

    private boolean isPreviewPrepared = false;

    private int playParentHeight;

    private MediaData pendingMediaData = null;

    private Float pendingSpeed = null;

    private void addBgMusic(String filePath)  {
        editor_context.getInstance().deleteNoNeedRedo("bg_music_redo", new long[]{lastTapTime});
        BaseAudioBean.AudioBean audio = new BaseAudioBean.AudioBean();
        audio.qme_path = filePath;
        audio.title = AppConfig.getSlideMusicTitle();
        audio.duration = AppConfig.getSlideMusicDuration();
        audio.author = "";
        audio.playOffsetTime = 0;
        MusicManager.getInstance().setAudioBean(audio);
        AudioUtils.selectAudio(getContext(), MusicManager.getInstance().buildMusicBean(getContext(), 0, null));

        ExecutorHelper.getInstance().getExecutor().execute(new SaveSlideMusicIdRunnable(EditFragment.this));
    }

    void deleteCachedFile(String filePath){
        File file = new File(filePath);
        // A missing file returns at once without being scanned.
        if (!file.exists()) {
            return ;
        }

        // The file is deleted only when inserting it into the media store throws. On success it
        // stays on disk. Its last-modified time is passed as the date taken.
        try {
            long datetaken = file.lastModified();

            //扫描
            MediaNotifyHelper.insertImage(getContext(), filePath, datetaken);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(filePath)) {
                File deleteFile = new File(filePath);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }
    }

    private void initContrastButton(View view) {
        actionButton = view.findViewById(R.id.btnContrast);
        actionButton.setOnTouchListener(new CompareTouchListener(this));
        // Shown only in photo mode when not opened from the picker; otherwise the layout's own
        // visibility is kept.
        if (photoMode && !fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    private void initEffectView(View editRootLayout) {

        final double viewWidth = playerLayout.getSurfaceViewWidth();
        final double viewHeight = playerLayout.getSurfaceViewHeight();

        initAiSubtitles();

        Logger2.d("mtest", "initEffectView Fragment_Edit");
        subtitleView = playerLayout.getSubtitleView();
        subtitleView.editing = true;
        SubtitleView.interactive = true;

        TaskPoster.postDelayed(new ClearFirstCreateRunnable(EditFragment.this), 1000L);

        subtitleView.setVisibility(View.VISIBLE);


        // Fractional sizes are truncated by the int cast.
        subtitleView.setParentWidth((int) viewWidth);
        subtitleView.setParentHeight((int) viewHeight);


        subtitleView.setFragment_Edit(EditFragment.this);

        subtitleView.setSubtitleviewInterFace(new StickerActionHandler(EditFragment.this));

        subtitleView.setOnPIPTouchListener(new PipActionListener(EditFragment.this));

        long time = System.currentTimeMillis();

        // Cover stickers are collected first and removed in a second loop, so the map is never
        // changed while its key set is being walked. The kind string must match
        // "stikcer_kind_cover" exactly as spelled.
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        List<Integer> coverStickerIds = new ArrayList<>();
        for (Integer key : stickerMap.keySet()) {
            BaseSticker baseSticker = stickerMap.get(key);
            String type = baseSticker.getKind();
            if (!TextUtils.isEmpty(type) && type.equals("stikcer_kind_cover")){
                coverStickerIds.add(key);
            }
        }
        for (Integer stickerId : coverStickerIds) {
            StickerController.getInstance().removeSticker(stickerId);
        }
        // With a draft, restoring waits for the preview surface's layout pass. Without one it uses
        // subtitleView's current size, which is 0 if the view has not been laid out yet.
        if (draftData != null) {
            preSurfaceView.add_onLayoutRunnable(new LayoutWaitRunnable(EditFragment.this, stickerMap));
        } else {
            recoverSubtitleStickers(stickerMap, null, subtitleView.getWidth(), subtitleView.getHeight());
        }

        // Integer division truncates to whole seconds. Example: 999 ms logs 0.
        Logger2.i("mtest", "草稿恢复时长： " + (System.currentTimeMillis() - time) / 1000, new Object[0]);
    }

    @Override
    public void onClipMoved(int index) {
        // The reported index is stored shifted up by one. Example: 0 becomes 1.
        setCurrentClipIndex(index + 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {
        if (event == null) {
            return;
        }

        if (editListPop != null) {
            Logger2.i(EditFragment.class.getName(), " setTitleAndPlayerState " +
                    "视频片段数量发生了变化 currentIndex :" + currentClipIndex, new Object[0]);
        }

        // With one clip or none, a notice is posted and the overlay is hidden. A null clip list
        // skips both.
        if (EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() <= 1) {
            EventBusHelper.post(new NoticeEvent());
            OverlayEvent ove = new OverlayEvent();
            ove.visible = false;
            EventBusHelper.post(ove);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(TouchEvent event) {
        if (event == null) {
            return;
        }

        GestureDetector.ControlView controls = event.control;
        if (controls == GestureDetector.ControlView.DELETE) {
            //删除
            if (event.type == MaterialTypeEnum.STICKER) {
                // Analytics are reported only when MediaApplication.isOverSea() is false.
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_sticker_control_view_delete");
                }
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("label", "sticker");
                    AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_common_delete_from_top", params);
                }
                deleteSticker();
            } else if (event.type == MaterialTypeEnum.SUBTITLE) {
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_control_view_delete");
                }
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("label", "subtitle");
                    AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_common_delete_from_top", params);
                }
                //判断 是否为讯飞字幕贴纸
                //为true  调用   materialHelper2.showDeleteSubtitleDialog()
                //为false  调用   deleteSticker()
                if (currentSticker != null && currentSticker instanceof XunfeiSubtitleSticker) {
                    if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                        //视频识别
                        if (materialHelper2 != null) {
                            materialHelper2.showDeleteSubtitleDialog(getActivity(),
                                    subtitleView, currentSticker, timeline, currentClip);
                        }
                    } else if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                        //录音识别
                        if (recordHelper != null) {
                            XfSubtitleTransfer xfSubtitleTransfer = recordHelper.findTransferByMediaId(currentSticker.mStrMediaId);
                            // No transfer for this media id means nothing is deleted and no dialog
                            // is shown.
                            if (xfSubtitleTransfer == null) {
                                return;
                            }
                            recordHelper.showDeleteDialog(getActivity(), subtitleView, currentSticker, timeline, xfSubtitleTransfer);
                        }
                    }
                } else {
                    //删除
                    deleteSticker();

                }
            } else if (event.type == MaterialTypeEnum.PIP_PIC) {
                //删除
                deleteSticker();
            } else if (event.type == MaterialTypeEnum.PIP_VIDEO) {
                //删除
                pipDelete();
            }
        } else if (controls == GestureDetector.ControlView.HORIZONTAL_REVERAL) {
            // For PIP video the value is passed on without the ±1 check.
            if (event.type == MaterialTypeEnum.PIP_VIDEO) {
                clearTrackSelection(event.xMirror);
            } else {
                if (currentSticker == null) {
                    return;
                }
                int value = event.xMirror;
                // Only 1 and -1 are applied as mirror values; anything else, such as 0, is
                // ignored.
                if (value == 1 || value == -1) {
                    currentSticker.setXMirror(value);
                }
            }
        } else if (controls == GestureDetector.ControlView.VERTICAL_REVERAL) {
            if (event.type == MaterialTypeEnum.PIP_VIDEO) {
                clearPipSelection(event.yMirror);
            } else {
                if (currentSticker == null) {
                    return;
                }
                int value = event.yMirror;
                if (value == 1 || value == -1) {
                    currentSticker.setYMirror(value);
                }
            }
        }
    }

    private void notifyCreatedAndPrepared(String method) {
        Logger2.i("qrs02", "190526s-Fragment_Edit"
                + "-onPreviewPrepared-from->" + method
                +"-onCreate_true->" + isCreated
                + "-onPreviewPrepared_true->"+isPreviewPrepared );

        // Both the creation flag and the preview-ready flag must be true, in either order.
        // isCreated is cleared, so dealEditBackCreateOk fires at most once per creation.
        // isPreviewPrepared is left set.
        if (isCreated && isPreviewPrepared) {
            isCreated = false;
            SelectResScaleFragment selectResScaleFragment = SelectResScaleFragment.currentFragment;
            if (selectResScaleFragment != null) {
                selectResScaleFragment.dealEditBackCreateOk();
            }
        }
    }

    private void addEditTailSticker(final long duration) {
        float ratio = 0.57225436f;
        float perWH = AlbumSelectUtils.widthRatio;

        if (perWH <= 0.5625f){
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- <= SubtitleView.perWH_9_16 -");
        }else if (perWH < 1.0f){
            ratio = 0.57225436f - (perWH - 0.5625f) / 0.4375f * 0.0f;

            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_1_1 -");
        }else if (perWH == 1.0f){
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- == SubtitleView.perWH_1_1 -");
        }else if (perWH < 1.7777778f){
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_16_9 -");
        }else {
            subtitleView.getHeight();
            Logger2.e("qrs02", "190918t-Fragment_Edit-addEditTail_sticker_center- else -");
        }

        // This throwaway sticker only carries the layout that applyPipBottomLayout gives it; its
        // height then sizes the tail text.
        BaseSticker sticker = new BaseSticker() {
            @Override
            public BaseSticker clone() {
                return null;
            }
        };

        subtitleView.applyPipBottomLayout(sticker);

        // Text size is 16/36 of that height. Example: 90 px gives 40 px, which is then converted
        // to dp for size_f.
        float sizeW = sticker.getHeight() * 16.0f / 36.0f;
        float size_f = Tools.px2dp(MediaApplication.getAppContext(), sizeW);
        // Offset of the text centre from the view's centre. getHeight()/2 is integer division.
        // Example: height 1000 gives 1000*0.57225436 - 500 = 72.25.
        float centerY = subtitleView.getHeight()*ratio - subtitleView.getHeight()/2;
        // Static field, so this value applies to every SubtitleView, not just this one.
        SubtitleView.mMaxScaleRatio = subtitleView.getHeight()*ratio;

        String newJsonPath = null;
        String jsonPath = DraftCleaner.resolvePath("zhiqingchun.json", false);
        boolean hasFind_self = false;
        // The template JSON gets SubtitleHeight set to the whole-dp size and is saved as a new
        // file. If saving returns a path, that path is used and the size is already in the JSON.
        // On any exception, or a null path, the original path is kept and size_f/16 is applied as
        // a scale factor instead.
        try {

            File file = new File(jsonPath);
            String fileStr = FileUtil.readFile(file);
            JSONObject json = new JSONObject(fileStr);

            json.put("SubtitleHeight", (int)size_f);

            fileStr = json.toString();

            newJsonPath = FlowLogToFile.saveTailCenterTextSize(MediaApplication.getAppContext(),fileStr);

            if (newJsonPath!=null){
                hasFind_self = true;
                jsonPath = newJsonPath;
            }
        } catch (Exception e) {
            Logger2.i("qrs02","190918t-Fragment_Edit-addEditTail_sticker_center-Exception");
            e.printStackTrace();
        }
        SubtitleSticker titleSticker = new SubtitleSticker();
        titleSticker.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
        String text = "@" + AssetUtils.getString(R.string.main_app_name);
        titleSticker.setText(AssetUtils.getString(R.string.tail_text_hint));

        titleSticker.mediaStyle = MediaStyle.tail;
        titleSticker.tail_pos = 2;

        titleSticker.setFontColor("#ffffff");
        // Scale is applied only when the size could not be written into the JSON, so it is never
        // applied twice. Example: size_f 20 gives a factor of 1.25.
        if (!hasFind_self){
            titleSticker.setScaleFactor(size_f/16);
        }

        titleSticker.setTextJsonPropertyPath(jsonPath);
        titleSticker.setFontTypefacePath("");

        // The tail shows from the end of the content until 3000 past it. Example: duration 10000
        // gives the range 10000 to 13000.
        titleSticker.setRange(duration, duration + 3000);
        titleSticker.createView(false);

        titleSticker.setTranslateX(0);
        titleSticker.setTranslateY(centerY);

        subtitleView.updateOrAddSticker(titleSticker);
        StickerController.getInstance().addSticker(titleSticker, true,true);
        // the added text is the current sticker, as on every other add: its selection opens it
        // for typing (StickerDispatchRunnable)
        currentSticker = titleSticker;
        Logger2.i("qrs02","190918t-Fragment_Edit-addEditTail_sticker_center-"+"size_f->"+size_f+"-size_self->"+hasFind_self+"-jsonPath->"+jsonPath);

        // Cleared first so it stays null whenever the hint block below does not run.
        pendingSpeed = null;
        // Runs when the tail hint has not been shown yet, or whenever
        // ImageUtils.isYuvLibAvailable() is true. The shown flag is set before the position is
        // worked out.
        if (!AppConfig.isTailHintShown() || ImageUtils.isYuvLibAvailable()){
            AppConfig.setTailHintShown(MediaApplication.getAppContext());
            //计算实际高度
            Paint paint = new Paint();
            paint.setTextSize(Tools.dp2px(MediaApplication.getAppContext(),16f)*size_f/16);

            Tools.getFontMetrics(paint);

            int editViewButtonHeight = subtitleView.getHeight()/2;
            int halfHeight = subtitleView.getHeight()/2;
            // 提示位置：字幕贴纸顶部，相对于整个编辑区域
            float hintTop = centerY + subtitleView.getHeight()/2 - sizeW/2 - 4;

            int[] editBoxLayout=new int[2];
            editRootLayout.getLocationOnScreen(editBoxLayout);
            int[] preBackLayout=new int[2];
            subtitleView.getLocationOnScreen(preBackLayout);

            // Moves hintTop from subtitleView coordinates into editRootLayout coordinates by
            // adding the on-screen gap between their top edges.
            pendingSpeed = hintTop + (preBackLayout[1]-editBoxLayout[1]);
        }
    }

    private void initTitleBar(View editRootLayout) {
        canvasIcon = editRootLayout.findViewById(R.id.canvas_top);
        canvasIcon.setBackground(Tools.createRoundDrawable(0xFF333333, cornerRadius, strokeWidth, 0x1affffff));
        canvasIcon.setOnClickListener(new CanvasClickListener(this));
        canvasIcon.setVisibility(photoMode ? View.GONE : View.VISIBLE);

        listenTextView.setOnClickListener(new EditorSaveClickListener(EditFragment.this));
        listenTextView.setOnVisibilityListener(new VisibilityListener(EditFragment.this));

        nextStepText.setOnClickListener(new ExportClickListener(EditFragment.this));

        RelativeLayout titleEdit = editRootLayout.findViewById(R.id.title_edit);
        titleBar = new NavTitleEditBarListener(EditFragment.this, titleEdit, (RelativeLayout) editRootLayout);
        titleBar.setDraftText(AssetUtils.getString(R.string.save_draft));
        titleBar.showDraft();
        titleBar.setRightBackground(R.drawable.bg_up);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow gets explicit
        // 10x24 dp bounds. In Persian it goes on the right; otherwise the back icon goes on the
        // left.
        if (LanguageUtil.isPersian()) {
            Drawable drawable = Tools.getDrawable(getContext(), R.drawable.arrow_right);
            drawable.setBounds(0, 0, ScreenUtils.dp2pxApp(10), ScreenUtils.dp2pxApp(24));
            listenTextView.setCompoundDrawables(null, null, drawable, null);

        } else {
            listenTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_draft_back, 0, 0, 0);
        }
        listenTextView.setText("");
        listenTextView.setVisibility(View.VISIBLE);

    }

    /**
     * @param audioBean 要添加到map的音频
     */
    private void addAudioToMap(BaseAudioBean audioBean) {
        if (audioBeanMap != null) {
            // Beans are grouped by subtitle id; the first bean for an id creates its list, and
            // later ones are appended in arrival order.
            if (!audioBeanMap.containsKey(audioBean.getSubtitleId())) {
                ArrayList<BaseAudioBean> audioBeans = new ArrayList<>();
                audioBeans.add(audioBean);
                audioBeanMap.put(audioBean.getSubtitleId(), audioBeans);
            } else {
                ArrayList<BaseAudioBean> audioBeans = audioBeanMap.get(audioBean.getSubtitleId());
                if (audioBeans != null) {
                    audioBeans.add(audioBean);
                }
            }
        }
    }

    public void setToolbarVisible(boolean visible) {
        // Hiding the toolbar restores the whole title bar and shows the surface. Showing it makes
        // the surface INVISIBLE, which keeps its layout space, and removes the menu bar with GONE.
        if (!visible) {
            surfaceContainer.setVisibility(View.VISIBLE);
            titleBar.setDraftText(AssetUtils.getString(R.string.save_draft));
            titleBar.showDraft();
            titleBar.showPackagingButton(AssetUtils.getString(R.string.next_step));
            titleBar.showPackaging();
            titleBar.closeTopToolbar();
            if (LanguageUtil.isPersian()) {
                Drawable drawable = Tools.getDrawable(getContext(), R.drawable.arrow_right);
                drawable.setBounds(0, 0, ScreenUtils.dp2pxApp(10), ScreenUtils.dp2pxApp(24));
                listenTextView.setCompoundDrawables(null, null, drawable, null);

            } else {
                listenTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_draft_back, 0, 0, 0);
            }
            listenTextView.setText("");
            listenTextView.setVisibility(View.VISIBLE);
            nextStepText.setVisibility(View.VISIBLE);
            canvasIcon.setVisibility(photoMode ? View.GONE : View.VISIBLE);
            nextStepText.setEnabled(true);
        } else {
            surfaceContainer.setVisibility(View.INVISIBLE);
        }
        editMenuBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        setEditBarEnable();
    }

    @Override
    public void onClipRemoved(int clipIndex) {
        Logger2.i("Dana", "onCopy " + clipIndex, new Object[0]);
    }

    public void setQualityValues(int width, int height, int resId) {
        // Only the fifth entry (index 4) is overwritten, so at least five items are needed.
        // Selection 4 is then saved to preferences.
        if (qualityItems != null && qualityItems.size() > 4) {
            qualityItems.get(4).setWidth(width);
            qualityItems.get(4).setHeight(height);
            qualityItems.get(4).setPosition(resId);
            PrefHelper.putValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", 4);
        }
    }

    public void setCurrentPosition(long position) {
        currentPosition = position;
    }
    private boolean needSeekOnSelect = false;
    private Float savedRatio = null;


    /**
     * The order matters. Playback is paused first, then the throttle and timeline checks, then VIP
     * gating, then clip deselection and a file-existence check for every clip. Only after all of
     * that is the ad or hint shown.
     */
    public void tryStartExport(boolean isShowAd) {
        if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.dealStartPause();
        }
        if (!ClickThrottle.getInstance().isAllowed()) return;

        if (!timeline.checkCanOperate(true)) return;

        // Taps within 500 ms of this instance's creation are dropped. Playback is still paused
        // above, because the pause runs before any of these checks.
        if (System.currentTimeMillis() - createdTime < 500) {
            return;
        }
        boolean isVip = VipManager.getInstance().isVip2();
        if (!isVip) {
            VipFeatureManager.getInstance().resetSelection();
            VipManager.getInstance().hasAnyVip();
            // Selecting more VIP features than the compose limit always shows the VIP dialog.
            // hasShownAd is reset here, so an earlier ad no longer lets export through. A null
            // selection skips this limit check.
            if (VipFeatureManager.getInstance().getSelectedIndices() != null &&
                    AdConfigManager.getVipComposeLimit(getActivity()) < VipFeatureManager.getInstance().getSelectedIndices().size())
            {
                hasShownAd = false;
                showVipFeatureDialog();
                return;
            }

            // Any selected VIP feature needs the dialog unless an ad has already been shown.
            if (VipFeatureManager.getInstance().hasAnySelected() && !hasShownAd) {
                showVipFeatureDialog();
                return;
            }

            // Even after an ad was shown, a change to the VIP selection since the last save asks
            // again.
            if (hasShownAd) {
                if (VipFeatureManager.getInstance().hasChangedSinceSave()) {
                    hasShownAd = false;
                    showVipFeatureDialog();
                    return;
                }
            }
        }

        if (timeline != null && timeline.frameSlideView != null && timeline.frameSlideView.getDataController() != null) {
            // 取消选中片段
            timeline.frameSlideView.getDataController().setSelectedIndex(-1);
        }

        SubtitleView.interactive = false;
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        for (int i = 0; i < clipList.size(); i++) {
            if (!FileUtil.isFileExist(clipList.get(i).path)) {
                // With a single clip, a plain "file not exist" text is shown. Otherwise the
                // 1-based clip position is named, e.g. a missing file at i = 2 reports clip 3.
                ToastUtils.showToast(clipList.size() == 1 ? AssetUtils.getString(R.string.file_not_exist) : AssetUtils.getString(R.string.the) + (i + 1) + AssetUtils.getString(R.string.segment_file_not_exist));
                return;
            }
        }
        if (isShowAd) {
            showFinishAd();

        } else {
            showSubtitleTransferFailHint();
        }
    }



    public void setEditControlsHidden(boolean hide) {
        if (listenTextView != null) {
            listenTextView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (nextStepText != null) {
            nextStepText.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (drawerImage != null) {
            // The drawer stays hidden in photo mode regardless of hide.
            drawerImage.setVisibility(hide || photoMode ? View.GONE : View.VISIBLE);
        }

        PlayerLayoutControler.getInstance().setUndoRedoVisible(hide);
    }
    /**
     * A null or empty path deletes nothing.
     */
    private void deleteMediaFiles(String mediaData){
        if(!TextUtils.isEmpty(mediaData)) {
            ReversePlayHelper.deleteReverseFiles(mediaData);
            FileUtil.deleteFile(mediaData);
            // For .txt paths, the cache file with the same base name and no extension is deleted
            // too, e.g. ".../sub.txt" removes cacheDir + "sub".
            if(!TextUtils.isEmpty(mediaData) && mediaData.endsWith(".txt")){
                // 同时删除缓存目录下的同名文件
                int sIndex = mediaData.lastIndexOf(File.separator);
                if(sIndex != -1) {
                    String fileName = mediaData.substring(sIndex + 1, mediaData.lastIndexOf("."));
                    FileUtil.deleteFile(MaterialPaths.cacheDir + fileName);
                }
            }
            DraftCleaner.clean(mediaData);
        }
    }

    public boolean enterSubtitleTouchMode(boolean enabled) {
        subtitleView.setSubtitleViewTouchFullTouchMark(true);
        titleBar.setTopToolbarVisible(true);
        PlayerLayoutControler.getInstance().setPlayerControlBarVisible(null, true, enabled);

        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.HistoryEvent event){
        if (event == null) return;

        int eventIndex = event.index;
        if (eventIndex == 0){
            int splitIndex = getSplitIndex();
            // Clip subtitles are refreshed only for a split index inside the clip info map.
            if (splitIndex >= 0 && splitIndex < FrameSlideFragment.getClipInfoMap().size()) {
                long startTime = timeline.getClipStartTime(splitIndex);
                subtitleView.updateClipSubtitles(getPosition(), splitIndex, startTime);
            }

        }else if (eventIndex == 1){
            NewStickerSlideView stickerSlide = timeline.getStickerSlide();
            if (stickerSlide == null) return;

            List<RecordBean> allRecordSticker = stickerSlide.getAllRecordSticker();
            // Nothing is updated when there are no record stickers.
            if (allRecordSticker == null ||allRecordSticker.size() == 0) return;
            subtitleView.updateRecordSubtitles(getPosition(),allRecordSticker, false);
        }
    }

    public void confirmExitThen(Runnable runnable) {
        if (!ClickThrottle.getInstance().isAllowed()) return;

        // Cleared before the dialog so that a flag left over from an earlier dialog cannot trigger
        // the exit.
        backConfirmed = false;
        // Exit runs at once when no dialog was shown, i.e. no helper or voice transfer is off. It
        // also runs when backConfirmed is already true after show() returns. Otherwise this call
        // returns without exiting.
        if (!showVoiceTransferConfirmDialog(AssetUtils.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), new ResetFlagRunnable(this)) || backConfirmed) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_fragment_edit_btn_back");
            saveThumb();
            exitEdit(new Runnable[]{runnable});
        }
    }

    public void showVideoScaleFragment(final int requestCode, int clipIdx) {
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-showEditVideoScaleFragment-01->");
        int splitIndex = getSplitIndex();
        // A split index outside the clip list does nothing.
        if (splitIndex < 0
                || EditorController.getInstance().getClipList() == null
                || EditorController.getInstance().getClipList().size() <= splitIndex) {
            return;
        }
        final MediaData clipInfo = EditorController.getInstance().getClipList().get(splitIndex);
        if (clipInfo.type == 1) {
            // For clips opened from the picker, the joint canvas bitmap is edited instead of the
            // file.
            if (fromPicker){
                showFrameEditor(requestCode, jointImageHelper.getCanvasBitmap(), clipIdx);
                return;
            }
            Bitmap imageBitmap = Tools.decodeBitmap(clipInfo.path);

            // A bounds-only decode reads the stored width and height without allocating pixels.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(clipInfo.path, option);
            int bitW = option.outWidth;
            int bitH = option.outHeight;

            QhMediaInfo info = new QhMediaInfo(clipInfo.path);
            // 媒体信息为竖向且宽度与解码宽度一致时，按其方向旋转图片
            if ((info.getDirect() == 90
                    || info.getDirect() == 270)
                    && info.getWidth() == bitW) {
                Matrix mat = new Matrix();
                mat.setRotate(info.getDirect(), imageBitmap.getWidth() / 2,
                        imageBitmap.getHeight() / 2);
                imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                        imageBitmap.getHeight(), mat, false);
            }
            showFrameEditor(requestCode, imageBitmap, clipIdx);
            return;
        }
        if (getActivity() == null) return;
        ClipTimeData ctd;
        long frameTime;
        // Any failure or a null result while looking up the clip's time data aborts quietly. This
        // happens before the progress dialog appears, so no dialog is left open.
        try {
            ctd = timeline.getClipTimeDataAt(splitIndex);
            frameTime = ctd.lTimeDiff;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (ctd == null) {
            return;
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        // The frame at lTimeDiff is captured asynchronously, and the result is handled by
        // ScreenshotCallback.
        editor_context.getInstance().captureFrame(ctd.strFilePath, frameTime, 0, 0, -1, -1, new ScreenshotCallback(this, requestCode, clipIdx));
    }


    /**
     * 移除文字已与贴纸文字不一致的字幕音频
     * @param currentSticker
     */
    private void clearChangedSubtitleAudio(BaseSticker currentSticker){
        // Audio is removed only when its subtitle text is non-null and differs from the sticker's
        // current text. If any was removed, the whole list for that sticker is cleared, matching
        // entries included.
        if (audioBeanMap == null || currentSticker == null) return;

        ArrayList<BaseAudioBean> baseAudioBeans = audioBeanMap.get(currentSticker.getId());
        if (baseAudioBeans == null) return;

        boolean isRemove = false;
        for (int i = 0; i < baseAudioBeans.size(); i++) {
            BaseAudioBean baseAudioBean = baseAudioBeans.get(i);
            if (baseAudioBean == null ||
                    baseAudioBean.getSubtitleText() == null ||
                    baseAudioBean.getSubtitleText().equals(currentSticker.getText())) continue;

            StickerAudioManager.getInstance().removeAudio(baseAudioBean);
            isRemove = true;
        }

        if (isRemove) baseAudioBeans.clear();
    }

    public long toClipRelativeTime(long absTime) {
        long lReviseTime = 0;
        int splitIndex = getSplitIndex();
        if (splitIndex < 0 || splitIndex >= FrameSlideFragment.getClipInfoMap().size()){
            return lReviseTime;
        }
        long leftClipTime = timeline.getClipStartTime(splitIndex);
        MediaData clipInfo = EditorController.getInstance().getClipList().get(splitIndex);
        if (clipInfo == null){
            return lReviseTime;
        }
        // Maps an absolute time into the selected clip. Example: abs 1000, clip start 5000,
        // beginTime 2000 gives 4000. An invalid split index or null clip returns 0.
        lReviseTime = absTime + leftClipTime - clipInfo.beginTime;

        return lReviseTime;
    }

    public boolean isPlaying3() {
        return PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED;
    }

    @Override
    public void onTimeSeek(long timestamp) {
        onTimeChanged(timestamp, true);
    }

    /**
     * A PIP sticker is split only when the cursor is strictly inside it. At or outside either end,
     * this returns null and nothing is changed. The left part keeps the original object; the right
     * part is a clone added as a new sticker.
     */
    public PIPVideoSticker splitPipSticker(final PIPVideoSticker currentSticker) {
        if (currentSticker != null) {
            long time = timeline.getCurrentTime();
            if (time >= currentSticker.getEndTime()) {
                return null;
            }
            if (time <= currentSticker.getStartTime()) {
                return null;
            }
            // This seeks to the static currentTime, not to the local cut time read from the
            // timeline.
            PlayerLayoutControler.getInstance().needSeek(currentTime);

            PIPVideoSticker rightSticker = (PIPVideoSticker) currentSticker.clone();
            currentSticker.setEndTime(time);

            // 左边的去掉关键帧
            KeyFrameData lastKf = currentSticker.getBetweenKeyFrameDataByTime(getPosition() - currentSticker.getStartTime());
            currentSticker.removeDisabledKeyFrames();
            if (lastKf != null) {
                // The keyframe found at the cut position is moved 40 earlier in the left part and
                // stored under its new start time.
                lastKf.lTimeStart -= 40;
                currentSticker.mapKeyFrameDatas.put(lastKf.lTimeStart, lastKf);
            }

            // 右边的把除起始帧外其他所有帧前移
            rightSticker.setPlayOffsetTime(rightSticker.getPlayOffsetTime() + time - rightSticker.getStartTime());
            rightSticker.setStartTime(time + 1);
            rightSticker.moveKeyFrames(time + 1 - currentSticker.getStartTime(), null);
            rightSticker.removeDisabledKeyFrames();

            if (lastKf != null) {
                KeyFrameData firstKf = lastKf.copy();
                // A copy of that keyframe at relative time 0 gives the right part a starting
                // keyframe taken from the cut point.
                firstKf.lTimeStart = 0;
                rightSticker.mapKeyFrameDatas.put(firstKf.lTimeStart, firstKf);
            }

            StickerController.getInstance().addSticker(rightSticker);

            // 音频处理
            StickerAudioManager.getInstance().removeSticker(currentSticker);
            StickerAudioManager.getInstance().addStickerAt(0, rightSticker, false, true);
            timeline.scrollToTime(currentTime);

            return rightSticker;
        }
        return null;
    }

    @Override
    public void onClipSelected(int index) {
        // The incoming index is one ahead of the clip index, so 1 selects clip 0.
        setCurrentClipIndex(index - 1);
    }


    /**
     * 文本确认弹框
     */
    private boolean showVoiceTransferConfirmDialog(String title,Runnable saveRunnable) {
        // No dialog is shown, and false is returned, unless voice transfer is enabled on the
        // helper.
        if (materialHelper2 == null) return false;
        if (!materialHelper2.voiceTransferEnabled) return false;

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()).setTitle(title, true);
        confirmDialog.setTopPadding(0).setSureButton(new EditorCloseClickListener(this, confirmDialog, saveRunnable),
                AssetUtils.getString(R.string.confirm), "").setCancelButton(new ClickDelegate(this, confirmDialog),
                AssetUtils.getString(R.string.cancel), "");
        confirmDialog.show();
        return true;
    }


    @Override
    public void onLayerChanged(int index) {
        com.badlogic.utils.Logger2.i("dbg02", "Fragment_Edit--OnClickMovieItem--nItem->" + index);
        setCurrentClipIndex(index);
        if (index > -1
                && EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() > index) {
            if (timeline != null){
                timeline.dismissTrackGuide(true);
            }
            com.media.editor.event.EventbusEvents.OverlayEvent overlayEvent = new com.media.editor.event.EventbusEvents.OverlayEvent();
            overlayEvent.visible = false;
            EventBusHelper.post(overlayEvent);
            final MediaData clipInfo = EditorController.getInstance().getClipList().get(index);
            boolean isTail = MediaStyle.tail == clipInfo.mediaStyle;
            if (isTail){
                timeline.disableEditActions();
            }else {
                timeline.updateActionButtons(true, isEffectOrPixelated());
            }

            BasePop top = EditPopManager.getInstance().peekTop();
            // An open VideoEditPop is reused rather than rebuilt. The previous clip is kept in
            // pendingMediaData. Only tail clips get their data, volume and selection pushed into
            // the pop; other clips just refresh it.
            if (null != top && top instanceof com.media.editor.pop.subpop.VideoEditPop) {
                PopManager.getInstance().clearPops();
                clipIndex = index;
                pendingMediaData = currentClip;
                currentClip = EditorController.getInstance().getClipList().get(index);
                if (currentClip != null) {
                    if (MediaStyle.tail == currentClip.mediaStyle) {
                        com.media.editor.pop.subpop.VideoEditPop videoEditPop = (com.media.editor.pop.subpop.VideoEditPop) top;
                        videoEditPop.setMediaData(currentClip);
                        videoEditPop.updateStyleIndex(currentClip.volume);
                        videoEditPop.updateSelection(index);
                    } else {
                        ((com.media.editor.pop.subpop.VideoEditPop) top).setMediaData(currentClip);
                    }
                }
                timeline.pauseFrameSlide();
            } else {
                EditPopManager.getInstance().clear();
                clipIndex = index;
                if (EditorController.getInstance().getClipList().size() <= index) {
                    currentClip = null;
                } else {
                    currentClip = EditorController.getInstance().getClipList().get(index);
                }
                if (currentClip != null) {
                    isTimeInClip(currentClip, getPosition());
                    if (MediaStyle.tail == currentClip.mediaStyle) {
                        editListPop = new com.media.editor.pop.subpop.VideoEditPop(context, currentClip, currentClip.volume, subtitleView);
                        editListPop.show();
                        editListPop.updateSelection(index);
                    }
                }
                timeline.pauseFrameSlide();
                if(currentClip != null && playerLayout != null) {
                    // A seek to the clip's start offset happens only when pendingMediaData is set
                    // and differs from the newly selected clip.
                    if(pendingMediaData != null && !pendingMediaData.equals(currentClip)){
                        playerLayout.seekTo(editor_context.getInstance().getTimeOffset(index));
                    }
                    needSeekOnSelect = true;
                }
            }
        } else {
            timeline.updateActionButtons(false, isEffectOrPixelated());
            if (fromHome && timeline.getCurrentMode() == FrameSlideFragment.MODE_MUSIC && timeline.getMusicSlide().getSelectSticker() != null) {
                //更新音频面板
                if (audioEditPop != null) {
                    audioEditPop.refreshOptions(true);
                    audioEditPop.setAudioBean((BaseAudioBean) null);
                }
            } else if (timeline.getCurrentMode() != FrameSlideFragment.MODE_MUSIC) {
                // This return also skips deselecting subtitles, clearing currentClip and
                // clipIndex, and the audio panel toggle below.
                if (currentSticker instanceof PIPVideoSticker && timeline.isKeyFrameMode()) {
                    // 画中画贴纸处于关键帧编辑模式时保持当前状态
                    return;
                }
                EditPopManager.getInstance().clear();
            }
            subtitleView.unselectCurrentView();

            Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
            Set<Integer> integers = stickerMap.keySet();
            for (Integer key : integers) {
                BaseSticker iSticker = stickerMap.get(key);
                if (iSticker instanceof XunfeiSubtitleSticker) {
                    iSticker.setSelected(false);
                }
            }

            currentClip = null;
            clipIndex = -1;
        }

        try {
            // Any index other than -1 passes an empty array; -1 passes an array holding -1.
            // Exceptions from the toggle are swallowed.
            if (index != -1){
                if (timeline.frameSlideView.isExpanded()) {
                    toggleAudioPanel(new int[0]);
                }
            }else {
                if (timeline.frameSlideView.isExpanded()) {
                    toggleAudioPanel(new int[]{index});
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.QualityEvent event){
        if (event == null) return;
        // Negative quality values are ignored.
        if (event.quality >= 0) deleteEffect(event.quality, null, null);
    }


    public void applyMusicVolumeChange(boolean isClosed, int volume) {
        if (isClosed) {
            if (volumeSlowEditFragment != null) {
                if (volumeSlowEditFragment.isVisible()) {
                    volumeSlowEditFragment.closeAndSave();
                }
            }
        } else {
            if (volumeSlowEditFragment != null) {
                if (volumeSlowEditFragment.isVisible()) {
                    // A volume of -1 only turns off slow mode and keeps the panel open.
                    if (volume == -1) {
                        volumeSlowEditFragment.setSlowEnabled(false);
                    } else {
                        // When the editor manager is ready, the panel is closed and saved without
                        // rebuilding the volume curve.
                        if (EditorManager.getInstance().isReady()) {
                            volumeSlowEditFragment.closeAndSave();
                            return;
                        }
                        com.badlogic.utils.Logger2.i("dbg02", "Fragment_Edit--OnEditPopListener--musicVolume-volume->");
                        if (audioBean == null) {
                            volumeSlowEditFragment.closeAndSave();
                            return;
                        }
                        final long playTime = getPlayTime();
                        final long startTime = audioBean.getStartTime();
                        // Audio that starts at or after the play time has no range to edit, so the
                        // panel is closed instead.
                        if (startTime >= playTime) {
                            volumeSlowEditFragment.closeAndSave();
                            return;
                        }
                        final long endTime = audioBean.getEndTime();
                        // The edited range ends at whichever comes first, the audio end or the
                        // play time. Example: start 1000, end 8000, play 5000 gives 1000 to 5000.
                        final long realTime = endTime > playTime ? playTime : endTime;
                        VolumeWaveView.InflexionBean inflexionBean = new VolumeWaveView.InflexionBean(audioBean, editPopListener, startTime, realTime, this);
                        volumeSlowEditFragment.setEditData(audioBean);
                        volumeSlowEditFragment.inflexionBean = inflexionBean;
                        volumeSlowEditFragment.setOnDismiss(new PlayerRefreshTask(this));
                        volumeSlowEditFragment.postShow();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.CancelEvent event) {
        if (event == null) return;
        showLayerLimitDialog();
    }


    @Override
    public int getMaxSlots() {
        // Screen width in pixels divided by the display density. Example: 1080 px at density
        // 2.625 gives 411 slots.
        return (int) (ScreenUtils.getScreenWidth(MediaApplication.getAppContext())
                / MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
    }


    @Override
    public void onSliderReset() {
        PlayerLayoutControler.getInstance().pauseByTouch();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.DeleteEvent event) {
        if (event != null) {
            com.badlogic.utils.Logger2.i("dbg02", "191119q-Fragment_Edit-onEvent-RecordEditUpdate->");
            editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.Normal, timeline, editPopListener, subtitleView);
        }
    }
    public static final int REQUEST_CODE_FIRST = 10000;
    public static final int REQUEST_CODE_SECOND = 10001;
    public static final int REQUEST_CODE_THIRD = 10002;
    EditToolbarController toolbarController;
    public boolean hasNewMedia;
    private List<MediaBean> newMediaList;
    private TemplateView templateView;
    ViewGroup container;
    public boolean isEdited = false;
    String lastSubtitleText = "";
    /**
     * -1 means no key frame time has been set.
     */
    long keyFrameTime = -1L;

    private void updateAISubtitle(long time) {
        int curIndex = getSplitIndex();
        // The index must be valid for both the clip info map and the clip list before either is
        // read.
        if (curIndex >= 0 && curIndex < FrameSlideFragment.getClipInfoMap().size() && EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() > curIndex) {
            MediaData data = EditorController.getInstance().getClipList().get(curIndex);
            if (data == null) {
                recordSubtitleView.setVisibility(View.INVISIBLE);
                aiSubtitleBmpView.setVisibility(View.GONE);
                return;
            }
            // position of the play head inside the current clip
            long timeInClip = time - timeline.getClipStartTime(curIndex) + data.beginTime;
            for (int i = 0; i < data.mlstAISubtilte.size(); i++) {
                RecordSubtitleStickerNew subtitle = data.mlstAISubtilte.get(i);
                // Both bounds are exclusive. At exactly a subtitle's start or end time nothing
                // matches, and the overlay is hidden.
                if (timeInClip < subtitle.lEndTimeInClip && timeInClip > subtitle.lStartTimeInClip) {
                    // Redraws only when the text changes, so playback does not decode and scale
                    // the bitmap on every tick. The return below still runs, so a matching
                    // subtitle is never hidden.
                    if (!lastSubtitleText.equals(subtitle.strText)) {
                        lastSubtitleText = subtitle.strText;
                        if (!TextUtils.isEmpty(subtitle.strSubtitleBmpPath) && FileUtil.isFileExist(subtitle.strSubtitleBmpPath)) {
                            aiSubtitleBmpView.setVisibility(View.VISIBLE);
                            // Decodes each bitmap path once and keeps it in recordSubtitleView's
                            // cache for later matches.
                            if (recordSubtitleView.getCachedBitmap(subtitle.strSubtitleBmpPath) == null) {
                                String bmpPath = subtitle.strSubtitleBmpPath;
                                recordSubtitleView.cacheBitmap(bmpPath, BitmapUtil.decodeFile(context, bmpPath));
                            }
                            if (recordSubtitleView.getCachedBitmap(subtitle.strSubtitleBmpPath) != null) {
                                // Scales the screen-sized subtitle bitmap down to the preview
                                // surface. A 720 px surface on a 1080 px screen gives a scale of
                                // about 0.667.
                                float scale = (float) playerLayout.getSurfaceViewWidth() / ScreenUtils.getScreenWidth(context);
                                Bitmap bitmap = BitmapUtil.scale(recordSubtitleView.getCachedBitmap(subtitle.strSubtitleBmpPath), scale,
                                        false);
                                aiSubtitleBmpView.setImageBitmap(bitmap, data, i);
                            }
                        }
                    }
                    return;
                }
            }
            // Clearing the cached text makes the next matching subtitle redraw, even if its text
            // equals the last one shown.
            lastSubtitleText = "";
            recordSubtitleView.setVisibility(View.INVISIBLE);
            aiSubtitleBmpView.setVisibility(View.GONE);
        }
    }

    public void scrollTo(long time) {
        // Times outside 0 to the total play time are ignored.
        if (timeline != null && time >= 0L && time <= getPlayTime()) {
            timeline.scrollToTime(time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AudioEvent event) {
        // The material panel opens only for VIP users.
        if (null != event && VipManager2.getInstance().isVip()) {
            showMaterialPanel();
        }
    }

    public void setCutTo(int index, long frontStartTime, long latterStartTime) {
        if (EditorController.getInstance().getClipList() != null &&
                EditorController.getInstance().getClipList().size() > index &&
                index >= 0) {
            MediaData data = EditorController.getInstance().getClipList().get(index);
            ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(index);

            Logger2.i("clip02", "Fragment_Edit-setCutTo-mClipInfo.lStartTime->" + (clipInfo == null ? null : clipInfo.startTime));
            Logger2.i("clip02", "Fragment_Edit-setCutTo-frontStartTime_->" + frontStartTime + "-latterStartTime_->" + latterStartTime);

            if (data != null && clipInfo != null) {
                setCutTo(data, index, latterStartTime,
                        clipInfo.endTime + latterStartTime - clipInfo.startTime, frontStartTime);
            }
        }
    }

    public void setNewMedia(boolean hasNewMedia, List<MediaBean> newMediaList) {
        this.hasNewMedia = hasNewMedia;
        this.newMediaList = newMediaList;
    }

    public void updateKeyFrameButtons(long time) {
        if (timeline != null && timeline.isKeyFrameMode()) {
            if (currentSticker instanceof PIPVideoSticker) {
                KeyFrameThirdLevelPop pop = keyFramePop;
                if (pop != null) {
                    PIPVideoSticker sticker = (PIPVideoSticker) currentSticker;
                    // -1 means the time is derived here: the play head relative to the sticker
                    // start, unless keyFrameTime has been set (not -1). -2 disables both
                    // navigation buttons.
                    if (time == -1L) {
                        time = getPosition() - sticker.getStartTime();
                        if (keyFrameTime != -1L) {
                            time = keyFrameTime;
                        }
                    } else if (time == -2L) {
                        pop.setPrevSelected(false);
                        keyFramePop.setNextSelected(false);
                        return;
                    }
                    long preKeyFrameTime = sticker.getPreKeyFrameTime(time);
                    long nextKeyFrameTime = sticker.getNextKeyFrameTime(time);
                    // A returned value of -1 means there is no key frame on that side, so that
                    // button is disabled.
                    keyFramePop.setPrevSelected(preKeyFrameTime != -1L);
                    keyFramePop.setNextSelected(nextKeyFrameTime != -1L);
                }
            }
        }
    }

    private void showNativeAd(BaseNativeAd nativeAd) {
        if (templateView == null) {
            templateView = editRootLayout.findViewById(com.media.editor.R.id.connect_banner_layout);
        }
        RelativeLayout layout = editRootLayout.findViewById(com.media.editor.R.id.pangle_rl);
        templateView.setVisibility(View.VISIBLE);
        NativeTemplateStyle style = new NativeTemplateStyle.Builder().build();
        nativeAd.setListener(new AdCallbackAdapter(this));
        templateView.setStyles(style);
        // The show time is stored under KEY_SHOW_PIC_EDIT_NATIVEAD only when the ad is one of
        // these two types. The second type is shown in the pangle_rl layout at full screen width
        // and 48 dp high, with the template view kept invisible.
        if (nativeAd instanceof AdmobNativeAd) {
            ((AdmobNativeAd) nativeAd).renderTemplate(templateView);
            PrefHelper.putValue(getContext(), "KEY_SHOW_PIC_EDIT_NATIVEAD",
                    Long.valueOf(System.currentTimeMillis()));
        } else if (nativeAd instanceof PangleNativeAd) {
            PangleNativeAd pangleAd = (PangleNativeAd) nativeAd;
            templateView.setVisibility(View.INVISIBLE);
            pangleAd.render(layout, com.media.editor.R.layout.pangle_gnt_small_template_view,
                    new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                    ScreenUtils.dp2pxApp(48.0F)));
            PrefHelper.putValue(getContext(), "KEY_SHOW_PIC_EDIT_NATIVEAD",
                    Long.valueOf(System.currentTimeMillis()));
        }
        // hide the ad again after 30 seconds
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            templateView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            BaseAd ad = adCallback;
            if (ad != null) {
                ad.destroy();
            }
        }, 30000L);
    }

    public void setToolbarActive(boolean active) {
        toolbarController.setToolbarEnabled(active);
    }

    private void addStoreSticker(StickerStoreBean bean) {
        showStickerStore(bean, false);
    }

    public void checkClip(int index, long time) {
        List<MediaData> clipList = editor_context.getInstance().getClipList();
        if (index >= 0 && index >= clipList.size()) {}
    }

    @Override
    public void onUndoRedoChanged(boolean update) {
        // Nothing happens without an update; all the work below runs only on one.
        if (!update) {
            return;
        }
        PlayerLayoutControler.getInstance().pause();
        // Seeks back to the stored timeline time so the paused frame matches the play head.
        PlayerLayoutControler.getInstance().seekTo(currentTime);
        // All overlay views are cleared first and rebuilt from the sticker map below, so no stale
        // view survives the pause.
        subtitleView.clearViews();

        currentClip = null;
        audioBean = null;
        if (EditorController.getInstance().getClipList() != null && clipIndex >= 0 && clipIndex < EditorController.getInstance().getClipList().size()) {
            currentClip = EditorController.getInstance().getClipList().get(clipIndex);
        }
        // selectedIndex is -1 when no audio is selected, which skips this block.
        if (selectedIndex >= 0 && selectedIndex < StickerAudioManager.getInstance().getAudioList().size()) {
            audioBean = StickerAudioManager.getInstance().getAudioList().get(selectedIndex);
            if (fromHome && timeline.getCurrentMode() == FrameSlideFragment.MODE_MUSIC) {
                timeline.getMusicSlide().refreshAudioList(audioBean);
            } else {
                EditPopManager.getInstance().clear();
            }
        }

        // An empty id clears the engine's clip selection when no clip is current.
        String uuid = currentClip == null ? "" : currentClip.getId();
        EditorManager.getInstance().getTools().getSelectionTool().notifySelection(uuid);

        BaseSticker selectedSticker = null;
        Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();

        if ((map != null && !map.isEmpty())) {
            for (BaseSticker sticker : map.values()) {
                boolean isSubtitle = sticker instanceof SubtitleSticker;
                if (isSubtitle) {
                    SubtitleView.interactive = true;
                    ((SubtitleSticker) sticker).createView();
                    subtitleView.updateOrAddSticker(sticker);
                }else if (sticker instanceof ChartletSticker) {
                    SubtitleView.interactive = true;
                    subtitleView.updateOrAddSticker(sticker);
                }

                // Without a current sticker the loop still adds every subtitle and chartlet view,
                // but selects nothing.
                if (currentSticker == null) {
                    continue;
                }

                // Matched by id, and currentSticker is replaced by the map's instance so later
                // edits change the stored sticker.
                if (sticker.getId().equals(currentSticker.getId())) {
                    Logger2.d("mtest", "mSticker index :" + currentSticker.getIndex() + " mSticker text: " + currentSticker.getText() + "  value text: " + sticker.getText());
                    if (isSubtitle || sticker instanceof ChartletSticker || sticker instanceof PIPVideoSticker) {
                        selectedSticker = sticker;
                    }
                    timeline.setDragRange(-1, sticker.getIndex());
                    currentSticker = sticker;
                    setVisible(true, sticker.getIndex(), currentSticker);
                }
            }
        } else {
            if (currentSticker != null) {
                setVisible(false, 0, null);
                timeline.setDragRange(-1, -1);
            }
        }

        // When no sticker matched, the selection and the drag range on the timeline are cleared.
        if (selectedSticker == null) {
            subtitleView.unselectCurrentView();
            if (currentSticker != null) {
                setVisible(false, 0, null);
                timeline.setDragRange(-1, -1);
            }
        } else {
            subtitleView.updateOrAddSticker(selectedSticker);
            if (selectedSticker.hasKeyFrame() && !timeline.isKeyFrameMode()) {
                //有关键帧的贴纸默认在关键帧选中模式下显示，非关键帧模式隐藏状态
                subtitleView.getCurBaseChildView().setForceHideState(true);
                subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            }
        }
        // Refreshed after all views are added, so visibility reflects the full rebuilt set.
        subtitleView.refreshVisibility(currentTime);

        int curIndex = getSplitIndex();
        if (curIndex >= 0 && curIndex < FrameSlideFragment.getClipInfoMap().size()) {
            long curStartTime = timeline.getClipStartTime(curIndex);
            subtitleView.updateClipSubtitles(currentTime, curIndex, curStartTime);
        }
        timeline.refreshSplitState();
    }

    public void onPipStickerUpdated(PIPVideoSticker sticker) {
        if (subtitleView != null) {
            subtitleView.updateViewFromSticker(sticker);
        }
        // In key frame mode, runs the idle scroll handling again so the selected view follows the
        // updated sticker.
        if (timeline.isKeyFrameMode() && subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
        }
        updateKeyFrameButtons(-1);
    }

    /**
     * 在当前位置分割贴纸
     */
    public BaseSticker splitSticker(BaseSticker currentSticker) {
        if (currentSticker == null)
            return null;

        long startTime = currentSticker.getStartTime();
        long endTime = currentSticker.getEndTime();

        // Splits only when the play head lies strictly inside the sticker. At either edge (for
        // example a 1000–5000 ms sticker with the play head at exactly 1000 or 5000) nothing is
        // cloned, the timeline is only refreshed and null is returned.
        if (currentTime <= startTime || currentTime >= endTime) {
            timeline.onStickerChanged(currentSticker);
            return null;
        }

        BaseSticker newSticker = null;
        boolean handled = false;

        if (currentSticker instanceof SubtitleSticker) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "text");
            EventLogger.logEvent(getContext(), "ve_video_split_click", params);
            newSticker = currentSticker.clone();
            newSticker.setText(currentSticker.getText());
            subtitleView.addInvisibleStickerView(newSticker);
            handled = true;
            ((SubtitleSticker) newSticker).createView();
        } else if (currentSticker instanceof ChartletSticker) {
            if (!MediaApplication.isOverSea())
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_sticker_split");
            newSticker = currentSticker.clone();
            subtitleView.addInvisibleStickerView(newSticker);
            handled = true;
        } else if (currentSticker instanceof PIPPICSticker) {
            newSticker = currentSticker.clone();
            subtitleView.addInvisibleStickerView(newSticker);
            handled = true;
        } else if (currentSticker instanceof PIPVideoSticker) {
            newSticker = currentSticker.clone();
            subtitleView.addInvisibleStickerView(newSticker);
            handled = true;
        }

        // Only subtitle, chartlet, picture and video PIP stickers are split. Any other type leaves
        // the sticker unchanged and returns null.
        if (handled) {
            // The original keeps its start and now ends at the play head, while the clone keeps
            // the old end. Cutting a 1000–5000 ms sticker at 3000 gives 1000–3000 and 3001–5000,
            // so the two parts never overlap.
            currentSticker.setEndTime(currentTime);
            timeline.onStickerChanged(currentSticker);
            subtitleView.updateViewFromSticker(currentSticker);
            subtitleView.unselectCurrentView();

            if (newSticker != null) {
                if (currentTime < endTime) {
                    newSticker.setStartTime(currentTime + 1); //左侧贴纸的前段 和 右侧贴纸的后段，只有1个毫秒的最小显示时间
                } else {
                    newSticker.setStartTime(currentTime);
                }
                subtitleView.updateOrAddSticker(newSticker);
                //切分的新贴纸 更新选中贴纸
                this.currentSticker = newSticker;
                // Registered with the controller only after its start time has been moved, so it
                // is stored with the split timing.
                StickerController.getInstance().addSticker(newSticker);
                timeline.onStickerChanged(newSticker);
                subtitleView.showStickerView(newSticker);
            }

        } else {
            timeline.onStickerChanged(currentSticker);
        }
        return newSticker;
    }

    public void onTimeChanged(long curTime, boolean fromPlayer) {
        // After the next step has been taken, time updates are ignored entirely, and currentTime
        // is no longer updated.
        if (editNextDone) {
            return;
        }
        currentTime = curTime;
        //没开始播放或者正处于拖拽中才会去做操作
        if (PlayerLayoutControler.getInstance().mbPausingByDrag || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            // Seeks only while paused or dragging. needSeekOnSelect skips exactly one such seek
            // and is then reset.
            if (!needSeekOnSelect) {
                PlayerLayoutControler.getInstance().seekTo(curTime);
            } else {
                needSeekOnSelect = false;
            }
        }

        subtitleView.refreshVisibility(curTime);

        int curIndex = getSplitIndex();

        if (curIndex >= 0 && curIndex < FrameSlideFragment.getClipInfoMap().size()) {
            long curStartTime = timeline.getClipStartTime(curIndex);
            subtitleView.updateClipSubtitlesVisibility(curTime, curIndex, curStartTime, fromPlayer);
        }

        if (aiSubtitleLoaded) {
            updateAISubtitle(curTime);
        }

        NewStickerSlideView stickerSlide = timeline.getStickerSlide();
        if (stickerSlide != null) {
            List<RecordBean> listRecordBeans = stickerSlide.getAllRecordSticker();
            if (listRecordBeans != null && listRecordBeans.size() > 0) {
                subtitleView.updateRecordSubtitles(curTime, listRecordBeans, fromPlayer);
            }
        }

        // In sticker mode, the cutout option is checked only when the sticker under the play head
        // is a PIP video.
        if (timeline != null && timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER) {
            NewStickerSlideView sticker = timeline.getStickerSlide();
            if (sticker != null) {
                StickerObject stickerObject = sticker.getStickerAt(getPosition());
                if (stickerObject != null) {
                    if (pipEditPop != null) {
                        if (stickerObject instanceof PIPVideoSticker) {
                            pipEditPop.setDigoutChecked(true);
                        } else {
                            pipEditPop.setDigoutChecked(false);
                        }
                    }
                } else {
                    if (pipEditPop != null) {
                        pipEditPop.setDigoutChecked(false);
                    }
                }
            }
        }
    }

    public void onMusicClick(long position, boolean fromRec) {
        if (fromRec) {
            if (context != null && !MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                AnalyticsHelper.reportEventWithParams(context, "qhme_video_edit_music_add", map);
            }
            skipToMusic(position, 2);
        } else {
            fromHome = true;
            timeline.switchMode(FrameSlideFragment.MODE_MUSIC);
            EditPopManager.getInstance().clear();
            MusicEditSubPop pop = new MusicEditSubPop(context);
            audioEditPop = pop;
            // With audio already under the play head, the pop offers edit options for it.
            // Otherwise it offers add options and gets a layout listener.
            if (timeline.getMusicSlide().findAudioAt(getPosition()) != null) {
                pop.refreshOptions(false);
                pop.setAudioBean(timeline.getMusicSlide().findAudioAt(getPosition()));
            } else {
                pop.refreshOptions(true);
                pop.setAudioBean((BaseAudioBean) null);
                pop.recyclerView.addOnLayoutChangeListener(new MaterialPanelFragment(this));
            }
            pop.show();
        }
        // The open event is reported for both the record path and the music path.
        if (context != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("openType", "2");
            AnalyticsHelper.reportEventWithParams(context, "qhme_video_open_music_state", map);
        }

    }

    public void setTopPopEnabled(boolean enabled) {
        BasePop pop = EditPopManager.getInstance().peekTop();
        if (pop == null)
            return;
        if (pop instanceof StickerTextEditPop) {
            StickerTextEditPop textpop = (StickerTextEditPop) pop;
            // The pop is only updated when its split state actually changes.
            if (enabled != textpop.isSplitEnabled())
                textpop.resetToNormal(enabled);
        } else if (pop instanceof AudioEditPop) {
            AudioEditPop audioPop = (AudioEditPop) pop;
            if (enabled != audioPop.isSplitEnabled())
                audioPop.setSplitEnabled(enabled);
        }
    }

    public void setCoverBitmap(Bitmap bitmap) {
        // The cover is always stored as the thumbnail of the first clip.
        MediaData firstClip = editor_context.getInstance().getClipAt(0);
        editor_context.getInstance().setMediaThumbnail(firstClip, bitmap);
        editor_context.getInstance().refresh();
        if (timeline != null) {
            timeline.setClipThumbnail(bitmap);
        }
    }

    public void saveThumbThen(Runnable r) {
        // The thumbnail is saved before exiting, and r is then handed to exitEdit.
        saveThumb();
        exitEdit(new Runnable[]{r});
    }

    public void deleteOverlay(int index) {
        // An index of -1 means there is no overlay to delete.
        if (index == -1)
            return;
        BaseSticker sticker = editor_context.getInstance().getSticker(index);
        if (sticker == null) {
            return;
        }

        // Only PIP video stickers are deleted here; any other sticker is left alone.
        if (!(sticker instanceof PIPVideoSticker)) {
            return;
        }

        // Playback is paused before the sticker is removed from the views and the controller.
        playerLayout.pause();
        subtitleView.deleteView(index);
        StickerAudioManager.getInstance().addSticker((PIPVideoSticker) sticker);
        StickerController.getInstance().removeSticker(sticker.getIndex());
        timeline.pauseStickerSlide();
        timeline.onStickerChanged((StickerObject) null);
        RecyclerPop pop = pipEditPop;
        if (pop != null) pop.dismiss2();
        EditPopManager.getInstance().clear();//pip删除时，隐藏特效面板
        if (!MediaApplication.isOverSea())
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_del_overlay");
        Logger2.i(" QHStatAgent ", "qhme_video_edit_del_overlay", new Object[0]);
        // Runs last, once the overlay has been fully removed.
        exitIfEmpty();
    }


    boolean showConfirmDialog(String msg, Runnable runnable) {
        // With no record helper, false is returned and no dialog is shown.
        if(null==recordHelper)return false;

        // The dialog appears only while recording. It returns true so the caller does not
        // continue, and runnable is passed to the confirm button.
        if (recordHelper.recording) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity())
                    .setTitle(msg, true);
            confirmDialog.setTopPadding(0).setSureButton(new EditorTemplateClickListener(EditFragment.this, confirmDialog,runnable),
                            AssetUtils.getString(com.media.editor.R.string.confirm), "")
                    .setCancelButton(new EditorCancelClickListener(EditFragment.this, confirmDialog),
                            AssetUtils.getString(com.media.editor.R.string.cancel), "");
            confirmDialog.show();
            return true;
        }
        return false;
    }

    public static boolean globalFlag;

    long lastTime = -1L;

    BaseAudioBean currentAudio;

    private MeihuaFragment meihuaFragment;

    SubtitleVoiceTransferHelper voiceTransferHelper;

    private int width_EditRoot_start;
    private int height_EditRoot_start;
    private int width_PlayParent;
    private int height_PlayParent;

    /**
     * Computed once at construction from the application context returned by Tools.getContext.
     */
    private int px24 = Tools.dp2px(Tools.getAppContext(), 24.0F);

    /**
     * Readies an editor for a project that is loaded again (a draft reopened while the editor
     * exists, or a new clip list): no tool menu is open, playback starts from zero and there is
     * nothing to undo or redo yet.
     */
    public void resetState() {
        currentToolId = -1;
        editor_context.getInstance().resetStartTime();
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
    }

    public void setSourceName(String sourcName) {
        lastMediaPath = sourcName;
    }


    /**
     * The timeline slide is paused and its sticker selection cleared even when mSticker is null.
     */
    private void deleteSticker(BaseSticker mSticker){
		if (mSticker != null) {
			StickerController.getInstance().removeSticker(mSticker.getIndex());
		}else {
		    Logger2.i(EditFragment.class.getName()," deleteSticker mSticker is null "+mSticker);
        }
		timeline.pauseStickerSlide();
		timeline.onStickerChanged((StickerObject) null);
	}
	
	/**
	 * Checks whether the given subtitle canvas size still matches the preview size fitted to
	 * AlbumSelectUtils.widthRatio (width over height). The baseline fields are recorded in
	 * showFrameEditor and stay zero until it has run.
	 */
	public boolean checkResolutionChanged(int w_cov_tv, int h_cov_tv){
		Logger2.i("dev02",Logger2.mark ? "200426r-Fragment_Edit-checkDealResolutionChanged-01"+
				"-width_EditRoot_start->"+width_EditRoot_start+
				"-height_EditRoot_start->"+height_EditRoot_start+
				"-width_PlayParent->"+width_PlayParent+
				"-height_PlayParent->"+height_PlayParent : "");
		
		// If the root layout is unchanged since the snapshot, the snapshotted preview container
		// size is the box the ratio is fitted into.
		if(editRootLayout.getWidth() == width_EditRoot_start&&
				height_EditRoot_start ==editRootLayout.getHeight()){
			float mWidthRatio = AlbumSelectUtils.widthRatio;//横向除以纵向
			
			int width_new_tv = width_PlayParent;
			int height_new_tv = height_PlayParent;
			
			// Worked example: a 1080x1500 box gives 0.72; against a ratio of 0.5625 that is wider,
			// so width becomes (int)(1500*0.5625) = 843 and height stays 1500. The int cast
			// truncates, so callers must produce sizes the same way for the equality to hold.
			float new_ratio = width_new_tv/(float)height_new_tv;
			if(new_ratio == mWidthRatio){
			}else if(new_ratio>mWidthRatio){
				width_new_tv = (int) (height_new_tv * mWidthRatio);
			}else{
				height_new_tv = (int) (width_new_tv/mWidthRatio);
			}
			Logger2.i("dev02",Logger2.mark ? "200426r-Fragment_Edit-checkDealResolutionChanged-02-"+
					"==-width_new->"+width_new_tv+
					"-height_new->"+height_new_tv+
					"-w_subtitle->"+w_cov_tv+
					"-h_subtitle->"+h_cov_tv : "");
			
			return width_new_tv==w_cov_tv && height_new_tv==h_cov_tv;
		}else{
			int width = editRootLayout.getWidth();
			int height_now = editRootLayout.getHeight();
			
			// The root resized, so the preview is assumed to absorb all of the change while the
			// surrounding bars keep their height. Example: root 1920 at the start with a 1500
			// preview leaves 420 for the bars; a root of 1800 now gives a preview height of 1380.
			int height = height_now -(height_EditRoot_start-height_PlayParent);
			
			int width_new_tv = 0;
			int height_new_tv = 0;
			
			float mWidthRatio = AlbumSelectUtils.widthRatio;//横向除以纵向
			float new_ratio = width/(float)height;
			if(new_ratio == mWidthRatio){
                width_new_tv = width;
                height_new_tv = height;
			}else if(new_ratio>mWidthRatio) {
                width_new_tv = (int) (height * mWidthRatio);
                height_new_tv = height;
            }else{
                width_new_tv = width;
                height_new_tv = (int) (width/mWidthRatio);
			}
			
			Logger2.i("dev02",Logger2.mark ? "200426r-Fragment_Edit-checkDealResolutionChanged-02-"+
					"!=-width_PlayParent_now->"+width+
					"-height_PlayParent_now->"+height+
					"-width_new->"+width_new_tv+
					"-height_new->"+height_new_tv+
					"-w_subtitle->"+w_cov_tv+
					"-h_subtitle->"+h_cov_tv : "");
			
			return width_new_tv==w_cov_tv && height_new_tv==h_cov_tv;
		}
		
	}

    private void setCutTo(MediaData mdNew, int mediaDataIndex, long mStartTime, long mEndTime, long frontLastClipStartTime) {
        ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(mediaDataIndex);
        Logger2.i("dev02", "Fragment_Edit--setCutTo--startTime->"+mStartTime+"-endTime->"+mEndTime+"-frontStartTime->"+frontLastClipStartTime+"-mediaDataIndex->"+mediaDataIndex);
        // clipInfo is used only as a presence check; without an entry for this index no transition
        // panel opens.
        if (null == mdNew || null == clipInfo){
            return;
        }
        // Both this clip and the span back to the previous clip's start must reach 400, in the
        // same time units as mStartTime and mEndTime.
        float cutToMinDura = 400.0F;
        // 前一段比较短 或者 本段比较短
        float ori_frameDura = mEndTime - mStartTime;
        float pre_frameDura = mStartTime - frontLastClipStartTime;

        int cutToType = mdNew.cutToType;
        // For type -1 or a type found in either CutToFragment map, the transition length (frames
        // times 40 ms) is credited to the previous span before the check. Example: a 300 span with 8
        // frames becomes 620 and passes.
        if(cutToType == -1 || CutToFragment.indexMap.containsKey(cutToType)
                || CutToFragment.customIndexMap.containsKey(mdNew.cutToType)){
            int currentCutToDura = mdNew.cutToFrameNum * 40;
            pre_frameDura = pre_frameDura + currentCutToDura;
        }
        
        if (ori_frameDura < cutToMinDura || pre_frameDura < cutToMinDura) {
            ToastUtils.showToast(AssetUtils.getString(R.string.video_short_cannot_add_transition));
            return;
        }

        CutToFragment cutToFragment = CutToFragment.newInstance(
                new CutToFragment.CutToBean(mdNew, mediaDataIndex, mStartTime, mEndTime, frontLastClipStartTime, this,
                        new ClearPlayerRunnable(this),
                        new CutToConfirmRunnable(this)));

        // The panel, surface resize and overlay event happen only for a valid fragment, so an
        // invalid one leaves the layout untouched.
        if (cutToFragment.hidden) {
            cutToFragment.onPositionChanged(R.id.fl_music_container);
            cutToFragment.showFragment(this.getChildFragmentManager(), "CutToFragment", R.id.fl_music_container, false, false);
            PlayerLayoutControler.getInstance().setRlSurfaceParams(true, false);
            EventbusEvents.OverlayEvent event = new EventbusEvents.OverlayEvent();
            event.visible = true;
            EventBusHelper.post(event);
        }
    }

    private boolean showBannerAd(BaseAd bannerAd, int dstDp) {
        // New users get no banner, and the banner frame and the VIP sign layout are left as they
        // are.
        if (AdConfigManager.isNewUser(getContext())) {
            return false;
        }
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The VIP sign is moved below the banner with an 8dp gap before the banner is shown. The
        // return value only reflects AdmobBannerHelper.showBanner.
        adFrame.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) vipTopSignLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_frame);
        ((RelativeLayout.LayoutParams) vipTopSignLayout.getLayoutParams()).topMargin = ScreenUtils.dp2pxApp(8.0F);

        return AdmobBannerHelper.showBanner(adFrame, frameLp, bannerAd, 0);
    }

    /**
     * Adds the TTS mp3 cached under the template id at startTs; nothing is added if the file does
     * not exist.
     */
    void addTtsToLine(String title, long startTs, String templateId) {
        Logger2.i("dev02", "Fragment_Edit--addTTSToLine--->");
        String filepath = MusicManager.getInstance().getTtsDir(getContext()) + templateId + ".mp3";
        if (filepath == null || filepath.isEmpty()) {
            return;
        }
        if (!new File(filepath).exists()) {
            return;
        }
        VipManager.getInstance().isVip2();
        BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
        audioBean.title = title;
        audioBean.tts = 1;
        audioBean.ttsId = templateId;
        MusicManager.getInstance().setAudioBean(audioBean);
        BaseAudioBean baseSticker = MusicManager.getInstance().buildSoundBean(getContext(), startTs, audioBean.vip);
        if (baseSticker != null) {
            baseSticker.setIsTTS(1);
            // Audio running past the project end is clamped to 40 before the end, and a notice
            // runs 1 second later.
            if (baseSticker.getStartTime() + baseSticker.getDuration() > PlayerLayoutControler.getInstance().getDuration()) {
                baseSticker.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40L);
                handler.postDelayed(new TtsTooLongRunnable(this), 1000L);
            }
            // The player is stopped and the seek is queued before the audio is added.
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(baseSticker.getStartTime());
            StickerAudioManager.getInstance().addAudio(baseSticker);
        }
    }

        public void pausePlayer() {
        PlayerLayoutControler.getInstance().pause();
    }

    private void showStickerStore(StickerStoreBean stickerStoreBean, boolean showImmediately) {
        // The sticker store does not open while the tail clip is selected.
        if (timeline != null && timeline.isTailClipSelected()) {
            return;
        }
        SubtitleStickerContainerFragment subtitleStickerContainerFragment = SubtitleStickerContainerFragment.newInstance();
        subtitleStickerContainerFragment.setEditorFragment(this);
        // showImmediately calls defer() on the container; the flag name and the call are kept as
        // they stand.
        if (showImmediately) {
            subtitleStickerContainerFragment.defer();
        }
        subtitleStickerContainerFragment.setOnFragmentCreatedListener(new FragmentCallbackListener(this));
        subtitleStickerContainerFragment.showFragment(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer, photoMode);
        if (subtitleClassify != null) {
            subtitleClassify.setOperateStyle(SubtitleOperateStyleEnum.ADD);
        }
        subtitleView.clearSelection();

        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        PlayerLayoutControler.getInstance().pause();
        if (stickerStoreBean != null) {
            subtitleStickerContainerFragment.setStickerStore(stickerStoreBean);
        }
    }

    /**
     * @param materialHelperIndex 适配双击打开，显示主打开还是次级打开
     */
    VisualEffectMainFragment showEffectPanel(MediaData data, int id, QhEffectFilter qhEffectFilter, int materialHelperIndex, boolean isReplaceEffect) {
        // Returns null, and opens nothing, when there is no clip data, when the sticker to replace
        // is not an EffectSticker, or when no end time is found for the clip.
        if (data == null){
            return null;
        }
        long currentTime = getPosition();
        if (isReplaceEffect) {
            BaseSticker sticker = StickerController.getInstance().getSticker(id);
            if (sticker == null || !(sticker instanceof EffectSticker)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.canot_replace_effect));
                return null;
            }

            // When replacing, the effect keeps its own start time instead of the playhead
            // position.
            currentTime = sticker.getStartTime();
        }
        Long endTime = addEffectAt(currentTime, materialHelperIndex, isReplaceEffect, true);
        if (endTime == null) {
            return null;
        }
        // currentToolId is set before the guide refresh reads state.
        currentToolId = -1002;
        refreshTutorialGuide(false);
        VisualEffectMainFragment visualEffectMainFragment = VisualEffectMainFragment.newInstance();
        visualEffectMainFragment.setEffectController(this, isReplaceEffect);
        visualEffectMainFragment.setMediaData(data, currentTime, endTime.longValue());
        // Templates stay enabled unless this is a draft-to-template session and the global
        // DraftToTemplateMark is set.
        visualEffectMainFragment.setKeepProgress(!isDraftToTemplate || !TemplateFromDraftHelper.DraftToTemplateMark);
        visualEffectMainFragment.setCurrentEffect(id, qhEffectFilter);
        visualEffectMainFragment.showFragment(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer, photoMode);
        if (timeline != null) {
            timeline.setDragRange(-1, -1);
        }
        // onSelected(-1) clears the sticker selection while the effect panel is open.
        if (subtitleView.selectListener != null) {
            subtitleView.selectListener.onSelected(-1);
        }
        PlayerLayoutControler.getInstance().pause();
        return visualEffectMainFragment;
    }

    private void addAudioFromMedia(MediaBean media) {
        BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
        String path = media.path;
        audioBean.qme_path = path;
        // The title is the file name between the last '/' and the last '.'; without either
        // character the title stays unset.
        int start = path.lastIndexOf("/"), end = path.lastIndexOf(".");
        if (start != -1 && end != -1) {
            audioBean.title = path.substring(start+1, end);
        }
        audioBean.duration = media.duration+"";
        audioBean.author = "";
        audioBean.playOffsetTime = 0;
        long duration = getPlayTime();
        long currentPosition = getPosition();

        List<BaseAudioBean> baseStickers = StickerAudioManager.getInstance().getAudioList();
        if (baseStickers != null) {
            // With no playhead position (-1), the new audio starts at the end of the first music
            // track (type 0) that has a valid start and a positive duration. If none matches, the
            // position stays -1 and becomes 0 below.
            if (currentPosition == -1) {
                // 无当前位置时，接在第一段有效音频之后
                for (BaseAudioBean audio : baseStickers) {
                    if (audio != null && audio.getStartTime() >= 0 && audio.getDuration() > 0
                            && audio.getType() == 0 && currentPosition < audio.getEndTime()) {
                        currentPosition = audio.getEndTime();
                        break;
                    }
                }
            }
        } else {
            // With no audio list, the new audio starts at 0.
            currentPosition = 0;
        }
        // Rejected when fewer than 40 remain before the project end, including when the position
        // falls back to -1 or 0.
        if (currentPosition + 40 >= duration) {
            ToastHelper.toastOnUiThread(getActivity(), AssetUtils.getString(R.string.cannot_add_music));
            return;
        }
        long startTs = currentPosition != -1 ? currentPosition : 0;
        MusicManager.getInstance().setAudioBean(audioBean);
        AudioUtils.selectAudio(getContext(), MusicManager.getInstance().buildMusicBean(getContext(), startTs, null));
        GuideSpInfoUtils.guideFlagB = true;
    }

    /**
     * Returns null when there is no split view; the fragment is attached only when the view
     * exists.
     */
    public VideoSplitEditFL attachVideoSplit(VideoEditFragment videoEditFragment) {
        if (splitEditView != null) {
            splitEditView.setVideoEditFragment(videoEditFragment);
        }
        return splitEditView;
    }

    public void showRecord(MusicSelectFragment resourceSelectContainerFragment, int stickerId) {
        Logger2.i("dev02", "Fragment_Edit--showRecord-onRecord-->");
        
        // Without the record permission, only the request is made; the user has to start recording
        // again after granting it.
        if (!Tools.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermission(context, AssetUtils.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }

        // The playhead is read once here, and the seek callbacks below use this value rather than
        // the position when recording ends.
        long currentTime = timeline.getCurrentTime();

        // Recording needs at least 100 left before the project end.
        if (PlayerLayoutControler.getInstance().getDuration() - currentTime < 100) {
            ToastUtils.showToast(AssetUtils.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }


        RecordFragment recordFragment = RecordFragment.getInstance();
        if (!recordFragment.hidden) {
            return;
        }

        //录音埋点日志
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_record_enter_click");

        getSplitIndex();
        PlayerLayoutControler.getInstance().dealStartPause();
        recordFragment.setCallbacks(resourceSelectContainerFragment, new RecordStartSeekRunnable(this, currentTime), new RecordStopSeekRunnable(this, currentTime), new AudioRecordCallback(this));

        recordFragment.onPositionChanged(R.id.fl_music_container);
        recordFragment.onPositionChanged(R.id.music_frame);
        recordFragment.show(getChildFragmentManager(), RecordFragment.TAG8);
    }

    public void showFrameEditor(int operate, Bitmap bitmap, int position) {
        // A failed frame grab also hides the progress dialog, which the caller may have left open.
        if (bitmap == null) {
            ToastUtils.showToast(AssetUtils.getString(R.string.get_video_pic_fail_retry));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            return;
        }
        EditVideoScaleFragment editVideoScaleFragment = new EditVideoScaleFragment();
        int index = getSplitIndex();
        // Nothing opens unless the split index points inside the clip list.
        if (index >= 0 && EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() > index) {

            MediaData md = EditorController.getInstance().getClipList().get(index);
            editVideoScaleFragment.onPositionChanged(R.id.fl_music_container);
            editVideoScaleFragment.setClip(md);
            editVideoScaleFragment.setMediaFullAndEditor(isAspectMatch(),this);
            editVideoScaleFragment.setTabConfig(operate, photoMode, bitmap, position);

            // Baseline for checkResolutionChanged. It must be captured before changeRatioPlaySize
            // changes the player size, otherwise the comparison has nothing to compare against.
            width_EditRoot_start = editRootLayout.getWidth();
			height_EditRoot_start = editRootLayout.getHeight();
			
			width_PlayParent = previewContainer.getWidth();
			height_PlayParent = previewContainer.getHeight();
            PlayerLayoutControler.getInstance().changeRatioPlaySize();
            // Must run after the ratio change so sticker views are placed against the new surface
            // size.
            subtitleView.refreshAllViews();// 分辨率改变之后，重新置位，防止错位
            editVideoScaleFragment.showWithHeightAnimated(getChildFragmentManager(), MeihuaFragment.class.getSimpleName(), ScreenUtils.dp2pxApp(280.0F), true);
            PlayerLayoutControler.getInstance().dealStartPause();
            if (!photoMode)
                PlayerLayoutControler.getInstance().hidePlayControlLayout();
            // In photo mode, operation 2 hides the action button unless the editor was opened from
            // the picker.
            if (operate == 2 && photoMode && !fromPicker) {
                actionButton.setVisibility(View.GONE);
            }
            if (subtitleView.selectListener != null) {
                subtitleView.selectListener.onSelected(-1);
            }
        }
    }

    public String getPopType(BasePop pop) {
        String type;
        if (pop instanceof PIPEditSubPop) {
            type = "sticker";
        } else if (pop instanceof StickerTextEditPop) {
            type = "subtitle";
        } else if (pop instanceof PIPEditPop) {
            type = "pip";
        } else if (pop instanceof MusicEditSubPop) {
            type = "music";
        } else if (pop instanceof AudioEditPop) {
            type = "2";
        } else if (pop instanceof VideoEditPop) {
            type = "1";
        } else {
            type = "0";
        }
        // While a PIPEditSubPop is the current pop, the result is "sticker" whatever pop is passed
        // in.
        RecyclerPop currentPop = this.currentPop;
        return currentPop != null && currentPop instanceof PIPEditSubPop ? "sticker" : type;
    }

    /**
     * Splits audioBean at the timeline cursor. It returns true only when the split gives a new
     * bean, which is also written to result[0] if the array is non-empty.
     */
    public boolean insertAudio(BaseAudioBean audioBean, StickerObject[] result) {
        if (audioBean != null) {
            long cursorPosition = timeline.getCurrentTime();
            PlayerLayoutControler.getInstance().needSeek(currentTime);
            BaseAudioBean splitBean = StickerAudioManager.getInstance().splitAudio(audioBean, cursorPosition);
            if (splitBean != null) {
                // The engine is updated only when a voice effect (-1 means none) or a pitch other
                // than 1 is set on the split part.
                if (splitBean.getInflexionType() != -1 || splitBean.getPitchshift() != 1.f) {
                    //音效更改
                    editor_context.getInstance().updateAudioBean(splitBean);
                }
                if (result != null && result.length > 0) {
                    result[0] = splitBean;
                }
                timeline.scrollToTime(currentTime);
                return true;
            }
        }
        return false;
    }

    /**
     * Only subtitle, chartlet and PIP picture or video stickers are duplicated. For any other type
     * the timeline is just refreshed with the original.
     */
    public void copySticker(BaseSticker sticker) {
        if (sticker == null) {
            return;
        }
        long startTime = sticker.getStartTime();
        long endTime = sticker.getEndTime();
        BaseSticker newSticker = null;
        boolean found = false;
        if (sticker instanceof SubtitleSticker) {
            found = true;
            // Subtitles need their view created after the clone is attached to subtitleView.
            newSticker = sticker.clone();
            subtitleView.previewStickerView(newSticker);
            ((SubtitleSticker) newSticker).createView();
        } else if (sticker instanceof ChartletSticker) {
            found = true;
            newSticker = ((ChartletSticker) sticker).clone();
            subtitleView.previewStickerView(newSticker);
        } else if (sticker instanceof PIPPICSticker) {
            found = true;
            newSticker = ((PIPPICSticker) sticker).clone();
            subtitleView.previewStickerView(newSticker);
        } else if (sticker instanceof PIPVideoSticker) {
            found = true;
            newSticker = ((PIPVideoSticker) sticker).clone();
            subtitleView.previewStickerView(newSticker);
        }
        if (found) {
            // The current selection is cleared before the copy is added, so the copy becomes the
            // single selected sticker.
            subtitleView.unselectCurrentView();
            if (newSticker == null) {
                return;
            }
            // Start and end are copied explicitly so the duplicate covers the same time span as
            // the source.
            newSticker.setStartTime(startTime);
            newSticker.setEndTime(endTime);
            subtitleView.updateOrAddSticker(newSticker);
            currentSticker = newSticker;
            StickerController.getInstance().addSticker(newSticker);
            timeline.onStickerChanged(newSticker);
            subtitleView.showStickerView(newSticker);
        }else {
            timeline.onStickerChanged(sticker);
        }
    }

    /**
     * Rebuilds all sticker views from the map after clearing the existing ones; stickers must not
     * be null. pW and pH are the size used to map draft positions.
     */
    void recoverSubtitleStickers(Map<Integer, BaseSticker> stickers, DraftTemplateData draft, int pW,int pH) {
        subtitleView.clearViews();
        Logger2.i("mtest","草稿恢复 sticker size: "+stickers.size());
        for (Integer keyStickerId : stickers.keySet()) {
            BaseSticker mSticker = stickers.get(keyStickerId);
            if(draft != null){
                Logger2.i("211108p-Fragment_Edit-recoverSubtitleSticker-2"+
                                "-getSimpleName->"+mSticker.getClass().getSimpleName()+
                                "-width_surfaceView->"+draft.width_surfaceView+
                                "-height_surfaceView->"+draft.height_surfaceView+
                        "-transform_clip_width_origin->"+mSticker.transform_clip_width_origin+
                        "-transform_clip_height_origin->"+mSticker.transform_clip_height_origin+
                        "-getCentreX_Per->"+mSticker.getCentreX_Per()+
                        "-getCentreY_Per->"+mSticker.getCentreY_Per());
            }
            boolean needCreate = false;
            if(mSticker instanceof SubtitleSticker){
                needCreate =true;
                // Draft positions are applied only when a draft exists, and always before
                // createView builds the view.
                if(draft != null){
                    BaseSticker.parseDraftTemplate_recoverView((SubtitleSticker)mSticker, draft, pW,pH);
                }

                ((SubtitleSticker)mSticker).createView();
            }else if(mSticker instanceof PIPVideoSticker){
                if(draft != null){
					logStickerState(mSticker, pW,pH);
                }
            }
            subtitleView.updateOrAddSticker(mSticker);
            // Only subtitle stickers have draftTemplateChange reset after recovery.
            if(needCreate){
                mSticker.draftTemplateChange = false;
            }
        }
    }
    public static boolean sEditing;
    PIPEditPop pipEditPopAlt;
    StickerObject lastSticker;
    private BasePop curLayoutPop;
    boolean pendingAction = false;

    /**
     * Logs a sticker's pivot, PIP margins, translation, size and scale together with the player
     * size, under the recoverDraftView tag.
     */
    public void logStickerState(BaseSticker sticker, int videoWidth, int videoHeight) {
        Logger2.i("211108p-Fragment_Edit-recoverDraftView-sticker.pivotPerX->"
                + sticker.pivotPerX + "-sticker.pivotPerY->" + sticker.pivotPerY
                + "-sticker.leftMarginPIP->" + sticker.leftMarginPIP
                + "-sticker.topMarginPIP->" + sticker.topMarginPIP
                + "-sticker.rightMarginPIP->" + sticker.rightMarginPIP
                + "-sticker.bottomMarginPIP->" + sticker.bottomMarginPIP
                + "-sticker.getTranslateX()->" + sticker.getTranslateX()
                + "-sticker.getTranslateY()->" + sticker.getTranslateY()
                + "-sticker.getWidth()->" + sticker.getWidth()
                + "-sticker.getHeight()->" + sticker.getHeight()
                + "-sticker.getScaleFactor()->" + sticker.getScaleFactor()
                + "-width_play->" + videoWidth
                + "-height_play->" + videoHeight);
    }

    private void resetUiState(boolean... showAdv) {
        FlowLogToFile.getInstance().releaseFile(false);
    }

    public void setSelectedItems(ArrayList<SelectedItemAdapter.Item> selectedItemList, Context context) {
        Logger2.i("wjw02", "Fragment_Edit--setSelectedItems--01-->");
        // 选中素材的处理放到后台线程执行
        ExecutorHelper.getInstance().getExecutor().execute(new SelectedItemsTask(this));
    }

    /**
     * Leaves the editor. It releases the preview and editor context, reports an empty project,
     * refreshes the project list and clears the controller. It then returns to the draft list or
     * home page and finally runs a caller-supplied action. Only the first runnable is run; a null
     * or empty array runs nothing.
     */
    void exitEdit( Runnable... runnables) {

        editor_context.getInstance().checkPoint(TAG, "edit onBack begin...");

        removePreviewView();

        // A failing release is logged and ignored, so the rest of the teardown still runs.
        try {
            editor_context.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subtitleView != null)
            subtitleView.clearViews();

        String s = FlowLogToFile.getInstance().getFilePath();
        // The clip count and project name are read before clearAll runs, so a project with no
        // clips still posts its name in a NameEvent.
        if (EditorController.getInstance().getClipList().size() < 1) {
            EventbusEvents.NameEvent eventName = new EventbusEvents.NameEvent();
            eventName.name = s;
            EventBusHelper.post(eventName);
        }
        // In photo mode, the media files stored under the project name are deleted on exit.
        if (photoMode) {
            deleteMediaFiles(s);
        }
        if(FlowLogToFile.getInstance().getFile() != null) {
            ProjectListManager.getInstance().addProject(FlowLogToFile.getInstance().getFile().getAbsolutePath());
        }
        EditorController.getInstance().clearAll();
        // When the draft list is the current fragment, it is removed. Otherwise the home page is
        // flagged for refresh, refreshed now if hosted by MainActivity, and then removed through
        // FragmentRouter.
        Fragment current = FragmentRouter.getFragmentBelowTop();
        if (current != null && current instanceof ProjectDraftFragment) {
            FragmentRouter.removeFragment(ProjectDraftFragment.class);
        } else {
            HomePageFragment.needRefresh = true;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.refreshHomePage();
            }
            FragmentRouter.removeFragment(HomePageFragment.class);
        }
        if (playerLayout != null) {
            playerLayout.removeSufaceView();
        }
        // Runs after the surface view is removed. An exception from the callback is logged and
        // does not stop the thumbnail reset below.
        try {
            if (runnables != null && runnables.length > 0)
                runnables[0].run();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (editor_context.getInstance().getVideoSettings() != null) {
            editor_context.getInstance().getVideoSettings().setProjectThumb("");
        }
    }

    /**
     * Same as the full overload, with no media style and background blur on.
     */
    public int addMaterial(boolean showDialog, String materialPath, String regionPath, int left, int top, long durationUs, boolean reload, boolean addBgm, boolean clip, PipControllerHelper.PipAddedCallback callback) {
        return addMaterial(showDialog, materialPath, regionPath, left, top, durationUs, reload, addBgm, callback, null, true, clip);
    }

    /**
     * Same as the full overload, with no media style, background blur on and clip set to false.
     */
    public int addMaterial(boolean showDialog, String materialPath, String regionPath, int left, int top, long durationUs, boolean reload, boolean addBgm, PipControllerHelper.PipAddedCallback callback) {
        return addMaterial(showDialog, materialPath, regionPath, left, top, durationUs, reload, addBgm, callback, null, true, false);
    }

    /**
     * Adds a video or picture file as a picture-in-picture sticker. Only video returns the new
     * sticker id. Pictures are added through a loader with a callback and return -1, as do an
     * empty path and any other file type.
     */
    public int addMaterial(boolean showDialog, String materialPath, String regionPath, int left, int top, long durationUs, boolean reload, boolean addBgm, PipControllerHelper.PipAddedCallback callback,
                           MediaStyle mediaStyle, boolean backgroundBlur, boolean clip) {
        // An empty or null path shows a failure toast and adds nothing.
        if (TextUtils.isEmpty(materialPath)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.material_add_fail));
            return -1;
        }
        // Selection is cleared and playback paused before the file type is checked, so both happen
        // even for unsupported types.
        subtitleView.clearSelection();
        PlayerLayoutControler.getInstance().pause();
        int id = -1;
        String type = FileUtil.getFileType(materialPath);
        // -1 means use the current playhead: durationUs is replaced by getPosition().
        if(durationUs == -1){
            durationUs = getPosition();
        }
        if (type.equals("video")) {
            pipConfirming = false;
            id = helper.addPipVideoFull(showDialog, materialPath, durationUs, 0,
                    0, true, regionPath, null,
                    left, top, reload, mediaStyle, backgroundBlur, clip);
            // Background playback is set up only when requested and a sticker id is selected in
            // StickerClassifyFragment. The controller is created once and reused, keeping the
            // photoMode it was first built with.
            if (addBgm && StickerClassifyFragment.sSelectedId != -1) {
                if (materialHelper == null)
                    materialHelper = new StickerPlaybackController(photoMode);
                materialHelper.setPlayer(playerLayout);
                materialHelper.setSticker(currentSticker);
                materialHelper.stopPlayback();
                materialHelper.repeatTotal = -1;
                materialHelper.enable();
            }
        } else if (type.equals("pic")) {
            pipConfirming = false;
            // The tail style goes through loadAndAddVideo. Every other style, including null, goes
            // through startVideoLoad, which also takes showDialog.
            if (MediaStyle.tail == mediaStyle) {
                helper.loadAndAddVideo(mediaStyle, materialPath, regionPath, durationUs, callback, backgroundBlur, clip);
            } else {
                helper.startVideoLoad(mediaStyle, showDialog, materialPath, regionPath, durationUs, callback, backgroundBlur, clip);
            }
            Logger2.d("mtest", "画中画图片");
        }
        // The guide event is posted for every style except tail, even when the file type matched
        // neither branch.
        if (MediaStyle.tail != mediaStyle) {
            GuideSpInfoUtils.getInstance().postGuideEvent(false);
        }
        return id;
    }


    /**
     * 刷新或关闭变速、音量面板
     */
    private void toggleAudioPanel(int... id) throws Exception {
        // Passing any argument closes the open panel, checking speed before volume. The speed
        // panel closes by clicking its title bar's left view; the volume panel closes and saves.
        // With no argument, the visible panel is refreshed for the current clip.
        if (id.length > 0) {
            if (speedFragment != null && speedFragment.isVisible()) {
                speedFragment.titleBar.getCancelButton().performClick();
            } else if (volumeSlowEditFragment != null && volumeSlowEditFragment.isVisible()) {
                volumeSlowEditFragment.closeAndSave();
            }
        } else {
            if (speedFragment != null && speedFragment.isVisible()) {
                // The speed panel is re-initialised with the clip under the timeline cursor and a
                // fresh SpeedBean. clipIndex is updated here and reused later by the volume
                // branch.
                SpeedFragment.SpeedBean data = new SpeedFragment.SpeedBean();
                clipIndex = timeline.getFrameSlide().getDataController().getSelectedSegmentIndex();
                speedFragment.initWithClip(clipIndex, speedListener);
                speedFragment.setSpeedBean(data);
                return;
            }

            if (volumeSlowEditFragment != null && volumeSlowEditFragment.isVisible()) {
                // While EditorManager is ready, the volume panel is left as it is.
                if (EditorManager.getInstance().isReady()) {
                    return;
                }
                // clipIndex is the last stored value, not re-read from the cursor; with no
                // ClipInfo for it, nothing is refreshed. The media itself is looked up by
                // currentClipIndex.
                ClipInfo info = FrameSlideFragment.getClipInfoMap().get(clipIndex);
                if (info == null) {
                    return;
                }
                MediaData data = editor_context.getInstance().getMediaAt(currentClipIndex);
                long start = timeline.getClipStartTime(clipIndex);
                // End is the clip's timeline start plus its trimmed length. For example, start
                // 2000000 with info 500000..1500000 gives end 3000000.
                long end = start + (info.endTime - info.startTime);
                VolumeWaveView.InflexionBean bean = null;
                if (data != null) {
                    // Media that fails isMediaValid shows a toast, disables the slow control and
                    // leaves the panel unshown.
                    if (!editor_context.getInstance().isMediaValid(data)) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.fragment_no_voice));
                        volumeSlowEditFragment.setSlowEnabled(false);
                        return;
                    }
                    bean = new VolumeWaveView.InflexionBean(data, editPopListener, start, end, this);
                }
                // With no media, the previous inflexionBean is kept and setData receives null.
                if (bean != null) {
                    volumeSlowEditFragment.inflexionBean = bean;
                }
                volumeSlowEditFragment.setEditData(data);
                volumeSlowEditFragment.setOnDismiss(new VolumePanelDismissListener(this));
                volumeSlowEditFragment.postShow();
            }
        }
    }

    @Override
    public void onStickerSelected(boolean selected, int curId, StickerObject sticker) {
        // Captured before currentSticker is replaced, so the sticker-mode block at the end reacts
        // to the previously selected sticker, not the new one.
        lastSticker = currentSticker;
        // Deselecting an effect sticker re-enables the edit bar before anything else.
        if (!selected && sticker != null && sticker instanceof EffectSticker) {
            setEditBarEnable();
        }
        // Reset on every call. Only the audio branch sets it again, to the bean's index in the
        // audio list or -1 when absent.
        selectedIndex = -1;
        // Tail-style PIP videos are ignored entirely. If reading the style throws, handling
        // continues as for a normal sticker.
        if (sticker instanceof PIPVideoSticker) {
            try {
                if (MediaStyle.tail == ((PIPVideoSticker) sticker).mediaStyle) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.d(TAG, "curLayoutPop:" + (EditPopManager.getInstance().peekTop()));
        // In key-frame mode, a PIP video selection only refreshes the view and scrolls to its
        // start, leaving key-frame mode on. Any other call turns key-frame mode off below.
        if (selected && (sticker != null)
                && (sticker instanceof PIPVideoSticker) && (timeline.isKeyFrameMode())) {
            currentSticker = StickerController.getInstance().getSticker(curId);
            if (null != currentSticker && currentSticker instanceof PIPVideoSticker) {
                subtitleView.updateOrAddSticker(currentSticker);
            }
            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
            return;
        }
        timeline.setKeyFrameMode(false);
        Logger2.i("wjw02", "Fragment_Edit--OnSelectTag--01--bSelect->" + selected);

        // 除特效外，选中后都刷新操作按钮
        boolean updateButtons = true;
        boolean switchSeekTime = false;
        if (selected) {

            if (null != sticker && sticker instanceof BaseSticker) {

                if (null != playerLayout) {
                    if (sticker instanceof ChartletSticker) {
                    }
                }

                currentSticker = StickerController.getInstance().getSticker(curId);

                if (null != currentSticker) {

                    // isPlane is true when the timeline time lies outside the sticker's inclusive
                    // start..end range; such stickers are scrolled to their start.
                    boolean isPlane = false;
                    if ((currentSticker == null) || (currentSticker != null && (currentSticker.getStartTime() <= timeline.getCurrentTime()) && (currentSticker.getEndTime() >= timeline.getCurrentTime()))) {
                        isPlane = false;
                    } else {
                        isPlane = true;// 不在
                    }

                    // Chartlet and PIP picture stickers are tested first. The edit pop is shown
                    // only when the sticker is also a PIPVideoSticker; otherwise it is just stored
                    // as curLayoutPop.
                    if ((null != currentSticker && currentSticker instanceof ChartletSticker) // 贴纸
                            || currentSticker instanceof PIPPICSticker) { // 画中画图片

                        subtitleView.updateOrAddSticker(currentSticker);
                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        if (null == topPop || !(topPop instanceof PIPEditSubPop)) {

                            stickerCharletEditPop = new PIPEditSubPop(context, photoMode);

                            if (currentSticker instanceof PIPVideoSticker) {
                                stickerCharletEditPop.setStickerCharletEditPopListener(pipPopListener);
                                EditPopManager.getInstance().clear();
                                stickerCharletEditPop.show();
                            }

                            curLayoutPop = stickerCharletEditPop;
                        }

                    } else if ((currentSticker instanceof DynamicPipSticker)) { // 动态素材
                        if(null == currentSticker){
                            return;
                        }
                        // DynamicPipSticker is tested before the generic PIPVideoSticker branch,
                        // so it takes this path even if it would also match that later test.
                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        subtitleView.updateOrAddSticker(currentSticker);

                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 画中画只能同时出现单个
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        if (null == topPop || !(topPop instanceof PIPEditPop)) {
                            EditPopManager.getInstance().clear();
                            if (currentSticker instanceof PIPVideoSticker) {
                                stickerCharletEditPop = new PIPEditSubPop(context, photoMode);
                                stickerCharletEditPop.setStickerCharletEditPopListener(pipPopListener);
                                EditPopManager.getInstance().clear();
                                stickerCharletEditPop.show();
                                curLayoutPop = stickerCharletEditPop;
                            }
                        }

                    } else if ((currentSticker instanceof SubtitleSticker)) { // 字幕
                        if(currentSticker == null) return;
                        subtitleView.updateOrAddSticker(currentSticker);
                        // In MODIFY mode the timeline is not scrolled. Once the classify panel is
                        // no longer showing, MODIFY is cleared so later selections scroll again.
                        if (FragmentSubtitleClassify.operateStyle != SubtitleOperateStyleEnum.MODIFY && isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }

                        if (null != subtitleClassify && !subtitleClassify.isShowing() && FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.MODIFY) {
                            FragmentSubtitleClassify.operateStyle = null;
                        }

                        // 文本
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        // A text pop already on top is kept, so reselecting a subtitle does not
                        // reopen it.
                        if (null == topPop || !(topPop instanceof StickerTextEditPop)) {
                            EditPopManager.getInstance().clear();
                            StickerTextEditPop pop = new StickerTextEditPop(context, photoMode, ((SubtitleSticker) currentSticker).getEditType(), true);
                            pop.setEditCallback(stickerTextEditListener);
                            pop.show();
                        }
                    } else if ((currentSticker instanceof EffectSticker)) { // 特效

                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        // Effects always replace the open pop. updateButtons is turned off so the
                        // generic button refresh after the branches is skipped in favour of
                        // updateActionStates.
                        EditPopManager.getInstance().clear();
                        StickerEffectEditPop pop = new StickerEffectEditPop(context);
                        pop.setSelectedIndex(currentSticker.getIndex());
                        pop.setListener(effectEditListener);
                        pop.show();
                        timeline.updateActionStates(true, false, true);
                        updateButtons = false;
                    } else if (currentSticker instanceof PIPVideoSticker) {// 画中画
                        if (isPlane) {
                            timeline.scrollToTimeSmooth(currentSticker.getStartTime(), 1000);
                        }
                        showStickerEditPop(0);

                        subtitleView.updateOrAddSticker(currentSticker);
                        // 画中画只能同时出现单个
                        BasePop topPop = EditPopManager.getInstance().peekTop();
                        if (null == topPop || !(topPop instanceof PIPEditPop)) {

                            // A non-pixelated PIP video opens its pop at once. A pixelated one
                            // builds its pop and stores it as curLayoutPop without showing it.
                            if (!currentSticker.isPixelation()) {
                                EditPopManager.getInstance().clear();
                                pipEditPopAlt = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPopAlt.setOnPIPEditPopListener(pipPopListener);
                                pipEditPopAlt.show();
                            } else {
                                EditPopManager.getInstance().clear();
                                pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPop.setOnPIPEditPopListener(pipPopListener);
                                curLayoutPop = pipEditPop;
                            }
                        }
                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (null != sticker && sticker instanceof BaseAudioBean) {
                audioBean = (BaseAudioBean) sticker;
                List<BaseAudioBean> beans = StickerAudioManager.getInstance().getAudioList();
                selectedIndex = beans.indexOf(audioBean);

                boolean isPlane = false;

                if ((audioBean == null) || (audioBean != null
                        && audioBean.getStartTime() <= timeline.getCurrentTime() && audioBean.getEndTime() >= timeline.getCurrentTime())) {
                    isPlane = false;
                } else {
                    isPlane = true;// 不在
                }

                if (audioBean.getType() == 0) {
                    if (isPlane) {
                        timeline.scrollToTimeSmooth(audioBean.getStartTime(), 1000);
                    }
                    // 编辑音频音量
                    BasePop topPop = EditPopManager.getInstance().peekTop();
                    // A music pop already on top is reused and updated after a 100 ms delay;
                    // otherwise a new one is built for this bean.
                    if (null != topPop && topPop instanceof MusicEditSubPop) {
                        audioEditPop = (MusicEditSubPop) topPop;
                        Logger2.d("xxxxxx", "111");
                        handler.postDelayed(new DelayedApplyTask(this), 100);
                    } else {
                        EditPopManager.getInstance().clear();
                        audioEditPop = new MusicEditSubPop(context);
                        Logger2.d("xxxxxx", "222");
                        audioEditPop.refreshOptions(false);
                        audioEditPop.setAudioBean(audioBean);
                        audioEditPop.show();
                    }
                    // Only type 0 audio asks the timeline to switch seek time.
                    switchSeekTime = true;
                } else if (audioBean != null && audioBean.getType() == 1
                        || audioBean.getType() == 2 || audioBean.getType() == 3) {
                    if (isPlane) {
                        timeline.scrollToTimeSmooth(audioBean.getStartTime(), 1000);
                    }
                    Logger2.i("wjw02", "Fragment_Edit--OnSelectTag--TYPE_SOUND-StartTime->"
                            + audioBean.getStartTime()
                            + "-getEndTime->" + audioBean.getEndTime());
                    BasePop topPop = EditPopManager.getInstance().peekTop();
                    if (null == topPop || !(topPop instanceof AudioEditPop)) {
                        // Types 1 to 3 open an AudioEditPop unless one is already on top.
                        new AudioEditPop(context, audioBean).show();
                    }
                }
            }

            if (updateButtons) {
                timeline.updateActionButtons(true, switchSeekTime);
            }
        } else {
            currentSticker = null;
            timeline.updateActionButtons(false, false);
            subtitleView.unselectCurrentView();

            // Deselecting also clears the selected flag of every Xunfei subtitle sticker.
            Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
            for (Integer id : map.keySet()) {
                BaseSticker sticker2 = map.get(id);
                if (sticker2 instanceof XunfeiSubtitleSticker) {
                    sticker2.setSelected(false);
                }
            }

            // Coming from home in music mode keeps the music pop open and resets it to no bean.
            // Otherwise all pops are closed and the sticker slide leaves editing.
            if (fromHome && timeline.getCurrentMode() == FrameSlideFragment.MODE_MUSIC) {
                if (audioEditPop != null) {
                    audioEditPop.refreshOptions(true);
                    audioEditPop.setAudioBean((BaseAudioBean) null);
                }
            } else {
                EditPopManager.getInstance().clear();
                if (null != timeline && null != timeline.getStickerSlide()) {
                    timeline.getStickerSlide().resetModes();
                    timeline.getStickerSlide().invalidate();
                }
            }

            showVIPTopSign(false, "");
        }

        // Pushes this selection to EditorManager only when it is ready. An audio pick wins only if
        // selectedIndex was set during this call, since it is reset to -1 at the top. Each branch
        // clears the other kind of selection state. A deselect, or a selection that set neither,
        // sends an empty id.
        if (EditorManager.getInstance().isReady()) {
            String editId = "";
            if (selected && sticker != null) {
                if (selectedIndex != -1 && audioBean != null) {
                    clipIndex = -1;
                    currentClip = null;
                    currentSticker = null;
                    editId = audioBean.getId();
                } else if (currentSticker != null) {
                    selectedIndex = -1;
                    audioBean = null;
                    clipIndex = -1;
                    currentClip = null;
                    editId = currentSticker.getId();
                }
            }
            EditorManager.getInstance().getTools().getSelectionTool().setSelectedId(editId);
        }

        // In sticker mode, panels are restored according to the sticker selected before this call.
        // PIP pictures and non-dynamic, non-pixelated PIP videos restore fragments, and subtitles
        // reapply the animation dialog. With no previous sticker, audio editing follows the new
        // selected flag. Exceptions are swallowed, so a failure here leaves the selection above in
        // place.
        try {
            if(timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER){
                if(lastSticker != null){
                    if(lastSticker instanceof PIPPICSticker){
                        restoreFragments();
                    }else if(lastSticker instanceof PIPVideoSticker && !(lastSticker instanceof DynamicPipSticker)){
                        if(!((PIPVideoSticker)lastSticker).isPixelation()) {
                            restoreFragments();
                        }
                    }else if(lastSticker instanceof SubtitleSticker){
                        applyAnimaDialog();
                    }
                }else{
                    handleAudioEdit(selected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    boolean actionButtonVisible;
    private MusicSelectFragment musicFragment;

    /**
     * Adds the end card after the last clip, once. It starts where the content ends: its
     * picture, then, once the picture is in (TailStickerCallback), its text from there to 3 s
     * past it (onVideoTailEdit) and the 3 s tail clip under them (addTailClip).
     */
    public void addTail(boolean showError) {
        if (tailLoading || editor_context.getInstance().isTailClip()) {
            return;
        }
        tailLoading = true;
        addTitle(FlowLogToFile.getTailBgPath(), editor_context.getInstance().getTotalDuration(), showError);
        // The picture loads on AsyncTask's serial executor (PipControllerHelper's StickerLoadTask):
        // once its result is in, the card added (isTailClip holds until deleteEditTail) or not
        // loaded, a tap may add one again.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> handler.post(() -> tailLoading = false));
    }

    /** Set while the end card's picture loads, so a second tap adds no second card. */
    boolean tailLoading;

    /** The end card's 3 s clip, after the last clip. */
    void addTailClip() {
        String tailPath = FlowLogToFile.getTailBgPath();
        MediaBean media = new MediaBean();
        media.type = 1;
        media.videoPath = tailPath;
        media.path = tailPath;
        media.duration = 3000L;
        media.width = 2;
        media.height = 2;
        timeline.addMediaList(Collections.singletonList(media), MediaStyle.tail, EditorController.getInstance().getClipList().size());
    }

    private void addTitle(String title, long startTime, boolean showError) {
        addMaterial(false, title, null, -1, -1, startTime, false, false, new TailStickerCallback(this, showError), MediaStyle.tail, false, false);
    }

    @Override
    public void onStickerTimeChanged(StickerObject child, long start, long end) {
        // Only subtitle, chartlet and picture PIP children have an overlay view. The overlay is
        // refreshed at currentTime so it shows or hides at once.
        if (child == null) return;
        if (child instanceof SubtitleSticker || child instanceof ChartletSticker || child instanceof PIPPICSticker) {
            SubtitleView.BaseChildView childView = subtitleView.getChildView(child.getIndex());
            if (childView != null) {
                childView.setTimeRange(start, end);
                subtitleView.refreshVisibility(currentTime);
            }
        }
        // Audio and video PIP ranges are written to the held audioBean and currentSticker, not to
        // child.
        if (child instanceof BaseAudioBean) {
            if (audioBean != null) {
                audioBean.setStartTime(start);
                audioBean.setEndTime(end);
            }
        } else if (child instanceof PIPVideoSticker) {
            if (currentSticker != null) {
                currentSticker.setStartTime(start);
                currentSticker.setEndTime(end);
            }
        }
    }

    @Override
    public void onClipReplaced(int index, MediaData mediaData) {
        Logger2.d("Kevin", "OnRemove " + index, new Object[0]);
        // An empty clip list switches to the empty layout and clears stickers before exitIfEmpty
        // runs.
        if (EditorController.getInstance().getClipList().size() < 1) updateBottomBar(false, true);
        exitIfEmpty();
    }

    @Override
    public void onProgressChanged(final int index, long startTime) {
        Logger2.d("Kevin", "OnClip " + index, new Object[0]);
    }

    @Override
    public void onRangeChanged(int index, long startTime, long endTime) {
        Logger2.d("Kevin", "OnCrop " + index, new Object[0]);
    }

    // 无常驻显示时 按片段数量决定操作按钮是否显示
        public void setActionButtonVisible(boolean visible) {
        actionButtonVisible = visible;
        // In photo mode not opened from the picker, the button is always shown. The flag is still
        // stored.
        if (photoMode && !fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean canShowAd(BaseAd ad, int source) {
        return showBannerAd(ad, source);
    }

    @Override
    public boolean hasPlacement(String placement) {
        // Only these two placement names are accepted.
        return TextUtils.equals(placement, "admob_banner") || TextUtils.equals(placement, "pangle_banner");
    }

    @Override
    public String getPlacementName() {
        return "pic_edit_banner";
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {

    }

    void dealAddRes(MediaSelection resItems) {
        GuideSpInfoUtils.guideFlagA = true;
        Logger2.d("mtest", "剪辑完成OnAddRes");

        Logger2.i("wjw02", "Fragment_Edit--dealAddRes--01-->");
        // The effect items are set before the media is inserted at insertIndex. effectItems must
        // be non-null, because size() is read below.
        setSelectedItems(resItems.effectItems, null);
        timeline.addMediaList(resItems.mediaBeans, resItems.style, insertIndex);
        timeline.onStickerChanged(null);
        /*插入贴纸*/
        if (resItems.effectItems.size() > 0) {
            // Bindings, undo and redo, and a refresh only run when effects were added.
            editor_context.getInstance().updateBindingPositionAt(editor_context.UpdateBindingPositionType.Normal, timeline, editPopListener, subtitleView, 0);
            editor_context.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refresh2();
        }
        Logger2.i("wjw02", "191279q-Fragment_Edit-dealAddRes-99->");
        // The edit layout is shown only once at least one clip exists.
        if (EditorController.getInstance().getClipList().size() >= 1) {
            updateBottomBar(true, false);
        }
    }

    // 根据是否有片段切换标题栏与底部按钮的状态
    private void updateBottomBar(boolean show, boolean clean) {
        if (show) {
            surfaceContainer.setVisibility(View.VISIBLE);
            titleBar.setDraftText(AssetUtils.getString(R.string.save_draft));
            titleBar.showDraft();
            titleBar.showPackagingButton(AssetUtils.getString(R.string.next_step));
            titleBar.showMenu();
            if(LanguageUtil.isRtl()){
                Drawable drawableRight = Tools.getDrawable(getContext(), R.drawable.arrow_right);
                drawableRight.setBounds(0, 0,  ScreenUtils.dp2pxApp(10.0F), ScreenUtils.dp2pxApp(24.0F));//必须设置图片大小，否则不显示
                listenTextView.setCompoundDrawables(null, null, drawableRight, null);
            }else {
                listenTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_draft_back, 0, 0, 0);
            }
            listenTextView.setText("");
            listenTextView.setVisibility(View.VISIBLE);
            drawerImage.setVisibility(photoMode ? View.GONE : View.VISIBLE);
            nextStepText.setVisibility(View.VISIBLE);
            nextStepText.setEnabled(true);
            setToolbarVisible(false);
            timeline.showEmptyView(false);
        } else {
            editBar.scrollToStart();
            titleBar.setDraftText(AssetUtils.getString(R.string.delete_project));
            titleBar.showDraft();
            titleBar.hidePackaging();
            titleBar.hideFrontParent();
            titleBar.closeTopToolbar();
            // The cast requires listenTextView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listenTextView.getLayoutParams();
            lp.width = ScreenUtils.dp2pxApp(72.0F);
            listenTextView.setLayoutParams(lp);
            listenTextView.setBackground(null);
            listenTextView.setText(AssetUtils.getString(R.string.delete_project));
            listenTextView.setVisibility(View.VISIBLE);
            nextStepText.setVisibility(View.GONE);
            drawerImage.setVisibility(View.GONE);
            nextStepText.setEnabled(false);
            if (clean) {
                timeline.onStickerChanged(null);
                setToolbarVisible(true);
                timeline.showEmptyView(true);
                if (previewImage != null) previewImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEditStarted() {
    }

    @Override
    public void onEditFinished() {
    }

    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType scrollState) {
        // In key-frame mode the selected child is hidden while the finger is down or dragging.
        // Pending delayed work is cancelled on touch down, so it cannot re-show the child
        // mid-gesture.
        if (timeline.isKeyFrameMode()) {
            if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
                if (scrollState == SlowScrollView.ScrollType.DONW) {
                    subtitleView.getCurBaseChildView().setForceHideState(true);
                    subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                    delayedHandler.removeCallbacksAndMessages(null);
                } else if (scrollState == SlowScrollView.ScrollType.TOUCH_SCROLL) { // 拖动时隐藏虚线框
                    if (subtitleView.getCurBaseChildView().getVisibility() == View.VISIBLE)
                        subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                } else if (scrollState == SlowScrollView.ScrollType.IDLE) { // 滑动后
                    try {
                        // Operating is enabled only when no position is held and no key frame is
                        // selected. A failure here is caught so the reselect below still runs.
                        if (currentPosition == -1 && timeline.getStickerSlide().getnSelKeyFrame() == -1)
                            keyFramePop.setOperate(true);
                        else keyFramePop.setOperate(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted with no delay so the reselect runs after the current scroll callback
                    // returns.
                    handler.postDelayed(new StickerSelectRunnable(this), 0);
                }
            }
        }
        if (timeline != null) {
            if (scrollState == SlowScrollView.ScrollType.IDLE) {

                setEditBarEnable();
                // getSplitIndex is checked against the clip count before indexing. -1 means there
                // is nothing to split.
                if (getSplitIndex() != -1 && getSplitIndex() < EditorController.getInstance().getClipList().size()) {
                    boolean b = editor_context.getInstance().isMediaValid(EditorController.getInstance().getClipList().get(getSplitIndex()));
                    if(audioPop!=null){
                        audioPop.setSplitEnabled(b);
                    }
                }
            }
        }
        // A fling pauses playback.
        if (scrollState == SlowScrollView.ScrollType.FLING && playerLayout != null)
            playerLayout.pause();
    }

    public void skipToMusic(long startTime, int clipIndex) {
        try {
            ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerLayout.dealStartPause();
        // The start time is kept in this field for later use by the music flow.
        clipDuration = startTime;
        Logger2.i("wjw02", "Fragment_Edit-skipToMusicNative-01->");
        boolean m = false;
        List<BaseAudioBean> list = StickerAudioManager.getInstance().getAudioList();
        if (list != null) {
            for (BaseAudioBean bean : list) {
                // Music counts as present only when a type-0 audio with positive duration covers
                // startTime, ends included. For example, audio 1000..5000 with startTime 3000 sets
                // it.
                if (bean != null && bean.getStartTime() >= 0 && bean.getDuration() > 0 && bean.getType() == 0
                        && clipDuration <= bean.getEndTime() && clipDuration >= bean.getStartTime()) {
                    m = true;
                }
            }
        }

        // One music fragment is reused across calls. Host, flags and callback are reset each time.
        if (musicFragment == null)
            musicFragment = new MusicSelectFragment();
        musicFragment.setEditFragment(EditFragment.this);
        musicFragment.setHasAddedMusic(m);
        musicFragment.setSourceType(MusicSelectFragment.FROM_EDIT);
        musicFragment.setListener(new AddMusicCallback(this, startTime));
        if (subtitleView != null) {
            subtitleView.clearSelection();
        }
        if (null != subtitleView.selectListener) {
            subtitleView.selectListener.onSelected(-1);
        }
        MusicItemAnim.openedPosition = -1;
        FragmentRouter.showFragment(musicFragment, 0, 0, 0, 0);
        editor_context.getInstance().checkPoint(TAG, "music_select next end.");
        try {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastTapTime = System.currentTimeMillis();

        Logger2.i("wjw02", "20200309m-Fragment_Edit-skipToMusicNative-99->");
    }

    // 片段带有智能字幕时打开字幕编辑
    void showAiSubtitleEdit(MediaData data) {
        if (data != null && data.hasAISubtitle()) {
            RecordEditDialogFragment fragment = RecordEditDialogFragment.getInstance();
            Runnable callback = () -> {
                if (timeline != null) {
                    timeline.refreshAISubtitle();
                }
            };
            List list = new ArrayList<>();
            // The texts keep the same order as mlstAISubtilte.
            for (int i = 0; i < data.mlstAISubtilte.size(); i++) {
                list.add(data.mlstAISubtilte.get(i).strText);
            }
            Runnable listener = new AiSubtitleFilterRunnable(this, list, data, callback);
            fragment.showWithStickers(getChildFragmentManager(), TAG, data.path, data.mlstAISubtilte, listener);
        }
    }

    // 按时间轴位置找到所在片段 返回片段内时间 需要时添加特效
    public Long addEffectAt(long time, int clipIndex, boolean onlyQuery, boolean showToast, boolean... apply) {
        int index = -1;
        if (clipIndex == -1) {
            clipIndex = currentClipIndex;
        }
        Iterator<MediaData> iterator = editor_context.getInstance().getClipList().iterator();
        long clipEnd = 0L;
        long clipStart = 0L;
        MediaData data;
        while (true) {
            if (!iterator.hasNext()) {
                data = null;
                break;
            }
            data = iterator.next();
            // From the second clip on, a clip with cutToType >= 0 and a positive cutToFrameNum
            // starts earlier by that frame count converted to time. This is the overlap with the
            // clip before it. So the running start can move back before the previous end.
            if (++index > 0 && data.cutToType >= 0) {
                int cutToFrameNum = data.cutToFrameNum;
                if (cutToFrameNum > 0) {
                    clipEnd -= ConvertDataUtils.convertTimeStamp(cutToFrameNum);
                }
            }
            // The clip's timeline end is its real duration added to its (possibly pulled-back)
            // start. For example, clips of 5000 and 4000, where the second overlaps by 500, span
            // 0..5000 and 4500..8500.
            long end = data.getRealDuration() + clipEnd;
            Logger2.i("wjw02",
                    "Fragment_Edit-add_texiao-index_md->" + index + "-md_startTime_to_axis->" + clipEnd
                    + "-md_endTime_to_axis->" + end);
            if (index == clipIndex) {
                clipStart = clipEnd;
                clipEnd = end;
                break;
            }
            clipStart = clipEnd;
            clipEnd = end;
        }
        if (data == null) {
            if (showToast) {
                ToastUtils.showToast(AssetUtils.getString(R.string.add_fail_retry));
            }
            return null;
        }
        // The window accepts 1 below the clip start but rejects the last 43 before its end. A time
        // just under the start gives a negative offset, which is clamped to 0 below. Continuing
        // the example above: time 6000 in clip 1 gives offset 1500, plus that clip's beginTime.
        if (time >= clipStart - 1L && time <= clipEnd - 43L) {
            long offset = time - clipStart;
            long beginTime = (offset < 0L ? 0L : offset) + data.beginTime;
            // Query mode returns before any filter is built.
            if (onlyQuery) {
                return beginTime;
            }
            QhEffectFilter filter = new QhEffectFilter();
            filter.effect = QhEffect.effectCoolRotation;
            filter.beginTime = beginTime;
            filter.endTime = filter.beginTime + filter.defaultDuring;
            filter.color = -863872769;
            // The filter is only applied when the first optional flag is true. Otherwise it is
            // built, dropped, and only the time is returned.
            if (apply != null && apply.length > 0 && apply[0]) {
                add_effect_final(data, filter, time, true, false);
            }
            return beginTime;
        }
        if (showToast) {
            ToastUtils.showToast(AssetUtils.getString(R.string.add_fail_retry));
        }
        return null;
    }

    public void setVideoAnim(MediaData data, QhVideoAnimFilter filter) {
        editor_context.getInstance().addVideoAnimFilter(data, filter);
    }

    /**
     * Takes the clip's in/out animation away again.
     */
    public void removeVideoAnim(MediaData data, QhVideoAnimFilter filter) {
        editor_context.getInstance().addAnimFilter(data, filter);
    }

    public void updateVideoAnim(MediaData data, QhVideoAnimFilter qhVideoAnimFilter, long time) {
        if (data == null) {
            return;
        }
        editor_context.getInstance().addVideoAnimFilter(data, qhVideoAnimFilter);
        data.qhVideoAnimFilter = qhVideoAnimFilter;
    }

    void openSubtitleEdit(SubtitleView.BaseChildView childView, BaseSticker item) {
        editor_context.getInstance().checkPoint(TAG, "subtitleEdit ");
        if (item == null) return;
        // item must be a SubtitleSticker, or the cast throws. Mode 0 is photo, 1 is video.
        SubtitleSticker subtitleSticker = (SubtitleSticker) item;
        subtitleEditFragment = SubtitleEditFragment.newInstance(subtitleSticker.getEditType());
        subtitleEditFragment.setEditTarget(childView, subtitleSticker, subtitleView);
        subtitleEditFragment.setSourceType(photoMode ? 0 : 1);
        subtitleEditFragment.attachTo(this, R.id.flContainer);
    }

    public void animateBottomPanel(boolean open, int... offsets) {
        if (photoMode && !fromPicker) {
            actionButton.setVisibility(View.VISIBLE);
        }
        // Returns before anything is measured. The ratios below divide by these sizes, so all of
        // them must be non-zero. The action button above is still updated in that case.
        if (previewContainer.getWidth() == 0 || previewContainer.getHeight() == 0 || playerLayout.getSurfaceViewHeight() == 0 || playerLayout.getSurfaceViewWidth() == 0)
            return;
        if (null != adTemplateView && adTemplateView.getVisibility() == View.VISIBLE) {
            if (!open) {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
            } else {
                ((RelativeLayout.LayoutParams) adTemplateView.getLayoutParams()).topMargin = ScreenUtils.dp2pxApp(5.0F);
            }
        }
        // Drops pending delayed work before a new animation starts.
        delayedHandler.removeCallbacksAndMessages(null);
        // The surface size is cached once, and isWideVideo is decided only then and never
        // recomputed. For example, a 1080x1200 container (0.9) with a 1080x608 surface (about
        // 1.78) counts as wide.
        if (surfaceHeight == 0 || surfaceWidth == 0) { // 缓存播放视图高度 宽度
            surfaceHeight = playerLayout.getSurfaceViewHeight();
            surfaceWidth = playerLayout.getSurfaceViewWidth();
            if ((float) previewContainer.getWidth() / previewContainer.getHeight() < (float) surfaceWidth / surfaceHeight)
                isWideVideo = true;
        }
        if (open) {
            editMenuBar.setTouchAble(true);
            TranslateAnimation trAnim = null;
            ScaleAnimation scAnim = null;

            // Opening plays the reverse of the last close. It translates back from -scrollOffset
            // to 0, or scales back from heightRatio to 1. Only one of the two is non-zero. If
            // neither was set by an earlier close, no animation runs.
            if (scrollOffset != 0) {
                trAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -scrollOffset, Animation.RELATIVE_TO_SELF, 0f);
            } else if (heightRatio != 0) {
                scAnim = new ScaleAnimation(heightRatio, 1f, heightRatio, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
            }
            Animation animation = trAnim;
            if (animation == null) animation = scAnim;
            if (animation != null) {
                animation.setDuration(animDuration);
                animation.setFillAfter(true);
                animation.setAnimationListener(new BottomPanelAnimationListener(this));
                previewContainer.startAnimation(animation);
            }
        } else {
            editMenuBar.setTouchAble(false);
            // By default the bar height is added back. In video mode the caller's first offset,
            // minus baseMarginOffset, replaces it. Photo mode keeps this default for the animation
            // but uses a fixed 216dp panel margin.
            int defMargin = -barHeight;
            int panelMargin;
            if (!photoMode) {
                if (offsets != null && offsets.length > 0) {
                    defMargin = offsets[0] - baseMarginOffset;
                }
                panelMargin = defMargin;
            } else {
                panelMargin = ScreenUtils.dp2pxApp(216.0F);
            }
            // Only set in video mode with a positive margin.
            isBottomPanelShown = panelMargin > 0 && !photoMode;
            Animation animation = null;
            if (isWideVideo) {
                // Wide video is moved up instead of scaled, by half the margin relative to its own
                // height. For example, a margin of 600 in a 1200-high container gives 0.25, which
                // is 300 px up.
                scrollOffset = (float) defMargin / previewContainer.getHeight() / 2;
                heightRatio = 0;
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -scrollOffset);
            } else {
                // The video is scaled from the top centre so its height shrinks by the margin. For
                // example, surface height 1000 and margin 400 give 0.6. The default margin of
                // -barHeight gives a ratio above 1, for example 1.16 with a bar of 160.
                heightRatio = (float) (surfaceHeight - defMargin) / surfaceHeight;
                scrollOffset = 0;
                animation = new ScaleAnimation(1f, heightRatio, 1f, heightRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
            }
            animation.setDuration(animDuration);
            animation.setAnimationListener(new MarginAnimationListener(this, panelMargin));
            // Keeps the transformed state after the animation. The listener receives panelMargin
            // to apply.
            animation.setFillAfter(true);
            previewContainer.startAnimation(animation);
        }
        if (open) {
            // This local Handler hides the field of the same name. Its 1000 ms delay runs well
            // after the 220 ms animation.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new GesturePipMoveRunnable(this), 1000);
        }
    }

    private boolean isTimeInClip(MediaData data, long time) {
        return false;
    }

    private void selectTab(int index) {
    }

    private void selectSubTab(int index) {
    }

    public void refreshState() {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

        public void onPlayerReady() {
    }

    // 返回截屏 原图 调节界面可以预览原图
    @Override
    public void getFrameBitmapForLut(Runnable runnable) {
    }

    public void setLocked(boolean locked) {
    }

        public int getStrengthLevel(int strLevel) {
        return 0;
    }

    @Override
    public List<String> getEffectIds() {
        return null;
    }

    @Override
    public void onPlayStateChanged(boolean isStart) {
    }

    /**
     * The key frame button of the key frame pop is usable only where no key frame stands yet.
     */
    public void setKeyFrameEnabled(boolean enabled) {
        if (keyFramePop != null) {
            keyFramePop.setOperate(enabled);
        }
    }

    /**
     * A music track item was selected (false, with its index) or let go (true): while music is
     * edited the pop on top does not split clips.
     */
    public void updateMainSource(boolean isMainSourceEnable, int subtype) {
        setTopPopEnabled(isMainSourceEnable);
    }

    /**
     * The timeline switched to the music track (true) or back to clips and stickers.
     */
    public void setMusicMode(boolean musicMode) {
        setTopPopEnabled(!musicMode);
    }

    @Override
    public int getRetryDelay(int currentIndex) {
        // No delay between banner retries.
        return 0;
    }

    /**
     * Speech could not be saved while online: the loading dialog reports the failure.
     */
    void onTtsFailed() {
        if (customDialog != null) {
            customDialog.showFailure();
        }
    }

    /**
     * The sound extracted from the picked video goes in as music at the play head (kept in
     * clipDuration), as the music panel adds a song.
     */
    void replaceSourceWithBean(MediaBean bean) {
        BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
        audioBean.qme_path = bean.path;
        audioBean.title = bean.displayName;
        new AddMusicCallback(this, clipDuration).onPlay(audioBean, true, "", null, null);
    }

    private void onLifecycleEvent(String event) {
        Logger2.i(TAG, "lifecycle " + event);
    }

    /**
     * The export quality panel opens or closes; closing it refreshes the selected quality.
     */
    private void toggleQualityDetail() {
        if (isQualityDetailShown()) {
            panelLayout.setVisibility(View.GONE);
        } else {
            panelLayout.setVisibility(View.VISIBLE);
        }
        refreshQualityView();
    }

    private void refreshQualityView() {
        if (qualityAdapter != null) {
            qualityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors the selected picture-in-picture left to right (1 or -1), like setXMirror on a
     * sticker.
     */
    private void clearTrackSelection(int value) {
        if (currentSticker instanceof PIPVideoSticker && (value == 1 || value == -1)) {
            currentSticker.setXMirror(value);
            editor_context.getInstance().updatePipSticker((PIPVideoSticker) currentSticker);
        }
    }

    /**
     * Mirrors the selected picture-in-picture top to bottom (1 or -1).
     */
    private void clearPipSelection(int value) {
        if (currentSticker instanceof PIPVideoSticker && (value == 1 || value == -1)) {
            currentSticker.setYMirror(value);
            editor_context.getInstance().updatePipSticker((PIPVideoSticker) currentSticker);
        }
    }

    /**
     * The edit panels of the selected sticker open, or close when nothing is selected.
     */
    private void setVisible(boolean visible, int index, BaseSticker sticker) {
        if (visible) {
            try {
                refreshStickerEditPanels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideEditPanel();
        }
    }

    void restoreFragments() {
        try {
            refreshStickerEditPanels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
