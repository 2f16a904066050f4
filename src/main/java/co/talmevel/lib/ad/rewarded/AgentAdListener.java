/*
 * Routes callbacks from every rewarded ad an agent creates back to that RewardedAdAgent. Reward
 * and close events go to the agent's current listener, and loads go through notifyAdLoaded.
 * Opening an ad prepares a new nextAd of the same network and configuration. On close,
 * replaceWrapper swaps in a successor; when it returns a freshly built one, this class gives it
 * the agent's activity and starts a reload. The agent's listener, activity and nextAd fields are
 * shared state that is read and written here.
 */
package co.talmevel.lib.ad.rewarded;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.pangle.PangleRewardAd;
import co.talmevel.lib.ad.rewarded.admob.AbstractRewardedListener;
import co.talmevel.lib.ad.rewarded.admob.AdmobRewardedAd;
import co.talmevel.lib.ad.util.AdLogger;

class AgentAdListener extends AbstractRewardedListener {
    /**
     * Set once at construction; its package-private fields are used directly instead of through
     * accessors.
     */
    final RewardedAdAgent agentRef;

    AgentAdListener(RewardedAdAgent rewardedAdAgent) {
        agentRef = rewardedAdAgent;
    }

    @Override
    public void onRewardUserMinutes(BaseAd ad, int minutes) {
        // The agent may have been created with a null listener, so each forward is guarded.
        if (agentRef.listener != null) {
            agentRef.listener.onRewardUserMinutes();
        }
        AdLogger.info(RewardedAdAgent.TAG, agentRef.activity + "onRewardUserMinutes");
    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
        if (agentRef.listener != null) {
            agentRef.listener.onRewardedAdClose(ad);
        }
        // 将 next 与当前 wrapper 交换，并清理 listener/activity 后重试加载
        RewardedAdAgent.RewardedAdWrapper w = agentRef.replaceWrapper(ad);
        // replaceWrapper returns null when no wrapper held the closed ad, or when a loading or
        // ready nextAd was swapped in. Only a newly built replacement comes back, and that one
        // still needs an activity and a load.
        if (w != null) {
            if (w.ad instanceof AdmobRewardedAd) {
                ((AdmobRewardedAd) w.ad).setActivity(agentRef.activity);
            } else if (w.ad instanceof PangleRewardAd) {
                ((PangleRewardAd) w.ad).setActivity(agentRef.activity);
            }
            w.reloadIfNeeded();
        }
    }

    @Override
    public void onRewardedAdError() {
        super.onRewardedAdError();
        // Dropping nextAd makes the next close build a new replacement, and the next open prepare
        // a new successor.
        if (agentRef.nextAd != null) {
            agentRef.nextAd = null;
        }
    }

    @Override
    public void onRewardedAdLoaded(BaseAd ad) {
        AdLogger.info(RewardedAdAgent.TAG, agentRef.activity + "onRewardedAdLoaded");
        agentRef.notifyAdLoaded(ad);
    }

    @Override
    public void onRewardedAdOpen(BaseAd ad) {
        super.onRewardedAdOpen(ad);
        if (agentRef.listener != null) {
            agentRef.listener.onRewardedOpen();
        }
        // 在开始显示时预加载下个实例
        if (agentRef.nextAd != null && (agentRef.nextAd.isLoading() || agentRef.nextAd.isReady())) return;
        if (ad instanceof AdmobRewardedAd) {
            agentRef.nextAd = new AdmobRewardedAd(agentRef.activity, ad.getAdId());
            // The successor keeps the source's placement, description, expiry, display count and
            // configured flag; only its pending timing is marked "load_after_show".
            BaseAd admobRewardedSrc = ad;
            agentRef.nextAd.setPendingTiming("load_after_show");
            agentRef.nextAd.setPlacement(admobRewardedSrc.getPlacement());
            agentRef.nextAd.setAdIdDescription(admobRewardedSrc.getAdIdDescription());
            agentRef.nextAd.setExpireSeconds(admobRewardedSrc.getExpireSeconds());
            agentRef.nextAd.setDisplayCount(admobRewardedSrc.getDisplayCount());
            agentRef.nextAd.setConfigured(admobRewardedSrc.isConfigured());
        } else if (ad instanceof PangleRewardAd) {
            agentRef.nextAd = new PangleRewardAd(agentRef.activity, ad.getAdId());
            PangleRewardAd pangleRewardSrc = (PangleRewardAd) ad;
            agentRef.nextAd.setPendingTiming("load_after_show");
            agentRef.nextAd.setPlacement(pangleRewardSrc.getPlacement());
            agentRef.nextAd.setAdIdDescription(pangleRewardSrc.getAdIdDescription());
            agentRef.nextAd.setExpireSeconds(pangleRewardSrc.getExpireSeconds());
            agentRef.nextAd.setDisplayCount(pangleRewardSrc.getDisplayCount());
            agentRef.nextAd.setConfigured(pangleRewardSrc.isConfigured());
        }
        if (agentRef.nextAd != null) {
            // Same call that reloadIfNeeded and WrapperRetryTask make for an ad that is idle and
            // not showable.
            agentRef.nextAd.ensureMainHandler();
        }
    }
}
