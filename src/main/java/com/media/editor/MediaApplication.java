/*
 * Application class that starts the editor's SDKs, logging, native engine, statistics, ads and
 * attribution in a fixed order during onCreate. It publishes static state that the rest of the app
 * reads: the instance, the application context, the real package name, the oversea flag and the
 * startup-ad flag. Once initAdjust registers ActivityTracker, the tracker keeps a list of live
 * activities and a weak reference to the last resumed one. finishAllActivities and
 * getLastResumedActivity are served from that state.
 */
package com.media.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import app.bootstrap.AppInitializer;
import app.settings.AutoPromoPolicy;
import app.device.info.DeviceProps;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.AdStats;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.badlogic.utils.Logger2;
import com.liulishuo.filedownloader.FileDownloader;
import com.badlogic.utils.Tools;
import com.dratalia.videoplayer.PlayerConfig;
import com.engine.logger.EngineLog;
import com.media.editor.config.AppConfig;
import com.media.editor.core.AppContext;
import com.media.editor.core.AppEnv;
import com.media.editor.core.StatsFacade;
import com.media.editor.facade.DefaultAppFacade;
import com.media.editor.http.ServerUrls;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.FileUtil;
import com.media.editor.util.TemplateLogger;
import com.media.editor.vip.VipManager2;
import com.qihoo.livecloud.sdk.DebugUtils;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.qme.biz.ClipElementConverter;
import com.qihoo.qme.biz.EditorManager;
import com.solradex.framework.enter.GPApplication;

import common.logger.CrashHandler;
import common.logger.FileLogger;
import common.logger.LogPath;
import common.logger.LogStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaApplication extends GPApplication {
    /**
     * Set in onCreate when the user is not VIP and AutoPromoPolicy allows it; nothing in this
     * class clears it again.
     */
    public static boolean showStartupAd;
    private static boolean adjustInitialized;
    private static Context appContext;
    /**
     * Weak, so remembering the last resumed activity does not keep it from being
     * garbage-collected; only ActivityTracker writes it.
     */
    private static WeakReference<Activity> currentActivity;
    private static boolean overSea;
    /**
     * Replaced in onCreate with getPackageName(this) before Tools and AppEnv receive it.
     */
    private static String editorPackage = "com.qihoo.qeditor";
    private static final String TAG = MediaApplication.class.getSimpleName();

    /**
     * Holds activities from onActivityCreated to onActivityDestroyed, but only after initAdjust
     * has registered the tracker.
     */
    private List<Activity> activities = new ArrayList();
    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    /**
     * Kept as "in" unless detectSimCountry finds a usable SIM country code.
     */
    private String simCountry = "in";
    private static MediaApplication instance;

    @Deprecated
    public static boolean isOverSea() {
        return overSea;
    }

    /**
     * The lite edition is the build of flavor "lite"; it skips the full editor's extras (drafts, back-key pop-ups).
     */
    public static boolean isLiteMode() {
        return "lite".equals(BuildInfo.FLAVOR);
    }

    /**
     * The editor's and the picker's names for isLiteMode.
     */
    public static boolean isSimpleMode() {
        return isLiteMode();
    }

    /**
     * Same answer as isLiteMode.
     */
    public static boolean isLiteVersion() {
        return isLiteMode();
    }

    /**
     * Debug builds report no statistics.
     */
    public static boolean isStatisticsDisabled() {
        return BuildInfo.DEBUG;
    }

    /**
     * The home pages' name for the same switch: no analytics reports while statistics are off.
     */
    public static boolean isReportDisabled() {
        return isStatisticsDisabled();
    }

    /**
     * The template and sticker pages' names for the same switch.
     */
    public static boolean isStatisticsOff() {
        return isStatisticsDisabled();
    }

    /**
     * Same answer as isStatisticsDisabled.
     */
    public static boolean isStatDisabled() {
        return isStatisticsDisabled();
    }

    /**
     * Test mode: the app talks to the test server (the hidden switch in the settings).
     */
    public static boolean isTestMode() {
        return ServerUrls.useTestServer;
    }

    public static String getEditorPackage() {
        return editorPackage;
    }

    /**
     * Null until onCreate has run super.onCreate and then assigned it.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static MediaApplication getInstance() {
        return instance;
    }

    /**
     * Null before any activity resumes, after the last resumed one is destroyed, or once the weak
     * reference has been cleared.
     */
    public static Activity getLastResumedActivity() {
        return null != MediaApplication.currentActivity ? (Activity) MediaApplication.currentActivity.get() : null;
    }

    /**
     * AppConfig.baseDir gets the device signature and AppConfig.tempDir gets the channel id, which
     * is also copied into PlayerConfig and counted in the stats. This must run before initLogger,
     * whose first log line prints AppConfig.baseDir.
     */
    private void initChannelInfo() {
        AppConfig.baseDir = DeviceInfo.getDeviceSignature(this);
        AppConfig.tempDir = DeviceInfo.getChannelId(this, false);
        PlayerConfig.TEMP_DIR = AppConfig.tempDir;
        StatsFacade.logCount(this, AppConfig.tempDir);
    }

    /**
     * The order of the array is the order in which loadNativeLibraries loads the libraries.
     */
    private String[] getNativeLibNames() {
        if (EditorManager.getInstance().getPanel().isEnabled() && !Tools.isDebuggable(getAppContext())) {
            return new String[]{"breakpad", "qmev3", "qme_glue", "qmeengine"};
        } else {
            return new String[]{"breakpad", "qmev3", "qme_glue", "qmeengine"};
        }
    }

    /**
     * The SDK is configured with the option enable_cloud_control set to 0, the app version and a
     * machine id. The DebugUtils log levels are attached only in debuggable builds.
     */
    private void initQHVCSdk() {
        DebugUtils debugUtils = new DebugUtils();
        debugUtils.setWriteLogs(false).setPlayerLogLevel(1).setTransportLogLevel(6);
        Map<String, Object> options = new HashMap();
        options.put("enable_cloud_control", 0);
        QHVCSdkConfig.Builder builder = (new QHVCSdkConfig.Builder(this)).setAppId("YOUR_QHVC_APP_ID").setAppVersion(DeviceInfo.getVersionName(this)).setMachineId(DeviceIDUtils.getIMEI2(this)).setUserId("YOUR_QHVC_USER_ID").setOptions(options);
        if (Tools.isDebuggable(this)) {
            builder.setDebugUtils(debugUtils);
        }

        QHVCSdk.getInstance().init(builder.build());
    }

    /**
     * The class is found by name, created with its no-argument constructor, and its
     * init_camera(Application) method is called. setAccessible lets a non-public method be
     * invoked. Any exception, including ClassNotFoundException when the class is absent, is
     * printed and startup carries on.
     */
    private void initVideoCloud() {
        try {
            Class serviceClass = Class.forName("com.qihoo.videocloud.VideoCloudApplication");

            if (null == serviceClass) {
                return;
            }

            Object obj = serviceClass.newInstance();
            Method toSMethod = serviceClass.getDeclaredMethod("init_camera", Application.class);
            toSMethod.setAccessible(true);
            toSMethod.invoke(obj, this);
            Logger2.i("191009g-MediaApplication-init_camera-99");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine log, the log store and FileLogger all share LogPath's directory; file logging to
     * media_editor_log.txt is configured with enabled false. The first line records the version,
     * AppConfig.baseDir, and the device's brand, OS version, model and CPU hardware.
     */
    private void initLogger() {
        FileLogger.Config logConfig = new FileLogger.Config();
        logConfig.fileName = "media_editor_log.txt";
        logConfig.level = 5;
        logConfig.enabled = false;
        String logDir = LogPath.getDir();
        EngineLog.setLogDir(logDir);
        LogStore.setLogDir(logDir);
        FileLogger.init(logDir, logConfig);
        String cpu = DeviceInfo.getCpuHardware(this);
        String phoneInfo = "手机品牌：" + DeviceProps.getBrand() + ",安卓版本：" + DeviceProps.getOsVersion() + ",手机型号：" + DeviceInfo.getEncodedModel() + ",芯片型号：" + cpu;
        FileLogger.logInfo(TAG, "日志初始化成功！ 版本：" + getVersionName() + "\nM2:" + AppConfig.baseDir + "\n" + phoneInfo);
    }

    /**
     * adjustInitialized is set before Adjust starts in the production environment with logging
     * suppressed. ActivityTracker is registered only afterwards, so activity tracking and Adjust's
     * resume and pause calls begin at this point.
     */
    private void initAdjust() {
        adjustInitialized = true;
        AdjustConfig config = new AdjustConfig(this, ADJUST_APP_TOKEN, "production");
        config.setLogLevel(LogLevel.SUPRESS);
        config.setOnAttributionChangedListener(attribution -> Log.d("hjy-attr", "onAttributionChanged: campaign = " + attribution.campaign));
        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new MediaApplication.ActivityTracker());
    }

    private void initAds() {
        AppInitializer.applyOption(new DefaultAppFacade());
    }

    /**
     * Loads the libraries in array order. System.loadLibrary fails with UnsatisfiedLinkError,
     * which is an Error and not an Exception, so the catch here does not stop it. The first
     * failure ends the loop and the error reaches onCreate.
     */
    private void loadNativeLibraries() {
        try {
            String[] nativeLibNames = this.getNativeLibNames();

            for (String libName : nativeLibNames) {
                Logger2.d(TAG, String.format("LK-DEBUG %s", libName));
                System.loadLibrary(libName);
            }
        } catch (Exception e) {
            Logger2.d(TAG, String.format("LK-DEBUG %s", e.getMessage()));
        }
    }

    /**
     * A code of 1 to 4 characters replaces the default after lower-casing. For example, "US"
     * becomes "us", while an empty code leaves "in".
     */
    private void detectSimCountry() {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            String nSimCountry = telManager.getSimCountryIso().toLowerCase();
            if (nSimCountry != null && nSimCountry.length() > 0 && nSimCountry.length() <= 4) {
                simCountry = nSimCountry;
            }
        }
        Logger2.i("wjw02", "210618p-MediaApplication-sureSimCountry--nSimCountry->" + simCountry
                + "-telManager->" + telManager);
    }

    /**
     * Each finish has its own try, so one failing activity does not stop the rest. The outer try
     * catches exceptions thrown by the iteration itself.
     */
    public void finishAllActivities() {
        try {
            for (Activity activity : this.activities) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSimCountry() {
        return this.simCountry;
    }

    @RequiresApi(
            api = 28
    )
    @Override
    public void onCreate() {
        AppEnv.setApplication(this);
        Logger2.i(Logger2.silent ? "" : "----->");
        Logger2.i(() -> {
            return "222";
        });
        // The real package name is read first because Tools and AppEnv are both given it a few
        // lines below.
        MediaApplication.editorPackage = getPackageName(this);
        Tools.init(this);
        Tools.setPackageName(MediaApplication.editorPackage);
        TemplateLogger.initLogMark(this);
        AppEnv.setPackageName(MediaApplication.editorPackage);
        // isOverSea returns false until this assignment runs.
        MediaApplication.overSea = true;
        AppEnv.setDebug(BuildInfo.DEBUG);
        Log.i("wjw02", "191009g-MediaApplication-onCreate-"
                + "com.media.editor.BuildConfig.APPLICATION_ID->" + "com.video.editor.talmevel"
                + "-com.engine.logger.BuildConfig.DEBUG->false"
                + "-MediaApplication.getContext().getPackageName()->" + getPackageName()
                + "\n-OverSea->" + MediaApplication.overSea + "\n-time->" + System.currentTimeMillis());
        // instance and appContext are assigned only after super.onCreate, so getInstance and
        // getAppContext return null to anything reached from super.onCreate or from the steps
        // above.
        super.onCreate();
        MediaApplication.instance = this;
        MediaApplication.appContext = this;
        this.detectSimCountry();
        this.initVideoCloud();
        this.initChannelInfo();
        this.initQHVCSdk();
        this.initLogger();
        // The downloader of templates, materials and music needs the application before its first task.
        FileDownloader.setup(this);
        // This is the default handler at this point, before the SDKs below are set up; it is
        // handed to CrashHandler.install at the end of onCreate.
        Thread.UncaughtExceptionHandler maybeFireBase = Thread.getDefaultUncaughtExceptionHandler();
        File externalCacheDir = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the crash
        // directory is then skipped.
        if (externalCacheDir != null) {
            FileUtil.createDir(externalCacheDir.getAbsolutePath() + File.separator + "crash");
        }

        // EditorManager is initialised before loadNativeLibraries, whose list comes from
        // getNativeLibNames, which queries EditorManager's panel.
        EditorManager.getInstance().init(this);

        // An UnsatisfiedLinkError from a missing library lands here; startup continues without
        // that library and those after it.
        try {
            this.loadNativeLibraries();
        } catch (UnsatisfiedLinkError e) {
            System.err.println(e.getMessage());
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }

        EditorManager.getInstance().setElementConverter(new ClipElementConverter());
        AppContext.getInstance().setApplication(this);
        FileLogger.log("mtest", " NeedInit.init", new Object[0]);
        // This runs before StatsFacade.setDelegate and initAds below, both of which read from
        // AppInitializer.
        AppInitializer.init(this, this.isDebugMode());
        AppContextHolder.init(this);
        // overSea was set true above, so this branch always runs. Stats, ads and Adjust are set up
        // after AppInitializer.init.
        if (MediaApplication.overSea) {
            StatsFacade.setDelegate(AppInitializer.getStatHelper());
            Logger2.i("wjw02","191009g-MediaApplication-onCreate-11-time->" + System.currentTimeMillis());
            this.initAds();
            AdRegistry.init(this);
            AdStats.init(this);
            initAdjust();
        }

        CrashHandler.install(this, maybeFireBase);
        Logger2.i("wjw02","191009g-MediaApplication-onCreate-99-"
                + "maybeFireBase->" + maybeFireBase + "-time->" + System.currentTimeMillis());
        // refresh runs before isVip is read, so the startup-ad decision uses the refreshed VIP
        // state.
        VipManager2.getInstance().refresh();
        if (!VipManager2.getInstance().isVip() && AutoPromoPolicy.shouldShow(getAppContext(), true)) {
            MediaApplication.showStartupAd = true;
        }
        AdDisplayManager.loadAds(this);
    }

    /**
     * For an intent without an explicit component, getComponent() returns null and the exception
     * is caught. The log then shows an empty target, and the intent is still started.
     */
    @Override
    public void startActivity(@RequiresPermission Intent intent) {
        String targetActiv = "";
        try {
            targetActiv = intent.getComponent().getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i("wjw02", "190903d-SplashActivity-dealStartActivity-"
                + " targetActiv->" + targetActiv
        );
        super.startActivity(intent);
    }

    /**
     * Registered by initAdjust. It keeps the activities list and the last-resumed reference up to
     * date and forwards resume and pause events to Adjust.
     */
    private static final class ActivityTracker implements ActivityLifecycleCallbacks {
        private ActivityTracker() {
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            MediaApplication.getInstance().activities.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // adjustInitialized is set before this tracker is registered, so Adjust receives every
            // resume and pause the tracker sees.
            if (MediaApplication.adjustInitialized) {
                Adjust.onResume();
            }

            // A new reference is created on each resume, so it names the most recently resumed
            // activity.
            MediaApplication.currentActivity = new WeakReference(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (MediaApplication.adjustInitialized) {
                Adjust.onPause();
            }

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // The last-resumed reference is cleared only when the destroyed activity is that same
            // activity; any other activity's destruction leaves it in place.
            MediaApplication.getInstance().activities.remove(activity);
            if (MediaApplication.getLastResumedActivity() == activity) {
                MediaApplication.currentActivity = null;
            }

        }
    }
}
