/*
 * Loads and shows a Pangle rewarded video, initializing the SDK on first use. requestAd either
 * loads directly or starts init, and PangleInitCallback finishes the load once init succeeds.
 * PangleRewardLoadListener stores the loaded ad, and PangleRewardInteractionListener tracks the
 * show and reloads after close. The package-visible fields are the state these helpers read and
 * write. isAvailable needs an activity set through setActivity first.
 */
package co.talmevel.lib.ad.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;

public class PangleRewardAd extends BaseAd {

  private static final String logTag = "ad-PangleReward";
  private String codeId;
  TTAdNative adNative;
  TTRewardVideoAd rewardVideoAd;
  /**
   * True from requestAd until init fails or the load fails or succeeds.
   */
  boolean loading;
  AdSlot adSlot;
  /**
   * Held weakly so this ad does not keep the activity alive.
   */
  private WeakReference<Activity> activityRef;
  RewardedListener rewardListener;
  /**
   * True between the SDK's show callback and its close or video error. While it is set the ad
   * counts as ready and ensureMainHandler starts no load.
   */
  boolean showing = false;

  TTAdNative.RewardVideoAdListener loadListener = new PangleRewardLoadListener(this);

  private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new PangleRewardInteractionListener(this);

  private TTAdSdk.InitCallback initCallback = new PangleInitCallback(this);

  public PangleRewardAd(Context context, String unitId) {
    this.context = context;
    this.codeId = unitId;
  }

  private boolean isActivityNull() {
    return this.activityRef == null || this.activityRef.get() == null;
  }

  /**
   * loading is set before branching so PangleInitCallback knows to load once init completes.
   */
  private void requestAd() {
    loading = true;
    if (TTAdSdk.isInitSuccess()){
        AdLogger.debug(logTag, "load");
        reportLoadStart();
        adSlot = new AdSlot.Builder()
                .setCodeId(getAdId()).build();
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadRewardVideoAd(adSlot, loadListener);
    } else {
      AdLogger.debug(logTag, "init start");
      // The GDPR and CCPA flags are fixed at 0, and SDK debug output follows whether the app logs
      // at debug level.
      TTAdConfig config = new TTAdConfig.Builder()
              .appId(context.getString(R.string.pangle_app_id))
              .setGDPR(0)
              .setCCPA(0)
              .debug(AdLogger.isLoggable(Log.DEBUG))
              .build();
      TTAdSdk.init(context, config, initCallback);
    }
  }

  public Activity getActivity() {
    return this.activityRef != null ? this.activityRef.get() : null;
  }

  @Override
  public boolean isReady() {
    if (showing){
      return true;
    }
    return !isCacheExpired() && rewardVideoAd != null;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public void ensureMainHandler() {
    super.ensureMainHandler();
    // No new load while an ad is on screen; onAdClose clears the ad and reloads.
    if (showing){
      return;
    }
    try {
      if (isCacheExpired()){
        reportCacheExpired();
        setPendingTiming("auto_load_after_expired");
      }
      // Drops the listener tied to the previous ad before a new request.
      adListener = null;
      requestAd();
    } catch (Throwable throwable){
      loading = false;
      AdLogger.error(logTag, "load exception: " + throwable.getMessage());
    }
  }

  @Override
  public void initMainHandler() {
    super.initMainHandler();
    ensureMainHandler();
  }

  /**
   * Shows the ad rather than only checking for it. It needs a live activity and a loaded ad,
   * resets show state, attaches the interaction listener and returns true once show is invoked. It
   * returns false on a missing activity, a missing ad or an exception.
   */
  @Override
  public boolean isAvailable() {
    if (!this.isActivityNull() && this.rewardVideoAd != null) {
      try {
        onShowReset();
        rewardVideoAd.setRewardAdInteractionListener(interactionListener);
        rewardVideoAd.showRewardVideoAd(activityRef.get());
        AdLogger.debug(logTag, "invoke show");
        return true;
      } catch (Exception e) {
        AdExceptionLogger.logException(e);
        return false;
      }
    }
    AdLogger.error(logTag, "activity or rewardVideoAd is null");
    return false;
  }

  public void setRewardListener(RewardedListener rewardListener) {
    this.rewardListener = rewardListener;
  }

  public void setActivity(Activity activity) {
    this.activityRef = new WeakReference<>(activity);
  }

  @Override
  public String getAdId() {
    return this.codeId;
  }

  @Override
  public String getExtraInfo() {
    return "pangle_reward_video";
  }
}
