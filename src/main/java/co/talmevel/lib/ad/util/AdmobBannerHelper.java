/*
 * Places a banner ad's view into a container. A banner already there keeps its place unless the
 * new one has a lower priority number. The priority is stored as the view's tag, and only AdMob
 * and Pangle banners are placed; any other ad type returns false.
 */
package co.talmevel.lib.ad.util;

import android.view.View;
import android.view.ViewGroup;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.admob.AdmobBannerAd;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.pangle.PangleBannerAd;

public class AdmobBannerHelper {

    public static boolean showBanner(ViewGroup rootContainer, ViewGroup.LayoutParams bannerLayoutParams, BaseAd ad,
                                     int priority, Runnable... failedListeners) {
        AdLogger.debug("ad-admobBanner", "showBannerAD : " + ad.getAdId() + " -- priority : " + priority);
        // Only the view with this id is compared, and its Integer tag is the priority it was shown
        // with.
        View oldView = rootContainer.findViewById(R.id.admobBannerRootView);
        if (oldView != null) {
            Object oldPriorityObj = oldView.getTag();

            // an existing banner is only replaced when its tag is a greater priority value
            if (!(oldPriorityObj instanceof Integer) || (int) oldPriorityObj <= priority) {
                // Only the first listener runs, and only on this rejection path.
                if (failedListeners != null && failedListeners.length > 0 &&
                        failedListeners[0] != null) { // ad failed to show
                    failedListeners[0].run();
                }
                return false;
            }
            rootContainer.removeView(oldView);
        }

        AdLogger.debug("ad-admobBanner", "showBannerAD : show -- " + ad.getAdId());
        if (ad instanceof AdmobBannerAd) {
            AdmobBannerAd admobBannerAd = (AdmobBannerAd) ad;

            View adView = admobBannerAd.getAdView();
            if (adView != null) {
                if (adView.getParent() != null) {
                    // A matching parent means the view is already in this container, so it is only
                    // shown again rather than re-added.
                    if (rootContainer.hashCode() != adView.getParent().hashCode()) {
                        ((ViewGroup) (adView.getParent())).removeView(adView);
                        rootContainer.addView(adView, bannerLayoutParams);
                    } else {//only re-show
                        admobBannerAd.showView();
                    }
                } else {
                    rootContainer.addView(adView, bannerLayoutParams);
                }
                adView.setTag(priority);
            }
            // Returns true even when getAdView gave null and nothing was added.
            return true;
        } else if (ad instanceof PangleBannerAd) {
            View adView = ((PangleBannerAd) ad).getAdView();
            if (adView != null) {
                // Pangle views are always detached and re-added, even when they are already in
                // this container.
                if (adView.getParent() != null) {
                    ((ViewGroup) (adView.getParent())).removeView(adView);
                }
                rootContainer.addView(adView, bannerLayoutParams);
                adView.setTag(priority);
            }
            return true;
        }

        return false;
    }
}
