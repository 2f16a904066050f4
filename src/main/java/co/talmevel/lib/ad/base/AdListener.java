/*
 * Callbacks an ad reports to its owner across load, display, click and close.
 */
package co.talmevel.lib.ad.base;

public interface AdListener {
    void onLoaded();

    void onAdDisplayed();

    void onClick();

    void onLeftApplication();

    void onError();

    void onClose();

    void onAutoReload(BaseAd ad);
}
