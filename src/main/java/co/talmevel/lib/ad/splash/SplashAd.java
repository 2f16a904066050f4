package co.talmevel.lib.ad.splash;

import android.app.Activity;

import co.talmevel.lib.ad.base.BaseAd;

/**
 * An ad of the "splash" placement, shown over a given activity.
 */
public abstract class SplashAd extends BaseAd {
    public abstract boolean showFromActivity(Activity activity);
}
