/*
 * Bundles an ad instance with its display mode and rewarded-ad info, turning an integer code into
 * an AdMode in the constructor.
 */
package co.talmevel.lib.ad.config;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.RewardedAdInfo;

/**
 *  此类用于保存展示广告所需各项配置。
 * <ol>
 *      <li>ad：广告实例</li>
 *      <li>adMode：广告展示模式</li>
 *      <li>rewardedAd：激励广告配置</li>
 * </ol>
 */
public class AdSetting {
    /** 广告展示模式 */
    public AdMode adMode;
    /** 广告实体 */
    public BaseAd ad;
    /** 激励广告配置 */
    public RewardedAdInfo rewardedAd;

    /**
     * The constructor never sets rewardedAd, so it stays null until assigned.
     */
    public AdSetting(BaseAd ad, int adMode) {
        this.ad = ad;
        // Code 0 gives HIGH and 1 gives CAROUSEL; any other value, such as 2 or -1, falls back to
        // LOW.
        switch (adMode) {
            case 0:
                this.adMode = AdMode.HIGH;
                break;
            case 1:
                this.adMode = AdMode.CAROUSEL;
                break;
            default:
                this.adMode = AdMode.LOW;
        }
    }

    @Override
    public String toString() {
        return "ad " + ad + " / adMode " + adMode;
    }
}
