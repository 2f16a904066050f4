/*
 * String constants naming ad analytics events, in three groups: new-user and configuration checks,
 * per-stage events suffixed _all, and a ve_ group. The class only holds names and sends nothing
 * itself.
 */
package co.talmevel.lib.ad.base;

public class AdEvents {

    public static final String AD_PROTECT_NEW_USER = "ad_protect_new_user";
    public static final String AD_CONFIG_EMPTY = "ad_config_empty";
    public static final String AD_CONFIG_ABNORMAL = "ad_config_abnormal";
    public static final String AD_ID_CONFIG_EMPTY = "ad_id_config_empty";

    public static final String AD_LOAD_ALL = "ad_load_all";
    public static final String AD_LOADED_ALL = "ad_loaded_all";
    public static final String AD_LOAD_FAIL_ALL = "ad_load_fail_all";
    public static final String AD_CACHE_EXPIRED_ALL = "ad_cache_expired_all";
    public static final String AD_SHOW_EXPECTED_ALL = "ad_show_expected_all";
    public static final String AD_SHOW_INVOKE_ALL = "ad_show_invoke_all";
    public static final String AD_SHOW_FAIL_ALL = "ad_show_fail_all";
    public static final String AD_CLICK_ALL = "ad_click_all";
    public static final String AD_CLICK_RETURN_APP_ALL = "ad_click_return_app_all";
    public static final String ADMOB_AD_ILLEGAL_SHOW = "admob_ad_illegal_show";

    /**
     * BaseAd passes matching string literals such as "ve_ad_load_start" straight to
     * AdStats.trackEvent, so changing a value here does not change what BaseAd sends.
     */
    public static final String VE_AD_SHOW_SUCC = "ve_ad_show_succ";
    public static final String VE_AD_ALL_CLICK = "ve_ad_all_click";
    public static final String VE_AD_LOAD_START = "ve_ad_load_start";
    public static final String VE_AD_LOAD_SUCC = "ve_ad_load_succ";
    public static final String VE_AD_LOAD_FAIL = "ve_ad_load_fail";
    public static final String VE_AD_SHOW_EXPECTED = "ve_ad_show_expected";
    public static final String VE_AD_CACHE_EXPIRED = "ve_ad_cache_expired";

}
