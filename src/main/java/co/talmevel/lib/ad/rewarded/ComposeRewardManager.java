/*
 * Lazily created singleton that gates a rewarded ad for the "vip_compose_reward" placement and
 * keeps two counters persisted in AdConfigStore. loadReward must run first: it fetches the
 * per-activity agent from RewardedAdAgentRegistry and starts loading. Until then,
 * canShowComposeReward and showReward return false. One counter is a stored count cached in
 * memory; the other is a per-day show count keyed by day of year.
 */
package co.talmevel.lib.ad.rewarded;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;
import co.talmevel.lib.ad.util.AdConfigStore;

import java.util.Calendar;

public class ComposeRewardManager {

    private static ComposeRewardManager instance;

    public static ComposeRewardManager getInstance() {
        if (instance == null) {
            // Two threads that both saw null serialize here, and the second check keeps the second
            // one from creating another instance.
            synchronized (ComposeRewardManager.class) {
                if (instance == null) {
                    instance = new ComposeRewardManager();
                }
            }
        }
        return instance;
    }

    private static final String COMPOSE_COUNT_KEY = "reward_compose_count";

    private static final String COMPOSE_SHOW_KEY_PREFIX = "key_reward_compose_show_";

    /**
     * Holds the sentinel until the first read or write; getComposeCount goes to the store only
     * while the value still equals it.
     */
    private int cachedComposeCount = -56;

    private RewardedAdAgent agent;

    public boolean canShowComposeReward() {
        if (agent == null) return false;
        // ignoreSafeCheck is true, so new users are not excluded. Because useEcpm and showAd are
        // also true, every call tracks a "ve_ad_show_expected" event even when no ad is ready.
        return agent.checkAdReady("vip_compose_reward", true, true, true);
    }

    public int getComposeShownToday(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Only the day of year forms the key. For example, day 45 reads
        // "key_reward_compose_show_45", and the same day in a later year reuses that key.
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        return (Integer) AdConfigStore.getValue(context, COMPOSE_SHOW_KEY_PREFIX + today, 0);
    }

    public void recordComposeShownToday(Context context) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int count = (Integer) AdConfigStore.getValue(context, COMPOSE_SHOW_KEY_PREFIX + today, 0);
        // Read-then-write increment: a missing key counts from 0, so the first show of a day
        // stores 1.
        AdConfigStore.putValue(context, COMPOSE_SHOW_KEY_PREFIX + today, count + 1);
    }

    public int getComposeCount(Context context) {
        if (cachedComposeCount!= -56) return cachedComposeCount;

        cachedComposeCount = (Integer) AdConfigStore.getValue(context, COMPOSE_COUNT_KEY, 0);
        return cachedComposeCount;
    }

    public void setComposeCount(Context context, int count) {
        AdConfigStore.putValue(context, COMPOSE_COUNT_KEY, count);
        cachedComposeCount = count;
    }

    public void loadReward(FragmentActivity activity, RewardedEventListener listener) {
        agent = RewardedAdAgentRegistry.getOrCreate(activity, listener);
        agent.loadAd("vip_compose_reward_load");
    }

    public boolean showReward(RewardedEventListener listener) {
        if (agent == null) return false;
        if (canShowComposeReward()) {
            // The listener is replaced only when an ad is showable, so callbacks from this show
            // reach the caller.
            agent.setListener(listener);
            return agent.show("vip_compose_reward");
        }

        return false;
    }


    public interface RewardedAdListener {
        void onRewardedAdLoaded();

        void onRewardedAdClose(BaseAd ad);

        void onRewardedOpen();

        void onRewardUserMinutes();
    }
}
