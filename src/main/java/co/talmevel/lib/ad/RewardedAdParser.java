/*
 * Copies one JSON entry, with its unit id and source key, onto a new RewardedAdInfo.
 */
package co.talmevel.lib.ad;

import org.json.JSONObject;

import co.talmevel.lib.ad.rewarded.RewardedAdInfo;

/*
  Builds a RewardedAdInfo from the JSON entry of a rewarded ad.
*/
public class RewardedAdParser {
    public static final String TAG = "RewardedConfigManager";
    public static final @Deprecated
    String DEFAULT_PLACEMENT = "main";
    public static final @Deprecated
    String ICON_PLACEMENT = "main_icon";

    /**
     * Missing keys take org.json defaults: empty strings for format and msg, 0 for error_reload;
     * the source key becomes placement.
     */
    static RewardedAdInfo parseRewardedAd(String sourceKey, String adUid, JSONObject adJson) {
        RewardedAdInfo ad = new RewardedAdInfo();
        ad.unitId = adUid;
        ad.adType = adJson.optString("format");
        ad.ecpm = adJson.optString("msg");
        ad.weight = adJson.optInt("error_reload");
        ad.placement = sourceKey;
        return ad;
    }

}
