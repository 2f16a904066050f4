/*
 * Holds the shared-preferences file name and one key name as string constants.
 */
package app.api;

public class PrefKeys {
    public static final String prefName = "app_pref";//公共的名字
    public static final String showLiveGuideKey = "show_live_guide";
}
