package co.talmevel.lib.ad.util;

import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Checks whether an AdMob [ResponseInfo] corresponds to a specific
 * third-party mediation adapter.
 */
public class MediationAdapters {

    public static boolean isAdColony(ResponseInfo responseInfo) {
        // Matches when b() equals the adapter's fully qualified class name. A null adapter name gives
        // false, and a null responseInfo throws.
        return responseInfo.getMediationAdapterClassName() != null
                && responseInfo.getMediationAdapterClassName().equals(AdColonyMediationAdapter.class.getName());
    }

    public static boolean isFacebook(ResponseInfo responseInfo) {
        return responseInfo.getMediationAdapterClassName() != null
                && responseInfo.getMediationAdapterClassName().equals(FacebookAdapter.class.getName());
    }

    public static boolean isUnity(ResponseInfo responseInfo) {
        return responseInfo.getMediationAdapterClassName() != null
                && responseInfo.getMediationAdapterClassName().equals(UnityMediationAdapter.class.getName());
    }

    public static boolean isVungle(ResponseInfo responseInfo) {
        return responseInfo.getMediationAdapterClassName() != null
                && responseInfo.getMediationAdapterClassName().equals(VungleMediationAdapter.class.getName());
    }

    public static boolean isNoAdapter(ResponseInfo responseInfo) {
        // Returns false for every input.
        return false;
    }
}
