package com.media.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.SplashAdManager;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdShowHelper;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.badlogic.utils.UiHandler;
import com.dratalia.videoplayer.tracker.VideoTracker;
import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.controller.FullScreenControllerView;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.base.BaseTransactionFragment;
import com.media.editor.base.TabPageFragment;
import com.media.editor.config.AppConfig;
import com.media.editor.event.EventbusEvents;
import com.media.editor.flowWindow.OverlayPermissionUtil;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.AudioExtractPreviewFragment;
import com.media.editor.fragment.BaseEditFragment;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.fragment.DashAnimationListener;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.Fragment_Edit_RootViewRelate;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.PopupKeyHandler;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ResolutionHelper;
import com.media.editor.helper.WhiteListHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.http.ApiRequest;
import com.media.editor.intercept.InterceptFragment;
import com.media.editor.mainedit.HomeFragment;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.mainedit.RecordedVideoManager;
import com.media.editor.market.MarketHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.download.MaterialPreloader;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.lut.LutManager;
import com.media.editor.model.MediaItemInfo;
import com.media.editor.network.TimeoutRequest;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.scan.ScanManager;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.effect.SelectFragment;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.simpleEdit.LightVideoOptimizer;
import com.media.editor.core.StatsFacade;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreState;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.UpdateHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.CrashLogManager;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ExitAppDialog;
import com.media.editor.util.FileUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.LoadingDialog;
import com.media.editor.util.NetTypeUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.TemplateLogger;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.vip.VipManager;
import com.media.editor.vip.VipManager2;
import com.media.editor.widget.TabTitleView;
import com.media.editor.widget.WebViewFragment;
import com.qihoo.ffmpegcmd.QhThumbnail;
import com.qihoo.qme_glue.QhMediaInfo;

import common.TaskPoster;
import common.event.EventBusHelper;
import common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements FragmentNavigator, TabTitleView.TabListener ,OverlayPermissionUtil.OverlayPermissionCallback{

    /**
     * Static so getRootView can return it without an instance; set from the layout in onCreate and
     * set back to null in onDestroy, so callers must handle null before creation and after
     * destruction.
     */
    static ViewGroup rootView;

    /**
     * onRequestPermissionsResult handles this code by removing each granted permission from
     * permissionsPending and calling onPermissionGranted only once that set is empty.
     */
    public static final int REQUEST_CODE_PERMISSION = 1;

    private static final String TAG = "MainActivity";

    public static boolean launchFlag;
    // Set when a project is opened from the home lists.
    public static boolean isResumedFlag;

    /**
     * Set in onCreate once the content view exists; the static openStickerStore and the IndexEvent
     * handler go through it, so both need an activity to have been created first.
     */
    public static MainActivity instance;

    /**
     * Results for this code are passed to handleUpdateResult from onActivityResult.
     */
    public static final int REQUEST_CODE_UPDATE = 10011;
    /**
     * A result with data for this code opens the video selection page and makes the picked video
     * the current media, returning before the overlay-permission check.
     */
    public static final int REQUEST_CODE_PICK_MEDIA = 1000;

    /**
     * True from onStart, onResume and onResumeFragments; set false in onStop, onSaveInstanceState
     * and onDestroy.
     */
    public static boolean isActive = true;

    /**
     * Written by every start* method except startDraftTemplate and startGifSticker's picker path,
     * and by the clip-loss event handler, so it names the tool whose flow was opened most
     * recently.
     */
    public static EntryTypeEnum currentEntryType;

    public static EntryTypeEnum lastEntryType;

    /**
     * Written by the window-insets listener that onCreate installs on API 28 and later; on older
     * releases it keeps its default of false.
     */
    public static boolean hasDisplayCutout;

    /**
     * True from the start of onCreate until onDestroy begins.
     */
    public static boolean isAlive;
    /**
     * These type strings are matched in handleDeepLink's switch; they arrive as the "type" extra
     * of a launch intent or as the "type" entry of an in-app message.
     */
    private static final String URL_TYPE = "url";
    private static final String STICKER_STORE_TYPE = "stickerStore";
    private static final String TUTORIAL_TYPE = "tutorial";
    private static final String TEMPLATE_TYPE = "template";
    private static final String TEMPLATE_DETAIL_TYPE = "template_detail";
    private static final String GIF_TYPE = "gif";

    private static final String TUTORIAL_DETAIL_TYPE = "tutorial_detail";
    private static final String SLIDE_SHOW_TYPE = "slideShow";
    private static final String PRO_TYPE = "pro";
    private static final String CONVERT_TYPE = "convert";
    private static final String COLLAGE_TYPE = "collage";
    private static final String STICKER_STORE_DETAIL_TYPE = "stickerStore_detail";
    private static final String EFFECT_TYPE = "effect";
    private static final String SPEED_TYPE = "speed";
    private static final String GIF_MAKER_TYPE = "gif_maker";
    private static final String STOCK_TYPE = "stock";

    /**
     * Read by showReturnAppAd: when false, that call only sets it back to true and returns, so
     * after a switch-app or return-app ad has been shown the next restart skips the return ad
     * once; a home-key press sets it true again.
     */
    public static boolean skipNextAd = true;

    /**
     * A 1080x1920 black frame that startGifSticker writes here the first time it finds the file
     * missing.
     */
    public static final String blackImagePath = MaterialPaths.getDirPath("gifsticket") + "black_gifsticket_1080_1920.png";

    /**
     * Static, so it is shared by every instance; entries are removed as their grant results arrive
     * for REQUEST_CODE_PERMISSION.
     */
    private static Set<String> permissionsPending = new LinkedHashSet<>();
    /**
     * Filled once by the static initializer below with the audio-recording and camera permissions;
     * the LinkedHashSet keeps insertion order and drops duplicates.
     */
    private static Set<String> requiredPermissions = new LinkedHashSet<>();

    /**
     * The activity's own screen stack in push order: showFragment appends, removeCurrentFragment
     * and removeFragmentByClass remove, and getTopFragment and getFragmentBelowTop index from the
     * end. Created in onCreate, so any push before that point would fail.
     */
    private List<Fragment> popFragments;
    /**
     * Set in onDestroy; once true removeCurrentFragment makes no further transactions.
     */
    private boolean isFinishingFlag;
    /**
     * While true, showFragment stores its argument in pendingFragment instead of pushing it;
     * onResumeFragments sets it back to false.
     */
    private boolean isFragmentPaused;
    /**
     * Holds only the latest deferred push; onResumeFragments replays it through detachFragment and
     * then clears it.
     */
    private Fragment pendingFragment;
    /**
     * Kept equal to the last entry of popFragments by showFragment, removeCurrentFragment and
     * removeFragmentByClass; the key handlers cast it to KeyEventHandler and popCurrentFragment
     * removes it.
     */
    public Fragment topFragment;
    private Context activityContext;
    public View topLayout;
    /**
     * Created in onCreate with a FragmentCallbackBridge callback and released in onDestroy before
     * super.onDestroy runs.
     */
    private DashAnimationListener rootWindowHelper;
    /**
     * Created in onCreate before initTabs, because initTabs takes the tab view from it.
     */
    HomePageFragment homePage;
    private TabPageFragment tabLayout;
    private ConnectivityReceiver connectivityReceiver;
    private SystemDialogReceiver systemDialogReceiver;
    /**
     * Full-screen mask shown behind splash, switch-app and return-app ads and hidden when an ad is
     * not shown; adMaskView and adCoverView point at this same view.
     */
    View adBackground;
    // The same mask, under the names that the ad listeners use.
    View adMaskView;
    View adCoverView;
    /**
     * The runnable requestStorageAndRun stores when storage permission is missing; a later call
     * replaces it, and the request-code 111 result runs it once the permission is held.
     */
    private Runnable pendingPermissionAction;
    /**
     * Zero until the home key is pressed, and showReturnAppAd shows nothing while it is zero; both
     * the home-key broadcast and a shown return ad reset it to the current time.
     */
    private long lastPauseTime;
    HomeFragment mainEditFragment;
    private ExitAppDialog exitDialog;
    private LoadingDialog helperSingleton;
    private AddResListCallback lastFragment;
    ConfirmDialog clipLossDialog;
    /**
     * False until the first refreshHomePage call, so only later calls release the recorded video
     * manager.
     */
    private boolean homeShown;

    /**
     * Main-thread handler for the delayed startup tasks and for handleDeepLink; onDestroy removes
     * all its callbacks, so deep links and helper initialisation still pending at that point never
     * run.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Lets requestStorageAndRun post StoragePermissionTask only on the first call that finds
     * storage permission already held.
     */
    boolean storagePermissionRequested = false;
    /**
     * Crash-report dialog, built on first need in checkVersionUpgrade and reused afterwards.
     */
    ConfirmDialog versionDialog = null;

    /**
     * Both gates must be true before applyPendingDownloads preloads materials; this one is set
     * directly when Light.zip is not copied, and otherwise the EffectUnzipListener given the
     * activity handles the unzip result.
     */
    boolean effectReady = false;
    /**
     * Set directly in downloadStickerAnimation when a sticker zip is not copied; otherwise
     * StickerUnzipListener receives the activity and the unzip result.
     */
    boolean stickerReady = false;

    /**
     * The callback returns false, so posted runnables run as usual; showReturnAppAd uses this
     * handler to hide the mask after 1500 ms and to try the ad after 500 ms.
     */
    final Handler delayHandler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    private boolean flagEnabled = false;
    /**
     * setMainPagerShown clears all its callbacks on each call, so at most one PagerHideRunnable is
     * waiting at any time.
     */
    private UiHandler fCallback = new UiHandler();
    /**
     * Snapshot of popFragments.size() taken in setMainPagerShown; apart from that method's log
     * line it is not read.
     */
    private int popFragmentCount = 0;
    private boolean unusedFlag = false;

    static {
        // Runs once when the class loads, before any instance exists.
        requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
        requiredPermissions.add(Manifest.permission.CAMERA);
    }

    /**
     * Returns null before onCreate has run and after onDestroy.
     */
    public static ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Startup order matters here: the window feature is requested before setContentView,
     * popFragments and the tab view exist before the home page is attached, and the asset jobs run
     * on the executor while the UI continues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.v("dev02","190903d-MainActivity-onCreate-01-time->"+System.currentTimeMillis());
        Logger2.i("dev02", "MainActivity-onCreate-01->");
        Logger2.i("dev02", "190903d-MainActivity-onCreate-time->" + System.currentTimeMillis());
        Logger2.i("dev02", "191009g-MainActivity-onCreate-01-time->" + System.currentTimeMillis());
        // Marked alive before anything else so code reached from the rest of onCreate sees it.
        isAlive = true;
        activityContext = this;
        try {
            // A throwaway WebView is created and destroyed at once; any exception is only printed,
            // so startup carries on.
            new WebView(this).destroy();
        } catch (Exception e){
            e.printStackTrace();
        }

        // Registers the @Subscribe onEvent methods with EventBus; onDestroy unregisters them.
        EventBusHelper.register(this);

        final Window window = getWindow();
        // Android only accepts requestWindowFeature before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        PrefHelper.putValue(this, "KEY_APP__First_INstall_201908231150", Boolean.valueOf(false));

        setContentView(R.layout.activity_main);

        // On API 28 and later the listener runs on every insets dispatch, records whether the
        // screen has a cutout and, when it does, lets the window draw into the short-edge cutout
        // area behind a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    hasDisplayCutout = true;
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                } else {
                    hasDisplayCutout = false;
                }
                // Passing the insets on to the view's default handling keeps normal insets
                // processing after the cutout check.
                return v.onApplyWindowInsets(insets);
            });
        }

        rootView = findViewById(R.id.rootView);
        adBackground = findViewById(R.id.ad_background);
        // Both names point at adBackground, so a change of visibility through any of the three
        // names affects the same view.
        adMaskView = adBackground;
        adCoverView = adBackground;

        String url_type = null;
        try {
            // With no extras getExtras returns null and getString throws; the catch leaves
            // url_type null, so a plain launch takes the ad path below. Example: extras
            // type=tutorial, value=12 gives url_type "tutorial", a deferred tutorial link, and no
            // splash ad.
            Bundle bundle = getIntent().getExtras();
            url_type = bundle.getString("type");
            String uri = bundle.getString("value");
            handleDeepLink(url_type, uri);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Ads are tried only for launches without a deep-link type, so a launch from a push goes
        // straight to the version check.
        boolean showAds = false;
        if(TextUtils.isEmpty(url_type)){
            showAds = true;
        }

        if (showAds) {
            // The splash ad is only tried on the first launch of the process
            if (AdStats.loggingOn) {

                // loadSplashAd reports whether a splash will show; if it will, the mask is shown,
                // otherwise the switch-app ad is tried and the crash-report check runs only when
                // that ad is not shown either.
                boolean show  = SplashAdManager.getInstance().loadSplashAd(this, new MainAdCloseListener(this));

                if(show){
                    adBackground.setVisibility(View.VISIBLE);
                } else{
                    adBackground.setVisibility(View.GONE);
                    if(!showSwitchAppAd()) {
                        checkVersionUpgrade();
                    }
                }
                // Cleared after the first attempt, so a later onCreate in the same process skips
                // the splash block.
                AdStats.loggingOn = false;
            }
        } else {
            checkVersionUpgrade();
        }

        window.setStatusBarColor(Color.parseColor("#ff0c0c0d"));

        // Created before BaseContextFragment.initFragment and any other push, which append to this
        // list.
        popFragments = new ArrayList<>();
        // Registers this activity as FragmentRouter's handler; the start* methods push their
        // fragments through FragmentRouter.
        FragmentRouter.setHandler(this);

        instance = this;
        topLayout = findViewById(R.id.layout_top_scale);

        rootWindowHelper = new DashAnimationListener(this);
        // The bridge gets this activity so callbacks from the helper can reach it.
        rootWindowHelper.setCallback(new FragmentCallbackBridge(this));

        WhiteListHelper.loadWhiteList();

        if(ImageUtils.isSupported(true)){
            TemplateLogger.logFormatted("dev","mid is %s",StatsFacade.getChannel(MediaApplication.getAppContext()));
        }

        // The player layout controller and editor_context keep a reference to this activity.
        PlayerLayoutControler.getInstance().setActivity(this);
        editor_context.getInstance().updatePreviewSupport();
        editor_context.getInstance().setActivity(this);

        ProjectListManager.getInstance().load();

        checkVersionUpgrade();

        NetworkUtil.register(MediaApplication.getAppContext());

        homePage = new HomePageFragment();
        homePage.init(this,tabLayout);

        // initTabs reads the tab view from homePage, so it must come after homePage is created.
        initTabs();

        // Hands this activity and the home page to BaseContextFragment.initFragment.
        BaseContextFragment.initFragment(this, homePage);
        // Notification extras are handled 500 ms later, after the home page set-up above.
        postUiRunnable();

        // LUT loading and the remote device-level fetch in initHelpers run 3 s after startup
        // through InitHelpersRunnable.
        uiHandler.postDelayed(new InitHelpersRunnable(this), 3000L);

        ProgressDialogHelper.getInstance().initHandler(this);

        DeviceLevelManager.getInstance().loadFromLocal();

        // The audio scan starts here only if storage permission is already held; otherwise it
        // starts from the request-code 111 result once the permission is granted.
        if(Tools.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ScanAudioHelper.getInstance().scanAsync(this, null);
        }

        // Every connectivity broadcast with an available network preloads materials for the top
        // fragment; onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);

        initUnused();
        Logger2.i("dev02","191009g-MainActivity-onCreate-99-time->"+System.currentTimeMillis());

        // Runs on the shared executor: makes the effect directory, refreshes the bundled effect
        // list if the stored version is older, then copies and unzips the New and Light effect
        // zips.
        ExecutorHelper.getInstance().getExecutor().execute(() -> {
            File dir = new File(MaterialPaths.getResDir("res") + "effect/19");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            LutManager.getInstance().initEffectLuts();
            String OptimizeVideo = MaterialPaths.getResDir("res") + "effect/19/" + "effect_video" + ".json";
            // fileVersion is the bundled list version and nowFileVersion the stored one,
            // defaulting to 1. Example: stored 1 and bundled 4 makes 4 > 1, so 4 is stored and the
            // old effect_video.json deleted; on the next launch 4 > 4 is false and the file on
            // disk stays. copyAsset is called in both cases.
            int fileVersion = 4;
            int nowFileVersion = 1;
            nowFileVersion = (Integer) PrefHelper.getValueFromFile(MainActivity.this, "file_effect_change", "native_version", Integer.valueOf(nowFileVersion));
            // A newer bundled effect list replaces the copy on disk
            if (fileVersion > nowFileVersion) {
                PrefHelper.putValueToFile(MainActivity.this, "file_effect_change", "native_version", Integer.valueOf(fileVersion));
                File effectJson = new File(OptimizeVideo);
                if (effectJson.exists()) {
                    effectJson.delete();
                }
            }
            FileUtil.copyAsset(MainActivity.this, "effect" + "/effect_video.json", OptimizeVideo);

            // The Light.zip copy result is kept so its unzip can run after New.zip has been
            // handled.
            boolean Light = FileUtil.copyAsset(MainActivity.this, "effect" + "/Light.zip", MaterialPaths.getResDir("res") + "effect/19/Light.zip");
            if (FileUtil.copyAsset(MainActivity.this, "effect" + "/New.zip", MaterialPaths.getResDir("res") + "effect/19/New.zip")) {
                String zipFile = MaterialPaths.getResDir("res") + "effect/19/New.zip";
                String unZipFolder = MaterialPaths.getResDir("res") + "effect/19";
                // New.zip is unzipped with a listener that takes no action on progress.
                ZipUtil.unzip(zipFile, unZipFolder, new NoOpProgressListener(MainActivity.this));
            }
            // When Light.zip is copied its unzip listener reports completion; when it is not,
            // effectReady is set here on the executor thread and applyPendingDownloads also runs
            // on that thread.
            if (Light) {
                String zipFile = MaterialPaths.getResDir("res") + "effect/19/Light.zip";
                String unZipFolder = MaterialPaths.getResDir("res") + "effect/19";
                ZipUtil.unzip(zipFile, unZipFolder, new EffectUnzipListener(MainActivity.this));
            } else {
                effectReady = true;
                applyPendingDownloads();
            }

        });

        // Sticker animations are installed by a separate executor task; downloadStickerAnimation
        // is the per-name step that sets stickerReady.
        ExecutorHelper.getInstance().getExecutor().execute(new StickerAnimationInstaller(this));

        // In-app message clicks are turned into deep links and impressions are logged by the inner
        // listener classes below.
        FirebaseInAppMessaging.getInstance().addClickListener(new MainActivity.MessageClickListener());
        FirebaseInAppMessaging.getInstance().addImpressionListener(new MainActivity.MessageImpressionListener());

        AdDisplayManager.onActivity(this);

        try{
            // Only non-VIP users get the start_app ad configuration, limited to the splash and
            // switch_app ids, and a preloaded rewarded ad; any exception is printed and startup
            // continues.
            if(!VipManager2.getInstance().isVip()) {
                new AdDisplayManager.Builder(this)
                        .setConfigKey("start_app")
                        .setOnlyIds("splash",  "switch_app")
                        .build().apply();
                RewardedAdAgentRegistry.getOrCreate(this,null).loadAd("start_app");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra; the receiver reacts to the
        // home-key reason to arm the return-app ad.
        systemDialogReceiver = new SystemDialogReceiver();
        final IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(systemDialogReceiver, intentFilter);
    }


    /**
     * Runs on the main thread; if storage permission is missing the runnable is stored and only
     * runs after the permission result with code 111 grants it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventbusEvents.IndexEvent msg) {

        requestStorageAndRun(instance,new Runnable() {
            @Override
            public void run() {
                editor_context.getInstance().setPreviewBgDark(false);
                showMainPage();

            }
        });

    }

    /**
     * Compares the stored KEY_VERCODE with the installed version code. Example: fresh install
     * stores 0 and the app is at 25, so 0 < 25 clears old crash logs; next launch 25 vs 25 checks
     * for a pending crash and, if one exists, shows the dialog, logs, packs the logs and uploads
     * the zip. The current code is stored in every case.
     */
    final void checkVersionUpgrade() {
        final int lastVcode = (Integer) PrefHelper.getValue(this, "KEY_VERCODE", Integer.valueOf(0));
        final int currVcode = ImageUtils.getVersionCode(this);
        if (lastVcode < currVcode) {
            CrashLogManager.clearLogFiles();
        } else {
            if (CrashLogManager.hasPendingCrash()) {
                // Built only on the first crash report in this activity and reused afterwards.
                if(versionDialog == null){
                    versionDialog = new ConfirmDialog(this)
                            .setContent(AssetUtils.getString(R.string.MainActivity1))
                            .setContentText(AssetUtils.
                                    getString(R.string.MainActivity2))
                            .setSureButton(new CrashFeedbackClick(MainActivity.this),AssetUtils.getString(R.string.MainActivity3),"")
                            .setCancelButton(new DismissClick(MainActivity.this),AssetUtils.getString(R.string.cancel),"");
                }
                versionDialog.show();

                HashMap<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("state", NetTypeUtil.getNetType(MainActivity.this));
                AnalyticsHelper.reportEventWithParams(MainActivity.this, "qhme_break_down_dialog_show_time", infoMap);
                EventLogger.logEvent(this, "ve_all_crash_show");

                // The crash logs are packed into the zip only while a crash is still pending.
                if (CrashLogManager.hasPendingCrash()) {
                    CrashLogManager.packCrashLogs();
                }

                // The packed crash zip is posted with AppConfig.baseDir passed as the target.
                uploadFile(CrashLogManager.getCrashZip(), AppConfig.baseDir);
            }
        }
        PrefHelper.putValue(this, "KEY_VERCODE", Integer.valueOf(ImageUtils.getVersionCode(this)));
    }

    /**
     * Closes the floating video layer, but only once the home page and its bottom layout exist.
     */
    private void stopVideoTracker() {
        if (homePage == null) {
            return;
        }
        if(homePage.getBottomLayout() == null){
            return;
        }
        FloatLayerTracker.close();
    }


    /**
     * Runs 3 s after onCreate through InitHelpersRunnable, keeping LUT loading and the
     * device-level fetch off the startup path.
     */
    final void initHelpers(){
        getIntent().getStringExtra("from");
        LutManager.getInstance().loadLuts();

        DeviceLevelManager.getInstance().fetchRemoteLevel();
    }

    /**
     * The dialog is created once and reused; confirming pops the top fragment, recycles
     * thumbnails, finishes all activities and ends the process with System.exit(1), while cancel
     * only dismisses.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitAppDialog(this).setTitle(AssetUtils.getString(R.string.MainActivity4))
                    .setSureButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topFragment != null) {
                                popCurrentFragment();
                            }
                            QhThumbnail.getInstance().recycle();
                            exitDialog.dismiss();
                            EventLogger.logEvent(MainActivity.this,
                                    "ve_all_exit_exit");
                            MediaApplication.getInstance().finishAllActivities();
                            System.exit(1);
                        }
                    }, AssetUtils.getString(R.string.exist),"#FFFF3B68").setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    },AssetUtils.getString(R.string.cancel),"#80000000");
        }
        EventLogger.logEvent(this, "ve_all_exit_show");
        exitDialog.show();
    }

    private void releaseHelper(){
        ProgressDialogHelper.getInstance().dismissDialog();
    }

    /**
     * Registers this activity as the tab listener, so later tab clicks reach onTabSelected, then
     * selects tab 1.
     */
    private void initTabs(){
        tabLayout = homePage.getTabView();
        tabLayout.setOnTabClickListener(this);
        tabLayout.selectTab(1, false);
    }


    /**
     * Called from onCreate and onNewIntent so each new intent's notification bundle is handled 500
     * ms later.
     */
    private void postUiRunnable(){
        uiHandler.postDelayed(new PostNotificationIntentRunnable(this), 500L);
    }

    /**
     * Reads the "from_notification" bundle; without an intent or that bundle it returns at once.
     */
    final void handleNotificationIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle b = intent.getBundleExtra("from_notification");
        if ( b == null ) {
            return;
        }

        int ntnType = b.getInt("notification_type");
        int ntnOpen = b.getInt("notification_open");
        String ntnUrl = b.getString("notification_url");
        String ntnImgurl = b.getString("notification_imgurl");
        switch( ntnType ) {
            // Type 2 opens video selection unless an EditFragment is already on the stack, in
            // which case nothing happens.
            case 2:
                int size = popFragments.size();
                for (int i=0; i<size; ++i){
                    if (popFragments.get(i) instanceof EditFragment) {
                        return;
                    }
                }
                showMainPage();
                break;

            case 3:
            // Types 3 and 5 open the notification URL through an ACTION_VIEW intent.
            case 5:
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(ntnUrl));
                startActivity(viewIntent);
                break;

            default: {
                // Scans the stack from the top down and stops at the home page. Example: [Home,
                // Select, Edit, Export] reaches Edit, unwinds Export above it, sends Edit a back
                // key-up, then addFragment removes Edit, leaving [Home, Select]; afterwards page 0
                // is selected in every case.
                final List<Fragment> fragmentList = popFragments;
                for (int i = fragmentList.size() - 1; i >= 0; --i) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof EditFragment) {
                        removeFragmentByClass(EditFragment.class);
                        ((EditFragment) fragment).OnKeyUp(KeyEvent.KEYCODE_BACK, null);
                        addFragment(fragment);
                        break;
                    } else if (fragment instanceof HomePageFragment) {
                        break;
                    }
                }
                homePage.switchPage(0);
                break;
            }
        }
    }

    /**
     * Asks for the switch_app ad; only the two full-screen ad types checked below are shown.
     * Returns whether the ad was shown, and onCreate runs the crash-report check only when it was
     * not.
     */
    private boolean showSwitchAppAd(){
        BaseAd ad = new AdShow.AdShowBuilder(this)
                .setOrder(AdExceptionLogger.getOrder(this))
                .setPlacement("switch_app")
                .build()
                .getAd();

        if(ad instanceof AdmobInterstitial || ad instanceof PangleFullScreenAd) {

            if(adBackground!= null){
                adBackground.setVisibility(View.VISIBLE);
            }

            ad.setListener(new BannerAdListener(MainActivity.this));
            ad.setVisible(true);

            boolean show = AdShowHelper.tryShow(this, ad);

            if(show) {
                // A shown ad makes the next showReturnAppAd call skip once.
                skipNextAd = false;
            } else {
                adBackground.setVisibility(View.GONE);
            }

            return show;
        }
        return false;
    }

    /**
     * Skips once after an ad was shown. Otherwise it needs a recorded pause, more elapsed time
     * than the return wait, and canShow for return_app. Example: home key at t=0, a wait of 30000
     * ms and a restart at 45000 ms give 45000 > 30000, so the ad is tried.
     */
    private void showReturnAppAd(){
        if(!skipNextAd) {
            skipNextAd = true;
            return;
        }
        if(lastPauseTime != 0L && System.currentTimeMillis() - lastPauseTime >
                AdConfigManager.getReturnTimesWait(this) && AdShowHelper.canShow(this, "return_app")) {
            // Restarting the pause clock means the next restart must wait the full return interval
            // again.
            lastPauseTime = System.currentTimeMillis();

            if(adBackground!= null){
                adBackground.setVisibility(View.VISIBLE);
            }

            AdStats.sessionStart = System.currentTimeMillis();
            // The mask is hidden after 1500 ms whether or not the ad shows.
            delayHandler.postDelayed(() -> {
                if(adBackground!= null){
                    adBackground.setVisibility(View.GONE);
                }
            }, 1500L);


            BaseAd ad = new AdShow.AdShowBuilder(this)
                    .setOrder(AdExceptionLogger.getOrder(this))
                    .setPlacement("return_app")
                    .build()
                    .getAd();

            if(ad instanceof AdmobInterstitial || ad instanceof PangleFullScreenAd) {
                ad.setListener(new AdCloseListener(MainActivity.this));
                ad.setVisible(true);
                // The show attempt is delayed 500 ms; a successful show makes the following
                // restart skip the return ad.
                delayHandler.postDelayed(() -> {
                    if (AdShowHelper.tryShow(MainActivity.this, ad)) {
                        skipNextAd = false;
                    }
                }, 500L);
            }

        }
    }

    /**
     * Called from both the effect and the sticker paths; whichever finishes second passes the gate
     * and preloads for the top fragment, possibly on an executor thread.
     */
    final void applyPendingDownloads() {
        if (!effectReady || !stickerReady ) {
            return;
        }
        MaterialPreloader.preload(getTopFragment());
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public void setFlagEnabled(boolean enabled) {
        flagEnabled = enabled;
    }

    /**
     * Each resume reapplies the saved language, copies the language code into
     * AdStats.isInitialized and starts an update check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger2.v("dev02", "190903d-MainActivity-onResume-01-time->" + System.currentTimeMillis());
        isActive = true;

        StatsFacade.onResume(this);

        LanguageUtil.applyLanguage(this);
        AdStats.isInitialized = LanguageUtil.getLanguageCode();

        UpdateHelper.getInstance().checkForUpdate(this);
    }

    /**
     * Resets the root view relation for the edit screens whenever the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Fragment_Edit_RootViewRelate.resetRootView();
        StatsFacade.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Only marks the activity inactive; nothing is written into outState.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        isActive = false;
    }

    /**
     * The whole teardown sits in one try, so an exception in any step skips the remaining steps
     * and is only printed. Removing uiHandler callbacks stops pending deep links and init tasks,
     * and isFinishingFlag stops later stack removals.
     */
    @Override
    protected void onDestroy() {
        try {
            isAlive = false;
            isActive = false;
            rootView = null;
            if (uiHandler != null)
                uiHandler.removeCallbacksAndMessages(null);
            isFinishingFlag = true;
            rootWindowHelper.release();
            super.onDestroy();

            EventBusHelper.unregister(this);

            NetworkUtil.unregister(MediaApplication.getAppContext());

            unregisterReceiver(connectivityReceiver);

            unregisterReceiver(systemDialogReceiver);

            ToastUtils.clearToast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the one push deferred while fragments were paused, then seeks the player back to the
     * edit position when it has a positive duration.
     */
    @Override
    protected void onResumeFragments() {
        isActive = true;
        isFragmentPaused = false;
        if (pendingFragment != null) {
            detachFragment(pendingFragment);
        }
        pendingFragment = null;
        if (PlayerLayoutControler.getInstance().getDuration() > 0L) {
            PlayerLayoutControler.getInstance().needSeek(EditFragment.getPosition());
        }
        super.onResumeFragments();
    }

    /**
     * In portrait the current fragment, or topFragment when the back stack gives none, may consume
     * the press; otherwise the default back runs inside a try. In landscape, outside lite mode,
     * the full-screen video controller is reset to leave full screen.
     */
    @Override
    public void onBackPressed() {
        Logger2.i("dev02", "MainActivity--onBackPressed--01->");
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment == null) {
                currentFragment = topFragment;
            }
            if (currentFragment instanceof BackPressHandler) {
                if (((BackPressHandler) currentFragment).onBackPressed()) {
                    return;
                }
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (MediaApplication.isLiteMode()) {
                return;
            }
            try {
                // The cast to the default controller factory or any null on the way throws, which
                // the catch below prints.
                FullScreenControllerView controllerView = ((com.dratalia.videoplayer.videomanage.controller.DefaultControllerFactory) FloatLayerTracker
                        .getTracker((Activity) activityContext).getPlayerController()).getFullScreenView();
                if (controllerView == null) {
                    return;
                }
                controllerView.getVideoControllerView().resetScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Each focus change resets the root view relation for the edit screens.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger2.i("dev02", "MainActivity--onWindowFocusChanged--01->");
        Fragment_Edit_RootViewRelate.resetRootView();
    }

    /**
     * Keys not handled here return false without being consumed; when the YUV library is available
     * the volume keys are also handled and onVolumeKeyHandled is called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!ImageUtils.isYuvLibAvailable()){
            if (KeyEvent.KEYCODE_BACK != keyCode) {
                return false;
            }
        }
        else {
            if (KeyEvent.KEYCODE_BACK != keyCode && KeyEvent.KEYCODE_VOLUME_UP != keyCode
                    && KeyEvent.KEYCODE_VOLUME_DOWN != keyCode) {
                return false;
            }
            onVolumeKeyHandled();
        }

        Logger2.i("dev02", "MainActivity--onKeyDown--01->");
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Fragment_Edit_RootViewRelate.resetRootView();
        }

        try {
            // The newest effect listener gets the first chance, but only when it is a popup key
            // handler, an edit fragment or a compose fragment; a true result consumes the key.
            ArrayList<KeyEventHandler> effectListeners = EditFragment.getEffectListeners();
            if (effectListeners.size() > 0) {
                KeyEventHandler keyEventHandler = effectListeners.get(effectListeners.size() - 1);
                if (keyEventHandler instanceof PopupKeyHandler) {
                    if (keyEventHandler.OnKeyDown(keyCode,event)) {
                        return true;
                    }
                } else if (keyEventHandler instanceof BaseEditFragment) {
                    if (keyEventHandler.OnKeyDown(keyCode, event)) {
                        return true;
                    }
                } else if (keyEventHandler instanceof ComposeFragment) {
                    if (keyEventHandler.OnKeyDown(keyCode, event)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyEventHandler keyEventHandler = null;

        Logger.log(MainActivity.class.getName(), "OnKeyDown", new Object[0]);
        try {
            // A top fragment that is not a KeyEventHandler makes this cast throw; the empty catch
            // leaves keyEventHandler null and the event goes to the default handling.
            keyEventHandler = (KeyEventHandler) topFragment;

        } catch (Throwable e) {

        }
        if (keyEventHandler != null) {
            // A top fragment that declines the key makes the activity return false instead of
            // passing it on.
            if (!keyEventHandler.OnKeyDown(keyCode, event)) {
                Logger.log(MainActivity.class.getName(), "OnKeyDown  return false", new Object[0]);
                return false;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only back releases are handled; each step below may finish the event, in the order newest
     * effect listener, top fragment, floating video tracker, then the fragment stack.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return false;
        }

        Logger2.i("dev02", "MainActivity--onKeyUp--01->");

        try {
            ArrayList<KeyEventHandler> effectListeners = EditFragment.getEffectListeners();
            if (effectListeners.size() > 0) {
                KeyEventHandler keyEventHandler = effectListeners.get(effectListeners.size() - 1);
                if (keyEventHandler instanceof PopupKeyHandler) {
                    if (keyEventHandler.OnKeyUp(keyCode,event)) {
                        return true;
                    }
                } else if (keyEventHandler instanceof BaseEditFragment) {
                    if (keyEventHandler.OnKeyUp(keyCode, event)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A top fragment that returns false from OnKeyUp stops all further back handling.
        if (topFragment instanceof KeyEventHandler) {
            try {
                KeyEventHandler keyEventHandler = (KeyEventHandler) topFragment;
                if (!keyEventHandler.OnKeyUp(keyCode, event)) {
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (!MediaApplication.isLiteMode()) {

                // Outside lite mode a full-screen player is reset, falling back to portrait
                // orientation if the reset throws, and a floating player is dismissed; either case
                // ends the back handling.
                VideoTracker autoManager = FloatLayerTracker.getTracker(this);

                if (autoManager != null) {

                    if (autoManager.isFullScreen()) {
                        try {
                            FullScreenControllerView controllerView = ((com.dratalia.videoplayer.videomanage.controller.DefaultControllerFactory) autoManager.getPlayerController()).getFullScreenView();
                            if (controllerView != null) {
                                controllerView.getVideoControllerView().resetScreen();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        return false;
                    } else if (autoManager.isFloating()) {
                        autoManager.dismiss();
                        return false;
                    }
                }
            }

            boolean selectFragment = false;

            try {
                // A SelectFragment on top may consume the back press itself; either way it forces
                // the pop path below even when the stack holds a single fragment.
                if (popFragments.size() >= 1) {
                    Fragment backHandler = popFragments.get(popFragments
                            .size() - 1);
                    if (backHandler instanceof SelectFragment) {
                        selectFragment = true;
                        BackPressHandler listener = (BackPressHandler) backHandler;
                        if (listener.onBackPressed()) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With more than one fragment, the current fragment may consume the press, otherwise
            // the top fragment is popped.
            if (selectFragment || popFragments.size() > 1) {

                Fragment currentFragment = getCurrentFragment();
                if (currentFragment == null) {
                    currentFragment = topFragment;
                }
                if (currentFragment instanceof BackPressHandler) {
                    BackPressHandler listener = (BackPressHandler) currentFragment;
                    if (listener.onBackPressed()) {
                        return false;
                    }
                }

                if (topFragment != null) {
                    popCurrentFragment();
                    return false;
                }
            } else {
                // With one fragment or none, a back press on tab 1 switches to tab 0 and a second
                // press opens the exit dialog. Example: stack [Home] on tab 1 gives tab 0 first,
                // then the exit dialog.
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof BackPressHandler) {
                    return super.onKeyUp(keyCode, event);
                } else {
                    if (homePage!=null &&homePage.getCurrentTab() == 1) {
                        showHomeTab();
                        return true;
                    }
                    showExitDialog();
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called from onKeyDown for back and volume keys when the YUV library is available; it does
     * nothing in this class.
     */
    public void onVolumeKeyHandled() {
    }

    public void showHomeTab() {
        homePage.selectTab(0,false);
    }

    public void showMineTab(){
        homePage.selectTab(1,false);
    }


    /**
     * Reads the support FragmentManager back stack, not popFragments: the newest entry's name is
     * used as a tag lookup, and an empty back stack gives null.
     */
    public Fragment getCurrentFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry stackEntry = fragmentManager.getBackStackEntryAt(fragmentManager
                    .getBackStackEntryCount() - 1);
            String tag = stackEntry.getName();
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    /**
     * setIntent makes later getIntent calls, including the reposted notification handler, read
     * this new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        Logger2.d("mtest", "onNewIntent");

        postUiRunnable();

        String extMessage = getIntent().getStringExtra("extMessage");
        // An extMessage that starts with "http" is opened in a web view fragment.
        if (extMessage != null && !extMessage.isEmpty() && extMessage.startsWith("http")) {
            WebViewFragment.open(this, extMessage);
        }
        try {
            // Missing extras make getString throw; the catch skips the deep link.
            Bundle bundle = getIntent().getExtras();
            String url_type = bundle.getString("type");
            String uri = bundle.getString("value");
            handleDeepLink(url_type, uri);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(MediaApplication.isLiteMode()){
            return;
        }
        try {
            // A mediaBean extra is treated as a one-item selection and goes through
            // handleMediaSelect.
            MediaBean mediaBean = (MediaBean) getIntent().getExtras().get("mediaBean");
            if (mediaBean != null) {
                List<MediaBean> list = new ArrayList<>();
                list.add(mediaBean);
                handleMediaSelect(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens video selection without the record view.
     */
    public void showMainPage() {
        startVideo(false);
    }

    /**
     * Each start* method follows this order: a throttled click, a player reset, a fresh flow log
     * file, a cleared selection with its count at zero, then the SelectFragment pushed through
     * FragmentRouter and the entry type recorded.
     */
    public void startAudio() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 4, 1, 1, false);
        fragment_select.setAudioMode(true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);
        // Selected resources go to ResListAddListener instead of the default handling.
        fragment_select.setAddResListener(new ResListAddListener(MainActivity.this));

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.AUDIO;
    }

    /**
     * Marks the draft-to-draft template flow before resetting, opens a single-selection picker
     * without tabs in draft mode, and leaves currentEntryType unchanged.
     */
    public void startDraftTemplate() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        TemplateFromDraftHelper.DraftToDraftMark = true;

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 1, 1, 9, true);
        fragment_select.setShowTitle(true);
        fragment_select.setMultiSelect(false);
        fragment_select.setShowNext(false);
        fragment_select.setFromDraft(true);
        fragment_select.hideTabs();

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
    }

    /**
     * Same flow as startDraftTemplate.
     */
    public void openDraftTemplate() {
        startDraftTemplate();
    }

    /**
     * The home page's add-draft button: starts the template flow from a draft again.
     */
    public void restartTemplateFlow() {
        openDraftTemplate();
    }


    /**
     * Uses the same picker arguments as startPixelate; only the recorded entry type differs.
     */
    public void startFilterEdit() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment audioSelectFragment = SelectFragment.newInstance(true, 1, 1, 8, true);
        audioSelectFragment.setShowTitle(true);
        audioSelectFragment.setImageOnly(false);
        audioSelectFragment.setShowNext(true);

        FragmentRouter.showFragment(audioSelectFragment, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.FILTER;
    }


    /**
     * The picker accepts images and videos; the tool is told apart only by the PIXELATE entry
     * type.
     */
    public void startPixelate() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment pixelate_select = SelectFragment.newInstance(true, 1, 1, 8, true);
        pixelate_select.setShowTitle(true);
        pixelate_select.setImageOnly(false);
        pixelate_select.setShowNext(true);

        FragmentRouter.showFragment(pixelate_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.PIXELATE;
    }

    /**
     * Same picker arguments as startAudio except the last flag, and without an audio mode or a
     * custom resource listener.
     */
    public void startGifMaker() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 4, 1, 1, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.GIF_MAKER;
    }

    /**
     * Unlike the other start methods it neither resets the player nor clears the selection; it
     * sets a 1080x1920 resolution and hands a one-item list holding the black frame straight to a
     * new SelectFragment.
     */
    public void startGifSticker() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        // File only stores the path, so file.length() and lastModified() below read the image
        // written just after this line.
        File file = new File(blackImagePath);
        if(!new File(blackImagePath).exists()){
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            // The frame is written once, as a JPEG at quality 50, and reused on later calls.
            ImageUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 50, blackImagePath);
        }
        VideoSettingController.getInstance().setResolution(1080, 1920);

        List<MediaBean> filterList = new ArrayList<MediaBean>();
        ArrayList<SelectedItemAdapter.Item> mSelectList = new ArrayList<SelectedItemAdapter.Item>();

        MediaBean mediaBean = new MediaBean();
        mediaBean.type = 1;
        mediaBean.path = blackImagePath;
        mediaBean.thumbPath = mediaBean.path;
        mediaBean.size = file.length();
        mediaBean.lastModified = file.lastModified();
        mediaBean.width = 1080;
        mediaBean.height = 1920;
        filterList.add(mediaBean);


        mediaBean.mediaData = new MediaData();
        // The still image becomes a clip that lasts 3000 ms.
        AlbumSelectUtils.getInstance().fillVideoWithEnd(mediaBean.mediaData, mediaBean, 3000L);

        SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
        item.isVideo = mediaBean.isVideo();
        item.position = mediaBean.getSelectIndex();
        item.media = mediaBean;
        mSelectList.add(item);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.GIFSTICKER;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 1, 1, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setShowNext(true);
        fragment_select.addMediaList(filterList, this, null, false, null);

    }

    /**
     * The only picker here built with a false first argument and set to images only.
     */
    public void startPic() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(false, 3, 1, 1, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(true);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.PIC;
    }

    /**
     * Shared by showMainPage, the IndexEvent handler and the pick-media result; showRecordView
     * adds the record view to the picker.
     */
    public void startVideo(boolean showRecordView) {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();
        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;
        SelectFragment fragment_select = SelectFragment.newInstance(true, 1, 1, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);
        if (showRecordView) {
            fragment_select.showRecordView();
        }

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.VIDEO;
    }


    /**
     * Its picker arguments differ from the video picker, and it does not turn on the next button.
     */
    public void startVideoMerge() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;


        SelectFragment fragment_select = SelectFragment.newInstance(true, 4, 2, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.VIDEOMERGE;
    }

    /**
     * The custom resource listener below replaces the picker's default flow: it builds clips,
     * derives the output size from the first item and pushes InterceptFragment.
     */
    public void startInterception() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;


        SelectFragment fragment_select = SelectFragment.newInstance(true, 4, 1, 1, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        fragment_select.setAddResListener((mediaBeans, audios, bgm) -> {

            // A progress dialog covers the clip building; it is dismissed after InterceptFragment
            // has been pushed.
            ProgressDialogHelper.getInstance().showDialogInChildThread(MainActivity.this);

            for (int i = 0; i < mediaBeans.size(); i++) {
                MediaBean mediaBean = mediaBeans.get(i);
                if (mediaBean != null) {
                    mediaBean.mediaData = null;
                }
                MediaData mPreviewBean = new MediaData();
                if (mediaBean != null) {
                    // Only types 0 and 2 are filled from the video; other types keep an empty
                    // MediaData with no path, so they are left out of the clip list.
                    if (mediaBean.type == 0 || mediaBean.type == 2) {
                        AlbumSelectUtils.getInstance().fillFromVideo(mPreviewBean, mediaBean);
                    }
                    // endTimeOld follows endTime except for type 1 clips whose endTimeOld is
                    // 10000000, which keep that value.
                    if (mPreviewBean.type != 1 || mPreviewBean.endTimeOld != 10000000L) {
                        mPreviewBean.endTimeOld = mPreviewBean.endTime;
                    }

                    if (!TextUtils.isEmpty(mPreviewBean.path)) {
                        EditorController.getSimpleInstance().getClipList().add(mPreviewBean);
                    }
                    mediaBean.mediaData = mPreviewBean;
                }
            }

            // The first selected item decides the size; a 90 or 270 rotation swaps width and
            // height.
            QhMediaInfo mediaInfo = new QhMediaInfo(((MediaBean) mediaBeans.get(0)).path);
            int mRealResolutionX;
            int mRealResolutionY;
            if(mediaInfo.getDirect()==90||mediaInfo.getDirect()==270){
                mRealResolutionX = mediaInfo.getHeight();
                mRealResolutionY = mediaInfo.getWidth();
            }else {
                mRealResolutionX = mediaInfo.getWidth();
                mRealResolutionY = mediaInfo.getHeight();
            }
            if(mediaInfo.isPicture()){
                // Picture sizes are rounded down to even numbers, for example 1001x751 becomes
                // 1000x750.
                mRealResolutionX -= mRealResolutionX%2;
                mRealResolutionY -= mRealResolutionY%2;
            }

            // The shorter side is scaled to 720
            int destX = 720;
            // Integer division happens before the times 1.0, so results are truncated. Example:
            // 1920x1080 gives 1920*720/1080 = 1280, so 1280x720; a 90-degree clip stored as
            // 1920x1080 gives 720x1280; a size with a zero side gives 720x720.
            int destY;
            if(mRealResolutionX!=0&&mRealResolutionY!=0){
                if (mRealResolutionX > mRealResolutionY) {
                    destX = (int) (mRealResolutionX * 720 / mRealResolutionY * 1.0);
                    destY = 720;
                } else {
                    destY = (int) (mRealResolutionY * 720 / mRealResolutionX * 1.0);
                }
            } else {
                destY = 720;
            }
            ResScaleFragment.defaultWidth = destX;
            ResScaleFragment.defaultHeight = destY;
            ResScaleFragment.isDefaultSelected = true;
            // The display aspect uses the size before scaling, so a zero height here gives an
            // infinite or NaN float.
            VideoSettingController.getInstance().setOriginDisplayAspect((mRealResolutionX * 1.0f / mRealResolutionY));
            VideoSettingController.getInstance().setResolution(destX, destY);

            // heightRatio receives the resolution width, scaleRatio the height, and widthRatio
            // their quotient.
            AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
            // The interception flow runs at 15 frames per second.
            editor_context.getInstance().setFrameRate(15);
            FlowLogToFile.getInstance().createNewFileLog(new String[0]);

            VideoSettingController.getInstance().listToFile();
            TitleMediaController.getInstance().setIndexName("");
            VideoSettingController.getInstance().reset();
            editor_context.getInstance().notifyClipChanged();
            FragmentRouter.showFragment(new InterceptFragment(), 0, 0, 0, 0);
            ProgressDialogHelper.getInstance().dismissDialog();
        });

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.INTERCEPTION;
    }

    /**
     * Same picker set-up as the video flow, recorded as TEXT.
     */
    public void startText() {
        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }
        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();
        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;


        SelectFragment fragment_select = SelectFragment.newInstance(true, 1, 1, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.TEXT;
    }

    /**
     * Opens the split-screen fragment directly with no picker, and is the only start method that
     * sets guideFlagC to false.
     */
    public void startSplitScreen() {
        if (!ClickThrottle.getInstance().isAllowed()) {
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;


        Fragment_SplitScreen fragment_splitScreen = new Fragment_SplitScreen();
        fragment_splitScreen.setContext(this);

        FragmentRouter.showFragment(fragment_splitScreen, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = false;
        currentEntryType = EntryTypeEnum.SPLIT_SCREEN;
    }


    /**
     * Same picker arguments as the gif-maker flow, recorded as SPEED.
     */
    public void startSpeed() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 4, 1, 1, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.SPEED;
    }


    /**
     * A multi-item picker with its own arguments, recorded as SLIDESHOW.
     */
    public void startSlideshow() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 3, 1, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.SLIDESHOW;
    }


    /**
     * Same picker set-up as the video flow, recorded as MUSIC.
     */
    public void startMusic() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 1, 1, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.MUSIC;
    }

    /**
     * Same picker set-up as the video flow, recorded as EFFECT.
     */
    public void startEffect() {

        if(!ClickThrottle.getInstance().isAllowed()){
            return;
        }
        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 1, 1, 8, true);
        fragment_select.setShowTitle(true);
        fragment_select.setImageOnly(false);
        fragment_select.setShowNext(true);

        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.EFFECT;
    }

    /**
     * Static, so it needs no activity instance; the chosen sticker is stored only after the picker
     * has been pushed.
     */
    public static void startStickerStore(StickerStoreBean bean) {

        if (!ClickThrottle.getInstance().isAllowed()) {
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment selectFragment = SelectFragment.newInstance(true, 1, 1, 8, true);
        selectFragment.setShowTitle(true);
        selectFragment.setImageOnly(false);
        selectFragment.setShowNext(true);
        FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;

        currentEntryType = EntryTypeEnum.STICKER;

        StickerStoreState.selectedSticker = bean;
    }

    /**
     * EventbusEvents.enabled acts as a latch: the first event sets it, and while it stays true
     * every later event returns at once. A missing clip shows the loss dialog; otherwise
     * event.width picks the target and event.height the entry type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ClipLossEvent event) {
        Logger2.i("dev02", "MainActivity-EventbusEvents.VideoClipLoss-event->" + event + "-VideoClipLoss_Deal->"
                + EventbusEvents.enabled);
        if (EventbusEvents.enabled) {
            return;
        }
        EventbusEvents.enabled = true;
        Logger2.i("dev02", "Fragment_MyProject-EventbusEvents.VideoClipLoss-01-event->" + event);
        if (event != null) {
            Logger2.i("dev02", "Fragment_MyProject-EventbusEvents.VideoClipLoss-01-event.missing->" + event.missing);
            if (event.missing) {
                // A non-zero width marks the project as coming from a draft for the delete action.
                handleClipLossDialog(event.width != 0, event.name);
                releaseHelper();
            } else {
                int from = event.width;
                // Widths 1 and 2 open the packaging template from the cached converter, width 3
                // uses the event's converter or reads the project file, and any other width
                // besides 0 and 4 opens nothing.
                if (from != 0 && from != 4) {
                    if (from == 1) {
                        TemplateFileConverter converter = new TemplateFileConverter();
                        converter.readByCache(this);
                        Fragment_Packaging_Template template = new Fragment_Packaging_Template();
                        template.setContext(this);
                        template.setComeFromDraft(true);
                        template.setEditableSubtitleText(converter.getFirstSubtitle());
                        template.setTemplateFileConvert(converter);
                        template.setFrom(1);
                        FragmentRouter.showFragment(template, 0, 0, 0, 0);
                    } else if (from == 2) {
                        TemplateFileConverter converter = new TemplateFileConverter();
                        converter.readByCache(this);
                        Fragment_Packaging_Template template = new Fragment_Packaging_Template();
                        template.setContext(this);
                        template.setComeFromDraft(true);
                        template.setEditableSubtitleText(converter.getFirstSubtitle());
                        template.setTemplateFileConvert(converter);
                        template.setFrom(1);
                        FragmentRouter.showFragment(template, 0, 0, 0, 0);
                    } else if (from == 3) {
                        Logger2.i("-210927p-MainActivity-onEvent-01-time->" + System.currentTimeMillis());
                        TemplateFileConverter converter = event.converter;
                        if (converter == null) {
                            converter = new TemplateFileConverter();
                            converter.readFile(this, FlowLogToFile.getInstance().getProjectPath());
                        }
                        Logger2.i("-210927p-MainActivity-onEvent-02-time->" + System.currentTimeMillis());
                        // The loading dialog for width 3 is hidden 3 s later by HideLoadingTask.
                        ProgressDialogHelper.getInstance().showDialogInChildThread(this);
                        Fragment_Packaging_Template template = new Fragment_Packaging_Template();
                        template.setComeDraft(event.draft == null);
                        template.setContext(this);
                        template.setEditableSubtitleText(converter.getFirstSubtitle());
                        template.setTemplateFileConvert(converter);
                        template.setDraftTemplateData(event.draft);
                        FragmentRouter.showFragment(template, 0, 0, 0, 0);
                        Logger2.i("-210927p-MainActivity-onEvent-03-time->" + System.currentTimeMillis());
                        uiHandler.postDelayed(new HideLoadingTask(this), 3000L);
                    }
                } else {
                    // An EditFragment already on the stack is reset and reused instead of being
                    // created again.
                    EditFragment editFragment = (EditFragment) FragmentRouter.findFragment(EditFragment.class);
                    if (editFragment == null) {
                        editFragment = new EditFragment(true);
                        editFragment.setFrom(1);
                        editFragment.setContext(this);
                        editFragment.setSourceName(event.type);
                    } else {
                        editFragment.resetState();
                    }
                    // Height codes map to entry types: 0 video, 9 text, 8 slideshow, 7 merge, 11
                    // music, 12 pixelate, 13 filter; any other code keeps the previous type.
                    int entryType = event.height;
                    if (entryType == 0) {
                        currentEntryType = EntryTypeEnum.VIDEO;
                    } else if (entryType == 9) {
                        currentEntryType = EntryTypeEnum.TEXT;
                    } else if (entryType == 8) {
                        currentEntryType = EntryTypeEnum.SLIDESHOW;
                    } else if (entryType == 7) {
                        currentEntryType = EntryTypeEnum.VIDEOMERGE;
                    } else if (entryType == 11) {
                        currentEntryType = EntryTypeEnum.MUSIC;
                    } else if (entryType == 12) {
                        currentEntryType = EntryTypeEnum.PIXELATE;
                    } else if (entryType == 13) {
                        currentEntryType = EntryTypeEnum.FILTER;
                    }
                    // Width 4 opens the draft as template data; width 0 passes the event's loaded
                    // flag instead.
                    if (event.width == 4) {
                        editFragment.setDraftToCommonCreate(false);
                        editFragment.setDraftTemplateData(event.draft);
                    } else {
                        editFragment.setDraftToCommonCreate(event.loaded);
                    }
                    FragmentRouter.showFragment(editFragment, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Copies stickers/<name>.zip into the animation folder and unzips it there; if the copy fails,
     * stickerReady is set at once and the preload gate is tried.
     */
    void downloadStickerAnimation(String name) {
        if (FileUtil.copyAsset(this, "stickers" + "/" + name + ".zip",
                MaterialPaths.getResDir("res") + "sticker/animation/54/" + name + ".zip")) {

            String zipFile = MaterialPaths.getResDir("res") + "sticker/animation/54/" + name + ".zip";
            String unZipFolder = MaterialPaths.getResDir("res") + "sticker/animation/54";
            ZipUtil.unzip(zipFile, unZipFolder, new StickerUnzipListener(this));
        } else {
            stickerReady = true;
            applyPendingDownloads();
        }
    }

    private void handleUpdateResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Request-code branches run first; every code except pick-media, and except unknown codes in
     * lite mode, then also goes to the overlay-permission helper. Example: code 3 with RESULT_OK
     * logs the update click and then reaches the overlay helper too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_MEDIA) {
            if (data != null) {
                showMainPage();

                MediaBean mediaBean = ScanManager.queryVideo(getApplicationContext(), data.getData());
                if (mediaBean != null) {
                    ScanManager.setCurrentMedia(mediaBean);
                }
            }
            return;
        }
        if (requestCode == 100) {
            try {
                // The web view fragment is found on popFragments by its full class name and
                // receives the result.
                WebViewFragment webFragment = (WebViewFragment)findFragmentByName(WebViewFragment.class.getName());
                if (webFragment != null) {
                    webFragment.onActivityResult(requestCode,resultCode,data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3) {

            switch (resultCode) {
                case RESULT_OK:
                    EventLogger.logEvent(instance, "ve_all_update_click");
                    break;
                case RESULT_CANCELED:
                    EventLogger.logEvent(instance, "ve_all_update_cancel");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 4) {

            // Only a ComposeFragment on top receives results for request code 4.
            if (getTopFragment() != null && getTopFragment() instanceof ComposeFragment) {
                getTopFragment().onActivityResult(requestCode,resultCode,data);
            }
        } else if (requestCode == REQUEST_CODE_UPDATE) {
            handleUpdateResult(requestCode, resultCode, data);
        } else {
            if(MediaApplication.isLiteMode()){
                return;
            }
        }

        OverlayPermissionUtil.onActivityResult(MainActivity.this, requestCode, resultCode, data, this);
    }

    /**
     * The HomeFragment hears about the recreate after super.recreate has been called.
     */
    @Override
    public void recreate() {
        super.recreate();
        if(mainEditFragment != null){
            mainEditFragment.onActivityRecreate();
        }
    }


    /**
     * Releases recorded videos on every call after the first, then sets the draft list back to
     * page 0.
     */
    public void refreshHomePage(){

        if(homeShown){
            RecordedVideoManager.getInstance().release();
        }

        if (homePage != null) {

            ProjectDraftFragment sublistFragment = (ProjectDraftFragment) homePage.getDraftFragment();

            if (sublistFragment != null) {
                sublistFragment.selectPage(0);
            }


        }
        homeShown = true;
    }

    /**
     * Acts only when the tracker is still live, exists, the activity is not finishing and the home
     * page is on tab 1; a paused player resumes in place or restarts from 0 before the layer is
     * shown.
     */
    public void showViewTracker() {
        Logger2.v(TAG, ">> doShowViewTracker begin");
        if (FloatLayerTracker.isReleased()) {
            return;
        }
        if (FloatLayerTracker.getTracker(this) != null && !isFinishing() && homePage.getCurrentTab() == 1) {
            PlayerMessageState state = FloatLayerTracker.getState();
            if (state == PlayerMessageState.PAUSED || state == PlayerMessageState.PAUSING) {
                if (FloatLayerTracker.isResumeInPlace()) {
                    FloatLayerTracker.start();
                } else {
                    FloatLayerTracker.replay(0);
                }
            }
            FloatLayerTracker.getTracker(this).show();
        }
        Logger2.v(TAG, "<< doShowViewTracker end");
    }

    /**
     * The uncaught-exception file is deleted as soon as the upload has been started, without
     * waiting for FeedbackCallback.
     */
    private void uploadFile(File out, String url) {

        ApiRequest.postInsertStat(out, MediaApplication.getInstance().getVersionName(), url, new FeedbackCallback(this));

        if (new File(CrashLogManager.UNCAUGHT_EXCEPTION_FILE).exists()) {
            FileUtil.deleteFile(CrashLogManager.UNCAUGHT_EXCEPTION_FILE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == REQUEST_CODE_PERMISSION) {
            if (permissions.length > 0 && grantResults.length > 0) {

                // The bounds check guards against a result array shorter than the permission
                // array; onPermissionGranted runs only when nothing is left pending.
                for (int f = 0; f < permissions.length; f++) {
                    if (f < grantResults.length) {
                        if (grantResults[f] == PackageManager.PERMISSION_GRANTED) {
                            permissionsPending.remove(permissions[f]);
                        }
                    }
                }
            }

            if (permissionsPending.size() > 0) {
                return;
            }

            onPermissionGranted();
        } else if(requestCode == 111) {
            // Proceeds when the first result is not denied or a rationale can still be shown.
            // Example: denied with rationale available enters the branch but hasPermission fails,
            // so nothing runs; denied with no rationale shows the settings dialog.
            if (permissions.length > 0 && grantResults.length > 0 && (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) || grantResults[0] != PackageManager.PERMISSION_DENIED)) {
                if (Tools.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    if(pendingPermissionAction!=null) {
                        // The stored action and the audio scan run only while write-storage
                        // permission is actually held.
                        pendingPermissionAction.run();
                    }

                    ScanAudioHelper.getInstance().scanAsync(this, null);
                }
            } else {
                showAlertDialog(MainActivity.this, AssetUtils.getString(R.string.permission_write), new SettingsDialogClick(this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }


        }
    }

    /**
     * Builds a two-button alert with the shared confirm and cancel labels.
     */
    private static void showAlertDialog(Activity activity, String message,
                                        DialogInterface.OnClickListener onPositiveButtonClickListener,
                                        DialogInterface.OnClickListener onCancelClickListener) {

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(AssetUtils.getString(R.string.ensure), onPositiveButtonClickListener)
                .setNegativeButton(AssetUtils.getString(R.string.cancel), onCancelClickListener)
                .create()
                .show();
    }

    /**
     * Called when permissionsPending becomes empty after a REQUEST_CODE_PERMISSION result; it does
     * nothing in this class.
     */
    public void onPermissionGranted() {
    }

    /**
     * Only takes effect once a HomeFragment has registered itself through setMainEditFragment.
     */
    public void setHomeContentVisible(boolean show){
        if(mainEditFragment != null){
            mainEditFragment.setContentVisible(show);
        }
    }

    public void addResListeners(AddResListCallback ...cbs){

    }

    /**
     * Removes the top fragment: addFragment leads to setFragmentHidden, which takes the fragment
     * off the stack.
     */
    public void popCurrentFragment(){
        if(topFragment!= null){

            addFragment(topFragment);
        }
    }

    /**
     * Shows the fragment panel if it is gone and applies the margins to the decor view's parent
     * when that parent uses RelativeLayout params; a null parent or panel only prints the
     * exception.
     */
    @Override
    public void addFragmentWithTransition(Fragment fragment,View decorView,int l,int t,int r,int b) {

        try {

            View visible = findViewById(R.id.fragment_notify_panel);
            if (visible.getVisibility() == View.GONE) {
                visible.setVisibility(View.VISIBLE);
            }
            View v = ((View) decorView.getParent());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) ((View) (decorView.getParent())).getLayoutParams()).setMargins(l, t, r, b);
            }
            decorView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMainPagerShown(true, "OnFragmentShow");
    }

    /**
     * Despite the name this removes the fragment from the stack through setFragmentHidden.
     */
    @Override
    public void addFragment(Fragment addFragment) {
        setFragmentHidden(addFragment, !(addFragment instanceof SubtitleEditFragment));
    }

    @Override
    public void removeFragment(Fragment removeFragment) {
        // Pushes the fragment without hiding the current top.
        showFragment(removeFragment ,false);
        setMainPagerShown(true, "OnPopFragmentAdd");
    }

    /**
     * Pushes the fragment and hides the current top unless the top is the home page.
     */
    @Override
    public void setFragmentShown(Fragment showFragment, boolean removed) {
        String clazz = showFragment != null ? showFragment.getClass().getSimpleName() : "";
        editor_context.getInstance().checkPoint(TAG, "OnPopFragment begin... clazz: " + clazz);
        showFragment(showFragment, true);
        setMainPagerShown(true, "OnPopFragment");
    }

    /**
     * Removes the fragment through removeCurrentFragment; removing a ComposeFragment also seeks
     * the player back to 0.
     */
    @Override
    public void setFragmentHidden(Fragment addFragment, boolean removed) {
        String clazz = addFragment != null ? addFragment.getClass().getSimpleName() : "";
        editor_context.getInstance().checkPoint(TAG, "OnRemoveFragment begin.... clazz: " + clazz);

        removeCurrentFragment(addFragment);

        if (addFragment instanceof ComposeFragment) {
            PlayerLayoutControler.getInstance().seekTo(0L);
        }
        setMainPagerShown(false, "OnRemoveFragment-2");
    }

    /**
     * Pushes the fragment through setFragmentShown; onResumeFragments uses this to replay a
     * deferred push.
     */
    @Override
    public void detachFragment(Fragment hideFragment) {
        setFragmentShown(hideFragment, !(hideFragment instanceof SubtitleEditFragment));

    }

    /**
     * Finds the lowest fragment whose class equals the given one exactly, so subclasses do not
     * match, and unwinds everything above it. Example: [Home, Select, Edit, Export] with Select
     * gives index 1, removes Export then Edit, and shows Select. When no match exists the stack is
     * left as it is, but the checks below still run.
     */
    @Override
    public void removeFragmentByClass(Class<?> removeToFragmentClazz) {
        int count = -1;

        for (int i = 0 ; i< popFragments.size(); i++){
            Fragment fragment = popFragments.get(i);
            if(fragment.getClass().equals(removeToFragmentClazz)){
                count = i;
                break;
            }
        }

        if (count != -1) {

            // Pops everything above the found fragment
            while (count + 1 < popFragments.size()) {
                // Each fragment above the target is removed in its own transaction, newest first.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment temp = popFragments.remove(popFragments.size() - 1);
                Logger2.i("-210825p-MainActivity-OnRemoveToFragment-nFragment->" + temp);
                ft.remove(temp);
                ft.commitAllowingStateLoss();
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if(popFragments.size() > count) {
                Fragment nFragment = popFragments.get(count);
                if(nFragment != null && nFragment instanceof HomePageFragment)  {
                    ((HomePageFragment)nFragment).setShown(true);

                    if(!MediaApplication.isLiteMode()) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_home_show");
                    }
                }
                ft.show(nFragment);
                topFragment = nFragment;
            }

            ft.commitAllowingStateLoss();


            if(popFragments.size() > count) {
                StatsFacade.onPageStart(this, popFragments.get(count).getClass().getName());
            }
        }

        // A one-time flag set by openMediaEdit: if the home page ends up on top, the first tab is
        // selected at once.
        if(HomePageFragment.isLoaded) {
            HomePageFragment.isLoaded = false;

            if (topFragment instanceof HomePageFragment) {
                if (tabLayout != null) {
                    tabLayout.selectTabInstant(0);
                }
            }
        }

        // A one-time flag that opens the rating dialog 500 ms after the unwind.
        if(AudioExtractPreviewFragment.adShown) {
            AudioExtractPreviewFragment.adShown = false;
            uiHandler.postDelayed(() -> {
                MarketHelper.getInstance().showRateDialog(MainActivity.this);
            }, 500L);

        }

        setMainPagerShown(false,"OnRemoveToFragment");
    }

    /**
     * Removes the project from the list and deletes its file; for a .txt path it also deletes the
     * draft cache entry named after the file. Example: ".../drafts/abc123.txt" gives id "abc123".
     */
    void deleteProject(boolean del, String path) {
        if (!TextUtils.isEmpty(path)) {
            ProjectListManager.getInstance().removeProject(del,path);
            FileUtil.deleteFile(path);
            if (!TextUtils.isEmpty(path) && path.endsWith(".txt")) {
                int i, j;
                i = path.lastIndexOf(File.separator);
                if (i != -1) {
                    j = path.lastIndexOf(".");
                    String id = path.substring(i + 1, j);
                    FileUtil.deleteFile(MaterialPaths.draftCacheDir + id);
                }
            }
        }
    }


    /**
     * With hideFullScreen false the player is always paused and hidden; with true only when a
     * tracker exists and the state is starting, started, preparing, prepared or playback
     * completed.
     */
    public void hideViewTracker(boolean hideFullScreen) {

        Logger2.v(TAG, ">> doHiddenViewTracker begin");


        PlayerMessageState state = FloatLayerTracker.getState();
        if (FloatLayerTracker.getTracker(this) != null && hideFullScreen && (state == PlayerMessageState.STARTING || state == PlayerMessageState.STARTED
                || state == PlayerMessageState.PREPARING || state == PlayerMessageState.PREPARED
                || state == PlayerMessageState.PLAYBACK_COMPLETED)
                || !hideFullScreen) {
            FloatLayerTracker.pause();
            if (FloatLayerTracker.getTracker(this) != null) {
                FloatLayerTracker.getTracker(this).hide();
            }
        }
        Logger2.v(TAG, ">> doHiddenViewTracker end");
    }

    /**
     * Expects a non-empty list, since the first item decides the original size; the width and
     * height, swapped for a 90 or 270 rotation, go into the startTime and endTime fields of the
     * resolution item.
     */
    void openMediaEdit(List<MediaBean> mediaBeans) {
        HomePageFragment.isLoaded = true;

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        MediaItemInfo resolution = new MediaItemInfo();
        resolution.subtitle = AssetUtils.getString(R.string.original_size);
        QhMediaInfo mediaInfo;
        mediaInfo = new QhMediaInfo(mediaBeans.get(0).path);
        if ((mediaInfo.getDirect() == 90) || (mediaInfo.getDirect() == 270)) {
            resolution.startTime = mediaBeans.get(0).height;
            resolution.endTime = mediaBeans.get(0).width;

        } else {
            resolution.startTime = mediaBeans.get(0).width;
            resolution.endTime = mediaBeans.get(0).height;
        }

        ResolutionHelper.setResolutionFromSize(resolution);

        // The optimizer receives the selection and reports back through MediaPickListener.
        LightVideoOptimizer.getInstance().startOptimize(true, this,
                mediaBeans, new MediaPickListener(this));

    }

    /**
     * A progress dialog is shown before the material ids request; TemplateResponseHandler gets the
     * response.
     */
    public void loadTemplateDetail(String templateID) {

        ProgressDialogHelper.getInstance().showDialogInChildThread(this);

        ApiRequest.getMaterialIds(templateID, new TemplateResponseHandler(this));
    }

    /**
     * Called by the HomeFragment; until this happens, most deep-link types and
     * setHomeContentVisible have no effect.
     */
    public void setMainEditFragment(HomeFragment mainEditFragment) {
        this.mainEditFragment =mainEditFragment;
    }

    /**
     * Takes action only when popFragments is non-empty. More than one fragment suppresses in-app
     * messages and schedules the pager hide after 1500 ms; a lone home page lifts the suppression,
     * cancels any pending hide and shows the pager. Example: pushing a picker over Home and going
     * back within 1.5 s cancels the hide.
     */
    private void setMainPagerShown(boolean add_mark, String from) {

        Logger2.i("210614p-MainActivity-checkMainPagerShow-add_mark->" + add_mark + "-from->" + from + "-HomePageAdapter.MainPagerLifecycle->" + true + "-mPopFragments_Num->" + popFragmentCount+"-mPopFragments->"+popFragments);
        if(popFragments!=null) {
            Logger2.i("210614p-MainActivity-checkMainPagerShow-mPopFragments.size()->" + popFragments.size());
            if(popFragments.size()>0) {
                Logger2.i("210614p-MainActivity-checkMainPagerShow-mPopFragments.get(mPopFragments.size() - 1)->" + popFragments.get( popFragments.size() - 1));
            }
        }

        if (popFragments == null) {
            return;
        }
        popFragmentCount = popFragments.size();
        if(popFragments.size()<=0){
            return;
        }

        // In-app messages are suppressed while anything is stacked over the home page
        if (popFragmentCount > 1) {
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.valueOf(true));
            fCallback.removeCallbacksAndMessages(null);
            fCallback.postDelayed(new PagerHideRunnable(this), 1500L);
        } else if (popFragments.get(popFragments.size() - 1) instanceof HomePageFragment) {
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.valueOf(false));
            fCallback.removeCallbacksAndMessages(null);

            if (add_mark) {
                homePage.setPagerVisible(true);
            } else {
                homePage.setPagerVisible(true);
            }

        }


    }

    /**
     * For non-VIP users each restart tries the return-app ad, applies the back_frontdesk ad
     * configuration and preloads a rewarded ad.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(!VipManager.getInstance().isVip2()) {
            showReturnAppAd();
            new AdDisplayManager.Builder(this).setConfigKey("back_frontdesk").build().apply();
            RewardedAdAgentRegistry.getOrCreate(this,null).loadAd("back_frontdesk");
        }

    }

    /**
     * Registered in onCreate; when the network is available it preloads materials for the top
     * fragment, which may be null with an empty stack.
     */
    class ConnectivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {

                MaterialPreloader.preload(MainActivity.this.getTopFragment());
            }
        }
    }

    /**
     * A multi-select picker for the joint-image flow; the collage click is logged only when
     * isJointImage is true.
     */
    public void startCollage(boolean isJointImage) {

        if (!ClickThrottle.getInstance().isAllowed()) {
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);

        FlowLogToFile.getInstance().resetFile();

        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;

        SelectFragment fragment_select = SelectFragment.newInstance(true, 3, 2, 9, true);
        fragment_select.setShowTitle(true);
        fragment_select.setMultiSelect(true);
        fragment_select.setShowNext(true);
        FragmentRouter.showFragment(fragment_select, 0, 0, 0, 0);

        GuideSpInfoUtils.guideFlagC = true;
        currentEntryType = EntryTypeEnum.JIONT_IMAGE;
        if (isJointImage) {
            EventLogger.logEvent("ve_collage_new_click");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.IntoLaunchMode event) {


    }
    private  void initUnused(){

    }

    /**
     * Returns false and stores the runnable, replacing any earlier one, when write-storage
     * permission is missing. When it is held, the runnable runs at once, StoragePermissionTask is
     * posted the first time, and the method returns true.
     */
    public boolean requestStorageAndRun(Activity activity, Runnable storageRunnable) {
        if (!Tools.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                ActivityCompat.requestPermissions((Activity) activityContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingPermissionAction = storageRunnable;
            return false;
        }
        if(storageRunnable!=null) {
            storageRunnable.run();
        }
        if (!storagePermissionRequested) {
            storagePermissionRequested = true;
            TaskPoster.run(new StoragePermissionTask(this));
        }
        return true;
    }

    @Override
    public void onGranted() {
    }

    /**
     * Called by OverlayPermissionUtil when the overlay permission was refused; a toast asks the
     * user to grant it by hand.
     */
    @Override
    public void onDenied() {
        ToastUtils.showToast(AssetUtils.getString(R.string.permission_float_window_manual));
    }

    /**
     * Reads the static instance, so an activity must have been created; the sticker is applied by
     * StickerStoreApplyTask once storage permission is held.
     */
    public static void openStickerStore(StickerStoreBean bean) {
        MainActivity mainActivity = instance;
        mainActivity.requestStorageAndRun(mainActivity,new StickerStoreApplyTask(bean));

    }

    /**
     * Returns the fragment just under the top, or null with fewer than two. Example: [Home,
     * Select, Edit] gives index 1, Select.
     */
    @Override
    public Fragment getFragmentBelowTop() {
        if (popFragments.size() <= 1) {
            return null;
        }
        final int index = popFragments.size() - 2;

        Fragment fragment = null;
        try {
            fragment = popFragments.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Returns the last entry of popFragments, or null when the stack is empty.
     */
    public Fragment getTopFragment() {

        if (popFragments.size() <= 0) {
            return null;
        }

        final int topLevel = popFragments.size() - 1;

        Fragment fragment = null;
        try {
            fragment = popFragments.get(topLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public int getFragmentCount() {
        try {
            return popFragments.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Chooses the transition by type: a non-expanded BaseContextFragment or an EditFragment gets
     * no animation, an expanded BaseTransactionFragment configures the transaction itself, and any
     * other fragment except the home page slides in. Then the current top is hidden if requested
     * and the fragment becomes the new top.
     */
    public void showFragment(Fragment fragment, boolean currentFragmentHidden) {
        // While fragments are paused the request is kept for onResumeFragments
        if (this.isFragmentPaused) {
            // Only the newest request is kept while fragments are paused.
            this.pendingFragment = fragment;
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager
                .beginTransaction();

        if (!(fragment instanceof HomePageFragment)) {
            if (fragment instanceof BaseContextFragment && !((BaseContextFragment) fragment).isExpanded()) {
                ((BaseContextFragment) fragment).setExpanded(false);
            } else if (fragment instanceof BaseTransactionFragment && ((BaseTransactionFragment) fragment).isExpanded()) {
                ((BaseTransactionFragment) fragment).configureTransaction(trans);
            } else if (!(fragment instanceof EditFragment)) {
                trans.setCustomAnimations(R.anim.slide_right_in,
                        R.anim.slide_alpha_out);
            }
        }

        if (topFragment != null && currentFragmentHidden) {

            if (!(topFragment instanceof HomePageFragment)) {
                trans.hide(topFragment);
            }


        }


        trans.commitAllowingStateLoss();

        // A fragment already on the stack is only shown again, so popFragments never holds it
        // twice.
        if (popFragments.contains(fragment)) {
            trans.show(fragment);
        } else {
            trans.add(R.id.fragment_notify,
                    fragment,
                    fragment.getClass().getSimpleName());
            popFragments.add(fragment);
        }
        // Reports the home page as no longer shown once something covers it.
        if (topFragment instanceof HomePageFragment) {
            ((HomePageFragment)topFragment).setShown(false);

            if(!MediaApplication.isLiteMode()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_home_show");
            }
        }

        topFragment = fragment;

        if (topFragment != null) {
            StatsFacade.onPageStart(this, topFragment.getClass().getName());
        }
    }

    /**
     * Does nothing after onDestroy or for a fragment not on the stack. Removing the last fragment
     * hides the panel and sets topFragment to null; otherwise the new top is shown, and a home
     * page on top is marked shown.
     */
    public void removeCurrentFragment(Fragment fragment) {
        if (!isFinishingFlag && popFragments.contains(fragment)) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            popFragments.remove(fragment);
            if (popFragments.size() == 0) {
                View panel = findViewById(R.id.fragment_notify_panel);
                if (panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                }
                topFragment = null;
            } else {
                topFragment = popFragments.get(popFragments.size() - 1);
            }
            trans.remove(fragment);
            if (topFragment instanceof HomePageFragment) {
                ((HomePageFragment) topFragment).setShown(true);
                if (!MediaApplication.isLiteMode()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_home_show");
                }
            }
            if (topFragment != null) {
                trans.show(topFragment);
            }
            trans.commitAllowingStateLoss();
            if (fragment != null) {
                StatsFacade.onPageEnd(this, fragment.getClass().getName());
            }
        }
    }

    /**
     * Scans from the bottom and returns the first exact class match, or null.
     */
    @Override
    public Fragment findFragment(Class clazz) {
        for (int i = 0; i < popFragments.size(); i++) {
            Fragment fragment = popFragments.get(i);
            if (fragment.getClass().equals(clazz)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Matches on the full class name; a null or empty name returns null.
     */
    public Fragment findFragmentByName(String fragmentClassName) {
        if (!TextUtils.isEmpty(fragmentClassName)) {
            List<Fragment> list = popFragments;
            if (list != null) {
                for (Fragment fragment : list) {
                    Logger.log(MainActivity.class.getName(),
                            " getFragment  fragment.getClass().getName(): " + fragment.getClass().getName()
                            + "  fragmentClassName: " + fragmentClassName, new Object[0]);
                    if (fragment.getClass().getName().equals(fragmentClassName)) {
                        Logger.log(MainActivity.class.getName(), " fragment: " + fragment, new Object[0]);
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * When an EditFragment is on top it confirms leaving first and MainListRunnable continues with
     * the selection; otherwise the media editor opens at once.
     */
    private void handleMediaSelect(List<MediaBean> mediaBeans) {

        Fragment top = getTopFragment();
        if (top instanceof EditFragment) {
            ((EditFragment) top).confirmExitThen(new MainListRunnable(this, mediaBeans));
        }
        else {

            openMediaEdit(mediaBeans);
        }
    }

    /**
     * Turns the beans into selection items, applies each bean's crop, then saves settings and
     * pushes a new EditFragment. Example: a type-0 clip cropped from 2000 to 8000 ms gets cropClip
     * with 2000 and 8000, beginTime 2000 and endTime 8000.
     */
    void openEditWithMedia(List<MediaBean> mediaBeans) {
        ArrayList<SelectedItemAdapter.Item> selectList = new ArrayList<>();
        for (int i = 0; i < mediaBeans.size(); i++) {
            MediaBean mediaBean = mediaBeans.get(i);
            SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
            item.isVideo = mediaBean.type == 0;
            item.media = mediaBean;
            item.position = i;
            item.title = "";
            selectList.add(item);
        }
        for (int i = 0; i < mediaBeans.size(); i++) {
            MediaData mediaData = mediaBeans.get(i).mediaData;
            // Type-2 clips are cropped only when an end crop time is set; type-1 clips whose
            // endTimeOld is 10000000 keep their endTime.
            if (mediaData != null && (mediaData.type != 2 || mediaData.endCropTime > 0L)) {
                EditorController.getInstance().cropClip(i, mediaData.beginCropTime, mediaData.endCropTime);
                mediaData.beginTime = mediaData.beginCropTime;
                if (mediaData.type != 1 || mediaData.endTimeOld != 10000000L) {
                    mediaData.endTime = mediaData.endCropTime;
                }
            }
        }
        for (int i = 0; i < mediaBeans.size(); i++) {
            if (selectList.size() <= i) {
                ToastUtils.showToast(AssetUtils.getString(R.string.sorry_select_bug_please_return));
                return;
            }
            selectList.get(i).media.path = mediaBeans.get(i).path;
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(this);
        // A new flow log tagged "recordScreenDraft" is created before the settings are written to
        // file.
        FlowLogToFile.getInstance().createNewFileLog(new String[]{"recordScreenDraft"});
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
        VideoSettingController.getInstance().reset();
        AlbumSelectUtils.getInstance().replaceClips(mediaBeans, selectList);
        EditFragment editFragment = new EditFragment(true);
        editFragment.setContext(this);
        editFragment.resetState();
        editFragment.setSelectedItems(selectList, this);
        FragmentRouter.showFragment(editFragment, 0, 0, 0, 0);
    }

    /**
     * The dialog is built once; "i know" only closes it, while the other button deletes the
     * project. Exceptions while showing are printed.
     */
    private void handleClipLossDialog(boolean fromDraft,String path) {


        if (clipLossDialog == null) {
            clipLossDialog = new ConfirmDialog(this).setContent(AssetUtils.getString(R.string.MainActivity7))
                    .setCancelButton(new ToolbarClick(this),AssetUtils.getString(R.string.i_know),"")
                    .setSureButton(new DeleteProjectClickListener(this,fromDraft,path), AssetUtils.getString(R.string.MainActivity8),"");
        }

        try {
            clipLossDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens MainActivity with the push's type and value, as the splash screen hands them on.
     */
    public static void sendLaunchIntent(String type, String value, Intent intent){
        handleUpdateSource(type, value, intent);
    }

    /**
     * A null intent is ignored; because the start goes through the application context, the intent
     * needs FLAG_ACTIVITY_NEW_TASK for Android to accept it.
     */
    public static void handleUpdateSource(String type, String value, Intent intent){
        if(intent != null){
            intent.putExtra("type", type);
            intent.putExtra("value", value);
            if(MediaApplication.getAppContext() != null){
                MediaApplication.getAppContext().startActivity(intent);
            }
        }
    }

    /**
     * A context that is not a MainActivity makes the cast throw, and the exception is only
     * printed.
     */
    public static void refreshTracker(Context context){
        try {
            ((MainActivity)context).stopVideoTracker();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs 300 ms later on uiHandler, so onDestroy cancels it if it is still pending. A null or
     * empty type does nothing; otherwise type and value are stored in AdStats before the switch.
     */
    private void handleDeepLink(String type, String value){
        uiHandler.postDelayed(()->{
            if (type != null && !type.isEmpty()) {
                AdStats.channel = type;
                AdStats.appVersion = value;
                AdStats.origin = "20";

                // Most types are handed to the HomeFragment and are dropped while none has
                // registered; template_detail and tutorial_detail load directly, and gif and
                // gif_maker both open the gif tool.
                switch (type) {
                    case URL_TYPE:
                        if (value != null) {
                            if (!value.isEmpty()) {
                                if (mainEditFragment != null) {
                                    mainEditFragment.openUrl(value);
                                }
                            }
                        }
                        break;
                    case STICKER_STORE_TYPE:
                        if (mainEditFragment != null) {
                            mainEditFragment.openStickerStore();
                        }
                        break;
                    case TUTORIAL_TYPE:
                        if (mainEditFragment != null) {
                            mainEditFragment.openTutorial();
                        }
                        break;
                    case TEMPLATE_TYPE:
                        if (mainEditFragment != null) {
                            mainEditFragment.openTemplate(value);
                        }
                        break;
                    case TEMPLATE_DETAIL_TYPE:
                        loadTemplateDetail(value);
                        break;
                    case GIF_TYPE:
                        if (mainEditFragment != null) {
                            mainEditFragment.openGif(false);
                        }
                        break;
                    case TUTORIAL_DETAIL_TYPE:
                        loadTutorial(value);
                        break;
                    case SLIDE_SHOW_TYPE:
                        if(mainEditFragment != null){
                            mainEditFragment.openSlideShow(false);
                        }
                        break;
                    case PRO_TYPE :
                        if(mainEditFragment != null){
                            mainEditFragment.openPro("Push");
                        }
                        break;
                    case CONVERT_TYPE:
                        if(mainEditFragment != null){
                            mainEditFragment.openConvert(false);
                        }
                        break;
                    case COLLAGE_TYPE :
                        if(mainEditFragment != null){
                            mainEditFragment.openCollage(false);
                        }
                        break;
                    case STICKER_STORE_DETAIL_TYPE :
                        if(mainEditFragment != null){
                            mainEditFragment.openStickerDetail(value);
                        }
                        break;
                    case EFFECT_TYPE :
                        if (mainEditFragment != null) {
                            mainEditFragment.openEffect(false);
                        }
                        break;
                    case SPEED_TYPE :
                        if (mainEditFragment != null) {
                            mainEditFragment.openSpeed(false);
                        }
                        break;
                    case GIF_MAKER_TYPE :
                        if (mainEditFragment != null) {
                            mainEditFragment.openGif(false);
                        }
                        break;
                    case STOCK_TYPE:
                        if (mainEditFragment != null) {
                            mainEditFragment.openStock(true, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, 300L);
    }

    /**
     * Shows a progress dialog, then requests the material ids for the tutorial;
     * TemplateLoadCallback handles the response.
     */
    public void loadTutorial(String tutorial_id){

        ProgressDialogHelper.getInstance().showDialogInChildThread(this);

        ApiRequest.getMaterialIds(tutorial_id, new TemplateLoadCallback(MainActivity.this));

    }

    /**
     * The id is normalised first; the request times out after 3000 ms, with ErrorLogCallback for
     * failures and TutorialResponseHandler for the effect type and tool id.
     */
    public void loadTutorialCategory(int id, String effectType){
        int tool_id = TutorialHelper.normalizeToolId(id);

        ProgressDialogHelper.getInstance().showDialogInChildThread(this);

        TimeoutRequest request = new TimeoutRequest(new ErrorLogCallback(this, tool_id), new TutorialResponseHandler(MainActivity.this, effectType,tool_id), 3000L);
        request.start();
    }

    /**
     * Called by the tab view registered in initTabs.
     */
    @Override
    public void onTabSelected(int page) {
        if (homePage!= null) {
            homePage.switchPage(page);
        }
    }

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
     */
    class SystemDialogReceiver extends BroadcastReceiver {
        final String SYSTEM_REASON;
        final String SYSTEM_RECENT_APPS;
        final String SYSTEM_HOME_KEY;

        SystemDialogReceiver() {
            SYSTEM_REASON = "reason";
            SYSTEM_RECENT_APPS = "recentapps";
            SYSTEM_HOME_KEY = "homekey";
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    // A home-key press re-arms the return-app ad and starts its wait from now;
                    // non-VIP users also get the enter_background ad configuration and a preloaded
                    // rewarded ad.
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        MainActivity.skipNextAd = true;
                        MainActivity.this.lastPauseTime = System.currentTimeMillis();
                        if (!VipManager.getInstance().isVip2()) {
                            new AdDisplayManager.Builder(MainActivity.this).setConfigKey("enter_background").build().apply();
                            RewardedAdAgentRegistry.getOrCreate(MainActivity.this, null).loadAd("enter_background");
                        }
                    } else {
                        reason.equals(SYSTEM_RECENT_APPS);
                    }
                }
            }
        }
    }

    /**
     * The message's data map is checked first and the action URL's query parameters second; the
     * first source with a non-empty type is logged and routed through handleDeepLink.
     */
    public class MessageClickListener implements FirebaseInAppMessagingClickListener {
        @Override
        public void messageClicked(InAppMessage o, Action action) {
            final String url = action.getActionUrl();
            Logger2.i("-210623p-MainActivity-messageClicked-url->" + url);


            o.getCampaignMetadata();
            // A null data map makes the lookup throw, which the catch absorbs before the URL is
            // tried.
            Map dataBundle = o.getData();

            try {
                String type = (String) dataBundle.get("type");
                String value = (String) dataBundle.get("value");
                Logger2.i("-210623p-MainActivity-messageClicked-dataBundle.size()->" + dataBundle.size() + "-type->" + type + "-value->" + value);
                if(type != null && !type.equals("")){
                    HashMap<String, String> paraMap=new HashMap<>();
                    paraMap.put("action","type:"+type+" value:"+value);
                    EventLogger.logEvent("ve_all_message_click",paraMap);
                    handleDeepLink(type, value);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
            // A null action URL makes Uri.parse throw, and the catch absorbs it.
            Uri uri = Uri.parse(url);
            if(uri != null) {
                uri.toString();
                uri.getScheme();
                uri.getHost();
                uri.getPort();
                uri.getPath();
                uri.getQuery();
                String type = uri.getQueryParameter("type");
                String value = uri.getQueryParameter("value");
                Logger2.i("-MainActivity-messageClicked-Uri-type->" + type + "-value->" +value);
                if (type != null && !type.equals("")) {
                    HashMap<String, String> paraMap = new HashMap<>();
                    paraMap.put("action", "type:" + type + " value:" + value);
                    EventLogger.logEvent("ve_all_message_click", paraMap);
                    handleDeepLink(type, value);

                    return;
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs every in-app message impression.
     */
    public class MessageImpressionListener implements FirebaseInAppMessagingImpressionListener {
        @Override
        public void impressionDetected(@NonNull InAppMessage o) {
            Logger2.i("-210623p-MainActivity-impressionDetected-01->");
            EventLogger.logEvent("ve_all_message_show");
        }
    }

}
