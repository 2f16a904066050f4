/*
 * Wraps one native ad so it can be posted as a bus event object.
 */
package co.talmevel.lib.ad.nativead;

public class NativeAdHolder {
    public BaseNativeAd ad;
}
