/*
 * Lazily created singleton that finds a ready splash ad and later shows it. loadSplashAd schedules
 * the start_app stage, limited to the splash placement and to ads whose extra info is open_admob.
 * It then keeps the first ready SplashAd of the splash group. showSplashAd must follow it, since
 * it only works on that kept ad.
 */
package co.talmevel.lib.ad;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.splash.SplashAd;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import com.media.editor.billing.GooglePlayManager;

public class SplashAdManager {
    private static SplashAdManager instance;

    private SplashAd splashAd;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for buyers, or when no loaded SplashAd is found under "splash". Otherwise keeps
     * the first loaded SplashAd and gives it the listener.
     */
    public boolean loadSplashAd(Context context, AdListenerAdapter listenerAdapter) {
        // Buyers get no splash, and nothing is scheduled.
        if (GooglePlayManager.getInstance().isBuyer()) {
            return false;
        }
        AdDisplayManager adDisplayManager = new AdDisplayManager.Builder(context)
                .setConfigKey("start_app")
                .setAllowedIds("splash")
                .setBlockedIds("open_admob")
                .setScene(AdExceptionLogger.getVpnCountry(context))
                .build();
        adDisplayManager.scheduleAds();
        List<BaseAd> bases = AdDisplayManager.getReadyAds("splash");
        if (bases.size() < 1) {
            return false;
        }
        for (BaseAd ad : bases) {
            // Ads that are not ready are skipped; when none qualifies, an ad kept by an earlier
            // call stays in place.
            if (ad instanceof SplashAd && ad.isReady()) {
                splashAd = (SplashAd) ad;
                splashAd.setListener(listenerAdapter);
                return true;
            }
        }
        return false;
    }

    public boolean showSplashAd(FragmentActivity activity, AdListenerAdapter listener) {
        BaseAd ad = splashAd;
        if (ad != null) {
            // The listener given here replaces the one set during loadSplashAd.
            ad.setListener(listener);
            return splashAd.showFromActivity(activity);
        }
        return false;
    }
}
