/*
 * Runs the launch screen. For non-VIP users it starts loading a splash ad and configures ad
 * display. It then does startup work: clearing cached file info, requesting settings, syncing VIP
 * state, preparing templates and the watermark, and reading push extras. Control leaves through
 * launchMain, which opens MainActivity and finishes this screen. A push type launches at once;
 * otherwise, when the ad load reports preload, launch waits for whichever comes first,
 * GuideLoadedListener.onLoaded or the handler's message 1 after the configured start wait. The
 * handler field is the shared state: onDestroy clears and nulls it, and the listener checks it
 * before launching.
 */
package com.media.editor.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.SplashAdManager;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdExceptionLogger;

import com.badlogic.utils.Logger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.helper.SettingsLoader;
import com.media.editor.core.TemplateHelper2;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.WatermarkManager;
import com.media.editor.vip.VipManager2;

import common.logger.Logger2;

public class GuideActivity extends FragmentActivity {

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Push type and value from the launch intent extras, empty when the app was not opened from a
     * push; GuideLoadedListener and the handler read these to forward them to MainActivity.
     */
    String pushType = "";
    String pushValue = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("trace02","191009g-"+"GuideActivity-"+"onCreate-"+"01-"+"time->"
                +System.currentTimeMillis());
        // Stays false for VIP users, so they never wait for an ad and go straight to launchMain
        // below.
        boolean preload = false;
        // 开屏广告
        if (!VipManager2.getInstance().isVip()) {
            // The returned flag decides below whether launch is delayed to give the ad time to
            // load.
            preload = SplashAdManager.getInstance().loadSplashAd(MediaApplication.getAppContext(),
                    new GuideLoadedListener(this));

            new AdDisplayManager.Builder(MediaApplication.getAppContext())
                    .setConfigKey("start_app")
                    .setAllowedIds("switch_app")
                    .setBlockedIds("admob_interstitial", "pangle_interstitial")
                    .setPriorityIds(AdExceptionLogger.getPriorityIds(MediaApplication.getAppContext()))
                    .build()
                    .apply();
        }
        FileSpInfoUtil.getInstance().clear();
        new SettingsLoader(this).requestSettings();
        setContentView(R.layout.activity_guide);
        GooglePlayManager.getInstance().syncVipState();
        TemplateHelper2.init();
        TemplateHelper2.attachActivity(this);
        if(WatermarkManager.getInstance().isSupported())
            WatermarkManager.getInstance().prepareSeek(this);
        ScreenUtils.keepScreenOn(this);
        Logger.i("trace02","191009g-"+"GuideActivity-"+"onCreate-"+"99-"+"time->"
                +System.currentTimeMillis());
        Logger2.logFormat("mtest", "GuideActivity", new Object[0]);
        // Fetches the FCM token asynchronously only to log it; the result does not affect launch,
        // and any exception inside the callback is caught.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    try {
                        if (!task.isSuccessful()) {
                            Logger.d("firebaseToken", "Fetching FCM registration token failed" + task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Logger.d("firebaseToken", token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        try {
            // getString with a default keeps both fields as empty strings when a key is absent,
            // and a caught exception leaves those defaults in place too.
            if (this.getIntent() != null && this.getIntent().getExtras() != null) {
                pushType = this.getIntent().getExtras().getString("type", "");
                pushValue = this.getIntent().getExtras().getString("value", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdStats.channel = pushType;
        AdStats.appVersion = pushValue;
        // Any non-empty push type marks AdStats.origin with a fixed code.
        if (pushType != null && !pushType.isEmpty()) {
            AdStats.origin = "20";
        }
        // A push launch skips the splash ad wait entirely.
        if (!TextUtils.isEmpty(pushType)) {
            launchMain(pushType, pushValue);
        } else {
            if (preload) {
                // Message 1 is the timeout: if the ad has not loaded within the start wait, the
                // handler launches anyway; if the ad loads first, the listener removes this
                // message.
                handler.sendEmptyMessageDelayed(1, AdConfigManager.getStartWait(this));
            } else {
                launchMain(pushType, pushValue);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenUtils.allowScreenOff(this);
        if (handler != null) {
            // Dropping pending messages stops a delayed launch after destruction, and nulling the
            // field makes GuideLoadedListener skip its launch.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true for every key-up, so all of them are reported as handled.
        keyCode = event.getKeyCode();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds the MainActivity intent, hands the push data to it, logs the launch event and
     * finishes this activity; finishing makes isFinishing true, which keeps a late ad load from
     * launching a second time.
     */
    final void launchMain(String type, String value) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.sendLaunchIntent(type, value, intent);
        EventLogger.logEvent(this, "ve_all_all_launch");
        finish();
    }

    /**
     * Created in a field initializer, so it is already set when onCreate runs. Returning false
     * lets the Handler fall through to its own handleMessage, which does nothing by default.
     */
    Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            launchMain(pushType, pushValue);
        }
        return false;
    });

}
