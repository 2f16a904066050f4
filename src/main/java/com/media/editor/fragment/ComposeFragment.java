/*
 * Runs the export step of the editor: it sizes a cover preview, starts or resumes a compose
 * through EditorController, and once the output exists shows a completion screen with a share row,
 * analytics and banner ads. onViewCreated picks the path: a picture edit with a picture path goes
 * straight to showComplete, an empty output path calls startCompose, and an existing output path
 * only builds a QhMediaInfo and marks the state running. When the draft-to-template flag holds, a
 * TemplateBottomPanel is kept in composeController and convertDraftToTemplate and ComposeUploader
 * carry the upload; otherwise that field stays null and layout and dialogs branch on it. Leaving
 * goes through exitComposeFlow, either home (possibly after a full-screen ad) or back to editing
 * via reEditProject. Clicks, timeouts and engine callbacks are handled by small listener and task
 * objects that receive this fragment when they are built.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdShowHelper;
import co.talmevel.lib.ad.util.AdmobBannerHelper;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ComposeHelper;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.helper.PlayerReleaser;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.market.MarketHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.view.RectProgressBar;
import com.media.editor.overseashare.OverSeaShareBean;
import com.media.editor.overseashare.OverSeaShareEnum;
import com.media.editor.overseashare.OverSeaShareParams;
import com.media.editor.overseashare.OverSeaShareUtil;
import com.media.editor.overseashare.ShareAdapter;
import com.media.editor.overseashare.ShareEventListener;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.template.bottom.TemplateBottomPanel;
import com.media.editor.template.upload.ComposeTask;
import com.media.editor.template.upload.ComposeUploader;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.WindowHelper;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.vip.VipManager2;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import com.badlogic.utils.Logger2;

import app.util.debug.ThreadGuard;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles back keys, ad agent callbacks and share item clicks; it passes itself as the listener to
 * the share adapter, the banner agent and MarketHelper in showComplete.
 */
@SuppressWarnings("all")
public class ComposeFragment extends BaseContextFragment  implements KeyEventHandler, DashAnimationListener.OnUpdateListener, AdAgentCallback, ShareAdapter.OnShareItemListener {
    /**
     * Root of the fragment layout; showComplete adds the completion view into it at full width and
     * height, covering everything under it.
     */
    private RelativeLayout rootLayout;


    private final static String TAG = "FragmentCompose";
    private QHVCTextureView playView;
    /**
     * Set only in onViewCreated when isDraftToTemplate() holds, so null means an ordinary export;
     * preview margins, progress reset, the give-up text and the progress area's visibility all
     * branch on this null check.
     */
    TemplateBottomPanel composeController;
    /**
     * Progress area made visible right after the views are found; when a panel exists it is handed
     * to attachPanel with bottomLayout, otherwise startCompose shows it itself.
     */
    View progressLayout;
    TextView progressText;
    TextView elapsedTimeText;
    ProgressBar progressBar;
    private RelativeLayout doneLayout;
    ViewGroup bottomLayout;
    TextView hintText;
    Button playButton;
    private TextView publishButton;
    private TextView shareItText;
    private RelativeLayout titleLayout;
    TextView backButton;
    private TextView nextButton;
    private TextView finishButton;
    RelativeLayout returnLayout;
    private FrameLayout bannerFrame;
    private ComposeHelper helper;
    private String projectName;
    LinearLayout shareLayout;




    View titleView;
    private ImageView coverImage;
    View colorCover;
    View adCover;
    View reEditorView;

    public static String SINGLE_FUNCTION_FROM = "main_single_function";
    /**
     * Value of the "from" argument that cancelCompose compares against to send the extra template
     * failure event; isDraftToTemplate also rejects the literal "template".
     */
    public static String TEMPLATE_FROM = "template";

    /**
     * Lifecycle values for state: an instance starts at STATE_INIT, and onViewCreated moves it to
     * STATE_RUNNING when an output path already exists.
     */
    private final static int STATE_INIT = 0;
    private final static int STATE_RUNNING = 1;
    private final static int STATE_FINISHED = 2;
    public static int sState = STATE_INIT;
    RectProgressBar rectProgressBar;
    /**
     * Result codes kept in the same int field; they reuse the values 1 to 3, so 1 and 2 equal
     * STATE_RUNNING and STATE_FINISHED. cancelCompose stores STATE_CANCELED, and OnKeyUp treats
     * any value other than STATE_DONE as an unfinished export unless the screen is a picture edit.
     */
    public static int STATE_DONE = 1;
    public static int STATE_CANCELED = 2;
    public static int STATE_ERROR = 3;
    /**
     * Per-instance progress read by OnKeyUp; the static sState above is a separate value.
     */
    int state = STATE_INIT;
    /**
     * Set together with clearDelay through setClearAll; exitComposeFlow calls
     * EditorController.clearAll() when it is true.
     */
    boolean clearAllOnExit;
    private long clearDelay;
    private String from;
    /**
     * Bound to the main looper so posted work touches views on the UI thread; resetComposeTask
     * clears every callback on it, including the delayed ResumeTask queued by reEditProject.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    String templateName;
    String templateId;
    boolean pendingFlag;
    boolean isTemplate = false;
    boolean isPicEdit = false;
    boolean pendingDone;

    /**
     * Context used to build the bottom panel; onViewCreated falls back to the application context
     * when getContext() is null.
     */
    Context hostContext;
    /**
     * Output resolution, read from VideoSettingController the first time updatePreviewSize sees
     * either value at zero.
     */
    private float videoWidth = 0f;
    private float videoHeight = 0f;
    /**
     * Captured when the fragment object is constructed; screenHeight is read again in
     * onViewCreated and refreshScreenSize, screenWidth never is.
     */
    private float screenWidth = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
    private float screenHeight = ScreenUtils.getScreenHeight(MediaApplication.getAppContext());
    /**
     * Vertical space left for the preview after the 36dp title strip and the bottom area are taken
     * off; onViewCreated sets it before updatePreviewSize reads it.
     */
    float availableHeight = 0f;


    /**
     * Set with gifDuration through setGifMode; it chooses the output folder in startCompose, the
     * "GIF" label in analytics, and hides the play icon and the video-only share item.
     */
    boolean isGif = false;
    private long gifDuration;
    private Bitmap coverBitmap;
    /**
     * Path of the exported video; shareFile, onItemClick and the completion cover read it whenever
     * isPicEdit is false.
     */
    String videoPath;
    private String picPath;
    long startTime;

    /**
     * Thumbnail path from FlowLogHelper; startCompose decodes it for the cover only when no bitmap
     * was set with setCoverBitmap.
     */
    String coverOutputPath;
    private QHVCPlayer player;
    QhMediaInfo mediaInfo;

    /**
     * Read from the project value "uploadCourse" in onViewCreated; only when true does onResume
     * replay the next button click.
     */
    private boolean uploadCourse = false;
    /**
     * One-shot flag consumed by onResume: it is cleared there whether or not the click is
     * replayed.
     */
    private boolean pendingNext=false;
    /**
     * While non-null, convertDraftToTemplate returns false at once and starts no export.
     */
    private TemplateFileConverter templateConverter;
    /**
     * From the "DraftToCommonCreate" argument; one of the three conditions of isDraftToTemplate.
     */
    private boolean fromDraft = false;

    /**
     * Pixels per dp, taken at construction and used to subtract 40dp from the preview height cap
     * in updatePreviewSize.
     */
    float density = ScreenUtils.getDensity(MediaApplication.getAppContext());
    /**
     * Bottom space reserved for the template panel; at density 2.625, 330dp is about 866px taken
     * from availableHeight.
     */
    public static final int PANEL_HEIGHT_DP = 330;

    /**
     * Never consumes the key; all back handling happens on key up.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Back on key up shows the give-up dialog while the export is unfinished and the screen is not
     * a picture edit; otherwise it hides the share area, reports the completion click and goes
     * home. It returns false for every key, so the event is never reported as consumed.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state != STATE_DONE && !isPicEdit) {
                showGiveUpDialog();
            } else {
                if (toastLayout != null && toastLayout.getVisibility() == View.VISIBLE) {//分享区域可视 则先行将其隐藏
                    toastLayout.setVisibility(View.GONE);
                }
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_compose_complete_click");
                backToHome();
            }
        }
        return false;
    }

    /**
     * Closes the give-up dialog if one was ever built and, one second later, runs ResetLayoutTask
     * through TaskPoster.
     */
    public void cancelPendingDialog() {
        if (giveUpDialog != null) {
            giveUpDialog.dismiss();
        }

        TaskPoster.postDelayed(new ResetLayoutTask(this), 1000);
    }

    /**
     * Lifts the share bar to 38% of the screen height plus 20dp: on a 2400px, 2.625 density
     * screen, 2400 * 38 / 100 = 912 in integer math, plus 52.5, cast to 964px. Without an activity
     * the margin keeps its previous value.
     */
    final void showUploadSuccessToast() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        if (getActivity() != null) {
            layoutParams.bottomMargin = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 38 / 100
                    + getActivity().getResources().getDisplayMetrics().density * 20f);
        }
        shareLayout.setLayoutParams(layoutParams);
        if (shareLayout != null) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        // The success text is set only when a template panel exists.
        if (composeController != null) {
            toastText.setText(getResources().getString(R.string.upload_success));
        }
        // The bar hides itself through UploadToastTimeoutTask one minute later; this Handler is
        // created fresh, so resetComposeTask, which clears only mainHandler, does not cancel it.
        new Handler(Looper.getMainLooper()).postDelayed(new UploadToastTimeoutTask(this), 60000);
    }

    /**
     * Same margin rule as showUploadSuccessToast without changing the text; ToastTimeoutTask runs
     * one minute later.
     */
    void showShareToast() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        if (getActivity() != null) {
            layoutParams.bottomMargin = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 38 / 100
                    + getActivity().getResources().getDisplayMetrics().density * 20f);
        }
        shareLayout.setLayoutParams(layoutParams);
        if (shareLayout != null) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ToastTimeoutTask(this), 60000);
    }

    /** The compose has ended: its share bar comes up, as showShareToast shows it. */
    void showShareLayout() {
        showShareToast();
    }

    /** The template's compose is over: its progress strip is put away. */
    void stopCompose() {
        composeController.hidePanel();
    }

    /**
     * Pauses only a player that is playing; onStart and onHiddenChanged restart it from the paused
     * state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != player && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * templateId must not be null because isEmpty() is called on it; an empty id is left out, so
     * onCreate then reads null for "templateId".
     */
    public static ComposeFragment newInstance(String from, int type, String templateId) {
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putInt("templateType", type);
        if (!templateId.isEmpty()) {
            args.putString("templateId", templateId);
        }
        ComposeFragment fragment = new ComposeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first extra bundle is merged last, so its keys overwrite the ones set above; flags such
     * as "isTemplate", "isJointImageEdit" and "DraftToCommonCreate" reach onCreate only this way.
     * Bundles after the first are ignored.
     */
    public static ComposeFragment newInstance(String from, boolean isPicEdit, String path, int templateTpe, String templateId, Bundle... param) {
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putInt("templateType", templateTpe);
        if (!templateId.isEmpty()) {
            args.putString("templateId", templateId);
        }
        args.putBoolean("isPicEdit", isPicEdit);
        args.putString("picPath", path);
        if (param != null && param.length > 0) {
            if (param[0] != null) {
                args.putAll(param[0]);
            }
        }
        ComposeFragment fragment = new ComposeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setClearAll(boolean clear, long delay) {
        clearAllOnExit = clear;
        clearDelay = delay;
    }

    public void setGifMode(boolean enable, long duration) {
        isGif = enable;
        gifDuration = duration;
    }

    /**
     * Template kind from the arguments; isTemplateMode accepts 1 to 7, and kinds 4 and 5 also bind
     * the progress dialog handler and add a router step in finishCompose.
     */
    int templateType = 0;

    /**
     * Missing arguments leave the booleans false and the strings null; no other source fills them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            from = bundle.getString("from");
            templateType = bundle.getInt("templateType");
            isPicEdit = bundle.getBoolean("isPicEdit");
            isJointImageEdit = bundle.getBoolean("isJointImageEdit");
            isTemplate = bundle.getBoolean("isTemplate");
            templateId = bundle.getString("templateId");
            picPath = bundle.getString("picPath");
            fromDraft = bundle.getBoolean("DraftToCommonCreate");
            Logger2.i(ComposeFragment.class.getName(), " from :" + from + "  onCreate");
        }

        // For template exports "action" gets the smaller of the two ratios: heightRatio 0.5
        // against scaleRatio 0.75 logs "0.5", and on a tie heightRatio is logged because
        // scaleRatio is not greater.
        if (isTemplateMode()) {
            HashMap<String, String> hEvent = new HashMap<>();
            if (AlbumSelectUtils.heightRatio > AlbumSelectUtils.scaleRatio)
                hEvent.put("action", "" + AlbumSelectUtils.scaleRatio);
            else
                hEvent.put("action", "" + AlbumSelectUtils.heightRatio);
            if (templateId != null && !templateId.isEmpty()) {
                hEvent.put("attr", templateId);
            }
            hEvent.put("ext2", "" + editor_context.getInstance().getTotalDuration());

            EventLogger.logEvent("ve_template_export_process", hEvent);
        }
    }

    /**
     * Stores the project path from FlowLogToFile in lastEditorId before inflating; the layout is
     * not attached to the container, since the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String projectPath = FlowLogToFile.getInstance().getProjectPath();
        this.lastEditorId = projectPath;
        return inflater.inflate(R.layout.fragment_compose, container, false);
    }

    /**
     * Hiding pauses a playing player and showing restarts a paused one, so a player that was
     * stopped or never started is left alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (null != player && player.isPlaying()) {
                player.pause();
            }
        } else {
            if (null != player && player.isPaused()) {
                player.start();
            }
        }
    }


    //完成后的视图
    private ConstraintLayout completeContainer;
    private ImageView completePlayView;
    private View completeLayout;
    private ImageView newCompleteView;
    private ImageView newAgainEditView;
    private ImageView newCoverView;
    /**
     * The toast_layout inside the completion view, distinct from shareLayout, which uses the same
     * id in the fragment layout; null until showComplete runs, hence the null checks before hiding
     * it.
     */
    LinearLayout toastLayout;
    private TextView toastText;

    /**
     * Order matters here: views are looked up first, composeController and availableHeight are set
     * before updatePreviewSize reads them, and only then is the compose path chosen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //输出分辨率
        if (MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_compose_page_show");
            int widthResolution = VideoSettingController.getInstance().getResolutionWidth();
            int heightResolution = VideoSettingController.getInstance().getResolutionHeight();
            int moreSetting = (int) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", 0);

            HashMap<String, String> hEvent = new HashMap<>();
            String resolutionStr = isGif ? "GIF" : ("" + Math.min(widthResolution, heightResolution));
            hEvent.put("action", resolutionStr);
            hEvent.put("attr", moreSetting == 0 ? "auto" : "manual");
            hEvent.put("ext", widthResolution > heightResolution ? "horizontal" : (widthResolution < heightResolution ? "vertical" : "square"));
            hEvent.put("ext2", "" + PlayerLayoutControler.getInstance().getTotalDuration());

            // Maps the entry type to the "ext3" label; the GIF sticker case also logs a separate
            // editor-show event with the map as it stands then, and unknown types get a default
            // from EntryTypeHelper.
            if (EntryTypeEnum.TEXT == MainActivity.currentEntryType) {
                hEvent.put("ext3", "addTest");
            } else if (EntryTypeEnum.SLIDESHOW == MainActivity.currentEntryType) {
                hEvent.put("ext3", "slideshow");
            } else if (EntryTypeEnum.VIDEOMERGE == MainActivity.currentEntryType) {
                hEvent.put("ext3", "videoMerge");
            } else if (EntryTypeEnum.MUSIC == MainActivity.currentEntryType) {
                hEvent.put("ext3", "music");
            } else if (EntryTypeEnum.PIXELATE == MainActivity.currentEntryType) {
                hEvent.put("ext3", "mosaic");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
                hEvent.put("ext3", "store");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.EFFECT) {
                hEvent.put("ext3", "effect");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.GIFSTICKER) {
                hEvent.put("ext3", "giphy");
                EventLogger.logEvent("ve_photo_editor_show", hEvent);
            } else if (MainActivity.currentEntryType == EntryTypeEnum.INTERCEPTION) {
                hEvent.put("ext3", "trim");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.SPEED) {
                hEvent.put("ext3", "speed");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.SPLIT_SCREEN) {
                hEvent.put("ext3", "split");
            } else {
                EntryTypeHelper.putDefaultEntryType(hEvent);
            }
            // The export-process event is sent only for plain video exports; template exports
            // logged theirs in onCreate.
            if(!isPicEdit && !isTemplateMode()) {
                EventLogger.logEvent(getContext(), "ve_video_export_process", hEvent);
            }
        }



        // A clickable root consumes taps that land on empty areas, so they do not fall through to
        // views behind the fragment.
        if (view != null) {
            view.setClickable(true);
        }
        // Subscribes for KeyEvent2; onDestroy and onEvent both unregister.
        EventBusHelper.register(this);
        WindowHelper.setScreenMode(MediaApplication.getAppContext(), 2);
        hostContext = getContext();
        // Start of the elapsed time that showComplete reports as "seg_time"; startCompose resets
        // it.
        startTime = System.currentTimeMillis();
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);





        playView = view.findViewById(R.id.playView);
        playView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        progressText = view.findViewById(R.id.tv_compose_progress);
        progressLayout = view.findViewById(R.id.v_compose_progress);
        titleView = view.findViewById(R.id.v_title);
        progressBar = view.findViewById(R.id.pb_compose);
        coverImage = view.findViewById(R.id.ivCover);
        rootLayout = view.findViewById(R.id.rlRootView);
        colorCover = view.findViewById(R.id.vColorCover);
        elapsedTimeText = view.findViewById(R.id.elapsed_time_tv);
        progressLayout.setVisibility(View.VISIBLE);

        rectProgressBar = view.findViewById(R.id.rectProgressBar);
        hintText = view.findViewById(R.id.tvHint);
        doneLayout = view.findViewById(R.id.rlDone);
        bottomLayout = view.findViewById(R.id.llBottom);
        playButton = view.findViewById(R.id.btnPlay);
        publishButton = view.findViewById(R.id.btn_publish);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        ((RelativeLayout.LayoutParams) titleLayout.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        publishButton.setText(AssetUtils.getString(R.string.back_home));
        returnLayout = view.findViewById(R.id.rlReturn);

        // Mirrors the return row for a right-to-left language.
        if (LanguageUtil.isPersian()) {
            returnLayout.setScaleX(-1F);
        }
        backButton = view.findViewById(R.id.back_btn);
        nextButton = view.findViewById(R.id.next_btn);
        finishButton = view.findViewById(R.id.finish_btn);
        reEditorView = view.findViewById(R.id.rl_re_editor);
        // **************** 所有点击事件 ******************** //

        //返回首页
        returnLayout.setOnClickListener(new BackClickListener(this));
        //回到首页
        finishButton.setOnClickListener(new ButtonClickListener(this));
        //重新编辑
        reEditorView.setOnClickListener(new ProtectedClickListener(this));


        coverOutputPath = FlowLogHelper.getThumbPath();
        Logger2.d("mtest", "mCoverOutputPath: " + coverOutputPath);
        if (null == hostContext) hostContext = MediaApplication.getAppContext();

        // The helper reports back through ComposeHomeCallback, which holds this fragment.
        helper = new ComposeHelper(getContext());
        helper.setCallback(new ComposeHomeCallback(this));
        FragmentRouter.attachFragment(this, view, 0, 0, 0, 0);
        screenHeight = ScreenUtils.getScreenHeight(MediaApplication.getAppContext());

        // 36dp title strip, about 94px at density 2.625.
        int topHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 36f);
        // Only the draft-to-template path gets a panel; other exports show the rendering hint
        // instead.
        if (isDraftToTemplate()) {
            composeController = new TemplateBottomPanel(hostContext, this);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(AssetUtils.getString(R.string.compose_rendering_hint));
        }

        // Example at 2400px height and density 2.625: with a panel, 2400 - 94 - 866 leaves about
        // 1440px; without one the bottom area is forced to 184dp (about 483px) and about 1823px
        // remains.
        if (composeController != null) {
            composeController.attachPanel(bottomLayout, progressLayout);
            int aHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), PANEL_HEIGHT_DP);
            availableHeight = screenHeight - topHeight - aHeight;
        } else {
            int cHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 184f);
            availableHeight = screenHeight - topHeight - cHeight;
            LinearLayout.LayoutParams commonLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            commonLayoutParams.height = cHeight;
            bottomLayout.setLayoutParams(commonLayoutParams);
        }
        // Starts in the rendering look: title, done row and play button hidden, preview sized in
        // landscape mode, hint and colour cover shown.
        titleView.setVisibility(View.GONE);
        doneLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        updatePreviewSize(true);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(AssetUtils.getString(R.string.compose_rendering_hint));
        colorCover.setVisibility(View.VISIBLE);
        // An empty output path means no compose has run yet, so one starts; a set path is reused
        // and the state is marked running without composing again. Picture edits skip composing
        // and open the completion screen only when a picture path was passed.
        String outputFilePath = VideoSettingController.getInstance().getOutputFilePath();
        if (isPicEdit) {
            if (picPath != null && !picPath.isEmpty()) {
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                showComplete();
            }
        } else {
            if (TextUtils.isEmpty(outputFilePath)) {
                startCompose();
            } else {
                mediaInfo = new QhMediaInfo(outputFilePath);
                refreshScreenSize();
                state = STATE_RUNNING;
            }
        }

        playButton.setOnClickListener(new OpenFragmentClickListener(this));

        // Template kinds 4 and 5 need the dialog handler bound to this activity.
        if (templateType == 4 || templateType == 5) {
            ProgressDialogHelper.getInstance().initHandler(getActivity());
        }
        // Read now and written back as "videoTitle" in onDestroyView.
        projectName = (String) FlowLogHelper.getProjectValue("projectName");

        // The instanceof check keeps a missing or non-Boolean value from changing the default
        // false.
        Object value = FlowLogHelper.getProjectValue("uploadCourse");
        if (value != null && value instanceof Boolean) {
            uploadCourse = (Boolean) value;
        }
        Logger2.d("mtest", "FragmentCompose isUploadCourse: " + uploadCourse);

        shareLayout = view.findViewById(R.id.toast_layout);
        toastText = view.findViewById(R.id.txt_toast);

        // Non-VIP users get the "finish_edit" ad display set up when the screen opens.
        if (!VipManager2.getInstance().isVip()) {
            new AdDisplayManager.Builder(getActivity())
                    .setConfigKey("finish_edit")
                    .build().apply();
        }
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    private boolean isJointImageEdit;
    List<String> tagList;

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Asks for an existing content URI first and, if none comes back, inserts the file by absolute
     * path, returning whatever that insert gives, null included. Images and videos use separate
     * calls chosen by isPicEdit.
     */
    public Uri getShareUri(File file) {
        Uri uri = null;
        if (isPicEdit) {
            uri = OverSeaShareUtil.getInstance().getImageUri(getActivity(), file);
        } else {
            uri = OverSeaShareUtil.getInstance().getVideoUri(getActivity(), file);
        }
        if (uri == null) {
            if (isPicEdit) {
                uri = OverSeaShareUtil.getInstance().insertImage(file.getAbsolutePath());
            } else {
                uri = OverSeaShareUtil.getInstance().insertVideo(file.getAbsolutePath());
            }
        }
        return uri;
    }

    /**
     * Generic send for the "more" item: hides the share area, refuses a missing or empty path with
     * a toast, and fires ACTION_SEND with the file URI through the activity with request code 4.
     * Any exception while building or starting the intent becomes the share-failed toast.
     */
    private void shareFile() {
        if (toastLayout != null && toastLayout.getVisibility() == View.VISIBLE) {//分享区域可视 则先行将其隐藏
            toastLayout.setVisibility(View.GONE);
        }

        String path = isPicEdit ? picPath : videoPath;
        if (path == null || path.isEmpty()) {
            ToastUtils.showToast(AssetUtils.getString(R.string.file_not_exist2));
            return;
        }

        File file = new File(isPicEdit ? picPath : videoPath);
        if (!file.exists()) {
            ToastUtils.showToast(AssetUtils.getString(R.string.file_not_exist2));
            return;
        }
        try {
            Intent shareCompat = new Intent();
            shareCompat.setAction(Intent.ACTION_SEND);
            if (!isPicEdit)
                shareCompat.setType("video/*");
            else
                shareCompat.setType("image/*");
            Uri videoUri = getShareUri(file);
            shareCompat.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareCompat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivityForResult(shareCompat, 4);
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "more");
            // Analytics split into photo, template and video share events, each with action
            // "more".
            if (isPicEdit) {
                EventLogger.logEvent(getContext(), "ve_photo_export_share", map);
            } else {
                if (isTemplate) {
                    EventLogger.logEvent(getContext(), "ve_template_export_share", map);
                } else {
                    EventLogger.logEvent(getContext(), "ve_video_export_share", map);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
        }
    }

    /**
     * Takes precedence over the thumbnail file in startCompose.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
    }

    /** The draft could not be exported as a template. */
    final void showExportError() {
        ToastUtils.showToast(AssetUtils.getString(R.string.fail_re_edit_again));
    }

    /**
     * Home without re-editing; exitComposeFlow(false) may show a full-screen ad first.
     */
    final void backToHome() {
        exitComposeFlow(false);
    }


    /**
     * Unregisters before leaving so a second posted KeyEvent2 does not run backToHome again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.KeyEvent2 event) {
        if (event != null) {
            EventBusHelper.unregister(this);
            backToHome();
        }
    }

    /**
     * Counterpart of onPause: a paused player resumes when the fragment starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != player && player.isPaused()) {
            player.start();
        }

    }

    /**
     * A pending next click is replayed once on return, and only when the upload course flag is
     * set.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.d("mtest", "onResume");

        if (pendingNext) {
            if (uploadCourse) {
                nextButton.performClick();
            }
            pendingNext = false;
        }
    }

    /**
     * Unsubscribes first so no event reaches a fragment being torn down, then hands the fragment
     * to the router and releases the player before the base class runs.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        FragmentRouter.addFragment(this);
        playerClose();
        super.onDestroy();
    }

    /**
     * Passes the project name on as "videoTitle" and as the editor's pending path once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FlowLogHelper.putProjectValue("videoTitle", projectName);
        editor_context.getInstance().setPendingPath(projectName);
    }

    /**
     * Stops rendering before stopping and releasing the player; clearing the field makes repeated
     * calls do nothing.
     */
    private void playerClose() {
        if (null != player) {
            playView.stopRender();
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Keeps the screen on, shrinks the back arrow to 10x24dp, shows the cover and resets the
     * progress widgets, then in this order registers ComposeListener, makes sure the output
     * folders exist, sets a fresh output path and calls compose().
     */
    private void startCompose() {
        ScreenUtils.keepScreenOn(getActivity());
        backButton.setBackgroundResource(R.drawable.arrow_left);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 10);
        layoutParams.height = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 24);
        backButton.setLayoutParams(layoutParams);

        startTime = System.currentTimeMillis();
        // Cover source: an explicit bitmap wins, else the thumbnail file; a file that fails to
        // decode leaves the image empty.
        if (coverBitmap != null) {
            coverImage.setImageBitmap(coverBitmap);
            Logger2.d("mtest", " cover_pic: " + coverBitmap);
        } else if (!TextUtils.isEmpty(coverOutputPath)) {
            Logger2.d("mtest", " mCoverOutputPath: " + coverOutputPath);
            Bitmap bitmap = BitmapFactory.decodeFile(coverOutputPath);
            if (bitmap != null) {
                coverImage.setImageBitmap(bitmap);
                Logger2.d("mtest", " bitmap w:" + bitmap.getWidth());
            }
        }
        bottomLayout.setVisibility(View.VISIBLE);
        // With a panel the progress area belongs to it, so it is made visible here only in the
        // plain export.
        if (composeController == null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        resetProgress();
        if (!MediaApplication.isOverSea())
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "QEdit_compose_start");
        EditorController.getInstance().setOnComposeListener(new ComposeListener(this));
        FileUtil.createDir(VideoConfig.getVideoOutputDir());
        // GIF output goes under the gif product folder, video output under the video output
        // folder; each name is "QV_" followed by the current time in milliseconds.
        if (this.isGif) {
            FileUtil.createDir(MaterialPaths.getPath("gif_product"));
            VideoSettingController.getInstance().setOutputFilePath(MaterialPaths.getPath("gif_product") + "QV_" + System.currentTimeMillis());
        } else
            VideoSettingController.getInstance().setOutputFilePath(VideoConfig.getVideoOutputDir() + File.separator + "QV_" + System.currentTimeMillis());
        EditorController.getInstance().compose();
    }

    /**
     * Lets the screen turn off again, marks the state canceled, sends failure events when
     * isOverSea() is false, clears the output path so a later onViewCreated starts a new compose
     * rather than reusing it, cancels the engine and finishes.
     */
    final void cancelCompose() {
        TaskPoster.post(new AllowScreenOffTask(this));

        state = STATE_CANCELED;
        //上报视频取消
        if (TEMPLATE_FROM.equals(from) && !MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_compose_vlog_fail");
        }
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_compose_fail");
        }
        VideoSettingController.getInstance().setOutputFilePath("");
        EditorController.getInstance().cancelCompose();
        finishCompose();
    }

    ConfirmDialog giveUpDialog;

    /**
     * Builds the dialog once and reuses it; its text is set again on every show, switching to the
     * discard-upload message while the template panel is shown.
     */
    final void showGiveUpDialog() {
        if (getActivity() == null) return;
        if (giveUpDialog == null) {
            giveUpDialog = new ConfirmDialog(getActivity());
            giveUpDialog.setContentText(AssetUtils.getString(R.string.give_up_export_video));
            giveUpDialog.setSureButton(new ExportCancelListener(this), AssetUtils.getString(R.string.give_up), "#FFFF3B68");
            giveUpDialog.setCancelButton(new GiveUpCancelClickListener(this), AssetUtils.getString(R.string.cancel), "");
        }

        boolean isUploading = composeController != null && composeController.panelShown;
        if (isUploading)//上传过程
        {
            giveUpDialog.setContentText(getString(R.string.discard_upload_video));
        } else {
            giveUpDialog.setContentText(AssetUtils.getString(R.string.give_up_export_video));
        }
        giveUpDialog.show();
    }

    /**
     * Returns false when a converter already exists or the draft-to-template flag is off; returns
     * true when the export was started, and also when the activity is gone, in which case nothing
     * is exported. The panel shows 0% before exportDraftToTemplate runs, and
     * DraftToTemplateRecorder gets the result along with the project path.
     */
    final boolean convertDraftToTemplate() {
        Logger2.i("-210923p-FragmentCompose-DraftToTemplateMark->" + TemplateFromDraftHelper.DraftToTemplateMark + "-editor_context.getInstance().getOutputFilePath()->" + editor_context.getInstance().getOutputFilePath() + "-mTemplateFileConverter->" + templateConverter);
        if (templateConverter != null) return false;

        if (isDraftToTemplate()) {//草稿转换成模板

            if (getActivity() == null) return true;
            String project_path = TemplateFromDraftHelper.project_path;

            //保存模版导出相关文件
            DraftTemplateExportData mainData = new DraftTemplateExportData();


            composeController.showUploadProgress(0);
            Logger2.i("wjw_template_compose", "toFileImpl_draftToTemplate: start");


            editor_context.getInstance().exportDraftToTemplate(project_path, mainData, new DraftToTemplateRecorder(this,project_path));

            return true;
        }
        return false;
    }


    /**
     * runOnUiThread runs the title runnable at once when already on the UI thread, so it sees
     * screenHeight before the refresh below.
     */
    final void refreshScreenSize() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new ShowTitleRunnable(this));

        screenHeight = ScreenUtils.getScreenHeight(MediaApplication.getAppContext());

    }

    /**
     * True only for a template argument with type 1 to 7: type 3 with isTemplate gives true, type
     * 0 or 8 gives false.
     */
    final boolean isTemplateMode() {
        return templateType >= 1 && templateType <= 7 && isTemplate;
    }

    /**
     * Logs the finish analytics inside a try so a logging failure cannot stop the screen, then
     * inflates the completion layout over the root, fills the cover and share row, starts a
     * one-minute hide timer and, for non-VIP users, requests banner ads.
     */
    final  void showComplete() {
        if (getContext() == null) return;
        try {
            int moreSetting = (int) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", 0);
            int widthResolution = VideoSettingController.getInstance().getResolutionWidth();
            int heightResolution = VideoSettingController.getInstance().getResolutionHeight();

            HashMap<String, String> hEvent = new HashMap<>();
            hEvent.put("ext", widthResolution > heightResolution ? "horizontal" : (widthResolution < heightResolution ? "vertical" : "square"));

            // GIF exports log once here; the same map then goes through the video branch, which
            // overwrites action, attr, ext2 and seg_time before the second event. An fps choice
            // other than 0, 1 or 2 leaves "attr" out of the GIF event.
            if (isGif) {
                hEvent.put("action", "" + Math.min(widthResolution, heightResolution));
                hEvent.put("ext2", "" + gifDuration);
                hEvent.put("seg_time", "" + (System.currentTimeMillis() - startTime));
                int selectItem = (int) PrefHelper.getValue(getContext(), "KEY_GIF_COMPOSE_FPS", 0);
                if (selectItem == 0)//15
                    hEvent.put("attr", "15");
                else if (selectItem == 1)//10
                    hEvent.put("attr", "10");
                else if (selectItem == 2)//5
                    hEvent.put("attr", "5");
                EventLogger.logEvent(getContext(), "ve_video_exportGif_finish", hEvent);
            }
            if (!isPicEdit) {
                String qualityRet = isGif ? "GIF" : ("" + Math.min(widthResolution, heightResolution));
                hEvent.put("action", qualityRet);
                // Template exports report the template id in "attr" instead of the quality mode.
                if (isTemplateMode()) {
                    if (templateId != null && !templateId.isEmpty()) {
                        hEvent.put("attr", templateId);
                    }
                } else {
                    hEvent.put("attr", moreSetting == 0 ? "auto" : "manual");
                }

                hEvent.put("ext2", "" + PlayerLayoutControler.getInstance().getTotalDuration());
                hEvent.put("seg_time", "" + (System.currentTimeMillis() - startTime));
                if (EntryTypeEnum.TEXT == MainActivity.currentEntryType) {
                    hEvent.put("ext3", "addTest");
                } else if (EntryTypeEnum.SLIDESHOW == MainActivity.currentEntryType) {
                    hEvent.put("ext3", "slideshow");
                } else if (EntryTypeEnum.VIDEOMERGE == MainActivity.currentEntryType) {
                    hEvent.put("ext3", "videoMerge");
                } else if (EntryTypeEnum.MUSIC == MainActivity.currentEntryType) {
                    hEvent.put("ext3", "music");
                } else if (EntryTypeEnum.PIXELATE == MainActivity.currentEntryType) {
                    hEvent.put("ext3", "mosaic");
                } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
                    hEvent.put("ext3", "store");
                } else if (MainActivity.currentEntryType == EntryTypeEnum.EFFECT) {
                    hEvent.put("ext3", "effect");
                } else if (MainActivity.currentEntryType == EntryTypeEnum.GIFSTICKER) {
                    hEvent.put("ext3", "giphy");
                } else if (MainActivity.currentEntryType == EntryTypeEnum.INTERCEPTION) {
                    hEvent.put("ext3", "trim");
                } else if (MainActivity.currentEntryType == EntryTypeEnum.SPEED) {
                    hEvent.put("ext3", "speed");
                } else if (MainActivity.currentEntryType == EntryTypeEnum.SPLIT_SCREEN) {
                    hEvent.put("ext3", "split");
                } else {
                    EntryTypeHelper.putDefaultEntryType(hEvent);
                }

                EventLogger.logEvent(getContext(), "ve_video_export_finish", hEvent);
            } else {
                // Picture exports always report "auto" and label a joint image edit as "collage".
                String qualityRet = isGif ? "GIF" : ("" + Math.min(widthResolution, heightResolution));
                hEvent.put("action", qualityRet);

                hEvent.put("attr", "auto");
                hEvent.put("ext3", isJointImageEdit ? "collage" : "photo");
                EventLogger.logEvent(getContext(), "ve_photo_export_finish", hEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_compose_complete_show");//完成，展示

        // The no-op click listener on the inflated view keeps taps from reaching the compose views
        // beneath it.
        View completeView = View.inflate(getContext(), R.layout.fragment_compose_complete_os, null);
        rootLayout.addView(completeView, -1, -1);
        completeView.setOnClickListener(new CompleteNoOpClickListener(this));
        completeLayout = completeView.findViewById(R.id.compose_complete_cl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        newAgainEditView = (ImageView) completeView.findViewById(R.id.new_again_edit);
        if (LanguageUtil.isPersian()) {
            newAgainEditView.setScaleX(-1F);
        }
        newCompleteView = (ImageView) completeView.findViewById(R.id.new_complete);
        adCover = completeView.findViewById(R.id.ad_cover);

        newCoverView = (ImageView) completeView.findViewById(R.id.newCover);
        shareItText = (TextView) completeView.findViewById(R.id.share_it_tv);
        // Shrinks the share label until it fits the screen width less 40dp.
        TextFitUtil.shrinkTextToFit(shareItText, AssetUtils.getString(R.string.share_it), ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2pxApp(40f));
        completeContainer = (ConstraintLayout) completeView.findViewById(R.id.compose_c_top);// 完成窗口的 主要视图
        completePlayView = (ImageView) completeView.findViewById(R.id.new_complete_play);
        // Only videos that are not GIFs get a play icon.
        completePlayView.setVisibility(isPicEdit || isGif ? View.GONE : View.VISIBLE);
        toastLayout = (LinearLayout) completeView.findViewById(R.id.toast_layout);

        completeLayout.setOnClickListener(new HideCaptionClickListener(this));
        completeLayout.setVisibility(View.VISIBLE);
        newCompleteView.setOnClickListener(new CompleteClickListener(this));
        newAgainEditView.setOnClickListener(new ComposeAgainEditClickListener(this));
        completePlayView.setOnClickListener(new ComposePlayClickListener(this));
        // The cover is loaded from the picture file or a video frame only when the file exists;
        // otherwise it stays blank.
        if (isPicEdit) {
            File file = new File(picPath);
            if (file.exists()) {
                ImageLoader.loadImage(getContext(), file, newCoverView);
            }
        } else {

            File file = new File(videoPath);
            if (file.exists()) {
                ImageLoader.loadVideoFrame(getContext(), videoPath, newCoverView);
            }

        }

        ConstraintLayout.LayoutParams newCoverLayoutParams = (ConstraintLayout.LayoutParams) newCoverView.getLayoutParams();
        // The cover uses the album width ratio as its constraint ratio string.
        newCoverLayoutParams.dimensionRatio = "" + AlbumSelectUtils.widthRatio;

        // Share row order is fixed: three items, two more only when the SIM country is "in", one
        // video-only item, eight more, then "more". That gives 12 items for a picture elsewhere
        // and 15 for a video in that country.
        List<OverSeaShareParams> shareList = new ArrayList<>();

        // This item also carries an alternative package in altPackages.
        OverSeaShareParams tikTopShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_tiktok), R.drawable.tiktok, false, "com.zhiliaoapp.musically");
        tikTopShareItem.altPackages = new ArrayList<>();
        tikTopShareItem.altPackages.add("com.ss.android.ugc.trill");
        shareList.add(tikTopShareItem);


        OverSeaShareParams whatsAppShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_whatsapp), R.drawable.whatsapp, false, "com.whatsapp");
        shareList.add(whatsAppShareItem);

        OverSeaShareParams insShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_instagram), R.drawable.ins, false, "com.instagram.android");
        shareList.add(insShareItem);


        if ("in".equals(MediaApplication.getInstance().getSimCountry())) {
            OverSeaShareParams resposoShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_roposo), R.drawable.roposo, false, "com.roposo.android");
            shareList.add(resposoShareItem);
            OverSeaShareParams likeeShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_likee), R.drawable.likee, false, "video.like");
            shareList.add(likeeShareItem);
        }


        if (!isPicEdit && !isGif) {
            OverSeaShareParams youtubeShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_youtube), R.drawable.youtube, false, "com.google.android.youtube");
            shareList.add(youtubeShareItem);
        }

        OverSeaShareParams facebookShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_facebook), R.drawable.facebook, false, "com.facebook.katana");
        shareList.add(facebookShareItem);

        OverSeaShareParams messageShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_messenger), R.drawable.messenger, false, "com.facebook.orca");
        shareList.add(messageShareItem);

        // Shares its package with an earlier item; onItemClick tells them apart by icon, not by
        // package.
        OverSeaShareParams facebookStoriesShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_stories), R.drawable.facebooksotries, false, "com.facebook.katana");
        shareList.add(facebookStoriesShareItem);

        OverSeaShareParams twitterShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_twitter), R.drawable.twitter, false, "com.twitter.android");
        shareList.add(twitterShareItem);

        OverSeaShareParams tangiShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_tangi), R.drawable.tangi, false, "com.tangi");
        shareList.add(tangiShareItem);

        OverSeaShareParams emailShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_email), R.drawable.email, false, "com.android.email");
        shareList.add(emailShareItem);

        OverSeaShareParams secureSmsShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_signal), R.drawable.signal, false, "org.thoughtcrime.securesms");
        shareList.add(secureSmsShareItem);

        OverSeaShareParams discordShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.share_name_discord), R.drawable.discord, false, "com.discord");
        shareList.add(discordShareItem);

        // Null package; onItemClick recognises this item by its icon and routes it to shareFile.
        OverSeaShareParams moreShareItem = new OverSeaShareParams(AssetUtils.getString(R.string.home_more), R.drawable.home_common_share_more, false, null);//more
        shareList.add(moreShareItem);

        RecyclerView mRecyclerView = (RecyclerView) completeView.findViewById(R.id.share_recycler);
        ShareAdapter shareAdapter = new ShareAdapter(getContext());

        shareAdapter.setListener(this);//设置事件监听
        shareAdapter.setItems(shareList);//设置数据源
        mRecyclerView.setAdapter(shareAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        mLayoutParams.bottomMargin = ScreenUtils.dp2pxApp(VipManager2.getInstance().isVip() ? 28f : 83f);//是否为VIP 动态控制 GoogleAD距离底部的距离

        MarketHelper.getInstance().attach(getActivity(), this);
        toastLayout.setVisibility(View.VISIBLE);

        // The share area hides itself after one minute through ShareToastTimeoutTask.
        new Handler(Looper.getMainLooper()).postDelayed(new ShareToastTimeoutTask(this), 60000);
        bannerFrame = (FrameLayout) completeView.findViewById(R.id.banner_frame);
        // Counts an expected ad show under the "complete_page" placement before any request is
        // made.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", getPlacementName());
            AdStats.trackEvent(getContext(), "ve_ad_show_expected", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The banner request calls back into canShowAd and hasPlacement on this fragment.
        if (!VipManager2.getInstance().isVip()) {
            BannerAdAgent.getInstance().requestAds(getActivity(), this);
        }
    }

    /**
     * Starts the upload of the compose task through ComposeUploader, with TemplateComposeCallback
     * holding both this fragment and the task.
     */
    private void loadAd(ComposeTask task) {
        ComposeUploader.startUpload(task, new TemplateComposeCallback(this, task));
    }

    /** The template the draft became goes up for upload. */
    final void submitTemplateUpload(ComposeTask task) {
        loadAd(task);
    }

    /** The retry of a failed upload: the upload starts again from its first step. */
    final void onComposeReset(ComposeTask task) {
        loadAd(task);
    }

    ComposeTask adRequest = null;

    /**
     * One listener instance is shared by every share call from onItemClick.
     */
    private ShareEventListener shareListener = new ShareCallback(this);

    /**
     * Runs inline on the main thread; from any other thread it posts a RunAfterRunnable wrapper to
     * mainHandler, so resetComposeTask can drop it before it runs.
     */
    public void runOnMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mainHandler.post(new RunAfterRunnable(this, r));
        }
    }

    @Override
    public int getMaxSlots() {
        // Screen width in px divided by the display density gives the width in dp: 1080 / 2.625
        // = 411.
        return (int) (ScreenUtils.getScreenWidth(MediaApplication.getAppContext())
                / MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * The "more" item is matched by icon and goes to shareFile; other items hide the share area,
     * describe the file as image or video and share by package. The stories item uses its own
     * action, and email passes a mailto ACTION_SENDTO intent with empty address and subject
     * alongside a plain send. Analytics use the item name as "action".
     */
    @Override
    public void onItemClick(OverSeaShareParams item) {
        if (item.iconRes == R.drawable.home_common_share_more) {
            shareFile();
        } else {
            if (toastLayout != null && toastLayout.getVisibility() == View.VISIBLE) {//分享区域可视 则先行将其隐藏
                toastLayout.setVisibility(View.GONE);
            }
            OverSeaShareBean bean = new OverSeaShareBean();
            bean.videoPath = isPicEdit ? picPath : videoPath;
            bean.shareEnum = isPicEdit ? OverSeaShareEnum.OVERSEA_SHARE_IMAGE : OverSeaShareEnum.OVERSEA_SHARE_VIDEO;
            if (item.iconRes == R.drawable.facebooksotries) {
                OverSeaShareUtil.getInstance().shareWithPackage(getActivity(), item, bean, "com.facebook.stories.ADD_TO_STORY", item.packageName, shareListener, null, isGif);
            } else if (item.iconRes == R.drawable.email) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                OverSeaShareUtil.getInstance().shareWithPackage(getActivity(), item, bean, Intent.ACTION_SEND, null, shareListener, emailIntent, isGif);
            } else {
                OverSeaShareUtil.getInstance().share(getActivity(), item, bean, item.packageName, shareListener, isGif);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("action", item.name);
            if (isPicEdit) {
                EventLogger.logEvent(getContext(), "ve_photo_export_share", map);
            } else {
                if (isTemplate) {
                    EventLogger.logEvent(getContext(), "ve_template_export_share", map);
                } else {
                    EventLogger.logEvent(getContext(), "ve_video_export_share", map);
                }
            }
        }
    }

    /**
     * Project path captured in onCreateView.
     */
    String lastEditorId = "";

    /**
     * Disables subtitle interaction on the edit screen (a failure is only printed), shows a
     * progress dialog, leaves with goEdit true so the home fragment is removed without an ad, then
     * queues ReloadTask as the editor's pending task and ResumeTask 6.5 seconds later;
     * resetComposeTask clears both.
     */
    final void reEditProject() {
        try {
            EditFragment.getInstance().subtitleView.interactive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor_context.getInstance().setPendingRefresh(false);
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        exitComposeFlow(true);
        if (!MediaApplication.isOverSea())
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_publish_reedit_click");
        editor_context.getInstance().setPendingTask(new ReloadTask(ComposeFragment.this));
        mainHandler.postDelayed(new ResumeTask(ComposeFragment.this), 6500);
    }

    /**
     * Each widget is checked for null before it is cleared, so the reset works with whichever
     * views exist.
     */
    private void resetProgress() {
        if (composeController != null) {
            composeController.resetUpload();
        }
        if (progressText != null) {
            progressText.setText("");
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (elapsedTimeText != null) {
            elapsedTimeText.setText(AssetUtils.getString(R.string.time_used));
        }
        if (rectProgressBar != null) {
            rectProgressBar.reset();
        }
    }

    ConfirmDialog uninstallDialog;

    /**
     * Builds a new dialog on each call; the message is the photo or video prefix, a space, the app
     * name and the retry suffix, with a single OK button.
     */
    final void showAppMissingDialog(final String shareApp) {
        uninstallDialog = new ConfirmDialog(getActivity());
        uninstallDialog.setContentText(AssetUtils.getString(isPicEdit ? R.string.share_uninstall_app_photo : R.string.share_uninstall_app) + " " + shareApp + AssetUtils.getString(R.string.share_uninstall_app_retry))
                .setCancelButton(new ActionClickListener(this), AssetUtils.getString(R.string.ok), "#0079FF").hideButtons();
        uninstallDialog.show();
    }

    /**
     * Runs the same cleanup either way: marks home as loaded, clears watermark and media credit,
     * resets the player, records a checkpoint, deletes the temporary picture folder, and when
     * isOverSea() holds adds the project and posts ExportEvent. Only the route differs: home via
     * navigateHome, or direct removal of the home fragment for re-editing.
     */
    private void exitComposeFlow(boolean goEdit) {
        Logger2.i("210825p-FragmentCompose-backToHomePage-01->");

        HomePageFragment.isLoaded = true;

        editor_context.getInstance().clearWatermark();
        TitleMediaController.getInstance().clearMediaCredit();
        PlayerLayoutControler.getInstance().resetPlayer();
        editor_context.getInstance().checkPoint("FragmentCompose", "package back end.");
        if (!goEdit) {
            navigateHome();
        } else {
            FragmentRouter.removeFragment(HomePageFragment.class);
        }
        try {
            // Failure to delete the temporary picture folder is printed and ignored.
            File file = new File(MaterialPaths.getTempPath("picTemporary"));
            FileUtil.deleteFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //保存工程到工程文件
        if (MediaApplication.isOverSea()) {
            //添加工程到工程盒子
            ProjectListManager.getInstance().addProject(FlowLogToFile.getInstance().getFile().getAbsolutePath());
            EventBusHelper.post(new EventbusEvents.ExportEvent());
        }

        // Editor state is cleared last, after the project has been added.
        if (clearAllOnExit) {
            EditorController.getInstance().clearAll();
        }

    }

    /**
     * For non-VIP users allowed a "return_home" ad, only the two full-screen ad types get a
     * listener and a show attempt; when tryShow succeeds skipNextAd is reset, and this branch does
     * not remove the home fragment itself. Any other ad type, a VIP user or a blocked placement
     * removes the home fragment at once.
     */
    private void navigateHome() {
        BaseAd ad;
        if (!VipManager2.getInstance().isVip()
                && AdShowHelper.canShow(getContext(), "return_home")) {
            ad = new AdShow.AdShowBuilder(getActivity())
                    .setSource(AdExceptionLogger.getSource(getActivity()))
                    .setPlacement("return_home")
                    .build()
                    .getAd();
            if (ad instanceof AdmobInterstitial || ad instanceof PangleFullScreenAd) {
                ad.setListener(new AdDisplayListener(ComposeFragment.this));
                ad.setVisible(true);
                if (AdShowHelper.tryShow(getActivity(), ad)) {
                    MainActivity.skipNextAd = false;
                }
            } else {
                FragmentRouter.removeFragment(HomePageFragment.class);
            }
        } else {
            FragmentRouter.removeFragment(HomePageFragment.class);
        }
    }
    /**
     * All three must hold: the draft-origin argument, the global DraftToTemplateMark, and a "from"
     * value other than "template"; a null "from" passes the last test.
     */
    public boolean isDraftToTemplate() {
        if (fromDraft && TemplateFromDraftHelper.DraftToTemplateMark && !"template".equals(from)) {
            return true;
        } else {
            return false;
        }
    }
        /**
         * Pauses the shared layout player, not the local QHVCPlayer field.
         */
        public void pausePlayer() {
        PlayerLayoutControler.getInstance().pause();
    }

    /**
     * Both waits run ThreadGuard.checkThread() before touching the dialog helper.
     */
    final void beginWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
    }

    final void endWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    // Fits the cover preview into the free area while keeping the video aspect ratio
    final void updatePreviewSize(boolean useLandscapeRatio) {
        // Zero means not yet read; the current resolution setting fills both values.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = VideoSettingController.getInstance().getResolutionWidth();
            videoHeight = VideoSettingController.getInstance().getResolutionHeight();
        }
        float previewWidth = 0f;
        float previewHeight = 0f;
        // Non-positive sizes leave both preview values at zero and the cover layout unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            float ratio = videoWidth / videoHeight;
            if (useLandscapeRatio) {
                // Landscape example on a 1080px-wide, 2.625 density screen: 1920x1080 loses 80dp
                // (210px), giving 870px wide and 1080 * 870 / 1920 = 489px high.
                if (ratio > 1.0f) {
                    int margin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 80f);
                    previewWidth = screenWidth - margin;
                    previewHeight = videoHeight * previewWidth * 1.0f / videoWidth;
                } else if (ratio == 1.0f) {
                    int heightMargin;
                    int widthMargin;
                    if (composeController != null) {
                        heightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 20f);
                        widthMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 80f);
                    } else {
                        heightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 160f);
                        widthMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 120f);
                    }
                    float maxHeight = availableHeight - heightMargin;
                    previewWidth = screenWidth - widthMargin;
                    if (maxHeight < previewWidth) {
                        previewWidth = maxHeight;
                    }
                    previewHeight = previewWidth;
                } else {
                    // Portrait example without a panel: 1080x1920 gives height 1823 - 315 = 1508
                    // and width 1080 * 1508 / 1920 = 848px.
                    int margin = composeController != null ? ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 20f)
                            : ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 120f);
                    previewHeight = availableHeight - margin;
                    previewWidth = videoWidth * previewHeight * 1.0f / videoHeight;
                }
            } else {
                // This sizing mode uses fixed margins of 126dp, 160dp and 80dp, or 16dp, whether
                // or not a panel exists.
                if (ratio > 1.0f) {
                    int margin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 126f);
                    previewWidth = screenWidth - margin;
                    previewHeight = videoHeight * previewWidth * 1.0f / videoWidth;
                } else if (ratio == 1.0f) {
                    int heightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 80f);
                    int widthMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 160f);
                    float maxHeight = availableHeight - heightMargin;
                    previewHeight = screenWidth - widthMargin;
                    if (maxHeight < previewHeight) {
                        previewHeight = maxHeight;
                    }
                    previewWidth = previewHeight;
                } else {
                    int margin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16f);
                    previewHeight = availableHeight - margin;
                    previewWidth = videoWidth * previewHeight * 1.0f / videoHeight;
                }
            }
        }
        if (previewWidth > 0 && previewHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            // In landscape mode the computed size is applied as it is.
            if (useLandscapeRatio) {
                layoutParams.width = (int) previewWidth;
                layoutParams.height = (int) previewHeight;
            } else if (previewWidth >= previewHeight) {
                layoutParams.width = ScreenUtils.getScreenWidth(getContext());
                layoutParams.height = (int) (layoutParams.width * previewHeight / previewWidth);
                if (layoutParams.height > (int) (ScreenUtils.getScreenHeight(getContext()) * 62 / 100 - density * 40f)) {
                    layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 62 / 100 - density * 40f);
                    layoutParams.width = (int) (layoutParams.height * previewWidth / previewHeight);
                }
            } else {
                // Taller previews take 62% of the screen height and scale the width from it.
                layoutParams.height = ScreenUtils.getScreenHeight(getContext()) * 62 / 100;
                layoutParams.width = (int) (layoutParams.height * previewWidth / previewHeight);
            }
            coverImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Drops every pending callback on mainHandler and the editor's pending task, then applies
     * video settings through VideoSettingsApplyTask 100ms later.
     */
    final void resetComposeTask() {
        mainHandler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setPendingTask((Runnable) null);
        mainHandler.postDelayed(new VideoSettingsApplyTask(this), 100);
    }

    /**
     * Template kinds 4 and 5 first hand the router the fragment below the top, with failures only
     * printed; the player is released here only when isOverSea() is false, and this fragment is
     * handed to the router last in every case.
     */
    public void finishCompose() {
        Logger2.i("210325t-FragmentCompose-finish-isTemplate->" + isTemplate + "-templateType->" + templateType);
        try {
            if (templateType == 4 || templateType == 5) {
                FragmentRouter.addFragment(FragmentRouter.getFragmentBelowTop());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!MediaApplication.isOverSea()) {
            PlayerReleaser.releasePlayer(player, playView);
        }
        FragmentRouter.addFragment(ComposeFragment.this);
    }

        /**
         * Dismissal and clicks of ads need no action on this screen.
         */
        public void onAdDismissed() {
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
    }


    /**
     * No delay for any retry count.
     */
    @Override
    public int getRetryDelay(int count) {
        return 0;
    }

    /**
     * Also sent as "action" with the expected-show event in showComplete.
     */
    @Override
    public String getPlacementName() {
        return "complete_page";
    }

    /**
     * Decides each ad through showBannerAd.
     */
    @Override
    public boolean canShowAd(BaseAd ad, int ecpmLevel) {
        return showBannerAd(ad, ecpmLevel);
    }

    /**
     * Accepts only the two banner placements; TextUtils.equals also copes with a null placement.
     */
    @Override
    public boolean hasPlacement(String placement) {
        return TextUtils.equals(placement, "admob_banner") || TextUtils.equals(placement, "pangle_banner");
    }

    /**
     * New users get no banner; otherwise the ad goes into bannerFrame with wrap-content size and
     * the helper's result is returned. bannerFrame is found in showComplete just before the banner
     * request is made.
     */
    private boolean showBannerAd(BaseAd ad, int ecpmLevel) {
        if (AdConfigManager.isNewUser(getContext())) {
            return false;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        return AdmobBannerHelper.showBanner(bannerFrame, params, ad, 0);
    }
}
