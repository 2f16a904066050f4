/*
 * Plain holder for one configured rewarded ad source; RewardedAdAgent uses it to create ads and
 * match them by unitId.
 */
package co.talmevel.lib.ad.rewarded;

public class RewardedAdInfo {

    public String unitId;

    public String adType;

    public String ecpm;

    public String sourceKey;

    public int weight;

    public String placement;

}
