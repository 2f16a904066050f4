package co.talmevel.lib.ad.util;

import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

/**
 * The ads that unlock content (a template, a sticker pack, an export without watermark): a
 * full-screen ad of placement "unlock_insert", or a rewarded ad of placement "unlock_reward".
 */
public class AdManager {
    public static final String INSERT_PLACEMENT = "unlock_insert";
    public static final String REWARD_PLACEMENT = "unlock_reward";

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Shows a ready full-screen ad with the listener when the daily cap and interval allow it.
     * False when none was shown, so the caller goes on at once.
     */
    public boolean showInterstitial(FragmentActivity activity, AdListener listener) {
        if (activity == null || !AdShowHelper.canShow(activity, INSERT_PLACEMENT)) {
            return false;
        }
        BaseAd ad = new AdShow.AdShowBuilder(activity)
                .setScene(AdExceptionLogger.getVpnCountry(activity))
                .setPlacement(INSERT_PLACEMENT)
                .build()
                .pickAd();
        if (!(ad instanceof AdmobInterstitial || ad instanceof PangleFullScreenAd)) {
            return false;
        }
        ad.setListener(listener);
        ad.setVisible(true);
        return AdShowHelper.tryShow(activity, ad);
    }

    /**
     * True when a rewarded ad can be shown now; the reward dialogs then count down to it.
     */
    public boolean hasRewardedAd(FragmentActivity activity) {
        return activity != null && RewardedAdAgentRegistry.getOrCreate(activity, null).hasAd(REWARD_PLACEMENT);
    }

    /**
     * Shows a rewarded ad and reports it to the listener; without one the listener gets
     * onRewardedAdError at once.
     */
    public boolean showRewarded(FragmentActivity activity, RewardedListener listener) {
        if (activity != null) {
            RewardedAdAgent agent = RewardedAdAgentRegistry.getOrCreate(activity, new ListenerBridge(listener));
            if (agent.show(REWARD_PLACEMENT)) {
                return true;
            }
        }
        if (listener != null) {
            listener.onRewardedAdError();
        }
        return false;
    }

    /**
     * Hands the agent's events to a RewardedListener.
     */
    private static class ListenerBridge implements RewardedEventListener {
        private final RewardedListener listener;

        ListenerBridge(RewardedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRewardedAdLoaded() {
            if (listener != null) listener.onRewardedAdLoaded(null);
        }

        @Override
        public void onRewardUserMinutes() {
            if (listener != null) listener.onRewardUserMinutes(null, 0);
        }

        @Override
        public void onRewardedOpen() {
            if (listener != null) listener.onRewardedAdOpen(null);
        }

        @Override
        public void onRewardedAdClose(BaseAd ad) {
            if (listener != null) listener.onRewardedAdClose(ad);
        }
    }
}
