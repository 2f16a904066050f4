package co.talmevel.lib.ad.util;

import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.s;

/**
 * Checks whether an AdMob [s] corresponds to a specific
 * third-party mediation adapter.
 */
public class MediationAdapters {

    public static boolean isAdColony(s responseInfo) {
        // Matches when b() equals the adapter's fully qualified class name. A null b() gives
        // false, and a null responseInfo throws.
        return responseInfo.b() != null
                && responseInfo.b().equals(AdColonyMediationAdapter.class.getName());
    }

    public static boolean isFacebook(s responseInfo) {
        return responseInfo.b() != null
                && responseInfo.b().equals(FacebookAdapter.class.getName());
    }

    public static boolean isUnity(s responseInfo) {
        return responseInfo.b() != null
                && responseInfo.b().equals(UnityMediationAdapter.class.getName());
    }

    public static boolean isVungle(s responseInfo) {
        return responseInfo.b() != null
                && responseInfo.b().equals(VungleMediationAdapter.class.getName());
    }

    public static boolean isNoAdapter(s responseInfo) {
        // Returns false for every input.
        return false;
    }
}
