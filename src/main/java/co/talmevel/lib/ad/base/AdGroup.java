package co.talmevel.lib.ad.base;

import java.util.List;

import co.talmevel.lib.ad.config.AdSetting;

/**
 * The ads of one placement (a scene of ads_load_show_config.json), in their configured order.
 */
public class AdGroup {
    private String name;
    private List<AdSetting> ads;
    /**
     * enable_after_show_times: the group takes part only once this many ads have been shown.
     */
    private int minLevel;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAds(List<AdSetting> ads) {
        this.ads = ads;
    }

    public List<AdSetting> getAds() {
        return ads;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * True when the group has ads and the shown-ad count of this process has reached its level.
     */
    public boolean isEligible() {
        return ads != null && !ads.isEmpty() && BaseAd.adShowCount >= minLevel;
    }
}
