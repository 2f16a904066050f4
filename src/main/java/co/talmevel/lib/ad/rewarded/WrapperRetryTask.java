/*
 * Delayed retry that a RewardedAdWrapper posts to its agent's handler; when the ad is idle and
 * still not showable, it calls ensureMainHandler on it.
 */
package co.talmevel.lib.ad.rewarded;

import co.talmevel.lib.ad.util.AdExceptionLogger;

class WrapperRetryTask implements Runnable {
    final RewardedAdAgent.RewardedAdWrapper wrapper;

    WrapperRetryTask(RewardedAdAgent.RewardedAdWrapper rewardedAdWrapper) {
        wrapper = rewardedAdWrapper;
    }

    @Override
    public void run() {
        String adShowPowerSaving;
        // Clearing the flag lets reloadIfNeeded schedule again. The 1000 ms delay makes later
        // reloadIfNeeded calls post this task instead of acting at once.
        wrapper.retryScheduled = false;
        wrapper.retryDelay = 1000L;
        adShowPowerSaving = AdExceptionLogger.getVpnCountry(wrapper.agent.activity);
        if ((!wrapper.ad.isLoading() || wrapper.ad.isTimedOut()) && !wrapper.ad.canShow(adShowPowerSaving)) {
            wrapper.ad.ensureMainHandler();
        }
    }
}
